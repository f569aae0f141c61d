/*
 * Takes a phone number through a CountryCodePicker and asks a Parse cloud function to start
 * verifying it. The continue button goes ahead only when the picker reports a valid number whose
 * country name matches the "country" stored in the "WF" preferences. When the "paytm" extra is
 * true, the full number entered must also equal the "number" extra. send_otp calls "send_otp_2"
 * for type "ref" and "send_otp_1" otherwise, then acts on the first element of the reply: "send"
 * opens Verification_OTP with the returned id, "verified" stores Redeem_Verify, and the rejection
 * codes show an alert.
 */
package com.albelor.gamer.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.hbb20.CountryCodePicker;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;

public class VerificationPhone extends AppCompatActivity {
    CountryCodePicker ccp;
    EditText et_mobile;
    ProgressDialog pro;
    /**
     * Written only by the picker's validity listener; false until the picker reports a valid
     * number.
     */
    private boolean number_true = false;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    /**
     * Set by send_otp before the cloud call, then passed on to Verification_OTP.
     */
    String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_phone);

        savep= getSharedPreferences("WF",MODE_PRIVATE);
        editor=savep.edit();


        ccp = (CountryCodePicker) findViewById(R.id.ccp);
        et_mobile =(EditText) findViewById(R.id.editText_carrierNumber);
        // Binding the edit text lets the picker check validity as the user types and build the
        // full number from it.
        ccp.registerCarrierNumberEditText(et_mobile);

        pro=new ProgressDialog(this);
        pro.setMessage("Please wait...");
        pro.setCancelable(false);
        pro.setCanceledOnTouchOutside(false);

        ccp.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override
            public void onValidityChanged(boolean isValidNumber) {
                number_true = isValidNumber;

            }
        });
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.grey_20));
        }
        Button btn_c= (Button) findViewById(R.id.btn_verify_countinue);
        btn_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the "paytm" flag any number may be used, subject to the validity and
                // country checks.
                if(!getIntent().getBooleanExtra("paytm",false)){
                    if (number_true) {
                        // The stored country defaults to "other", which fails the match when no
                        // country has been saved.
                        if (savep.getString("country", "other").equals(ccp.getSelectedCountryName())) {
                            send_otp();

                        } else {
                            toast("This phone number cannot use!");
                        }
                    } else {
                        Toast.makeText(VerificationPhone.this, "Invalid phone number!", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // Only the number passed in by the caller may be verified here
                    if(getIntent().getExtras().getString("number").equals(ccp.getFullNumber())){
                        if (number_true) {
                            if (savep.getString("country", "other").equals(ccp.getSelectedCountryName())) {
                                send_otp();

                            } else {
                                toast("This phone number cannot use!");
                            }
                        } else {
                            Toast.makeText(VerificationPhone.this, "Invalid phone number!", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // Tells the user which number was expected instead of sending a code.
                        toast("Enter "+getIntent().getStringExtra("number")+" number and verify");
                    }

                }

            }
        });
    }

    private void send_otp(){
        pro.show();
        String function="";
        // Checks for null first, so a missing "type" extra picks the "send_otp_1" path with type
        // "other".
        if(getIntent().getStringExtra("type")!=null && getIntent().getStringExtra("type").equals("ref")){
            type= getIntent().getStringExtra("type");
            function="send_otp_2";
        }else {
            type="other";
            function="send_otp_1";
        }
        HashMap<String, Object> params = new HashMap<>();
        // The number is sent in international form with a leading plus.
        params.put("mobile",""+ccp.getFullNumberWithPlus());
        ParseCloud.callFunctionInBackground(function, params, new FunctionCallback<ArrayList>() {
            public void done(ArrayList result, ParseException e) {
                if (e == null) {
                        // Element 0 of the reply is a status code; with "send", element 1 carries
                        // the id that Verification_OTP needs.
                        if(result.get(0).equals("send")) {
                            startActivity(new Intent(VerificationPhone.this, Verification_OTP.class).putExtra("type",type).putExtra("id", result.get(1).toString()).putExtra("number", ccp.getFullNumberWithPlus()));
                            finish();
                        }else if(result.get(0).equals("verified")) {
                            // commit() writes the flag at once, before this screen closes.
                            editor.putBoolean("Redeem_Verify",true).commit();
                            Toast.makeText(VerificationPhone.this, "Successfully verified!", Toast.LENGTH_SHORT).show();
                            finish();
                        }else if(result.get(0).equals("taken")) {
                            pro.dismiss();
                            show_error("Already Taken!","This phone number is already registered with other user, please try different number.");
                        }else if(result.get(0).equals("mismatch")) {
                            pro.dismiss();
                            show_error("Number Invalid!","This phone number cannot use with your account.");
                        }else if(result.get(0).equals("limit")) {
                            pro.dismiss();
                            show_error("Limit Reached!","You reached maximum attempt, try again after 24 hours!");
                        }
                } else {
                    pro.dismiss();
                    // Errors are reported under the stored objectid, or under ANDROID_ID when none
                    // is stored.
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "verify_umber", "" + e.getMessage());
                    Utils.ShowToast(VerificationPhone.this, "Some issue...");
                }
            }
        });

    }
    /**
     * Shows a short toast built from the custom_toast layout instead of the default toast view.
     */
    public void toast(String message){
        LayoutInflater inflater = getLayoutInflater();
        View toastlayout = inflater.inflate(R.layout.custom_toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView textt = (TextView) toastlayout.findViewById(R.id.text);
        textt.setText(message);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(87, 60, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastlayout);
        toast.show();
    }

    /**
     * The alert cannot be cancelled by back or an outside tap; only its OK button closes it.
     */
    private void show_error(String title,String message){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.create().show();
    }

}
