/*
 * Runs the phone-number OTP check. The caller passes the number and a verification id, and the
 * user types a four-digit code into four one-character fields, which a shared watcher moves focus
 * through. The continue button joins the digits and sends them with the id to a Parse Cloud
 * function. When a one-minute countdown ends, a resend button appears; resending asks the server
 * for a new code, stores the new id in phone_id and restarts the countdown. The "type" extra picks
 * between two pairs of cloud functions, and a "verified" reply sets Redeem_Verify in
 * SharedPreferences and closes the screen.
 */
package com.albelor.gamer.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Verification_OTP extends AppCompatActivity {

    /**
     * Reassigned on every countdownTimer() call, which the resend path triggers after a successful
     * send.
     */
    private CountDownTimer countDownTimer;
    private TextView tv_coundown;
    /**
     * phone_id starts from the intent and is replaced after a resend, so verify_otp always sends
     * the latest id the server returned.
     */
    private String otp_number, phone_id, my_number;

    TextView tv_number;

    EditText et1, et2, et3, et4;
    AppCompatButton btn_resend, btn_continue;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    ProgressDialog pro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_header);

        initToolbar();

        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();

        pro = new ProgressDialog(Verification_OTP.this);
        pro.setMessage("Please wait...");
        pro.setCancelable(false);
        pro.setCanceledOnTouchOutside(false);

        // getExtras() returns null when the intent has no extras, so the launching code must
        // supply both "id" and "number".
        phone_id = getIntent().getExtras().getString("id");
        my_number = getIntent().getExtras().getString("number");

        tv_coundown = findViewById(R.id.tv_coundown);
        tv_number = findViewById(R.id.tv_number);
        btn_resend =  findViewById(R.id.btn_resend_code);
        btn_continue = findViewById(R.id.btn_countiue);
        et1 = findViewById(R.id.ed_num_1);
        et2 = findViewById(R.id.ed_num_2);
        et3 = findViewById(R.id.ed_num_3);
        et4 = findViewById(R.id.ed_num_4);

        et1.addTextChangedListener(new GenericTextWatcher(et1));
        et2.addTextChangedListener(new GenericTextWatcher(et2));
        et3.addTextChangedListener(new GenericTextWatcher(et3));
        et4.addTextChangedListener(new GenericTextWatcher(et4));

        // Resend stays hidden until the first countdown finishes.
        btn_resend.setVisibility(View.GONE);
        tv_number.setText(my_number);
        countDownTimer();

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the four fields in order, e.g. "4","0","7","1" gives "4071"; only a
                // trimmed length of exactly 4 is sent.
                otp_number = "" + et1.getText() + et2.getText() + et3.getText() + et4.getText();

                if (otp_number.trim().length()==4){
                    verify_otp();
                }else {
                    Toast.makeText(Verification_OTP.this, "Invalid otp", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btn_resend.setOnClickListener(view1 -> {
            send_otp();
        });

    }

    /**
     * Asks the server to send a code to my_number and reacts to the status string in the first
     * element of the returned list.
     */
    private void send_otp(){
        pro.show();

        String function = "send_otp_1";
        // "type" set to "ref" switches to the second send function; a missing or different value
        // keeps the first.
        if (getIntent().getStringExtra("type") != null){
            if (getIntent().getStringExtra("type").equals("ref")){
                function = "send_otp_2";
            }
        }

        HashMap<String, Object> map3 = new HashMap<>();
        map3.put("mobile", my_number);
        ParseCloud.callFunctionInBackground(function, map3, new FunctionCallback<ArrayList>() {
            public void done(ArrayList ratings, ParseException e) {
                if (e == null) {

                    if (ratings.get(0).equals("send")) {
                        // On "send", the second element is the new verification id, which later
                        // verify calls must use.
                        phone_id = ratings.get(1).toString();
                        btn_resend.setVisibility(View.GONE);
                        countDownTimer();
                        pro.dismiss();
                    } else if (ratings.get(0).equals("verified")) {
                        // commit() writes synchronously so the flag is stored before finish()
                        // closes the screen; the progress dialog is left up because the activity
                        // is ending.
                        editor.putBoolean("Redeem_Verify", true).commit();
                        Toast.makeText(Verification_OTP.this,"Successfully verified!",Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (ratings.get(0).equals("taken")) {
                        pro.dismiss();
                        show_error("Already Taken!","This phone number is already registered with other user, please try different number.");
                    } else if (ratings.get(0).equals("mismatch")) {
                        pro.dismiss();
                        show_error("Number Invalid!","This phone number cannot use with your account.");
                    }else if (ratings.get(0).equals("limit")){
                        pro.dismiss();
                        show_error("Limit Reached!","You reached maximum attempt, try again after 24 hours!");
                    }
                } else {
                    pro.dismiss();
                    // Reports the failure through Utils.bug, identified by the stored objectid or,
                    // when there is none, the device ANDROID_ID.
                    Utils.bug(""+savep.getString("objectid", ""+Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)),"verify_umber", ""+e.getMessage());
                    Utils.ShowToast(Verification_OTP.this,"Some issue...");
                }
            }
        });

    }

    /**
     * Sends the verification id and the trimmed code to the verify function; "type"="ref" chooses
     * the second variant, as in send_otp.
     */
    private void verify_otp(){
        pro.show();

        String function = "verify_otp_1";
        if (getIntent().getStringExtra("type") != null){
            if (getIntent().getStringExtra("type").equals("ref")){
                function = "verify_otp_2";
            }
        }

        HashMap<String, Object> map3 = new HashMap<>();
        // Concatenating with "" sends both values as strings.
        map3.put("id", ""+phone_id);
        map3.put("otp", ""+otp_number.trim());
        ParseCloud.callFunctionInBackground(function, map3, new FunctionCallback<ArrayList>() {
            public void done(ArrayList ratings, ParseException e) {
                if (e == null) {
                    if (ratings.get(0).equals("verified")) {
                        editor.putBoolean("Redeem_Verify", true).commit();
                        Toast.makeText(Verification_OTP.this,"Successfully verified!",Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (ratings.get(0).equals("wrong")) {
                        pro.dismiss();
                        Utils.ShowToast(Verification_OTP.this,"Invalid OTP");
                    }
                } else {
                    pro.dismiss();
                    Utils.bug(""+savep.getString("objectid", ""+Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)),"verify_umber", ""+e.getMessage());
                    Utils.ShowToast(Verification_OTP.this,"Some issue...");
                }
            }
        });

    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Status bar colouring uses APIs from Lollipop onward, so older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

    }

    private void countDownTimer() {

        // Runs 60 seconds with one-second ticks; e.g. 59000 ms left shows "00:59" as minutes and
        // seconds modulo 60.
        countDownTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                String t = String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                tv_coundown.setText("" + t);
            }
            public void onFinish() {
                // The last tick can fire before reaching zero, so the display is set to 00:00
                // explicitly before revealing resend.
                tv_coundown.setText("00:00");
                btn_resend.setVisibility(View.VISIBLE);
            }
        };

        countDownTimer.start();
    }

    /**
     * Shows a blocking dialog that the user must close with OK; the OK handler only lets it
     * dismiss.
     */
    private void show_error( String c , String m){
        new AlertDialog.Builder(Verification_OTP.this).setTitle(""+c).setMessage(""+m)
                .setCancelable(false)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow asks for confirmation instead of leaving at once.
        if (item.getItemId() == android.R.id.home) {
            exitdialog();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        exitdialog();
    }

    private void exitdialog(){
        new AlertDialog.Builder(Verification_OTP.this).setTitle("Exit Verification?")
                .setMessage("would you like to exit verification process?")
                .setCancelable(false)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    /**
     * One watcher class serves all four fields; the view passed in tells which field changed and
     * where focus goes next.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;
        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // Typing one character moves focus to the next field and clearing a field moves it
            // back; the first field has no previous field and the fourth has no next one.
            switch(view.getId()){

                case R.id.ed_num_1:
                    if(text.length()==1)
                        et2.requestFocus();
                    break;
                case R.id.ed_num_2:
                    if(text.length()==1)
                        et3.requestFocus();
                    else if(text.length()==0)
                        et1.requestFocus();
                    break;
                case R.id.ed_num_3:
                    if(text.length()==1)
                        et4.requestFocus();
                    else if(text.length()==0)
                        et2.requestFocus();
                    break;
                case R.id.ed_num_4:
                    if(text.length()==0)
                        et3.requestFocus();
                    break;
            }
        }
    }

}
