package com.torteren.prilator.defineview;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog shown while a classroom screen waits for the class; it cannot be cancelled.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        // Not cancellable, so the back key does not close it; only dismiss does.
        dialog.setCancelable(false);
        return dialog;
    }
}
