package com.torteren.prilator.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a short message in a dialog with an OK button.
 */
public class DialogHelper {

    private static DialogHelper instance;

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    public void show(Context context, String message) {
        // A null listener only closes the dialog on OK.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
    }
}
