/*
 * Fragment that shows a horizontal list of game tiles and a vertical list of ways to earn tickets,
 * along with the ticket balance kept in SharedPreferences. The game list depends on the saved
 * country; the ticket rows are fixed and their click behaviour is chosen by row position. Some
 * rows open activities, some hand a key to the hosting MainActivity, and one opens a Custom Tab.
 * The Daily Bonus and Video Task rows call Parse cloud functions, store the returned cooldown end
 * time, and show a per-row countdown. While a countdown runs, a flag blocks further clicks. The
 * stored end time lets a rebound row resume its countdown, and onDestroyView cancels every running
 * timer.
 */
package com.albelor.gamer.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.albelor.gamer.Activity.DialogYouEarned;
import com.albelor.gamer.Activity.Faq_esport;
import com.albelor.gamer.Activity.ReferAndEarnActivity;
import com.albelor.gamer.Activity.Ticket.TicketHistory;
import com.albelor.gamer.Activity.Ticket.TournamentDetailsActivity;
import com.albelor.gamer.Game.JackpotActivity;
import com.albelor.gamer.Helper.Encp;
import com.albelor.gamer.Helper.Utils;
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
import java.util.concurrent.TimeUnit;

public class Game_Tickets extends Fragment {

    View myview;
    TextView tv_tickets;
    /**
     * Preferences file "WF": holds the ticket balance, country, object id, cooldown end times and
     * block flags read throughout the fragment.
     */
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    ProgressDialog pro;
    RecyclerView tournamentsRV, ticketsRV;
    List<TournamentsModel> tournamentsModelList = new ArrayList<>();
    TournamentsAdapter tournamentsAdapter;

    List<TicketsModel> ticketsModelList = new ArrayList<>();
    TicketsAdapter ticketsAdapter;
    /**
     * Captured when the Video Task button is clicked and consumed later by update_video_ticket, so
     * that method needs a prior Video Task click to have non-null targets.
     */
    TicketsAdapter.ViewHolder video_holder;
    TicketsModel video_model;
    /**
     * True while the Daily Bonus cooldown runs; clicks on row 0 do nothing while it is set.
     * Cleared by the bonus timer's onFinish or by stopTimer.
     */
    boolean dailyBonusCollected = false;
    /**
     * True while videos are unavailable, either during a Video Task cooldown or after a "block"
     * reply; clicks on row 4 are ignored while it is set.
     */
    boolean videolimit = false;
    /**
     * Every holder that has had a countdown started, each added once, so onDestroyView can cancel
     * all of them.
     */
    List<TicketsAdapter.ViewHolder> timerHolders = new ArrayList<>();
    // Firebase
    private FirebaseAnalytics mFirebaseAnalytics;

    View ticketsLayout;
    Button howItWorks;
    ImageView closeIt;
    Animation myAnim;

    /**
     * The Custom Tabs intent is built once per fragment instance and reused for every launch from
     * the last ticket row.
     */
    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
    CustomTabsIntent customTabsIntent = builder.build();

    public Game_Tickets() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views, preferences and adapters are all set up here, so every later method assumes
        // onCreateView has already run.
        myview = inflater.inflate(R.layout.fragment_tickets, container, false);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        savep = getActivity().getSharedPreferences("WF", Context.MODE_PRIVATE);
        editor = savep.edit();

        tv_tickets = (TextView) myview.findViewById(R.id.textView3);

        // Blocking, non-cancellable progress dialog shown for the duration of each cloud call and
        // dismissed first thing in its callback.
        pro = new ProgressDialog(getContext());
        pro.setMessage("Please wait...");
        pro.setCancelable(false);
        pro.setCanceledOnTouchOutside(false);

        howItWorks = (Button) myview.findViewById(R.id.howItWorksButton);
        closeIt = (ImageView) myview.findViewById(R.id.image_close);
        ticketsLayout = (View) myview.findViewById(R.id.constraintLayout);

        myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.click_effect);

        tournamentsRV = (RecyclerView) myview.findViewById(R.id.recyclerViewTournament);
        // Both adapters keep a reference to the fragment's own lists rather than copies, so adding
        // to those lists and calling notifyDataSetChanged is how rows appear.
        tournamentsAdapter = new TournamentsAdapter(tournamentsModelList, getActivity());
        tournamentsRV.setHasFixedSize(true);
        tournamentsRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        tournamentsRV.setAdapter(tournamentsAdapter);

        ticketsRV = (RecyclerView) myview.findViewById(R.id.recyclerViewTicket);
        ticketsAdapter = new TicketsAdapter(ticketsModelList, getActivity());
        ticketsRV.setHasFixedSize(true);
        ticketsRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ticketsRV.setAdapter(ticketsAdapter);

        // onClick methods
        howItWorks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("name", "Faqs");
                mFirebaseAnalytics.logEvent("Game_Tickets", bundle);
                howItWorks.startAnimation(myAnim);
                startActivity(new Intent(getActivity(), Faq_esport.class));
            }
        });

        // Tapping the balance area opens the ticket history screen.
        ticketsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ticketsLayout.startAnimation(myAnim);
                startActivity(new Intent(getActivity(), TicketHistory.class));
            }
        });


        // add to modelList and then notify adapter
        tournamentsModelList.clear();
        // The lists are fields that outlive the view, so they are emptied before refilling;
        // without this, a recreated view would show every row twice.
        ticketsModelList.clear();

        // Only the exact value "India" gets the full game list; a missing value defaults to "oth"
        // and takes the shorter list.
        if (savep.getString("country", "oth").equals("India")) {
            fetchTournaments();
        } else {
            fetchTournaments_other();
        }
        // The balance is shown from local storage immediately; it does not wait for any network
        // result.
        fetchTickets();
        updatecoin();
        return myview;
    }

    // fetch Tournaments
    private void fetchTournaments() {
        // Three tiles; "Jackpot" is matched by name in the tile click handler, so its label must
        // stay exactly as written.
        tournamentsModelList.add(new TournamentsModel("FreeFire", R.drawable.freefire));
        tournamentsModelList.add(new TournamentsModel("BGMI", R.drawable.bgmi));
        tournamentsModelList.add(new TournamentsModel("Jackpot", R.drawable.ill_jackpot));
        tournamentsAdapter.notifyDataSetChanged();
    }

    /**
     * Single Jackpot tile for every country other than India.
     */
    private void fetchTournaments_other() {
        tournamentsModelList.add(new TournamentsModel("Jackpot", R.drawable.ill_jackpot));
        tournamentsAdapter.notifyDataSetChanged();
    }

    // fetch Tickets
    private void fetchTickets() {
        // Row order is significant: TicketsAdapter picks icons and click actions by position, so
        // Daily Bonus must be 0, Refer 1, Task 2, Survey 3, Video 4, and the last two rows 5 and
        // 6. Reordering or inserting here needs matching changes there.
        ticketsModelList.add(new TicketsModel("Daily Bonus", "GET", R.color.green));
        ticketsModelList.add(new TicketsModel("Refer & Earn", "INVITE", R.color.green));
        ticketsModelList.add(new TicketsModel("Task Offers", "GET", R.color.green));
        ticketsModelList.add(new TicketsModel("Survey Offers", "GET", R.color.green));
        ticketsModelList.add(new TicketsModel("Video Task", "WATCH", R.color.green));
        ticketsModelList.add(new TicketsModel("Fyber Tasks", "GET", R.color.green));
        ticketsModelList.add(new TicketsModel("Kiwi Offers", "GET", R.color.green));
        ticketsAdapter.notifyDataSetChanged();
    }

    /**
     * Claims the daily bonus through the "ticket_bonus" cloud function. The current epoch millis
     * are encrypted with Encp and sent as hex in "data". The reply list is read as status at index
     * 0, cooldown end time in epoch millis at index 1, and reward amount at index 2. Encryption
     * errors propagate to the caller's catch.
     */
    private void get_bonus(final TicketsAdapter.ViewHolder holder, final TicketsModel model) throws Exception {
        pro.show();
        // Example: a timestamp of 1700000000000 becomes the string "1700000000000" before
        // encryption.
        String id = "" + new Date().getTime();
        byte[] encBytes = new Encp().encrypt(id);
        String encryptedHex = Encp.bytesToHex(encBytes);
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "95");
        params.put("data", encryptedHex);

        // The callback runs later on the main thread, so holder and model must still describe the
        // Daily Bonus row when it arrives.
        ParseCloud.callFunctionInBackground("ticket_bonus", params, new FunctionCallback<ArrayList>() {
            @Override
            public void done(ArrayList list, ParseException ex) {
                pro.dismiss();
                if (ex == null) {

                    // Remaining cooldown is the server end time minus the local clock. For
                    // example, end 1700003600000 with now 1700000000000 gives 3600000 ms, which
                    // the timer shows as 01:00:00.
                    long server_data = (long) list.get(1);
                    long endTime = server_data;
                    long startTime = Calendar.getInstance().getTime().getTime();
                    long diff = endTime - startTime;

                    // The end time is saved before the status is checked, so disply_bonus can
                    // restore the countdown after a rebind whatever the status was.
                    editor.putLong("ticket_db", server_data).apply();

                    // "success" and "taken" both lock the row and start the countdown; only
                    // "success" shows the reward dialog with the amount from index 2. Any other
                    // status changes nothing on screen.
                    if (list.get(0).equals("success")) {
                        new DialogYouEarned().showDialog(getActivity(), "bonus", "" + list.get(2), null);
                        dailyBonusCollected = true;
                        startTimer(holder, model, diff);
                    } else if (list.get(0).equals("taken")) {
                        dailyBonusCollected = true;
                        Toast.makeText(getContext(), "Already Taken", Toast.LENGTH_SHORT).show();
                        startTimer(holder, model, diff);
                    }

                } else {
                    // On a failed call the row stays clickable. The error is reported with the
                    // saved object id, or the device's ANDROID_ID when none is saved.
                    Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID)), "Game_Ticket_Bonus", "" + ex.getMessage());
                }
            }
        });
    }

    /**
     * Requests a video reward through the "ticket_video" cloud function, with the same
     * encrypted-timestamp payload as get_bonus. The reply is read as status at 0, cooldown end at
     * 1, amount as an int at 2, and a limit-reached boolean at 3.
     */
    private void get_video(final TicketsAdapter.ViewHolder holder, final TicketsModel model) throws Exception {
        pro.show();
        String id = "" + new Date().getTime();
        byte[] encBytes = new Encp().encrypt(id);
        String encryptedHex = Encp.bytesToHex(encBytes);
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "95");
        params.put("data", encryptedHex);

        ParseCloud.callFunctionInBackground("ticket_video", params, new FunctionCallback<ArrayList>() {
            @Override
            public void done(ArrayList list, ParseException ex) {
                pro.dismiss();
                if (ex == null) {

                    // The locally stored video count is reset to 0 once it has reached 10 or more.
                    // This is checked on every successful reply, before the status is read.
                    if (savep.getInt("ticket_video_count", 0) >= 10) {
                        editor.putInt("ticket_video_count", 0).apply();
                    }
                    // A cooldown is started only when index 3 is true. Its end time is saved under
                    // "ticket_video" so disply_video can restore it later.
                    if ((boolean) list.get(3)) {
                        long server_data = (long) list.get(1);
                        long endTime = server_data;
                        long startTime = Calendar.getInstance().getTime().getTime();
                        long diff = endTime - startTime;
                        editor.putLong("ticket_video", server_data).apply();
                        videolimit = true;
                        startTimer(holder, model, diff);
                    }
                    if (list.get(0).equals("success")) {
                        // The local ticket balance is increased by the reward only when "liveq" is
                        // true. Otherwise the stored balance is left unchanged and the dialog
                        // still shows the amount.
                        if (savep.getBoolean("liveq", false)) {
                            editor.putInt("tickets", (savep.getInt("tickets", 0) + (int) list.get(2))).apply();
                        }
                        new DialogYouEarned().showDialog(getActivity(), "video", "" + list.get(2), null);
                    } else if (list.get(0).equals("block")) {
                        // A "block" reply sets the flag without starting a countdown. It is then
                        // cleared only when a later Video Task timer finishes or is stopped.
                        videolimit = true;
                        Toast.makeText(getContext(), "issue!!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID)), "Game_Ticket_Bonus", "" + ex.getMessage());
                }
            }
        });
    }

    /**
     * Shows a countdown on the row's button and disables it visually. Any timer already on this
     * holder is cancelled first, so a recycled holder never runs two. If diff is zero or negative,
     * the CountDownTimer finishes at once and onFinish restores the button.
     */
    private void startTimer(final TicketsAdapter.ViewHolder holder, final TicketsModel model, long diff) {
        if (holder.timer != null) {
            holder.timer.cancel();
        }
        // Recorded so stopTimer knows which flag to clear for this holder.
        holder.timerModel = model;
        // Holders are recycled, so the same one can reach here many times; the contains check
        // keeps each one listed once.
        if (!timerHolders.contains(holder)) {
            timerHolders.add(holder);
        }
        holder.button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_disabled)));
        holder.timer = new CountDownTimer(diff, 1000) {

            public void onTick(long millisUntilFinished) {
                // Splits the remaining millis into whole hours, leftover minutes and leftover
                // seconds. For example, 3725000 ms gives 1 h, 62 - 60 = 2 min, 3725 - 3720 = 5 s,
                // shown as "01:02:05". Hours do not wrap at 24, so 90000000 ms shows "25:00:00".
                @SuppressLint("DefaultLocale") String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                holder.buttonText.setText("" + hms);
            }

            // The row's name decides which flag is cleared, so these strings must match the names
            // used in fetchTickets.
            public void onFinish() {
                if (model.getName().equals("Daily Bonus")) {
                    dailyBonusCollected = false;
                } else if (model.getName().equals("Video Task")) {
                    videolimit = false;
                }

                holder.button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                holder.buttonText.setText(model.getButton());
            }
        }.start();
        // The label is shown right away; the first tick replaces it with the remaining time.
        holder.buttonText.setText(model.getButton());
    }

    /**
     * Does nothing when the holder has no timer. Otherwise it cancels the timer, clears the
     * matching flag and restores the enabled tint; button text is left to the caller. The holder
     * remains in timerHolders.
     */
    private void stopTimer(TicketsAdapter.ViewHolder holder) {
        if (holder.timer != null) {
            holder.timer.cancel();
            holder.timer = null;
            // timerModel is always set by startTimer before a timer is assigned, so it is non-null
            // whenever timer is.
            if (holder.timerModel.getName().equals("Daily Bonus")) {
                dailyBonusCollected = false;
            } else if (holder.timerModel.getName().equals("Video Task")) {
                videolimit = false;
            }
            holder.button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
        }
    }

    @Override
    public void onDestroyView() {
        // Stops every countdown before the views go away, so no tick writes to a detached button.
        // Because stopTimer clears the flags, the next view starts unlocked until the stored end
        // times are read again.
        for (TicketsAdapter.ViewHolder holder : timerHolders) {
            stopTimer(holder);
        }
        timerHolders.clear();
        super.onDestroyView();
    }

    /**
     * Runs the video reward request for the holder and model captured at the last Video Task
     * click. Failures before the network call only produce a log line and a toast.
     */
    public void update_video_ticket() {
        try {
            get_video(video_holder, video_model);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("abcd", "video ex " + e.getMessage());
            Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the balance from preferences only; no server value is fetched here.
     */
    public void updatecoin() {
        tv_tickets.setText("" + savep.getInt("tickets", 0));
    }
    /**
     * Refreshes the shown balance whenever the fragment becomes visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            updatecoin();
        }}

    // Adapters and Models
    class TournamentsAdapter extends RecyclerView.Adapter<TournamentsAdapter.ViewHolder> {
        /**
         * The same list instance as the fragment's tournamentsModelList.
         */
        List<TournamentsModel> tournamentsModelList;
        Context context;

        public TournamentsAdapter(List<TournamentsModel> tournamentsModelList, Context context) {
            this.tournamentsModelList = tournamentsModelList;
            this.context = context;
        }

        @NonNull
        @Override
        public TournamentsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tournaments, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final TournamentsAdapter.ViewHolder holder, final int position) {
            final TournamentsModel model = tournamentsModelList.get(position);
            holder.name.setText(model.getName());

            // The tile image is a drawable resource id loaded through Glide.
            Glide.with(context)
                    .load(model.getImage())
                    .skipMemoryCache(false)
                    .into(holder.image);


            //onClick
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jackpot opens its own activity directly and plays no click animation; every
                    // other tile opens the details screen.
                    if (model.getName().equals("Jackpot")) {
                        startActivity(new Intent(getActivity(), JackpotActivity.class));
                    } else {
                        Intent oppositeActivity = new Intent(getActivity(), TournamentDetailsActivity.class);
                        // The details screen receives the drawable id as "tourpic" and the tile
                        // name as "game".
                        oppositeActivity.putExtra("tourpic", model.getImage());
                        oppositeActivity.putExtra("game", model.getName());
                        holder.layout.startAnimation(myAnim);

                        startActivity(oppositeActivity);
                    }

                }
            });
        }


        @Override
        public int getItemCount() {
            return tournamentsModelList.size();
        }

        /**
         * Holds the image, name and clickable container of one tile.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView name;
            public ImageView image;
            public View layout;

            public ViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.li_tournament_image);
                name = view.findViewById(R.id.li_tournament_name);
                layout = view.findViewById(R.id.li_tournament_layout);
            }
        }
    }

    /**
     * One game tile: a display name and a drawable resource id.
     */
    class TournamentsModel {
        String name;
        int image;

        public TournamentsModel(String name, int image) {
            this.name = name;
            this.image = image;

        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getImage() {
            return image;
        }

        public void setImage(int image) {
            this.image = image;
        }
    }

    /**
     * Adapter for the ticket rows. Behaviour depends on row position, and it reads and writes the
     * fragment's timers, flags and preferences directly.
     */
    class TicketsAdapter extends RecyclerView.Adapter<TicketsAdapter.ViewHolder> {
        List<TicketsModel> ticketsModelList;
        Context context;

        public TicketsAdapter(List<TicketsModel> ticketsModelList, Context context) {
            this.ticketsModelList = ticketsModelList;
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tickets, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Applies the row's label, clears any countdown a recycled holder carried, then lets rows
         * 0 and 4 restore their own cooldown from stored end times.
         */
        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            final TicketsModel model = ticketsModelList.get(position);

            holder.name.setText(model.getName());
            holder.buttonText.setText(model.getButton());
            // Must come after the label is set and before disply_bonus or disply_video. Otherwise
            // a timer from the row this holder showed before would keep overwriting the new row's
            // button.
            stopTimer(holder);

            // Icons are chosen by position. Rows 5 and 6 get no icon from this switch.
            switch (position) {
                case 0:
                    disply_bonus(holder, model);
                    break;
                case 4:
                    disply_video(holder, model);
                    break;
                case 1:
                    Glide.with(context)
                            .load(R.drawable.img_friends)
                            .skipMemoryCache(false)
                            .into(holder.icon);
                    break;
                case 2:
                    Glide.with(context)
                            .load(R.drawable.ic_task_ap)
                            .skipMemoryCache(false)
                            .into(holder.icon);
                    break;
                case 3:

                    Glide.with(context)
                            .load(R.drawable.ic_survey)
                            .skipMemoryCache(false)
                            .into(holder.icon);
                    break;
            }

            //onClick
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.button.startAnimation(myAnim);
                    // The position captured at bind time selects the action, matching the order in
                    // fetchTickets.
                    switch (position) {
                        case 0:
                            // The click is ignored while the bonus cooldown is active. Exceptions
                            // from building the request are caught here.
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
                        case 1:
                            // When "ref_block" is set, a dialog whose only button just closes it
                            // replaces the referral screen.
                            if (savep.getBoolean("ref_block", false)) {
                                new AlertDialog.Builder(getContext())
                                        .setTitle("Blocked!")
                                        .setMessage("This feature is block due to policy violet for adding fraud invite.")
                                        .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .create()
                                        .show();

                            } else {
                                startActivity(new Intent(getActivity(), ReferAndEarnActivity.class).putExtra("type", "ticket"));
                            }
                            break;
                        // Task, survey, video and row 5 do not act here; they pass a key to the
                        // hosting MainActivity, which assumes the fragment is attached to that
                        // activity.
                        case 2:
                            ((MainActivity) getActivity()).call_from_fr("ticket_task");
                            break;
                        case 3:
                            ((MainActivity) getActivity()).call_from_fr("ticket_survey");
                            break;
                        case 4:
                            // The holder and model are remembered only when videos are allowed, so
                            // that update_video_ticket can later update this row.
                            if (!videolimit) {
                                video_holder = holder;
                                video_model = model;
                                ((MainActivity) getActivity()).call_from_fr("ticket_video");
                            }
                            break;
                        case 5:
                            ((MainActivity) getActivity()).call_from_fr("ticket_fyber");
                            break;
                        case 6:
                            // Opens a web page in the prebuilt Custom Tab, with the saved object
                            // id, or "noid", appended to the path.
                            customTabsIntent.launchUrl(getContext(), Uri.parse("https://www.kiwiwall.com/wall/YOUR_KIWIWALL_APP_ID/" + savep.getString("objectid", "noid")));

                            break;


                    }
                }
            });
        }

        /**
         * Sets the video icon and, if the stored "ticket_video" end time is still in the future,
         * locks the row and resumes its countdown. A stored 0 means no cooldown was ever saved.
         */
        private void disply_video(ViewHolder holder, TicketsModel model) {
            Glide.with(context)
                    .load(R.drawable.ic_watch)
                    .skipMemoryCache(false)
                    .into(holder.icon);
            // The clock is read twice, once for the check and once for diff, so the remaining time
            // is measured slightly after the comparison.
            long server_data = savep.getLong("ticket_video", 0);
            if (server_data > Calendar.getInstance().getTime().getTime()) {
                videolimit = true;
                long endTime = server_data;
                long startTime = Calendar.getInstance().getTime().getTime();
                long diff = endTime - startTime;
                startTimer(holder, model, diff);
            }
        }


        /**
         * Same restore logic as disply_video, using the "ticket_db" end time and the daily bonus
         * flag.
         */
        private void disply_bonus(ViewHolder holder, TicketsModel model) {

            Glide.with(context)
                    .load(R.drawable.ic_gift1)
                    .skipMemoryCache(false)
                    .into(holder.icon);

            // A value of 0, the default when nothing was saved, is never in the future, so no
            // timer starts.
            long server_data = savep.getLong("ticket_db", 0);
            if (server_data > Calendar.getInstance().getTime().getTime()) {
                dailyBonusCollected = true;
                long endTime = server_data;
                long startTime = Calendar.getInstance().getTime().getTime();
                long diff = endTime - startTime;
                startTimer(holder, model, diff);
            }
        }


        @Override
        public int getItemCount() {
            return ticketsModelList.size();
        }

        /**
         * Besides the row views, holds the row's running countdown and the model it was started
         * for.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView name, buttonText;
            public View button, layout;
            public ImageView icon;
            /**
             * Non-null only between startTimer and stopTimer; onFinish does not clear it.
             */
            CountDownTimer timer;
            TicketsModel timerModel;


            public ViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.li_ticket_name);
                button = view.findViewById(R.id.li_ticket_button);
                buttonText = view.findViewById(R.id.li_ticket_buttonText);
                layout = view.findViewById(R.id.li_ticket_layout);
                icon = view.findViewById(R.id.li_ticket_icon);

            }
        }
    }

    /**
     * One ticket row: its name, which is also compared in timer code, the button label restored
     * after a countdown, and a color resource id.
     */
    class TicketsModel {
        String name, button;
        int color;

        /**
         * The button label is what startTimer and onFinish put back on the button, so it doubles
         * as the idle text.
         */
        public TicketsModel(String name, String button, int color) {
            this.name = name;
            this.button = button;
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
