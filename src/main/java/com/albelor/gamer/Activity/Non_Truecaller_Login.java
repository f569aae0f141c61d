/*
 * Phone-number sign-in screen. The user types a ten-character number and confirms it in a dialog,
 * and the number with the fixed "+91" prefix is sent to the "login_send_otp" cloud function. A
 * "send" answer opens OtpActivity with request code 100. Its result either closes this screen and
 * hands the token to the caller with result code 2, or opens Signup_Info with the same request
 * code, whose result returns to the same onActivityResult. The wait dialog opened before the cloud
 * call stays up until a refusal dialog's OK is pressed or a sub-screen returns without data.
 */
package com.albelor.gamer.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;

public class Non_Truecaller_Login extends AppCompatActivity {
    EditText locationET, phoneET;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    Button signupBTN;
    /**
     * Used as the Context inside listeners, where this would mean the listener.
     */
    Activity act1 = this;
    View tos;
    ImageView tosClose;
    /**
     * phone_number holds the prefixed number built when the user confirms; ctrName and ctrCode are
     * set once in onCreate.
     */
    String phone_number,ctrName,ctrCode;
    ProgressDialog pro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_tc);
        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();

        pro = new ProgressDialog(Non_Truecaller_Login.this);
        pro.setMessage("Please wait...");
        pro.setCancelable(false);
        pro.setCanceledOnTouchOutside(false);
        transparentStatus();

        locationET = findViewById(R.id.signup_location);
        phoneET = findViewById(R.id.signup_phone);
        signupBTN = findViewById(R.id.signup_button);
        tos = findViewById(R.id.signup_tos);
        tosClose = findViewById(R.id.signup_tos_close);
        // The close icon only hides the terms view; the view stays in the layout.
        tosClose.setOnClickListener(view -> tos.setVisibility(View.GONE));

        phoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button turns on only when the text holds ten characters, the full number
                // without the country code, however it was entered. Any other length turns it off.
                if (s.length()==10){
                    signupBTN.setEnabled(true);
                }else{
                    signupBTN.setEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        locationET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        signupBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog();
            }
        });

        // The country is fixed. The location field only displays it, and ctrCode is prepended to
        // the typed number, so "0123456789" is sent as "+910123456789".
        ctrName = "India";
        ctrCode = "+91";

        locationET.setText(ctrName+" "+ctrCode);
    }

    /**
     * The dialog shows the prefix and the number separated by a space, but the number sent joins
     * them with no space.
     */
    private void confirmDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle("Confirm Your Number").setMessage("Is this your correct phone number? \n\n"+ctrCode +" "+ phoneET.getText().toString()+"\n\nOnce confirmed, you will be asked for Call Log & Phone permission to verify your number.").setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no network, only a toast appears and the wait dialog is never shown.
                if (!Utils.IsNetworkConnected(act1)){
                    Utils.ShowToast(act1,getResources().getString(R.string.nonet));
                }else{
                    // The number is read from the field again at confirm time, so it matches what
                    // the dialog displayed.
                    phone_number = ctrCode+phoneET.getText().toString();
                    pro.show();
                    send_otp(phone_number);
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Sends the full number, a fixed version string and the device's ANDROID_ID. The id comes from
     * getdevice, where ""+ turns a null into the text "null".
     */
    private void send_otp(String num){
        final HashMap params = new HashMap();
        params.put("mobile",num);
        params.put("version","95");
        params.put("device",""+getdevice());

        // The result is a list: element 0 is the status, and on "send" element 1 is an id that is
        // passed to OtpActivity.
        ParseCloud.callFunctionInBackground("login_send_otp", params, new FunctionCallback<ArrayList>() {
            @Override
            public void done(ArrayList result, ParseException e) {
                if (e == null) {
                    String str = result.get(0).toString();
                    if (str.equals("send")){
                        Intent i = new Intent(Non_Truecaller_Login.this, OtpActivity.class);
                        i.putExtra("id",result.get(1).toString());
                        // The "type" extra this screen was opened with is passed on unchanged.
                        i.putExtra("type",getIntent().getStringExtra("type"));
                        startActivityForResult(i,100);
                    }else if (str.equals("invalid")){
                        // This dialog and the "limit" one cannot be cancelled, so the wait dialog
                        // behind them closes only through their OK button.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Non_Truecaller_Login.this);
                        builder.setTitle("Invalid Number!").setMessage("This phone number is invalid.").setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                pro.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }else if (str.equals("limit")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(Non_Truecaller_Login.this);
                        builder.setTitle("Limit Reached!").setMessage("You reached maximum attempt, try again after 24 hours!").setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                pro.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } else {
                    // On a call failure the screen is closed first. finish does not stop this
                    // method, so the report under the tag "verify_umber" and the toast still
                    // follow. The report is keyed by the stored object id, or by ANDROID_ID when
                    // none is stored.
                    finish();
                    Utils.bug(savep.getString("objectid",""+Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)),"verify_umber",""+e.getMessage());
                    Utils.ShowToast(Non_Truecaller_Login.this, "Some issue...");
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OtpActivity and Signup_Info both return here with code 100, so the "status" extra
        // decides what happens next.
        if (requestCode==100){
            if (data!=null){
                // "login" hands the token back with result code 2 and closes this screen.
                if (data.getStringExtra("status").equals("login")){
                    Intent intent = new Intent();
                    intent.putExtra("token",data.getStringExtra("token"));
                    setResult(2, intent);
                    finish();
                }else if (data.getStringExtra("status").equals("signup")){
                    // "signup" opens Signup_Info with the id and otp, again with code 100, so its
                    // result comes back through this same method.
                    startActivityForResult(new Intent(Non_Truecaller_Login.this,Signup_Info.class).putExtra("id",data.getStringExtra("id")).putExtra("otp",data.getStringExtra("otp")),100);
                }
            }else{
                // A sub-screen that returns no data closes the wait dialog, so the user can try
                // again.
                pro.dismiss();
            }
        }
    }
    private void transparentStatus() {
        // Lets the content draw under the status bar while keeping stable insets.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Clears the translucent-status flag so that the transparent color set next is used for
        // the status bar.
        setWindowFlag(Non_Truecaller_Login.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
    /**
     * Sets or clears only the given bits in the window's flags and leaves every other flag as it
     * was, then applies the attributes back to the window.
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
    private String getdevice(){
        return "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
