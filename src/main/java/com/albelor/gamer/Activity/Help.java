package com.albelor.gamer.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.albelor.gamer.Helper.CB_Help;
import com.albelor.gamer.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Questions with their answers, handed over as the parallel arrays "que" and "ans"; "name" says whose
 * help it is ("invite", "game").
 */
public class Help extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String name = getIntent().getStringExtra("name");
        getSupportActionBar().setTitle("invite".equals(name) ? "Referral Help" : "game".equals(name) ? "Tournament Help" : "Help");

        ArrayList<String> que = new ArrayList<>(Arrays.asList(getIntent().getStringArrayExtra("que")));
        ArrayList<String> ans = new ArrayList<>(Arrays.asList(getIntent().getStringArrayExtra("ans")));
        ListView list = findViewById(R.id.help_list);
        list.setAdapter(new CB_Help(this, que, ans, true));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
