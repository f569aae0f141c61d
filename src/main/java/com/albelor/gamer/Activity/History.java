package com.albelor.gamer.Activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.albelor.gamer.Fragment.Fragment_History;
import com.albelor.gamer.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/** The user's redeem requests (Gift) and coin ledger (Coin_History); extra typ "reward" opens Gift. */
public class History extends AppCompatActivity {
    private static final String[] TYPES = {"Gift", "Coin_History"};
    private static final String[] TITLES = {"Rewards", "Coins"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        ViewPager2 pager = findViewById(R.id.viewpager2);
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return new Fragment_History(TYPES[position]);
            }

            @Override
            public int getItemCount() {
                return TYPES.length;
            }
        });
        TabLayout tabs = findViewById(R.id.tabLayout);
        new TabLayoutMediator(tabs, pager, (tab, position) -> tab.setText(TITLES[position])).attach();
        pager.setCurrentItem("reward".equals(getIntent().getStringExtra("typ")) ? 0 : 1, false);
    }
}
