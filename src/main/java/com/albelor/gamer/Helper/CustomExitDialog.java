package com.albelor.gamer.Helper;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.albelor.gamer.R;

/** Asks the user to confirm leaving the app from its root screen; Exit closes the whole task. */
public class CustomExitDialog extends Dialog {
    private final Activity activity;
    private final String title, message;

    public CustomExitDialog(Activity activity, String title, String message, String other) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        ((TextView) findViewById(R.id.exit_title)).setText(title);
        ((TextView) findViewById(R.id.exit_message)).setText(message);
        findViewById(R.id.exit_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.exit_ok).setOnClickListener(v -> {
            dismiss();
            activity.finishAffinity();
        });
    }
}
