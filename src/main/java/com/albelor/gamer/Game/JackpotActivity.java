/*
 * Lists jackpot rounds and their past winners, using one activity that swaps fragments inside a
 * single container. The main fragment reads "Game_Data" rows of type Jackpot from Parse and turns
 * each into a row showing its fill percentage. Joining a round saves a "Ticket_Jackpot" object and
 * stores the round in the "WF" preferences under "Jackpot <coin> Coins", which is how rows know to
 * show Participated. The winners button passes the coin value to the shared winners fragment and
 * loads it through loadFragment, which pushes it on the back stack. Two bottom sheets show entry
 * success and how the jackpot works.
 */
package com.albelor.gamer.Game;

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
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.onesignal.OneSignal;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts both jackpot screens in R.id.fragment_container_view and lets fragments navigate by
 * calling loadFragment on it.
 */
public class JackpotActivity extends AppCompatActivity {

    /**
     * The activity keeps one instance of each fragment, so every load of a screen reuses the same
     * object and its fields.
     */
    JackpotMainFragment jackpotMainFragment = new JackpotMainFragment();
    /**
     * Gets new arguments before each load from the winners button, so each load can show a
     * different coin value.
     */
    JackpotWinnersFragment jackpotWinnersFragment = new JackpotWinnersFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With edge-to-edge on, the window draws behind the system bars, so the insets listener
        // below must push the container back inside them.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_jackpot);
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // A true value asks for dark status bar icons, suited to a light background behind the
        // bar.
        windowInsetsController.setAppearanceLightStatusBars(true);
        // Turns the system bar insets into container margins. For example, a 24 px status bar and
        // a 48 px navigation bar give topMargin 24 and bottomMargin 48.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.fragment_container_view), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.leftMargin = systemBars.left;
            mlp.bottomMargin = systemBars.bottom;
            mlp.rightMargin = systemBars.right;
            mlp.topMargin = systemBars.top;
            v.setLayoutParams(mlp);
            // Returning CONSUMED stops the insets reaching child views, so fragments do not add
            // the same padding a second time.
            return WindowInsetsCompat.CONSUMED;
        });
        // On recreation the FragmentManager restores the fragment already shown, so adding the
        // main fragment again would stack a second copy in the container.
        if (savedInstanceState == null) {
            loadFragment(jackpotMainFragment,"MAIN");
        }
    }

    /**
     * Shows a fragment in the container. The first fragment is added with no back stack entry;
     * later ones replace it and are pushed on the back stack, so Back returns to the earlier
     * screen. Any exception during the transaction is printed and ignored.
     */
    public void loadFragment(Fragment f, String tag){
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The first two animations play when the new fragment enters and the old one leaves;
            // the last two play in reverse when the back stack is popped.
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            // An empty container means this is the first screen, and it should not be undoable by
            // Back, so it is added without a back stack entry.
            if (getSupportFragmentManager().findFragmentById(R.id.fragment_container_view) == null) {
                fragmentTransaction.add(R.id.fragment_container_view, f);
            } else {
                fragmentTransaction.replace(R.id.fragment_container_view, f, tag);
                fragmentTransaction.addToBackStack(f.getTag());
            }
            fragmentTransaction.commit();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Loads the jackpot rounds and shows them with a shimmer placeholder until the query returns.
     * It also handles entering a round and opening the winners screen for a row.
     */
    public static class JackpotMainFragment extends Fragment {

        RecyclerView recyclerView;
        ProgressDialog pro;
        SharedPreferences savep;
        SharedPreferences.Editor editor;
        ShimmerFrameLayout shimmer;
        JackpotAdapter adapter;
        View howItWorks;
        ImageView back;
        /**
         * Filled by populateList and shared by reference with the adapter, so appending here and
         * calling notifyDataSetChanged is enough to update the RecyclerView.
         */
        List<JackpotModel> list = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_jackpot_main, container, false);
            // The "WF" preferences hold the ticket balance ("tickets"), the object id used in
            // error reports, and the joined round for each coin value.
            savep = getActivity().getSharedPreferences("WF", Context.MODE_PRIVATE);
            editor = savep.edit();
            back = v.findViewById(R.id.back);
            recyclerView = v.findViewById(R.id.recyclerView);
            shimmer = v.findViewById(R.id.shimmerLayout);
            howItWorks = v.findViewById(R.id.constraintLayout8);
            pro = new ProgressDialog(getActivity());
            pro.setMessage("Please wait...");
            pro.setCancelable(false);
            pro.setCanceledOnTouchOutside(false);
            adapter = new JackpotAdapter(getContext(), list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            // The list stays invisible while the shimmer runs; populateList shows it only after
            // the query succeeds.
            recyclerView.setVisibility(View.INVISIBLE);
            shimmer.startShimmer();

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back from the main screen closes the whole activity, because this fragment
                    // was added without a back stack entry.
                    requireActivity().finish();
                }
            });
            howItWorks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new BottomSheetHIW().show(requireActivity().getSupportFragmentManager(), "BottomSheetHIW");
                }
            });
            recyclerView.setVisibility(View.INVISIBLE);
            shimmer.startShimmer();
            shimmer.setVisibility(View.VISIBLE);
            // Starts the asynchronous load. The view is returned at once, and the rows appear
            // later in the callback.
            populateList();
            return v;
        }

        /**
         * Runs an asynchronous query for jackpot rows in ascending Coin order and converts each
         * row into a JackpotModel. On failure it closes the activity, reports the error and shows
         * a toast.
         */
        private void populateList() {
            // Clearing first prevents duplicate rows when the view is created again and the query
            // runs a second time.
            list.clear();
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Game_Data");
            // Only rows whose Type is "Jackpot" belong here. Other game types share the same
            // class.
            query.whereEqualTo("Type", "Jackpot");
            query.orderByAscending("Coin");
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> parseObjects, ParseException e) {
                    if(e == null){
                        for (ParseObject ref: parseObjects) {
                            // Value becomes the model's round, Value2 is the total number of
                            // entries, and Value3 is the number still left; the displayed text
                            // reads curr/max.
                            int win = ref.getInt("Value");
                            int max = ref.getInt("Value2");
                            int curr = ref.getInt("Value3");
                            int fees = ref.getInt("Fees");
                            // share of entries already taken, in percent
                            int percetage = ((max-curr)*100)/max;
                            // Example: Coin 500, Value 7, max 50 and curr 20 give title "500",
                            // round "7", left "20/50", and progress (30*100)/50 = 60. Integer
                            // division truncates, so max 3 and curr 2 give 33.
                            list.add(new JackpotModel(""+ref.getInt("Coin"), ""+win, curr + "/" + max,percetage,curr, fees));
                        }
                        // The list is only swapped in after every row has been added, so the user
                        // never sees it half filled.
                        shimmer.stopShimmer();
                        shimmer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }else{
                        // The callback can arrive after the fragment has detached; without an
                        // activity there is nothing to finish or show a toast on.
                        if (getActivity() == null) return;
                        getActivity().finish();
                        // The error report is keyed by the stored object id, or by the device
                        // ANDROID_ID when no object id is saved.
                        Utils.bug(""+savep.getString("objectid", ""+ Settings.Secure.getString(getActivity().getContentResolver(),
                                Settings.Secure.ANDROID_ID)), "fragment_draw", e.getMessage()+"_typ=");
                        Toast.makeText(getActivity(), "something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        /**
         * A single display row for one jackpot. The title is the coin value, the round comes from
         * Value, left is the "remaining/total" text, progress is the fill percentage, and
         * left_entry is the number of entries remaining.
         */
        class JackpotModel{
            String title;
            String round;
            String left;
            int progress;
            int left_entry;

            int fees;

            public JackpotModel(String title, String round, String left, int progress, int left_entry, int fees) {
                this.title = title;
                this.round = round;
                this.left = left;
                this.progress = progress;
                this.left_entry = left_entry;
                this.fees = fees;
            }

            public int getFees() {
                return fees;
            }

            public void setFees(int fees) {
                this.fees = fees;
            }

            public int getLeft_entry() {
                return left_entry;
            }

            public void setLeft_entry(int left_entry) {
                this.left_entry = left_entry;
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
        /**
         * Binds JackpotModel rows and handles the entry and winners buttons. It reads and writes
         * the fragment's preferences and progress dialog directly.
         */
        class JackpotAdapter extends RecyclerView.Adapter<JackpotAdapter.ViewHolder> {
            Context context;
            List<JackpotModel> list;
            public JackpotAdapter(Context context, List<JackpotModel> list) {
                this.context = context;
                this.list = list;
            }
            @NonNull
            @Override
            public JackpotAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_jackpot, parent, false);
                return new JackpotAdapter.ViewHolder(view);
            }
            @Override
            public void onBindViewHolder(@NonNull JackpotAdapter.ViewHolder holder, int position) {
                JackpotModel dataSet = list.get(position);
                holder.title.setText("Win "+dataSet.getTitle());
                holder.round.setText("#"+dataSet.getRound());
                holder.left.setText("Left : "+dataSet.getLeft());
                holder.filled.setText(dataSet.getProgress()+"% Filled");
                holder.progress.setProgress(dataSet.getProgress());
                holder.entry.setText("Entry for "+dataSet.getFees());
                // The stored value is the round the user joined for this coin value. It matches
                // only when that same round is still current, so a new round re-enables entry. The
                // default "no" never equals a numeric round string.
                if(savep.getString("Jackpot "+dataSet.getTitle()+" Coins", "no").equals(dataSet.getRound())){
                    holder.entry.setText("Participated");
                    holder.play.setEnabled(false);
                    holder.ticketicon.setVisibility(View.GONE);
                }else{
                    holder.play.setEnabled(true);
                    holder.ticketicon.setVisibility(View.VISIBLE);
                    // A round with no entries left shows Full and cannot be entered, even if the
                    // user has not joined it.
                    if(dataSet.getLeft_entry() <= 0){
                        holder.entry.setText("Full");
                        holder.play.setEnabled(false);
                        holder.ticketicon.setVisibility(View.GONE);
                    }
                }
                holder.play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // These are local checks done in order: enough tickets, not already joined
                        // this round, and entries still left. The server can still reject the
                        // save, and get_ticket handles that.
                        if (dataSet.getFees() <= savep.getInt("tickets", 0)) {
                            if (savep.getString("Jackpot " + dataSet.getTitle() + " Coins", "no").equals(dataSet.getRound())) {
                                Toast.makeText(getActivity(), "Only one entry per round!", Toast.LENGTH_SHORT).show();
                            } else {
                                if (dataSet.getLeft_entry() > 0) {
                                    pro.show();
                                    // The round string was built from an int in populateList, so
                                    // parsing it back always succeeds.
                                    get_ticket("Jackpot " + dataSet.getTitle() + " Coins", Integer.parseInt(dataSet.getRound()));
                                } else {
                                    Toast.makeText(getActivity(), "No entry left!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), "Not enough tickets!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                holder.winners.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The coin value travels as the "coins" argument. The winners fragment
                        // reads it in onCreate and uses it to build its query name.
                        Bundle b = new Bundle();
                        b.putString("coins", dataSet.getTitle());
                        ((JackpotActivity)requireActivity()).jackpotWinnersFragment.setArguments(b);
                        ((JackpotActivity)requireActivity()).loadFragment(((JackpotActivity)requireActivity()).jackpotWinnersFragment,"WINNERS");
                    }
                });

            }

            /**
             * Saves an entry object with the round name and number. The progress dialog opened by
             * the caller is closed when the save finishes, whatever the result. The server's error
             * message decides which failure toast is shown.
             */
            private void get_ticket(String s, int round) {
                ParseObject requestObject = new ParseObject("Ticket_Jackpot");
                requestObject.put("Name", s);
                requestObject.put("Round", round);
                requestObject.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {

                        pro.dismiss();
                        if (e == null) {
                            // Recording the round under the same key onBindViewHolder checks makes
                            // this row show Participated on the rebind triggered just below.
                            editor.putString(s, ""+round).apply();
                            OneSignal.sendTag("ticket_jackpot",s+" #"+round);
                            adapter.notifyDataSetChanged();
                            BottomSheetSuccess bs = new BottomSheetSuccess();
                            // Making the sheet non-cancelable means it can only be closed with its
                            // own close buttons, not by a tap outside or the Back key.
                            bs.setCancelable(false);
                            bs.show(requireActivity().getSupportFragmentManager(),"BottomSheetSuccess");
                        } else {
                            // Adding the message to an empty string turns a null message into
                            // "null", so the equals checks cannot throw.
                            if((""+e.getMessage()).equals("taken")){
                                // "taken" means the server already has an entry for this round, so
                                // the round is recorded locally too and later binds show
                                // Participated.
                                editor.putString(s, ""+round).apply();
                                Toast.makeText(getActivity(), "Only one ticket per round!", Toast.LENGTH_SHORT).show();
                            }else{
                                if((""+e.getMessage()).equals("ticket")){
                                    Toast.makeText(getActivity(), "Not enough tickets!", Toast.LENGTH_SHORT).show();
                                }else{
                                    Log.d("abcd", "d "+e.getMessage());
                                    // Messages other than "taken" and "ticket" are logged and
                                    // reported under the tag "fragment_draw_3".
                                    Utils.bug(""+savep.getString("objectid", ""+ Settings.Secure.getString(context.getContentResolver(),
                                            Settings.Secure.ANDROID_ID)), "fragment_draw_3", ""+e.getMessage());
                                    Toast.makeText(context, "something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
            public class ViewHolder extends RecyclerView.ViewHolder {
                public TextView title, round, left, winners, filled, entry;
                public LinearProgressIndicator progress;
                public View play, layout, ticketicon;
                public ViewHolder(@NonNull View v) {
                    super(v);
                    title = v.findViewById(R.id.li_lucky_draw_win_title);
                    round = v.findViewById(R.id.li_lucky_draw_round);
                    left = v.findViewById(R.id.li_lucky_draw_left);
                    filled = v.findViewById(R.id.li_lucky_draw_filled);
                    progress = v.findViewById(R.id.li_lucky_draw_progress);
                    winners = v.findViewById(R.id.li_lucky_draw_winners);
                    entry = v.findViewById(R.id.li_tournament_details_play_btn_text);
                    play = v.findViewById(R.id.li_lucky_draw_entry);
                    layout = v.findViewById(R.id.li_lucky_draw_layout);
                    ticketicon = v.findViewById(R.id.li_tournament_details_play_btn_icon);
                }
            }
        }
    }

    /**
     * Shows up to 100 of the newest winners for one coin value. The coin value arrives through the
     * "coins" argument set by the main fragment's winners button.
     */
    public static class JackpotWinnersFragment extends Fragment {

        RecyclerView recyclerView;
        List<WinnersModel> list = new ArrayList<>();
        WinnersAdapter adapter;
        ImageView back;
        String coins;
        TextView coinsText;
        SharedPreferences savep;
        SharedPreferences.Editor editor;
        ShimmerFrameLayout shimmer;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Arguments are read in onCreate, so a reused instance picks up the coin value set
            // just before this load.
            Bundle b = getArguments();
            if(b != null){
                coins = b.getString("coins");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_jackpot_winners, container, false);
            recyclerView = v.findViewById(R.id.recyclerView);
            back = v.findViewById(R.id.back);
            coinsText = v.findViewById(R.id.textView38);
            shimmer = v.findViewById(R.id.shimmerLayout);
            savep = getActivity().getSharedPreferences("WF", Context.MODE_PRIVATE);
            editor = savep.edit();
            coinsText.setText(coins);

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This fragment was loaded with a back stack entry, so Back pops it and
                    // returns to the main list.
                    requireActivity().onBackPressed();
                }
            });
            adapter = new WinnersAdapter(getContext(), list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.INVISIBLE);
            shimmer.startShimmer();
            populateList();
            return v;
        }

        /**
         * Asynchronously queries up to 100 winner rows for this coin value, newest first, and
         * shows them in the list. On failure it reports the error and shows a toast.
         */
        private void populateList() {
            list.clear();
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Ticket_Jackpot_Winner");
            query.setLimit(100);
            // This name is built in the same "Jackpot <coins> Coins" format the main fragment uses
            // as the entry name, so only winners for this coin value match.
            query.whereEqualTo("Name", "Jackpot "+coins+" Coins");
            query.orderByDescending("createdAt");
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> parseObjects, ParseException e) {
                    if(e == null){
                        // When there are no winners, both the shimmer and the list are hidden,
                        // which leaves the area blank.
                        if(parseObjects.size() == 0){
                            recyclerView.setVisibility(View.GONE);
                            shimmer.stopShimmer();
                            shimmer.setVisibility(View.GONE);
                        }else{
                            for (ParseObject ref : parseObjects) {
                                // The creation date is shown using Date.toString, so its format
                                // follows the device's default rendering.
                                list.add(new WinnersModel(ref.getString("User_Name"), ref.getString("ticket_no"), ref.getCreatedAt().toString(), ref.getInt("Round")));
                            }
                            shimmer.stopShimmer();
                            shimmer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    }else if (getContext() != null) {
                        Utils.bug(""+savep.getString("objectid", ""+ Settings.Secure.getString(getContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID)), "lucky_winner", ""+e.getMessage());
                        Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        /**
         * A display row for one winner. The title holds the user name, ticket holds the ticket
         * number, and date holds the formatted creation time.
         */
        class WinnersModel{
            String title;
            String ticket;
            String date;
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
        class WinnersAdapter extends RecyclerView.Adapter<WinnersAdapter.ViewHolder> {
            Context context;
            List<WinnersModel> list;
            public WinnersAdapter(Context context, List<WinnersModel> list) {
                this.context = context;
                this.list = list;
            }
            @NonNull
            @Override
            public WinnersAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_winners, parent, false);
                return new WinnersAdapter.ViewHolder(view);
            }
            @Override
            public void onBindViewHolder(@NonNull WinnersAdapter.ViewHolder holder, int position) {
                WinnersModel dataSet = list.get(position);
                // The avatar initial is the first character of the user name.
                holder.initial.setText(String.valueOf(dataSet.getTitle().charAt(0)));
                holder.name.setText(dataSet.getTitle());
                holder.round.setText("Round #"+dataSet.getRound());
                holder.ticket.setText("Ticket ID: "+dataSet.getTicket());
                holder.date.setText(dataSet.getDate());
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
            public class ViewHolder extends RecyclerView.ViewHolder {
                public TextView initial, name, round, ticket, date;
                public ViewHolder(@NonNull View v) {
                    super(v);
                    initial = v.findViewById(R.id.li_winners_initials);
                    name = v.findViewById(R.id.li_winners_name);
                    round = v.findViewById(R.id.li_winners_round);
                    ticket = v.findViewById(R.id.li_winners_ticket);
                    date = v.findViewById(R.id.li_winners_date);
                }
            }
        }
    }
    /**
     * Confirms a successful entry. Both the header close button and the bottom close button
     * dismiss it, because get_ticket makes the sheet non-cancelable.
     */
    public static class BottomSheetSuccess extends BottomSheetDialogFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.bottom_sheet_entry_success_jackpot, container, false);
            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomSheetSuccess.this.dismiss();
                }
            });
            view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomSheetSuccess.this.dismiss();
                }
            });
            return view;
        }
    }
    /**
     * Explains how the jackpot works. It is opened from the main fragment and closed with its
     * close button.
     */
    public static class BottomSheetHIW extends BottomSheetDialogFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.bottom_sheet_how_jackpot_works, container, false);
            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomSheetHIW.this.dismiss();
                }
            });
            return view;
        }
    }
}
