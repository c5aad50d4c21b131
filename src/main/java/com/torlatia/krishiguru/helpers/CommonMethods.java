/*
 * Static view and text helpers with no shared state. setupUI walks a view tree recursively and
 * gives each view a touch listener that calls hideSoftKeyboard, while dpToPx and
 * convertDateIntoTime stand alone.
 */
package com.torlatia.krishiguru.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommonMethods {

    /**
     * Under root, a touch on anything that is not an EditText hides the soft keyboard.
     */
    public static void setupUI(View view, final Activity activity) {
        if (view == null) return;
        // EditTexts get no listener, so touching an input field keeps the keyboard up.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {
                hideSoftKeyboard(activity);
                // Returning false leaves the touch unconsumed, so clicks and scrolling on the view
                // still work.
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setupUI(group.getChildAt(i), activity);
            }
        }
    }

    private static void hideSoftKeyboard(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        // The keyboard is hidden through the focused view's window token; with nothing focused
        // there is no token and nothing to hide.
        if (focus == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel, e.g. 15 dp at density 1.5 is 22.5 px, which rounds to 23.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Weather slot time: "yyyy-MM-dd HH:mm:ss" (e.g. "2024-05-01 15:00:00") becomes "03:00 PM".
     * Text in any other form is returned unchanged.
     */
    public static String convertDateIntoTime(String dateTime) {
        if (dateTime == null) return "";
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(in.parse(dateTime));
        } catch (ParseException e) {
            return dateTime;
        }
    }
}
