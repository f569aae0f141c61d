/*
 * Shows a fixed list of five help questions as rows that expand when tapped, and lets the user
 * open an email client filled in with their stored profile details. onCreate turns on edge-to-edge
 * drawing and styles the status bar, then wires the two buttons. It fills the list before handing
 * it to the nested adapter, which binds each model to a row and toggles the answer on tap. The
 * email path reads the app's version code and three values from the "WF" preferences, then sends
 * them through a chooser.
 */
package com.albelor.gamer.Profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.gamer.R;

import java.util.ArrayList;
import java.util.List;

public class HelpFaqActivity extends AppCompatActivity {

    ImageView back;
    View btn_email;

    // Data
    SharedPreferences savep;
    SharedPreferences.Editor editor;

    // RecyclerView
    RecyclerView recyclerView;
    /**
     * Holds the same list instance as the activity, so the rows show whatever populateList put
     * into it before the adapter was created.
     */
    ReferralFAQAdapter adapter;
    List<ReferralFAQModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_help_faq);

        // Data
        savep = getSharedPreferences("WF", 0);
        // Preferences come from the "WF" file opened with mode 0, which is MODE_PRIVATE;
        // send_email later reads name, objectid and country from it.
        editor = savep.edit();

        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Dark status-bar icons are requested because, after EdgeToEdge.enable, content draws
        // behind the bar.
        windowInsetsController.setAppearanceLightStatusBars(true);

        ConstraintLayout layout = findViewById(R.id.root);
        ViewCompat.setOnApplyWindowInsetsListener(layout, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // The root's system-bar insets become its margins, so the whole layout sits inside the
            // bars; the cast requires the root's parent to give it margin-capable layout params.
            ViewGroup.MarginLayoutParams mlp =  (ViewGroup.MarginLayoutParams)v.getLayoutParams();
            mlp.leftMargin = insets.left;
            mlp.bottomMargin = insets.bottom;
            mlp.rightMargin = insets.right;
            mlp.topMargin = insets.top;
            v.setLayoutParams(mlp);
            // Insets are consumed here and not passed on to child views
            return WindowInsetsCompat.CONSUMED;
        });

        // Views Declaration
        back = findViewById(R.id.back);
        btn_email = findViewById(R.id.signin_btn);

        btn_email.setOnClickListener(view -> {
            send_email();
        });

        recyclerView = findViewById(R.id.recyclerView);
        // The list must be filled before the adapter is built and attached, since nothing notifies
        // the adapter of later changes.
        populateList();
        adapter = new ReferralFAQAdapter(this,list);
        // Item changes never resize the RecyclerView itself, so it can skip remeasuring its own
        // bounds when content changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        back.setOnClickListener(view -> finish());
    }

    private void populateList() {
        // Clearing first keeps the rows from doubling if this runs again on the same instance.
        list.clear();
        list.add(new ReferralFAQModel("01","Why a transaction pending?","It will take up to 48 hours to transfer request, sometime it will take even more. please be patient."));
        list.add(new ReferralFAQModel("02","Why a transaction refunded?","▶ Game Id/Player Id/Number/Email provided by you during redeem request may not valid or incorrect.\n▶ Your coins refunded and credited to your wallet\n▶ Redeem again with correct information"));
        list.add(new ReferralFAQModel("03","Why a transaction rejected?","▶ If suspicious activity found on your account.\n▶ Use the VPN/Proxy method to earn coins\n▶ Use clone app method to add fraud referral\n▶ It will lead to account suspension"));
        list.add(new ReferralFAQModel("04", "I have some suggestions and/or complaints.","You can mail us your query or feedback.\nClick on \'Email us\' button."));
        list.add(new ReferralFAQModel("05","Attention ! It is prohibited to do following :","▶ Using VPN or bots to get unauthorized access with one device.\n▶ Using multiple account with one device.\n▶ Using multiple device with one account.\n\n▶If you try to do the above mentioned your access to the app will be terminated without the prior notification."));
    }

    /**
     * Builds an ACTION_SEND intent addressed to the fixed support recipient, puts the version in
     * the subject and user details in the body, and always shows a chooser rather than opening a
     * default app.
     */
    private void send_email() {
        String subject, message, user;
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            // A NameNotFoundException leaves info null, which the check below turns into version 0
            // in the subject.
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        int ver=0;
        if (info != null) {
            ver = info.versionCode;
        }
        subject = "mGamer App V " + ver + " Android App";
        // An absent name or objectid concatenates as the text "null", while an absent country
        // gives an empty string. For example, name "A", objectid "x1" and no country give three
        // labelled lines followed by a blank line.
        user = "User Name: "+savep.getString("name",null) + "\nUser: " + savep.getString("objectid",null)+ "\nCountry: "+savep.getString("country", "") +"\n\n";
        message = user;
        Intent send = new Intent(Intent.ACTION_SEND);
        String[] recipients = {"support@mail.example"};
        send.putExtra(Intent.EXTRA_EMAIL, recipients);
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, message);
        // The message/rfc822 type narrows the chooser toward apps that handle email.
        send.setType("message/rfc822");
        startActivity(Intent.createChooser(send, "Choose an Email client :"));
    }

    /**
     * Binds each FAQ model to an inflated list_item_referral_faq row; each row expands and
     * collapses on its own by toggling its answer view.
     */
    class ReferralFAQAdapter extends RecyclerView.Adapter<ReferralFAQAdapter.ViewHolder> {

        Context context;
        List<ReferralFAQModel> list;

        public ReferralFAQAdapter(Context context, List<ReferralFAQModel> list) {
            this.context = context;
            this.list = list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public View layout, icon;
            public TextView index, title, subtitle;

            public ViewHolder(View itemView) {
                super(itemView);

                index = itemView.findViewById(R.id.li_refaq_index);
                title = itemView.findViewById(R.id.li_refaq_title);
                subtitle = itemView.findViewById(R.id.li_refaq_desc);
                icon = itemView.findViewById(R.id.li_refaq_icon);
                layout = itemView.findViewById(R.id.li_refaq_layout);
            }
        }

        @Override
        public ReferralFAQAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_referral_faq, parent, false);
            return new ReferralFAQAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ReferralFAQAdapter.ViewHolder holder, int position) {
            final ReferralFAQModel model = list.get(position);

            holder.index.setText(model.getIndex());
            holder.title.setText(model.getTitle());
            holder.subtitle.setText(model.getDesc());
            // Each bind resets the icon to 45 degrees, the angle the click handler uses for the
            // collapsed state.
            holder.icon.setRotation(45);

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The answer view's current visibility is the only expand state. A visible
                    // answer collapses and the icon returns to 45 degrees; otherwise the answer
                    // expands and the icon goes to 0.
                    if(holder.subtitle.getVisibility() == View.VISIBLE) {
                        holder.subtitle.setVisibility(View.GONE);
                        holder.icon.setRotation(45);
                    } else {
                        holder.subtitle.setVisibility(View.VISIBLE);
                        holder.icon.setRotation(0);
                    }
                }
            });


        }



        @Override
        public int getItemCount() {
            return list.size();
        }

    }

    /**
     * Holds one row's number label, question and answer text; the index is a display string such
     * as "01", not a list position.
     */
    class ReferralFAQModel {
        String index;
        String title;
        String desc;

        public ReferralFAQModel(String index, String title, String desc) {
            this.index = index;
            this.title = title;
            this.desc = desc;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
