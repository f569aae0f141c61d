/*
 * Runs a lucky-number game screen in which one activity swaps three fragments in a single
 * container: a list of draws loaded from Parse, a dial for picking a number from 1 to 10 and
 * submitting a ticket, and a list of past winners for one draw. The draw list hands the draw name
 * and round to the dial, or the name to the winners list, through fragment arguments, then calls
 * the activity's loadFragment to push that screen onto the back stack. The dial saves a
 * Lucky_Number object. When the save succeeds, or fails with the message "taken", it stores the
 * round under the draw name in the "WF" preferences. The draw list reads those preferences as it
 * binds each row, to mark draws already entered. Two bottom sheets show a success message, which
 * leads back to the list, and a help text.
 */
package com.albelor.gamer.Home;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
 * Hosts the fragments below in R.id.fragment_container_view. The dial and winners screens are
 * reached only through loadFragment calls made from the draw list's adapter.
 */
public class LuckyNumberActivity extends AppCompatActivity {

    /**
     * One instance of each screen lives for the life of the activity. The adapter reaches these
     * through a cast of requireActivity() and reuses the same instance, with fresh arguments, on
     * every visit.
     */
    LuckyNumberMainFragment luckyNumberMainFragment = new LuckyNumberMainFragment();
    LuckyNumberWinnersFragment luckyNumberWinnersFragment = new LuckyNumberWinnersFragment();
    LuckyNumberWheelFragment luckyNumberWheelFragment = new LuckyNumberWheelFragment();

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_lucky_number);

        // The status bar is switched to dark icons, which suits a light background drawn behind it
        // once edge-to-edge is on.
        WindowInsetsControllerCompat wic = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        wic.setAppearanceLightStatusBars(true);

        // Turns the system bar insets into margins on the fragment container so no screen draws
        // under the status or navigation bar. Returning CONSUMED stops the insets from being
        // passed on to the fragments, so they do not pad for them a second time.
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
        // On recreation the FragmentManager restores the fragment already in the container, so
        // adding the main list again here would stack a second copy on top.
        if (savedInstanceState == null) {
            loadFragment(luckyNumberMainFragment,"MAIN");
        }
    }
    /**
     * Shows a fragment in the container. The first call, made while the container is empty, adds
     * the fragment without a tag or back stack entry, so the draw list becomes the root screen and
     * Back from it leaves the activity. Every later call replaces the current screen, tags it with
     * from, and records the step on the back stack, so onBackPressed pops back to the list. Any
     * exception thrown while building or committing the transaction is printed and the screen
     * stays as it was.
     */
    public void loadFragment(Fragment fragment, String from) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The first two animations play when moving forward and the last two when the back
            // stack is popped, so screens slide in from the right and return from the left.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            // Check if there's already a fragment in the container
            Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container_view);
            // findFragmentById returns whatever currently fills the container, so this check alone
            // decides between the root add and a back-stack replace.
            if (currentFragment == null) {
                // If no fragment is present, add the new fragment
                transaction.add(R.id.fragment_container_view, fragment);
            } else {
                // If a fragment is present, replace it
                transaction.replace(R.id.fragment_container_view, fragment, from);
                // The back stack entry is named with the fragment's tag as it stands before this
                // commit, not with the from value passed to replace.
                transaction.addToBackStack(fragment.getTag()); // Add the transaction to back stack with the fragment tag
            }

            transaction.commit(); // Commit the transaction
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the user turn a dial by dragging and reads the number under the pointer from the dial's
     * angle. The draw name and round come in through arguments. The choose button submits one
     * ticket for that round with the number currently selected.
     */
    public static class LuckyNumberWheelFragment extends Fragment {

        ImageView back;
        View choose;
        ImageView wheelCentre;
        ImageView wheelArea;
        TextView textView;
        ProgressDialog pro;
        View chooseBtn;
        /**
         * Rotation carried over from earlier drags, less the pointer angle where the current drag
         * began. Adding the live pointer angle to it gives the dial's rotation during a drag.
         */
        float angle = 0f;
        /**
         * Pointer angle around the dial's centre for the latest touch event, normalised into 0 to
         * 360 degrees.
         */
        float angle2 = 0f;
        /**
         * Number sent with the ticket. It stays 1 until the first drag updates it through
         * currentSelectedText.
         */
        int selectedNumber = 1;
        /**
         * The "WF" preferences shared with the draw list, where a draw name maps to the last round
         * entered for it.
         */
        SharedPreferences savep;
        SharedPreferences.Editor editor;
        String name;
        int round;

        public LuckyNumberWheelFragment() {
            // Required empty public constructor
        }
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Both values come from the Bundle built in the draw list's entry click. round is read
            // as an int because it was stored with putInt.
            if (getArguments() != null) {
                name = getArguments().getString("name");
                round = getArguments().getInt("round");
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_lucky_number_wheel, container, false);
            back = v.findViewById(R.id.back);
            choose = v.findViewById(R.id.choose_btn);
            wheelCentre = v.findViewById(R.id.wheel_centre);
            wheelArea = v.findViewById(R.id.wheel_area);
            textView = v.findViewById(R.id.textView61);
            chooseBtn = v.findViewById(R.id.choose_btn);
            // MODE_PRIVATE resolves through the enclosing activity class, which inherits it from
            // Context.
            savep = getActivity().getSharedPreferences("WF", MODE_PRIVATE);
            editor = savep.edit();
            // A non-cancelable progress dialog, so the user cannot dismiss it and tap choose again
            // while a save is in flight. It is dismissed in every branch of the save callback.
            pro = new ProgressDialog(getActivity());
            pro.setMessage("Please wait...");
            pro.setCancelable(false);
            pro.setCanceledOnTouchOutside(false);


            // Submitting stays disabled until the first drag, so a ticket always goes out after
            // the user has turned the dial at least once.
            chooseBtn.setEnabled(false);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requireActivity().onBackPressed();
                }
            });

            choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is shown before the save starts and closed from the save
                    // callback.
                    pro.show();
                    get_ticket();
                }
            });

            // Rotates the wheel with the finger around its centre and tracks the number under the pointer
            wheelArea.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The dial's centre is taken as the midpoint of its left/right and top/bottom
                    // bounds and used as the pivot that atan2 measures the raw pointer position
                    // against.
                    int x = (wheelArea.getRight() + wheelArea.getLeft()) / 2;
                    int y = (wheelArea.getBottom() + wheelArea.getTop()) / 2;
                    switch (motionEvent.getAction()) {
                        // This case has no break. After subtracting the grab angle from angle, it
                        // falls through into ACTION_MOVE, so the number and rotation update on the
                        // first touch. Because angle2 then equals the same grab angle (after
                        // normalising), the dial does not jump when a drag starts.
                        case MotionEvent.ACTION_DOWN: {
                            float x1 = motionEvent.getRawX();
                            float y1 = motionEvent.getRawY();
                            double degree = Math.atan2(y1 - y, x1 - x) * (180 / Math.PI);
                            angle -= (float) degree;
                        }
                        // Enabling the choose button here lets the first touch or drag unlock
                        // submission.
                        case MotionEvent.ACTION_MOVE:
                            if (!chooseBtn.isEnabled()) {
                                chooseBtn.setEnabled(true);
                            }
                            float x2 = motionEvent.getRawX();
                            float y2 = motionEvent.getRawY();
                            double degree = Math.atan2(y2 - y, x2 - x) * (180 / Math.PI);
                            angle2 = (float) (degree);

                            // atan2 returns -180 to 180 degrees. Adding 360 to negative values
                            // maps them into 0 to 360, so -90 becomes 270.
                            if (angle2 < 0) {
                                angle2 = 360 + angle2;
                            }

                            // The 18 degree offset is half of a 36 degree sector, so each number's
                            // sector is centred on its marker. Example: angle 0 and angle2 90 give
                            // 90 - 18 = 72, so current is 288 and the number is 9. Java's % keeps
                            // the sign, so a sum of 10 gives -8 and current 368, which
                            // currentSelectedText brings back to 8, number 1. Current always ends
                            // up between 0 and 720.
                            int current = (int) (360 - ((angle + angle2 - 18) % 360));
                            currentSelectedText(current);
                            // The dial's drawable rotates by the same sum, so what is drawn
                            // matches the number computed just above.
                            wheelArea.setRotation((angle + angle2) % 360);

                            break;
                        case MotionEvent.ACTION_UP:
                            // On release the live pointer angle is folded into angle, so the next
                            // drag starts from the dial's current position and does not snap back.
                            angle += angle2;

                            break;
                    }

                    return true;
                }
            });

            return v;
        }

        /**
         * Creates one Lucky_Number row holding the draw name, round, chosen number and a txid,
         * then saves it in the background. Both outcomes that count as an entry record it in
         * preferences, which the draw list compares with the round to show "Participated".
         */
        private void get_ticket() {
            // The value returned by EncryptDecrypt.getEncryptedData is stored as txid on the
            // ticket row.
            String uniqueID = EncryptDecrypt.getEncryptedData();
            ParseObject object = new ParseObject("Lucky_Number");
            object.put("Name", name);
            object.put("Round", round);
            object.put("txid", uniqueID);
            object.put("no", selectedNumber);
            object.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        pro.dismiss();
                        // The round is stored as a string because the draw list compares it with a
                        // model round that is also a string.
                        editor.putString(name, round + "").apply();
                        // Tags the device in OneSignal with the draw and round it entered, in the
                        // form "name #round".
                        OneSignal.sendTag("lucky_number", name + " #" + round);
                        BottomSheetSuccess bottomSheet=new BottomSheetSuccess();
                        bottomSheet.setCancelable(false);
                        // The success sheet is non-cancelable, so its close buttons are the only
                        // way out. Both of them leave this screen.
                        bottomSheet.show(getChildFragmentManager(),"BottomSheetSuccess");
                    } else {
                        String error = e.getMessage() + "";
                        // A "taken" error message is treated as an existing entry for this round.
                        // The round is recorded locally as well, so the list blocks a second
                        // attempt.
                        if (error.equals("taken")) {
                            pro.dismiss();
                            editor.putString(name, round + "").apply();
                            Toast.makeText(getActivity(), "Only one ticket per round!", Toast.LENGTH_SHORT).show();
                        } else {
                            pro.dismiss();
                            // Other failures are reported through Utils.bug under the stored
                            // objectid, or under the device's ANDROID_ID when no objectid has been
                            // saved.
                            Utils.bug(savep.getString("objectid", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID) + ""), "fragment_draw_3", e.getMessage() + "");
                            Toast.makeText(getActivity(), "something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

        /**
         * Maps a dial angle in degrees to one of ten numbers. Each number covers 36 degrees, so 0
         * to 35 gives 1 and 324 to 359 gives 10. Values from 360 up to just under 720 are brought
         * down by one subtraction first, so 360 itself gives 1.
         */
        private void currentSelectedText(int selectedNumber) {
            if (selectedNumber >= 360) {
                selectedNumber = selectedNumber - 360;
            }
            // Integer division truncates, so 71 / 36 is 1 and gives number 2.
            int number = (selectedNumber / 36) + 1;
            this.selectedNumber = number;
            textView.setText(String.valueOf(number));
        }

        /**
         * Lays numberCount TextViews, labelled 1 to numberCount, in a circle around wheelCentre
         * using ConstraintLayout's circular constraints. Each label is also rotated to its own
         * angle so it faces outward.
         */
        private void generateWheel(View v, int numberCount) {
            // Integer division. With 10 numbers each sector is 36 degrees and the labels sit at 0,
            // 36, ..., 324.
            int sectorAngle = 360 / numberCount;
            int buttonAngle = 0;
            // Radius of the label circle, 96 dp converted to pixels through toDP.
            int buttonDistanceFromCentre = toDP(requireContext(), 96f);

            for (int i = 1; i <= numberCount; i++) {
                ConstraintLayout main = v.findViewById(R.id.main_layout);
                ConstraintSet set = new ConstraintSet();
                TextView text = new TextView(this.getContext());

                int generatedId = View.generateViewId();
                text.setText(String.valueOf(i));
                Typeface font = ResourcesCompat.getFont(requireContext(), R.font.poppins_medium);
                text.setTypeface(font);
                text.setTextSize(20f);
                if (i % 2 == 0) {
                    text.setTextColor(getResources().getColor(R.color.blue));
                } else {
                    text.setTextColor(getResources().getColor(R.color.white));
                }
                text.setId(generatedId);
                text.setElevation(1);
                text.setRotation(buttonAngle);
                // Inserting at index 0 puts each label first in the layout's child order, below
                // views that were already in the layout.
                main.addView(text, 0);
                // The set is cloned from the layout on each pass, after the new view is added, so
                // applyTo keeps the constraints of the labels placed before it.
                set.clone(main);

                set.constrainCircle(generatedId, wheelCentre.getId(), buttonDistanceFromCentre, buttonAngle);
                set.applyTo(main);

                // Moves the next label one sector clockwise, since circle-constraint angles run
                // clockwise from the top.
                buttonAngle += sectorAngle;
            }
        }

        /**
         * Converts dp to pixels by multiplying by the screen density and truncating. For example,
         * 96 dp at density 2.75 gives 264 px.
         */
        public int toDP(Context context, float dp) {
            float d = context.getResources().getDisplayMetrics().density;
            return ((int) (dp * d));
        }

    }

    /**
     * Lists up to 100 past results for one draw, newest first. It shows a shimmer placeholder
     * until the Parse query returns.
     */
    public static class LuckyNumberWinnersFragment extends Fragment {

        ImageView back;
        RecyclerView recyclerView;
        ShimmerFrameLayout shimmer;
        WinnersAdapter adapter;
        /**
         * Shared with the adapter by reference, so filling this list and calling
         * notifyDataSetChanged is all the adapter needs.
         */
        List<WinnersModel> list=new ArrayList<>();
        String draw_name;
        TextView winner_text;

        SharedPreferences savep;
        SharedPreferences.Editor editor;

        public LuckyNumberWinnersFragment() {
            // Required empty public constructor
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                // The "coins" key carries the draw name that the draw list's winners button puts
                // there, and it also becomes the heading text.
                draw_name = getArguments().getString("coins");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View v =  inflater.inflate(R.layout.fragment_lucky_draw_winners, container, false);
            recyclerView=v.findViewById(R.id.recyclerView);
            back=v.findViewById(R.id.back);
            shimmer=v.findViewById(R.id.shimmerLayout);
            savep = getActivity().getSharedPreferences("WF", MODE_PRIVATE);
            editor = savep.edit();

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requireActivity().onBackPressed();
                }
            });
           winner_text=v.findViewById(R.id.textView38);
            winner_text.setText(draw_name);
            adapter = new WinnersAdapter(getContext(), list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            // The list stays hidden, though it keeps its space, while the shimmer plays, and is
            // shown only once rows have been added.
            recyclerView.setVisibility(View.INVISIBLE);
            shimmer.startShimmer();
            populateList();
            return v;
        }

        /**
         * Queries Lucky_Number_Winner rows whose Name matches this draw and turns each one into a
         * WinnersModel.
         */
        private void populateList() {
            // The fragment instance is reused and onCreateView runs on every visit, so without
            // this clear the rows from earlier visits would pile up.
            list.clear();
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Lucky_Number_Winner");
            query.setLimit(100);
            query.whereEqualTo("Name", draw_name);
            query.orderByDescending("createdAt");
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> object, ParseException e) {
                    if (e == null) {
                        int total = object.size();

                        // With no results both the list and the shimmer are removed, leaving the
                        // screen without rows.
                        if (total == 0) {
                            recyclerView.setVisibility(View.GONE);
                            shimmer.stopShimmer();
                            shimmer.setVisibility(View.GONE);

                        } else {
                            for (ParseObject entry : object) {
                                // Round, total and no are numbers, as the entries are saved
                                String round = "" + entry.getInt("Round");
                                int twinner = entry.getInt("total");
                                // The date shown is Date.toString() of the row's creation time, in
                                // the device's default format and time zone.
                                String date = entry.getCreatedAt().toString();
                                list.add(new WinnersModel(round, twinner, date, "" + entry.getInt("no")));
                            }

                            shimmer.stopShimmer();
                            shimmer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (getContext() != null) {
                        String error = savep.getString("objectid", Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID) + "");
                        Utils.bug(error, "lucky_winner", e.getMessage() + "");
                        Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        /**
         * One row of results: the round as text, the total number of winners, the creation date as
         * text, and the winning number as text.
         */
        class WinnersModel {
            String round;
            int winner;
            String date;
            String win_no;

            public String getWin_no() {
                return win_no;
            }

            public void setWin_no(String win_no) {
                this.win_no = win_no;
            }

            public WinnersModel(String round, int winner, String date, String win_no) {
                this.round = round;
                this.winner = winner;
                this.date = date;
                this.win_no = win_no;
            }

            public String getRound() {
                return round;
            }

            public void setRound(String round) {
                this.round = round;
            }

            public int getWinner() {
                return winner;
            }

            public void setWinner(int winner) {
                this.winner = winner;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }
        }

        /**
         * Binds WinnersModel rows to list_item_winners2 views. It reads the list it was given,
         * which is the fragment's own list.
         */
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
                        .inflate(R.layout.list_item_winners2, parent, false);
                return new WinnersAdapter.ViewHolder(view);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(@NonNull WinnersAdapter.ViewHolder holder, int position) {

                WinnersModel model = list.get(position);
                holder.round.setText("Round #" + model.getRound());
                // The winner count is wrapped in bold, coloured markup and rendered through
                // Html.fromHtml.
                String tv="Total Winner: <b> <span style=\"color:#5B89FF\">"+model.getWinner()+"</span></b>";
                holder.ticket.setText(Html.fromHtml(tv));
                holder.date.setText(model.getDate());
                holder.winner.setText("Lucky No: " + model.getWin_no());

            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            public class ViewHolder extends RecyclerView.ViewHolder {

                public TextView round;
                public TextView ticket;
                public TextView date;
                public TextView winner;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);

                    round = itemView.findViewById(R.id.li_winners_name);
                    ticket = itemView.findViewById(R.id.li_winners_ticket);
                    date = itemView.findViewById(R.id.li_winners_date);
                    winner = itemView.findViewById(R.id.li_winners_win);
                }
            }
        }
    }

    /**
     * Root screen. It loads every draw of type "Lucky Number", shows each with progress and an
     * entry button, and routes to the dial or winners screens through the activity.
     */
    public static class LuckyNumberMainFragment extends Fragment {

        RecyclerView recyclerView;
        ShimmerFrameLayout shimmer;
        LuckyNumberAdapter adapter;
        ImageView back;
        View howItWorks;
        /**
         * Filled in by populateList and shared with the adapter by reference.
         */
        List<LuckyNumberModel>list=new ArrayList<>();
        SharedPreferences savep;
        SharedPreferences.Editor editor;

        public LuckyNumberMainFragment() {
            // Required empty public constructor
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view =  inflater.inflate(R.layout.fragment_lucky_number_main, container, false);
            back=view.findViewById(R.id.back);
            recyclerView=view.findViewById(R.id.recyclerView);
            shimmer=view.findViewById(R.id.shimmerLayout);
            // The view with id constraintLayout8 acts as the "how it works" trigger.
            howItWorks=view.findViewById(R.id.constraintLayout8);
            adapter=new LuckyNumberAdapter(getContext(),list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            savep = getActivity().getSharedPreferences("WF", MODE_PRIVATE);
            editor = savep.edit();
            recyclerView.setVisibility(View.INVISIBLE);
            shimmer.startShimmer();
            shimmer.setVisibility(View.VISIBLE);

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back on this screen closes the whole activity, because this is the root of
                    // the back stack.
                    requireActivity().finish();
                }
            });

            howItWorks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BottomSheetHIW bottomSheetHIW=new BottomSheetHIW();
                    // The help sheet is shown on the activity's fragment manager, not this
                    // fragment's child manager.
                    bottomSheetHIW.show(requireActivity().getSupportFragmentManager(),"BottomSheetHIW");
                }
            });

            populateList();
            return view;
        }
        /**
         * Queries Game_Data rows of type "Lucky Number", lowest Coin first, and builds one model
         * per row. Because this runs from onCreateView, it runs again whenever the list is shown
         * after returning from the dial, so the "Participated" state picks up a ticket just saved.
         */
        private void populateList() {
            list.clear();
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Game_Data");
            query.whereEqualTo("Type", "Lucky Number");
            query.orderByAscending("Coin");
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> object, ParseException e) {
                    if (e == null) {
                        for (ParseObject entry : object) {
                            int coinValue = entry.getInt("Value");
                            int totalTicket = entry.getInt("Value2");
                            int leftTicket = entry.getInt("Value3");

                            // Filled percentage in integer arithmetic from Value2 (total tickets)
                            // and Value3 (tickets left). For example, 50 total and 20 left give 30
                            // * 100 / 50 = 60, shown as "60% Filled", with "20/50" as the left
                            // text.
                            int progress = ((totalTicket - leftTicket) * 100 / totalTicket);
                            // Coin goes into the model's title and the Value column (held in
                            // coinValue) into its round. The adapter shows them as "Win <Coin>"
                            // and "#<Value>", and uses that round as the ticket's round number.
                            list.add(new LuckyNumberModel(entry.getInt("Coin") + "", coinValue + "", leftTicket + "/" + totalTicket, progress, leftTicket, entry.getString("Name")));
                        }
                        shimmer.stopShimmer();
                        shimmer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Failure ends the activity. It checks for a null activity first, because
                        // the activity is needed to finish, to build the report id and to show the
                        // toast. finish() does not detach the fragment straight away, so
                        // getActivity() still works afterwards.
                        if (getActivity() == null) return;
                        getActivity().finish();
                        String error = savep.getString("objectid", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID) + "");
                        Utils.bug(error, "fragment_draw", e.getMessage() + "_typ=");
                        Toast.makeText(getActivity(), "something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        /**
         * Binds draw models to list_item_lucky_draw rows and wires each row's entry and winners
         * buttons to the activity's shared fragments. It reads the outer fragment's savep to
         * decide each row's entry state.
         */
        class LuckyNumberAdapter extends RecyclerView.Adapter<LuckyNumberAdapter.ViewHolder>{

            Context context;
            List<LuckyNumberModel>list;

            public LuckyNumberAdapter(Context context, List<LuckyNumberModel> list) {
                this.context = context;
                this.list = list;
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_lucky_draw, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull LuckyNumberAdapter.ViewHolder holder, int position) {

                LuckyNumberModel model = list.get(position);
                holder.title.setText("Win "+model.getTitle());
                holder.round.setText("#"+model.getRound());
                holder.left.setText("Left : "+model.getLeft());
                holder.filled.setText(model.getProgress()+"% Filled");
                holder.progress.setProgress(model.getProgress());

                // The entry state is set on every bind because ViewHolders are recycled. A holder
                // that showed "Participated" or "Full" for another row must be reset. The "no"
                // default never matches a numeric round, so a draw never entered is not marked.
                if (savep.getString(model.getName(), "no").equals(model.getRound())) {
                    holder.entry.setText("Participated");
                    holder.entry.setEnabled(false);
                }
                else if (model.getLeft_no()<=0){
                    holder.entry.setText("Full");
                    holder.entry.setEnabled(false);
                }
                else {
                    // Restores the entry button's original label, captured from the layout in the
                    // ViewHolder, so a recycled holder loses any "Participated" or "Full" text.
                    holder.entry.setText(holder.entryText);
                    holder.entry.setEnabled(true);
                }


                holder.entry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The same two checks are repeated when the button is tapped, and the
                        // toasts give the reason for refusing.
                        if (!savep.getString(model.getName(),"no").equals(model.getRound())) {
                            if (model.getLeft_no()>0) {
                                Bundle bundle = new Bundle();
                                bundle.putString("name", model.getName());
                                // The round string came from an int column, so parseInt reverses
                                // that. The dial reads these two keys in its onCreate.
                                bundle.putInt("round", Integer.parseInt(model.getRound()));
                                ((LuckyNumberActivity) requireActivity()).luckyNumberWheelFragment.setArguments(bundle);
                                ((LuckyNumberActivity) requireActivity()).loadFragment(((LuckyNumberActivity) requireActivity()).luckyNumberWheelFragment, "WHEEL");
                            }
                            else {
                                Toast.makeText(getActivity(), "No entry left!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            Toast.makeText(getActivity(), "Only one entry per round!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                holder.winners.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The draw name goes under "coins", the key the winners screen reads.
                        Bundle bundle=new Bundle();
                        bundle.putString("coins", model.getName());
                        ((LuckyNumberActivity)requireActivity()).luckyNumberWinnersFragment.setArguments(bundle);
                        ((LuckyNumberActivity)requireActivity()).loadFragment(((LuckyNumberActivity)requireActivity()).luckyNumberWinnersFragment, "WINNERS");

                    }
                });
            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            public class ViewHolder extends RecyclerView.ViewHolder {

                public TextView title;
                public TextView round;
                public TextView left;
                public TextView filled;
                public LinearProgressIndicator progress;
                public TextView winners;
                public TextView entry;
                /**
                 * The entry button's text as inflated from the layout, kept so onBindViewHolder
                 * can restore it after recycling.
                 */
                public CharSequence entryText;
                public View layout;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);

                    title = itemView.findViewById(R.id.li_lucky_draw_win_title);
                    round = itemView.findViewById(R.id.li_lucky_draw_round);
                    left = itemView.findViewById(R.id.li_lucky_draw_left);
                    filled = itemView.findViewById(R.id.li_lucky_draw_filled);
                    progress = itemView.findViewById(R.id.li_lucky_draw_progress);
                    winners = itemView.findViewById(R.id.li_lucky_draw_winners);
                    entry = itemView.findViewById(R.id.li_lucky_draw_entry);
                    // Read once here, before any bind changes the text, so it always holds the
                    // layout's default label.
                    entryText = entry.getText();
                    layout=itemView.findViewById(R.id.li_lucky_draw_layout);
                }
            }
        }
        /**
         * One draw row: title (from Coin), round (from Value), the "left/total" text, the filled
         * percentage, the number of tickets left as an int for the entry checks, and the draw name
         * used as the preferences key.
         */
        class LuckyNumberModel{

            String title;
            String round;
            String left;
            int progress;
            int left_no;
            String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getLeft_no() {
                return left_no;
            }

            public void setLeft_no(int left_no) {
                this.left_no = left_no;
            }

            public LuckyNumberModel(String title, String round, String left, int progress, int left_no, String name) {
                this.title = title;
                this.round = round;
                this.left = left;
                this.progress = progress;
                this.left_no = left_no;
                this.name = name;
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
     * Confirmation sheet shown after a ticket is saved. Its two close controls do the same thing:
     * show a rewarded ad if one is loaded, dismiss the sheet, and press Back so the activity pops
     * the dial and returns to the draw list.
     */
    public static class BottomSheetSuccess extends BottomSheetDialogFragment {

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v=inflater.inflate(R.layout.bottom_sheet_entry_success,container,false);

            v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ad is shown only when the Yodo1 rewarded ad reports it is loaded, so
                    // closing never waits for an ad.
                    if (Yodo1MasRewardAd.getInstance().isLoaded()) {
                        Yodo1MasRewardAd.getInstance().showAd(getActivity());
                    }
                    dismiss();
                    // The sheet belongs to the dial's child fragment manager. After dismiss, Back
                    // pops the dial's back stack entry in the activity.
                    requireActivity().onBackPressed();
                }
            });

            v.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (Yodo1MasRewardAd.getInstance().isLoaded()) {
                        Yodo1MasRewardAd.getInstance().showAd(getActivity());
                    }
                    dismiss();
                    requireActivity().onBackPressed();
                }
            });

            return v;
        }
    }

    /**
     * Help sheet that reuses a generic layout and fills in its title and two of its steps here.
     * The first step keeps the text from the layout.
     */
    public static class BottomSheetHIW extends BottomSheetDialogFragment {

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v =  inflater.inflate(R.layout.bottom_sheet_how_it_works, container, false);
            TextView title=v.findViewById(R.id.textView44);
            TextView first=v.findViewById(R.id.textView51);
            TextView second=v.findViewById(R.id.textView53);
            TextView third=v.findViewById(R.id.textView55);

            // These strings are set in code, so they replace whatever the layout supplies for
            // these three views.
            title.setText("How Lucky Number works?");
            second.setText("The prize coins will be split between the users who selected the winning number. Lucky number will be chosen randomly.");
            third.setText("Lucky Number prizes coins will be credited to the winners\u2019s wallet");

            v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            return v;
        }
    }

}
