/*
 * Lists one game's active tournaments from the Parse "eSport" class, lets the user join one with
 * tickets, and opens a room-login screen for joined ones. onCreate reads the game name and image
 * from the launching intent and wires the list, and onResume clears the list and fetches again, so
 * every return to the screen reloads from the server. The query callback turns each ParseObject
 * into a TournamentDetailsModel, drops rows starting within thirty minutes unless joined, and
 * sorts joined rows first. On a join tap the adapter checks the nickname, asks for confirmation,
 * then calls the "entry_esport" cloud function, in that order. SharedPreferences hold the ticket
 * count, the user's object id and the per-game nicknames that all these steps read.
 */
package com.albelor.gamer.Activity.Ticket;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.albelor.gamer.Activity.PastTournament;
import com.albelor.gamer.Game.SimulationBGMIActivity;
import com.albelor.gamer.Game.SimulationFreefireActivity;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.onesignal.OneSignal;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class TournamentDetailsActivity extends AppCompatActivity {

    TournamentDetailsAdapter tournamentDetailsAdapter;
    RecyclerView recyclerView;
    /**
     * Created once in the constructor and shared with the adapter, which keeps the same reference;
     * the fetch callback clears and refills it in place and then notifies, so it must never be
     * reassigned.
     */
    List<TournamentDetailsModel> tournamentDetailsModelList;
    ImageView closeIt, editusername;
    ExtendedFloatingActionButton floatingActionButton;
    /**
     * Non-cancelable progress dialog shown just before the join cloud call and dismissed as the
     * first step of its callback.
     */
    ProgressDialog pro;
    LinearLayout progresswindow, no_tournament;
    /**
     * Preferences read for "tickets", "objectid" and "username_2_<game>" keys; the editor writes
     * back the ticket balance the server returns after a join.
     */
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    TextView username, tv_ticket;
    /**
     * Drawable resource id from the "tourpic" extra, set on every row's image; 0 when the extra is
     * absent.
     */
    int tourpic;
    String game_name;
    /**
     * Holds this activity so dialogs and toasts built inside adapter and listener callbacks have
     * an Activity context.
     */
    Activity myactivity;

    /**
     * Request code shared by the header edit icon and the join flow, so onActivityResult handles
     * both the same way.
     */
    static int CODE_USERNAME = 100;
    TextView tv_game;


    /**
     * Creates the list before onCreate runs, so the adapter built there and the fetch callback
     * work on one instance.
     */
    public TournamentDetailsActivity() {

        tournamentDetailsModelList = new ArrayList<>();
        myactivity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_details);

        savep = this.getSharedPreferences("WF", Context.MODE_PRIVATE);
        editor = savep.edit();

        pro = new ProgressDialog(this);
        pro.setMessage("Please wait...");
        pro.setCancelable(false);
        pro.setCanceledOnTouchOutside(false);

        // The "game" extra names the game and builds every nickname key, e.g. "FreeFire" gives
        // "username_2_FreeFire"; a missing extra would make it null.
        tourpic = getIntent().getIntExtra("tourpic", 0);
        game_name = getIntent().getStringExtra("game");

        closeIt = findViewById(R.id.image_close);
        recyclerView = findViewById(R.id.recyclerView);
        floatingActionButton = findViewById(R.id.extended_fab);
        editusername = findViewById(R.id.edit_username);
        username = findViewById(R.id.username);
        tv_ticket = findViewById(R.id.textView11);
        // Shows the last stored balance; it is refreshed only after a successful join.
        tv_ticket.setText("" + savep.getInt("tickets", 0));

        tv_game = findViewById(R.id.textView9);
        tv_game.setText(game_name + " Name");

        // "no" is the default meaning no nickname has been saved for this game; in that case the
        // label keeps its layout text.
        if (!savep.getString("username_2_" + game_name, "no").equals("no")) {
            username.setText(savep.getString("username_2_" + game_name, "username_2_" + game_name));
        }

        no_tournament = findViewById(R.id.nodata);

        progresswindow = findViewById(R.id.progresswindowww);
        // Loading overlay stays visible until the first fetch callback hides it.
        progresswindow.setVisibility(View.VISIBLE);

        tournamentDetailsAdapter = new TournamentDetailsAdapter(tournamentDetailsModelList, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(tournamentDetailsAdapter);

        closeIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TournamentDetailsActivity.this, PastTournament.class).putExtra("game_name", game_name));
            }
        });

        editusername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "return" is false here and true in the join flow; both come back through
                // onActivityResult with CODE_USERNAME.
                startActivityForResult(new Intent(TournamentDetailsActivity.this, EditUsernameActivity.class)
                        .putExtra("gameName", game_name).putExtra("return", false), CODE_USERNAME);

            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();

        // Clearing before fetching keeps rows from doubling, because the callback appends; this
        // also runs on first show, right after onCreate.
        tournamentDetailsModelList.clear();
        tournamentDetailsAdapter.notifyDataSetChanged();
        fetchTournamentsDetails();
    }

    /**
     * Builds a query for active "prod" tournaments of this game, earliest start first, up to 1000
     * rows, and fills the shared list in the background callback.
     */
    private void fetchTournamentsDetails() {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("eSport");
        query.setLimit(1000);
        query.whereEqualTo("Game", game_name);
        query.orderByAscending("Time");
        query.whereEqualTo("Active", true);
        query.whereEqualTo("Type", "prod");

        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> itemList, ParseException e) {
                if (e == null) {
                    // Cleared again inside the callback so that, if two fetches overlap, the list
                    // holds only one query's rows.
                    tournamentDetailsModelList.clear();
                    tournamentDetailsAdapter.notifyDataSetChanged();


                    // An empty server result shows the no-data view at once; the other branch
                    // handles rows that are all filtered out.
                    if (itemList.size() == 0) {

                        no_tournament.setVisibility(View.VISIBLE);
                        progresswindow.setVisibility(View.GONE);

                    } else {


                        for (ParseObject item : itemList) {


                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm aa", Locale.getDefault());
                            String formattedDate = dateFormat.format(item.get("Time"));

                            // Milliseconds until the start, negative once a tournament has begun;
                            // e.g. a start 45 minutes from now gives 2,700,000.
                            long minutue = (item.getDate("Time").getTime() - (new Date()).getTime());

                            dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                            String date1 = dateFormat.format(item.get("Time"));
                            String date2 = dateFormat.format(new Date());

                            // Only the day parts are compared, both formatted in the default
                            // locale, so a tournament on the current day shows as "Today" above
                            // its time, e.g. "Today\n07:30 PM".
                            if (date1.equals(date2))
                                date1 = "Today";


                            dateFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
                            String time1 = dateFormat.format(item.get("Time"));


                            String finaltime = "" + date1 + "\n" + time1;

                            JSONArray user_array = item.getJSONArray("User");
                            JSONArray slot_array = item.getJSONArray("Slot");

                            boolean joined = false;
                            boolean cred = item.getBoolean("Cred");
                            // Joined is decided by whether the stored object id appears anywhere
                            // in the serialized User array; "nok" is the fallback when no id is
                            // stored.
                            if (user_array.toString().contains(savep.getString("objectid", "nok"))) {
                                joined = true;
                            }

                            // User and Slot are read as parallel arrays: the index where the
                            // user's id sits picks the slot, e.g. User ["a","b"], Slot [3,7] and
                            // id "b" give slot 7. The slot stays 0 unless Cred is true and the
                            // user has joined, and a JSONException at one index is logged while
                            // the loop goes on.
                            int slot = 0;
                            if (cred && joined) {
                                for (int j = 0; j < user_array.length(); j++) {
                                    try {
                                        if (user_array.get(j).equals(savep.getString("objectid", "nok"))) {
                                            slot = slot_array.getInt(j);
                                            break;
                                        }
                                    } catch (JSONException jsonException) {
                                        jsonException.printStackTrace();
                                    }
                                }
                            }


                            // Skip tournaments starting within 30 minutes unless already joined
                            if (!((minutue > (1000 * 60 * 30)) || joined)) {
                                // The threshold is 1000*60*30 = 1,800,000 ms, so a tournament 20
                                // minutes away (1,200,000) or one already running (negative) is
                                // dropped unless the user has joined it.
                                continue;
                            }


                            // Prize, Player, Player_Total and Fees are cast to Integer, so those
                            // Parse fields must hold integers; the string fields go through "" +
                            // so a missing value becomes the text "null".
                            tournamentDetailsModelList.add(new TournamentDetailsModel("" + item.get("Map"), "" + finaltime,
                                    ((Integer) item.get("Prize")) + " Coins", (Integer) item.get("Player"), (Integer) item.get("Player_Total"),
                                    ((Integer) item.get("Fees")), "" + item.get("RoomId"), "" + item.get("Room_Pass"), joined, cred, item.getObjectId(), slot));

                        }

                        // Boolean order puts false before true, and reversed() puts joined rows
                        // first; Collections.sort is stable, so within each group the server's
                        // ascending time order is kept.
                        Collections.sort(tournamentDetailsModelList, Comparator.comparing(TournamentDetailsModel::isJoined).reversed());

                        tournamentDetailsAdapter.notifyDataSetChanged();
                        progresswindow.setVisibility(View.GONE);

                        // The list can be empty here even when the server returned rows, because
                        // every row may have failed the thirty-minute filter.
                        if (tournamentDetailsAdapter.getItemCount() == 0) {
                            no_tournament.setVisibility(View.VISIBLE);
                        }
                    }


                } else {
                    // On a query error the screen toasts, reports, and closes, so the user never
                    // sees a half-filled list.
                    Toast.makeText(TournamentDetailsActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();

                    // The report is keyed by the stored object id or, when none is stored, the
                    // device ANDROID_ID, with the tag "tournament" and the exception message.
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)),
                            "tournament", "" + e.getMessage());
                    finish();
                }
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with no data Intent are ignored, so the label and toasts change only when the
        // editor returns one.
        if (data != null) {


            if (requestCode == CODE_USERNAME) {
                // The label is reloaded from preferences rather than from the result Intent, so it
                // shows whatever the editor saved for this game.
                username.setText(savep.getString("username_2_" + game_name, ""));

                // Result code 100 and 101 only choose the toast text; 101 also prompts the user to
                // tap join again, since the join does not resume on its own.
                if (resultCode == 100) {
                    Toast.makeText(this, "Game Nick Name Set", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 101) {
                    Toast.makeText(this, "Game Nick Name Set, Join Tournament now", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Cancelable alert whose OK button only closes it; used for the server's "limit" status.
     */
    private void show_Dialog(String title, String msg) {

        new androidx.appcompat.app.AlertDialog.Builder(myactivity).setTitle(title).setCancelable(true)
                .setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    private void showToast(String msg) {
        Toast.makeText(myactivity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Inner, non-static adapter so its bind code can read the activity's preferences, game name,
     * image id and progress dialog directly.
     */
    class TournamentDetailsAdapter extends RecyclerView.Adapter<TournamentDetailsAdapter.ViewHolder> {

        List<TournamentDetailsModel> tournamentsModelList;
        Context context;

        public TournamentDetailsAdapter(List<TournamentDetailsModel> tournamentsModelList, Context context) {
            this.tournamentsModelList = tournamentsModelList;
            this.context = context;
        }

        @Override
        public TournamentDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Each holder is inflated from the same row layout whatever view type is asked for.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tournament_details, parent, false);
            TournamentDetailsAdapter.ViewHolder viewHolder = new TournamentDetailsAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(TournamentDetailsAdapter.ViewHolder holder, int position) {
            TournamentDetailsModel model = tournamentsModelList.get(position);


            holder.title.setText(model.getTitle());
            holder.time.setText(model.getTime());
            holder.pool.setText(model.getPool());
            holder.players.setText(model.getPlayers() + "/" + model.getPlayersTotal());
            holder.fees.setText("" + model.getFees());
            // Every bind first restores the defaults captured in the ViewHolder and drops any old
            // click listener, because a recycled holder may still carry JOINED or FULL styling or
            // another row's join listener.
            holder.tourPic.setImageResource(tourpic);
            holder.fees.setTextColor(holder.feesColors);
            holder.feesBtn.setBackgroundTintList(holder.feesTint);
            holder.feesBtn.setOnClickListener(null);
            holder.ticketIcon.setVisibility(holder.ticketVisibility);
            holder.layoutNotification.setVisibility(holder.notificationVisibility);
            holder.layoutLogin.setVisibility(holder.loginVisibility);

            // Joined rows show JOINED with the pressed tint and no ticket icon; Cred then chooses
            // between the login panel and the notification panel.
            if (model.isJoined()) {
                holder.fees.setText("JOINED");
                holder.fees.setTextColor(getResources().getColor(R.color.white));
                holder.feesBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorUserFacebookPressed)));
                holder.ticketIcon.setVisibility(View.GONE);
                setAnimation(holder.layoutNotification);
                // The parent's LayoutTransition is used without a null check, so the row layout is
                // expected to provide one so that the panel's visibility change animates.
                LayoutTransition layoutTransition = ((ViewGroup) holder.layoutParent).getLayoutTransition();
                layoutTransition.enableTransitionType(LayoutTransition.CHANGING);

                // Cred true means room credentials are ready, so the login panel replaces the
                // notification panel.
                if (model.isCred()) {
                    layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
                    setAnimation(holder.layoutLogin);
                    holder.layoutNotification.setVisibility(View.GONE);
                    holder.layoutLogin.setVisibility(View.VISIBLE);
                } else {
                    holder.layoutNotification.setVisibility(View.VISIBLE);
                }
            } else {
                // A row with players at or above the total, e.g. 100/100, shows FULL in red and
                // gets no click listener, so taps do nothing.
                if (model.getPlayers() >= model.getPlayersTotal()) {
                    holder.ticketIcon.setVisibility(View.GONE);
                    holder.fees.setText("FULL");
                    holder.feesBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                } else {
                    // The listener captures this row's model and holder, so a successful join can
                    // restyle this holder directly.
                    holder.feesBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks run in order: full, already joined, enough local tickets,
                            // then nickname; only the last two branches lead anywhere.
                            if (model.getPlayers() >= model.getPlayersTotal()) {

                            } else if (model.isJoined()) {

                            } else if (savep.getInt("tickets", 0) >= model.getFees()) {
                                // With no saved nickname the editor opens with "return" true, and
                                // the user must tap join again once it is set.
                                if (savep.getString("username_2_" + game_name, "no").equals("no")) {

                                    startActivityForResult(new Intent(TournamentDetailsActivity.this, EditUsernameActivity.class)
                                            .putExtra("gameName", game_name).putExtra("return", true), CODE_USERNAME);


                                } else {
                                    joining_confirm();
                                }

                            } else {
                                // The ticket check uses only the local balance; the server checks
                                // again and answers "ticket" if the balance is short.
                                showToast("Not enough tickets!");
                            }
                        }

                        // Non-cancelable confirmation showing the nickname that will be sent; only
                        // JOIN starts the cloud call.
                        private void joining_confirm() {
                            new android.app.AlertDialog.Builder(myactivity).setTitle("Confirmation!")
                                    .setMessage("Joining " + game_name + " Tournament.\n\n" +
                                            game_name + " Nickname: " + savep.getString("username_2_" + game_name, "no")
                                            + "\n\n*Never share room-id password with anyone, otherwise your account will block!").
                                    setCancelable(false).setPositiveButton("JOIN", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // The progress dialog blocks further taps until the cloud
                                    // callback dismisses it.
                                    pro.show();
                                    start_joinig();

                                }
                            }).setNegativeButton("CANCEL", (dialog1, which1) -> dialog1.dismiss())
                                    .create().show();
                        }

                        // Sends the tournament's object id and saved nickname to "entry_esport";
                        // element 0 of the reply is a status string, and element 1 is the new
                        // ticket count on "success" or the daily cap on "limit".
                        private void start_joinig() {

                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("tid", model.getTid());
                            params.put("username", savep.getString(("username_2_" + game_name), "no"));

                            ParseCloud.callFunctionInBackground("entry_esport", params, new FunctionCallback<ArrayList>() {
                                @Override
                                public void done(ArrayList ret, ParseException e) {
                                    pro.dismiss();
                                    if (e == null) {

                                        String status = ret.get(0) + "";
                                        if (status.equals("success")) {
                                            // Sets the OneSignal tag "esport" to this tournament
                                            // id; a later join sets the same key again with a new
                                            // id.
                                            OneSignal.sendTag("esport", model.getTid());
                                            // The server's balance is saved first and the header
                                            // is then read back from preferences, so both stay
                                            // equal.
                                            editor.putInt("tickets", (int) ret.get(1)).apply();
                                            tv_ticket.setText("" + savep.getInt("tickets", 0));
                                            // Marking the model joined makes a later rebind show
                                            // JOINED; this holder is restyled by hand here instead
                                            // of through a notify call.
                                            model.setJoined(true);

                                            holder.fees.setText("JOINED");
                                            holder.fees.setTextColor(getResources().getColor(R.color.white));
                                            holder.feesBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorUserFacebookPressed)));
                                            holder.ticketIcon.setVisibility(View.GONE);
                                            setAnimation(holder.layoutNotification);

                                            LayoutTransition layoutTransition = ((ViewGroup) holder.layoutParent).getLayoutTransition();
                                            layoutTransition.enableTransitionType(LayoutTransition.CHANGING);

                                            // Only the notification panel is shown after joining;
                                            // the login panel appears only once a later fetch
                                            // reports Cred true.
                                            holder.layoutNotification.setVisibility(View.VISIBLE);

                                        } else if (status.equals("full")) {

                                            showToast("No spot left!");

                                        } else if (status.equals("ticket")) {

                                            showToast("Not enough tickets!");

                                        } else if (status.equals("joined")) {

                                            showToast("Already participated!");

                                        } else if (status.equals("limit")) {

                                            show_Dialog("Limit reached!",
                                                    "You can participate maximum " + ret.get(1) +
                                                            " tournaments per day. Please come back tomorrow.");
                                        }
                                    } else {
                                        // On a cloud error, after the dialog is dismissed, the
                                        // user gets a toast and a report tagged
                                        // "tournament_details"; the row keeps its join state.
                                        Toast.makeText(TournamentDetailsActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();

                                        Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)),
                                                "tournament_details", "" + e.getMessage());
                                    }
                                }
                            });

                        }
                    });
                }
            }

            // Set on every bind whatever the row's state, but the panel is visible only for joined
            // rows with Cred. "FreeFire" opens the FreeFire simulation and any other game opens
            // the BGMI one, each given room id, password, slot, map and nickname.
            holder.layoutLoginId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (game_name.equals("FreeFire"))
                        startActivity(new Intent(context, SimulationFreefireActivity.class)
                                .putExtra("roomid", model.getRoomID()).putExtra("pass", model.getPassword())
                                .putExtra("slot", model.getSlot())
                                .putExtra("map", model.getTitle())
                                .putExtra("name", savep.getString("username_2_" + game_name, "")));
                    else
                        startActivity(new Intent(context, SimulationBGMIActivity.class)
                                .putExtra("roomid", model.getRoomID()).putExtra("pass", model.getPassword())
                                .putExtra("slot", model.getSlot())
                                .putExtra("map", model.getTitle())
                                .putExtra("name", savep.getString("username_2_" + game_name, "")));
                }
            });
        }

        /**
         * Plays the pop animation from the adapter's context on the given panel; used when a
         * joined row's panel appears.
         */
        private void setAnimation(View viewToAnimate) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.item_animation_pop);
            viewToAnimate.startAnimation(animation);
        }

        @Override
        public int getItemCount() {
            return tournamentsModelList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position makes each row its own view type, so a holder is only reused for
         * the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Captures the fee text colors, button tint and panel visibilities right after inflating,
         * before any bind changes them, so onBindViewHolder can restore them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, time, pool, players, fees;
            public ImageView tourPic, ticketIcon;
            public View layoutLoginPass, layoutParent, layoutNotification, layoutLogin, layoutLoginId, feesBtn;
            ColorStateList feesColors, feesTint;
            int ticketVisibility, notificationVisibility, loginVisibility;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.li_tdetails_title);
                time = view.findViewById(R.id.li_tdetails_time);
                pool = view.findViewById(R.id.li_tdetails_prize);
                players = view.findViewById(R.id.li_tdetails_players);
                fees = view.findViewById(R.id.li_tdetails_fee);
                feesBtn = view.findViewById(R.id.li_tdetails_fee_btn);
                layoutParent = view.findViewById(R.id.li_tdetails_layout_parent);
                layoutNotification = view.findViewById(R.id.li_tdetails_layout_notification);
                layoutLogin = view.findViewById(R.id.li_tdetails_layout_login);
                layoutLoginId = view.findViewById(R.id.li_tdetails_layout_login_id);
                tourPic = view.findViewById(R.id.li_tdetails_image);
                ticketIcon = view.findViewById(R.id.imageView10);
                feesColors = fees.getTextColors();
                feesTint = feesBtn.getBackgroundTintList();
                ticketVisibility = ticketIcon.getVisibility();
                notificationVisibility = layoutNotification.getVisibility();
                loginVisibility = layoutLogin.getVisibility();
            }

        }
    }

    /**
     * Plain row model built once per fetched tournament; joined is the only field changed
     * afterwards, by a successful join.
     */
    class TournamentDetailsModel {
        String title, time, pool, RoomID, Password, tid;
        int players, playersTotal, fees, slot;
        boolean joined, cred;


        public int getSlot() {
            return slot;
        }

        public void setSlot(int slot) {
            this.slot = slot;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public boolean isJoined() {
            return joined;
        }

        public void setJoined(boolean joined) {
            this.joined = joined;
        }

        public boolean isCred() {
            return cred;
        }

        public void setCred(boolean cred) {
            this.cred = cred;
        }

        /**
         * The join parameter sets joined; tid is the Parse object id sent to the cloud function,
         * and slot is 0 unless Cred is true and the user has joined.
         */
        public TournamentDetailsModel(String title, String time, String pool, int players, int playersTotal,
                                      int fees, String RoomID, String Password, boolean join, boolean cred, String tid, int slot) {
            this.title = title;
            this.time = time;
            this.pool = pool;
            this.players = players;
            this.playersTotal = playersTotal;
            this.fees = fees;
            this.RoomID = RoomID;
            this.Password = Password;
            this.joined = join;
            this.cred = cred;
            this.tid = tid;
            this.slot = slot;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPool() {
            return pool;
        }

        public void setPool(String pool) {
            this.pool = pool;
        }

        public int getPlayers() {
            return players;
        }

        public void setPlayers(int players) {
            this.players = players;
        }

        public int getPlayersTotal() {
            return playersTotal;
        }

        public void setPlayersTotal(int playersTotal) {
            this.playersTotal = playersTotal;
        }

        public int getFees() {
            return fees;
        }

        public void setFees(int fees) {
            this.fees = fees;
        }

        public String getRoomID() {
            return RoomID;
        }

        public void setRoomID(String roomID) {
            RoomID = roomID;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String password) {
            Password = password;
        }
    }
}
