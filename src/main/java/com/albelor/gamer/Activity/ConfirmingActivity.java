/*
 * Shows a 30-second countdown screen and closes itself when the timer ends; the progress bar stays
 * invisible and only the timer text is shown. The most recently created instance is exposed
 * through the static myactivity, and the status bar is made transparent before the timer starts.
 */
package com.albelor.gamer.Activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.albelor.gamer.R;

public class ConfirmingActivity extends AppCompatActivity {

    ProgressBar progressBar;
    CountDownTimer countDownTimer;
    TextView timer;
    /**
     * Set in onCreate to the latest instance and not cleared when it finishes.
     */
    public static Activity myactivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirming);
        myactivity = this;
        transparentStatus();
        progressBar = findViewById(R.id.progressBar);
        timer = findViewById(R.id.timer);

        progressBar.setVisibility(View.INVISIBLE);
        timer.setVisibility(View.VISIBLE);

        startTimer();
    }

    private void startTimer() {
        // Runs 30000 ms in total with a requested tick interval of 1 ms.
        countDownTimer = new CountDownTimer(30000, 1) {
            public void onTick(long millisUntilFinished) {
                // Seconds are rounded up by adding 1, e.g. 29500 ms gives 30 and 4200 ms gives 5,
                // shown as "00:5" without padding.
                int secondsRemaining = (int) (millisUntilFinished / 1000 + 1);
                timer.setText("00:"+secondsRemaining);
            }
            public void onFinish() {

                finish();
            }
        }.start();
    }


    private void transparentStatus() {
        // Lets the layout draw behind the status bar; FLAG_TRANSLUCENT_STATUS is cleared so the
        // transparent status bar colour takes effect.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
    /**
     * Sets or clears the given flag bits in the window's layout attributes, then writes them back
     * to the window.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


}
