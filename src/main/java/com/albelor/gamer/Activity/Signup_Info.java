/*
 * Collects a display name, birth year and gender, and enables the done button only while those
 * inputs pass the checks in buttonEligibility. Pressing it sends them to the Parse cloud function
 * "otp_signup", along with the id and otp extras from the launching intent and this device's
 * Android ID. A "success" reply hands a token back to the starting activity with result code 100
 * and closes this screen; the other known status strings show a non-cancelable alert and leave the
 * form open. A Parse error of "Invalid session token" logs the user out and clears the shared
 * preferences; any other error is reported through Utils.bug, shown as a toast and closes the
 * activity.
 */
package com.albelor.gamer.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Signup_Info extends AppCompatActivity {
    /**
     * Both are TextInputLayout wrappers, so their text is always read through getEditText().
     */
    TextInputLayout name,year;
    AutoCompleteTextView gender;
    Button doneBTN;
    SharedPreferences savep;
    /**
     * The editor is only used to wipe every stored preference when the server rejects the session
     * token.
     */
    SharedPreferences.Editor editor;
    /**
     * Built as non-cancelable in onCreate so the form cannot be touched while the cloud call is
     * running; the callback dismisses it before handling any result.
     */
    ProgressDialog pro;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_info);
        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();
        pro = new ProgressDialog(this);
        pro.setMessage("Please wait...");
        pro.setCancelable(false);
        pro.setCanceledOnTouchOutside(false);
        // Three fixed choices feed the drop-down; the field itself starts on the placeholder
        // "Select", which counts as no choice.
        List<String> gender_collection = new ArrayList<>();
        gender_collection.add("Male");
        gender_collection.add("Female");
        gender_collection.add("Others");
        gender = (AutoCompleteTextView) findViewById(R.id.info_gender_auto);
        name = (TextInputLayout) findViewById(R.id.info_name);
        year = (TextInputLayout) findViewById(R.id.info_birthyear);
        doneBTN = (Button) findViewById(R.id.info_done_btn);
        // This placeholder must match the string compared in buttonEligibility, or the button
        // could enable before a gender is picked.
        gender.setText("Select");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item_gender, gender_collection);
        gender.setAdapter(adapter);
        // Re-check the button once a gender has been picked
        gender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                buttonEligibility();
            }
        });

        // Re-running the check on every keystroke keeps the button state in step with the current
        // name; the year field below does the same.
        name.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                buttonEligibility();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        year.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                buttonEligibility();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        doneBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arguments go in the order name, year, gender, matching signup(s, s1, s2), where
                // s1 is the birth year and s2 the gender.
                signup(name.getEditText().getText().toString(),year.getEditText().getText().toString(),gender.getText().toString());
            }
        });
    }

    /**
     * Builds the parameter map and calls "otp_signup" in the background; the reply is a list whose
     * first element is a status string and whose later elements depend on that status.
     */
    private void signup(String s, String s1, String s2) {
        pro.show();
        Map<String, Object> params = new HashMap<String, Object>();
        // The id and otp values come from extras the launching activity put on the intent.
        params.put("id", getIntent().getStringExtra("id"));
        params.put("otp", getIntent().getStringExtra("otp"));
        params.put("debug", false);
        params.put("device", ""+getdevice());
        params.put("name", s);
        params.put("gender", s2);
        params.put("bdate", s1);
        params.put("version", "95");
            // The callback runs after the server replies, so the progress dialog stays up until
            // then.
            ParseCloud.callFunctionInBackground("otp_signup", params, new FunctionCallback<ArrayList>() {
                @Override
                public void done(ArrayList arrayList, ParseException e) {
                    pro.dismiss();
                    if (e == null) {
                        // Statuses are compared in order; a status matching none of the branches
                        // only dismisses the dialog and leaves the form as it was.
                        if (arrayList.get(0).equals("success")) {
                            Intent intent = new Intent();
                            intent.putExtra("status", "login");
                            // The token is the second list element, turned into a string by
                            // concatenation.
                            intent.putExtra("token", arrayList.get(1) + "");
                            setResult(100, intent);
                            finish();

                        } else if (arrayList.get(0).equals("num_taken")) {
                            // Each alert has an OK button with an empty handler, so pressing it
                            // just closes the dialog; setCancelable(false) stops the back key from
                            // closing it.
                            AlertDialog dialog = new AlertDialog.Builder(Signup_Info.this)
                                    .setTitle("Already in use!")
                                    .setMessage("This phone number is registered with different account.")
                                    .setCancelable(false)
                                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    })
                                    .create();
                            dialog.show();
                        } else if (arrayList.get(0).equals("no_country")) {
                            AlertDialog dialog = new AlertDialog.Builder(Signup_Info.this)
                                    .setTitle("Access denied!")
                                    .setMessage("App is not currently available in your country.")
                                    .setCancelable(false)
                                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    })
                                    .create();
                            dialog.show();
                        } else if (arrayList.get(0).equals("invalid_device")) {
                            AlertDialog dialog = new AlertDialog.Builder(Signup_Info.this)
                                    .setTitle("Signup fail!!!")
                                    .setMessage("You cannot use this device")
                                    .setCancelable(false)
                                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    })
                                    .create();
                            dialog.show();

                        } else if (arrayList.get(0).equals("taken_device")) {
                            // This status expects at least three elements, with the second and
                            // third inserted into the message, for example "This device is
                            // registered with X(Y)  account."
                            AlertDialog dialog = new AlertDialog.Builder(Signup_Info.this)
                                    .setTitle("Signup fail!!!")
                                    .setMessage("This device is " +"registered with " + arrayList.get(1) + "("+arrayList.get(2)+")"+"  account. Login in with same account.")
                                    .setCancelable(false)
                                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    })
                                    .create();
                            dialog.show();
                        } else if (arrayList.get(0).equals("mismatch")) {
                            AlertDialog dialog = new AlertDialog.Builder(Signup_Info.this)
                                    .setTitle("Signup fail!!!")
                                    .setMessage("This number cannot use at this time.")
                                    .setCancelable(false)
                                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    })
                                    .create();
                            dialog.show();
                        }
                    } else {
                        // The message is compared exactly; after logging out and clearing
                        // preferences the activity stays open with no message shown.
                        if (e.getMessage().equals("Invalid session token")) {
                            ParseUser.logOut();
                            editor.clear().commit();
                        } else {
                            // The id passed to Utils.bug is the stored "objectid" or, when none is
                            // stored, the Android ID, followed by a fixed tag and the error
                            // message.
                            Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)),"trucaller_login_getdata", e.getMessage() + "");

                            Utils.ShowToast(Signup_Info.this, "Server down! try again later");
                            finish();
                        }

                    }
                }
            });

    }

    /**
     * Enables the button only when the name has 4 to 127 characters, a gender other than "Select"
     * is shown and the year has exactly 4 characters. For example "Sam" (3 characters) keeps it
     * disabled, while "Samy" with year "1999" and gender "Male" enables it.
     */
    private void buttonEligibility() {
        if(name.getEditText().getText().length()<128 && name.getEditText().getText().length()>3 && !gender.getText().toString().equals("Select") && year.getEditText().getText().length()==4) {
            doneBTN.setEnabled(true);
        }else {
            doneBTN.setEnabled(false);
        }
    }
    /**
     * Concatenating with "" makes the result a string even when the Android ID is null, in which
     * case it becomes "null".
     */
    private String getdevice(){
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)+"";
    }
}
