/*
 * Verifies a four-digit one-time code for the id passed in the "id" intent extra and hands the
 * outcome back to the calling screen. The PinView's text watcher enables the verify button only at
 * four characters. A click sends the id, the code and a fixed version string to the
 * "login_verify_otp" Parse cloud function. The first element of the reply picks the path: "login"
 * or "signup" finish with result code 100 and a "status" extra, "wrong" keeps the screen open with
 * a toast, and a call error is logged and closes the screen.
 */
package com.albelor.gamer.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.chaos.view.PinView;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;

public class OtpActivity extends AppCompatActivity {

    SharedPreferences savep;
    SharedPreferences.Editor editor;

    PinView otpPin;
    Button verifyBTN;
    String mobile_id;
    /**
     * Modal, non-cancelable dialog shown for the length of the cloud call so verify cannot be
     * pressed again; the callback dismisses it before any branch runs.
     */
    ProgressDialog pro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
         savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();
        pro = new ProgressDialog(this);
        pro.setMessage("Please wait...");
        pro.setCancelable(false);
        pro.setCanceledOnTouchOutside(false);

        // Id the code was sent for; it goes back to the server with the code and, on the signup
        // path, is returned to the caller unchanged.
        mobile_id = getIntent().getStringExtra("id");

        transparentStatus();

        otpPin = (PinView) findViewById(R.id.firstPinView);
        verifyBTN = (Button) findViewById(R.id.verify_btn);

        otpPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The button is enabled only while the text is exactly four characters long; a
                // fifth character or a deletion disables it again.
                if (s.length() == 4) {
                    verifyBTN.setEnabled(true);
                } else {
                    verifyBTN.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        verifyBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify_otp(otpPin.getText().toString());
            }
        });
    }
    /**
     * Sends the code to the cloud function and branches on the first element of the returned list;
     * the second element is read only on the login path. Both success paths use the same result
     * code 100, so the caller must read the "status" extra to tell them apart.
     */
    private void verify_otp(final String otp) {
        pro.show();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id",mobile_id);
            params.put("otp",otp);
            params.put("version","95");
            ParseCloud.callFunctionInBackground("login_verify_otp", params, new FunctionCallback<ArrayList>() {
                @Override
                public void done(ArrayList list, ParseException e) {
                    pro.dismiss();
                    if (e==null) {
                        if (list.get(0).equals("login"))
                        {
                            Intent ii = new Intent();
                            ii.putExtra("status","login");
                            // Concatenating with an empty string turns whatever object the server
                            // returned into a String.
                            ii.putExtra("token",list.get(1)+"");
                            setResult(100,ii);
                            finish();
                        }
                        else if (list.get(0).equals("signup"))
                        {
                            Intent ii = new Intent();
                            ii.putExtra("status","signup");
                            // Signup hands back the id and the code that was just accepted, so the
                            // next step can reuse them.
                            ii.putExtra("id",mobile_id);
                            ii.putExtra("otp",otp);
                            setResult(100,ii);
                            finish();
                        }
                        else if (list.get(0).equals("wrong"))
                        {
                            // No result is set and the activity stays open, so the user can edit
                            // the pin and try again.
                            Toast.makeText(OtpActivity.this, "Wrong OTP!", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // The report uses the stored "objectid" or, when none is saved, the
                        // device's ANDROID_ID as the identifier.
                        Utils.bug(savep.getString("objectid",""+ Settings.Secure.getString(OtpActivity.this.getContentResolver(),Settings.Secure.ANDROID_ID)), "verify_umber", "" + e.getMessage());
                        Toast.makeText(OtpActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        // Finishing without calling setResult gives the caller RESULT_CANCELED.
                        finish();
                    }
                }
            });
    }
    /**
     * Lets content draw under the status bar and makes the bar transparent; the translucent flag
     * is cleared because setStatusBarColor has no visible effect while that flag is set.
     */
    private void transparentStatus(){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setWindowFlag(this,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
    /**
     * Sets or clears the given bits in the window's layout params and writes them back, leaving
     * other bits untouched. Example: flags 0b1010, bits 0b0010 and on false give 0b1000.
     */
    public static void setWindowFlag(Activity activity, final int bits,  boolean on){
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (on){
            layoutParams.flags |= bits;
        }else{
            layoutParams.flags &= ~bits;
        }
        window.setAttributes(layoutParams);
    }
}
