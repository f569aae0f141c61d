/*
 * Shows the player's coin and ticket totals, a horizontal row of games and prize screens, and a
 * vertical list of ways to earn tickets, with the adapters, models and bottom sheets nested inside
 * one fragment. Totals, cooldown end times and the country are read from the private preferences
 * file "WF", which onCreateView opens before anything reads it. Tapping Daily Bonus, or a call to
 * update_video_ticket after a Video Task tap, invokes a Parse cloud function. Its reply stores the
 * next allowed time and starts a countdown on that row's button. Two flags, dailyBonusCollected
 * and videolimit, block new requests while a countdown runs and are cleared when it ends.
 */
package com.albelor.gamer.Game;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.Home.LuckyDrawActivity;
import com.albelor.gamer.Home.LuckyNumberActivity;
import com.albelor.gamer.Home.TournamentActivity;
import com.albelor.gamer.MainActivity;
import com.albelor.gamer.R;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Rows are matched by their title strings throughout, both for click routing and for the cooldown
 * logic, so a title changed in one place must be changed everywhere it is compared.
 */
public class GameFragment extends Fragment {

    TextView tv_coins,tv_tickets;
    RecyclerView tournamentRV,ticketsRV;


    TournamentAdapter adapter;
    EarnTicketsAdapter earnTicketsAdapter;
    List<TournamentsModel> tournamentList = new ArrayList<>();
    /**
     * Editor of savep, kept for the whole view; every write here uses apply(), so savep reads see
     * the new value at once while the file is written in the background.
     */
    SharedPreferences.Editor editor;
    SharedPreferences savep;
    /**
     * True while the Daily Bonus cooldown runs, and a tap on that row does nothing then. It is set
     * from the server reply or from a stored future time on bind, and cleared in the timer's
     * onFinish.
     */
    boolean dailyBonusCollected = false;
    /**
     * Same role as dailyBonusCollected for the Video Task row. It is also set by a "block" reply,
     * which starts no timer; only a Video Task timer's onFinish sets it back to false.
     */
    boolean videolimit = false;

    /**
     * Modal wait dialog shown before each cloud call and dismissed first in its callback; neither
     * back nor an outside touch closes it, so the list can't be tapped until the reply comes.
     */
    ProgressDialog pro;
    View howToEarn;


    List<EarnTicketsModel> earnTicketsList = new ArrayList<>();

    /**
     * The running countdown of each row: a new one replaces the row's last. All stop with the view
     * and clear their flags as at their end; a view made again starts them from the stored times.
     */
    Map<EarnTicketsAdapter.ViewHolder, CountDownTimer> timers = new HashMap<>();

    public GameFragment() {
        // Required empty public constructor
    }


    /**
     * Refreshes the totals each time the fragment returns to the foreground, picking up preference
     * writes made meanwhile, such as tickets added in get_video, which does not update the text
     * itself.
     */
    @Override

    public void onResume() {
        super.onResume();
        updatecoin();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // CountDownTimer.cancel does not run onFinish, so it is called by hand to reset the row's
        // flag and button before the map is emptied.
        for (CountDownTimer timer : timers.values()) {
            timer.cancel();
            timer.onFinish();
        }
        timers.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        // Must be set before updatecoin and populateTournamentList below, both of which read it.
        savep =  getActivity ().getSharedPreferences ( "WF", Context.MODE_PRIVATE);
        editor = savep.edit ();

        tournamentRV = view.findViewById(R.id.recyclerView);
        ticketsRV = view.findViewById(R.id.recyclerView2);
        howToEarn = view.findViewById(R.id.constraintLayout8);

        pro = new ProgressDialog(getContext());
        pro.setMessage("Please wait...");
        pro.setCancelable(false);
        pro.setCanceledOnTouchOutside(false);

        tv_coins= view.findViewById(R.id.textView23);
        tv_tickets= view.findViewById(R.id.tickets_textview);
        updatecoin();
        // Each adapter holds the same list object as the fragment, so the populate methods only
        // refill those lists and notify.
        adapter = new TournamentAdapter(getContext(), tournamentList);
        tournamentRV.setHasFixedSize(true);
        tournamentRV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tournamentRV.setAdapter(adapter);

        earnTicketsAdapter = new EarnTicketsAdapter(getContext(), earnTicketsList);
        ticketsRV.setHasFixedSize(true);
        ticketsRV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        ticketsRV.setAdapter(earnTicketsAdapter);

        howToEarn.setOnClickListener(view1 -> {
            new BottomSheetHowEarnCoins().show(requireActivity().getSupportFragmentManager(), "BottomSheetHowEarnCoins");
        });

        // Runs after both adapters exist, because each populate method calls notifyDataSetChanged
        // on its adapter.
        populateTournamentList();
        populateEarnTicketsList();

        return view;
    }

    /**
     * Rebuilds the games row from scratch; the list is cleared first, so calling it again adds no
     * duplicates.
     */
    private void populateTournamentList() {
        tournamentList.clear();
        // FreeFire and BGMI are listed only when the stored country is exactly "India". A missing
        // key falls back to "oth", which leaves them out; the other games are always listed.
        if(savep.getString ( "country","oth").equals("India")){
        tournamentList.add(new TournamentsModel("FreeFire", "4", R.drawable.ic_freefire_banner));
        tournamentList.add(new TournamentsModel("BGMI", "5", R.drawable.bgmi));
        }
       tournamentList.add(new TournamentsModel("Jackpot", "4", R.drawable.ic_jackpot2));
        tournamentList.add(new TournamentsModel("Lucky Draw", "", R.drawable.ic_gift));
        tournamentList.add(new TournamentsModel("Lucky Number", "", R.drawable.ic_badges));
        tournamentList.add(new TournamentsModel("Tournaments", "", R.drawable.ic_tournament));

        adapter.notifyDataSetChanged();
    }

    /**
     * These four titles are the keys that onBindViewHolder, its click switch and the timer's
     * onFinish compare against; the second value is the button's idle text, restored when a
     * countdown ends.
     */
    private void populateEarnTicketsList() {
        earnTicketsList.clear();

        earnTicketsList.add(new EarnTicketsModel("Daily Bonus", "Get", R.drawable.ic_gift));
        earnTicketsList.add(new EarnTicketsModel("Video Task", "Watch", R.drawable.ic_play));
        earnTicketsList.add(new EarnTicketsModel("Refer & Earn", "Refer", R.drawable.ic_share));
        earnTicketsList.add(new EarnTicketsModel("Task Offers", "Get", R.drawable.ic_badges));

        earnTicketsAdapter.notifyDataSetChanged();
    }

    private void show_task() {
        new BottomSheetTaskOffers1().show(requireActivity().getSupportFragmentManager(), "BottomSheetTaskOffers");
    }

    /**
     * Asks the cloud function "ticket_bonus" for the daily bonus. The reply list is read as
     * status, next allowed time in epoch milliseconds, and tickets earned; element 1 must arrive
     * as a Long for the cast to work. holder and model are only passed on to startTimer.
     */
    private void get_bonus(EarnTicketsAdapter.ViewHolder holder, EarnTicketsModel model) throws Exception {
        pro.show();
        String timestamp = "" + new Date().getTime();
        HashMap<String, Object> params = new HashMap<>();
        params.put("app", "232");
        ParseCloud.callFunctionInBackground("ticket_bonus", params, new FunctionCallback<ArrayList>() {
            @Override
            public void done(ArrayList object, ParseException e) {
                pro.dismiss();
                if (e == null) {
                    long nryt = (long) object.get(1);
                    // Remaining cooldown: with a next time of now + 3,600,000 the row counts down
                    // from 01:00:00.
                    long tym = nryt - Calendar.getInstance().getTime().getTime();
                    // Saved before the status is checked, so any status stores the time that
                    // disply_bonus restores on a later bind; only "success" and "taken" start a
                    // timer now.
                    editor.putLong("ticket_db", nryt).apply();
                    if (object.get(0).equals("success")) {
                        new BottomSheetEarnedTickets("" + object.get(2)).show(requireActivity().getSupportFragmentManager(), "BottomSheetEarnedTickets");
                        dailyBonusCollected = true;
                        startTimer(holder, model, tym);
                    } else if (object.get(0).equals("taken")) {
                        dailyBonusCollected = true;
                        Toast.makeText(getContext(), "Already Taken", Toast.LENGTH_SHORT).show();
                        startTimer(holder, model, tym);
                    }

                } else {
                    Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    // Reports the error under the stored "objectid", falling back to the device's
                    // ANDROID_ID when that key is missing.
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(
                            getContext().getContentResolver(), Settings.Secure.ANDROID_ID)), "Game_Ticket_Bonus", "" + e.getMessage());
                }
            }
        });
    }

    /**
     * Row of the last Video Task tap, kept for update_video_ticket, which runs later and has no
     * holder of its own; both stay null until such a tap.
     */
    EarnTicketsAdapter.ViewHolder video_holder;
    EarnTicketsModel video_model;

    /**
     * Public entry that requests the video reward for the saved row. Exceptions thrown while
     * starting the request end in a toast; the reply itself is handled in get_video's callback.
     */
    public void update_video_ticket(){
        try {
            get_video(video_holder,video_model);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls "ticket_video". The reply is read as status, next allowed time in epoch milliseconds,
     * tickets earned as an Integer, and whether the limit is reached as a Boolean. The limit and
     * the status are checked independently, so one reply can both start the cooldown and show the
     * earned-tickets sheet.
     */
    private void get_video(EarnTicketsAdapter.ViewHolder holder, EarnTicketsModel model) throws Exception {
        pro.show();
        String timestamp = "" + new Date().getTime();
        HashMap<String, Object> params = new HashMap<>();
        params.put("app", "232");
        ParseCloud.callFunctionInBackground("ticket_video", params, new FunctionCallback<ArrayList>() {
            @Override
            public void done(ArrayList object, ParseException e) {
                pro.dismiss();
                if (e == null) {
                    // Wraps the stored video counter back to 0 once it has reached 10, before the
                    // reply is used.
                    if (savep.getInt("ticket_video_count", 0) >= 10)
                        editor.putInt("ticket_video_count", 0).apply();
                    // Only a reached limit stores the next time and starts the countdown;
                    // otherwise the row stays usable for another video.
                    if ((boolean) object.get(3)) {
                        long nryt = (long) object.get(1);
                        long tym = nryt - Calendar.getInstance().getTime().getTime();
                        editor.putLong("ticket_video", nryt).apply();
                        videolimit = true;
                        startTimer(holder, model, tym);
                    }
                    if (object.get(0).equals("success")) {
                        // The local total grows only when "liveq" is true, e.g. 12 stored plus 3
                        // earned gives 15; the text view shows it at the next updatecoin.
                        if(savep.getBoolean ( "liveq",false )){
                            editor.putInt("tickets",savep.getInt ( "tickets",0 )+(int) object.get(2)).apply();
                        }
                        new BottomSheetEarnedTickets("" + object.get(2)).show(requireActivity().getSupportFragmentManager(), "BottomSheetEarnedTickets");
                    } else if (object.get(0).equals("block")) {
                        videolimit = true;
                        Toast.makeText(getContext(), "issue!!!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(
                            getContext().getContentResolver(), Settings.Secure.ANDROID_ID)), "Game_Ticket_Bonus", "" + e.getMessage());
                }
            }
        });
    }
    /**
     * Copies the stored coin and ticket totals into the two text views, showing 0 for a missing
     * key; it needs savep and both views set by onCreateView.
     */
    public void updatecoin() {
        tv_coins.setText(""+savep.getInt("coin",0));
        tv_tickets.setText(""+savep.getInt("tickets",0));


    }
    /**
     * Inner rather than static, because binding and clicks use the fragment's flags, preferences
     * and methods directly.
     */
    class EarnTicketsAdapter extends RecyclerView.Adapter<EarnTicketsAdapter.ViewHolder> {

        Context context;
        List<EarnTicketsModel> list;

        public EarnTicketsAdapter(Context context, List<EarnTicketsModel> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public EarnTicketsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tickets_new, parent, false);
            return new EarnTicketsAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EarnTicketsAdapter.ViewHolder holder, int position) {
            EarnTicketsModel model = list.get(position);

            holder.title.setText(model.getTitle());
            holder.button.setText(model.getButtonTitle());
            holder.icon.setImageResource(model.getIcon());

            if (model.getTitle().equals("Daily Bonus")) {
                disply_bonus(holder, model);
            } else if (model.getTitle().equals("Video Task")){
                disply_video(holder, model);
            }

            // Each click routes by title. The host calls cast getActivity to MainActivity, so this
            // fragment needs that activity as its host.
            holder.layout.setOnClickListener(view -> {

                switch (model.getTitle()) {
                    case "Daily Bonus":

                        // During a countdown the flag is set and a tap is ignored, so no second
                        // request goes out.
                        if (!dailyBonusCollected) {
                            try {
                                get_bonus(holder, model);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("abcd", "bonus ex " + e.getMessage());
                                Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;

                    case "Task Offers":
                        show_task();
                        break;

                    case "Video Task":
                        if (!videolimit){
                            // The row is saved before the host is asked with code 304, so a later
                            // update_video_ticket works on this row.
                            video_holder = holder;
                            video_model = model;
                            ((MainActivity) getActivity()).click_event(304);}
                        break;

                    // Handled wholly by the host activity under code 10.
                    case "Refer & Earn":
                        ((MainActivity) getActivity()).click_event(10);
                        break;


                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title, button;
            public ImageView icon;
            public View layout;

            public ViewHolder(View view) {
                super(view);

                title = view.findViewById(R.id.li_ticket_title);
                button = view.findViewById(R.id.li_ticket_button);
                icon = view.findViewById(R.id.li_ticket_icon);
                layout = view.findViewById(R.id.li_ticket_layout);
            }
        }
    }

    /**
     * Restores the Video Task cooldown on bind: a stored next time in the future sets videolimit
     * and counts down the rest. A missing key reads as 0, and a past time is skipped, leaving the
     * flag and button as they are.
     */
    private void disply_video(EarnTicketsAdapter.ViewHolder holder, EarnTicketsModel model) {
        long nryt = savep.getLong("ticket_video",0);
        if (nryt > Calendar.getInstance().getTime().getTime()) {
            videolimit = true;
            long tym = nryt - Calendar.getInstance().getTime().getTime();
            startTimer(holder, model, tym);
        }

    }

    /**
     * Same as disply_video for the Daily Bonus row and its "ticket_db" time; a stored time 90,000
     * ms ahead starts a timer showing 00:01:30.
     */
    private void disply_bonus(EarnTicketsAdapter.ViewHolder holder, EarnTicketsModel model) {
        long nryt = savep.getLong("ticket_db",0);
        if (nryt > Calendar.getInstance().getTime().getTime()) {
            dailyBonusCollected = true;
            long tym = nryt - Calendar.getInstance().getTime().getTime();
            startTimer(holder, model, tym);
        }

    }

    /**
     * Shows a countdown of tym milliseconds on the row's button, greyed with the disabled tint; at
     * the end it clears the row's flag and restores the button's color and text.
     */
    private void startTimer(EarnTicketsAdapter.ViewHolder holder, EarnTicketsModel model, long tym) {

        holder.button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_disabled)));

        // Ticks once a second. A tym of zero or less finishes at once on start, so onFinish runs
        // right away.
        CountDownTimer timer = new CountDownTimer(tym, 1000) {

            public void onTick(long millisUntilFinished) {
                // Hours, then the minutes and seconds left over after the whole units above:
                // 3,725,000 ms gives 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5 s, shown as
                // 01:02:05. Hours are not capped at 24.
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                holder.button.setText("" + hms);
            }

            // Also run by hand from onDestroyView after cancel, so it must stay correct when the
            // time has not actually run out.
            public void onFinish() {
                if (model.getTitle().equals("Daily Bonus")) {
                    dailyBonusCollected = false;
                } else if (model.getTitle().equals("Video Task")) {
                    videolimit = false;
                }
                holder.button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                holder.button.setText(model.getButtonTitle());
            }
        };
        // Keyed by holder: restarting on the same row cancels the old timer, so two timers never
        // write to one button.
        CountDownTimer last = timers.put(holder, timer);
        if (last != null) last.cancel();
        timer.start();

        // The first tick comes later from the timer's handler and replaces this text with the time
        // left.
        holder.button.setText(model.getButtonTitle());
    }

    /**
     * Bottom sheet listing three task offers; a tap forwards the row's click id to
     * MainActivity.click_event.
     */
    public static class BottomSheetTaskOffers1 extends BottomSheetDialogFragment {

        ImageView close;
        RecyclerView recyclerView;
        TaskOffersAdapter adapter;
        List<TaskOffersModel> list = new ArrayList<>();

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.bottom_sheet_task_offers, container, false);

            close = view.findViewById(R.id.close);
            recyclerView = view.findViewById(R.id.recyclerView);

            adapter = new TaskOffersAdapter(getContext(), list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);

            populateTaskOffersList();

            close.setOnClickListener(view12 -> {
                dismiss();
            });

            return view;
        }

        private void populateTaskOffersList() {
            list.clear();

             // Click ids 301 to 303 are the codes passed to click_event, alongside 304 used by the
             // Video Task row and 10 by Refer & Earn.
             list.add(new TaskOffersModel("FY Task", "Complete Task", R.drawable.ic_fyber,301));
             list.add(new TaskOffersModel("AT Task", "Complete Task", R.drawable.ic_ayet,302));
             list.add(new TaskOffersModel("TH Survey", "Complete Survey", R.drawable.ic_survey,303));

            adapter.notifyDataSetChanged();
        }

        /**
         * Title and subtitle text, icon resource id, and the click id forwarded on tap.
         */
        class TaskOffersModel {
            String title, subtitle;
            int icon,clickid;

            public int getClickid() {
                return clickid;
            }

            public void setClickid(int clickid) {
                this.clickid = clickid;
            }

            public TaskOffersModel(String title, String subtitle, int icon,int clickid) {
                this.title = title;
                this.subtitle = subtitle;
                this.icon = icon;
                this.clickid = clickid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public int getIcon() {
                return icon;
            }

            public void setIcon(int icon) {
                this.icon = icon;
            }
        }

        class TaskOffersAdapter extends RecyclerView.Adapter<TaskOffersAdapter.ViewHolder> {

            Context context;
            List<TaskOffersModel> list;

            public TaskOffersAdapter(Context context, List<TaskOffersModel> list) {
                this.context = context;
                this.list = list;
            }

            @Override
            public TaskOffersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_survey_offers, parent, false);
                return new TaskOffersAdapter.ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull TaskOffersAdapter.ViewHolder holder, int position) {
                TaskOffersModel model = list.get(position);

                holder.title.setText(model.getTitle());
                holder.subtitle.setText(model.getSubtitle());
                holder.icon.setImageResource(model.getIcon());
                // getActivity is the sheet's host activity, which must be MainActivity for this
                // cast.
                holder.layout.setOnClickListener(view -> {
                    ((MainActivity) getActivity()).click_event(model.getClickid());

                });
            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            public class ViewHolder extends RecyclerView.ViewHolder {

                public TextView title, subtitle;
                public View getButton;
                public ImageView icon;
                public View layout;

                public ViewHolder(View view) {
                    super(view);

                    title = view.findViewById(R.id.li_survey_offers_title);
                    subtitle = view.findViewById(R.id.li_survey_offers_subtitle);
                    getButton = view.findViewById(R.id.li_survey_offers_button);
                    icon = view.findViewById(R.id.li_survey_offers_icon);
                    layout = view.findViewById(R.id.li_survey_offers_layout);
                }
            }
        }
    }

    /**
     * Static sheet with a fixed layout; its only behaviour is closing on the close view.
     */
    public static class BottomSheetHowEarnCoins extends BottomSheetDialogFragment {
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.bottom_sheet_how_to_earn_tickets, container, false);


            view.findViewById(R.id.close).setOnClickListener(view1 -> {
                dismiss();
            });

            return view;
        }
    }

    /**
     * Shows the ticket count passed in as text; both the close and claim views only dismiss the
     * sheet.
     */
    public static class BottomSheetEarnedTickets extends BottomSheetDialogFragment {

        ImageView close;
        View claimBtn;
        String tckt;

        public BottomSheetEarnedTickets() {
        }

        /**
         * The count given here is lost when the system recreates the sheet through the empty
         * constructor, which is why it is also saved to and read back from the instance state.
         */
        public BottomSheetEarnedTickets(String tckt) {
            this.tckt = tckt;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Restores the count on recreation; on a first creation savedInstanceState is null and
            // the constructor's value stays.
            if (savedInstanceState != null) tckt = savedInstanceState.getString("tckt");
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("tckt", tckt);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.bottom_sheet_earned_tickets, container, false);

            close = view.findViewById(R.id.close);
            claimBtn = view.findViewById(R.id.claim_btn);

            TextView tickets = view.findViewById(R.id.textView56);
            tickets.setText(tckt);
            close.setOnClickListener(view12 -> {
                dismiss();
            });

            claimBtn.setOnClickListener(view1 -> {

                dismiss();
            });
            return view;
        }
    }







    /**
     * Static, so it reaches nothing of the fragment; it starts activities through the context it
     * was given, which is the fragment's getContext.
     */
    static class TournamentAdapter extends RecyclerView.Adapter<TournamentAdapter.ViewHolder> {

        Context context;
        List<TournamentsModel> list;

        public TournamentAdapter(Context context, List<TournamentsModel> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public TournamentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tournaments_new, parent, false);
            return new TournamentAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TournamentAdapter.ViewHolder holder, int position) {
            TournamentsModel model = list.get(position);

            holder.title.setText(model.getTitle());
            // The subtitle is always cleared, whatever the model holds.
            holder.subtitle.setText("");
            holder.image.setImageResource(model.getImage());
            holder.layout.setOnClickListener(view -> {
                // Routes by title; BGMI and FreeFire open the same details screen and differ only
                // in the "game" extra. A title with no case does nothing.
                switch (model.getTitle()) {
                    case "Jackpot":
                        Intent intent = new Intent(context, JackpotActivity.class);
                        context.startActivity(intent);
                        break;
                    case "BGMI":
                        Intent intent2 = new Intent(context, GameTournamentDetailsActivity.class);
                        intent2.putExtra("game", "BGMI");
                        context.startActivity(intent2);
                        break;
                    case "FreeFire":
                        Intent intent2a = new Intent(context, GameTournamentDetailsActivity.class);
                        intent2a.putExtra("game", "FreeFire");
                        context.startActivity(intent2a);
                        break;
                    case "Lucky Draw":
                        context.startActivity(new Intent(context, LuckyDrawActivity.class));
                        break;
                    case "Lucky Number":
                        context.startActivity(new Intent(context, LuckyNumberActivity.class));
                        break;
                    case "Tournaments":
                        context.startActivity(new Intent(context, TournamentActivity.class));
                        break;
                    default:
                        break;
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title, subtitle;
            public ImageView image;
            public View layout;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.li_tournament_title);
                subtitle = view.findViewById(R.id.li_tournament_subtitle);
                image = view.findViewById(R.id.li_survey_offers_icon);
                layout = view.findViewById(R.id.li_tournament_layout);
            }
        }
    }

    /**
     * Data for one games row: title, a count string, and a drawable resource id shown as the
     * image.
     */
    static class TournamentsModel {
        String title;
        String gameCount;
        int image;

        public TournamentsModel(String title, String gameCount, int image) {
            this.title = title;
            this.gameCount = gameCount;
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGameCount() {
            return gameCount;
        }

        public void setGameCount(String gameCount) {
            this.gameCount = gameCount;
        }

        public int getImage() {
            return image;
        }

        public void setImage(int image) {
            this.image = image;
        }
    }

    /**
     * Data for one earn row: the title that serves as its key, the idle button text, and the icon
     * resource id.
     */
    static class EarnTicketsModel {
        String title, buttonTitle;
        int icon;

        public EarnTicketsModel(String title, String buttonTitle, int icon) {
            this.title = title;
            this.buttonTitle = buttonTitle;
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getButtonTitle() {
            return buttonTitle;
        }

        public void setButtonTitle(String buttonTitle) {
            this.buttonTitle = buttonTitle;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }
}
