/*
 * Runs the app's sign-in screen. On launch it either blocks VPN use, resumes a stored Parse
 * session, sends a new install to the walkthrough, or goes through the privacy dialog, the
 * permission request and an IP country lookup before showing the login options. Each login route
 * (Google account, Facebook token, the phone-profile SDK, or the OTP and missed-call flow) ends in
 * a Parse cloud function that returns a status list. A "success" entry carries a session token for
 * become_user, and GetData then checks account state before opening MainActivity. The fields pro
 * and lcard, the SharedPreferences editor, mycountry, cb_action and isMob are shared across these
 * asynchronous callbacks.
 */
package com.albelor.gamer.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.albelor.gamer.Helper.CustomExitDialog;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.MainActivity;
import com.albelor.gamer.R;
import com.onesignal.OneSignal;
import com.parse.FunctionCallback;
import com.parse.LogInCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.obromex.android.sdk.ITrueCallback;
import com.obromex.android.sdk.TrueError;
import com.obromex.android.sdk.TrueException;
import com.obromex.android.sdk.TrueProfile;
import com.obromex.android.sdk.TruecallerSDK;
import com.obromex.android.sdk.TruecallerSdkScope;
import com.obromex.android.sdk.clients.VerificationCallback;
import com.obromex.android.sdk.clients.VerificationDataBundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    /**
     * pro is shown and lcard hidden whenever a network or sign-in step starts. Every failure path
     * reverses this so the login options come back. Any new async step should keep to the same
     * pairing, or the screen stays stuck on one of the two layouts.
     */
    ConstraintLayout fb, mobile, email_login, pro, lcard;
    /**
     * Both refer to the "WF" preferences file. It holds first-run and policy flags, the signed-in
     * user's cached fields, and the config values written by GetData. The editor is reused across
     * callbacks and cleared entirely when the server reports an invalid session.
     */
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    /**
     * Set to "email" or "fb" by the click listeners and read by login(), which branches on it. In
     * this class login() is called only from the fb listener, so it sees "fb" there.
     */
    String type;
    Activity act1 = this;
    /**
     * Facebook results reach the FacebookCallback registered in MobileLogin only because
     * onActivityResult forwards every result to this manager.
     */
    CallbackManager callbackManager;
    TextView tc_text, terms;
    /**
     * Request codes for startActivityForResult. RC_SIGN_IN and RC_SIGN_IN_LINK both come back as
     * Google sign-in results, but they send the token to google_login or google_link respectively.
     * The literals 2, 3 and 4 used for other activities below must not collide with these.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    private final int RC_SIGN_IN = 101;
    private final int RC_SIGN_IN_LINK = 102;
    /**
     * Country name parsed from the IP lookup response. It stays null until check_device or the
     * verification dialog fills it. Only the value "India" opens the Non_Truecaller_Login
     * fallback, so a null or failed lookup always leads to the "use another method" toast.
     */
    private String mycountry;
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Sent as the "update" flag to truecaller_login. It is false for a fresh login from the mobile
     * button and true when the phone-verification dialog in GetData starts the profile request. In
     * the true case the server can reply "num_update" instead of a new session.
     */
    private boolean isMob = false;
    /**
     * ip_data keeps the raw IP response from check_device. non_tc_before_token holds the access
     * token from an already-verified profile (callback code 6) until check_number passes it on to
     * ip_non_trucaller.
     */
    private String ip_data, non_tc_before_token;
    /**
     * Decides whether onActivityResult hands unmatched results to the TruecallerSDK. Both places
     * that request a profile set it to "truecaller", and MobileLogin sets it to "fb" so Facebook
     * results are not passed to the SDK.
     */
    private String cb_action;
    /**
     * These values are passed unchanged to the server or the SDK by true_login, check_number and
     * verifyOtp. user_name is the only one filled here, from the name that check_number gets back
     * from the server.
     */
    private String phone_number, year, gender;
    private String otp_code, user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Field initialisers such as sdkCallback and apiCallback run before onCreate. That is why
        // sdkCallback can be handed to the SDK builder below without being null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);

        // Asking for an ID token with the server client id is what makes account.getIdToken()
        // non-empty later. google_login and google_link both send that token to the backend to be
        // checked.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.server_client_id))
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // The SDK is configured with fixed option integers, the callback and the policy and terms
        // pages. It must be initialised here, before any getUserProfile call from the mobile
        // button or the verification dialog.
        TruecallerSdkScope trueScope = new TruecallerSdkScope.Builder(this, sdkCallback)
                .consentMode(128)
                .consentTitleOption(3)
                .footerType(64)
                .sdkOptions(16)
                .privacyPolicyUrl("http://policy.example/privacy_policy.html")
                .termsOfServiceUrl("https://app.example/terms.html")
                .build();
        TruecallerSDK.init(trueScope);

        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();

        callbackManager = CallbackManager.Factory.create();
        pro = findViewById(R.id.prolayout);
        fb = findViewById(R.id.constraintLayout8);
        mobile = findViewById(R.id.constraintLayout7);
        tc_text = findViewById(R.id.textView25);
        email_login = findViewById(R.id.constraintLayout9);
        lcard = findViewById(R.id.constraintLayout10);
        terms = findViewById(R.id.textView29);

        // Starts with the progress layout showing. Only check_device, or a failure path, reveals
        // the login card, so the options never appear before the country is known.
        pro.setVisibility(View.VISIBLE);
        lcard.setVisibility(View.GONE);

        // Startup picks exactly one route. With an active VPN, a dialog closes the activity. With
        // a cached Parse user, GetData decides the next screen directly. Otherwise a fresh install
        // goes to the walkthrough and every other launch runs privacy_check, then Ask_Permission,
        // then check_device.
        if (Utils.VPN()) {
            new AlertDialog.Builder(Login.this)
                    .setTitle("Access denied!")
                    .setMessage("Using VPN/Proxy may block your account, Turn off VPN/Proxy.")
                    .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            }).create().show();
        } else if (ParseUser.getCurrentUser() != null)
            GetData();
        else {
            // "first" defaults to true, so a missing key means the walkthrough runs. Because
            // editor.clear() on an invalid session removes this key as well, the walkthrough shows
            // again after such a logout.
            if (savep.getBoolean("first", true)) {
                Intent i = new Intent(act1, Walk_Through.class);
                startActivity(i);
                finish();
            } else {
                privacy_check();
            }
        }

        // The mobile login checks network and VPN first. If the phone-profile SDK is usable, it
        // asks for the shared profile, and the answer comes back through onActivityResult to
        // sdkCallback. Otherwise it goes straight to verify_fallback.
        mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.IsNetworkConnected(act1))
                    Utils.ShowToast(act1, getResources().getString(R.string.nonet));
                else if (Utils.VPN()) {
                    new AlertDialog.Builder(Login.this)
                            .setTitle("Access denied!")
                            .setMessage("Using VPN/Proxy may block your account, Turn off VPN/Proxy.")
                            .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).create().show();
                } else {
                    if (TruecallerSDK.getInstance().isUsable()) {
                        // false marks this as a plain login, not a number update for an existing
                        // account, in what trucaller_login sends.
                        isMob = false;
                        cb_action = "truecaller";
                        TruecallerSDK.getInstance().getUserProfile(Login.this);
                    } else {
                        verify_fallback();
                    }
                }
            }
        });

        // The Google route reuses the last signed-in account's ID token without any UI if one is
        // cached. Otherwise it launches the account picker, whose result comes back under
        // RC_SIGN_IN and is handled by handleSignInResult with "login".
        email_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.IsNetworkConnected(act1))
                    Utils.ShowToast(act1, getResources().getString(R.string.nonet));
                else if (Utils.VPN()) {
                    new AlertDialog.Builder(Login.this)
                            .setTitle("Access denied!")
                            .setMessage("Using VPN/Proxy may block your account, Turn off VPN/Proxy.")
                            .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).create().show();
                } else {
                    type = "email";
                    pro.setVisibility(View.VISIBLE);
                    lcard.setVisibility(View.GONE);
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(Login.this);
                    if (account != null) {
                        google_login(account.getIdToken());
                    } else {
                        Intent g_signIntent = mGoogleSignInClient.getSignInIntent();
                        startActivityForResult(g_signIntent, RC_SIGN_IN);
                    }
                }
            }
        });

        // Facebook route. login() reuses a current, unexpired access token or starts a new
        // Facebook login through MobileLogin.
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.IsNetworkConnected(act1))
                    Utils.ShowToast(act1, getResources().getString(R.string.nonet));
                else if (Utils.VPN()) {
                    new AlertDialog.Builder(Login.this)
                            .setTitle("Access denied!")
                            .setMessage("Using VPN/Proxy may block your account, Turn off VPN/Proxy.")
                            .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).create().show();
                } else {
                    type = "fb";
                    pro.setVisibility(View.VISIBLE);
                    lcard.setVisibility(View.GONE);
                    login();
                }
            }
        });

        // Opens the privacy policy page in an external browser; it does not touch the login state.
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://policy.example/privacy_policy.html"));
                startActivity(browserIntent);
            }
        });
    }

    /**
     * Sends the device id and the Google ID token to the "google_signin" cloud function. The reply
     * is a list whose element 0 is a status string. For example, ["success", token] passes token
     * to become_user, and ["taken_device", a, b] puts a and b into the dialog text. Every refusal
     * dialog closes the activity when dismissed.
     */
    private void google_login(String token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device", "" + getdevice());
        params.put("token", token);

        ParseCloud.callFunctionInBackground("google_signin", params, new FunctionCallback<ArrayList>() {
            public void done(ArrayList list, ParseException e) {
                if (e == null) {
                    if (list.get(0).equals("success")) {
                        become_user("" + list.get(1));
                    } else if (list.get(0).equals("no_country")) {
                        new AlertDialog.Builder(Login.this)
                                .setTitle("Access denied!")
                                .setMessage("App is not currently available in your country.")
                                .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).create().show();
                    } else if (list.get(0).equals("invalid_device")) {
                        new AlertDialog.Builder(Login.this)
                                .setTitle("Signup fail!!!")
                                .setMessage("You cannot use this device")
                                .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).create().show();
                    } else if (list.get(0).equals("taken_device")) {
                        new AlertDialog.Builder(Login.this)
                                .setTitle("Signup fail!!!")
                                .setMessage("This device is registered with " + list.get(1) + "(" + list.get(2) + ")  account. Login in with same account.")
                                .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).create().show();
                    } else if (list.get(0).equals("mismatch")) {
                        // On "mismatch" the Google grant is revoked before the dialog shows. The
                        // next tap then finds no cached account through getLastSignedInAccount and
                        // opens the picker again instead of reusing the rejected account.
                        mGoogleSignInClient.revokeAccess().addOnCompleteListener(Login.this, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                new AlertDialog.Builder(Login.this)
                                        .setTitle("Signup fail!!!")
                                        .setMessage("This account cannot use at this time.")
                                        .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                }).create().show();
                            }
                        });
                    }
                } else {
                    // The exact message "Invalid session token" means the stored session is dead.
                    // Both SDKs are logged out, all preferences are wiped and the login card is
                    // shown so the user can sign in again. Any other error is reported through
                    // Utils.bug under the stored objectid, or the ANDROID_ID if there is none, and
                    // the activity closes.
                    if (e.getMessage().equals("Invalid session token")) {
                        LoginManager.getInstance().logOut();
                        ParseUser.logOut();
                        editor.clear().commit();
                        pro.setVisibility(View.GONE);
                        lcard.setVisibility(View.VISIBLE);
                    } else {
                        Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "google_login", "" + e.getMessage());
                        Utils.ShowToast(act1, "Server down! try again later");
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Links a Google account to the Parse user who is already signed in. It is reached only from
     * GetData's "email" status through RC_SIGN_IN_LINK. On "success" it calls GetData again, so
     * the account state is checked a second time with the link in place.
     */
    private void google_link(String token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);

        ParseCloud.callFunctionInBackground("google_link", params, new FunctionCallback<ArrayList>() {
            public void done(ArrayList list, ParseException e) {
                if (e == null) {
                    if (list.get(0).equals("success")) {
                        GetData();
                    } else if (list.get(0).equals("taken")) {
                        // A "taken" email has its grant revoked before the dialog shows, so the
                        // picker offers a choice again and does not return the same cached
                        // account.
                        mGoogleSignInClient.revokeAccess().addOnCompleteListener(Login.this, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                new AlertDialog.Builder(Login.this)
                                        .setTitle("Email in Use!")
                                        .setMessage("This email is registered with other account. Try different account.")
                                        .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                }).create().show();
                            }
                        });
                    } else if (list.get(0).equals("mismatch")) {
                        new AlertDialog.Builder(Login.this)
                                .setTitle("Signup fail!!!")
                                .setMessage("This account cannot use at this time.")
                                .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).create().show();
                    }
                } else {
                    if (e.getMessage().equals("Invalid session token")) {
                        LoginManager.getInstance().logOut();
                        ParseUser.logOut();
                        editor.clear().commit();
                        pro.setVisibility(View.GONE);
                        lcard.setVisibility(View.VISIBLE);
                    } else {
                        Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "trucaller_login_getdata", "" + e.getMessage());
                        Utils.ShowToast(act1, "Server down! try again later");
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Fetches IP data to learn the country before the login card appears. The response is stored
     * in ip_data and its "country" field in mycountry, which later decides whether the non-SDK
     * fallback is offered. Every successful branch hides pro and shows lcard. The only difference
     * is that without the com.obromex package, an India result relabels the mobile option to
     * "LOGIN WITH MOBILE".
     */
    private void check_device() {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getString(R.string.ip_api_url) + "?key=YOUR_IP_API_KEY&fields",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ip_data = response;
                        try {
                            JSONObject jo = new JSONObject(ip_data);
                            mycountry = jo.getString("country");
                            if (isPackageInstalled(Login.this, "com.obromex")) {
                                pro.setVisibility(View.GONE);
                                lcard.setVisibility(View.VISIBLE);
                            } else {
                                if (mycountry.equals("India")) {
                                    tc_text.setText("LOGIN WITH MOBILE");
                                    pro.setVisibility(View.GONE);
                                    lcard.setVisibility(View.VISIBLE);
                                } else {
                                    pro.setVisibility(View.GONE);
                                    lcard.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            finish();
                            Toast.makeText(Login.this, "Some issue", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Login.this, "something went wrong!", Toast.LENGTH_SHORT).show();
                Utils.bug("" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), "login_ip_3", "" + error.getMessage());
                finish();
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Sends the SDK profile signature and payload, the raw IP response, the device id and the
     * isMob update flag to "truecaller_login". The statuses mirror google_login. In addition,
     * "num_taken" refuses a number already bound to another account, and "num_update" confirms a
     * number change on the current account.
     */
    private void trucaller_login(String signature, String payload, String ip_data) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ipdata", "" + ip_data);
        params.put("device", "" + getdevice());
        params.put("pay", "" + payload);
        params.put("sign", "" + signature);
        params.put("update", isMob);

        ParseCloud.callFunctionInBackground("truecaller_login", params, new FunctionCallback<ArrayList>() {
            public void done(ArrayList list, ParseException e) {
                if (e == null) {
                    if (list.get(0).equals("success")) {
                        become_user("" + list.get(1));
                    } else if (list.get(0).equals("num_taken")) {
                        new AlertDialog.Builder(Login.this)
                                .setTitle("Already in use!")
                                .setMessage("This phone number is registered with different account.")
                                .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).create().show();
                    } else if (list.get(0).equals("num_update")) {
                        // A number update keeps the current session. The new number from element 1
                        // is cached, and GetData re-checks the account, which should now pass the
                        // phone-verified check.
                        editor.putString("mobile", "" + list.get(1)).apply();
                        GetData();
                    } else if (list.get(0).equals("no_country")) {
                        new AlertDialog.Builder(Login.this)
                                .setTitle("Access denied!")
                                .setMessage("App is not currently available in your country.")
                                .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).create().show();
                    } else if (list.get(0).equals("invalid_device")) {
                        new AlertDialog.Builder(Login.this)
                                .setTitle("Signup fail!!!")
                                .setMessage("You cannot use this device")
                                .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).create().show();
                    } else if (list.get(0).equals("taken_device")) {
                        new AlertDialog.Builder(Login.this)
                                .setTitle("Signup fail!!!")
                                .setMessage("This device is registered with " + list.get(1) + "(" + list.get(2) + ")  account. Login in with same account.")
                                .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).create().show();
                    } else if (list.get(0).equals("mismatch")) {
                        new AlertDialog.Builder(Login.this)
                                .setTitle("Signup fail!!!")
                                .setMessage("This number cannot use at this time.")
                                .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).create().show();
                    }
                } else {
                    if (e.getMessage().equals("Invalid session token")) {
                        LoginManager.getInstance().logOut();
                        ParseUser.logOut();
                        editor.clear().commit();
                        pro.setVisibility(View.GONE);
                        lcard.setVisibility(View.VISIBLE);
                    } else {
                        Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "trucaller_login_getdata", "" + e.getMessage());
                        Utils.ShowToast(act1, "Server down! try again later");
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Turns a session token returned by a cloud function into the current Parse user. The user's
     * fields are cached in preferences with commit, so they are on disk before GetData or
     * MainActivity read them. The object id is registered with OneSignal along with country and
     * group tags. A null user shows the login card again and does not finish the activity.
     */
    private void become_user(String id) {
        ParseUser.becomeInBackground(id, new LogInCallback() {
            public void done(ParseUser user, ParseException e) {
                if (user != null) {
                    editor.putString("objectid", user.getObjectId()).putString("name", user.getString("Name")).putString("mobile", user.getString("Mobile"))
                            .putString("country", user.getString("Country")).putString("group", user.getString("Group")).putInt("coin", user.getInt("Coin")).putString("refcode", user.getString("Refferal")).commit();
                    OneSignal.setExternalUserId(user.getObjectId());
                    OneSignal.sendTag("country", user.getString("Country"));
                    OneSignal.sendTag("group", user.getString("Group"));
                    GetData();
                } else {
                    Utils.ShowToast(act1, "Server down! try again later");
                    pro.setVisibility(View.GONE);
                    lcard.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Receives the outcome of getUserProfile once onActivityResultObtained forwards the activity
     * result. The success, failure and verification-required outcomes lead to the server login,
     * the country-gated fallback, or verify_fallback respectively.
     */
    private final ITrueCallback sdkCallback = new ITrueCallback() {

        @Override
        public void onSuccessProfileShared(@NonNull final TrueProfile trueProfile) {
            pro.setVisibility(View.VISIBLE);
            lcard.setVisibility(View.GONE);
            get_ip_mobile("" + trueProfile.signature, "" + trueProfile.payload);
        }

        @Override
        public void onFailureProfileShared(@NonNull final TrueError trueError) {
            pro.setVisibility(View.GONE);
            lcard.setVisibility(View.VISIBLE);
            if ("India".equals(mycountry))
                startActivityForResult(new Intent(Login.this, Non_Truecaller_Login.class), 2);
            else
                Toast.makeText(Login.this, "Use another method for login.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onVerificationRequired(TrueError trueError) {
            verify_fallback();
        }
    };

    /**
     * The policy dialog appears only until it is accepted once. It cannot be cancelled, so the
     * user must agree, which saves "policy_read" and continues to Ask_Permission, or disagree,
     * which closes the activity. The policy button opens the page in a custom tab and leaves the
     * dialog in place.
     */
    private void privacy_check() {
        if (!savep.getBoolean("policy_read", false)) {
            final androidx.appcompat.app.AlertDialog builder = new androidx.appcompat.app.AlertDialog.Builder(this).create();
            View view = getLayoutInflater().inflate(R.layout.dialog_privacy, null);
            final TextView agree = view.findViewById(R.id.dialog_btn);
            final TextView disagree = view.findViewById(R.id.dialog_btn_no);
            final TextView policy = view.findViewById(R.id.dialog_btn_privacy);
            builder.setCancelable(false);
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    agree.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click_effect));
                    // The flag is written with commit before moving on, so it is already saved if
                    // the process dies during the permission prompt, and the dialog is not shown
                    // again.
                    savep.edit().putBoolean("policy_read", true).commit();
                    Ask_Permission();
                    builder.dismiss();
                }
            });
            disagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disagree.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click_effect));
                    Toast.makeText(getApplicationContext(), "Privacy Policy Disagreed", Toast.LENGTH_SHORT).show();
                    builder.dismiss();
                    finish();
                }
            });
            policy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "http://policy.example/privacy_policy.html";
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent = builder.build();
                    policy.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click_effect));
                    customTabsIntent.launchUrl(Login.this, Uri.parse(url));
                }
            });
            builder.setView(view);
            builder.show();
        } else {
            Ask_Permission();
        }
    }

    /**
     * Below API 23 there are no runtime permissions, so check_device runs immediately. On newer
     * versions, an ungranted storage permission is requested and the method returns early.
     * check_device then runs from onRequestPermissionsResult, so it is always reached exactly once
     * per pass.
     */
    private void Ask_Permission() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionsNeeded = new ArrayList<>();
            final List<String> permissionsList = new ArrayList<>();
            // Whether to ask is decided by permissionsList, which addPermission fills with every
            // ungranted permission, regardless of its return value.
            if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("WRITE EXTERNAL STORAGE");
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return;
            }
            check_device();
        } else {
            check_device();
        }
    }

    /**
     * Adds the permission to the list when it is not granted. It returns false only when the
     * permission is not granted and the system gives no rationale to show. It returns true when
     * the permission is granted, when a rationale is due, or below API 23.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    check_device();
                } else {
                    check_device();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * For "fb", an unexpired token skips the Facebook dialog and goes straight to the IP lookup
     * and LoginMe. A missing or expired token starts a new Facebook login. Any other type opens
     * Email_Login and closes this activity.
     */
    private void login() {
        if (type.equals("fb")) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
            if (isLoggedIn) {
                get_ip(accessToken.getToken());
            } else {
                MobileLogin();
            }
        } else {
            startActivity(new Intent(this, Email_Login.class));
            finish();
        }
    }

    /**
     * Fetches IP details, then passes the raw response body unparsed to trucaller_login together
     * with the SDK signature and payload. On failure it only shows a toast and logs, so the server
     * login is not attempted.
     */
    private void get_ip_mobile(final String sign, final String pay) {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getString(R.string.ip_api_url) + "?key=YOUR_IP_API_KEY&fields=status,message,country,regionName,city,proxy,query",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        trucaller_login(sign, pay, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(act1, "something went wrong!", Toast.LENGTH_SHORT).show();
                Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "login_ip_2", "" + error.getMessage());
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Unlike the other lookups, a failure here does not stop the login. LoginMe still runs, with
     * the error message in place of IP data. For example, a timeout sends whatever getMessage
     * returns, possibly null, as "ipdata".
     */
    private void get_ip(final String instance) {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getString(R.string.ip_api_url) + "?key=YOUR_IP_API_KEY&fields=status,message,country,regionName,city,proxy,query",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LoginMe(instance, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoginMe(instance, error.getMessage());
                Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "login_ip", "" + error.getMessage());
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Starts a Facebook login for public_profile and registers the result callback on the shared
     * manager. The result arrives later through onActivityResult, so the callback is in place
     * before it is delivered. Setting cb_action to "fb" keeps that result away from the
     * phone-profile SDK.
     */
    private void MobileLogin() {
        cb_action = "fb";
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // A fresh token goes through the same IP lookup and LoginMe path as a
                        // cached one.
                        get_ip("" + loginResult.getAccessToken().getToken());
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(act1, "SignIn Cancel", Toast.LENGTH_SHORT).show();
                        pro.setVisibility(View.GONE);
                        lcard.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "login_fb", "" + error.getMessage());
                        Toast.makeText(act1, "Server down! try again later", Toast.LENGTH_SHORT).show();
                        pro.setVisibility(View.GONE);
                        lcard.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task, "login");
        } else if (requestCode == RC_SIGN_IN_LINK) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task, "link");
        } else if (requestCode == (2)) {
            // A null intent, as when the user backs out of Non_Truecaller_Login, changes nothing.
            // The login card is already visible from the step that opened that screen.
            if (data != null) {
                pro.setVisibility(View.VISIBLE);
                lcard.setVisibility(View.GONE);
                become_user(data.getStringExtra("token"));
            }
        } else {
            if (cb_action == "truecaller")
                TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
        }
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled. Success sends the ID
     * token to google_login or google_link depending on from. A failure logs the error and
     * restores the login card.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask, String from) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (from.equals("login")) {
                google_login(account.getIdToken());
            } else if (from.equals("link")) {
                google_link(account.getIdToken());
            }
        } catch (ApiException e) {
            Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "login_google", "" + e.getMessage());
            Utils.ShowToast(act1, "Some issue...");
            pro.setVisibility(View.GONE);
            lcard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the trimmed Facebook token, the device id and the IP data to the "login" cloud
     * function. It handles the same statuses as google_login except "mismatch". Unlike the other
     * cloud calls, a transport error restores the login card instead of closing the activity.
     */
    private void LoginMe(final String instance, String data) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device", getdevice());
        params.put("token", instance.trim());
        params.put("ipdata", data);

        ParseCloud.callFunctionInBackground("login", params, new FunctionCallback<ArrayList>() {
            public void done(ArrayList list, ParseException e) {
                if (e == null) {
                    if (list.get(0).equals("success")) {
                        become_user("" + list.get(1));
                    } else if (list.get(0).equals("no_country")) {
                        new AlertDialog.Builder(Login.this)
                                .setTitle("Access denied!")
                                .setMessage("App is not currently available in your country.")
                                .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).create().show();
                    } else if (list.get(0).equals("invalid_device")) {
                        new AlertDialog.Builder(Login.this)
                                .setTitle("Signup fail!!!")
                                .setMessage("You cannot use this device")
                                .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).create().show();
                    } else if (list.get(0).equals("taken_device")) {
                        new AlertDialog.Builder(Login.this)
                                .setTitle("Signup fail!!!")
                                .setMessage("This device is registered with " + list.get(1) + "(" + list.get(2) + ")  account. Login in with same account.")
                                .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).create().show();
                    }
                } else {
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "login_logincc", "" + e.getMessage());
                    Utils.ShowToast(act1, "Some issue...");
                    pro.setVisibility(View.GONE);
                    lcard.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The gate after every successful sign-in, and on startup for a cached user. It sends a fixed
     * "version" value to "getdata_v7", which answers with a status list. "email" requires a Google
     * link, "block" shows the user id from element 1 and exits, "update" offers the link in
     * element 1, and "success" carries the account data and config.
     */
    private void GetData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("version", "95");

        ParseCloud.callFunctionInBackground("getdata_v7", params, new FunctionCallback<ArrayList>() {
            public void done(final ArrayList result, ParseException e) {
                if (e == null) {
                    if (result.get(0).equals("email")) {
                        new AlertDialog.Builder(Login.this)
                                .setTitle("Link Google Account!")
                                .setCancelable(false).setMessage("You must have to link your account with Google Account to continue.")
                                .setPositiveButton("Link Account", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent g_signIntent = mGoogleSignInClient.getSignInIntent();
                                        startActivityForResult(g_signIntent, RC_SIGN_IN_LINK);
                                    }
                                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).create().show();
                    } else if (result.get(0).equals("block")) {
                        new AlertDialog.Builder(Login.this)
                                .setTitle("Account Blocked!")
                                .setCancelable(false).setMessage("We found suspicious activity on your account.\n\nThe following activity is not allowed in the app.\n\u25b6 Using of VPN/Proxy method.\n\u25b6 Add fraud referral to earn referral coins\n\u25b6 Doing a cheating/hacking method to earn coins \n\n UserID - " + result.get(1))
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                }).create().show();
                    } else if (result.get(0).equals("update")) {
                        new AlertDialog.Builder(Login.this)
                                .setTitle("Update Required")
                                .setMessage("You must need to update app.")
                                .setCancelable(false).setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("" + result.get(1)));
                                startActivity(intent);
                                finish();
                            }
                        }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).create().show();
                    } else if (result.get(0).equals("success")) {
                        // The success list is read by position, with elements 1 to 30 mapped to
                        // preference keys. The casts require the server to send real Integer and
                        // Boolean values at those positions; any other type throws
                        // ClassCastException inside this callback. Element 11 is skipped here
                        // because it only decides the next screen.
                        editor.putInt("coin", (int) result.get(1)).putString("applink", "" + result.get(2))
                                .putInt("video_limit", (int) result.get(3)).putInt("redeem", (int) result.get(4))
                                .putInt("unlock_coin", (int) result.get(5)).putInt("ref_coin", (int) result.get(6))
                                .putInt("ref_perc", (int) result.get(7)).putBoolean("isRated", (boolean) result.get(8))
                                .putBoolean("ref_block", (boolean) result.get(9)).putString("rewards_json", "" + result.get(10))
                                .putString("yuno_url", "" + result.get(12))
                                .putInt("user_ref_coin", (int) result.get(13)).putBoolean("rate_enable", (boolean) result.get(14))
                                .putString("rateus", "" + result.get(15)).putBoolean("Redeem_Verify", (boolean) result.get(16))
                                .putBoolean("video_block", (boolean) result.get(17)).putBoolean("video_temp_block", (boolean) result.get(18))
                                .putInt("refcoins", (int) result.get(19)).putInt("ref_limit", (int) result.get(20))
                                .putString("run_note", "" + result.get(21)).putInt("redeem_total", (int) result.get(22))
                                .putString("main_survey", "" + result.get(23)).putString("main_quiz", "" + result.get(24))
                                .putInt("tickets", (int) result.get(25)).putInt("ref_ticket", (int) result.get(26))
                                .putInt("user_ref_ticket", (int) result.get(27))
                                .putInt("reftickets", (int) result.get(28))
                                .putBoolean("show_ipl", (boolean) result.get(29))
                                .putString("ipl_url", "" + result.get(30)).commit();
                        // Element 11 is the phone-verified flag. Only a non-null true opens
                        // MainActivity. Null or false leads to the verification dialog, which has
                        // no cancel button.
                        if (result.get(11) != null && ((boolean) result.get(11))) {
                                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                                startActivity(intent);
                                finish();
                        } else {
                                new AlertDialog.Builder(Login.this)
                                        .setTitle("Phone Verification!")
                                        .setMessage("You must have to verify your phone number for this account.")
                                        .setCancelable(false).setPositiveButton("Verify", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // If the SDK is usable, the profile request runs with
                                        // isMob set to true, so the server treats it as a number
                                        // update. Otherwise verify_fallback needs mycountry, so an
                                        // unknown country is looked up first. The fallback runs
                                        // whatever the lookup's outcome.
                                        if(TruecallerSDK.getInstance().isUsable()) {
                                            isMob = true;
                                            cb_action = "truecaller";
                                            TruecallerSDK.getInstance().getUserProfile(Login.this);
                                        } else if (mycountry == null) {
                                            StringRequest countryRequest = new StringRequest(Request.Method.GET, getString(R.string.ip_api_url) + "?key=YOUR_IP_API_KEY&fields",
                                                    new Response.Listener<String>() {
                                                        @Override
                                                        public void onResponse(String response) {
                                                            try {
                                                                // A bad response leaves mycountry null, and
                                                                // verify_fallback then shows the toast instead of
                                                                // opening Non_Truecaller_Login.
                                                                mycountry = new JSONObject(response).getString("country");
                                                            } catch (JSONException ignored) {
                                                            }
                                                            verify_fallback();
                                                        }
                                                    }, new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    verify_fallback();
                                                }
                                            });
                                            Volley.newRequestQueue(Login.this).add(countryRequest);
                                        } else {
                                            verify_fallback();
                                        }
                                    }
                                }).create().show();
                        }
                    }
                } else {
                    // Same session handling as the other cloud calls. An invalid token logs the
                    // user out of both SDKs, clears preferences and shows the login card again.
                    if (e.getMessage().equals("Invalid session token")) {
                        LoginManager.getInstance().logOut();
                        ParseUser.logOut();
                        editor.clear().commit();
                        pro.setVisibility(View.GONE);
                        lcard.setVisibility(View.VISIBLE);
                    } else {
                        Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "login_getdata", "" + e.getMessage());
                        Utils.ShowToast(act1, "Server down! try again later");
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Shows the login card again, then offers the non-SDK phone login only for India. Comparing
     * with the constant first means a null mycountry is simply false and shows the toast, with no
     * NullPointerException.
     */
    private void verify_fallback() {
        pro.setVisibility(View.GONE);
        lcard.setVisibility(View.VISIBLE);
        if ("India".equals(mycountry))
            startActivityForResult(new Intent(Login.this, Non_Truecaller_Login.class), 2);
        else
            Toast.makeText(Login.this, "Use another method", Toast.LENGTH_SHORT).show();
    }

    /**
     * Concatenating with "" turns a null ANDROID_ID into the text "null", so the device parameter
     * sent to the server is never a null object.
     */
    private String getdevice() {
        return "" + Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Fetches IP details for the non-SDK signup path and passes the raw response to true_login. A
     * failure logs the error and shows the login card again, without closing the activity.
     */
    private void ip_non_trucaller(final String token, final String name) {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getString(R.string.ip_api_url) + "?key=YOUR_IP_API_KEY&fields=status,message,country,regionName,city,proxy,query",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        true_login(token, response, name);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Login.this, "something went wrong!", Toast.LENGTH_SHORT).show();
                Utils.bug("" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), "login_ip_3", "" + error.getMessage());
                pro.setVisibility(View.GONE);
                lcard.setVisibility(View.VISIBLE);
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Sends a signup request of type "signup" to "non_truecaller" with the verification token, the
     * IP data, the device id and the profile fields. Success repeats become_user's work inline: it
     * caches the user, tags OneSignal and calls GetData. Apart from "no_country", the refusal
     * dialogs here show the login card again instead of closing the activity, so the user can try
     * another number.
     */
    private void true_login(String token, String ip_data, String name) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("debug", false);
        params.put("ipdata", "" + ip_data);
        params.put("device", "" + getdevice());
        params.put("update", false);
        params.put("name", name);
        params.put("type", "signup");
        params.put("gender", gender);
        params.put("year", year);

        ParseCloud.callFunctionInBackground("non_truecaller", params, new FunctionCallback<ArrayList>() {
            public void done(ArrayList list, ParseException e) {
                if (e == null) {
                    if (list.get(0).equals("success")) {
                        ParseUser.becomeInBackground("" + list.get(1), new LogInCallback() {
                            public void done(ParseUser user, ParseException e) {
                                if (user != null) {
                                    editor.putString("objectid", user.getObjectId()).putString("name", user.getString("Name")).putString("mobile", user.getString("Mobile"))
                                            .putString("country", user.getString("Country")).putString("group", user.getString("Group")).putInt("coin", user.getInt("Coin")).putString("refcode", user.getString("Refferal")).commit();
                                    OneSignal.setExternalUserId(user.getObjectId());
                                    OneSignal.sendTag("country", user.getString("Country"));
                                    OneSignal.sendTag("group", user.getString("Group"));
                                    GetData();
                                } else {
                                    Utils.ShowToast(Login.this, "Server down! try again later");
                                    pro.setVisibility(View.GONE);
                                    lcard.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } else if (list.get(0).equals("num_taken")) {
                        new AlertDialog.Builder(Login.this)
                                .setTitle("Already in use!")
                                .setMessage("This phone number is registered with different account.")
                                .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                pro.setVisibility(View.GONE);
                                lcard.setVisibility(View.VISIBLE);
                            }
                        }).create().show();
                    } else if (list.get(0).equals("no_country")) {
                        new AlertDialog.Builder(Login.this)
                                .setTitle("Access denied!")
                                .setMessage("App is not currently available in your country.")
                                .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).create().show();
                    } else if (list.get(0).equals("invalid_device")) {
                        new AlertDialog.Builder(Login.this)
                                .setTitle("Signup fail!!!")
                                .setMessage("You cannot use this device")
                                .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                pro.setVisibility(View.GONE);
                                lcard.setVisibility(View.VISIBLE);
                            }
                        }).create().show();
                    } else if (list.get(0).equals("taken_device")) {
                        new AlertDialog.Builder(Login.this)
                                .setTitle("Signup fail!!!")
                                .setMessage("This device is registered with " + list.get(1) + "(" + list.get(2) + ")  account. Login in with same account.")
                                .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                pro.setVisibility(View.GONE);
                                lcard.setVisibility(View.VISIBLE);
                            }
                        }).create().show();
                    } else if (list.get(0).equals("mismatch")) {
                        new AlertDialog.Builder(Login.this)
                                .setTitle("Signup fail!!!")
                                .setMessage("This number cannot use at this time.")
                                .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                pro.setVisibility(View.GONE);
                                lcard.setVisibility(View.VISIBLE);
                            }
                        }).create().show();
                    }
                } else {
                    if (e.getMessage().equals("Invalid session token")) {
                        LoginManager.getInstance().logOut();
                        ParseUser.logOut();
                        editor.clear().commit();
                        pro.setVisibility(View.GONE);
                        lcard.setVisibility(View.VISIBLE);
                    } else {
                        Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "trucaller_login_getdata", "" + e.getMessage());
                        Utils.ShowToast(Login.this, "Server down! try again later");
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Asks the "non_truecaller" function, with type "name", whether the mobile number already has
     * a name. The type parameter shadows the field and picks the next step. If a name is found, it
     * is used in the profile for verifyOtp or verifyMissedCall, or the saved before-token goes to
     * ip_non_trucaller. If not, Signup_Info opens under request code 3 with the same type.
     */
    private void check_number(String number, String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", number);
        params.put("type", "name");

        ParseCloud.callFunctionInBackground("non_truecaller", params, new FunctionCallback<ArrayList>() {
            public void done(ArrayList list, ParseException e) {
                if (e == null) {
                    if (list.get(0).equals("success")) {
                        user_name = ""+list.get(1);
                        // The returned name is used as the first name and the last name is left
                        // empty. user_name is also kept so callback code 5 can send it with the
                        // signup.
                        TrueProfile profile = new TrueProfile.Builder(user_name,"").build();
                        if (type.equals("otp"))
                            TruecallerSDK.getInstance().verifyOtp(profile, otp_code, apiCallback);
                        else if (type.equals("miscall"))
                            TruecallerSDK.getInstance().verifyMissedCall(profile, apiCallback);
                        else if (type.equals("before"))
                            ip_non_trucaller(non_tc_before_token,"");
                    } else if (list.get(0).equals("fail")) {
                        if (type.equals("otp"))
                            startActivityForResult(new Intent(Login.this, Signup_Info.class).putExtra("type", "otp"), 3);
                        else if (type.equals("miscall"))
                            startActivityForResult(new Intent(Login.this, Signup_Info.class).putExtra("type", "miscall"), 3);
                        else if (type.equals("before"))
                            startActivityForResult(new Intent(Login.this, Signup_Info.class).putExtra("type", "before"), 3);
                        else {
                            pro.setVisibility(View.GONE);
                            lcard.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "trucaller_login_getdata2", "" + e.getMessage());
                    Utils.ShowToast(Login.this, "Server down! try again later");
                    finish();
                }
            }
        });
    }

    /**
     * Receives the SDK's verification steps, identified by requestCode. 1 and 3 mean an OTP or a
     * missed call has started and open the matching waiting screen. 4 means the missed call
     * arrived, 5 means verification finished with an access token, and 6 means the profile was
     * verified earlier and its token is reused. Codes 4 and 6 first call check_number to look up
     * the user's name.
     */
    private final VerificationCallback apiCallback = new VerificationCallback() {
        @MainThread
        @Override
        public void onRequestSuccess(int requestCode, @Nullable VerificationDataBundle extras) {
            // missed call initiated
            if (requestCode == 3) {
                if (extras != null) {
                    extras.getString("ttl");
                }
                startActivity(new Intent(Login.this, ConfirmingActivity.class));
                pro.setVisibility(View.GONE);
                lcard.setVisibility(View.VISIBLE);
            }
            // missed call received
            if (requestCode == 4) {
                pro.setVisibility(View.VISIBLE);
                lcard.setVisibility(View.GONE);
                // Closing the confirming screen relies on ConfirmingActivity.myactivity still
                // pointing at the instance opened for code 3.
                ConfirmingActivity.myactivity.finish();
                check_number(phone_number, "miscall");
            }
            // OTP initiated
            if (requestCode == 1) {
                if (extras != null) {
                    extras.getString("ttl");
                }

                pro.setVisibility(View.GONE);
                lcard.setVisibility(View.VISIBLE);
                startActivityForResult(new Intent(Login.this, OtpActivity.class), 4);
            }
            // verification complete
            if (requestCode == 5) {
                pro.setVisibility(View.VISIBLE);
                lcard.setVisibility(View.GONE);
                // The token from a finished verification goes through the IP lookup to true_login,
                // together with the name that check_number found.
                ip_non_trucaller(extras.getString("accessToken"), user_name);
            }
            // profile verified before
            if (requestCode == 6) {
                pro.setVisibility(View.VISIBLE);
                lcard.setVisibility(View.GONE);
                // The token is kept in a field because check_number's "before" branch reads it
                // only after the server replies.
                non_tc_before_token = extras.getProfile().accessToken;
                check_number(phone_number, "before");
            }
        }

        @MainThread
        @Override
        public void onRequestFailure(int requestCode, @NonNull TrueException e) {
            String data = e.getExceptionMessage();
            pro.setVisibility(View.GONE);
            lcard.setVisibility(View.VISIBLE);
            if (data.equals("phone number limit reached") || data.equals("request id limit reached") || data.equals("Invalid verification status: Request id limit reached") || data.equals("Invalid verification status: Phone number limit reached"))
                new AlertDialog.Builder(Login.this)
                        .setTitle("Limit Reached!")
                        .setMessage("This number/device has exceeded the maximum number of allowed verification attempts within a span of 24 hours from the time the first verification attempt was made.Try again after 24 hours.")
                        .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).create().show();
            else {
                if (data.equals("invalid phone number"))
                    new AlertDialog.Builder(Login.this)
                            .setTitle("Invalid Number!")
                            .setMessage("This number is not valid.Input valid number")
                            .setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).create().show();
                else {
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "non_trucaller_signup", data);
                    Toast.makeText(Login.this, "Some issue! try again later!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (Utils.VPN()) {
            new AlertDialog.Builder(Login.this)
                    .setTitle("Access denied!")
                    .setMessage("Using VPN/Proxy may block your account, Turn off VPN/Proxy.")
                    .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            }).create().show();
        }
    }

    @Override
    public void onBackPressed() {
        CustomExitDialog dialog = new CustomExitDialog(Login.this, "Thank you", "Thank you for using our application.", "djs");
        dialog.show();
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package cannot be found, which is
     * turned into false. Otherwise the method returns true.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }
}
