/*
 * Builds the profile screen from the "WF" preferences: the stored picture, name, user id,
 * formatted coin and ticket counts, and a ten-row menu. populateList fills the menu.
 * ProfileAdapter draws the first six rows with one layout and the last four, which carry
 * subtitles, with another. Each row's click passes its id to openUp, which either starts another
 * activity or forwards a numeric code to MainActivity.click_event, so the fragment must be hosted
 * by MainActivity. Counts are refreshed in onResume as well as when the view is created.
 */
package com.albelor.gamer.Profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.gamer.MainActivity;
import com.albelor.gamer.R;
import com.albelor.gamer.Reward.RewardHistoryActivity;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends Fragment {

    // Options
    final static int PROFILE = 1;
    /**
     * Menu ids that each row passes to openUp; they are not positions, so the list order can
     * change without changing where a row leads.
     */
    final static int ACCOUNT_HISTORY = 2;
    final static int MY_REWARDS = 3;
    final static int PRIVACY_POLICY = 4;
    final static int HELP_FAQ = 5;
    final static int TERMS_CONDITIONS = 6;
    final static int LOGOUT = 7;
    final static int FACEBOOK = 8;
    final static int TELEGRAM = 9;
    final static int INSTAGRAM = 10;
    final static int YOUTUBE = 11;

    // Data
    ProfileAdapter adapter;
    /**
     * Shared by reference with the adapter; the row order here fixes the view types and the corner
     * backgrounds, which are chosen by position.
     */
    List<ProfileModel> list = new ArrayList<>();
    SharedPreferences savep;
    SharedPreferences.Editor editor;

    // Views
    ImageView pic, copy;
    /**
     * The coin and ticket texts are reread from preferences on every resume, so changes made on
     * other screens show when the user returns.
     */
    TextView name, userid, mycoins, myticckets;

    // List
    RecyclerView recyclerView;

    @Override
    public void onResume() {
        super.onResume();
        // updatecoins uses views assigned in onCreateView, which has already run by the time a
        // fragment resumes.
        updatecoins();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        savep = getActivity().getSharedPreferences("WF", 0);
        editor = savep.edit();

        // Recyclerview
        recyclerView = view.findViewById(R.id.recyclerView);

        // Views
        pic = view.findViewById(R.id.li_survey_offers_icon);
        name = view.findViewById(R.id.textView28);
        userid = view.findViewById(R.id.textView29);
        copy = view.findViewById(R.id.imageView78);
        mycoins = view.findViewById(R.id.textView30);
        myticckets = view.findViewById(R.id.textView32);

        // Copies the stored objectid, or an empty string if there is none, to the clipboard as
        // plain text and confirms with a toast.
        copy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text",savep.getString("objectid",""));
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(), "UserId Copied!", Toast.LENGTH_SHORT).show();
        });

        // Views Data
        if(!savep.getString("pic", "no").equals("no")) {
            // Only a stored "pic" value other than the "no" sentinel triggers a load; Picasso
            // shows the placeholder drawable until the image arrives.
            Picasso.get()
                    .load(savep.getString("pic",""))
                    .placeholder(R.drawable.ic_male_selected)
                    .into(pic);
        }
        name.setText(savep.getString("name","User Name"));
        // The default texts appear when the name or objectid key is absent.
        userid.setText(savep.getString("objectid","username"));
        updatecoins();


        populateList();
        adapter = new ProfileAdapter(getContext(), list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        return view;
    }

    private void updatecoins() {
        mycoins.setText(prettyCount(savep.getInt("coin", 0)));
        myticckets.setText(prettyCount(savep.getInt("tickets", 0)));
    }

    /**
     * Two view types share one list: type 0 uses ViewHolder with a title and icon, and type 1 uses
     * ViewHolder2, which adds a subtitle.
     */
    class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context;
        List<ProfileModel> list;

        public ProfileAdapter(Context context, List<ProfileModel> list) {
            this.context = context;
            this.list = list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title;
            public ImageView icon;
            public View layout;

            public ViewHolder(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.li_profile_title);
                icon = itemView.findViewById(R.id.li_profile_icon);
                layout = itemView.findViewById(R.id.li_profile_layout);
            }
        }

        public class ViewHolder2 extends RecyclerView.ViewHolder {

            public TextView title, subtitle;
            public ImageView icon;
            public ConstraintLayout layout;

            public ViewHolder2(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.li_title);
                icon = itemView.findViewById(R.id.li_icon);
                subtitle = itemView.findViewById(R.id.li_subtitle);
                layout = itemView.findViewById(R.id.li_layout);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View profile_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_profile, parent, false);
            // Both layouts are inflated, but only the one matching viewType goes into the returned
            // holder.
            View profile_view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_profile2, parent, false);
            if(viewType == 0) {
                return new ViewHolder(profile_view);
            } else {
                return new ViewHolder2(profile_view2);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ProfileModel model = list.get(position);

            // The holder's own view type picks the cast, which matches because getItemViewType and
            // onCreateViewHolder use the same 0/1 split.
            switch(holder.getItemViewType()) {
                case 0:
                    final ProfileAdapter.ViewHolder hold = (ProfileAdapter.ViewHolder)holder;
                    hold.title.setText(model.getTitle());
                    hold.icon.setImageResource(model.getIcon());
                    hold.layout.setOnClickListener(view -> openUp(model.getId()));
                    // Positions 0 and 5 are the ends of the first group, so they get the top and
                    // bottom backgrounds and rows 1 to 4 get the middle one.
                    if(position == 0) {
                        hold.layout.setBackgroundResource(R.drawable.li_profile_list1_top);
                    } else if (position == 5) {
                        hold.layout.setBackgroundResource(R.drawable.li_profile_list1_bottom);
                    } else {
                        hold.layout.setBackgroundResource(R.drawable.li_profile_list1_mid);
                    }
                    break;
                case 1:
                    final ProfileAdapter.ViewHolder2 hold2 = (ProfileAdapter.ViewHolder2)holder;
                    hold2.title.setText(model.getTitle());
                    hold2.icon.setImageResource(model.getIcon());
                    hold2.subtitle.setText(model.getSubtitle());
                    // Position 6 opens the second group. Besides the top background it gets a 16dp
                    // top margin, converted to pixels for the display density (32px at density
                    // 2.0), which sets it apart from the first group.
                    if(position == 6) {
                        hold2.layout.setBackgroundResource(R.drawable.li_profile_list1_top);
                        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)hold2.layout.getLayoutParams();
                        params.setMargins(0, dp, 0, 0);
                        hold2.layout.setLayoutParams(params);
                    } else if (position == 9) {
                        hold2.layout.setBackgroundResource(R.drawable.li_profile_list1_bottom);
                    } else {
                        hold2.layout.setBackgroundResource(R.drawable.li_profile_list1_mid);
                    }
                    hold2.layout.setOnClickListener(view -> openUp(model.getId()));
                    break;
            }

        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Rows 0 to 5 are type 0 and rows 6 onward are type 1, matching populateList, where
            // only the last four entries have subtitles.
            if(position > 5) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * One menu row: id is the constant routed to openUp, and icon is a drawable resource id. The
     * three-argument constructor leaves subtitle null.
     */
    class ProfileModel {
        int id;
        String title;
        String subtitle;
        int icon;

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public ProfileModel(int id, String title, int icon) {
            this.id = id;
            this.title = title;
            this.icon = icon;
        }

        public ProfileModel(int id, String title, String subtitle, int icon) {
            this.id = id;
            this.title = title;
            this.subtitle = subtitle;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }

    private void populateList() {
        list.clear();
        list.add(new ProfileModel(ACCOUNT_HISTORY, "Account History", R.drawable.ic_stickynotes));
        list.add(new ProfileModel(MY_REWARDS, "My Rewards", R.drawable.ic_challenges));
        list.add(new ProfileModel(HELP_FAQ, "Help & FAQ", R.drawable.ic_question));
        list.add(new ProfileModel(PRIVACY_POLICY, "Privacy Policy", R.drawable.ic_locked));
        list.add(new ProfileModel(TERMS_CONDITIONS, "Terms & Conditions", R.drawable.ic_notes));
        list.add(new ProfileModel(LOGOUT, "Logout", R.drawable.ic_logout));
        list.add(new ProfileModel(FACEBOOK, "Facebook", "Like Us", R.drawable.ic_facebook));
        list.add(new ProfileModel(INSTAGRAM, "Instagram", "Follow Us", R.drawable.ic_instagram));
        list.add(new ProfileModel(TELEGRAM, "Telegram", "Join Us", R.drawable.ic_telegram));
        list.add(new ProfileModel(YOUTUBE, "Youtube", "Subscribe", R.drawable.ic_youtube));
    }

    /**
     * Routes a row id to its action; PROFILE and any unknown id do nothing. Activity launches use
     * the fragment's context, while every other case casts the host to MainActivity and passes it
     * a fixed numeric code.
     */
    private void openUp(int id) {
        switch(id) {
            case PROFILE:
                break;
            case ACCOUNT_HISTORY:
                Intent accoun = new Intent(getContext(), AccountHistoryActivity.class);
                startActivity(accoun);
                break;
            case MY_REWARDS:
                Intent rewardHistory = new Intent(getContext(), RewardHistoryActivity.class);
                startActivity(rewardHistory);
                break;
            case PRIVACY_POLICY:
                ((MainActivity)getActivity()).click_event(402);
                break;
            case HELP_FAQ:
                Intent faqs = new Intent(getContext(), HelpFaqActivity.class);
                startActivity(faqs);
                break;
            case TERMS_CONDITIONS:
                ((MainActivity)getActivity()).click_event(403);
                break;
            case LOGOUT:
                ((MainActivity)getActivity()).click_event(401);
                break;
            case FACEBOOK:
                ((MainActivity)getActivity()).click_event(404);
                break;
            case TELEGRAM:
                ((MainActivity)getActivity()).click_event(406);
                break;
            case INSTAGRAM:
                ((MainActivity)getActivity()).click_event(405);
                break;
            case YOUTUBE:
                ((MainActivity)getActivity()).click_event(407);
                break;
        }
    }

    /**
     * Picks a thousands group from the number's digit count: floor(log10) gives the digit count
     * minus one, and dividing by 3 selects the suffix. For 1500, log10 is about 3.18, so value is
     * 3, base is 1, and it prints 1500/1000 as "1.5k". 2,300,000 gives value 6, base 2 and "2.3M".
     * Below 1000 the other branch runs: 999 gives value 2 and prints "999".
     */
    public String prettyCount(Number number) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        // For zero, log10 returns negative infinity, which the int cast turns into
        // Integer.MIN_VALUE. A negative number gives NaN, which casts to 0. Both fall to the plain
        // grouped format, so 0 prints "0" and -5 prints "-5".
        int value = (int) Math.floor(Math.log10(numValue));
        int base = value / 3;
        // Index 0 of suffix is never reached here, since value >= 3 makes base at least 1; the
        // length check keeps the index within the seven entries.
        if (value >= 3 && base < suffix.length) {
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            return new DecimalFormat("#,##0").format(numValue);
        }
    }
}
