package com.albelor.gamer.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.albelor.gamer.R;

/** First-run onboarding: Get Started marks the first run done (pref "first") and returns to Login. */
public class Walk_Through extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_through);
        findViewById(R.id.walk_through_start).setOnClickListener(v -> {
            getSharedPreferences("WF", MODE_PRIVATE).edit().putBoolean("first", false).commit();
            startActivity(new Intent(Walk_Through.this, Login.class));
            finish();
        });
    }
}
