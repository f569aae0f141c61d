/*
 * Runs a tournament flow inside one activity that swaps fragments in a single container. The list
 * fragment loads active tournaments from the Parse "Tournament" class. When a row is tapped, it
 * calls the "tournament_v1" cloud function, whose reply either blocks access or supplies a game
 * link and player count for a details fragment. The details fragment shows a countdown to the
 * tournament's time and three tabs, each running its own Parse query: prize tiers, the current
 * round's scores and the previous round's winners. The rank tabs read the current user's objectid
 * and name from the "WF" shared preferences to pin that user's own standing below the list.
 */
package com.albelor.gamer.Home;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Hosts every tournament screen in one container; child fragments navigate by casting
 * requireActivity() to this class and calling loadFragment.
 */
public class TournamentActivity extends AppCompatActivity {

    /**
     * Set and read through setSelectedGame and getSelectedGame.
     */
    TournamentListFragment.TournamentListModel selectedGame;
    /**
     * Created with the activity so a fresh onCreate has a list fragment to add. After recreation
     * the fragment manager restores its own instance, so this field then does not point at the
     * fragment on screen.
     */
    TournamentListFragment tournamentListFragment = new TournamentListFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tournament_new);
        // Only on a fresh start. After recreation the fragment manager brings back the fragments
        // it held, and adding the list again would stack a second copy in the container.
        if (savedInstanceState == null) {
            loadFragment(tournamentListFragment,"LIST");
        }
    }

    /**
     * Shows a fragment in fragment_container_view. When the container is empty, the fragment is
     * added with no tag and no back-stack entry, so it becomes the root. Every later call replaces
     * the current fragment under the given tag and pushes the transaction, so back pops it and
     * restores the previous screen. Any exception is printed and swallowed, leaving the current
     * screen in place.
     */
    public void loadFragment(Fragment fragment,String tag) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The first pair animates forward navigation. The framework
            // slide_in_left/slide_out_right pair plays when the back stack is popped.
            fragmentTransaction.setCustomAnimations(
                    R.anim.slide_in_right, R.anim.slide_out_left,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right
            );
            if(getSupportFragmentManager().findFragmentById(R.id.fragment_container_view)==null){
                fragmentTransaction.add(R.id.fragment_container_view, fragment);
            }else {
                fragmentTransaction.replace(R.id.fragment_container_view, fragment, tag);
                fragmentTransaction.addToBackStack(fragment.getTag());
            }
            // Allowing state loss lets this run from a network callback that arrives after the
            // activity saved its state without throwing. Such a transaction is not kept in the
            // saved state.
            fragmentTransaction.commitAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    void setSelectedGame(TournamentListFragment.TournamentListModel selectedGame){
        this.selectedGame = selectedGame;
    }

    TournamentListFragment.TournamentListModel getSelectedGame() {
        return this.selectedGame;
    }

    /**
     * Lists active tournaments. The list field is shared by reference with the adapter, so
     * populateTournamentList fills it in place and one notifyDataSetChanged redraws the rows.
     */
    public static class TournamentListFragment extends Fragment{

        TournamentListAdapter adapter;
        List<TournamentListModel> list = new ArrayList<>();
        ImageView back;
        ShimmerFrameLayout shimmer;
        RecyclerView recyclerView;

        /**
         * Blocking wait dialog shown while the tournament_v1 cloud call runs. The user cannot
         * cancel it; only the callback dismisses it.
         */
        ProgressDialog pro;
        /**
         * The "WF" preferences supply the stored objectid that identifies the user in error
         * reports.
         */
        SharedPreferences savep;
        SharedPreferences.Editor editor;

        /**
         * Tapping this view opens the how-it-works bottom sheet.
         */
        View howItWorks;

        public TournamentListFragment() {
            // Required empty public constructor
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment

            View view =  inflater.inflate(R.layout.fragment_tournament_list, container, false);

            recyclerView = view.findViewById(R.id.recyclerView);
            back = view.findViewById(R.id.back);
            shimmer = view.findViewById(R.id.shimmerLayout);
            // getActivity() is non-null here because onCreateView runs only while the fragment is
            // attached.
            savep = getActivity().getSharedPreferences("WF", MODE_PRIVATE);
            editor = savep.edit();
            howItWorks = view.findViewById(R.id.constraintLayout8);

            adapter = new TournamentListAdapter(getContext(), list);
            // Declares that the RecyclerView's own size does not depend on how many rows the
            // adapter holds.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);

            pro = new ProgressDialog(getActivity());
            pro.setMessage("Please wait...");
            pro.setCancelable(false);
            pro.setCanceledOnTouchOutside(false);

            // Until the query returns, the list is hidden and the shimmer placeholder animates in
            // its place. INVISIBLE keeps the list's layout space.
            recyclerView.setVisibility(View.INVISIBLE);
            shimmer.startShimmer();
            shimmer.setVisibility(View.VISIBLE);

            // Each click creates a fresh bottom sheet and shows it on the activity's fragment
            // manager under a fixed tag.
            howItWorks.setOnClickListener(v->{
                BottomSheetHIW bottomSheetHIW = new BottomSheetHIW();
                bottomSheetHIW.show(requireActivity().getSupportFragmentManager(), "BottomSheetHIW");
            });

            // Back goes through the activity. It pops a back-stack entry if there is one, or
            // finishes the activity from the root list.
            back.setOnClickListener(v -> requireActivity().onBackPressed());

            // Runs on every view creation, so returning from the details screen rebuilds the view
            // and queries again. The list.clear() inside keeps rows from doubling, since the same
            // fragment instance and list survive the back-stack trip.
            populateTournamentList();

            return view;
        }

        /**
         * Fetches up to 100 Tournament objects whose Active field equals true, highest Prize
         * first, and maps each to a TournamentListModel in that order. The query runs off the main
         * thread and the callback touches the views, relying on Parse delivering it on the main
         * thread.
         */
        private void populateTournamentList() {
            list.clear();
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Tournament");
            // With more than 100 active tournaments, the rest are cut off; the Prize ordering
            // decides which 100 remain.
            query.setLimit(100);
            query.orderByDescending("Prize");
            query.whereEqualTo("Active", true);
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objects, ParseException e) {
                    if (e == null) {
                        for (ParseObject object:objects){
                            // Argument order is game id, name, icon URL, prize (shown as the coin
                            // pool), round, time, game URL and background image. The compiler
                            // would not catch two String arguments swapped here.
                            list.add(new TournamentListModel(
                                    object.getString("GameId"),
                                    object.getString("Name"),
                                    object.getString("Img"),
                                    object.getInt("Prize"),
                                    object.getInt("Round"),
                                    object.getLong("Time"),
                                    object.getString("URL"),
                                    object.getString("bg_img")
                            ));
                        }
                        // Only a successful fetch stops the shimmer and reveals the list; an empty
                        // result still reveals an empty list.
                        shimmer.stopShimmer();
                        shimmer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                    else {
                        // A detached fragment has no activity to report through or finish, so the
                        // error is dropped.
                        if (getActivity() == null) return;
                        // The report gets the stored objectid, or the device's ANDROID_ID when
                        // none is stored, plus a "tournament" label and the exception message.
                        Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID)), "tournament", e.getMessage()+"");
                        // A failed load closes the whole activity. The toast is still built from
                        // the finishing activity's context.
                        getActivity().finish();
                        Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        /**
         * Inner (non-static) adapter, so its click handler can use the fragment's progress dialog,
         * preferences and activity.
         */
        class TournamentListAdapter extends RecyclerView.Adapter<TournamentListAdapter.ViewHolder> {

            Context context;
            List<TournamentListModel> list;

            /**
             * Keeps the same list object the fragment fills, not a copy.
             */
            public TournamentListAdapter(Context context, List<TournamentListModel> list) {
                this.context = context;
                this.list = list;
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_tournaments2, parent, false);

                return new ViewHolder(v);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

                // The click listener below captures this model, so each bound row starts the cloud
                // call for the tournament it currently shows.
                TournamentListModel model = list.get(position);

                holder.title.setText(model.getTitle());
                // Concatenating with an empty string turns the int into text. Passing the int
                // alone would be read as a string resource id.
                holder.coinPool.setText(model.getCoinPool()+"");
                holder.round.setText("#"+model.getRound());

                // Picasso shows the trophy drawable until the icon loads.
                Picasso.get().load(model.getIcon_url())
                        .placeholder(R.drawable.ic_tournament).into(holder.icon);

                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        game_data();
                    }

                    // Sends the tapped tournament's game id, URL, name and round to the
                    // tournament_v1 cloud function. The reply is a list: element 0 is either the
                    // string "block" or the game link, and element 1 is the player count, which
                    // must unbox as an Integer for the (int) cast. For a reply of [link, 25], a
                    // details fragment opens with that link and 25 players.
                    private void game_data() {
                        pro.show();
                        HashMap<String,Object> map=new HashMap<>();
                        map.put("gameid",model.getGame_id());
                        map.put("url",model.getGame_url());
                        map.put("gamename",model.getTitle());
                        map.put("round",model.getRound());
                        ParseCloud.callFunctionInBackground("tournament_v1", map, new FunctionCallback<ArrayList>() {
                            @Override
                            public void done(ArrayList object, ParseException e) {
                                // Dismissed before the result is checked, so the blocking dialog
                                // clears on success, on block and on error alike.
                                pro.dismiss();
                                if(e==null)
                                {
                                    // A "block" reply keeps the user on the list with a toast and
                                    // opens nothing.
                                    if(object.get(0).equals("block"))
                                    {
                                        Toast.makeText(getActivity(), "Access Blocked", Toast.LENGTH_SHORT).show();
                                    }else
                                    {
                                        ((TournamentActivity) requireActivity()).loadFragment(new TournamentDetailsFragment(object.get(0)+"",(int) object.get(1), model), "DETAILS");
                                    }
                                }else
                                {
                                    // Reported the same way as a failed list load, but the user
                                    // stays on the list and sees no toast.
                                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID)), "tournament", e.getMessage()+"");
                                }
                            }
                        });
                    }
                });

            }


            @Override
            public int getItemCount() {
                return list.size();
            }


            /**
             * Looks up the row views once per inflated item, so binding only sets text, the image
             * and the click listener.
             */
            public class ViewHolder extends RecyclerView.ViewHolder {

                public TextView title;
                public TextView coinPool;
                public TextView round;
                public ImageView icon;
                public View layout;

                public ViewHolder(View v) {
                    super(v);

                    title = v.findViewById(R.id.li_tournament2_title);
                    coinPool = v.findViewById(R.id.li_tournament2_coins);
                    round = v.findViewById(R.id.li_tournament2_round);
                    icon = v.findViewById(R.id.li_tournament2_icon);
                    layout = v.findViewById(R.id.li_tournament2_layout);
                }
            }
        }

        /**
         * Inner class of the fragment, so creating one outside an instance needs an enclosing
         * TournamentListFragment, as the details fragment does when restoring state. coinPool
         * carries the Parse Prize field. The details countdown treats time as epoch milliseconds.
         */
        class TournamentListModel {

            String game_id;
            String title;
            String icon_url;
            int coinPool;
            int round;
            long time;
            String game_url,bg_img;

            public String getGame_id() {
                return game_id;
            }

            public void setGame_id(String game_id) {
                this.game_id = game_id;
            }

            public String getBg_img() {
                return bg_img;
            }

            public void setBg_img(String bg_img) {
                this.bg_img = bg_img;
            }

            public String getGame_url() {
                return game_url;
            }

            public void setGame_url(String game_url) {
                this.game_url = game_url;
            }

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }

            public TournamentListModel(String game_id, String title, String icon_url, int coinPool, int round, long time, String game_url, String bg_img) {
                this.game_id = game_id;
                this.title = title;
                this.icon_url = icon_url;
                this.coinPool = coinPool;
                this.round = round;
                this.time = time;
                this.game_url = game_url;
                this.bg_img = bg_img;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getCoinPool() {
                return coinPool;
            }

            public void setCoinPool(int coinPool) {
                this.coinPool = coinPool;
            }

            public int getRound() {
                return round;
            }

            public void setRound(int round) {
                this.round = round;
            }
        }
    }

    /**
     * Fills the shared how-it-works layout with a title, three step labels and three step texts
     * set from code.
     */
    public static class BottomSheetHIW extends BottomSheetDialogFragment {

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.bottom_sheet_how_it_works, container, false);

            ((TextView) view.findViewById(R.id.textView44)).setText("How Tournament works?");

            TextView t1 = view.findViewById(R.id.textView45);
            TextView t2 = view.findViewById(R.id.textView52);
            TextView t3 = view.findViewById(R.id.textView54);
            t1.setText("Step 1");
            t2.setText("Step 2");
            t3.setText("Step 3");

            TextView t11 = view.findViewById(R.id.textView51);
            TextView t22 = view.findViewById(R.id.textView53);
            TextView t33 = view.findViewById(R.id.textView55);
            t11.setText("Play the mini-game and create your highest score");
            t22.setText("Compete with other player and increase your rank");
            t33.setText("Win coins according to your rank");

            // The close view dismisses the sheet.
            view.findViewById(R.id.close).setOnClickListener(v->{
                dismiss();
            });

            return view;
        }
    }

    /**
     * Shows one tournament chosen from the list: title, round, prize, player count, a countdown to
     * its time, a play button that opens the game link, and three tabs. Data arrives through the
     * three-argument constructor. After recreation the framework uses the empty constructor, so
     * onSaveInstanceState and onCreate carry every field across in a Bundle.
     */
    public static class TournamentDetailsFragment extends Fragment{

        View playbtn;
        /**
         * Link taken from the cloud reply and opened by the play button.
         */
        String gamelink;
        TextView timerText;
        /**
         * Player count from the cloud reply. It is shown as text and passed to the rank tabs; the
         * Ranks tab uses it as its query limit.
         */
        int total_player;
        TextView  tv_player, tv_prize, gameName, gameRound;
        ImageView img_tnmt;
        MaterialToolbar toolbar;
        FragmentAdapter adapter;
        ViewPager2 viewPager2;
        TabLayout tabLayout;
        TournamentListFragment.TournamentListModel selectedGame;

        public TournamentDetailsFragment(){
            //empty constructor
        }

        /**
         * Called from the list's click handler with the cloud reply's link and player count and
         * the tapped row's model.
         */
        public TournamentDetailsFragment(String gamelink, int total_player, TournamentListFragment.TournamentListModel selectedGame) {
            this.gamelink = gamelink;
            this.total_player = total_player;
            this.selectedGame = selectedGame;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Restores only when the fragment was rebuilt with no game and the bundle holds the
            // keys from onSaveInstanceState, which writes them only when a game was set. Without
            // this, loadGameData would meet a null selectedGame.
            if (savedInstanceState != null && selectedGame == null && savedInstanceState.containsKey("game_id")) {
                gamelink = savedInstanceState.getString("gamelink");
                total_player = savedInstanceState.getInt("total_player");
                // TournamentListModel is an inner class, so a throwaway TournamentListFragment
                // supplies the enclosing instance. The model reads none of that fragment's fields.
                selectedGame = new TournamentListFragment().new TournamentListModel(
                        savedInstanceState.getString("game_id"),
                        savedInstanceState.getString("title"),
                        savedInstanceState.getString("icon_url"),
                        savedInstanceState.getInt("coinPool"),
                        savedInstanceState.getInt("round"),
                        savedInstanceState.getLong("time"),
                        savedInstanceState.getString("game_url"),
                        savedInstanceState.getString("bg_img"));
            }
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            // Nothing is written when no game is set; the containsKey check in onCreate relies on
            // this.
            if (selectedGame != null) {
                outState.putString("gamelink", gamelink);
                outState.putInt("total_player", total_player);
                outState.putString("game_id", selectedGame.getGame_id());
                outState.putString("title", selectedGame.getTitle());
                outState.putString("icon_url", selectedGame.getIcon_url());
                outState.putInt("coinPool", selectedGame.getCoinPool());
                outState.putInt("round", selectedGame.getRound());
                outState.putLong("time", selectedGame.getTime());
                outState.putString("game_url", selectedGame.getGame_url());
                outState.putString("bg_img", selectedGame.getBg_img());
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_tournament_details, container, false);

            gameName = view.findViewById(R.id.game_name);
            gameRound = view.findViewById(R.id.game_round);
            timerText = view.findViewById(R.id.timer_text);

            tv_player = view.findViewById(R.id.textView49);
            tv_prize = view.findViewById(R.id.textView47);
            img_tnmt = view.findViewById(R.id.img_tnmt);

            toolbar = view.findViewById(R.id.topAppBar);
            viewPager2 = view.findViewById(R.id.viewpager2);
            tabLayout = view.findViewById(R.id.tabLayout);

            playbtn = view.findViewById(R.id.signin_btn);

            // loadGameData and startTimer both read selectedGame, which is set by the
            // three-argument constructor or restored from the saved state.
            loadGameData();
            startTimer(timerText);

            // The navigation icon acts like the system back button and pops this screen off the
            // back stack.
            toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
            // The tab fragments are this fragment's children and follow its lifecycle.
            adapter = new FragmentAdapter(getChildFragmentManager(), getLifecycle());
            viewPager2.setAdapter(adapter);




            // Tab titles come from position. Positions 0 to 2 match the three fragments
            // FragmentAdapter creates; any other position would leave a tab untitled.
            new TabLayoutMediator(tabLayout, viewPager2,
                    (tab, position) -> {
                        switch (position){
                            case 0:
                                tab.setText("Prizes");
                                break;
                            case 1:
                                tab.setText("Ranks");
                                break;
                            case 2:
                                tab.setText("Winners");
                                break;
                        }
                    }
            ).attach();

            // Opens gamelink in a Custom Tab over the hosting activity. The link comes from the
            // cloud reply, not from the model's own URL field.
            playbtn.setOnClickListener(view1 -> {
                CustomTabsIntent builder = new CustomTabsIntent.Builder().build();
                builder.launchUrl(getActivity(), Uri.parse(gamelink));
            });

            return view;
        }

        /**
         * Fills the header from selectedGame and total_player. The prize shown is the model's
         * coinPool, and the icon loads with no placeholder.
         */
        private void loadGameData() {
            gameName.setText(selectedGame.getTitle()+"");
            gameRound.setText("#"+selectedGame.getRound());
            tv_prize.setText(selectedGame.getCoinPool()+"");
            tv_player.setText(total_player+"");
            Picasso.get().load(selectedGame.getIcon_url()).into(img_tnmt);
        }

        /**
         * Counts down from now to the tournament time, ticking about once a second. The difference
         * of two epoch-millisecond values is a millisecond count, which is what CountDownTimer
         * takes. A time already past gives a zero or negative duration, so no tick runs and the
         * label keeps its layout text.
         */
        private void startTimer(TextView m_timerText) {
            long total_seconds = selectedGame.getTime() - Calendar.getInstance().getTime().getTime();
            new CountDownTimer(total_seconds, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Hours are the whole hours left; minutes and seconds subtract what the larger
                    // unit already covers. For 3,725,000 ms: hours 1, minutes 62 - 60 = 2, seconds
                    // 3725 - 3720 = 5, giving "01:02:05". Hours are not wrapped, so 30 hours left
                    // shows as "30:00:00".
                    String p = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    m_timerText.setText(p + "");
                }
                // At zero nothing changes; the label keeps whatever the last tick wrote.
                public void onFinish() {
                }
            }.start();
        }

        /**
         * Creates the three tab fragments, each given only the ids and counts it needs to run its
         * own query. As an inner class, it reads selectedGame and total_player from this fragment
         * when each tab is created.
         */
        public class FragmentAdapter extends FragmentStateAdapter{


            public FragmentAdapter(FragmentManager fm, Lifecycle lifecycle){
                super(fm, lifecycle);
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                switch (position){
                    case 0: return new PrizesFragment(selectedGame.getGame_id());
                    // Ranks gets the current round and Winners the round before it, so round 5
                    // shows the round-4 winners.
                    case 1: return new RanksFragment(selectedGame.getGame_id(), total_player, selectedGame.getRound());
                    case 2: return new WinnersFragment(selectedGame.getGame_id(), total_player, selectedGame.getRound() - 1);
                }
                // Fallback for positions outside 0 to 2, which getItemCount never produces.
                return new PrizesFragment(selectedGame.getGame_id());
            }

            @Override
            public int getItemCount() {
                // Must stay equal to the number of cases above and the tab titles set by the
                // mediator.
                return 3;
            }
        }
    }

    /**
     * Shows the prize tiers for one game id. game_id is the only state, and it is carried through
     * the Bundle because the framework rebuilds the fragment with the empty constructor.
     */
    public static class PrizesFragment extends Fragment{

        String game_id;
        List<PrizesModel> list = new ArrayList<>();
        PrizesAdapter adapter;
        RecyclerView recyclerView;
        ShimmerFrameLayout shimmer;

        public PrizesFragment() {
            // Required empty public constructor
        }

        /**
         * Used by the details adapter for tab 0.
         */
        public PrizesFragment(String game_id) {
            this.game_id = game_id;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // On recreation the empty constructor ran, so the id comes back from the bundle.
            if (savedInstanceState != null) game_id = savedInstanceState.getString("game_id");
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("game_id", game_id);
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_prizes, container, false);

            recyclerView = view.findViewById(R.id.recyclerView);
            shimmer = view.findViewById(R.id.shimmerLayout);

            // The adapter holds the fragment's list, which populateList fills in place.
            adapter = new PrizesAdapter(getContext(), list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);

            recyclerView.setVisibility(View.INVISIBLE);
            shimmer.startShimmer();
            shimmer.setVisibility(View.VISIBLE);

            populateList();

            return view;
        }

        /**
         * Loads the Tournament_Rank rows for this game, highest Prize first, and turns each into a
         * "Rank: " label with its prize as text. No limit is set, so Parse's default result limit
         * applies.
         */
        private void populateList() {
            list.clear();
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Tournament_Rank");
            query.orderByDescending("Prize");
            query.whereEqualTo("GameId", game_id);
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objects, ParseException e) {
                    if(e==null){
                        for(ParseObject object:objects){
                            // get returns Object, so concatenation turns the rank and prize into
                            // text whatever their stored type; a missing field shows as "null".
                            list.add(new PrizesModel("Rank: "+object.get("Rank"), ""+object.get("Prize")));
                        }
                        shimmer.stopShimmer();
                        shimmer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }else {
                        // On failure only a toast appears; the shimmer keeps running and the list
                        // stays hidden.
                        Utils.ShowToast(getActivity(), "some issue!");
                    }
                }
            });
        }

        /**
         * Binds each PrizesModel's rank label and prize text to a row, reading the fragment's own
         * list object.
         */
        class PrizesAdapter extends RecyclerView.Adapter<PrizesAdapter.ViewHolder> {

            Context context;
            List<PrizesModel> list;

            public PrizesAdapter(Context context, List<PrizesModel> list) {
                this.context = context;
                this.list = list;
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                 int viewType) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_prizes, parent, false);

                return new ViewHolder(v);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

                PrizesModel model = list.get(position);

                holder.title.setText(model.getRank());
                holder.coins.setText(model.getCoins());

            }


            @Override
            public int getItemCount() {
                return list.size();
            }


            public class ViewHolder extends RecyclerView.ViewHolder {

                public TextView title;
                public TextView coins;

                public ViewHolder(View v) {
                    super(v);

                    title = v.findViewById(R.id.li_prizes_title);
                    coins = v.findViewById(R.id.li_prizes_subtitle);
                }
            }

        }

        /**
         * Holds two display strings already formatted by populateList.
         */
        class PrizesModel {

            String rank;
            String coins;

            public PrizesModel(String rank, String coins) {
                this.rank = rank;
                this.coins = coins;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public String getCoins() {
                return coins;
            }

            public void setCoins(String coins) {
                this.coins = coins;
            }
        }
    }

    /**
     * Ranks one game's winners from Tournament_Winner, showing each row's Prize, and pins the
     * current user's rank and prize below the list. The round it receives is already reduced by
     * one in the details adapter.
     */
    public static class WinnersFragment extends Fragment{


        String game_id;
        int player;
        int round;
        List<RanksModel> list = new ArrayList<>();
        RanksAdapter adapter;
        RecyclerView recyclerView;
        ShimmerFrameLayout shimmer;

        /**
         * Source of the current user's objectid and display name.
         */
        SharedPreferences savep;
        SharedPreferences.Editor editor;

        TextView userName,userRank,userCoin;
        View userLayout;

        public WinnersFragment() {
        }

        /**
         * Used by the details adapter for tab 2 with the previous round.
         */
        public WinnersFragment(String game_id, int player, int round) {
            this.game_id = game_id;
            this.player = player;
            this.round = round;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Restored because the framework rebuilds this fragment with the empty constructor.
            if (savedInstanceState != null) {
                game_id = savedInstanceState.getString("game_id");
                player = savedInstanceState.getInt("player");
                round = savedInstanceState.getInt("round");
            }
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("game_id", game_id);
            outState.putInt("player", player);
            outState.putInt("round", round);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_winners, container, false);

            recyclerView = view.findViewById(R.id.recyclerView);
            shimmer = view.findViewById(R.id.shimmerLayout);
            savep = getActivity().getSharedPreferences("WF", MODE_PRIVATE);
            editor = savep.edit();

            adapter = new RanksAdapter(getContext(), list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);


            userRank = view.findViewById(R.id.user_ranks_rank);
            userName = view.findViewById(R.id.user_ranks_player);
            userCoin = view.findViewById(R.id.user_ranks_coin);
            userLayout = view.findViewById(R.id.user_ranks_layout);

            // Both the list and the user's pinned row stay hidden behind the shimmer until both
            // queries finish.
            recyclerView.setVisibility(View.INVISIBLE);

            userLayout.setVisibility(View.INVISIBLE);
            shimmer.startShimmer();
            shimmer.setVisibility(View.VISIBLE);

            populateList();

            return view;
        }

        /**
         * Two chained queries. The first fetches up to 10,000 winners of this round and game with
         * Score at least 1, highest Score first. It numbers them 1, 2, 3 in that order and notes
         * the position of the row whose User matches the stored objectid. The second fetches the
         * user's own row for the prize, and only its callback reveals the views.
         */
        private void populateList() {
            list.clear();
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Tournament_Winner");
            query.setLimit(10000);
            query.orderByDescending("Score");       //it will give all member for ranking
            query.whereEqualTo("Round", round);
            query.whereEqualTo("GameId", game_id);
            query.whereGreaterThanOrEqualTo("Score",1);
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objects, ParseException e) {
                    if(e == null){
                        // Ranks follow list order, so tied scores still get distinct consecutive
                        // ranks. If the user's row is third, myRank becomes 3; with no match it
                        // stays 0.
                        int rank = 1;
                        int myRank = 0;
                        for(ParseObject object:objects){

                            // With no stored objectid the comparison uses "noid", so only a row
                            // whose User is exactly that string could match.
                            if(savep.getString("objectid", "noid").equals(object.getString("User"))){
                                myRank = rank;
                            }
                            // Each row shows its position, U_Name and Prize as text.
                            list.add(new RanksModel(""+rank, object.getString("U_Name"), ""+object.getInt("Prize")));
                            rank++;
                        }

                        get_my_rank(myRank);

                    }else {
                        // When the first query fails the second never runs, so the shimmer keeps
                        // running and nothing is revealed.
                        Utils.ShowToast(getActivity(), "some issue!");
                    }
                }

                // Looks up the user's own Tournament_Winner row for this round and game to show
                // its prize; with no row the prize is 0. The rank label is set only when myrank is
                // non-zero, so otherwise it keeps the layout's text.
                private void get_my_rank(int myrank) {
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Tournament_Winner");
                    query.whereEqualTo("Round", round);
                    query.whereEqualTo("GameId", game_id);
                    query.whereEqualTo("User", savep.getString("objectid", "noid"));
                    query.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> objects, ParseException e) {
                            if(e==null){
                                int coin = 0;
                                if(objects.size()==0){
                                    coin=0;
                                }else {
                                    // The query already filters on Round, so any returned row
                                    // passes this check and the first row's Prize is used.
                                    if(objects.get(0).getInt("Round") == round){
                                        coin = objects.get(0).getInt("Prize");
                                    }
                                }

                                // 0 means the user was not among the fetched rows.
                                if(myrank !=0) {
                                    userRank.setText("" + myrank);
                                }
                                // Shows the stored name, or "You" when none is stored.
                                userName.setText(savep.getString("name","You"));
                                userCoin.setText(""+coin);
                            }else if (getActivity() != null) {
                                Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID)), "getranktournament", e.getMessage()+"");
                                Utils.ShowToast(getActivity(), "some issue!");
                            }
                            shimmer.stopShimmer();
                            shimmer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            userLayout.setVisibility(View.VISIBLE);
                            // The list was filled in the first callback but is announced to the
                            // adapter only here, together with the pinned row.
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }


        /**
         * Binds the position, player name and value strings of a RanksModel to a list_item_ranks
         * row.
         */
        class RanksAdapter extends RecyclerView.Adapter<RanksAdapter.ViewHolder> {

            Context context;
            List<RanksModel> list;

            public RanksAdapter(Context context, List<RanksModel> list) {
                this.context = context;
                this.list = list;
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_ranks, parent, false);

                return new ViewHolder(v);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

                RanksModel model = list.get(position);

                holder.rank.setText(model.getRank());
                holder.player.setText(model.getPlayer());
                holder.coin.setText(model.getCoin());

            }


            @Override
            public int getItemCount() {
                return list.size();
            }


            public class ViewHolder extends RecyclerView.ViewHolder {

                public TextView rank;
                public TextView player;
                public TextView coin;

                public ViewHolder(View v) {
                    super(v);

                    rank = v.findViewById(R.id.li_ranks_rank);
                    player = v.findViewById(R.id.li_ranks_player);
                    coin = v.findViewById(R.id.li_ranks_coin);

                }
            }


        }

        /**
         * Display strings for one row, formatted before they are stored.
         */
        class RanksModel {

            String rank;
            String player;
            String coin;

            public RanksModel(String rank, String player, String coin) {
                this.rank = rank;
                this.player = player;
                this.coin = coin;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public String getPlayer() {
                return player;
            }

            public void setPlayer(String player) {
                this.player = player;
            }

            public String getCoin() {
                return coin;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }
        }
    }

    /**
     * Ranks the current round's players for one game from Tournament_Data by Score, shows each
     * player's score, and pins the current user's rank and score below. It follows the same
     * two-query flow and restore logic as WinnersFragment, but uses a different Parse class, shows
     * a different field and sets a different query limit.
     */
    public static class RanksFragment extends Fragment{

        String game_id;
        int player;
        int round;
        List<RanksModel> list = new ArrayList<>();
        RanksAdapter adapter;
        RecyclerView recyclerView;
        ShimmerFrameLayout shimmer;

        SharedPreferences savep;
        SharedPreferences.Editor editor;

        TextView userName,userRank,userCoin;
        View userLayout;

        public RanksFragment() {
        }

        /**
         * Used by the details adapter for tab 1 with the current round and the cloud reply's
         * player count.
         */
        public RanksFragment(String game_id, int player, int round) {
            this.game_id = game_id;
            this.player = player;
            this.round = round;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                game_id = savedInstanceState.getString("game_id");
                player = savedInstanceState.getInt("player");
                round = savedInstanceState.getInt("round");
            }
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("game_id", game_id);
            outState.putInt("player", player);
            outState.putInt("round", round);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_ranks, container, false);

            recyclerView = view.findViewById(R.id.recyclerView);
            shimmer = view.findViewById(R.id.shimmerLayout);
            savep = getActivity().getSharedPreferences("WF", MODE_PRIVATE);
            editor = savep.edit();

            adapter = new RanksAdapter(getContext(), list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);


            userRank = view.findViewById(R.id.user_ranks_rank);
            userName = view.findViewById(R.id.user_ranks_player);
            userCoin = view.findViewById(R.id.user_ranks_coin);
            userLayout = view.findViewById(R.id.user_ranks_layout);

            recyclerView.setVisibility(View.INVISIBLE);

            userLayout.setVisibility(View.INVISIBLE);
            shimmer.startShimmer();
            shimmer.setVisibility(View.VISIBLE);

            populateList();

            return view;
        }

        private void populateList() {
            list.clear();
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Tournament_Data");
            // The player count from the cloud reply caps the rows fetched, so a count of 25
            // returns at most the top 25 scores.
            query.setLimit(player);
            query.orderByDescending("Score");       //it will give all member for ranking
            query.whereEqualTo("Round", round);
            query.whereEqualTo("GameId", game_id);
            // Rows with a score below 1 are left out and take no rank number.
            query.whereGreaterThanOrEqualTo("Score",1);
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objects, ParseException e) {
                    if(e == null){
                        int rank = 1;
                        int myRank = 0;
                        // For scores 90, 70 and 70 the rows get ranks 1, 2 and 3. If the user's
                        // row is the second 70, myRank is 3.
                        for(ParseObject object:objects){

                            if(savep.getString("objectid", "noid").equals(object.getString("User"))){
                                myRank = rank;
                            }
                            list.add(new RanksModel(""+rank, object.getString("U_Name"), ""+object.getInt("Score")));
                            rank++;
                        }

                        // Starts the second query; the views stay behind the shimmer until it
                        // returns.
                        get_my_rank(myRank);

                    }else {
                        // A failed ranking query leaves the shimmer running, with only a toast.
                        Utils.ShowToast(getActivity(), "some issue!");
                    }
                }

                // Fetches the user's own Tournament_Data row for this round and game, so the score
                // shows even when that row fell beyond the limit above; with no row the score
                // shows 0.
                private void get_my_rank(int myrank) {
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Tournament_Data");
                    query.whereEqualTo("Round", round);
                    query.whereEqualTo("GameId", game_id);
                    query.whereEqualTo("User", savep.getString("objectid", "noid"));
                    query.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> objects, ParseException e) {
                            if(e==null){
                                int coin = 0;
                                if(objects.size()==0){
                                    coin=0;
                                }else {
                                    if(objects.get(0).getInt("Round") == round){
                                        // Score rather than Prize fills the coin field here.
                                        coin = objects.get(0).getInt("Score");
                                    }
                                }

                                // The rank label changes only if the user appeared within the
                                // fetched rows.
                                if(myrank !=0) {
                                    userRank.setText("" + myrank);
                                }
                                userName.setText(savep.getString("name","You"));
                                userCoin.setText(""+coin);
                            }else if (getActivity() != null) {
                                // Reported under the same "getranktournament" label the winners
                                // tab uses.
                                Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID)), "getranktournament", e.getMessage()+"");
                                Utils.ShowToast(getActivity(), "some issue!");
                            }
                            shimmer.stopShimmer();
                            shimmer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            userLayout.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }


        /**
         * Same binding as WinnersFragment's adapter; here the third column carries scores.
         */
        class RanksAdapter extends RecyclerView.Adapter<RanksAdapter.ViewHolder> {

            Context context;
            List<RanksModel> list;

            public RanksAdapter(Context context, List<RanksModel> list) {
                this.context = context;
                this.list = list;
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_ranks, parent, false);

                return new ViewHolder(v);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

                RanksModel model = list.get(position);

                holder.rank.setText(model.getRank());
                holder.player.setText(model.getPlayer());
                holder.coin.setText(model.getCoin());

            }


            @Override
            public int getItemCount() {
                return list.size();
            }


            public class ViewHolder extends RecyclerView.ViewHolder {

                public TextView rank;
                public TextView player;
                public TextView coin;

                public ViewHolder(View v) {
                    super(v);

                    rank = v.findViewById(R.id.li_ranks_rank);
                    player = v.findViewById(R.id.li_ranks_player);
                    coin = v.findViewById(R.id.li_ranks_coin);

                }
            }


        }

        /**
         * Row strings: position, player name and score.
         */
        class RanksModel {

            String rank;
            String player;
            String coin;

            public RanksModel(String rank, String player, String coin) {
                this.rank = rank;
                this.player = player;
                this.coin = coin;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public String getPlayer() {
                return player;
            }

            public void setPlayer(String player) {
                this.player = player;
            }

            public String getCoin() {
                return coin;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }
        }
    }
}
