package com.albelor.gamer.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.albelor.gamer.Fragment.FragmentReferals;
import com.albelor.gamer.R;

/** Friends who joined with my code: the Referrals page (FragmentReferals) on a screen of its own. */
public class MyRef extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ref);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("My Referrals");
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_view, new FragmentReferals()).commit();
    }
}
