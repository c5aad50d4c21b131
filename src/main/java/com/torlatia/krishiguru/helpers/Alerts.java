package com.torlatia.krishiguru.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

/**
 * Toasts and plain message / confirmation dialogs shown on the given activity. Nothing is shown
 * once the activity is gone or finishing.
 */
public class Alerts {

    public interface OnConfirmationClickListener {
        void onYesClicked();

        void onNoClicked();
    }

    private final Activity activity;

    public Alerts(Activity activity) {
        this.activity = activity;
    }

    private boolean canShow() {
        return activity != null && !activity.isFinishing();
    }

    public void showToastMsg(String msg) {
        if (canShow()) Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /** A short confirmation, shown as a toast. */
    public void showSuccess(String msg) {
        if (canShow()) Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    public void showErrorAlert(String msg) {
        showMessage("Error", msg);
    }

    public void showSuccessAlert(String msg) {
        showMessage("Success", msg);
    }

    public void showWarningAlert(String msg) {
        showMessage("Warning", msg);
    }

    public void showInfoAlert(String msg) {
        showMessage("Info", msg);
    }

    private void showMessage(String title, String msg) {
        if (!canShow()) return;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Yes/No question. code only tags the question for the caller (e.g. 110 logout, 100
     * unsubscribe); the answer goes to the listener. Cancelling counts as No.
     */
    public void showConfirmationDialog(String msg, final OnConfirmationClickListener listener, int code) {
        if (!canShow()) return;
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("Yes", (dialog, which) -> listener.onYesClicked())
                .setNegativeButton("No", (dialog, which) -> listener.onNoClicked())
                .setOnCancelListener(dialog -> listener.onNoClicked())
                .show();
    }

    /**
     * Information message with the sender's logo (an image URL, may be empty) and one button
     * (buttonText) that continues through listener.onYesClicked(); cancelling calls onNoClicked().
     */
    public void informationDialogConfirmation(String msg, String buttonText,
                                              final OnConfirmationClickListener listener, String logoUrl) {
        if (!canShow()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(buttonText, (dialog, which) -> listener.onYesClicked())
                .setOnCancelListener(dialog -> listener.onNoClicked());
        if (logoUrl != null && !logoUrl.isEmpty()) {
            ImageView logo = new ImageView(activity);
            logo.setAdjustViewBounds(true);
            Picasso.with(activity).load(logoUrl).into(logo);
            builder.setView(logo);
        }
        builder.show();
    }
}
