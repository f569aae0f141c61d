/*
 * Shows the signed-in user's coin and ticket history. The activity hosts one fragment container
 * and loads the main fragment into it. That fragment shows the balances stored in the "WF"
 * SharedPreferences and pages between two list fragments with tabs. Each list fragment queries a
 * Parse class for rows whose User column equals the stored "objectid", newest first, and turns
 * each row into a model with a date label built by the activity's toCalendar and formatDate. The
 * nested fragments read the activity's savep field and formatDate by casting getActivity(), so
 * they only work while hosted by AccountHistoryActivity.
 */
package com.albelor.gamer.Profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Hosts the history screens in R.id.fragment_container_view and owns the preferences and date
 * formatting that the nested fragments reach back into.
 */
public class AccountHistoryActivity extends AppCompatActivity {

    /**
     * Built together with the activity and loaded once from onCreate as the first fragment in the
     * container.
     */
    AccountHistoryMainFragment accountHistoryMainFragment=new AccountHistoryMainFragment();
    /**
     * Opened in onCreate and read directly by every nested fragment for "coin", "tickets" and
     * "objectid", so it must be set before any fragment view is created.
     */
    SharedPreferences savep;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is drawn behind the system bars, which is why the insets listener below has to
        // push the container back inside them.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_account_history);

        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();

        WindowInsetsControllerCompat windowInsetsControllerCompat = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Requests dark status bar icons so they stay readable over a light background.
        windowInsetsControllerCompat.setAppearanceLightStatusBars(true);
        // Turns the system bar insets into margins on the container, e.g. a 24px status bar and
        // 48px navigation bar give topMargin 24 and bottomMargin 48. Returning CONSUMED keeps
        // child views from applying the same insets a second time.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.fragment_container_view), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.leftMargin = systemBars.left;
            mlp.bottomMargin = systemBars.bottom;
            mlp.rightMargin = systemBars.right;
            mlp.topMargin = systemBars.top;
            v.setLayoutParams(mlp);
            return WindowInsetsCompat.CONSUMED;
        });

        // With the container empty, this takes the add branch of loadFragment, where the "MAIN"
        // tag is not applied and no back stack entry is made, so Back from this screen leaves the
        // activity.
        loadFragment(accountHistoryMainFragment,"MAIN");
    }

    /**
     * Puts a fragment into the single container with slide animations: enter from the right and
     * exit left, with the reverse when popped. Any exception from building or committing the
     * transaction is printed and swallowed, so a failure leaves the current screen in place.
     */
    public void loadFragment(Fragment fragment, String tag) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            // Decides between the first load and later loads. An empty container gets a plain add.
            // An occupied one gets a replace that is pushed on the back stack, so Back returns to
            // the previous fragment.
            if (getSupportFragmentManager().findFragmentById(R.id.fragment_container_view) == null) {
                fragmentTransaction.add(R.id.fragment_container_view, fragment);
            } else {
                // The back stack entry is named after the incoming fragment's tag as it stands
                // before this transaction.
                fragmentTransaction.addToBackStack(fragment.getTag());
                fragmentTransaction.replace(R.id.fragment_container_view, fragment, tag);
            }
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Top of the history screen: balance header, back button and a two-tab pager of coin and
     * ticket lists.
     */
    public static class AccountHistoryMainFragment extends Fragment {
        TabLayout tabLayout;
        FragmentAdapter adapter;
        ImageView back;
        ViewPager2 viewPager2;
        TextView tv_coins,tv_tickets;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view=inflater.inflate(R.layout.fragment_account_history_main, container, false);
            back=view.findViewById(R.id.back);
            viewPager2=view.findViewById(R.id.viewpager2);
            tabLayout=view.findViewById(R.id.tabLayout);
            tv_coins=view.findViewById(R.id.textView23);
            tv_tickets=view.findViewById(R.id.tickets_textview);

            // Balances are read once when the view is created and default to 0 when the key is
            // absent. The "" + int concatenation turns the number into text for setText.
            tv_coins.setText(""+((AccountHistoryActivity)getActivity()).savep.getInt("coin",0));
            tv_tickets.setText(""+((AccountHistoryActivity)getActivity()).savep.getInt("tickets",0));

            back.setOnClickListener(v->{
                // Hands off to the activity's back handling, which pops the back stack if there is
                // an entry and otherwise finishes the activity.
                requireActivity().onBackPressed();
            });
            // Uses the child fragment manager and this fragment's lifecycle, so the page fragments
            // belong to this fragment rather than to the activity.
            adapter=new FragmentAdapter(getChildFragmentManager(),getLifecycle());
            viewPager2.setAdapter(adapter);

            // Tab labels must line up with createFragment: position 0 is labelled Coins and builds
            // CoinsFragment, and position 1 is labelled Tickets and builds TicketsFragment.
            new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> {
                switch (position){
                    case 0:
                        tab.setText("Coins");
                        break;
                    case 1:
                        tab.setText("Tickets");
                        break;
                }
            }).attach();

            return view;
        }

        public class FragmentAdapter extends FragmentStateAdapter {

            public FragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
                super(fragmentManager, lifecycle);
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Only position 1 maps to tickets. Position 0, and any other value, falls through
                // to the coins page.
                switch (position) {
                    case 1:
                        return new TicketsFragment();
                    default:
                        return new CoinsFragment();
                }
            }
            @Override
            public int getItemCount() {
                // Fixed page count, which must match the two labels set by the TabLayoutMediator.
                return 2;
            }
        }

        /**
         * Lists the user's Coin_History rows and switches between a shimmer placeholder, the list
         * and an empty-state layout.
         */
        public static class CoinsFragment extends Fragment {
            /**
             * The same list instance is handed to CoinsAdapter, so populateList fills it in place
             * and then notifies the adapter.
             */
            List<CoinsModel> list=new ArrayList<>();
            TextView noLayoutText;
            CoinsAdapter adapter;
            RecyclerView recyclerView;
            ShimmerFrameLayout shimmer;
            View noLayout;
            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
                // Inflate the layout for this fragment
                View view = inflater.inflate(R.layout.fragment_account_history_main_coins, container, false);
                recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                shimmer = view.findViewById(R.id.shimmerLayout);
                noLayout = view.findViewById(R.id.no_layout);
                noLayoutText = view.findViewById(R.id.textView11);

                adapter = new CoinsAdapter(getContext(), list);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(adapter);
                noLayoutText.setText("Opps ! You have not won any coins");
                // Initial state while loading: the list is INVISIBLE so it keeps its space, and
                // the shimmer animates until the query callback replaces it.
                recyclerView.setVisibility(View.INVISIBLE);
                shimmer.startShimmer();
                shimmer.setVisibility(View.VISIBLE);

                // Runs on every view creation, for example when the pager re-creates this page.
                populateList();

                return view;
            }
            private void populateList() {
                // Cleared first so that a re-created view does not append the same rows a second
                // time onto the retained list.
                list.clear();

                ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Coin_History");
                // Matches rows whose User column equals the stored object id. An empty string is
                // used when no id is stored.
                parseQuery.whereEqualTo("User", ((AccountHistoryActivity)getActivity()).savep.getString("objectid",""));
                // Newest first, so rows from the same day sit next to each other, which the date
                // grouping in onBindViewHolder relies on.
                parseQuery.orderByDescending("createdAt");
                parseQuery.findInBackground(new FindCallback<ParseObject>() {
                    public void done(List<ParseObject> pastList, ParseException e) {
                        // The callback can arrive after the fragment has left its activity, and
                        // the casts to AccountHistoryActivity below would then fail, so the result
                        // is dropped.
                        if (getActivity() == null) return;
                        if (e == null) {
                            // Empty result: stop the shimmer, show the empty-state layout and
                            // remove the list from layout.
                            if(pastList.size()==0){
                                shimmer.stopShimmer();
                                shimmer.setVisibility(View.GONE);
                                noLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }else{
                                for (ParseObject ob : pastList) {
                                    // Each row becomes a label such as "3rd Mar" from createdAt,
                                    // the Name field, "Trans ID: " plus the object id, and the
                                    // signed Coin amount.
                                    list.add(new CoinsModel(((AccountHistoryActivity)getActivity()).formatDate(toCalendar(ob.getCreatedAt())),
                                            ob.getString("Name"),
                                            "Trans ID: "+ob.getObjectId()
                                            ,ob.getInt("Coin")));
                                }
                                shimmer.stopShimmer();
                                shimmer.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Query failure: tell the user, report the error, then close the whole
                            // history activity, not only this tab.
                            Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                            // The reported id is the stored objectid, or the device's ANDROID_ID
                            // when no objectid has been saved.
                            String username = ((AccountHistoryActivity)getActivity()).savep.getString("objectid", "" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                            Utils.bug("" + username, "pasttournament1", e.getMessage() + "");
                            getActivity().finish();
                        }
                    }
                });
            }

            /**
             * One list row, holding display-ready values: the date is already a formatted label
             * and transID already carries its "Trans ID: " prefix.
             */
            class CoinsModel{
                String date;
                String title;
                String transID;
                int coins;

                public CoinsModel(String date, String title, String transID, int coins) {
                    this.date = date;
                    this.title = title;
                    this.transID = transID;
                    this.coins = coins;
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getTransID() {
                    return transID;
                }

                public void setTransID(String transID) {
                    this.transID = transID;
                }

                public int getCoins() {
                    return coins;
                }

                public void setCoins(int coins) {
                    this.coins = coins;
                }
            }

            /**
             * Binds CoinsModel rows into list_item_history1 views. It reads the fragment's list by
             * reference, so it sees rows added by populateList once notified.
             */
            class CoinsAdapter extends RecyclerView.Adapter<CoinsAdapter.ViewHolder> {
                Context context;
                List<CoinsModel> list;

                public CoinsAdapter(Context context,List<CoinsModel> list) {
                    this.context=context;
                    this.list=list;
                }

                @NonNull
                @Override
                public CoinsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_history1, parent, false);
                    return new CoinsAdapter.ViewHolder(view);
                }

                @Override
                public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                    CoinsModel model = list.get(position);

                    holder.date.setText(model.getDate());
                    holder.title.setText(model.getTitle());
                    holder.transID.setText(model.getTransID());
                    holder.coins.setText(String.valueOf(model.getCoins()));
                    // Every row in this list uses the coin icon, and only the value and colours
                    // vary.
                    holder.icon.setImageResource(R.drawable.ic_coin_24);

                    // Positive amounts are green, and zero or negative are red, e.g. 50 shows
                    // green and -20 shows red. Both branches set the colour because recycled
                    // holders keep the last row's colour.
                    if(model.getCoins()>0){
                        holder.coins.setTextColor(getResources().getColor(R.color.green));
                        holder.vertical.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                    }else{
                        holder.coins.setTextColor(getResources().getColor(R.color.red));
                        holder.vertical.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                    }

                    // Groups rows by day: a row whose label equals the previous row's hides its
                    // date, keeping its space via INVISIBLE, and drops the divider. For labels
                    // "5th Jun", "5th Jun", "4th Jun", the date shows on rows 0 and 2 only. Labels
                    // carry no year, so matching day-month labels from different years merge when
                    // they are adjacent.
                    if (position > 0 && list.get(position - 1).getDate().equals(model.getDate())) {
                        holder.date.setVisibility(View.INVISIBLE);
                        holder.horizontal.setVisibility(View.GONE);
                    } else {
                        holder.date.setVisibility(View.VISIBLE);
                        holder.horizontal.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public int getItemCount() {
                    return list.size();
                }

                /**
                 * Caches the row's subviews once per inflated item so binding does not look them
                 * up again.
                 */
                public class ViewHolder extends RecyclerView.ViewHolder {
                    public TextView date, title, transID,coins;
                    public View horizontal,vertical;
                    public ImageView icon;

                    public ViewHolder(View view) {
                        super(view);
                        date = (TextView) view.findViewById(R.id.li_history_date);
                        title = (TextView) view.findViewById(R.id.li_history_title);
                        transID = (TextView) view.findViewById(R.id.li_history_trans_id);
                        coins = (TextView) view.findViewById(R.id.li_history_value);
                        horizontal = view.findViewById(R.id.li_history_horizontal);
                        vertical = view.findViewById(R.id.li_history_vertical);
                        icon = view.findViewById(R.id.li_history_icon);
                    }

                }
            }
        }

        /**
         * Same flow as CoinsFragment, but it reads the Tickets class and its Tickets column and
         * reuses the coins layout with different empty-state text.
         */
        public static class TicketsFragment extends Fragment {
            List<TicketsModel> list=new ArrayList<>();
            TextView noLayoutText;
            TicketsAdapter adapter;
            RecyclerView recyclerView;
            ShimmerFrameLayout shimmer;
            View noLayout;
            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
                // Inflate the layout for this fragment
                View view = inflater.inflate(R.layout.fragment_account_history_main_coins, container, false);
                recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                shimmer = view.findViewById(R.id.shimmerLayout);
                noLayout = view.findViewById(R.id.no_layout);
                noLayoutText = view.findViewById(R.id.textView11);

                adapter = new TicketsAdapter(getContext(), list);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(adapter);
                noLayoutText.setText("Opps ! You have not won any tickets");
                recyclerView.setVisibility(View.INVISIBLE);
                // Unlike the coins page, the empty-state layout is hidden here explicitly, and the
                // shimmer's visibility is left as the layout sets it.
                noLayout.setVisibility(View.GONE);
                shimmer.startShimmer();

                populateList();

                return view;
            }

            private void populateList() {
                list.clear();

                // Same user filter and newest-first order as the coin query, so the same date
                // grouping applies.
                ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Tickets");
                parseQuery.whereEqualTo("User", ((AccountHistoryActivity)getActivity()).savep.getString("objectid",""));
                parseQuery.orderByDescending("createdAt");
                parseQuery.findInBackground(new FindCallback<ParseObject>() {
                    public void done(List<ParseObject> pastList, ParseException e) {
                        if (getActivity() == null) return;
                        if (e == null) {
                            if(pastList.size()==0){
                                shimmer.stopShimmer();
                                shimmer.setVisibility(View.GONE);
                                noLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }else{
                                for (ParseObject ob : pastList) {
                                    // The signed ticket amount comes from the Tickets column and
                                    // is stored as the model's tickets value.
                                    list.add(new TicketsModel(((AccountHistoryActivity)getActivity()).formatDate(toCalendar(ob.getCreatedAt())),
                                            ob.getString("Name"),
                                            "Trans ID: "+ob.getObjectId(),
                                            ob.getInt("Tickets")));
                                }
                                shimmer.stopShimmer();
                                shimmer.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                            String username = ((AccountHistoryActivity)getActivity()).savep.getString("objectid", "" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                            Utils.bug("" + username, "pasttournament1", e.getMessage() + "");
                            getActivity().finish();
                        }
                    }
                });
            }

            /**
             * Ticket row model. Its getCoins and setCoins accessors read and write the tickets
             * field, and TicketsAdapter calls them under those names.
             */
            class TicketsModel{
                String date;
                String title;
                String transID;
                int tickets;

                public TicketsModel(String date, String title, String transID, int tickets) {
                    this.date = date;
                    this.title = title;
                    this.transID = transID;
                    this.tickets = tickets;
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getTransID() {
                    return transID;
                }

                public void setTransID(String transID) {
                    this.transID = transID;
                }

                /**
                 * Returns the ticket count despite the accessor name.
                 */
                public int getCoins() {
                    return tickets;
                }

                public void setCoins(int coins) {
                    this.tickets = coins;
                }
            }

            class TicketsAdapter extends RecyclerView.Adapter<TicketsAdapter.ViewHolder> {
                Context context;
                List<TicketsModel> list;

                public TicketsAdapter(Context context,List<TicketsModel> list) {
                    this.context=context;
                    this.list=list;
                }

                @NonNull
                @Override
                public TicketsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_history1, parent, false);
                    return new TicketsAdapter.ViewHolder(view);
                }

                @Override
                public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                    TicketsModel model = list.get(position);

                    holder.date.setText(model.getDate());
                    holder.title.setText(model.getTitle());
                    holder.transID.setText(model.getTransID());
                    holder.coins.setText(String.valueOf(model.getCoins()));
                    // Uses the ticket icon, and otherwise binds exactly like the coins adapter.
                    holder.icon.setImageResource(R.drawable.ic_ticket_24);

                    // Same colour rule as coins: above zero is green, and zero or below is red.
                    if(model.getCoins()>0){
                        holder.coins.setTextColor(getResources().getColor(R.color.green));
                        holder.vertical.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                    }else{
                        holder.coins.setTextColor(getResources().getColor(R.color.red));
                        holder.vertical.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                    }

                    // Same day grouping as the coins list, relying on the newest-first query
                    // order.
                    if (position > 0 && list.get(position - 1).getDate().equals(model.getDate())) {
                        holder.date.setVisibility(View.INVISIBLE);
                        holder.horizontal.setVisibility(View.GONE);
                    } else {
                        holder.date.setVisibility(View.VISIBLE);
                        holder.horizontal.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public int getItemCount() {
                    return list.size();
                }

                public class ViewHolder extends RecyclerView.ViewHolder {
                    public TextView date, title, transID,coins;
                    public View horizontal,vertical;
                    public ImageView icon;

                    public ViewHolder(View view) {
                        super(view);
                        date = (TextView) view.findViewById(R.id.li_history_date);
                        title = (TextView) view.findViewById(R.id.li_history_title);
                        transID = (TextView) view.findViewById(R.id.li_history_trans_id);
                        coins = (TextView) view.findViewById(R.id.li_history_value);
                        horizontal = view.findViewById(R.id.li_history_horizontal);
                        vertical = view.findViewById(R.id.li_history_vertical);
                        icon = view.findViewById(R.id.li_history_icon);
                    }
                }
            }
        }
    }

    /**
     * Wraps a Date in a Calendar in the device's default time zone and locale, so the day shown
     * follows the phone's zone rather than the server's.
     */
    public static Calendar toCalendar(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }
    /**
     * Builds a short label as day plus ordinal suffix plus month abbreviation. It is private, but
     * the nested fragments can still call it through their cast to AccountHistoryActivity.
     * Examples: day 22 gives "22nd", day 12 gives "12th", day 31 gives "31st".
     */
    private String formatDate(Calendar cal) {
        int day = cal.get(Calendar.DATE);
        // 11th-13th take "th"; otherwise the last digit picks the suffix
        String suffix = (day >= 11 && day <= 13) ? "th" : (day % 10 == 1 ? "st" : (day % 10 == 2 ? "nd" : (day % 10 == 3 ? "rd" : "th")));
        String month = "Jan";
        // Calendar.MONTH is zero-based, so 0 is January and 11 is December. Any value outside 0 to
        // 11 returns the literal text "null" instead of a label.
        switch (cal.get(Calendar.MONTH)) {
            case 0:
                month = "Jan";
                break;
            case 1:
                month = "Feb";
                break;
            case 2:
                month = "Mar";
                break;
            case 3:
                month = "Apr";
                break;
            case 4:
                month = "May";
                break;
            case 5:
                month = "Jun";
                break;
            case 6:
                month = "Jul";
                break;
            case 7:
                month = "Aug";
                break;
            case 8:
                month = "Sep";
                break;
            case 9:
                month = "Oct";
                break;
            case 10:
                month = "Nov";
                break;
            case 11:
                month = "Dec";
                break;
            default:
                return "null";
        }
        // No year is included, e.g. the 3rd of March in any year gives "3rd Mar".
        return (day + suffix) + " " + month;
    }
}
