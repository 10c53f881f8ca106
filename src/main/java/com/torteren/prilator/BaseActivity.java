package com.torteren.prilator;

import android.app.Activity;

import com.prilator.sip.SipUtil;
import com.torteren.prilator.defineview.CustomProgressDialog;

/**
 * What the classroom screens share: the SIP session, the application (whose handler drives the
 * session) and the loading dialog shown while the class is joined.
 */
public class BaseActivity extends Activity {

    protected SipUtil sipUtil = SipUtil.getInstance();
    protected MyApplication application = MyApplication.getInstance();
    private CustomProgressDialog progressDialog;

    protected void showProgressDialog() {
        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
