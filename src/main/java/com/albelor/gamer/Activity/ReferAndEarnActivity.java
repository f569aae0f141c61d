/*
 * Hosts a three-page refer-and-earn screen: a ViewPager2 backed by FragmentAdapter and kept in
 * step with a TabLayout in both directions. The toolbar's navigation button closes the activity.
 * The "type" extra is read once and handed to the first page.
 */
package com.albelor.gamer.Activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.albelor.gamer.Fragment.FragmentFAQs;
import com.albelor.gamer.Fragment.FragmentInvite;
import com.albelor.gamer.Fragment.FragmentReferals;
import com.albelor.gamer.R;

public class ReferAndEarnActivity extends AppCompatActivity {

    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager2 viewPager2;
    FragmentAdapter adapter;

    /**
     * Value of the "type" intent extra, which may be null; it is passed only to FragmentInvite.
     */
    String share_from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_earn);

        share_from = getIntent().getStringExtra("type");

        initComponent();
        initClick();

    }

    private void initComponent() {
        toolbar = findViewById(R.id.topAppBar);
        tabLayout = findViewById(R.id.whatsapp_status_tabs);
        viewPager2 = findViewById(R.id.viewpager);

        FragmentManager fm = getSupportFragmentManager();
        adapter = new FragmentAdapter(fm, getLifecycle());
        viewPager2.setAdapter(adapter);

    }

    private void initClick() {
        toolbar.setNavigationOnClickListener(v -> finish());

        //TAB CHANGE
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager2.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //SLIDE
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        });
    }

    /**
     * Position 1 gives FragmentReferals and position 2 gives FragmentFAQs; every other position
     * gives FragmentInvite. getItemCount fixes the page count at 3. createFragment builds a new
     * instance on every call.
     */
    public class FragmentAdapter extends FragmentStateAdapter {
        public FragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (position == 1) {
                return new FragmentReferals();
            } else if (position == 2) {
                return new FragmentFAQs();
            } else {
                return new FragmentInvite(share_from);
            }
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

}
