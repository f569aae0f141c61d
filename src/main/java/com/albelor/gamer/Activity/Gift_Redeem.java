/*
 * Shows four reward tiers for one gift type and lets the user pick a tier that their stored coin
 * balance can pay for. onCreate binds the views, adds a banner ad and calls show_gift. show_gift
 * reads the "gift" extra, fills each tier's amount label, coin price and image, and sets the img
 * and pid fields. onClick later reads those labels and fields back, checks the price against the
 * "coin" value in the "WF" preferences, and forwards everything to Redeem_New. show_gift runs
 * again from onResume, so the tiers are rebuilt each time the screen comes back.
 */
package com.albelor.gamer.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;

public class Gift_Redeem extends AppCompatActivity {
    /**
     * Tier labels, where suffix n is tier n. onClick parses the coin labels back into prices, so
     * their text must stay plain digits.
     */
    TextView gift_amount_1, gift_amount_2, gift_amount_3, gift_amount_4;
    TextView gift_coin_1, gift_coin_2, gift_coin_3, gift_coin_4;
    ImageView gift_img_1, gift_img_2, gift_img_3, gift_img_4;
    /**
     * Only the first tier's container is kept as a field, so show_gift can hide it.
     */
    LinearLayout gift1;
    /**
     * The "WF" preferences file, read for the coin balance and for the redeem and ff_12 values
     * that change which tiers are shown.
     */
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    /**
     * Built once in onCreate and reused for every tier click. putExtra overwrites the same keys,
     * so each launch carries only the values of the tier that was just tapped.
     */
    Intent intent;
    /**
     * Label for the ID field passed on as the "pid" extra. show_gift overwrites it only in
     * branches that assign it, so a gift whose branch leaves it alone sends this default.
     */
    String pid = "Player Id";
    /**
     * Drawable resource id of the current gift's logo, passed as the "logo" extra. It stays 0
     * until show_gift matches a case.
     */
    int img;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Treats the toolbar's up arrow as back by finishing the activity. Other items fall
        // through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        // Must run before show_gift, which reads the stored values through savep.
        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Creates a banner, places it in banner_container and starts loading it. The ad plays no
        // part in the tier logic.
        AdView adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        // Target screen for every tier. Its extras are added only at click time.
        intent = new Intent(Gift_Redeem.this, Redeem_New.class);

        gift_amount_1 = findViewById(R.id.gift_amount_1);
        gift_amount_2 = findViewById(R.id.gift_amount_2);
        gift_amount_3 = findViewById(R.id.gift_amount_3);
        gift_amount_4 = findViewById(R.id.gift_amount_4);

        gift_coin_1 = findViewById(R.id.gift_coin_1);
        gift_coin_2 = findViewById(R.id.gift_coin_2);
        gift_coin_3 = findViewById(R.id.gift_coin_3);
        gift_coin_4 = findViewById(R.id.gift_coin_4);

        gift_img_1 = findViewById(R.id.gift_img_1);
        gift_img_2 = findViewById(R.id.gift_img_2);
        gift_img_3 = findViewById(R.id.gift_img_3);
        gift_img_4 = findViewById(R.id.gift_img_4);
        gift1 = findViewById(R.id.gift_1);
        // Every view must be bound before this call, because show_gift writes into all of them.
        show_gift();
    }

    private void show_gift() {
        // The gift name chosen on the previous screen selects the branch. A name that matches no
        // case leaves the labels as the layout defines them and keeps img at 0.
        String gift = getIntent().getExtras().getString("gift");
        switch (gift) {
            case "Paytm Cash":
                // A nonzero stored "redeem" value hides the first tier. Nothing in this class
                // makes it visible again, including the rerun from onResume.
                if (savep.getInt("redeem", 0) != 0) {
                    gift1.setVisibility(View.GONE);
                }

                gift_amount_1.setText("₹1");
                gift_amount_2.setText("₹10");
                gift_amount_3.setText("₹50");
                gift_amount_4.setText("₹100");

                // Prices exist only as label text. onClick recovers them with Integer.parseInt, so
                // the label "1000" becomes a required balance of 1000.
                gift_coin_1.setText("200");
                gift_coin_2.setText("1000");
                gift_coin_3.setText("5000");
                gift_coin_4.setText("10000");
                gift_img_1.setImageResource(R.drawable.paytm);
                gift_img_2.setImageResource(R.drawable.paytm);
                gift_img_3.setImageResource(R.drawable.paytm);
                gift_img_4.setImageResource(R.drawable.paytm);
                // Keeping the drawable id lets onClick pass the logo along without another lookup.
                img = R.drawable.paytm;
                pid = "Paytm Number";
                break;
            case "PayPal Cash":
                gift_amount_1.setText("0.50 USD");
                gift_amount_2.setText("1.00 USD");
                gift_amount_3.setText("5.00 USD");
                gift_amount_4.setText("10.00 USD");

                gift_coin_1.setText("5500");
                gift_coin_2.setText("8800");
                gift_coin_3.setText("36000");
                gift_coin_4.setText("70000");
                gift_img_1.setImageResource(R.drawable.paypal);
                gift_img_2.setImageResource(R.drawable.paypal);
                gift_img_3.setImageResource(R.drawable.paypal);
                gift_img_4.setImageResource(R.drawable.paypal);
                img = R.drawable.paypal;
                pid = "PayPal Email";
                break;
            case "PUBG":
                gift_amount_1.setText("8 UC");
                gift_amount_2.setText("35 UC");
                gift_amount_3.setText("75 UC");
                gift_amount_4.setText("220 UC");

                gift_coin_1.setText("1000");
                gift_coin_2.setText("4000");
                gift_coin_3.setText("7900");
                gift_coin_4.setText("24900");
                gift_img_1.setImageResource(R.drawable.img_pubg);
                gift_img_2.setImageResource(R.drawable.img_pubg);
                gift_img_3.setImageResource(R.drawable.img_pubg);
                gift_img_4.setImageResource(R.drawable.img_pubg);
                img = R.drawable.img_pubg;
                // This branch assigns no pid, so the "Player Id" default is sent.
                break;
            case "FreeFire":
                // When ff_12 is true, the ladder starts at a smaller pack priced 1000 coins and
                // tops out at 24000. When it is false, it starts at 4000 and tops out at 40000.
                if (savep.getBoolean("ff_12", false)) {
                    gift_amount_1.setText("12 Diamonds");
                    gift_amount_2.setText("50 Diamonds");
                    gift_amount_3.setText("100 Diamonds");
                    gift_amount_4.setText("310 Diamonds");

                    gift_coin_1.setText("1000");
                    gift_coin_2.setText("4000");
                    gift_coin_3.setText("8000");
                    gift_coin_4.setText("24000");
                } else {
                    gift_amount_1.setText("50 Diamonds");
                    gift_amount_2.setText("100 Diamonds");
                    gift_amount_3.setText("310 Diamonds");
                    gift_amount_4.setText("520 Diamonds");

                    gift_coin_1.setText("4000");
                    gift_coin_2.setText("8000");
                    gift_coin_3.setText("24000");
                    gift_coin_4.setText("40000");
                }

                // The images and logo are set after the if/else, so both price ladders share them.
                gift_img_1.setImageResource(R.drawable.img_freefire);
                gift_img_2.setImageResource(R.drawable.img_freefire);
                gift_img_3.setImageResource(R.drawable.img_freefire);
                gift_img_4.setImageResource(R.drawable.img_freefire);
                img = R.drawable.img_freefire;
                break;

            case "Mobile Legend":
                gift_amount_1.setText("14 Diamonds");
                gift_amount_2.setText("28 Diamonds");
                gift_amount_3.setText("70 Diamonds");
                gift_amount_4.setText("174 Diamonds");

                gift_coin_1.setText("2000");
                gift_coin_2.setText("4000");
                gift_coin_3.setText("10000");
                gift_coin_4.setText("25000");
                gift_img_1.setImageResource(R.drawable.img_mobilelegend);
                gift_img_2.setImageResource(R.drawable.img_mobilelegend);
                gift_img_3.setImageResource(R.drawable.img_mobilelegend);
                gift_img_4.setImageResource(R.drawable.img_mobilelegend);
                img = R.drawable.img_mobilelegend;
                pid = "User Id";
                break;
            case "Hago":
                gift_amount_1.setText("51 Diamonds");
                gift_amount_2.setText("103 Diamonds");
                gift_amount_3.setText("259 Diamonds");
                gift_amount_4.setText("520 Diamonds");

                gift_coin_1.setText("7900");
                gift_coin_2.setText("15900");
                gift_coin_3.setText("39900");
                gift_coin_4.setText("79900");
                gift_img_1.setImageResource(R.drawable.img_hago);
                gift_img_2.setImageResource(R.drawable.img_hago);
                gift_img_3.setImageResource(R.drawable.img_hago);
                gift_img_4.setImageResource(R.drawable.img_hago);
                img = R.drawable.img_hago;
                pid = "User Id";
                break;
            case "Lords Mobile":
                gift_amount_1.setText("31 Diamonds");
                gift_amount_2.setText("63 Diamonds");
                gift_amount_3.setText("126 Diamonds");
                gift_amount_4.setText("251 Diamonds");

                gift_coin_1.setText("2500");
                gift_coin_2.setText("5000");
                gift_coin_3.setText("10000");
                gift_coin_4.setText("20000");
                gift_img_1.setImageResource(R.drawable.img_lords);
                gift_img_2.setImageResource(R.drawable.img_lords);
                gift_img_3.setImageResource(R.drawable.img_lords);
                gift_img_4.setImageResource(R.drawable.img_lords);
                img = R.drawable.img_lords;
                pid = "IGG ID";
                break;
            case "PUBG LITE":
                gift_amount_1.setText("35 BC");
                gift_amount_2.setText("70 BC");
                gift_amount_3.setText("230 BC");
                gift_amount_4.setText("750 BC");

                gift_coin_1.setText("4000");
                gift_coin_2.setText("7900");
                gift_coin_3.setText("24900");
                gift_coin_4.setText("79900");
                gift_img_1.setImageResource(R.drawable.img_lite_pubg);
                gift_img_2.setImageResource(R.drawable.img_lite_pubg);
                gift_img_3.setImageResource(R.drawable.img_lite_pubg);
                gift_img_4.setImageResource(R.drawable.img_lite_pubg);
                img = R.drawable.img_lite_pubg;
                // This branch also assigns no pid, so the default label is sent.
                break;
            case "CASTLE CLASH":
                gift_amount_1.setText("230 Gems");
                gift_amount_2.setText("600 Gems");
                gift_amount_3.setText("1400 Gems");
                gift_amount_4.setText("3000 Gems");

                gift_coin_1.setText("12000");
                gift_coin_2.setText("30000");
                gift_coin_3.setText("60000");
                gift_coin_4.setText("120000");
                gift_img_1.setImageResource(R.drawable.ic_castlclash);
                gift_img_2.setImageResource(R.drawable.ic_castlclash);
                gift_img_3.setImageResource(R.drawable.ic_castlclash);
                gift_img_4.setImageResource(R.drawable.ic_castlclash);
                img = R.drawable.ic_castlclash;
                pid = "IGG ID";
                break;
            case "CALL OF DUTY":
                gift_amount_1.setText("26 CP");
                gift_amount_2.setText("53 CP");
                gift_amount_3.setText("106 CP");
                gift_amount_4.setText("264 CP");

                gift_coin_1.setText("2500");
                gift_coin_2.setText("5000");
                gift_coin_3.setText("10000");
                gift_coin_4.setText("25000");
                gift_img_1.setImageResource(R.drawable.img_callofduty);
                gift_img_2.setImageResource(R.drawable.img_callofduty);
                gift_img_3.setImageResource(R.drawable.img_callofduty);
                gift_img_4.setImageResource(R.drawable.img_callofduty);
                img = R.drawable.img_callofduty;
                pid = "USER ID";
                break;
        }
    }

    /**
     * Dispatches taps on the four tier containers by view id. Each branch compares the stored
     * "coin" balance, which is 0 when absent, with the tier's parsed price. For example, a balance
     * of 4500 against a price of 5000 shows a toast, while a balance of 5000 or more launches
     * Redeem_New with that tier's data.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_1:
                // The cost is read back from the on-screen text, so the displayed price and the
                // charged price cannot drift apart. The same value is sent as an int "coin" extra.
                // The gift name is sent twice, under both "name" and "gift"; "giftname" names the tier.
                if (savep.getInt("coin", 0) >= Integer.parseInt(gift_coin_1.getText().toString()))
                    startActivity(intent.putExtra("name", getIntent().getExtras().getString("gift")).putExtra("amount", gift_amount_1.getText().toString()).putExtra("coin", Integer.parseInt(gift_coin_1.getText().toString())).putExtra("logo", img).putExtra("pid", pid).putExtra("gift", getIntent().getExtras().getString("gift")).putExtra("giftname", getIntent().getExtras().getString("gift") + " " + gift_amount_1.getText()));
                else
                    Utils.ShowToast(Gift_Redeem.this, "Inefficient coins!");
                // Without this break, a successful first-tier tap would fall into the second
                // tier's check and could launch again with different extras.
                break;
            // Same steps as the first tier, using the second tier's labels for the price, amount
            // and tier name.
            case R.id.gift_2:
                if (savep.getInt("coin", 0) >= Integer.parseInt(gift_coin_2.getText().toString()))
                    startActivity(intent.putExtra("name", getIntent().getExtras().getString("gift")).putExtra("amount", gift_amount_2.getText().toString()).putExtra("coin", Integer.parseInt(gift_coin_2.getText().toString())).putExtra("logo", img).putExtra("pid", pid).putExtra("gift", getIntent().getExtras().getString("gift")).putExtra("giftname", getIntent().getExtras().getString("gift") + " " + gift_amount_2.getText()));
                else
                    Utils.ShowToast(Gift_Redeem.this, "Inefficient coins!");
                break;
            // Same steps, using the third tier's labels.
            case R.id.gift_3:
                if (savep.getInt("coin", 0) >= Integer.parseInt(gift_coin_3.getText().toString()))
                    startActivity(intent.putExtra("name", getIntent().getExtras().getString("gift")).putExtra("amount", gift_amount_3.getText().toString()).putExtra("coin", Integer.parseInt(gift_coin_3.getText().toString())).putExtra("logo", img).putExtra("pid", pid).putExtra("gift", getIntent().getExtras().getString("gift")).putExtra("giftname", getIntent().getExtras().getString("gift") + " " + gift_amount_3.getText()));
                else
                    Utils.ShowToast(Gift_Redeem.this, "Inefficient coins!");
                break;
            // Same steps, using the fourth tier's labels, which hold the highest price in every
            // branch.
            case R.id.gift_4:
                if (savep.getInt("coin", 0) >= Integer.parseInt(gift_coin_4.getText().toString()))
                    startActivity(intent.putExtra("name", getIntent().getExtras().getString("gift")).putExtra("amount", gift_amount_4.getText().toString()).putExtra("coin", Integer.parseInt(gift_coin_4.getText().toString())).putExtra("logo", img).putExtra("pid", pid).putExtra("gift", getIntent().getExtras().getString("gift")).putExtra("giftname", getIntent().getExtras().getString("gift") + " " + gift_amount_4.getText()));
                else
                    Utils.ShowToast(Gift_Redeem.this, "Inefficient coins!");
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on each resume picks up preference changes made while another screen was on
        // top. For example, a new nonzero "redeem" value hides the first tier when the user
        // returns.
        show_gift();
    }


}
