/*
 * Shows a list of coin lucky draws fetched from a Parse backend, lets the user enter a draw, and
 * shows past winners of a chosen draw. The activity holds two fragments and swaps them in one
 * container through loadFragment. The main fragment loads "Game_Data" rows into cards; an entry
 * saves a "Lucky_Draw" object and records the round in the "WF" SharedPreferences under "Win
 * <coins> Coins", which the cards read to show "Participated". The winners fragment reads its coin
 * value from its arguments and queries "Lucky_Winner" rows for that draw, newest first. Two bottom
 * sheets give the entry confirmation and a how-it-works screen.
 */
package com.albelor.gamer.Home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.albelor.gamer.Helper.EncryptDecrypt;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.onesignal.OneSignal;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.drateno.mas.reward.Yodo1MasRewardAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the lucky draw screens in R.id.fragment_container_view and applies the system bar insets
 * to that container.
 */
public class LuckyDrawActivity extends AppCompatActivity {

    /**
     * One instance of each fragment is kept for the activity's lifetime; the winners fragment is
     * reused and gets new arguments each time a card's winners button is tapped.
     */
    LuckyDrawMainFragment luckyDrawMainFragment = new LuckyDrawMainFragment();
    LuckyDrawWinnersFragment luckyDrawWinnersFragment = new LuckyDrawWinnersFragment();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_lucky_draw);


        // Asks for dark status bar icons, because edge-to-edge drawing puts the status bar over
        // the light layout.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.fragment_container_view), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Apply the system bar insets as margins on all four sides of the container.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.leftMargin = insets.left;
            mlp.bottomMargin = insets.bottom;
            mlp.rightMargin = insets.right;
            mlp.topMargin = insets.top;
            v.setLayoutParams(mlp);

            // Consume the insets so they don't keep passing down to descendant views.
            return WindowInsetsCompat.CONSUMED;
        });

        // On recreation the FragmentManager restores the fragment it already holds, so the main
        // fragment is added only on a fresh start to avoid stacking a second copy.
        if (savedInstanceState == null) {
            loadFragment(luckyDrawMainFragment, "MAIN");
        }

    }

    /**
     * Shows a fragment in the shared container, with slide animations for both forward and
     * back-stack pop transitions.
     */
    public void loadFragment(Fragment fragment, String tag) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            // The first fragment is added without a back stack entry, so Back from it closes the
            // activity. Each later one replaces the current fragment and is pushed on the back
            // stack, so Back returns to the previous screen.
            if (getSupportFragmentManager().findFragmentById(R.id.fragment_container_view) == null) {
                transaction.add(R.id.fragment_container_view, fragment);
            } else {
                transaction.replace(R.id.fragment_container_view, fragment, tag);
                transaction.addToBackStack(fragment.getTag());
            }

            // Allows the commit even after the activity saved its state, at the cost that this
            // transaction may not be restored if the activity is recreated later. Any exception
            // from the transaction is only printed.
            transaction.commitAllowingStateLoss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Lists the lucky draws as cards and handles entering a draw and opening its winners. The list
     * field outlives the view, so every view creation clears and refills it.
     */
    public static class LuckyDrawMainFragment extends Fragment {
        RecyclerView recyclerView;
        List<LuckyDrawModel> list = new ArrayList<>();
        LuckyDrawAdapter adapter;
        ShimmerFrameLayout shimmer;
        ImageView back;
        ProgressDialog pro;
        View howItWorks;
        SharedPreferences savep;
        SharedPreferences.Editor editor;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View v = inflater.inflate(R.layout.fragment_lucky_draw_main, container, false);

            back = v.findViewById(R.id.back);
            recyclerView = v.findViewById(R.id.recyclerView);
            howItWorks = v.findViewById(R.id.constraintLayout8);
            // The "WF" preferences hold the "objectid" value used in error reports and one "Win
            // <coins> Coins" key per draw, whose value is the round the user entered.
            savep = getActivity().getSharedPreferences("WF", Context.MODE_PRIVATE);
            editor = savep.edit();
            shimmer = v.findViewById(R.id.shimmerLayout);
            // Blocking progress dialog that can't be cancelled by the user; it is shown before a
            // ticket save and dismissed in each branch of the save callback.
            pro = new ProgressDialog(getActivity());
            pro.setMessage("Please wait...");
            pro.setCancelable(false);
            pro.setCanceledOnTouchOutside(false);
            adapter = new LuckyDrawAdapter(getContext(), list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            // The list stays hidden behind the shimmer placeholder until the query callback fills
            // it.
            recyclerView.setVisibility(View.INVISIBLE);
            shimmer.startShimmer();
            shimmer.setVisibility(View.VISIBLE);

            back.setOnClickListener(view->{
                requireActivity().finish();
            });

            howItWorks.setOnClickListener(view->{
                BottomSheetHIW bottomSheetHIW = new BottomSheetHIW();
                bottomSheetHIW.show(requireActivity().getSupportFragmentManager(), "BottomSheetHIW");
            });

            populateList();

            return v;
        }

        /**
         * Fetches every "Game_Data" row whose Type is "Lucky Draw", sorted by Coin ascending, and
         * builds one model per row. On success it swaps the shimmer for the list; on failure it
         * closes the activity and reports the error.
         */
        private void populateList() {
            list.clear();
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Game_Data");
            query.whereEqualTo("Type", "Lucky Draw");
            query.orderByAscending("Coin");
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objects, ParseException e) {
                    if (e == null) {
                        for (ParseObject post : objects) {
                            int winners = post.getInt("Value");
                            int round = post.getInt("Value2");
                            int left = post.getInt("Value3");
                            // The multiplication and division are done in int, so the percentage
                            // is truncated before it becomes a float. Example: round 30, left 20
                            // gives (10 * 100) / 30 = 33.
                            float p = ((round - left) * 100) / round;
                            int progress = (int) p;

                            // Argument mapping traced for Coin 100, Value 5, Value2 50, Value3 20:
                            // title "100", round "5", left "20/50", progress 60, left_no 20. The
                            // card then shows "Win 100", "#5", "Left : 20/50" and "60% Filled".
                            list.add(new LuckyDrawModel("" + post.getInt("Coin"),
                                    "" + winners, left + "/" + round, progress, left));
                        }

                        shimmer.stopShimmer();
                        shimmer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        // The callback can arrive after the fragment has been detached, so it
                        // returns when there is no activity to finish or show a toast on.
                        if (getActivity() == null) return;
                        getActivity().finish();
                        // The report id is the stored "objectid", or the device ANDROID_ID when
                        // none has been saved.
                        Utils.bug(""+savep.getString("objectid", Settings.Secure.getString(getActivity().getContentResolver(),
                                Settings.Secure.ANDROID_ID)), "fragment_draw", e.getMessage()+"_typ="+"");
                        Toast.makeText(getActivity(), "something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        /**
         * Binds the draw models to list_item_lucky_draw cards. It shares the fragment's list and
         * preferences, and it starts ticket saves.
         */
        class LuckyDrawAdapter extends RecyclerView.Adapter<LuckyDrawAdapter.ViewHolder> {

            Context context;
            List<LuckyDrawModel> list;

            public LuckyDrawAdapter(Context context, List<LuckyDrawModel> list) {
                this.context = context;
                this.list = list;
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_lucky_draw, parent, false);
                ViewHolder vh = new ViewHolder(v);
                return vh;
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                LuckyDrawModel model = list.get(position);

                holder.title.setText("Win " + model.getTitle());
                holder.round.setText("#" + model.getRound());
                holder.left.setText("Left : " + model.getLeft());
                holder.filled.setText(model.getProgress() + "% Filled");
                holder.progress.setProgress(model.getProgress());

                // The entry button has three states. It shows "Participated" when the stored value
                // for this draw equals the model's round text; with the default "no" this can't
                // match a numeric round. It shows "Full" when no places are left. Otherwise it
                // shows the layout's original label and is enabled.
                if (savep.getString("Win " + model.getTitle() + " Coins", "no").equals(model.getRound())) {
                    holder.entry.setText("Participated");
                    holder.entry.setEnabled(false);
                } else if(model.getLeft_no()<=0){
                    holder.entry.setText("Full");
                    holder.entry.setEnabled(false);
                } else {
                    // Recycled holders may carry "Full" or "Participated" from an earlier row, so
                    // the label captured at holder creation is restored here.
                    holder.entry.setText(holder.entryText);
                    holder.entry.setEnabled(true);
                }

                // The same checks run again at click time, because an entry saved after binding
                // changes the stored value before the card is rebound.
                holder.entry.setOnClickListener(view -> {

                    if (!savep.getString("Win " + model.getTitle() + " Coins", "no").equals(model.getRound())) {
                        if (model.getLeft_no()>0) {
                            pro.show();
                            // The round text was built from an int in populateList, so parsing it
                            // back can't throw.
                            get_ticket("Win " + model.getTitle() + " Coins", Integer.parseInt(model.getRound()));
                        }else{
                            Toast.makeText(getActivity(), "No entry left!", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "Only one entry per round!", Toast.LENGTH_SHORT).show();
                    }
                });

                holder.winners.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    // Only the coin value is passed; the winners fragment rebuilds the "Win
                    // <coins> Coins" name from it for its query.
                    bundle.putString("coins", model.getTitle());
                    ((LuckyDrawActivity) requireActivity()).luckyDrawWinnersFragment.setArguments(bundle);
                    ((LuckyDrawActivity) requireActivity()).loadFragment(((LuckyDrawActivity) requireActivity()).luckyDrawWinnersFragment, "WINNERS");
                });
            }

            /**
             * Saves one "Lucky_Draw" object with the draw name, the value returned by
             * EncryptDecrypt.getEncryptedData as "txid", and the round. The callback then marks
             * the draw as entered locally or reports the failure.
             */
            private void get_ticket(String name, int round) {
                String tid = EncryptDecrypt.getEncryptedData();

                ParseObject object = new ParseObject("Lucky_Draw");
                object.put("Name", name);
                object.put("txid", tid);
                object.put("Round", round);

                // saveInBackground answers at once, also offline, so the non-cancelable dialog is
                // dismissed by this callback.
                object.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        // On success the round is stored under the draw name, which turns this
                        // card to "Participated" on the following rebind. The user is tagged with
                        // the draw and round, and the confirmation sheet is shown. It is made
                        // non-cancelable, so only its buttons close it.
                        if (e == null) {
                            pro.dismiss();
                            editor.putString(name, "" + round).apply();
                            OneSignal.sendTag("draw", name + " #" + round);
                            adapter.notifyDataSetChanged();
                            BottomSheetSuccess bottomSheetSuccess = new BottomSheetSuccess();
                            bottomSheetSuccess.setCancelable(false);
                            bottomSheetSuccess.show(getChildFragmentManager(), "BottomSheetSuccess");
                        } else if (("" + e.getMessage()).equals("taken")) {
                            pro.dismiss();
                            editor.putString(name, "" + round).apply();
                            Toast.makeText(getActivity(), "Only one ticket per round!", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("abcd", "d " + e.getMessage());
                            pro.dismiss();
                            Utils.bug(""+savep.getString("objectid", Settings.Secure.getString(context.getContentResolver(),
                                    Settings.Secure.ANDROID_ID)), "fragment_draw_3", ""+e.getMessage());
                            Toast.makeText(context, "something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }


            @Override
            public int getItemCount() {
                return list.size();
            }

            /**
             * Caches the card's views once per inflated row.
             */
            public class ViewHolder extends RecyclerView.ViewHolder {

                public TextView title, round, left, filled, winners, entry;
                public CharSequence entryText;
                public LinearProgressIndicator progress;
                public View layout;

                public ViewHolder(View v) {
                    super(v);

                    title = v.findViewById(R.id.li_lucky_draw_win_title);
                    round = v.findViewById(R.id.li_lucky_draw_round);
                    left = v.findViewById(R.id.li_lucky_draw_left);
                    filled = v.findViewById(R.id.li_lucky_draw_filled);
                    progress = v.findViewById(R.id.li_lucky_draw_progress);
                    winners = v.findViewById(R.id.li_lucky_draw_winners);
                    entry = v.findViewById(R.id.li_lucky_draw_entry);
                    // Keeps the entry button's text from the layout so binding can restore it
                    // after the state labels have replaced it.
                    entryText = entry.getText();
                    layout = v.findViewById(R.id.li_lucky_draw_layout);
                }
            }
        }

        /**
         * Field meanings follow the call in populateList: title is the Coin value, round is the
         * "Value" number as text, left is "<Value3>/<Value2>", progress is the truncated fill
         * percentage and left_no is the raw Value3 count.
         */
        class LuckyDrawModel {
            String title, round, left;
            int progress, left_no;

            public int getLeft_no() {
                return left_no;
            }

            public void setLeft_no(int left_no) {
                this.left_no = left_no;
            }

            public LuckyDrawModel(String title, String round, String left, int progress, int left_no) {
                this.title = title;
                this.round = round;
                this.left = left;
                this.progress = progress;
                this.left_no = left_no;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getRound() {
                return round;
            }

            public void setRound(String round) {
                this.round = round;
            }

            public String getLeft() {
                return left;
            }

            public void setLeft(String left) {
                this.left = left;
            }

            public int getProgress() {
                return progress;
            }

            public void setProgress(int progress) {
                this.progress = progress;
            }
        }
    }

    /**
     * Shows up to 100 winners of one draw, newest first. The draw's coin value comes from the
     * "coins" argument.
     */
    public static class LuckyDrawWinnersFragment extends Fragment {

        RecyclerView recyclerView;
        List<WinnersModel> list = new ArrayList<>();
        WinnersAdapter adapter;
        ShimmerFrameLayout shimmer;
        ImageView back;
        View noLayout;
        TextView winner_text;
        SharedPreferences savep;
        SharedPreferences.Editor editor;
        String draw_name;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Arguments are read in onCreate. The reused instance gets a new onCreate each time it
            // is added again after being replaced and popped, so each visit picks up the coin
            // value that was last set.
            Bundle bundle = getArguments();
            if (bundle != null) {
                draw_name = bundle.getString("coins");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View v = inflater.inflate(R.layout.fragment_lucky_draw_winners, container, false);

            recyclerView = v.findViewById(R.id.recyclerView);
            back = v.findViewById(R.id.back);
            shimmer = v.findViewById(R.id.shimmerLayout);
            savep = getActivity().getSharedPreferences("WF", Context.MODE_PRIVATE);
            editor = savep.edit();
            noLayout = v.findViewById(R.id.no_layout);
            winner_text = v.findViewById(R.id.textView38);
            winner_text.setText(draw_name);
            back.setOnClickListener(view -> {
                // Pops the back stack, which brings back the main fragment; its view is recreated
                // and reloads the draw list.
                requireActivity().onBackPressed();
            });

            adapter = new WinnersAdapter(getContext(), list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.INVISIBLE);
            noLayout.setVisibility(View.GONE);
            shimmer.startShimmer();

            populateList();

            return v;
        }

        /**
         * Queries "Lucky_Winner" rows whose Name is "Win <coins> Coins", for example "Win 100
         * Coins" when the argument is "100". The list is cleared first because the list field
         * outlives the view.
         */
        private void populateList() {
            list.clear();
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Lucky_Winner");
            query.setLimit(100);
            query.whereEqualTo("Name", "Win " + draw_name + " Coins");
            query.orderByDescending("createdAt");
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objects, ParseException e) {
                    if (e == null) {
                        // An empty result shows the no-winners layout instead of the list.
                        if (objects.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            noLayout.setVisibility(View.VISIBLE);
                            shimmer.stopShimmer();
                            shimmer.setVisibility(View.GONE);
                        } else {
                            for (ParseObject post : objects) {
                                list.add(new WinnersModel(post.getString("User_Name"),
                                        post.getString("ticket_no"),
                                        post.getCreatedAt().toString(), post.getInt("Round")));
                            }
                            shimmer.stopShimmer();
                            shimmer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (getContext() != null) {
                        Utils.bug(""+savep.getString("objectid", Settings.Secure.getString(getContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID)), "lucky_winner", ""+e.getMessage());
                        Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        class WinnersAdapter extends RecyclerView.Adapter<WinnersAdapter.ViewHolder> {

            Context context;
            List<WinnersModel> list;

            public WinnersAdapter(Context context, List<WinnersModel> list) {
                this.context = context;
                this.list = list;
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_winners, parent, false);
                ViewHolder vh = new ViewHolder(v);
                return vh;
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                WinnersModel model = list.get(position);

                // The initial is the first character of the user name; it is set only for a
                // non-empty name, because charAt(0) would throw on an empty string.
                if (model.getTitle().length() != 0)
                    holder.initial.setText(String.valueOf(model.getTitle().charAt(0)));
                holder.name.setText(model.getTitle());
                // Rows carry the round as an int and show it as "#<round>", for example "#3".
                holder.round.setText("#" + model.getRound());
                holder.ticket.setText("ID: " + model.getTicket());
                holder.date.setText(model.getDate());
            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            public class ViewHolder extends RecyclerView.ViewHolder {

                public TextView initial, name, round, ticket, date;

                public ViewHolder(View v) {
                    super(v);
                    initial = v.findViewById(R.id.li_winners_initials);
                    name = v.findViewById(R.id.li_winners_name);
                    round = v.findViewById(R.id.li_winners_round);
                    ticket = v.findViewById(R.id.li_winners_ticket);
                    date = v.findViewById(R.id.li_winners_date);
                }
            }
        }

        /**
         * One winner row: user name, ticket number, creation-date text and round.
         */
        class WinnersModel {
            String title, ticket, date;
            int round;

            public WinnersModel(String title, String ticket, String date, int round) {
                this.title = title;
                this.ticket = ticket;
                this.date = date;
                this.round = round;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTicket() {
                return ticket;
            }

            public void setTicket(String ticket) {
                this.ticket = ticket;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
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
     * Confirmation sheet shown after a successful entry; each of its two close buttons dismisses
     * it.
     */
    public static class BottomSheetSuccess extends BottomSheetDialogFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View v = inflater.inflate(R.layout.bottom_sheet_entry_success, container, false);

            v.findViewById(R.id.close).setOnClickListener(view -> {
                // A reward ad is shown only when one has already loaded; otherwise the sheet just
                // closes.
                if (Yodo1MasRewardAd.getInstance().isLoaded()) {
                    Yodo1MasRewardAd.getInstance().showAd(getActivity());
                }
                dismiss();
            });

            v.findViewById(R.id.close_btn).setOnClickListener(view -> {
                if (Yodo1MasRewardAd.getInstance().isLoaded()) {
                    Yodo1MasRewardAd.getInstance().showAd(getActivity());
                }
                dismiss();
            });
            return v;
        }
    }

    /**
     * Static how-it-works sheet opened from the main fragment; its single close button dismisses
     * it.
     */
    public static class BottomSheetHIW extends BottomSheetDialogFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View v = inflater.inflate(R.layout.bottom_sheet_how_it_works, container, false);

            v.findViewById(R.id.close).setOnClickListener(view -> {
                dismiss();
            });
            return v;
        }
    }
}
