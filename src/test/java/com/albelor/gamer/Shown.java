package com.albelor.gamer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the older screens last showed: a toast (plain, or the app's custom_toast view) and a platform dialog. */
public final class Shown {
    private Shown() {
    }

    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        return toast.getView() != null ? "" + ((TextView) toast.getView().findViewById(R.id.text)).getText() : ShadowToast.getTextOfLatestToast();
    }

    /** The title of the showing platform AlertDialog, or null. */
    public static String dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : "" + shadowOf(dialog).getTitle();
    }
}
