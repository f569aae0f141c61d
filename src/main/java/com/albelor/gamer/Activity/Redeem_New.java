/*
 * Shows a redeem screen for one reward described by intent extras. It checks the account the user
 * types for that reward, asks for confirmation and files a redeem request. onCreate reads the
 * extras "name", "amount", "pid", "coin", "logo" and "gift" to pick the notes, hint and input
 * type. The submit click runs a check for that reward and calls start_request_2, which checks the
 * stored coin balance and shows a confirmation dialog whose Submit button calls submit_redeem.
 * submit_redeem saves a "Gift" ParseObject in the background; on success it deducts coins in the
 * "WF" preferences and opens History, and on failure it maps the exception message to a message or
 * screen.
 */
package com.albelor.gamer.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Redeem_New extends AppCompatActivity {

    private EditText emailaddress;
    private LinearLayout submitreq;
    private ImageView backbtn;
    private ImageView logo;
    private TextView name;
    private TextView pts;
    private TextView rewardamount;
    private TextView note1;
    private TextView note2;
    /**
     * Sent as the "app" field of every saved Gift object.
     */
    private String app_version ="95";

    public static final Pattern VALID_EMAIL_ADDRESS_REGEX =
            Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
    /**
     * Title shown on screen and in every dialog. It is built once in onCreate from the "amount"
     * and "name" extras, in an order that depends on the reward.
     */
    private String reward_name;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    /**
     * Cost of this reward, taken from the "coin" extra. It is compared with, and subtracted from,
     * the balance stored under "coin" in the preferences.
     */
    private int coins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redeem);

        // Created before any listener is set because every failed check calls pro.dismiss(),
        // including before the dialog has been shown.
        pro = new ProgressDialog(this);
        pro.setMessage("Please wait...");
        pro.setCancelable(false);
        pro.setCanceledOnTouchOutside(false);

        // "WF" holds the coin balance, the redeem count, the country, the objectid, the "liveq"
        // flag and the last account used for each gift. editor is the single writer for this
        // screen.
        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();

        rewardamount = findViewById(R.id.rewardamount);
        emailaddress = findViewById(R.id.emailaddress);
        submitreq = findViewById(R.id.submitrequest);
        backbtn = findViewById(R.id.backbtn);
        pts = findViewById(R.id.coins);
        logo = findViewById(R.id.img_logo);
        name = findViewById(R.id.tv_name);
        note1 = findViewById(R.id.tv_note1);
        note2 = findViewById(R.id.tv_note2);

        // Prefills the field with the account last submitted successfully for this gift, stored
        // under "acc_" plus the "gift" extra, or with an empty string when none is saved.
        // getExtras() is used without a null check throughout, so the activity needs its extras to
        // start.
        emailaddress.setText("" + savep.getString("acc_"+getIntent().getExtras().getString("gift"), ""));
        pts.setText(String.valueOf(savep.getInt("coin", 0)));

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The "name" extra selects the branch, and the first matching check wins, so the order of
        // the checks decides which note and input type apply.
        if (getIntent().getExtras().get("name").equals("Paytm Cash")) {
            reward_name = getIntent().getExtras().get("amount") + " " + getIntent().getExtras().get("name");
            note1.setText("Paytm Cash will be send to your Paytm wallet within 48 hours.");
        } else if (getIntent().getExtras().get("name").equals("Google Play") || getIntent().getExtras().get("name").equals("Tokopedia") || getIntent().getExtras().get("name").equals("Amazon") || getIntent().getExtras().get("name").equals("Flipkart") || getIntent().getExtras().get("name").equals("Unipin")) {
            reward_name = getIntent().getExtras().get("amount") + " " + getIntent().getExtras().get("name");
            note1.setText("Redeem Code will be available in your Reward History within 48 hours.");
            note2.setText("Redeem Code will be available in your Reward History within 48 hours.");
            // Hidden because these rewards are submitted with "no_email" and their field is never
            // checked.
            emailaddress.setVisibility(View.GONE);
        } else if (getIntent().getExtras().get("name").equals("PayPal Cash")) {
            reward_name = getIntent().getExtras().get("amount") + " " + getIntent().getExtras().get("name");
            // Switches to plain text so that an email address can be typed. Branches that do not
            // call setInputType keep the layout's input type.
            emailaddress.setInputType(InputType.TYPE_CLASS_TEXT);
            note1.setText("PayPal Cash will be send to your PayPal Account within 48 hours.");
        } else if (getIntent().getExtras().get("name").equals("Google Play")) {
            reward_name = getIntent().getExtras().get("amount") + " " + getIntent().getExtras().get("name");
            emailaddress.setInputType(InputType.TYPE_CLASS_TEXT);
            note1.setText("Google Play Redeem Code will be send to your Email Account within 48 hours.");
        } else if (getIntent().getExtras().get("name").equals("Mobile Legend")) {
            // For these rewards the name comes before the amount: name "X" with amount "100" gives
            // "X 100", while the branches above give "100 X".
            reward_name = getIntent().getExtras().get("name") + " " + getIntent().getExtras().get("amount");
            note1.setText(reward_name + " will be send to your " + getIntent().getExtras().get("name") + " " + getIntent().getExtras().get("pid") + " Account within 48 hours.");
            emailaddress.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            reward_name = getIntent().getExtras().get("name") + " " + getIntent().getExtras().get("amount");
            note1.setText(reward_name + " will be send to your " + getIntent().getExtras().get("name") + " " + getIntent().getExtras().get("pid") + " Account within 48 hours.");
        }

        name.setText(reward_name);

        // getInt returns 0 when the "coin" extra is missing, and a cost of 0 passes any balance
        // check in start_request_2.
        coins = getIntent().getExtras().getInt("coin");
        rewardamount.setText(coins + " COINS");
        // The "logo" extra must be a drawable resource id.
        logo.setImageResource(getIntent().getExtras().getInt("logo"));

        // The "pid" extra labels the kind of account and is reused in the hint, the notes and the
        // dialogs.
        emailaddress.setHint("Enter " + getIntent().getExtras().get("pid"));

        // A second, independent chain that only sets note2, so it can overwrite the note2 text
        // chosen above.
        if (getIntent().getExtras().get("name").equals("Tokopedia")) {
            note2.setText("Redeem voucher at tokopedia.com");
        } else if (getIntent().getExtras().get("name").equals("PUBG")) {
            note2.setText("Make sure your " + getIntent().getExtras().get("pid") + " is valid and active. Note that pubg korean version not supported.");
        } else if (getIntent().getExtras().get("name").equals("Google Play")) {
            // Three stored "country" values get an extra restriction line. Any other value,
            // including the "other" default, gets the plain note.
            if (savep.getString("country","other").equals("Nepal") || savep.getString("country","other").equals("Pakistan") || savep.getString("country","other").equals("Bangladesh")){
                note2.setText("This code only work with India Play Store Account\n\nYou can copy redeem code from Reward History after it available.");
            }else {
                note2.setText("You can copy redeem code from Reward History after it available.");
            }
        } else if (getIntent().getExtras().get("name").equals("CALL OF DUTY")) {
            note2.setText("This topup only work with Garena Call Of Duty Version.");
        } else {
            note2.setText("Make sure your " + getIntent().getExtras().get("pid") + " is valid and active.");
        }

        // Each reward has its own check. A pass calls start_request_2; a failure shows a toast or
        // dialog and leaves the form ready for another try.
        submitreq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getIntent().getExtras().get("name").equals("PayPal Cash")) {
                    // The email reward needs the field to satisfy VALID_EMAIL_ADDRESS_REGEX.
                    if (validate(emailaddress.getText().toString())) {
                        start_request_2("");
                    } else {
                        pro.dismiss();
                        toast("Please enter Valid Email.");
                    }
                } else if (getIntent().getExtras().get("name").equals("Paytm Cash")) {
                    // Needs exactly 10 characters that also match the platform PHONE pattern. For
                    // example, "9876543210" passes, but "+919876543210" (13 characters) fails.
                    if (emailaddress.getText().toString() != null && emailaddress.getText().toString().length() == 10 && android.util.Patterns.PHONE.matcher(emailaddress.getText().toString()).matches()) {
                        start_request_2("");
                    } else {
                        pro.dismiss();
                        toast("Please enter Valid Number.");
                    }
                } else if (getIntent().getExtras().get("name").equals("PUBG")) {
                    // Needs a PHONE-pattern match that is 9 or 10 characters long. An id starting
                    // with 6, such as "612345678", is refused with a dialog, while "512345678"
                    // goes on to confirmation.
                    if (emailaddress.getText().toString() != null && android.util.Patterns.PHONE.matcher(emailaddress.getText().toString()).matches()) {
                        if (emailaddress.getText().toString().length() == 9 || emailaddress.getText().toString().length() == 10) {
                            if (emailaddress.getText().toString().substring(0, 1).equals("6")) {
                                pro.dismiss();
                                new AlertDialog.Builder(Redeem_New.this)
                                        .setTitle("Not Supported").setCancelable(false)
                                        .setMessage("This service is not available for Korean server")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        })
                                        .create().show();
                            } else {
                                start_request_2("");
                            }
                        } else {
                            pro.dismiss();
                            toast("Please enter Valid PlayerId.");
                        }
                    } else {
                        pro.dismiss();
                        toast("Please enter Valid PlayerId.");
                    }
                } else if (getIntent().getExtras().get("name").equals("Mobile Legend")) {
                    // Only checks that "(" and ")" both appear somewhere, as in the sample
                    // "12345678(1234)". Their order and the text between them are not checked.
                    if (emailaddress.getText().toString() != null && emailaddress.getText().toString().contains("(") && emailaddress.getText().toString().contains(")")) {
                        start_request_2("");
                    } else {
                        pro.dismiss();
                        new AlertDialog.Builder(Redeem_New.this)
                                .setTitle("Invalid PlayerId!").setCancelable(false)
                                .setMessage("To find your User ID, click on your avatar in the top left corner of the main game screen. Then go to the \"Basic Info\" tab. Your user ID is shown below your nickname.\n Please input the complete user ID here, e.g. 12345678(1234)")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .create().show();
                    }
                } else if (getIntent().getExtras().get("name").equals("Google Play") || getIntent().getExtras().get("name").equals("Tokopedia") || getIntent().getExtras().get("name").equals("Amazon") || getIntent().getExtras().get("name").equals("Flipkart") || getIntent().getExtras().get("name").equals("Unipin")) {
                    // "no_email" makes start_request_2 leave the account out of the confirmation
                    // text.
                    start_request_2("no_email");
                } else {
                    // Every other reward accepts any input that the platform PHONE pattern
                    // matches.
                    if (emailaddress.getText().toString() != null && android.util.Patterns.PHONE.matcher(emailaddress.getText().toString()).matches()) {
                        start_request_2("");
                    } else {
                        pro.dismiss();
                        toast("Enter valid " + getIntent().getExtras().get("pid"));
                    }
                }
            }
        });
    }

    /**
     * Builds the confirmation text from the reward name, the "pid" label and the typed account,
     * then checks the balance. Only the dialog's Submit button leads to submit_redeem, so nothing
     * is saved without that tap.
     */
    private void start_request_2(String e) {
        String msg = reward_name + " Redeem\n\n" + getIntent().getExtras().get("pid") + ": " + emailaddress.getText().toString() + "\n\n✹ It will take up to 48 hours to transfer\n\n✹ This " + getIntent().getExtras().get("pid") + " can't use with another account";
        // The account line is dropped for rewards that take no account.
        if (e.equals("no_email")) {
            msg = reward_name + " Redeem\n\n✹ It will take up to 48 hours to transfer";
        }
        // This balance check uses only the local preferences. With 500 coins stored and coins =
        // 600, the user gets the insufficient-coins toast and no dialog. The save can still be
        // refused later, for example with "less".
        if (savep.getInt("coin", 0) >= coins) {

            // For this reward the message built above is replaced; a stored country of exactly
            // "Nepal" adds the restriction line.
            if (getIntent().getExtras().get("name").equals("Google Play")) {
                if (savep.getString("country", "other").equals("Nepal")) {
                    msg = reward_name + " Redeem\n\n✹ It will take up to 48 hours to transfer redeem code\n\n" + "This code will only work with Indian Play Store Account.";
                }else{
                    msg = reward_name + " Redeem\n\n✹ It will take up to 48 hours to transfer redeem code\n\n";
                }
            }

            // The second setNegativeButton call replaces the first, so the negative button shown
            // reads "Cancel" and only closes the dialog.
            new android.app.AlertDialog.Builder(this)
                    .setTitle("Confirmation!!!").setCancelable(false)
                    .setMessage(msg)
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton("Submit", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface arg0, int arg1) {
                            submit_redeem();
                        }

                    })

                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                        }

                    }).create().show();

        } else {
            pro.dismiss();
            toast("You don't have sufficient coins to Redeem.");
        }
    }

    ProgressDialog pro;

    /**
     * Disabling the button while the save runs stops a second tap from filing a second Gift. Both
     * callback paths show or dismiss pro and re-enable the button.
     */
    private void submit_redeem(){
        pro.show();
        submitreq.setEnabled(false);

        // One Gift object per request, with "Name" from the "giftname" extra, "Status" "Pending",
        // "OTP" true and the app version.
        ParseObject obj = new ParseObject("Gift");
        obj.put("Name", "" + getIntent().getExtras().get("giftname"));

        obj.put("Status", "Pending");
        obj.put("OTP", true);
        obj.put("app", app_version);

        // For this reward the stored objectid is sent as the account, because its input field is
        // hidden.
        if (getIntent().getExtras().get("name").equals("Google Play")) {
            obj.put("Account", savep.getString("objectid", ""));
        } else {
            obj.put("Account", emailaddress.getText().toString());
        }

        obj.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException ex) {
                if (ex == null) {

                    // Remembers the account under the same "acc_" key that onCreate reads, so the
                    // next visit for this gift is prefilled.
                    editor.putString("acc_"+getIntent().getExtras().getString("gift"),emailaddress.getText().toString()).apply();

                    // When "liveq" is true, the local balance and redeem count are left as they
                    // are. Otherwise coins is subtracted (1200 stored minus 600 leaves 600) and
                    // "redeem" goes up by one.
                    if (!savep.getBoolean("liveq", false)) {
                        editor.putInt("coin", savep.getInt("coin", 0) - coins)
                                .putInt("redeem",savep.getInt("redeem",0)+1).apply();
                    }

                    new AlertDialog.Builder(Redeem_New.this)
                            .setTitle("Request submitted!").setCancelable(false)
                            .setMessage("Request submitted successfully. " + reward_name + " will be send within 48 hours.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Finishing after opening History keeps the back button from
                                    // returning to a form that was already submitted.
                                    startActivity(new Intent(Redeem_New.this, History.class).putExtra("typ", "reward"));
                                    finish();
                                }
                            })
                            .create().show();

                    pro.dismiss();
                    submitreq.setEnabled(true);

                } else {
                    // The save's exception message is matched against fixed codes: "block",
                    // "daily_limit", "less", "acc" and "redeem_verify".
                    if (ex.getMessage().equals("block")) {
                        toast("Your account is blocked");
                    } else if(ex.getMessage().equals("daily_limit")){
                        toast("Only one redeem per day allowed, try again tomorrow");
                    }else if (ex.getMessage().equals("less")) {
                        toast("Inefficient coins!");
                    } else if (ex.getMessage().equals("acc")) {
                        new AlertDialog.Builder(Redeem_New.this)
                                .setTitle("Already Used!").setCancelable(false)
                                .setMessage("This " + getIntent().getExtras().get("pid") + " used with another accounts.")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {}
                                })
                                .create().show();
                    }else if (ex.getMessage().equals("redeem_verify")) {
                        // For the number reward, the typed 10-digit number is passed with "91" in
                        // front; other rewards pass an empty number with "paytm" set to false.
                        if (getIntent().getExtras().get("name").equals("Paytm Cash")){
                            startActivity(new Intent(Redeem_New.this, VerificationPhone.class).putExtra("paytm",true)
                                    .putExtra("number","91" + emailaddress.getText().toString()));
                        }else{
                            startActivity(new Intent(Redeem_New.this, VerificationPhone.class).putExtra("paytm",false)
                                    .putExtra("number",""));
                        }
                     } else {
                        // Unmatched errors go to Utils.bug with the stored objectid (or the device
                        // ANDROID_ID when none is stored), the tag "redeem" and the message.
                        Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "redeem", "" + ex.getMessage());
                        toast("Something went wrong!");
                    }
                    // Runs after every failure code so that the form can be retried.
                    pro.dismiss();
                    submitreq.setEnabled(true);
                }
            }
        });

    }

    /**
     * Uses the same balance check and confirmation as start_request_2. Instead of saving a Gift
     * object, it calls the cloud function "redeem_gift_1" with the reward name and the account,
     * and takes the new balance from the reply.
     */
    private void start_requestdfds() {
        if (savep.getInt("coin", 0) >= coins) {
            new android.app.AlertDialog.Builder(this)
                    .setTitle("Confirmation!!!").setCancelable(false)
                    .setMessage(reward_name + " Redeem\n\n" + getIntent().getExtras().get("pid") + ": " + emailaddress.getText().toString() + "\n\n✹ It will take up to 48 hours to transfer ✹")
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton("Submit", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface arg0, int arg1) {

                            pro.show();
                            submitreq.setEnabled(false);

                            Map<String, String> params = new HashMap<String, String>();
                            params.put("name", reward_name);
                            params.put("id", emailaddress.getText().toString());

                            ParseCloud.callFunctionInBackground("redeem_gift_1", params, new FunctionCallback<ArrayList>() {
                                @Override
                                public void done(ArrayList aList, ParseException e) {
                                    if (e == null) {
                                        pro.dismiss();
                                        submitreq.setEnabled(true);

                                        // The reply list is read by position. Index 0 is a status
                                        // code; on "success", indexes 1 and 2 are the new coin
                                        // balance and redeem count, cast to int and written over
                                        // the stored values.
                                        if (aList.get(0).equals("success")) {
                                            editor.putInt("coin", (int) aList.get(1)).putInt("redeem", (int) aList.get(2)).apply();
                                            new AlertDialog.Builder(Redeem_New.this)
                                                    .setTitle("Request submitted!").setCancelable(false)
                                                    .setMessage("Request submitted successfully. " + reward_name + " will be send within 48 hours.")
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            startActivity(new Intent(Redeem_New.this, History.class).putExtra("typ", "reward"));
                                                            finish();
                                                        }
                                                    })
                                                    .create().show();
                                        } else if (aList.get(0).equals("block")) {
                                            toast("Your account is blocked");
                                        } else if (aList.get(0).equals("daily_limit")) {
                                            toast("Only one redeem per day allowed, try again tomorrow");
                                        } else if (aList.get(0).equals("less")) {
                                            toast("Inefficient coins!");
                                        } else if (aList.get(0).equals("acc")) {
                                            new AlertDialog.Builder(Redeem_New.this)
                                                    .setTitle("Already Used!").setCancelable(false)
                                                    .setMessage("This " + getIntent().getExtras().get("pid") + " used with another account. Only one " + getIntent().getExtras().get("pid") + " allowed per account.\nMail us if you need more help.")
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    })
                                                    .create().show();
                                        } else {
                                            toast("Something went wrong!");
                                        }
                                    } else {
                                        // A non-null error is passed to Utils.bug in the same way
                                        // as in submit_redeem.
                                        Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "redeem", "" + e.getMessage());
                                        pro.dismiss();
                                        submitreq.setEnabled(true);
                                        toast("Something went wrong!");
                                    }
                                }
                            });
                        }

                    })

                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                        }

                    }).create().show();

        } else {
            pro.dismiss();
            toast("You don't have sufficient coins to Redeem.");
        }
    }

    /**
     * Inflates R.layout.custom_toast and shows it as a short toast at the bottom, stretched
     * horizontally with an x offset of 60.
     */
    public void toast(String x){
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast,(ViewGroup) findViewById(R.id.toast_layout_root));

        TextView text = layout.findViewById(R.id.text);
        text.setText(x);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 60, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Uses find(), but because the pattern is anchored with ^ and $, it succeeds only when the
     * whole string matches.
     */
    public static boolean validate(final String hex) {
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(hex);
        return matcher.find();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
