package com.torlatia.krishiguru.helpers;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One non-cancelable spinner with a message per owner. hidepd() is safe when nothing is showing.
 */
public class CustomProgressDialog {

    private final Activity activity;
    private ProgressDialog dialog;

    public CustomProgressDialog(Activity activity) {
        this.activity = activity;
    }

    public void showpd(String msg) {
        if (activity == null || activity.isFinishing()) return;
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
        }
        dialog.setMessage(msg);
        if (!dialog.isShowing()) dialog.show();
    }

    public void hidepd() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window was already gone with its activity
            }
        }
    }
}
