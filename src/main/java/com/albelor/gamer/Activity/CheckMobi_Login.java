/*
 * Verifies a phone number by missed call and logs the user in through Parse cloud functions. The
 * activity works as a small state machine driven by the field type: at "cm_call" a valid number
 * leads to an IP lookup in get_ip, and start_login runs only if the lookup's country matches the
 * picker's country. The cloud reply then moves type to "cm_verify_old" or "cm_verify_new" and
 * reveals the PIN (and name) rows, so the next submit calls start_login again with the PIN and the
 * verify id from the previous reply. On "success" the returned session is adopted, user fields are
 * cached in the "WF" preferences and Login is started; the intent extra "typ" picks which cloud
 * function every step calls.
 */
package com.albelor.gamer.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.hbb20.CountryCodePicker;
import com.onesignal.OneSignal;
import com.parse.FunctionCallback;
import com.parse.LogInCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckMobi_Login extends AppCompatActivity {
    LinearLayout ll_email,ll_pin;
    TextView tv_notice;
    LinearLayout ll_name,ll_submit;
    LinearLayout ll_notice;
    EditText et_pin,et_name;
    TextView tv_submit;
    CountryCodePicker ccp;
    EditText et_mobile;
    ProgressDialog pro;

    SharedPreferences savep;
    SharedPreferences.Editor editor;
    /**
     * Current step of the flow; the submit handler branches on it, start_login sends it as "type",
     * and only start_login's replies change it.
     */
    private String type = "cm_call";
    /**
     * Mirrors the picker's validity callback; it starts false, so submit rejects the number until
     * the picker has reported a valid one.
     */
    private boolean number_true =false;

    /**
     * Raw JSON body of the IP lookup, stored by get_ip before the first start_login and sent
     * unchanged again on the PIN step.
     */
    String ipdata;

    /**
     * Verify id taken from the second element of an "old" or "new" reply; it is null on the first
     * call and is echoed back as "vid" on the PIN step.
     */
    String verfiy_id;
    /**
     * Name of the Parse cloud function used for every step, fixed once in onCreate from the "typ"
     * extra.
     */
    String code_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkmobi);
        // Same "WF" preferences file that Claim_History reads "objectid" from; the login results
        // below are written here.
        savep = getSharedPreferences("WF", 0);
        editor = savep.edit();
        pro = new ProgressDialog(this);
        pro.setMessage("Please wait...");
        pro.setCancelable(false);
        pro.setCanceledOnTouchOutside(false);

        ccp = findViewById(R.id.ccp);
        et_mobile = findViewById(R.id.editText_carrierNumber);
        // Registering the field lets the picker validate the typed number against the selected
        // country and build getFullNumberWithPlus from it.
        ccp.registerCarrierNumberEditText(et_mobile);


        ll_email = findViewById(R.id.ll_email);
        ll_pin = findViewById(R.id.ll_pin);
        tv_notice = findViewById(R.id.tv_notice);

        ll_name = findViewById(R.id.ll_name);
        ll_notice = findViewById(R.id.ll_notice);

        ll_submit = findViewById(R.id.ll_submit);

        et_name = findViewById(R.id.et_name);
        et_pin = findViewById(R.id.et_pin);

        tv_submit = findViewById(R.id.tv_submit);

        // Name and PIN rows stay hidden until the server says whether the number belongs to an
        // existing or a new account.
        ll_name.setVisibility(View.GONE);
        ll_pin.setVisibility(View.GONE);

        String check = getIntent().getExtras().getString("typ");

        // "update" selects cm_login_update; any other value selects cm_login.
        if(check.equals("update")) {
            code_name = "cm_login_update";
        }else {
            code_name = "cm_login";
        }

        ccp.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override
            public void onValidityChanged(boolean isValidNumber) {
                number_true = isValidNumber;
            }
        });

        // Submit does different work per step: at "cm_call" it checks the number and asks for
        // confirmation, at the verify steps it checks the PIN (and name) and resends to the
        // server.
        ll_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (type.equals("cm_call")){
                    if(!number_true){
                        toast("Invalid mobile number");
                    }else {
                        // Only Verify continues to get_ip; EDIT just closes the dialog so the
                        // number can be changed.
                        new AlertDialog.Builder(CheckMobi_Login.this)
                                .setTitle("Phone Verify!")
                                .setMessage("Do not answer miss call you recieve, it may take to failure of verification.")
                                .setCancelable(false)
                                .setPositiveButton("Verify", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        pro.show();
                                        get_ip();
                                    }
                                }).setNegativeButton("EDIT", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();


                    }
                }else if (type.equals("cm_verify_new")){

                    // The PIN must be exactly 4 characters after trimming, e.g. "1234" passes
                    // while " 123 " trims to 3 and is rejected; new accounts also need a trimmed
                    // name of at least 4 characters.
                    if(et_pin.getText().toString().trim().length()!=4){
                        toast("Input last 4 digit of misscall number");
                    }else if (et_name.getText().toString().trim().length()<4){
                        toast("name must be at least 4 characters long");
                    }else {
                        pro.show();
                        start_login();
                    }
                }else if (type.equals("cm_verify_old")){
                    // Existing accounts only need the PIN; the name row is never shown for them.
                    if(et_pin.getText().toString().trim().length()!=4){
                        toast("Input last 4 digit of miscall number");
                    }else {
                        pro.show();
                        start_login();
                    }
                }


            }
        });

    }

    /**
     * Builds one parameter map and calls the cloud function chosen in onCreate; all keys are sent
     * on every step, so on the first call pin and name are empty strings and vid is null.
     */
    private void start_login() {
        HashMap<String,String> params = new HashMap<>();
        params.put("device",getdevice());
        params.put("ipdata",ipdata);
        params.put("pin",""+et_pin.getText().toString());
        params.put("type",""+type);
        params.put("vid",verfiy_id);
        params.put("mobile",""+ccp.getFullNumberWithPlus());
        params.put("name",""+et_name.getText());


        // The reply is a list whose first element is a status code; for "old" and "new" the second
        // element is the verify id, for "success" a session token, and for "num_update" the new
        // mobile number.
        ParseCloud.callFunctionInBackground(code_name, params, new FunctionCallback<ArrayList>() {
            @Override
            public void done(ArrayList response, ParseException error) {
                if(error==null){
                    // Existing account: switch to the PIN-only step and hide the number row.
                    if(response.get(0).equals("old")){
                        pro.dismiss();
                        type = "cm_verify_old";
                        ll_pin.setVisibility(View.VISIBLE);
                        tv_notice.setText("Enter last 4 digit of misscall number you received");
                        ll_email.setVisibility(View.GONE);
                        verfiy_id = ""+response.get(1);
                    }else if (response.get(0).equals("new")){
                        pro.dismiss();
                        type = "cm_verify_new";
                        ll_email.setVisibility(View.GONE);
                        ll_pin.setVisibility(View.VISIBLE);
                        ll_name.setVisibility(View.VISIBLE);
                        tv_notice.setText("Enter last 4 digit of misscall number you received");
                        verfiy_id = ""+response.get(1);
                    }else if (response.get(0).equals("success")){
                        // Adopts the session token from the reply as the current Parse user, then
                        // copies its fields into preferences for the rest of the app.
                        ParseUser.becomeInBackground(""+response.get(1), new LogInCallback() {
                            @Override
                            public void done(ParseUser user, ParseException e) {
                                if (user != null) {
                                    // commit writes synchronously, so the cached values are on
                                    // disk before Login starts.
                                    editor
                                            .putString("objectid", user.getObjectId())
                                            .putString("name", user.getString("Name"))
                                            .putString("mobile", user.getString("Mobile"))
                                            .putString("country", user.getString("Country"))
                                            .putString("group", user.getString("Group"))
                                            .putInt("coin", user.getInt("Coin"))
                                            .putString("refcode", user.getString("Refferal"))
                                            .commit();

                                    // Ties OneSignal to the Parse object id and tags country and
                                    // group so notifications can be targeted by them.
                                    OneSignal.setExternalUserId(user.getObjectId());
                                    OneSignal.sendTag("country", user.getString("Country"));
                                    OneSignal.sendTag("group", user.getString("Group"));

                                    pro.dismiss();
                                    finish();
                                    startActivity(new Intent(CheckMobi_Login.this, Login.class));

                                }else {
                                    Utils.ShowToast(CheckMobi_Login.this,"Server down! try again later");
                                    pro.dismiss();
                                }
                            }
                        });
                    }else if (response.get(0).equals("num_taken")){

                        pro.dismiss();

                        new AlertDialog.Builder(CheckMobi_Login.this)
                                .setTitle("Already in use!")
                                .setMessage("This phone number is registered with different account. Try using different phone number.")
                                .setCancelable(false)
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                startActivity(new Intent(CheckMobi_Login.this, Login.class));
                            }
                        }).create().show();

                    }else if (response.get(0).equals("num_update")){

                        // Update flow: only the cached mobile number changes; the stored user
                        // otherwise stays as it was.
                        editor.putString("mobile", ""+response.get(1)).apply();

                        pro.dismiss();
                        finish();
                        startActivity(new Intent(CheckMobi_Login.this, Login.class));

                    }else if (response.get(0).equals("taken_device")){
                        // Error codes go through show_error, which dismisses progress and leaves
                        // type unchanged, so the user can resubmit at the same step.
                        show_error("Taken Device!","This device is already used by another user.\nOnly one device per account allowed.\nMail us if you need more help.");
                    }else if (response.get(0).equals("vfail")){
                        show_error("Verification fail!","At this time we can not verify your phone");
                    }else if (response.get(0).equals("limit")){
                        show_error("Limit reached!","You reached the limit for verification, try again tomorrow!");
                    }else if (response.get(0).equals("invalid number")){
                        show_error("Invalid Number!","Enter valid number!");
                    }else if (response.get(0).equals("issue")){
                        show_error("Server Down!","Please try again after few minutes!");
                    }
                }else {
                    // Reports the failure under the stored objectid, falling back to the device's
                    // Android ID when none is stored, with the tag "cm_login".
                    Utils.bug(savep.getString("objectid","" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)),
                            "cm_login",""+error.getMessage());
                    Utils.ShowToast(CheckMobi_Login.this,"Some issue...");
                    pro.dismiss();
                }
            }
        });


    }

    /**
     * Dismisses the progress dialog first, then shows a modal whose OK button only closes it.
     */
    private void show_error(String title,String message) {

        pro.dismiss();
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();

    }

    /**
     * Looks up the caller's IP-based location and continues to start_login only when its country
     * name equals the picker's country name, e.g. "India" against a picker set to India proceeds,
     * any other name shows the failure dialog.
     */
    private void get_ip() {
        pro.show();
        String url =getString(R.string.ip_api_url) + "?key=YOUR_IP_API_KEY&fields=status,message,country,regionName,city,proxy,query";
        // A new Volley queue is created on each call.
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        ipdata = response;
                        try {
                            JSONObject object = new JSONObject(ipdata);

                            // Exact, case-sensitive string comparison between the lookup's
                            // "country" field and the picker's display name.
                            if (object.getString("country").equals(""+ccp.getSelectedCountryName())){
                                // proceed login
                                start_login();
                            }
                            else {
                                show_error("Verification fail!","This number cannot use at this time.");
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing "country" field only dismisses the
                            // progress dialog, without showing a message.
                            e.printStackTrace();
                            pro.dismiss();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP error: stop progress, tell the user, and report it under the
                // "check_login_ip" tag.
                pro.dismiss();
                toast("Server down! try again later");
                Utils.bug(savep.getString("objectid","" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)),
                        "check_login_ip", "" + error.getMessage());
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Shows a short toast built from the custom_toast layout, anchored to the bottom and stretched
     * to full width.
     */
    public void toast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView text = layout.findViewById(R.id.text);
        text.setText(message);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 60, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    private String getdevice() {
        // The Android ID identifies the device to the server; the "" prefix turns a null ID into
        // the text "null".
        return ""+ Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, so turning a VPN on later brings the dialog
        // back; OK closes the activity.
        if ((Utils.VPN())) {
            new AlertDialog.Builder(this)
                    .setTitle("Access denied!")
                    .setMessage("Using VPN/Proxy may block your account, Turn off VPN/Proxy.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
        }

    }

    @Override
    public void onBackPressed() {
        // Back always returns to a fresh Login screen instead of whatever was below in the stack.
        finish();
        startActivity(new Intent(CheckMobi_Login.this, Login.class));
    }
}
