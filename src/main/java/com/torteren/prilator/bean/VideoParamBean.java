package com.torteren.prilator.bean;

/**
 * Carries the live parameters sent by the page.
 */
public class VideoParamBean {
}
