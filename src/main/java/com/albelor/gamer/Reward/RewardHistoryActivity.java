/*
 * Shows the signed-in user's past reward requests, newest first, fetched from the Parse "Gift"
 * class. onCreate shows a shimmer placeholder and starts the query. When results arrive they are
 * turned into HistoryModel rows and the list, the empty-state view or nothing is shown. Each
 * "Status" string is mapped to one of four int constants, and HistoryAdapter uses that int to
 * choose the colours and texts of a row and whether its code and pin panel appears. A query error
 * sends a report through Utils.bug and closes the screen. createdAt values are shown in short day
 * and month form, such as "22nd Mar".
 */
package com.albelor.gamer.Reward;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RewardHistoryActivity extends AppCompatActivity {

    SharedPreferences savep;
    SharedPreferences.Editor editor;
    RecyclerView recyclerView;
    ShimmerFrameLayout shimmer;
    /**
     * Shared with HistoryAdapter as the same instance, so the query callback fills it and then
     * only needs notifyDataSetChanged.
     */
    List<HistoryModel> list = new ArrayList<>();
    HistoryAdapter adapter;
    ImageView back;
    View noLayout;

    /**
     * Status codes stored in HistoryModel.status; populateList maps every "Status" string to one
     * of these, and onBindViewHolder switches on them.
     */
    public static final int REJECTED = 0;
    public static final int SUCCESS = 1;
    public static final int PENDING = 2;
    public static final int REFUND = 3;

    @SuppressLint({"HardwareIds", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_reward_history);

        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();
        recyclerView = findViewById(R.id.recyclerView);
        shimmer = findViewById(R.id.shimmerLayout);
        back = findViewById(R.id.back);
        noLayout = findViewById(R.id.no_layout);

        adapter = new HistoryAdapter(this, list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Asks for dark status bar icons so they stay visible against a light background drawn
        // edge to edge.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        // Apply the system bar insets as margins to the root view.
        ConstraintLayout linearLayout = findViewById(R.id.root);
        // With EdgeToEdge enabled the layout extends under the system bars, so the root view gets
        // their sizes as margins to keep its content clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(linearLayout, (v, windowInsets) -> {
            Insets statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.leftMargin = statusBarInsets.left;
            mlp.bottomMargin = statusBarInsets.bottom;
            mlp.rightMargin = statusBarInsets.right;
            mlp.topMargin = statusBarInsets.top;
            v.setLayoutParams(mlp);
            // Returning CONSUMED stops child views from applying the same insets a second time.
            return WindowInsetsCompat.CONSUMED;
        });

        back.setOnClickListener(view -> finish());

        // The list stays hidden and the shimmer plays until the query callback chooses the list or
        // the empty view.
        recyclerView.setVisibility(View.INVISIBLE);
        shimmer.startShimmer();
        shimmer.setVisibility(View.VISIBLE);

        populateList();
    }

    @SuppressLint({"MissingPermission", "HardwareIds", "SetTextI18n"})
    private void populateList() {

        list.clear();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Gift");
        // Matches "User" against the "objectid" stored in preferences; if none is stored, the
        // match is against an empty string.
        query.whereEqualTo("User", savep.getString("objectid", ""));
        // Newest requests first; the date shown for each row is derived from the same createdAt.
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {

                    // When there are no results, only noLayout stays visible; the list is set to
                    // GONE, not just INVISIBLE.
                    if (objects.size() == 0) {
                        shimmer.stopShimmer();
                        shimmer.setVisibility(View.GONE);
                        noLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    for (ParseObject object : objects) {
                        // createdAt becomes a Calendar in the default time zone and then a label
                        // such as "3rd Jan", so the day shown follows the device's zone.
                        String date = formatDate(toCalendar(object.getCreatedAt()));
                        String title = object.getString("Name");
                        String trans = object.getString("Account");
                        String status_msg = object.getString("note");

                        int status;
                        String statusName = object.getString("Status");
                        // A missing "Status" is treated as "Pending". Because default sits just
                        // above case "Pending" with no break, any unknown string also falls into
                        // PENDING; for example, "Processing" becomes 2.
                        switch (statusName == null ? "Pending" : statusName) {
                            case "Paid":
                                status = SUCCESS;
                                break;
                            case "Rejected":
                                status = REJECTED;
                                break;
                            default:
                            case "Pending":
                                status = PENDING;
                                break;
                            case "Refund":
                                status = REFUND;
                                break;
                        }

                        // The "Acc_Req" flag becomes isGiftCard, which controls whether newui rows
                        // show the transaction field.
                        boolean isGiftCard = object.getBoolean("Acc_Req");
                        String appRedeemCode = object.getString("Code");
                        String appPin = object.getString("Pin");
                        String appIcon = object.getString("Icon");
                        String appName = object.getString("Game");
                        boolean newui = object.getBoolean("newui");

                        HistoryModel model = new HistoryModel(date, title, trans, status_msg, status, isGiftCard, appRedeemCode, appPin, appIcon, appName, newui);
                        // The amount is built from the "Coin" int, so a value of 500 is stored as
                        // "500 coins".
                        model.setAppAmt(object.getInt("Coin") + " coins");
                        list.add(model);
                    }
                    // The shimmer is stopped and the list shown only after every row has been
                    // added, so the adapter sees the complete list in one refresh.
                    shimmer.stopShimmer();
                    shimmer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(RewardHistoryActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();

                    // Builds a fallback identifier from the device's ANDROID_ID; it is used only
                    // when no "objectid" is stored.
                    String macAddress = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    String extra_info = "" + savep.getString("objectid", macAddress);
                    // Passes the identifier, the literal label and the exception message to
                    // Utils.bug, each forced to a string with "" so a null becomes the text
                    // "null".
                    Utils.bug(extra_info, "pasttournament1", "" + e.getMessage());
                    // On a failed load the screen closes after the toast instead of staying on the
                    // shimmer.
                    finish();
                }
            }
        });
    }

    /**
     * Wraps a Date in a Calendar in the default time zone so formatDate can read the day of the
     * month and the month.
     */
    public static Calendar toCalendar(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    @SuppressLint("DefaultLocale")
    private String formatDate(Calendar c) {

        String d = "";
        int day = c.get(Calendar.DAY_OF_MONTH);
        switch (day) {
            case 1: case 21: case 31: d = day + "st"; break;
            case 2: case 22: d = day + "nd"; break;
            case 3: case 23: d = day + "rd"; break;
            default:
                d = "" + day + "th";
        }

        // Calendar.MONTH counts from 0, so 0 is Jan and 11 is Dec.
        switch (c.get(Calendar.MONTH)) {
            case 0: return d + " Jan";
            case 1: return d + " Feb";
            case 2: return d + " Mar";
            case 3: return d + " Apr";
            case 4: return d + " May";
            case 5: return d + " Jun";
            case 6: return d + " Jul";
            case 7: return d + " Aug";
            case 8: return d + " Sep";
            case 9: return d + " Oct";
            case 10: return d + " Nov";
            case 11: return d + " Dec";
            default: return "null";
        }
    }

    /**
     * Binds HistoryModel rows to list_item_reward_history views. Because rows are reused, every
     * branch below sets visibility and text explicitly so that nothing carries over from an
     * earlier item.
     */
    class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

        Context context;
        List<HistoryModel> list;

        public HistoryAdapter(Context context, List<HistoryModel> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public HistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_reward_history, parent, false);
            return new HistoryAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryAdapter.ViewHolder holder, int position) {
            HistoryModel model = list.get(position);
            holder.title.setText(model.getTitle());
            holder.date.setText(model.getDate());
            // newui rows show the transaction field only for gift-card requests; other rows always
            // show it.
            if(model.newui) {
                if(model.isGiftCard) {
                    holder.transID.setVisibility(View.VISIBLE);
                    holder.transID.setText(model.getTransID());
                } else {
                    // INVISIBLE rather than GONE keeps the row's layout the same whether or not
                    // the field is shown.
                    holder.transID.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.transID.setVisibility(View.VISIBLE);
                holder.transID.setText(model.getTransID());
            }

            // Sets the badge background, text colour and label, and the info line, for each of the
            // four status codes.
            switch (model.getStatus()) {
                case REJECTED:
                    holder.status.setBackgroundResource(R.drawable.background_border_red_4dp);
                    holder.status.setTextColor(getResources().getColor(R.color.red));
                    holder.info.setTextColor(getResources().getColor(R.color.red));
                    holder.status.setText("Rejected");
                    holder.info.setVisibility(View.VISIBLE);
                    holder.info.setText(model.getInfo());
                    break;
                case SUCCESS:
                    holder.status.setBackgroundResource(R.drawable.background_border_green_4dp);
                    holder.status.setTextColor(getResources().getColor(R.color.green));
                    holder.status.setText("Success");
                    holder.info.setVisibility(View.VISIBLE);
                    holder.info.setTextColor(ContextCompat.getColor(RewardHistoryActivity.this, R.color.green));
                    holder.info.setText("Reward proceed successfully!");
                    break;
                case PENDING:
                    holder.status.setBackgroundResource(R.drawable.background_border_yellow_4dp);
                    holder.status.setTextColor(getResources().getColor(R.color.yellow));
                    holder.info.setTextColor(getResources().getColor(R.color.blue));
                    holder.status.setText("Pending");
                    holder.info.setVisibility(View.VISIBLE);
                    holder.info.setTextColor(getResources().getColor(R.color.yellow));
                    holder.info.setText("It will take up to 48 hours to process");
                    break;
                case REFUND:
                    holder.status.setBackgroundResource(R.drawable.background_border_blue_4dp);
                    holder.status.setTextColor(getResources().getColor(R.color.blue));
                    holder.info.setTextColor(getResources().getColor(R.color.blue));
                    holder.status.setText("Refunded");
                    holder.info.setVisibility(View.VISIBLE);
                    holder.info.setText(model.getInfo());
                    break;
            }
            // The code and pin panel appears only for successful requests that have a redeem code
            // or a pin; if both are null, or the status is anything else, it is hidden.
            if(model.getStatus() == SUCCESS) {
                if(model.getAppRedeemCode() == null && model.getAppPin() == null) {
                    holder.appLayout.setVisibility(View.GONE);
                } else {
                    holder.appLayout.setVisibility(View.VISIBLE);
                    holder.appName.setText(model.getAppName());
                    holder.appAmt.setText(model.getAppAmt());
                    holder.appRedeemCode.setText(model.getAppRedeemCode());
                    // A row with a code but no pin hides the pin sub-layout, so tapping there
                    // copies nothing.
                    if(model.getAppPin() == null) {
                        holder.appPinLayout.setVisibility(View.GONE);
                    } else {
                        holder.appPinLayout.setVisibility(View.VISIBLE);
                        holder.appPin.setText(model.getAppPin());
                    }
                    // Loads the icon from the "Icon" URL with no placeholder, so the image view
                    // stays empty until the load finishes.
                    Picasso.get().load(model.getAppIcon()).into(holder.appIcon);
                    // Each tap copies the redeem code to the system clipboard as plain text and
                    // confirms with a toast; the pin listener below does the same for the pin.
                    holder.appRedeemLayout.setOnClickListener(v -> {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", model.getAppRedeemCode());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, "Redeem Code Copied!", Toast.LENGTH_SHORT).show();
                    });
                    holder.appPinLayout.setOnClickListener(v -> {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", model.getAppPin());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, "Pin Copied!", Toast.LENGTH_SHORT).show();
                    });
                }
            } else {
                holder.appLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title, date, status, transID, info;

            public View appLayout;
            public ImageView appIcon;
            public TextView appName;
            public TextView appAmt;
            public TextView appRedeemCode;
            public TextView appPin;
            public View appRedeemLayout;
            public View appPinLayout;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.li_history_title);
                date = view.findViewById(R.id.li_history_date);
                transID = view.findViewById(R.id.li_history_trans_id);
                info = view.findViewById(R.id.li_history_info);
                status = view.findViewById(R.id.li_history_status);

                appLayout = view.findViewById(R.id.li_history_details);
                appIcon =  view.findViewById(R.id.li_history_details_icon);
                appName =  view.findViewById(R.id.li_history_details_name);
                appAmt =  view.findViewById(R.id.li_history_details_amount);
                appRedeemCode =  view.findViewById(R.id.li_history_details_redeem_code);
                appPin =  view.findViewById(R.id.li_history_details_pin);
                appRedeemLayout =  view.findViewById(R.id.li_history_details_redeem_layout);
                appPinLayout =  view.findViewById(R.id.li_history_details_pin_layout);
            }
        }
    }

    /**
     * One past request as shown in the list; status holds one of the REJECTED, SUCCESS, PENDING or
     * REFUND codes, and the app fields fill the code and pin panel.
     */
    class HistoryModel {

        String date;
        String title;
        String transID;
        /**
         * appAmt (the coins paid) is not taken by the constructor and is set through setAppAmt.
         */
        String appAmt;
        String info;
        boolean isGiftCard;
        int status;

        String appName;
        String appIcon;
        String appRedeemCode;
        String appPin;
        boolean newui;

        /**
         * Argument order matters: populateList passes "Account" as transID, "note" as info, "Code"
         * and "Pin" as the redeem code and pin, and "Game" as appName.
         */
        public HistoryModel(String date, String title, String transID, String info, int status, boolean isGiftCard, String appRedeemCode, String appPin, String appIcon, String appName, boolean newui) {
            this.date = date;
            this.title = title;
            this.transID = transID;
            this.info = info;
            this.status = status;
            this.isGiftCard = isGiftCard;
            this.appRedeemCode = appRedeemCode;
            this.appPin = appPin;
            this.appIcon = appIcon;
            this.appName = appName;
            this.newui = newui;
        }

        public boolean isNewui() {
            return newui;
        }

        public void setNewui(boolean newui) {
            this.newui = newui;
        }

        public boolean isGiftCard() {
            return isGiftCard;
        }

        public void setGiftCard(boolean giftCard) {
            isGiftCard = giftCard;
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

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public void setAppIcon(String appIcon) {
            this.appIcon = appIcon;
        }

        public String getAppAmt() {
            return appAmt;
        }

        public void setAppAmt(String appAmt) {
            this.appAmt = appAmt;
        }

        public String getAppRedeemCode() {
            return appRedeemCode;
        }

        public void setAppRedeemCode(String appRedeemCode) {
            this.appRedeemCode = appRedeemCode;
        }

        public String getAppPin() {
            return appPin;
        }

        public void setAppPin(String appPin) {
            this.appPin = appPin;
        }
    }
}
