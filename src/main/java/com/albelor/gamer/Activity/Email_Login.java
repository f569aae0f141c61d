/*
 * Runs an email account screen with three modes, login, sign-up ("new") and password reset, held
 * in the type field and shown through set_view. Submitting calls check_details, which checks the
 * input locally and then confirms a reset, fetches IP details before a sign-up, or logs in
 * directly. Each path ends in the "email_login" cloud function, called with the current type. On a
 * "success" reply the returned session token is adopted and profile fields are cached in the "WF"
 * preferences; GetData then fetches app settings before MainActivity opens. Each resume checks for
 * a VPN and can close the screen.
 */
package com.albelor.gamer.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.MainActivity;
import com.albelor.gamer.R;
import com.onesignal.OneSignal;
import com.parse.FunctionCallback;
import com.parse.LogInCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;

public class Email_Login extends AppCompatActivity {
    Button btn_reset;
    Button btn_signup;
    EditText et_email;
    EditText et_name;
    EditText et_password;
    LinearLayout ll_email;
    LinearLayout ll_name;
    LinearLayout ll_notice;
    LinearLayout ll_password;
    LinearLayout ll_submit;
    /**
     * Blocking progress dialog for the network calls; show_error and the error branches dismiss
     * it, while paths that finish the activity simply leave.
     */
    ProgressDialog pro;
    SharedPreferences savep;
    TextView tv_submit;
    /**
     * Editor on savep shared by every callback; its commit() calls write synchronously before the
     * next step runs.
     */
    SharedPreferences.Editor editor;
    /**
     * Mode, one of "login", "new" or "reset"; it is sent to the server as "type" and decides which
     * inputs set_view shows and which checks check_details applies.
     */
    private String type = "login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        // Mode 0 keeps this preference file private to the app; the same file holds the cached
        // user and settings.
        savep = getSharedPreferences("WF", 0);

        editor = savep.edit();
        this.pro = new ProgressDialog(this);
        this.pro.setMessage("Please wait...");
        this.pro.setCancelable(false);
        this.pro.setCanceledOnTouchOutside(false);
        this.ll_email = (LinearLayout) findViewById(R.id.ll_email);
        this.ll_name = (LinearLayout) findViewById(R.id.ll_name);
        this.ll_password = (LinearLayout) findViewById(R.id.ll_password);
        this.ll_notice = (LinearLayout) findViewById(R.id.ll_notice);
        this.ll_submit = (LinearLayout) findViewById(R.id.ll_submit);

        this.et_email = (EditText) findViewById(R.id.et_email);
        this.et_password = (EditText) findViewById(R.id.et_password);
        this.et_name = (EditText) findViewById(R.id.et_name);
        this.btn_reset = (Button) findViewById(R.id.btn_forgot);
        this.btn_signup = (Button) findViewById(R.id.btn_signup);

        this.tv_submit = (TextView) findViewById(R.id.tv_submit);
        this.ll_notice.setVisibility(View.GONE);
        // set_view needs the views bound above, so it must come after the findViewById calls; the
        // initial type "login" shows the login layout.
        set_view();
        this.btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between modes: from "login" it goes to "new", and from "new" or "reset"
                // it returns to "login", because only "login" takes the first branch.
                if (type.equals("login")) {
                    type = "new";
                    set_view();
                    return;
                }
                type = "login";
                set_view();
            }
        });
        this.btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "reset";
                set_view();
            }
        });
        this.ll_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_details();
            }
        });
    }

    /**
     * Checks run in order and the first failure stops with a toast. In "reset" mode only the email
     * is checked; a login with password " abc " fails because the trimmed length 3 is under 6; a
     * sign-up named "Al" fails the 4-character name rule. Sign-up goes through get_ip, which shows
     * the progress dialog itself, while login shows it here and sends an empty IP string.
     */
    private void check_details() {
        if (!validate(this.et_email.getText().toString())) {
            toast("invalid email!");
        } else if (!this.type.equals("reset") && this.et_password.getText().toString().trim().length() < 6) {
            toast("password must be at least 6 characters long");
        } else if (this.type.equals("new") && this.et_name.getText().toString().trim().length() < 4) {
            toast("name must be at least 4 characters long");
        } else if (this.type.equals("reset")) {
            show_reset_dialog();
        } else if (this.type.equals("new")) {
            get_ip();
        } else {
            this.pro.show();
            start_login("");
        }
    }

    private void show_reset_dialog() {
        // Nothing is sent until Reset is pressed; Cancel only closes the dialog. Reset calls
        // start_login with type "reset" and empty IP data.
        new AlertDialog.Builder(this).setTitle("Reset Password?").setCancelable(false).setMessage("Email with reset password instruction will be send to your email - " + this.et_email.getText() + "\n\n*Check your spam folder if email missing").setPositiveButton("Reset", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Email_Login.this.pro.show();
                Email_Login.this.start_login("");
            }
        }).setNegativeButton("Cancel", null).create().show();
    }

    /**
     * Sends device id, IP data, mode, email, trimmed password and name to the "email_login" cloud
     * function. ip_list is either the raw text returned by get_ip or an empty string. The reply is
     * a list whose first element is a status word, and each branch below reacts to one status.
     */
    private void start_login(String ip_list) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device", getdevice());
        params.put("ipdata", ip_list);
        params.put("type", this.type);
        params.put("email", "" + this.et_email.getText());
        params.put("password", "" + this.et_password.getText().toString().trim());
        params.put("name", "" + this.et_name.getText());
        ParseCloud.callFunctionInBackground("email_login", params, new FunctionCallback<ArrayList<Object>>() {
            @Override
            public void done(ArrayList<Object> list, ParseException e) {
                if (e == null) {
                    // After a sign-up the screen switches back to login mode so the user can log
                    // in once the email is verified.
                    if (list.get(0).equals("signup")) {
                        show_error("Registered!", "You are successfully registered with us!\nVerify your email to start login\n\n*Check spam folder too");
                        type = "login";
                        set_view();
                    } else if (list.get(0).equals("success")) {
                        // second element is the session token of the logged-in user
                        ParseUser.becomeInBackground(list.get(1) + "", new LogInCallback() {
                            @Override
                            public void done(ParseUser user, ParseException fail) {
                                // A null user means the token could not be adopted. Otherwise the
                                // profile is cached, the object id becomes the OneSignal external
                                // user id, and country and group are sent as push tags before
                                // GetData runs.
                                if (user != null) {
                                    editor.putString("objectid", user.getObjectId()).putString("name", user.getString("Name")).putString("email", user.getEmail()).putString("country", user.getString("Country")).putString("group", user.getString("Group")).putInt("coin", user.getInt("Coin")).putString("refcode", user.getString("Refferal")).commit();
                                    OneSignal.setExternalUserId(user.getObjectId());
                                    OneSignal.sendTag("country", user.getString("Country"));
                                    OneSignal.sendTag("group", user.getString("Group"));
                                    GetData();
                                    return;
                                }
                                Utils.ShowToast(Email_Login.this, "Server down! try again later");
                                pro.dismiss();
                            }
                        });
                    } else if (list.get(0).equals("taken_device")) {
                        show_error("Taken Device!", "This device is already used by another user.\nOnly one device per account allowed.\nMail us if you need more help.");
                    } else if (list.get(0).equals("invalid_email")) {
                        show_error("Invalid Email!", "Email you enter is not valid\n\n*temporary mail not allowed");
                    } else if (list.get(0).equals("no_email")) {
                        show_error("Not registered!", "Email you enter is not registered with us.");
                    } else if (list.get(0).equals("wrong_password")) {
                        show_error("Wrong Password!", "Password you enter is wrong!");
                    } else if (list.get(0).equals("email_active")) {
                        show_error("Already registered!", "You are already registered with us, try to login.");
                    } else if (list.get(0).equals("email_confirm")) {
                        show_error("Email unconfirmed!", "Email is not confirmed yet! Go to the mailbox and confirm the email.\n\n*Check spam folder too");
                    }
                    // A separate if after the else-if chain; "reset" matches none of the earlier
                    // statuses, so only this branch runs for it, and the screen returns to login
                    // mode.
                    if (list.get(0).equals("reset")) {
                        show_error("Reset Password!", "The email with password reset instructions just send. Check your inbox and reset the password.\n\n*check spam folder too");
                        type = "login";
                        set_view();
                    }
                } else {
                    // Failures are reported through Utils.bug, keyed by the cached object id, or
                    // by the device's ANDROID_ID when no user has been cached yet.
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "email_login_logincc", e.getMessage() + "");
                    Utils.ShowToast(Email_Login.this, "Some issue...");
                    pro.dismiss();
                }
            }
        });
    }

    /**
     * Second cloud call, made only after becomeInBackground has set the session. It sends a fixed
     * version "57" and branches on the first element of the reply: block, update, or success with
     * settings.
     */
    private void GetData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "57");
        ParseCloud.callFunctionInBackground("getdata_v1", params, new FunctionCallback<ArrayList<Object>>() {
            @Override
            public void done(final ArrayList<Object> response, ParseException failed) {
                if (failed != null) {
                    // The message must match this exact text; an invalid session logs out, clears
                    // every cached preference and leaves the user on this screen to log in again.
                    if (failed.getMessage().equals("Invalid session token")) {
                        ParseUser.logOut();
                        editor.clear().commit();
                        pro.dismiss();
                        return;
                    }
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "email_login_getdata", failed.getMessage() + "");
                    Utils.ShowToast(Email_Login.this, "Server down! try again later");
                    finish();
                } else if (response.get(0).equals("block")) {
                    // The dialog cannot be cancelled; OK closes the activity, so a blocked account
                    // never reaches MainActivity.
                    new android.app.AlertDialog.Builder(Email_Login.this).setTitle("Account Blocked!").setCancelable(false).setMessage("We found suspicious activity on your account.\n\nThe following activity is not allowed in the app.\n▶ Using of VPN/Proxy method.\n▶ Add fraud referral to earn referral coins\n▶ Doing a cheating/hacking method to earn coins").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Email_Login.this.finish();
                        }
                    }).create().show();
                } else if (response.get(0).equals("update")) {
                    new android.app.AlertDialog.Builder(Email_Login.this).setTitle("Update Required").setMessage("You must need to update app.").setCancelable(false).setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The second reply element is opened as a URI with a VIEW intent; both
                            // this and CANCEL finish the activity.
                            Intent browse = new Intent("android.intent.action.VIEW", Uri.parse("" + response.get(1)));
                            Email_Login.this.startActivity(browse);
                            Email_Login.this.finish();
                        }
                    }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Email_Login.this.finish();
                        }
                    }).create().show();
                } else if (response.get(0).equals("success")) {
                    // The reply is positional. Index 1 is coins, 2 the app link, 3 to 7 integer
                    // limits and rates, 8 and 9 flags, and 10 the rewards JSON kept as text. The
                    // casts require the server to send integers and booleans at exactly those
                    // positions.
                    editor.putInt("coin", (Integer) response.get(1)).putString("applink", "" + response.get(2)).putInt("video_limit", (Integer) response.get(3)).putInt("redeem", (Integer) response.get(4)).putInt("unlock_coin", (Integer) response.get(5)).putInt("ref_coin", (Integer) response.get(6)).putInt("ref_perc", (Integer) response.get(7)).putBoolean("isRated", (Boolean) response.get(8)).putBoolean("ref_block", (Boolean) response.get(9)).putString("rewards_json", "" + response.get(10)).commit();
                    Intent i = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });
    }

    /**
     * Dismisses the progress dialog first, so every status shown through here also ends the wait;
     * the OK button only closes the alert.
     */
    private void show_error(String t, String m) {
        this.pro.dismiss();
        new android.app.AlertDialog.Builder(this).setTitle(t).setMessage(m).setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).create().show();
    }

    /**
     * The email field stays visible in every mode. Login shows password and the reset button;
     * sign-up adds the name; reset hides both. Any other type value leaves the views as they are.
     */
    private void set_view() {
        if (this.type.equals("login")) {
            this.ll_name.setVisibility(View.GONE);
            this.ll_password.setVisibility(View.VISIBLE);
            this.btn_reset.setVisibility(View.VISIBLE);
            this.btn_signup.setText("Sign up");
            this.tv_submit.setText("Login");
        } else if (this.type.equals("new")) {
            this.ll_password.setVisibility(View.VISIBLE);
            this.ll_name.setVisibility(View.VISIBLE);
            this.btn_reset.setVisibility(View.GONE);
            this.btn_signup.setText("Login");
            this.tv_submit.setText("Sign up");
        } else if (this.type.equals("reset")) {
            this.ll_password.setVisibility(View.GONE);
            this.ll_name.setVisibility(View.GONE);
            this.btn_reset.setVisibility(View.GONE);
            this.btn_signup.setText("Login");
            this.tv_submit.setText("Reset");
        }
    }

    // Looks up the client's IP details and passes them on to the signup call
    private void get_ip() {
        // Shown here because check_details does not show the dialog for sign-up.
        this.pro.show();
        RequestQueue queue = Volley.newRequestQueue(this);
        // Method 0 is a Volley GET to the URL in the ip_api_url resource, asking for status,
        // message, location, proxy flag and queried IP. The body is passed unparsed to start_login
        // as "ipdata", so the server reads it.
        StringRequest stringRequest = new StringRequest(0, getString(R.string.ip_api_url) + "?key=YOUR_IP_API_KEY&fields=status,message,country,regionName,city,proxy,query", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Email_Login.this.start_login(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When the lookup fails, no sign-up call is made; the user sees a toast and the
                // error is reported.
                Email_Login.this.pro.dismiss();
                toast("Server down! try again later");
                Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "login_ip", "" + error.getMessage());
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Shows a short toast using the custom_toast layout; findViewById on toast_layout_root serves
     * as the inflate parent.
     */
    public void toast(String txt) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(txt);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(87, 60, 0);
        // Duration 0 is the short toast duration.
        toast.setDuration(0);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Uses the shared pattern from Redeem_New with find(), which succeeds when any part of the
     * text matches, so the pattern's own anchors decide whether the whole address must match.
     */
    public static boolean validate(String email) {
        Matcher matcher = Redeem_New.VALID_EMAIL_ADDRESS_REGEX.matcher(email);
        return matcher.find();
    }

    private String getdevice() {
        // The "" + concatenation turns a null ANDROID_ID into the text "null" rather than passing
        // null on.
        return "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the foreground, so a VPN turned on while away is
        // caught on return; OK closes the activity.
        if (Utils.VPN()) {
            new android.app.AlertDialog.Builder(this).setTitle("Access denied!").setMessage("Using VPN/Proxy may block your account, Turn off VPN/Proxy.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            }).create().show();
        }
    }
}
