/*
 * Shows one reward, looked up by the number passed in the intent extra "rno", checks the account
 * the user types for it, and runs the redeem request through Parse cloud functions. set_view loads
 * the row from the local datastore, fills the labels and hands the "Acc_Req" flag to Acc_Req,
 * which shapes the input and its validation. The send button opens either the confirm sheet or the
 * insufficient-coins sheet, and confirming calls submit_redeem. When the server answers
 * "redeem_verify", a phone check runs from BottomSheetVerifyMobile through send_otp and
 * BottomSheetVerifyOTP, and then submit_redeem is called again. The nested sheets read the
 * activity's fields through a cast of getActivity(), and coins and saved accounts live in the "WF"
 * preferences.
 */
package com.albelor.gamer.Reward;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.chaos.view.PinView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedeemActivity extends AppCompatActivity {

    ImageView back, icon;
    View sendReq, howGiftCard, et_input;
    EditText playerID, zoneId;
    TextView tv_coins, tv_title, tv_value, tv_notice, user_coins, tv_input;
    /**
     * game picks the input layout and validation rule, and rname is shown in the confirm sheet
     * when no account is needed; both come from the loaded reward row.
     */
    String game, rname;
    /**
     * Coin price of this reward, compared with the locally stored "coin" balance before confirming
     * and subtracted after a successful redeem.
     */
    int req_coins;
    /**
     * Account string sent as "account" by submit_redeem; it is built when the send button is
     * pressed.
     */
    String user_playerid;
    /**
     * Loaded Reward_List row; Acc_Req reads "Acc_Text" from it, so Acc_Req may only run after the
     * query has filled it.
     */
    ParseObject obj;
    /**
     * Reward number from the intent; it selects the row and also forms the preference key "acc_" +
     * number for the account saved for this reward.
     */
    String reward_no;
    SharedPreferences.Editor editor;
    SharedPreferences savep;
    /**
     * Whether the reward needs an account; read by the confirm sheet and by submit_redeem.
     */
    boolean isAccReq;
    /**
     * Blocking, non-cancelable dialog shown while a cloud call runs, and dismissed in each of its
     * callbacks.
     */
    ProgressDialog pro;
    View zoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        // These preferences hold the coin balance, the redeem count, the account saved per reward,
        // "objectid" and the "Redeem_Verify" and "liveq" flags used below.
        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();

        // The account typed before a turn goes on to the sheets that the turn brings back.
        if (savedInstanceState != null) user_playerid = savedInstanceState.getString("user_playerid");

        pro = new ProgressDialog(this);
        pro.setMessage("Please wait...");
        pro.setCancelable(false);
        pro.setCanceledOnTouchOutside(false);

        zoneView = findViewById(R.id.constraintLayout22);
        zoneId = findViewById(R.id.player_id_et2);
        // Hidden by default; set_elements shows it only for "Mobile Legend".
        zoneView.setVisibility(View.GONE);

        reward_no = getIntent().getStringExtra("rno");
        howGiftCard = findViewById(R.id.how_to_gift_card);
        sendReq = findViewById(R.id.close_btn);
        back = findViewById(R.id.back);
        playerID = findViewById(R.id.player_id_et);
        // Prefills the account last redeemed successfully for this reward, or an empty field when
        // none is stored.
        playerID.setText(savep.getString("acc_" + reward_no, ""));
        tv_coins = findViewById(R.id.textView96);
        tv_title = findViewById(R.id.textView94);
        tv_value = findViewById(R.id.textView95);
        tv_notice = findViewById(R.id.textView57);
        user_coins = findViewById(R.id.textView23);
        user_coins.setText(savep.getInt("coin", 0) + "");
        et_input = findViewById(R.id.constraintLayout2);
        tv_input = findViewById(R.id.textView93);
        icon = findViewById(R.id.imageView57);

        // Labels stay blank until set_view's callback fills them from the row.
        tv_value.setText("");
        tv_title.setText("");
        tv_coins.setText("");
        tv_notice.setText("");

        // Stays disabled until the row has loaded and Acc_Req decides; if the query fails, only a
        // log line is written, so the button stays disabled.
        sendReq.setEnabled(false);

        set_view();

        howGiftCard.setOnClickListener(v -> {
            BottomSheetHowGiftCard giftCard = new BottomSheetHowGiftCard();
            giftCard.show(getSupportFragmentManager(), "BottomSheetHowGiftCard");
        });

        sendReq.setOnClickListener(v -> {
            // For "Mobile Legend" the ID and zone are joined as ID(zone), e.g. "123456789" and
            // "1234" give "123456789(1234)"; other games send the field text as is.
            if (game.equals("Mobile Legend")) {
                user_playerid = playerID.getText().toString() + "(" + zoneId.getText().toString() + ")";
            } else {
                user_playerid =  playerID.getText().toString();
            }

            // Uses the balance stored on the device; the server can still refuse with "less",
            // which shows the same insufficient sheet.
            if (savep.getInt("coin", 0) >= req_coins) {
                BottomSheetConfirmReward confirmReward = new BottomSheetConfirmReward(user_playerid);
                confirmReward.show(getSupportFragmentManager(), "BottomSheetConfirmReward");
            } else {
                BottomSheetInsufficient insufficient = new BottomSheetInsufficient(req_coins);
                insufficient.show(getSupportFragmentManager(), "BottomSheetInsufficient");
            }
        });

        back.setOnClickListener(v -> finish());
    }

    private void set_view() {

        // Reads only the local datastore, so the reward rows must already be stored on the device
        // for anything to show.
        ParseQuery query = ParseQuery.getQuery("Reward_List");
        query.whereEqualTo("RNO", reward_no);
        query.fromLocalDatastore();
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null) {

                    // Only the first row whose RNO matches is used.
                    obj = (ParseObject) list.get(0);
                    req_coins = obj.getInt("Coin");
                    tv_title.setText(obj.getString("Title"));
                    // The raw "Coin" value is shown, while req_coins holds it read as an int.
                    tv_coins.setText("" + obj.get("Coin"));
                    tv_value.setText("Redeem : " + obj.get("Dp_Value"));
                    tv_notice.setText(obj.get("Instruction") + "");
                    game = obj.getString("Game");
                    rname = obj.getString("Name");
                    Picasso.get().load(obj.getString("Icon")).into(icon);

                    isAccReq = obj.getBoolean("Acc_Req");

                    // Called here, inside the callback, because it depends on obj and game, which
                    // are set only once the query returns.
                    Acc_Req(isAccReq);

                } else {
                    Log.d("abcd", "Error: " + e.getMessage());
                }
            }
        });


    }

    /**
     * When an account is required, the label and hint come from the row's "Acc_Text", set_elements
     * fits the keyboard to the game, and button_enable checks the saved account straight away;
     * e.g. a saved 10-digit FreeFire ID enables sending at once. Otherwise sending is enabled and
     * the input is hidden. The two text watchers are attached in both cases.
     */
    private void Acc_Req(boolean isAccReq) {
        if (isAccReq) {
            tv_input.setText("Enter " + obj.getString("Acc_Text"));
            playerID.setHint(obj.getString("Acc_Text"));
            sendReq.setEnabled(false);
            tv_input.setVisibility(View.VISIBLE);
            et_input.setVisibility(View.VISIBLE);
            set_elements();
            button_enable(game, savep.getString("acc_" + reward_no, ""));

        } else {

            sendReq.setEnabled(true);
            tv_input.setVisibility(View.GONE);
            et_input.setVisibility(View.GONE);

        }

        // Each edit re-runs the game's rule on the new text, so the button follows the field as it
        // is typed.
        playerID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                button_enable(game, s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Zone edits apply the Mobile Legend rule: ID of 9–10 and zone of 4–5 characters, both
        // matching the phone pattern; e.g. "123456789" with "123" stays disabled and becomes
        // enabled at "1234".
        zoneId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sendReq.setEnabled(playerID.getText().toString().length() >= 9 && playerID.getText().toString().length() <= 10 && Patterns.PHONE.matcher(playerID.getText().toString()).matches() && s.length() >= 4 && s.length() <= 5 && Patterns.PHONE.matcher(s.toString()).matches());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void button_enable(String game, CharSequence s) {

        switch (game) {
            case "FreeFire":
                sendReq.setEnabled(s.length() >= 9 && s.length() <= 11 && Patterns.PHONE.matcher(playerID.getText().toString()).matches());
                break;
            case "8 Ball Cash":
                sendReq.setEnabled(s.length() == 10 && Patterns.PHONE.matcher(playerID.getText().toString()).matches());
                break;
            case "Mobile Legend":
                // Both fields must pass here, so a valid ID alone does not enable sending until
                // the zone has 4–5 characters.
                sendReq.setEnabled(s.length() >= 9 && s.length() <= 10 && Patterns.PHONE.matcher(playerID.getText().toString()).matches() && zoneId.getText().toString().length() >= 4 && zoneId.getText().toString().length() <= 5 && Patterns.PHONE.matcher(zoneId.getText().toString()).matches());
                break;
            case "BGMI":
                sendReq.setEnabled(s.length() >= 10 && s.length() <= 11 && Patterns.PHONE.matcher(playerID.getText().toString()).matches());
                break;
            case "PUBG":
                sendReq.setEnabled(s.length() >= 9 && s.length() <= 11 && Patterns.PHONE.matcher(playerID.getText().toString()).matches());
                break;
            case "PayPal":
                sendReq.setEnabled(s.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(playerID.getText().toString()).matches());
                break;
            case "Paytm":
                sendReq.setEnabled(s.length() == 10 && Patterns.PHONE.matcher(playerID.getText().toString()).matches());
                break;
            case "EasyPaisa":
                sendReq.setEnabled(s.length() == 10 && Patterns.PHONE.matcher(playerID.getText().toString()).matches());
                break;
            case "Jazz":
                sendReq.setEnabled(s.length() == 10 && Patterns.PHONE.matcher(playerID.getText().toString()).matches());
                break;
            case "UPI":
                // UPI only needs more than 3 characters and an "@", so "ab@x" passes.
                sendReq.setEnabled(s.length() > 3 && playerID.getText().toString().contains("@"));
                break;
            case "OVO":
                sendReq.setEnabled(s.length() >= 8 && s.length() <= 12 && Patterns.PHONE.matcher(playerID.getText().toString()).matches());
                break;
            case "SHOPEE":
                sendReq.setEnabled(s.length() >= 8 && s.length() <= 12 && Patterns.PHONE.matcher(playerID.getText().toString()).matches());
                break;
            case "DANA":
                sendReq.setEnabled(s.length() >= 8 && s.length() <= 12 && Patterns.PHONE.matcher(playerID.getText().toString()).matches());
                break;
            case "Lords Mobile":
                sendReq.setEnabled(s.length() >= 9 && s.length() <= 10 && Patterns.PHONE.matcher(playerID.getText().toString()).matches());
                break;
            case "8 Ball":
                sendReq.setEnabled(s.length() == 10 && Patterns.PHONE.matcher(playerID.getText().toString()).matches());
                break;
            case "GOPAY":
                sendReq.setEnabled(s.length() >= 8 && s.length() <= 12 && Patterns.PHONE.matcher(playerID.getText().toString()).matches());
                break;
            default:
                sendReq.setEnabled(s.length() > 0);
                break;
        }
    }

    /**
     * Sets the field's width in ems and the keyboard type for each game; games that are not listed
     * keep the layout's own settings. Only "Mobile Legend" also shows the zone row.
     */
    private void set_elements() {

        switch (game) {
            case "FreeFire":
            case "BGMI":
            case "PUBG":
            case "8 Ball":
            case "8 Ball Cash":
                playerID.setEms(11);
                playerID.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "Lords Mobile":
                playerID.setEms(10);
                playerID.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "Mobile Legend":
                playerID.setMaxEms(10);
                playerID.setInputType(InputType.TYPE_CLASS_NUMBER);
                zoneView.setVisibility(View.VISIBLE);
                break;
            case "Paytm":
            case "Jazz":
            case "EasyPaisa":
                playerID.setEms(10);
                // Wallets that take a phone number get the phone keypad.
                playerID.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case "PayPal":
                playerID.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case "UPI":
                playerID.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }

    }

    /**
     * Static help sheet; its only action is closing.
     */
    public static class BottomSheetHowGiftCard extends BottomSheetDialogFragment {

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.bottom_sheet_how_it_works, container, false);

            View close = view.findViewById(R.id.close);

            close.setOnClickListener(v -> {
                dismiss();
            });

            return view;
        }
    }

    /**
     * Asks the user to confirm before redeeming. The account is passed to the constructor and also
     * kept in saved state, because the framework rebuilds fragments after a configuration change
     * using the no-argument constructor.
     */
    public static class BottomSheetConfirmReward extends BottomSheetDialogFragment {

        TextView mobileTV, rules2;
        String mobile;

        public BottomSheetConfirmReward() {
        }

        public BottomSheetConfirmReward(String mobile) {
            this.mobile = mobile;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) mobile = savedInstanceState.getString("mobile");
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("mobile", mobile);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.bottom_sheet_confirm_reward, container, false);

            mobileTV = view.findViewById(R.id.textView76);
            rules2 = view.findViewById(R.id.textView80);

            // Without an account requirement, the reward name is shown in place of an account and
            // the second rule text is hidden.
            if (!((RedeemActivity) getActivity()).isAccReq) {
                rules2.setVisibility(View.GONE);
                mobileTV.setText(((RedeemActivity) getActivity()).rname);
            } else
                mobileTV.setText(mobile);

            View close = view.findViewById(R.id.close);
            View signInBtn = view.findViewById(R.id.signin_btn);

            close.setOnClickListener(v -> {
                dismiss();
            });

            // Starts the redeem in the activity and then closes this sheet; the activity's
            // progress dialog covers the wait.
            signInBtn.setOnClickListener(v -> {
                ((RedeemActivity) getActivity()).submit_redeem();
                dismiss();
            });

            return view;
        }
    }

    /**
     * Shown after a successful redeem, and not cancelable; e.g. the title "100 Diamonds" gives
     * "100 Diamonds\nwill be send within 48 hours.". Both buttons open RewardHistoryActivity and
     * close this screen, but only the close icon adds the extra "typ" = "reward".
     */
    public static class BottomSheetRedeemSuccess extends BottomSheetDialogFragment {

        TextView tv_msg, tv_title;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.bottom_sheet_redeem_success, container, false);

            tv_title = view.findViewById(R.id.textView56);
            tv_msg = view.findViewById(R.id.textView57);
            tv_msg.setText(((RedeemActivity) getActivity()).tv_title.getText() + "\nwill be send within 48 hours.");
            tv_title.setText("Request Submitted");

            view.findViewById(R.id.close).setOnClickListener(v -> {
                startActivity(new Intent(getActivity(), RewardHistoryActivity.class).putExtra("typ", "reward"));
                getActivity().finish();
            });

            view.findViewById(R.id.close_btn).setOnClickListener(v -> {
                startActivity(new Intent(getActivity(), RewardHistoryActivity.class));
                getActivity().finish();
            });

            return view;
        }
    }

    /**
     * Tells how many coins the reward costs, e.g. 500 gives "You need total 500"; the amount is
     * kept across recreation like the other sheets' arguments.
     */
    public static class BottomSheetInsufficient extends BottomSheetDialogFragment {

        int req_coin;
        View okay;
        ImageView close;

        public BottomSheetInsufficient() {
        }

        public BottomSheetInsufficient(int r) {
            req_coin = r;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) req_coin = savedInstanceState.getInt("req_coin");
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt("req_coin", req_coin);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.bottom_sheet_insufficient_coins, container, false);

            TextView msgTV = view.findViewById(R.id.textView57);
            TextView subTV = view.findViewById(R.id.textView82);

            msgTV.setText("You need total " + req_coin);
            subTV.setText("");
            close = view.findViewById(R.id.close);
            okay = view.findViewById(R.id.close_btn);

            close.setOnClickListener(v -> {
                dismiss();
            });

            okay.setOnClickListener(v -> {
                dismiss();
            });

            return view;

        }
    }

    /**
     * Takes a 4-character code and checks it with "verify_otp_redeem". otp_id is the second
     * element of send_otp's "send" reply, and mobile is kept so that a resend goes to the same
     * number.
     */
    public static class BottomSheetVerifyOTP extends BottomSheetDialogFragment {

        PinView pinView;
        CircularProgressIndicator progressIndicator;
        TextView incorrectOTP, resendOTP;
        View nextBtn;
        String mobile, otp_id;

        /**
         * Milliseconds left before resending is allowed; the background thread takes 1000 off each
         * second, so 60000 lasts 60 ticks.
         */
        int resendTimer = 60000;

        public BottomSheetVerifyOTP() {

        }

        public BottomSheetVerifyOTP(String mobile, String otp_id) {
            this.mobile = mobile;
            this.otp_id = otp_id;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setStyle(STYLE_NORMAL, R.style.DialogStyle);
            if (savedInstanceState != null) {
                mobile = savedInstanceState.getString("mobile");
                otp_id = savedInstanceState.getString("otp_id");
            }
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("mobile", mobile);
            outState.putString("otp_id", otp_id);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.bottom_sheet_verify_otp, container, false);

            pinView = v.findViewById(R.id.pinView);
            progressIndicator = v.findViewById(R.id.progress_indicator);
            incorrectOTP = v.findViewById(R.id.incorrect_otp_tv);
            resendOTP = v.findViewById(R.id.resend_tv);

            nextBtn = v.findViewById(R.id.next_btn);

            v.findViewById(R.id.close).setOnClickListener(v1 -> {
                dismiss();
            });
            nextBtn.setOnClickListener(v1 -> {
                startVerifyingPin();
            });

            pinView = v.findViewById(R.id.pinView);
            progressIndicator = v.findViewById(R.id.progress_indicator);
            incorrectOTP = v.findViewById(R.id.incorrect_otp_tv);
            resendOTP = v.findViewById(R.id.resend_tv);

            incorrectOTP.setVisibility(View.INVISIBLE);
            progressIndicator.setVisibility(View.INVISIBLE);

            // Stays disabled until the PIN holds 4 characters.
            nextBtn.setEnabled(false);

            pinView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // A full 4-character code enables "next"; any shorter text resets the error
                    // state and shows the resend label again.
                    if (charSequence.length() == 4) {
                        InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // hide the keyboard once the full code is entered
                        if (inputMethodManager.isAcceptingText() && pinView.getWindowToken() != null) {
                            inputMethodManager.hideSoftInputFromWindow(pinView.getWindowToken(), 0);
                        }
                        nextBtn.setEnabled(true);
                    } else {
                        nextBtn.setEnabled(false);
                        resendOTP.setVisibility(View.VISIBLE);
                        incorrectOTP.setVisibility(View.INVISIBLE);
                        pinView.setLineColor(getResources().getColor(R.color.border));
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Ignored until the countdown reaches zero; send_otp then asks for a new code and, on
            // "send", opens a new verify sheet.
            resendOTP.setOnClickListener(v1 -> {
                if (resendTimer <= 0)
                    ((RedeemActivity) getActivity()).send_otp(mobile);
            });

            resendTimerBegin();

            return v;
        }

        /**
         * Runs the countdown off the main thread and posts each label change back to it; e.g.
         * after the first second it shows "Resend in 00:59". When the loop ends, the label turns
         * into the "Resend code" prompt.
         */
        private void resendTimerBegin() {
            new Thread(() -> {
                while (resendTimer > 0) {

                    try {
                        Thread.sleep(1000);
                        resendTimer -= 1000;

                        // Label updates are posted only while the sheet is attached, so a
                        // dismissed sheet stops changing views while the thread counts on.
                        if ((RedeemActivity) getActivity() != null && isAdded()) {
                            requireActivity().runOnUiThread(() -> {
                                try {
                                    resendOTP.setText("Didn't get code? Resend in 00:" + resendTimer / 1000);
                                } catch (Exception ignored) {
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                }

                if (getActivity() != null && isAdded()) requireActivity().runOnUiThread(() ->
                        resendOTP.setText(Html.fromHtml("Didn't get code? <b> <span style=\"color:#5B89FF\"> Resend code</span></b>")));

            }).start();
        }

        //=========================================================================================
        //  method to verify code from user
        //=========================================================================================
        private void startVerifyingPin() {

            // make  progress visible
            progressIndicator.setVisibility(View.VISIBLE);
            // Hides resend and disables "next" so the same code cannot be sent again while the
            // check runs.
            resendOTP.setVisibility(View.INVISIBLE);
            nextBtn.setEnabled(false);

            Map<String, String> params = new HashMap<>();
            params.put("id", otp_id);
            params.put("otp", pinView.getText().toString());
            ParseCloud.callFunctionInBackground("verify_otp_redeem", params, new FunctionCallback<ArrayList<String>>() {
                @Override
                public void done(ArrayList<String> ret, ParseException e) {
                    // A sheet closed while the request ran is left as it is.
                    if (getActivity() == null) return;
                    if (e == null) {
                        // On "verified" the flag is saved, the redeem is retried in the activity
                        // and the sheet closes; on "wrong" the user may edit and try again.
                        if (ret.get(0).equals("verified")) {
                            ((RedeemActivity) getActivity()).editor.putBoolean("Redeem_Verify", true).commit();
                            ((RedeemActivity) getActivity()).submit_redeem();
                            dismiss();
                        } else if (ret.get(0).equals("wrong")) {
                            nextBtn.setEnabled(true);
                            incorrectOTP.setVisibility(View.VISIBLE);
                            pinView.setLineColor(getResources().getColor(R.color.error));
                        }
                    } else {
                        // Reports the error through Utils.bug with the stored "objectid", or the
                        // device's ANDROID_ID when none is stored, then closes the sheet.
                        nextBtn.setEnabled(false);
                        Utils.bug("" + ((RedeemActivity) getActivity()).savep.getString("objectid", "" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID)), "verify_umber", "" + e.getMessage());
                        Toast.makeText(getActivity(), "some issue...", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                }
            });
        }

    }

    /**
     * Collects the phone number to verify, with the country picker set to India by default.
     * send_otp receives the full international number built from the two inputs.
     */
    public static class BottomSheetVerifyMobile extends BottomSheetDialogFragment {

        EditText mobileET;
        View next_btn;
        CountryCodePicker countryCodePicker;
        String mobile;

        public BottomSheetVerifyMobile() {

        }

        public BottomSheetVerifyMobile(String mobile) {
            this.mobile = mobile;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setStyle(STYLE_NORMAL, R.style.DialogStyle);
            if (savedInstanceState != null) mobile = savedInstanceState.getString("mobile");
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("mobile", mobile);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.bottom_sheet_verify_mobile, container, false);

            mobileET = v.findViewById(R.id.mobile_number_edittext);
            next_btn = v.findViewById(R.id.next_btn);
            next_btn.setEnabled(false);
            countryCodePicker = v.findViewById(R.id.country_code_picker);
            countryCodePicker.setDefaultCountryUsingNameCode("IN");
            countryCodePicker.resetToDefaultCountry();

            mobileET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // More than 5 characters enables "next", e.g. a 6-digit number.
                    next_btn.setEnabled(charSequence.length() > 5);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            //paytm
            if ("Paytm".equals(((RedeemActivity) getActivity()).game)) {
                next_btn.setEnabled(true);
                mobileET.setText(mobile);
            }

            v.findViewById(R.id.close).setOnClickListener(v1 -> {
                dismiss();
            });

            // Prefixes the picker's selected country code with a plus, e.g. "91" and "9876543210"
            // give "+919876543210".
            v.findViewById(R.id.next_btn).setOnClickListener(v2 -> {
                ((RedeemActivity) getActivity()).send_otp("+" + countryCodePicker.getSelectedCountryCode() + mobileET.getText().toString());
                dismiss();
            });

            return v;
        }
    }

    /**
     * Keeps the built account so onCreate can restore it after the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("user_playerid", user_playerid);
    }

    /**
     * Asks "send_otp_redeem" to text a code to the number. The first element of the reply is a
     * status: "send" opens the non-cancelable OTP sheet with the id from the second element,
     * "verified" skips straight to submit_redeem, and "taken", "mismatch" or "limit" show a
     * warning. Any other status only closes the progress dialog.
     */
    public void send_otp(String mobile) {
        pro.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);

        ParseCloud.callFunctionInBackground("send_otp_redeem", params, new FunctionCallback<ArrayList<String>>() {
            @Override
            public void done(ArrayList<String> ret, ParseException e) {
                // A screen turned while the request ran is gone; its new one shows no answer.
                if (isDestroyed()) return;
                pro.dismiss();
                if (e == null) {
                    if (ret.get(0).equals("send")) {
                        BottomSheetVerifyOTP verifyOTP = new BottomSheetVerifyOTP(mobile, ret.get(1).toString());
                        verifyOTP.setCancelable(false);
                        verifyOTP.show(getSupportFragmentManager(), "BottomSheetVerifyOTP");
                    } else if (ret.get(0).equals("verified")) {
                        submit_redeem();
                    } else if (ret.get(0).equals("taken")) {
                        show_error("Already Taken!", "This phone number is already registered with other user, please try different number.");
                    } else if (ret.get(0).equals("mismatch")) {
                        show_error("Number Invalid!", "This phone number cannot use with your account.");
                    } else if (ret.get(0).equals("limit")) {
                        show_error("Limit Reached!", "You reached maximum attempt, try again after 24 hours!");
                    }
                } else {
                    pro.dismiss();
                    // Same error report as in the OTP sheet, but tagged from the activity,
                    // followed by a short toast.
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "verify_umber", "" + e.getMessage());
                    Toast.makeText(RedeemActivity.this, "some issue...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens the shared warning sheet with the given title and message.
     */
    private void show_error(String t, String m) {
        BottomSheetWarning bottomSheetWarning = new BottomSheetWarning(t, m);
        bottomSheetWarning.show(getSupportFragmentManager(), "BottomSheetWarning");
    }

    /**
     * Calls "redeem_gift" with the reward number, the fixed "app" value and, when required, the
     * account, then branches on the first element of the reply. It is reached from the confirm
     * sheet, from a verified OTP, or from send_otp when the number is already verified.
     */
    private void submit_redeem() {
        pro.show();
        Map<String, String> params = new HashMap<>();
        params.put("rno", reward_no);
        params.put("app", "232");

        // The account is sent only for rewards that require one. user_playerid is set when the
        // send button is pressed, and kept across a turn of the screen.
        if (isAccReq)
            params.put("account", user_playerid);

        ParseCloud.callFunctionInBackground("redeem_gift", params, new FunctionCallback<ArrayList>() {
            @Override
            public void done(ArrayList ret, ParseException e) {
                if (isDestroyed()) return;
                if (e == null) {
                    pro.dismiss();
                    if (ret.get(0).equals("success")) {

                        // Saves only the ID field's text for this reward, so a Mobile Legend entry
                        // is stored without its zone part, e.g. "123456789" rather than
                        // "123456789(1234)".
                        editor.putString("acc_" + getIntent().getExtras().getString("rno"), playerID.getText().toString()).apply();

                        // While the "liveq" preference is false the balance is updated here, e.g.
                        // 1200 coins and a price of 500 leave 700, and the redeem count goes up by
                        // one.
                        if (!savep.getBoolean("liveq", false))
                            editor.putInt("coin", savep.getInt("coin", 0) - req_coins).putInt("redeem", savep.getInt("redeem", 0) + 1).apply();
                        BottomSheetRedeemSuccess redeemSuccess = new BottomSheetRedeemSuccess();
                        redeemSuccess.setCancelable(false);
                        redeemSuccess.show(getSupportFragmentManager(), "BottomSheetRedeemSuccess");
                    } else if (ret.get(0).equals("block")) {
                        BottomSheetWarning bottomSheetWarning = new BottomSheetWarning("Access Denied!", "Your account is blocked. Contact support team for more help");
                        bottomSheetWarning.show(getSupportFragmentManager(), "BottomSheetWarning");
                    } else if (ret.get(0).equals("daily_limit")) {
                        BottomSheetWarning bottomSheetWarning = new BottomSheetWarning("Limit Exceeded!", "Only one redeem per day allowed, try again tomorrow.");
                        bottomSheetWarning.show(getSupportFragmentManager(), "BottomSheetWarning");
                    } else if (ret.get(0).equals("less")) {
                        BottomSheetInsufficient coin = new BottomSheetInsufficient(req_coins);
                        coin.show(getSupportFragmentManager(), "BottomSheetInsufficient");
                    } else if (ret.get(0).equals("acc")) {
                        BottomSheetWarning bottomSheetWarning = new BottomSheetWarning("Already in use!", "This " + tv_input.getText() + " used with another account." + " Only one " + tv_input.getText() + " allowed per account.");
                        bottomSheetWarning.show(getSupportFragmentManager(), "BottomSheetWarning");
                    } else if (ret.get(0).equals("redeem_verify")) {
                        BottomSheetVerifyMobile mobile = new BottomSheetVerifyMobile(playerID.getText().toString());
                        mobile.setCancelable(false);
                        mobile.show(getSupportFragmentManager(), "BottomSheetVerifyMobile");
                    } else
                        Toast.makeText(RedeemActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                } else {
                    // The error report is tagged "redeem" here, unlike the tag used by the OTP
                    // calls.
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "redeem", "" + e.getMessage());
                    pro.dismiss();
                    Toast.makeText(RedeemActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Generic title-and-message sheet; both close controls dismiss it, and title and message
     * survive recreation through saved state.
     */
    public static class BottomSheetWarning extends BottomSheetDialogFragment {
        ImageView close;
        View closeBtn;
        TextView tv_msg, tv_title;
        String title, msg;

        public BottomSheetWarning() {
        }

        public BottomSheetWarning(String t, String m) {
            msg = m;
            title = t;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                title = savedInstanceState.getString("title");
                msg = savedInstanceState.getString("msg");
            }
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("title", title);
            outState.putString("msg", msg);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.bottom_sheet_warning, container, false);

            close = view.findViewById(R.id.close);
            closeBtn = view.findViewById(R.id.close_btn);
            tv_msg = view.findViewById(R.id.textView57);
            tv_title = view.findViewById(R.id.textView56);

            tv_title.setText(title);
            tv_msg.setText(msg);

            close.setOnClickListener(v -> dismiss());
            closeBtn.setOnClickListener(v -> dismiss());

            return view;
        }
    }

}
