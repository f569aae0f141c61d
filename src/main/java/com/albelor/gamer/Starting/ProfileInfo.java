package com.albelor.gamer.Starting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.albelor.gamer.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

/**
 * New-user profile form of the phone login: name, birth year and gender, handed back to
 * PhoneLoginActivity (username, gender, bdate) with the verification type it was started with.
 */
public class ProfileInfo extends AppCompatActivity {
    private TextInputLayout name, year;
    private AutoCompleteTextView gender;
    private Button doneBTN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_info);
        gender = findViewById(R.id.info_gender_auto);
        name = findViewById(R.id.info_name);
        year = findViewById(R.id.info_birthyear);
        doneBTN = findViewById(R.id.info_done_btn);

        gender.setText("Select");
        gender.setAdapter(new ArrayAdapter<>(this, R.layout.list_item_gender, Arrays.asList("Male", "Female", "Others")));
        gender.setOnItemClickListener((parent, view, position, id) -> buttonEligibility());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                buttonEligibility();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        name.getEditText().addTextChangedListener(watcher);
        year.getEditText().addTextChangedListener(watcher);
        buttonEligibility();

        doneBTN.setOnClickListener(view -> {
            setResult(RESULT_OK, new Intent()
                    .putExtra("username", name.getEditText().getText().toString().trim())
                    .putExtra("gender", gender.getText().toString())
                    .putExtra("bdate", year.getEditText().getText().toString())
                    .putExtra("type", getIntent().getStringExtra("type")));
            finish();
        });
    }

    private void buttonEligibility() {
        int length = name.getEditText().getText().toString().trim().length();
        doneBTN.setEnabled(length > 3 && length < 128 && !gender.getText().toString().equals("Select")
                && year.getEditText().getText().length() == 4);
    }
}
