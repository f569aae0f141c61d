/*
 * Lists the open tournaments for one game, read from the "game" intent extra, and lets the player
 * join one or open its room credentials. loadTournaments queries Parse, turns each record into a
 * TournamentsModel with a display state, and fills the shared list that TournamentAdapter renders.
 * Joining goes row button → BottomSheetUsername if no nickname is saved → BottomSheetExit
 * confirmation → start_joinig cloud call → reload on success. The SharedPreferences file "WF" is
 * the shared state across the activity and its sheets: it holds the ticket count, the player
 * object id and one nickname per game under "username_2_" plus the game name.
 */
package com.albelor.gamer.Game;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.onesignal.OneSignal;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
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

public class GameTournamentDetailsActivity extends AppCompatActivity {

    ShimmerFrameLayout shimmer;
    RecyclerView recyclerView;
    TournamentAdapter adapter;
    /**
     * Shared by reference with the adapter, so loadTournaments clears and refills this same
     * instance and then only has to notify the adapter.
     */
    List<TournamentsModel> list = new ArrayList<>();
    TextView tv_tickets, tv_username, title;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    String playerUsername = "";
    String game_name = "";
    ProgressDialog pro;
    /**
     * Display states chosen per tournament in loadTournaments; onBindViewHolder switches on them
     * to set the play button's text, icon, enabled flag and info panel.
     */
    private static final int STATE_INITIAL = 0;
    private static final int STATE_FULL = 1;
    private static final int STATE_JOINED = 2;
    private static final int STATE_CRED = 3;
    ImageView back, background;
    private ImageView editUsername;
    View tournamentHistory;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_game_tournament_details);

        // The bottom sheets cast getActivity() back to this class and read these preferences, so
        // onCreate must run before any sheet builds its view.
        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();

        // Not cancelable by back or outside touch; only the join callback in start_joinig
        // dismisses it.
        pro = new ProgressDialog(this);
        pro.setMessage("Please wait...");
        pro.setCancelable(false);
        pro.setCanceledOnTouchOutside(false);
        Intent intent = getIntent();
        // game_name must be non-null, because .equals is called on it below and in many handlers.
        game_name = intent.getStringExtra("game");

        shimmer = findViewById(R.id.shimmerLayout);
        recyclerView = findViewById(R.id.recyclerView);
        tv_tickets = findViewById(R.id.textView23);
        tv_username = findViewById(R.id.textView105);
        title = findViewById(R.id.textView38);
        background = findViewById(R.id.imageView72);
        editUsername = findViewById(R.id.imageView68);
        back = findViewById(R.id.back);
        tournamentHistory = findViewById(R.id.constraintLayout8);

        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Light status bars make the status bar icons dark.
        windowInsetsController.setAppearanceLightStatusBars(true);

        ConstraintLayout root = findViewById(R.id.root);
        // Applies the system bar insets as margins on the root and consumes them, so child views
        // do not apply the same insets a second time.
        ViewCompat.setOnApplyWindowInsetsListener(root, (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            mlp.leftMargin = systemBars.left;
            mlp.bottomMargin = systemBars.bottom;
            mlp.rightMargin = systemBars.right;
            mlp.topMargin = systemBars.top;
            view.setLayoutParams(mlp);
            return WindowInsetsCompat.CONSUMED;
        });

        adapter = new TournamentAdapter(this, list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The list stays hidden behind the shimmer until a load returns at least one tournament.
        recyclerView.setVisibility(View.INVISIBLE);
        shimmer.startShimmer();
        shimmer.setVisibility(View.VISIBLE);

        // Shows the cached ticket count; only a successful join in start_joinig writes a new
        // value.
        tv_tickets.setText("" + savep.getInt("tickets", 0));
        // Only "BGMI" and "FreeFire" get a title and banner here; any other game keeps the
        // layout's defaults.
        if (game_name.equals("BGMI")) {
            title.setText("BGMI");
            background.setImageResource(R.drawable.bgmi);
        } else if (game_name.equals("FreeFire")) {
            title.setText("FreeFire");
            background.setImageResource(R.drawable.ic_freefire_banner);
        }


        loadTournaments();

        back.setOnClickListener(v -> {
            finish();
        });

        // Fills the header nickname if one is already saved for this game.
        set_username();

        tournamentHistory.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), TournamentHistoryActivity.class)
                    .putExtra("game", game_name));
        });

        editUsername.setOnClickListener(v -> {
            // The empty type means saving a nickname from here only updates the header and does
            // not go on to the join confirmation.
            new BottomSheetUsername(title.getText().toString(), "", "").show(getSupportFragmentManager(), "BottomSheetUsername");
        });

    }

    /**
     * "no" is the sentinel for "no nickname saved"; the same check in the play button handler
     * decides whether to ask for a nickname first.
     */
    private void set_username() {
        if (!savep.getString("username_2_" + game_name, "no").equals("no")) {
            tv_username.setText(savep.getString("username_2_" + game_name, "username_2_" + game_name));
        }
    }

    /**
     * Empties the list and the RecyclerView first so stale rows do not show during the request,
     * then rebuilds everything from the query result. It is called on create and again after each
     * successful join.
     */
    private void loadTournaments() {
        list.clear();
        adapter.notifyDataSetChanged();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("eSport");
        // Active production tournaments for this game, oldest start time first, up to 1000
        // records.
        query.setLimit(1000);
        query.whereEqualTo("Game", game_name);
        query.orderByAscending("Time");
        query.whereEqualTo("Active", true);
        query.whereEqualTo("Type", "prod");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> object, ParseException e) {
                if (e == null) {
                    // On an empty result only a toast is shown; the shimmer keeps running and the
                    // list stays invisible.
                    if (object.size() == 0) {
                        Toast.makeText(GameTournamentDetailsActivity.this, "No matches yet!", Toast.LENGTH_SHORT).show();
                    } else {
                        for (ParseObject miniGame : object) {
                            DateFormat df = new SimpleDateFormat("dd MMM yyyy hh:mm aa", Locale.getDefault());
                            String strDate = df.format(miniGame.get("Time"));
                            // Milliseconds until start; this is negative for tournaments that have
                            // already begun, so those fail the 30-minute test below.
                            long milis = miniGame.getDate("Time").getTime() - new Date().getTime();

                            DateFormat dfDate = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                            String strDate1 = dfDate.format(miniGame.get("Time"));
                            String strDate2 = dfDate.format(new Date());
                            // If the start date matches today's date in the same format, the label
                            // becomes "Today", e.g. "Today\n08:30 PM".
                            if (strDate1.equals(strDate2)) {
                                strDate1 = "Today";
                            }

                            DateFormat dfTime = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
                            String strTime = dfTime.format(miniGame.get("Time"));

                            JSONArray player = miniGame.getJSONArray("User");
                            JSONArray slotArray = miniGame.getJSONArray("Slot");
                            // Membership is tested by looking for the stored object id anywhere in
                            // the JSON text of the User array. If no id is stored, the literal
                            // "nok" is searched for instead.
                            boolean isJoined = player.toString().contains(savep.getString("objectid", "nok"));
                            boolean cred = miniGame.getBoolean("Cred");
                            int mySlot = 0;
                            // User and Slot are read as parallel arrays, so the slot sits at the
                            // player's index. mySlot stays 0 when credentials are off, when the
                            // player has not joined, or when no entry matches.
                            if (cred && isJoined) {
                                for (int i = 0; i < player.length(); i++) {
                                    try {
                                        if (player.get(i).equals(savep.getString("objectid", "nok"))) {
                                            mySlot = slotArray.getInt(i);
                                            break;
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }

                            // Precedence is cred, then joined, then full. Example: cred true with
                            // isJoined false still gives STATE_CRED; Player 50 with Player_Total
                            // 50 and not joined gives STATE_FULL.
                            int state = STATE_INITIAL;
                            if (cred) {
                                state = STATE_CRED;
                            } else if (isJoined) {
                                state = STATE_JOINED;
                            } else if ((int) miniGame.get("Player") >= (int) miniGame.get("Player_Total")) {
                                state = STATE_FULL;
                            }
                            // Tournaments starting within 30 minutes are hidden unless already joined
                            if (milis > 30 * 60 * 1000 || (isJoined)) {
                                list.add(new TournamentsModel(miniGame.getString("Map"),
                                        strDate1 + "\n" + strTime,
                                        miniGame.get("Player") + "/" + miniGame.get("Player_Total"),
                                        "" + miniGame.get("Prize"),
                                        state,
                                        isJoined,
                                        miniGame.getInt("Fees"),
                                        miniGame.getObjectId(),
                                        "" + miniGame.get("RoomId"),
                                        "" + miniGame.get("Room_Pass"),
                                        mySlot,
                                        miniGame.getInt("Pool_Prize"),
                                        miniGame.getInt("Per_Kill"),
                                        (List<Integer>) miniGame.get("Rank")
                                ));
                            }
                        }
                        // Boolean orders false before true, so the reversed comparator puts joined
                        // tournaments first. Collections.sort is stable, so each group keeps the
                        // ascending start-time order from the query.
                        Collections.sort(list, Comparator.comparing(TournamentsModel::isJoined).reversed());
                        shimmer.stopShimmer();
                        shimmer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // On a query failure the error is reported through Utils.bug and the screen
                    // closes. The report is keyed by the stored object id, or the device
                    // ANDROID_ID when none is stored.
                    Toast.makeText(GameTournamentDetailsActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    Utils.bug(savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID)), "tournament", "" + e.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Calls the "entry_esport" cloud function with the tournament id and the saved nickname for
     * this game. The reply's first element is a result code and the second carries extra data for
     * some codes.
     */
    private void start_joinig(String tid, BottomSheetExit bottomSheetExit) {
        pro.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("tid", tid);
        params.put("username", savep.getString("username_2_" + game_name, "no"));

        ParseCloud.callFunctionInBackground("entry_esport", params, new FunctionCallback<ArrayList>() {
            @Override
            public void done(ArrayList value, ParseException e) {
                // Both the progress dialog and the confirmation sheet close before the reply is
                // read, whatever the outcome.
                pro.dismiss();
                bottomSheetExit.dismiss();
                if (e == null) {
                    String result = value.get(0) + "";
                    if (result.equals("success")) {
                        OneSignal.sendTag("esport", tid);
                        // On success, element 1 is the new ticket balance; it is cached and the
                        // list is reloaded so the row shows as joined.
                        editor.putInt("tickets", (int) value.get(1)).apply();
                        loadTournaments();
                    } else if (result.equals("full")) {
                        showToast("No spot left!");
                    } else if (result.equals("ticket")) {
                        showToast("Not enough tickets!");
                    } else if (result.equals("joined")) {
                        showToast("Already participated!");
                    } else if (result.equals("limit")) {
                        // For "limit", element 1 is the daily participation maximum shown in the
                        // message.
                        show_Dialog("Limit reached!", "You can participate maximum " + value.get(1) + " tournaments per day. Please come back tomorrow.");
                    }
                } else {
                    Toast.makeText(GameTournamentDetailsActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    Utils.bug(savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID)), "tournament_details", "" + e.getMessage());
                }
            }
        });
    }

    /**
     * Shows a cancelable message dialog whose OK button only closes it.
     */
    private void show_Dialog(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setCancelable(true)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .create().show();
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the join confirmation for one tournament id; it is reached from the row button or
     * after a nickname is saved with type "join".
     */
    private void ask_confermation(String tid) {
        new BottomSheetExit(tid).show(getSupportFragmentManager(), "BottomSheetExit");
    }

    /**
     * Confirmation sheet for one tournament. Its next button calls start_joinig on the host
     * activity and passes itself so the reply handler can dismiss it.
     */
    public static class BottomSheetExit extends BottomSheetDialogFragment {

        ImageView close;
        View closeBtn, nextBtn;
        TextView title, mesg;
        String tid;

        /**
         * The framework uses this empty constructor when it recreates the fragment; tid is then
         * restored from the saved state in onCreate.
         */
        public BottomSheetExit() {
        }

        public BottomSheetExit(String tid) {
            this.tid = tid;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) tid = savedInstanceState.getString("tid");
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("tid", tid);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View contentView = inflater.inflate(R.layout.bottom_sheet_confirm, container, false);
            close = contentView.findViewById(R.id.close);
            closeBtn = contentView.findViewById(R.id.cancel_btn);
            nextBtn = contentView.findViewById(R.id.next_btn);
            title = contentView.findViewById(R.id.textView44);
            mesg = contentView.findViewById(R.id.constraintLayout2);

            // Reads the game name and nickname from the host, so the sheet must be shown by
            // GameTournamentDetailsActivity.
            String game = ((GameTournamentDetailsActivity) getActivity()).game_name;
            title.setText("Confirmation!");
            mesg.setText("Joining " + game + " Tournament.\n\n" + game + " Nickname: " +
                    ((GameTournamentDetailsActivity) getActivity()).savep.getString("username_2_" + game, "no") +
                    "\n\n*Never share room-id password with anyone, otherwise your account will block!");

            close.setOnClickListener(view -> dismiss());
            closeBtn.setOnClickListener(view -> dismiss());
            nextBtn.setOnClickListener(view -> ((GameTournamentDetailsActivity) getActivity()).start_joinig(tid, BottomSheetExit.this));

            return contentView;
        }
    }

    /**
     * Binds TournamentsModel rows. Each row's play button either starts the join flow or opens the
     * game's simulation screen with the room credentials.
     */
    class TournamentAdapter extends RecyclerView.Adapter<TournamentAdapter.ViewHolder> {
        Context context;
        /**
         * Placeholder only; the constructor replaces it with the activity's shared list.
         */
        List<TournamentsModel> list = Collections.emptyList();

        public TournamentAdapter(Context context, List<TournamentsModel> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public TournamentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_tournament_details_2, parent, false);

            return new TournamentAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TournamentAdapter.ViewHolder holder, int position) {
            TournamentsModel tournamentsModel = list.get(position);
            holder.mode.setText(tournamentsModel.getMode());
            holder.players.setText(tournamentsModel.getPlayers());
            // Shows the integer kill prize, not the perKill string held by the model.
            holder.perKill.setText("" + tournamentsModel.getKillprize());
            holder.time.setText(tournamentsModel.getTime());
            holder.checkPrizePool.setOnClickListener(view -> {
                // The model is passed whole to the prize sheet, which saves it as Serializable
                // across recreation.
                new BottomSheetPrizePool(tournamentsModel, game_name).show(getSupportFragmentManager(), "BottomSheetPrizePool");
            });

            // Only STATE_INITIAL and STATE_CRED leave the button enabled; STATE_JOINED and
            // STATE_CRED also show the info panel.
            switch (tournamentsModel.getState()) {
                case STATE_INITIAL:
                    holder.playBtn.setEnabled(true);
                    holder.playBtnText.setText("Play for " + tournamentsModel.getFees());
                    holder.playBtnIcon.setVisibility(View.VISIBLE);
                    holder.playBtnIcon.setImageResource(R.drawable.ic_ticket_24);
                    holder.layoutInfo.setVisibility(View.GONE);
                    break;
                case STATE_FULL:
                    holder.playBtn.setEnabled(false);
                    holder.playBtnText.setText("Room Full");
                    holder.playBtnIcon.setVisibility(View.GONE);
                    holder.layoutInfo.setVisibility(View.GONE);
                    break;
                case STATE_JOINED:
                    holder.playBtn.setEnabled(false);
                    holder.playBtnText.setText("Joined");
                    holder.playBtnIcon.setVisibility(View.VISIBLE);
                    holder.playBtnIcon.setImageResource(R.drawable.ic_correct);
                    holder.layoutInfo.setVisibility(View.VISIBLE);
                    break;
                case STATE_CRED:
                    holder.playBtn.setEnabled(true);
                    holder.playBtnText.setText("Room Credentials");
                    holder.playBtnIcon.setVisibility(View.GONE);
                    holder.layoutInfo.setVisibility(View.VISIBLE);
                    break;
            }

            // The listener reads the model's state again, so only the two enabled states do
            // anything.
            holder.playBtn.setOnClickListener(view -> {
                if (tournamentsModel.getState() == STATE_INITIAL) {
                    // Compares the cached ticket count with the fee before any server call. The
                    // server can still answer "ticket", which start_joinig handles.
                    if (savep.getInt("tickets", 0) >= tournamentsModel.getFees()) {
                        // With no saved nickname, the nickname sheet opens with type "join" and
                        // this tid, so a successful save goes straight to the confirmation.
                        if (savep.getString("username_2_" + game_name, "no").equals("no")) {
                            new BottomSheetUsername(
                                    title.getText().toString(),
                                    "join",
                                    tournamentsModel.getTid()
                            ).show(getSupportFragmentManager(), "BottomSheetUsername");
                        } else {
                            ask_confermation(tournamentsModel.getTid());
                        }
                    } else {
                        showToast("Not enough tickets!");
                    }
                } else if (tournamentsModel.getState() == STATE_CRED) {
                    // Passes the room id, password, slot and map to the game's simulation screen;
                    // for other game names the tap does nothing.
                    if (game_name.equals("FreeFire")) {
                        startActivity(new Intent(context, SimulationFreefireActivity.class)
                                .putExtra("roomid", tournamentsModel.getRoomID())
                                .putExtra("pass", tournamentsModel.getPassword())
                                .putExtra("slot", tournamentsModel.getSlot())
                                .putExtra("map", tournamentsModel.getMode())
                                .putExtra("name", savep.getString("username_2_" + game_name, ""))
                        );
                    } else if (game_name.equals("BGMI")) {
                        startActivity(new Intent(context, SimulationBGMIActivity.class)
                                .putExtra("roomid", tournamentsModel.getRoomID())
                                .putExtra("pass", tournamentsModel.getPassword())
                                .putExtra("slot", tournamentsModel.getSlot())
                                .putExtra("map", tournamentsModel.getMode())
                                .putExtra("name", savep.getString("username_2_" + game_name, ""))
                        );
                    }
                }
            });
        }

        private void showToast(String message) {
            Toast.makeText(GameTournamentDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView mode, players, perKill, time, playBtnText;
            public ImageView playBtnIcon;
            public View checkPrizePool, playBtn, layout, layoutInfo;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mode = itemView.findViewById(R.id.li_tournament_details_mode);
                players = itemView.findViewById(R.id.li_tournament_details_players);
                perKill = itemView.findViewById(R.id.li_tournament_details_per_kill);
                time = itemView.findViewById(R.id.li_tournament_details_time);
                checkPrizePool = itemView.findViewById(R.id.li_tournament_details_prize_pool_btn);
                playBtn = itemView.findViewById(R.id.li_tournament_details_play_btn);
                layout = itemView.findViewById(R.id.li_tournament_details_layout);
                layoutInfo = itemView.findViewById(R.id.li_tournament_details_info);
                playBtnText = itemView.findViewById(R.id.li_tournament_details_play_btn_text);
                playBtnIcon = itemView.findViewById(R.id.li_tournament_details_play_btn_icon);
            }
        }
    }

    /**
     * Asks for and saves the player's nickname for the current game. When opened with type "join",
     * it then opens the confirmation for the stored tid.
     */
    public static class BottomSheetUsername extends BottomSheetDialogFragment {

        String title;
        String type, tid;
        ImageView close;
        TextView bsTitle, incorrect, howToGet;
        EditText usernameET;
        View saveBtn;
        String nickname;
        SharedPreferences savep;
        SharedPreferences.Editor editor;
        public BottomSheetUsername() {
        }
        /**
         * title is the game name shown in the prompt; type "join" chains to the confirmation, and
         * any other value only saves.
         */
        public BottomSheetUsername(String title, String type, String tid) {
            this.title = title;
            this.type = type;
            this.tid = tid;
        }
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                title = savedInstanceState.getString("title");
                type = savedInstanceState.getString("type");
                tid = savedInstanceState.getString("tid");
            }
        }
        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("title", title);
            outState.putString("type", type);
            outState.putString("tid", tid);
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View contentView = inflater.inflate(R.layout.bottom_sheet_freefire_username, container, false);

            String game = ((GameTournamentDetailsActivity) getActivity()).game_name;

            close = contentView.findViewById(R.id.close);
            howToGet = contentView.findViewById(R.id.textView118);
            bsTitle = contentView.findViewById(R.id.textView44);
            usernameET = contentView.findViewById(R.id.username_edittext);
            incorrect = contentView.findViewById(R.id.textView117);
            saveBtn = contentView.findViewById(R.id.next_btn);
            // Opens the same "WF" preferences file as the activity, so the activity sees the saved
            // nickname when it calls set_username.
            savep = getActivity().getSharedPreferences("WF", MODE_PRIVATE);
            editor = savep.edit();

            bsTitle.setText("What is your " + title + " nickname?");
            incorrect.setVisibility(View.GONE);
            // The save button stays disabled until the field has at least one character; each edit
            // also hides the error text.
            saveBtn.setEnabled(false);

            close.setOnClickListener(v -> {
                dismiss();
            });

            usernameET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    saveBtn.setEnabled(s.length() > 0);
                    incorrect.setVisibility(View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nickname = usernameET.getText().toString();
                    // Rejects nicknames made only of digits with three or more characters. For
                    // example, "123" is rejected, while "12" and "abc123" pass this test.
                    if (nickname.matches("[0-9]+") && nickname.length() > 2) {
                        incorrect.setVisibility(View.VISIBLE);
                    } else {
                        // These two exact strings are also rejected with the same error text.
                        if (nickname.equals("ZZ99 QQ") ||
                                nickname.equals("sampleplayer")) {
                            incorrect.setVisibility(View.VISIBLE);
                        } else {
                            // Saves under the per-game key, then refreshes the activity header
                            // before any confirmation is opened.
                            editor.putString("username_2_" + game, nickname).apply();
                            ((GameTournamentDetailsActivity) getActivity()).set_username();
                            if (type.equals("join")) {
                                ((GameTournamentDetailsActivity) getActivity()).ask_confermation(tid);
                            }
                            dismiss();
                        }
                    }
                }
            });

            howToGet.setOnClickListener(view -> {
                // Passes the current game name to the help screen.
                startActivity(new Intent(getContext(), HowToFFActivity.class)
                        .putExtra("gameName", ((GameTournamentDetailsActivity) getActivity()).game_name));
            });


            return contentView;
        }
    }

    /**
     * Shows the prize pool total, the per-kill prize, and one row per rank prize for a tournament.
     */
    public static class BottomSheetPrizePool extends BottomSheetDialogFragment {

        RecyclerView recyclerView;
        PrizeAdapter adapter;
        ImageView close;
        List<PrizeModel> list = new ArrayList<>();
        String game_name;
        TournamentsModel model;

        public BottomSheetPrizePool() {
        }

        /**
         * model and game_name are saved in onSaveInstanceState and restored in onCreate, so the
         * sheet survives recreation through the empty constructor.
         */
        public BottomSheetPrizePool(TournamentsModel model, String game_name) {
            this.model = model;
            this.game_name = game_name;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                model = (TournamentsModel) savedInstanceState.getSerializable("model");
                game_name = savedInstanceState.getString("game_name");
            }
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putSerializable("model", model);
            outState.putString("game_name", game_name);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View contentView = inflater.inflate(R.layout.bottom_sheet_prize_pool, container, false);
            close = contentView.findViewById(R.id.close);
            recyclerView = contentView.findViewById(R.id.recyclerView);
            TextView p = contentView.findViewById(R.id.textView108);
            TextView k = contentView.findViewById(R.id.textView116);

            // The pool prize is shortened with prettyCount, while the kill prize is shown as a
            // plain number.
            p.setText("" + prettyCount(model.getPoolprize()));
            k.setText("" + model.getKillprize());

            adapter = new PrizeAdapter(getContext(), list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);

            populateList();

            close.setOnClickListener(v -> {
                dismiss();
            });

            return contentView;
        }

        /**
         * Picks a suffix from the decimal digit count. 15000 gives log10 ≈ 4.18, so value is 4 and
         * base is 1, which prints 15000/1000 as "15.0k". 1234567 gives base 2 and prints "1.2M".
         * Below 1000 the number is printed with grouping, e.g. 999 as "999". Zero gives a negative
         * value and also takes the plain branch, printing "0".
         */
        public String prettyCount(Number number) {
            char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
            long numValue = number.longValue();
            int value = (int) Math.floor(Math.log10(numValue));
            int base = value / 3;
            if (value >= 3 && base < suffix.length) {
                return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
            } else {
                return new DecimalFormat("#,##0").format(numValue);
            }
        }

        /**
         * Reads rank prizes by index 0 to 3, so the list must hold at least three entries, and at
         * least four for FreeFire or BGMI. Only the label of the fourth row depends on the game.
         */
        private void populateList() {
            list.clear();
            list.add(new PrizeModel("Rank: 1", "" + String.valueOf(model.getRanklist().get(0))));
            list.add(new PrizeModel("Rank: 2", "" + String.valueOf(model.getRanklist().get(1))));
            list.add(new PrizeModel("Rank: 3", "" + String.valueOf(model.getRanklist().get(2))));
            if (game_name.equals("FreeFire")) {
                list.add(new PrizeModel("Rank: 4-49", "" + String.valueOf(model.getRanklist().get(3))));
            } else if (game_name.equals("BGMI")) {
                list.add(new PrizeModel("Rank: 4-100", "" + String.valueOf(model.getRanklist().get(3))));
            }
            adapter.notifyDataSetChanged();
        }

        /**
         * Binds rank label and prize text pairs from populateList into list_item_prizes rows.
         */
        class PrizeAdapter extends RecyclerView.Adapter<PrizeAdapter.ViewHolder> {
            Context context;
            List<PrizeModel> list = Collections.emptyList();

            public PrizeAdapter(Context context, List<PrizeModel> list) {
                this.context = context;
                this.list = list;
            }

            @NonNull
            @Override
            public PrizeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_prizes, parent, false);

                return new PrizeAdapter.ViewHolder(view);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(@NonNull PrizeAdapter.ViewHolder holder, int position) {
                PrizeModel m = list.get(position);
                holder.title.setText(m.getRank());
                holder.coins.setText(m.getCoins());
            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            public class ViewHolder extends RecyclerView.ViewHolder {
                public TextView title, coins;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    title = itemView.findViewById(R.id.li_prizes_title);
                    coins = itemView.findViewById(R.id.li_prizes_subtitle);
                }
            }
        }

        /**
         * Holds one row's rank label and its prize amount, both as display strings.
         */
        class PrizeModel {
            String rank;
            String coins;

            public PrizeModel(String rank, String coins) {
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
     * Holds one tournament row's display strings, computed state, join flag, room credentials,
     * slot and prize data. It is Serializable so the prize sheet can save it in its instance
     * state.
     */
    static class TournamentsModel implements Serializable {
        String mode;
        String time;
        String players;
        String perKill;
        int state;
        boolean joined;
        int fees;
        String tid;
        String roomID;
        String password;
        int slot;
        int poolprize, killprize;
        List<Integer> ranklist;

        public List<Integer> getRanklist() {
            return ranklist;
        }

        public void setRanklist(List<Integer> ranklist) {
            this.ranklist = ranklist;
        }

        public int getKillprize() {
            return killprize;
        }

        public void setKillprize(int killprize) {
            this.killprize = killprize;
        }

        public int getPoolprize() {
            return poolprize;
        }

        public void setPoolprize(int poolprize) {
            this.poolprize = poolprize;
        }

        public String getRoomID() {
            return roomID;
        }

        public void setRoomID(String roomID) {
            this.roomID = roomID;
        }

        public int getSlot() {
            return slot;
        }

        public void setSlot(int slot) {
            this.slot = slot;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public int getFees() {
            return fees;
        }

        public void setFees(int fees) {
            this.fees = fees;
        }

        public boolean isJoined() {
            return joined;
        }

        public void setJoined(boolean joined) {
            this.joined = joined;
        }

        /**
         * In loadTournaments, players is built as "Player/Player_Total" and time as "date\ntime".
         * The perKill argument receives the record's Prize value as a string.
         */
        public TournamentsModel(String mode, String time, String players, String perKill, int state,
                                boolean joined, int fees, String tid, String roomID, String password, int slot, int poolprize, int killprize, List<Integer> ranklist) {
            this.mode = mode;
            this.time = time;
            this.players = players;
            this.perKill = perKill;
            this.state = state;
            this.joined = joined;
            this.fees = fees;
            this.tid = tid;
            this.roomID = roomID;
            this.password = password;
            this.slot = slot;
            this.poolprize = poolprize;
            this.killprize = killprize;
            this.ranklist = ranklist;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPlayers() {
            return players;
        }

        public void setPlayers(String players) {
            this.players = players;
        }

        public String getPerKill() {
            return perKill;
        }

        public void setPerKill(String perKill) {
            this.perKill = perKill;
        }
    }
}
