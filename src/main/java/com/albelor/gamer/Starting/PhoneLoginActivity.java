/*
 * Runs a phone-number sign-up flow in one activity that swaps three pages in a single container:
 * number entry, OTP entry and a missed-call countdown. A confirmation bottom sheet starts
 * verification through the SDK. The shared apiCallback moves between pages, and once verification
 * can finish it calls check_number, which asks the Parse Cloud function non_truecaller_v1 whether
 * the number already has a name. If no name is stored, ProfileInfo is started for a result, and
 * onActivityResult resumes the same step. true_login then sends the token and profile to the same
 * cloud function and returns the server token through setResult. The fragments read and write the
 * activity's fields directly, so progressIndicator, loginText, timer, otp_code and
 * inputPhoneNumber are shared state.
 */
package com.albelor.gamer.Starting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.chaos.view.PinView;
import com.facebook.login.LoginManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.obromex.android.sdk.common.TrueException;
import com.obromex.android.sdk.common.VerificationCallback;
import com.obromex.android.sdk.common.VerificationDataBundle;
import com.obromex.android.sdk.common.models.TrueProfile;
import com.obromex.android.sdk.legacy.TruecallerSDK;

import java.util.ArrayList;
import java.util.HashMap;

public class PhoneLoginActivity extends AppCompatActivity {

    /**
     * Both views are assigned by PhoneLoginPhoneFragment.onCreateView, not by the activity, so the
     * callbacks that toggle them rely on the phone page having been created first.
     */
    CircularProgressIndicator progressIndicator;
    TextView loginText;
    /**
     * inputPhoneNumber holds the "+<code><digits>" string set by the bottom sheet. otp_code is
     * written by the verify page. user_name, gender and bdate are filled by check_number or
     * onActivityResult before true_login sends them.
     */
    String inputPhoneNumber = "", user_name, otp_code, gender, bdate;
    /**
     * Request code passed to startActivityForResult for ProfileInfo and matched in
     * onActivityResult.
     */
    private int PROFILE_INFO = 100;
    /**
     * Each page is created once per activity, so loadFragment reuses these same instances whenever
     * a page is shown again.
     */
    PhoneLoginPhoneFragment phoneLoginPhoneFragment = new PhoneLoginPhoneFragment();
    PhoneLoginVerifyFragment phoneLoginVerifyFragment = new PhoneLoginVerifyFragment();
    PhoneLoginCallFragment phoneLoginCallFragment = new PhoneLoginCallFragment();
    /**
     * Missed-call countdown in milliseconds. It is reset to 25000 when a missed call starts, and
     * the call page's thread lowers it by 1000 each second.
     */
    int timer = 25000;
    /**
     * Set when the missed call arrives. It ends the countdown loop and stops the call page from
     * returning to the phone page.
     */
    boolean misscall_recived = false;
    /**
     * Preferences file "WF", read for "objectid" and "referrer". The editor clears the whole file
     * when the session token is rejected.
     */
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    /**
     * Access token from the "verified before" callback, held until check_number or
     * onActivityResult passes it to true_login.
     */
    String non_tc_before_token;
    /**
     * One callback is shared by requestVerification, verifyOtp and verifyMissedCall. The codes are
     * checked with separate ifs, and since they are distinct values, at most one branch runs per
     * call.
     */
    final VerificationCallback apiCallback = new VerificationCallback() {
        @Override
        public void onRequestSuccess(int requestCode, @Nullable VerificationDataBundle extras) {
            // missed call initiated
            if (requestCode == 3) {
                if (extras != null) {
                    extras.getString("ttl");
                }
                // Restarting the countdown here gives a repeated missed-call attempt the full 25
                // seconds again.
                timer = 25000;
                loadFragment(phoneLoginCallFragment, "CALL");
            }

            // missed call received
            if (requestCode == 4) {
                misscall_recived = true;
                // check_number with "miscall" either calls verifyMissedCall at once, when the
                // server knows a name, or collects a profile through ProfileInfo first.
                check_number(getInputPhoneNumber(), "miscall");
            }

            // otp initiated
            if (requestCode == 1) {
                if (extras != null) {
                    extras.getString("ttl");
                }
                // The verify page reads getInputPhoneNumber in onCreateView, which works because
                // the bottom sheet sets the number before requesting verification.
                loadFragment(phoneLoginVerifyFragment, "VERIFY");
            }

            // verification complete
            if (requestCode == 5) {
                // user_name was set earlier by check_number or onActivityResult, so the finished
                // token and that name go to the server together.
                true_login(extras.getString("accessToken"), user_name);
            }

            // profile verified before
            if (requestCode == 6) {
                // This path needs no OTP or call. The token is kept and check_number with "before"
                // leads straight to true_login, or to ProfileInfo first.
                non_tc_before_token = extras.getProfile().accessToken;
                check_number(getInputPhoneNumber(), "before");
            }
        }

        @Override
        public void onRequestFailure(int requestCode, @NonNull TrueException e) {
            // Messages are matched by exact string equality, so any change in case or wording
            // falls through to the generic branch at the end.
            String message_erroe = e.getExceptionMessage();
            // Hiding the spinner and showing the label again lets the user retry from the phone
            // page.
            progressIndicator.setVisibility(View.GONE);
            loginText.setVisibility(View.VISIBLE);
            // Four known wordings of the attempt-limit error all lead to the same non-cancelable
            // dialog, whose OK button only closes it.
            if (message_erroe.equals("phone number limit reached") || message_erroe.equals("request id limit reached") || message_erroe.equals("Invalid verification status: Request id limit reached") || message_erroe.equals("Invalid verification status: Phone number limit reached")) {
                new AlertDialog.Builder(PhoneLoginActivity.this).setTitle("Limit Reached!").setMessage("This number/device has exceeded the maximum number of allowed verification attempts within a span of 24 hours from the time the first verification attempt was made.Try again after 24 hours.").setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();

            } else if (message_erroe.equals("invalid phone number")) {
                new AlertDialog.Builder(PhoneLoginActivity.this).setTitle("Invalid Number!").setMessage("This number is not valid.Input valid number").setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
            } else {
                // Unrecognised errors are reported through Utils.bug. The report is keyed by the
                // stored "objectid", or by the device's ANDROID_ID when none is stored, and then a
                // short toast is shown.
                Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(PhoneLoginActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID)), "non_trucaller_signup", message_erroe);
                Toast.makeText(PhoneLoginActivity.this, "Some issue! try again later!", Toast.LENGTH_SHORT).show();
            }
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        // Preferences are opened before the first page loads, because every callback and error
        // path reads savep or editor.
        savep = getSharedPreferences("WF", Context.MODE_PRIVATE);
        editor = savep.edit();
        // The phone entry page is the first page shown; verification callbacks bring in the
        // others.
        loadFragment(phoneLoginPhoneFragment, "PHONE");
    }

    /**
     * When the container is empty, the fragment is added with no tag and no back-stack entry,
     * which makes the first page the root. Later calls replace the current page under TAG and push
     * the transaction onto the back stack. The back-stack name is fragment.getTag(), read before
     * this commit, so a fragment never shown before gives null there.
     */
    public void loadFragment(Fragment fragment, String TAG) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Enter and exit use the app's slide animations, and pop transitions use the
            // platform's reverse slides.
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            Fragment fragment_new = getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
            if (fragment_new == null) {
                fragmentTransaction.add(R.id.fragment_container_view, fragment);
            } else {
                fragmentTransaction.replace(R.id.fragment_container_view, fragment, TAG);
                fragmentTransaction.addToBackStack(fragment.getTag());
                Log.e("ContentValues", "loadFragment: FRAGMENT TAG " + fragment.getTag());
            }

            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the verified token, the device id, the referrer and the profile fields as a "signup"
     * request. It then branches on the status string in the first element of the returned list.
     */
    private void true_login(String token, String user_name) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("debug", false);
        // getdevice turns a missing ANDROID_ID into the text "null" rather than passing a null.
        map.put("device", "" + getdevice());
        map.put("update", false);
        map.put("name", user_name);
        // "signup" separates this request from check_number's "name" request, which goes to the
        // same cloud function.
        map.put("type", "signup");
        map.put("gender", gender);
        map.put("bdate", bdate);
        // "nope" is sent when no referrer was stored.
        map.put("ref", savep.getString("referrer", "nope"));

        ParseCloud.callFunctionInBackground("non_truecaller_v1", map, new FunctionCallback<ArrayList>() {
            @Override
            public void done(ArrayList object, ParseException e) {
                if (e == null) {
                    if (object.get(0).equals("success")) {
                        // On "success", the second list element is the server token. It goes back
                        // to the launching activity with result code 100 before the activity
                        // closes.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("result", "success");
                        returnIntent.putExtra("token", "" + object.get(1));
                        setResult(100, returnIntent);
                        finish();
                    } else if (object.get(0).equals("num_taken")) {
                        // Each rejection dialog is non-cancelable. The spinner stays up until OK
                        // is tapped, and only then is the sign-in label restored.
                        new AlertDialog.Builder(PhoneLoginActivity.this).setTitle("Already in use!").setMessage("This phone number is registered with different account.").setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressIndicator.setVisibility(View.GONE);
                                loginText.setVisibility(View.VISIBLE);
                            }
                        }).create().show();
                    } else if (object.get(0).equals("no_country")) {
                        new AlertDialog.Builder(PhoneLoginActivity.this).setTitle("Access denied!").setMessage("App is not currently available in your country.").setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressIndicator.setVisibility(View.GONE);
                                loginText.setVisibility(View.VISIBLE);
                            }
                        }).create().show();
                    } else if (object.get(0).equals("invalid_device")) {
                        new AlertDialog.Builder(PhoneLoginActivity.this).setTitle("Signup fail!!!").setMessage("You cannot use this device").setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressIndicator.setVisibility(View.GONE);
                                loginText.setVisibility(View.VISIBLE);
                            }
                        }).create().show();
                    } else if (object.get(0).equals("taken_device")) {
                        // For this status, the second and third list elements describe the account
                        // that already owns this device and are shown in the message.
                        new AlertDialog.Builder(PhoneLoginActivity.this).setTitle("Signup fail!!!").setMessage("This device is registered with " + object.get(1) + "(" + object.get(2) + ")"+"  account. Login in with same account.").setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressIndicator.setVisibility(View.GONE);
                                loginText.setVisibility(View.VISIBLE);
                            }
                        }).create().show();
                    } else if (object.get(0).equals("mismatch")) {
                        new AlertDialog.Builder(PhoneLoginActivity.this).setTitle("Signup fail!!!").setMessage("This number cannot use at this time.").setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressIndicator.setVisibility(View.GONE);
                                loginText.setVisibility(View.VISIBLE);
                            }
                        }).create().show();
                    }

                } else {
                    // A rejected session signs out of both LoginManager and Parse, clears every
                    // stored preference, and returns the page to its idle state without closing.
                    if (e.getMessage().equals("Invalid session token")) {
                        LoginManager.getInstance().logOut();
                        ParseUser.logOut();
                        editor.clear().commit();
                        progressIndicator.setVisibility(View.GONE);
                        loginText.setVisibility(View.VISIBLE);
                    } else {
                        // Any other server error is reported, and the activity closes without
                        // setting a result.
                        Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(PhoneLoginActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID)), "trucaller_login_getdata", "" + e.getMessage());
                        Utils.ShowToast(PhoneLoginActivity.this, "Server down! try again later");
                        finish();
                    }
                }

            }
        });
    }

    /**
     * Asks the cloud function for the name stored against the number. type_current, one of "otp",
     * "miscall" or "before", picks which verification step follows.
     */
    private void check_number(String number, String type_current) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", number);
        map.put("type", "name");

        ParseCloud.callFunctionInBackground("non_truecaller_v1", map, new FunctionCallback<ArrayList>() {
            @Override
            public void done(ArrayList object, ParseException e) {
                if (e == null) {
                    if (object.get(0).equals("success")) {
                        // The server's name is kept in user_name so true_login can send it after
                        // the SDK reports completion.
                        user_name = "" + object.get(1);
                        // The profile carries only the server-known name; the second builder
                        // argument is left empty.
                        TrueProfile trueProfile = new TrueProfile.Builder(user_name, "").build();
                        if (type_current.equals("otp")) {
                            TruecallerSDK.getInstance().verifyOtp(trueProfile, otp_code, apiCallback);
                        } else if (type_current.equals("miscall")) {
                            TruecallerSDK.getInstance().verifyMissedCall(trueProfile, apiCallback);
                        } else if (type_current.equals("before")) {
                            true_login(non_tc_before_token, user_name);
                        }
                    } else if (object.get(0).equals("fail")) {
                        if (type_current.equals("otp")) {
                            startActivityForResult(new Intent(PhoneLoginActivity.this, ProfileInfo.class).putExtra("type", "otp"), PROFILE_INFO);
                        } else if (type_current.equals("miscall")) {
                            startActivityForResult(new Intent(PhoneLoginActivity.this, ProfileInfo.class).putExtra("type", "miscall"), PROFILE_INFO);
                        } else if (type_current.equals("before")) {
                            startActivityForResult(new Intent(PhoneLoginActivity.this, ProfileInfo.class).putExtra("type", "before"), PROFILE_INFO);
                        } else {
                            // An unrecognised type only restores the idle UI.
                            progressIndicator.setVisibility(View.GONE);
                            loginText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A failed lookup is reported and the activity closes, ending the flow.
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(PhoneLoginActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID)), "trucaller_login_getdata2", "" + e.getMessage());
                    Utils.ShowToast(PhoneLoginActivity.this, "Server down! try again later");
                    finish();
                }
            }
        });
    }

    /**
     * Number entry page. It also hands its progress indicator and label to the activity so the
     * callbacks can toggle them.
     */
    public static class PhoneLoginPhoneFragment extends Fragment {

        View signinBtn;
        ImageView back;
        CountryCodePicker countryCodePicker;
        EditText mobileET;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_phone_login_phone, container, false);
            signinBtn = view.findViewById(R.id.signin_btn);
            back = view.findViewById(R.id.back);
            countryCodePicker = view.findViewById(R.id.country_code_picker);
            mobileET = view.findViewById(R.id.mobile_number_edittext);
            ((PhoneLoginActivity) getActivity()).progressIndicator = view.findViewById(R.id.progress_indicator);
            ((PhoneLoginActivity) getActivity()).progressIndicator.setVisibility(View.INVISIBLE);
            ((PhoneLoginActivity) getActivity()).loginText = view.findViewById(R.id.textView12);
            // The button stays disabled until the number has the required length.
            signinBtn.setEnabled(false);

            countryCodePicker.registerPhoneNumberTextView(mobileET);

            mobileET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Exactly 10 characters enables sign-in, while 9 or 11 disables it. The
                    // country code is chosen separately and not counted.
                    if (s.length() == 10) signinBtn.setEnabled(true);
                    else signinBtn.setEnabled(false);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            signinBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Digits and country code go to the confirmation sheet separately, and
                    // verification starts only after the user confirms there.
                    BottomSheetConfirmReward bottomSheetConfirmReward = new BottomSheetConfirmReward(countryCodePicker.getSelectedCountryCode(), mobileET.getText().toString());
                    bottomSheetConfirmReward.show(requireActivity().getSupportFragmentManager(), "BottomSheetConfirm");
                }
            });

            // Routes through the activity's back handler, which asks before exiting.
            back.setOnClickListener(v -> requireActivity().onBackPressed());

            return view;
        }
    }

    /**
     * OTP entry page. It shows the number being verified, enables sign-in once six digits are
     * entered, and passes the code to check_number.
     */
    public static class PhoneLoginVerifyFragment extends Fragment {

        PinView pinView;
        ImageView back;
        TextView guideTv;
        TextView incorrectOTP;
        TextView resendOTP;
        CircularProgressIndicator progressIndicator;
        String phone;
        View signInBtn;

        /**
         * Resend cooldown in milliseconds. A resend click is acted on only when it is zero or
         * below, and acting on it resets the cooldown to 30000.
         */
        int resendTimer = 30000;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_phone_login_verify, container, false);
            pinView = view.findViewById(R.id.pinView);
            back = view.findViewById(R.id.back);
            guideTv = view.findViewById(R.id.guidetv);
            signInBtn = view.findViewById(R.id.signin_btn);
            progressIndicator = view.findViewById(R.id.progress_indicator);
            incorrectOTP = view.findViewById(R.id.incorrect_otp_tv);
            resendOTP = view.findViewById(R.id.resend_tv);

            // The activity set this number before the SDK reported that the OTP was sent.
            phone = ((PhoneLoginActivity) requireActivity()).getInputPhoneNumber();
            String text = "A verification code has been sent to your number <b> <span style=\"color:#5B89FF\">" + phone + "</span></b>";
            // Html.fromHtml renders the bold, coloured span around the number.
            guideTv.setText(Html.fromHtml(text));
            incorrectOTP.setVisibility(View.INVISIBLE);
            progressIndicator.setVisibility(View.INVISIBLE);
            signInBtn.setEnabled(false);

            //set focus
            pinView.requestFocus();
            // Requests the keyboard for the pin box at once. SOFT_INPUT_STATE_VISIBLE asks the
            // window to show it when it gains focus.
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(pinView, InputMethodManager.SHOW_IMPLICIT);
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            pinView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int codeLength = s.length();
                    // Reaching six digits only prepares the button, and the code is sent when the
                    // user taps it. Any other length locks sign-in, brings back the resend link
                    // and clears the error styling.
                    if (codeLength == 6) {
                        startVerifyingPin();
                    } else {
                        signInBtn.setEnabled(false);
                        resendOTP.setVisibility(View.VISIBLE);
                        incorrectOTP.setVisibility(View.INVISIBLE);
                        pinView.setLineColor(getResources().getColor(R.color.border));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            resendOTP.setOnClickListener(view1 -> {
                // While the cooldown is above zero, the click does nothing.
                if (resendTimer <= 0) {
                    resendTimer = 30000;
                    progressIndicator.setVisibility(View.VISIBLE);
                    resendOTP.setVisibility(View.INVISIBLE);
                    // A background thread waits two seconds and then, on the UI thread, hides the
                    // spinner and shows the resend link again.
                    Thread thread = new Thread(() -> {
                        try {
                            Thread.sleep(2000);
                            requireActivity().runOnUiThread(() -> {
                                progressIndicator.setVisibility(View.INVISIBLE);
                                resendOTP.setVisibility(View.VISIBLE);
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    });
                    thread.start();
                }
            });

            back.setOnClickListener(v -> requireActivity().onBackPressed());

            signInBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PhoneLoginActivity)getActivity()).otp_code =  pinView.getText().toString();
                    ((PhoneLoginActivity)getActivity()).check_number(((PhoneLoginActivity)getActivity()).getInputPhoneNumber(), "otp");
                    // After the code is handed to check_number, sign-in, resend and the error text
                    // are hidden and the spinner shows until the callback answers.
                    signInBtn.setEnabled(false);
                    resendOTP.setVisibility(View.INVISIBLE);
                    incorrectOTP.setVisibility(View.INVISIBLE);
                    progressIndicator.setVisibility(View.VISIBLE);
                }
            });

            return view;
        }

        /**
         * Hides the resend link and, if the keyboard is open, hides it using the focused view's
         * window token before enabling sign-in.
         */
        private void startVerifyingPin() {
            resendOTP.setVisibility(View.INVISIBLE);
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()) imm.hideSoftInputFromWindow(requireActivity().getCurrentFocus().getWindowToken(), 0);
            signInBtn.setEnabled(true);
        }
    }

    /**
     * Missed-call waiting page. It shakes a call icon and counts down the activity's timer until
     * the call arrives or time runs out.
     */
    public static class PhoneLoginCallFragment extends Fragment {

        ImageView callImage;

        TextView timerTv;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_phone_login_call, container, false);
            callImage = view.findViewById(R.id.imageView10);
            timerTv = view.findViewById(R.id.textView9);

            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
            callImage.startAnimation(animation);

            // Polls the activity's fields once per second off the main thread. From 25000, the
            // first tick leaves 24000 and shows "00:24", and the loop stops when timer reaches 0
            // or misscall_recived is set.
            Thread thread = new Thread(() -> {
                while (((PhoneLoginActivity) getActivity()).timer > 0 && !((PhoneLoginActivity) getActivity()).misscall_recived) {
                    try {
                        Thread.sleep(1000);
                        ((PhoneLoginActivity) getActivity()).timer = ((PhoneLoginActivity) getActivity()).timer - 1000;
                        requireActivity().runOnUiThread(() -> {
                            timerTv.setText("00:" + ((PhoneLoginActivity) getActivity()).timer / 1000);
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // When time runs out without a call, the thread returns to the phone page so the
                // user can try again.
                if (!((PhoneLoginActivity) getActivity()).misscall_recived) {
                    ((PhoneLoginActivity) requireActivity()).loadFragment((((PhoneLoginActivity) requireActivity()).phoneLoginPhoneFragment), "PHONE");
                }
            });
            thread.start();

            return view;
        }
    }

    /**
     * Confirmation sheet that shows the full number and starts SDK verification when confirmed.
     */
    public static class BottomSheetConfirmReward extends BottomSheetDialogFragment {

        TextView mobileTV;

        String selectedCountryCode;
        String mobile;

        /**
         * The no-argument constructor lets the framework re-create the sheet. The fields are then
         * restored from saved state in onCreate.
         */
        public BottomSheetConfirmReward() {
        }

        public BottomSheetConfirmReward(String selectedCountryCode, String mobile) {
            this.selectedCountryCode = selectedCountryCode;
            this.mobile = mobile;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Restores the code and digits after re-creation, since the two-argument constructor
            // is not used then.
            if (savedInstanceState != null) {
                selectedCountryCode = savedInstanceState.getString("selectedCountryCode");
                mobile = savedInstanceState.getString("mobile");
            }
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            // Saving both values keeps the displayed number and the later request intact across
            // re-creation.
            outState.putString("selectedCountryCode", selectedCountryCode);
            outState.putString("mobile", mobile);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.bottom_sheet_confirm_reward, container, false);
            mobileTV = view.findViewById(R.id.textView76);

            // Shown with a space for reading; for example, code "44" and digits "7000000000"
            // appear as "+44 7000000000".
            mobileTV.setText("+" + selectedCountryCode + " " + mobile);

            view.findViewById(R.id.close).setOnClickListener(v -> dismiss());

            view.findViewById(R.id.signin_btn).setOnClickListener(v -> {
                // The number is stored in the activity without a space before the request, because
                // the verify page and check_number read it later. The SDK itself receives the
                // fixed country "IN" and the bare digits.
                String number = "+" + selectedCountryCode + mobile;
                ((PhoneLoginActivity) requireActivity()).setInputPhoneNumber(number);
                //verify with true caller
                TruecallerSDK.getInstance().requestVerification("IN", mobile, ((PhoneLoginActivity) requireActivity()).apiCallback, getActivity());
                ((PhoneLoginActivity)getActivity()).progressIndicator.setVisibility(View.VISIBLE);
                ((PhoneLoginActivity)getActivity()).loginText.setVisibility(View.INVISIBLE);
                // The activity's spinner is shown before the sheet closes, so the phone page shows
                // progress until the callback answers.
                dismiss();
            });
            return view;
        }
    }

    /**
     * Any result code is accepted when the request code matches and data is present. ProfileInfo's
     * name, gender, birth date and type are taken from it, and the verification step paused in
     * check_number resumes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PROFILE_INFO && data != null) {
            user_name = data.getStringExtra("username");
            gender = data.getStringExtra("gender");
            bdate = data.getStringExtra("bdate");

            // The profile is rebuilt from the entered name, in the same way check_number builds it
            // from the server's name.
            TrueProfile trueProfile = new TrueProfile.Builder(user_name, "").build();
            String type_true = data.getStringExtra("type");
            if (type_true.equals("otp")) {
                TruecallerSDK.getInstance().verifyOtp(trueProfile, otp_code, apiCallback);
            } else if (type_true.equals("miscall")) {
                TruecallerSDK.getInstance().verifyMissedCall(trueProfile, apiCallback);
            } else if (type_true.equals("before")) {
                // The "before" path skips the SDK and logs in with the token stored by the
                // callback.
                true_login(non_tc_before_token, user_name);
            }

        }
    }

    /**
     * Returns the device's ANDROID_ID as text; a null id becomes "null" through the string
     * concatenation.
     */
    private String getdevice() {
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return "" + android_id;
    }

    /**
     * Called by the bottom sheet before verification starts; the verify page and every
     * check_number call read the value back.
     */
    void setInputPhoneNumber(String inputPhoneNumber) {
        this.inputPhoneNumber = inputPhoneNumber;
    }

    String getInputPhoneNumber() {
        return inputPhoneNumber;
    }

    /**
     * Replaces the default back handling: the default handler is never called, so back never pops
     * the fragment stack. The user either stays or confirms to finish the activity without a
     * result.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Exit?")
                .setCancelable(false)
                .setMessage("Want to cancel authentication process and exit?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create()
                .show();
    }
}
