package com.torteren.prilator.bean;

/**
 * Carries the version information returned by the version check URL.
 */
public class CheckVersionBean {

    /**
     * Both fields are kept as text exactly as received, and they stay null when never set.
     */
    private String version;
    private String download;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }
}
