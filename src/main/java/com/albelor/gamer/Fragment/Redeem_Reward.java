/*
 * Builds a rewards screen from the user data and reward catalogue cached in the "WF"
 * SharedPreferences file. onCreateView fills the header with the balance, name and object id. It
 * then parses "rewards_json" and, for each reward key allowed by the stored "country" (and, for
 * one list, "group"), turns every array entry into a MyModel2 card shown in a horizontal
 * RecyclerView through MyAdapter2; a section that is not allowed has its heading hidden. Tapping a
 * card compares the stored coin balance with the card's cost, then either launches Redeem_New with
 * the card's details or shows a toast. The preferences and the shared intent are set in
 * onCreateView and used by the adapter's click listeners, so that method must run before any tap.
 */
package com.albelor.gamer.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.gamer.Activity.Redeem_New;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Redeem_Reward extends Fragment {
    /**
     * Root view inflated once in onCreateView; every findViewById lookup in this fragment runs
     * against it.
     */
    View myview;
    TextView tv_coins, tv_name, tv_objid;
    /**
     * Set only in onCreateView, so it stays null until then; setUserVisibleHint relies on this to
     * tell whether the view exists yet.
     */
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    /**
     * A single Intent reused for every card tap. Each tap puts all seven extras again, so values
     * from an earlier tap are always overwritten.
     */
    Intent intent;

    String pid = "Player Id";

    /**
     * Catalogue key for the country-dependent voucher sections, chosen by the country chains in
     * onCreateView. They are read only when the matching visible flag is true.
     */
    String google_name, amazon_name, unipin_name;
    String google_currency, amazon_currency, unipin_currency;

    /**
     * Each flag stays false until a country chain in onCreateView selects a key for its section.
     */
    boolean google_visible = false;
    boolean amazon_visible = false;
    boolean unipin_visible = false;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the header values, then does all catalogue parsing inside one try block. Sections are
     * processed in a fixed order. A JSONException from a missing key or a malformed entry stops
     * processing at that point, so sections after it get no adapter and keep their headings
     * visible. The inflated view is returned in every case.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.redeem_reward, container, false);

        // Private preferences file shared with the rest of the app; the click listener reads the
        // live coin balance from here as well.
        savep = getActivity().getSharedPreferences("WF", Context.MODE_PRIVATE);
        editor = savep.edit();

        // Created once per view creation. Its target is fixed here and only its extras change per
        // tap.
        intent = new Intent(getContext(), Redeem_New.class);

        tv_coins = myview.findViewById(R.id.textView21);
        tv_name = myview.findViewById(R.id.textView19);
        tv_objid = myview.findViewById(R.id.textView20);

        // The int is turned into a String first, because TextView.setText(int) would treat a plain
        // int as a string resource id.
        tv_coins.setText(savep.getInt("coin", 0) + "");
        // Falls back to "Welcome User" when no name has been stored.
        tv_name.setText(savep.getString("name", "Welcome User") + "");
        tv_objid.setText(savep.getString("objectid", "") + "");
        try {
            // A missing "rewards_json" gives an empty string, which cannot be parsed as an object.
            // The catch below is then reached and only the header is filled.
            JSONObject reward = new JSONObject(savep.getString("rewards_json", ""));

            // The default "other" matches none of the named countries, so users without a stored
            // country get only the sections that have no country condition or that exclude
            // particular countries.
            if (savep.getString("country", "other").equals("India")) {

                // Array size comes from the JSON array. Every element is expected to be an object
                // with "name", "value" and "coin" keys.
                MyModel2[] myListData = new MyModel2[reward.getJSONArray("paytm").length()];

                // Each element is converted to text and parsed again, once per key. "name" and
                // "value" become strings through concatenation, so a numeric value 50 shows as
                // "50". "coin" must convert to an int, or getInt throws and parsing stops.
                // Example: {"name":"A","value":50,"coin":5000} gives title "💵 ₹ 50", subtitle
                // "5000 Coins", name "A" and cost 5000.
                for (int i = 0; i < reward.getJSONArray("paytm").length(); i++) {
                    String id = "" + reward.getJSONArray("paytm").get(i);
                    id = "" + new JSONObject(id).get("name");
                    String val = "" + reward.getJSONArray("paytm").get(i);
                    val = "" + new JSONObject(val).get("value");
                    String coin = "" + reward.getJSONArray("paytm").get(i);
                    int req_coin = new JSONObject(coin).getInt("coin");
                    // Constructor order is title, subtitle, JSON name, coin cost, drawable id,
                    // game label and the label for the player field. The last two travel to
                    // Redeem_New as the "name"/"gift" and "pid" extras.
                    myListData[i] = new MyModel2("💵 ₹ " + val, req_coin + " Coins", id, req_coin, R.drawable.paytm, "Paytm Cash", "Paytm Number");
                }
                RecyclerView recyclerView = myview.findViewById(R.id.rv_paytm);
                MyAdapter2 adapter = new MyAdapter2(myListData);
                // Fixed size tells the RecyclerView that adapter changes do not resize it. The
                // horizontal LinearLayoutManager makes the cards a single scrolling row.
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                recyclerView.setAdapter(adapter);

                // Second India-only section, parsed the same way. Its title gets a " UC" suffix
                // after the value.
                MyModel2[] myListData1 = new MyModel2[reward.getJSONArray("bgmi").length()];

                for (int i = 0; i < reward.getJSONArray("bgmi").length(); i++) {
                    String id = "" + reward.getJSONArray("bgmi").get(i);
                    id = "" + new JSONObject(id).get("name");
                    String val = "" + reward.getJSONArray("bgmi").get(i);
                    val = "" + new JSONObject(val).get("value");
                    String coin = "" + reward.getJSONArray("bgmi").get(i);
                    int req_coin = new JSONObject(coin).getInt("coin");
                    myListData1[i] = new MyModel2("💵 " + val + " UC", req_coin + " Coins", id, req_coin, R.drawable.ic_bgmi, "BGMI", "User Id");
                }
                RecyclerView recyclerView1 = myview.findViewById(R.id.rv_bgmi);
                MyAdapter2 adapter1 = new MyAdapter2(myListData1);
                recyclerView1.setHasFixedSize(true);
                recyclerView1.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                recyclerView1.setAdapter(adapter1);
            } else {
                // Outside India both India-only headings are hidden. Their RecyclerViews get no
                // adapter, so they show no cards.
                myview.findViewById(R.id.tv_bgmi).setVisibility(View.GONE);
                myview.findViewById(R.id.tv_paytm).setVisibility(View.GONE);
            }

            // All three conditions must hold: country is neither India nor Egypt, and group is not
            // "T1". A missing group defaults to "T2" and passes. Example: country "Brazil" with no
            // group shows this section; the same country with group "T1" hides it.
            if (!savep.getString("country", "other").equals("India") && !savep.getString("country", "other").equals("Egypt") && !savep.getString("group", "T2").equals("T1")) {

                MyModel2[] myListData2 = new MyModel2[reward.getJSONArray("paypal").length()];

                for (int i = 0; i < reward.getJSONArray("paypal").length(); i++) {
                    String id = "" + reward.getJSONArray("paypal").get(i);
                    id = "" + new JSONObject(id).get("name");
                    String val = "" + reward.getJSONArray("paypal").get(i);
                    val = "" + new JSONObject(val).get("value");
                    String coin = "" + reward.getJSONArray("paypal").get(i);
                    int req_coin = new JSONObject(coin).getInt("coin");
                    myListData2[i] = new MyModel2("💵 $ " + val, req_coin + " Coins", id, req_coin, R.drawable.paypal, "PayPal Cash", "PayPal Email");
                }
                RecyclerView recyclerView2 = myview.findViewById(R.id.rv_paypal);
                MyAdapter2 adapter2 = new MyAdapter2(myListData2);
                recyclerView2.setHasFixedSize(true);
                recyclerView2.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                recyclerView2.setAdapter(adapter2);
            } else {
                myview.findViewById(R.id.tv_paypal).setVisibility(View.GONE);
            }


            // The exact complement of the India-only condition above. India sees the earlier " UC"
            // section and this heading is hidden; every other country sees this one instead.
            if (!savep.getString("country", "other").equals("India")) {
                MyModel2[] myListData3 = new MyModel2[reward.getJSONArray("pubg").length()];
                for (int i = 0; i < reward.getJSONArray("pubg").length(); i++) {
                    String id = "" + reward.getJSONArray("pubg").get(i);
                    id = "" + new JSONObject(id).get("name");
                    String val = "" + reward.getJSONArray("pubg").get(i);
                    val = "" + new JSONObject(val).get("value");
                    String coin = "" + reward.getJSONArray("pubg").get(i);
                    int req_coin = new JSONObject(coin).getInt("coin");
                    myListData3[i] = new MyModel2("💵 " + val + " UC", req_coin + " Coins", id, req_coin, R.drawable.img_pubg, "PUBG", "Player Id");
                }
                RecyclerView recyclerView3 = myview.findViewById(R.id.rv_pubg);
                MyAdapter2 adapter3 = new MyAdapter2(myListData3);
                recyclerView3.setHasFixedSize(true);
                recyclerView3.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                recyclerView3.setAdapter(adapter3);
            } else {
                myview.findViewById(R.id.tv_pubg).setVisibility(View.GONE);
            }
            // This heading is hidden for every user and no list is filled for it.
            myview.findViewById(R.id.tv_pubg_taiwan).setVisibility(View.GONE);

            // Indonesia reads "freefire_garena" and all other countries read "freefire". Both fill
            // the same rv_freefire with identical card fields, so only the source key differs.
            if (savep.getString("country", "other").equals("Indonesia")) {
                MyModel2[] myListData6 = new MyModel2[reward.getJSONArray("freefire_garena").length()];
                for (int i = 0; i < reward.getJSONArray("freefire_garena").length(); i++) {
                    String id = "" + reward.getJSONArray("freefire_garena").get(i);
                    id = "" + new JSONObject(id).get("name");
                    String val = "" + reward.getJSONArray("freefire_garena").get(i);
                    val = "" + new JSONObject(val).get("value");
                    String coin = "" + reward.getJSONArray("freefire_garena").get(i);
                    int req_coin = new JSONObject(coin).getInt("coin");
                    myListData6[i] = new MyModel2("💎 " + val + " Diamonds", req_coin + " Coins", id, req_coin, R.drawable.img_freefire_1, "FreeFire", "Player Id");
                }
                RecyclerView recyclerView6 = myview.findViewById(R.id.rv_freefire);
                MyAdapter2 adapter6 = new MyAdapter2(myListData6);
                recyclerView6.setHasFixedSize(true);
                recyclerView6.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                recyclerView6.setAdapter(adapter6);
            } else {
                MyModel2[] myListData6 = new MyModel2[reward.getJSONArray("freefire").length()];
                for (int i = 0; i < reward.getJSONArray("freefire").length(); i++) {
                    String id = "" + reward.getJSONArray("freefire").get(i);
                    id = "" + new JSONObject(id).get("name");
                    String val = "" + reward.getJSONArray("freefire").get(i);
                    val = "" + new JSONObject(val).get("value");
                    String coin = "" + reward.getJSONArray("freefire").get(i);
                    int req_coin = new JSONObject(coin).getInt("coin");
                    myListData6[i] = new MyModel2("💎 " + val + " Diamonds", req_coin + " Coins", id, req_coin, R.drawable.img_freefire_1, "FreeFire", "Player Id");
                }
                RecyclerView recyclerView6 = myview.findViewById(R.id.rv_freefire);
                MyAdapter2 adapter6 = new MyAdapter2(myListData6);
                recyclerView6.setHasFixedSize(true);
                recyclerView6.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                recyclerView6.setAdapter(adapter6);
            }

            // No country condition. This array must exist for every user, or the JSONException
            // skips every section after it.
            MyModel2[] myListData7 = new MyModel2[reward.getJSONArray("mobile_legend").length()];
            for (int i = 0; i < reward.getJSONArray("mobile_legend").length(); i++) {
                String id = "" + reward.getJSONArray("mobile_legend").get(i);
                id = "" + new JSONObject(id).get("name");
                String val = "" + reward.getJSONArray("mobile_legend").get(i);
                val = "" + new JSONObject(val).get("value");
                String coin = "" + reward.getJSONArray("mobile_legend").get(i);
                int req_coin = new JSONObject(coin).getInt("coin");
                myListData7[i] = new MyModel2("💎 " + val + " Diamonds", req_coin + " Coins", id, req_coin, R.drawable.img_mobilelegend, "Mobile Legend", "User Id");
            }
            RecyclerView recyclerView7 = myview.findViewById(R.id.rv_mobile_legend);
            MyAdapter2 adapter7 = new MyAdapter2(myListData7);
            recyclerView7.setHasFixedSize(true);
            recyclerView7.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView7.setAdapter(adapter7);

            // Also unconditional; the same requirement on the key applies.
            MyModel2[] myListData8 = new MyModel2[reward.getJSONArray("lords_mobile").length()];
            for (int i = 0; i < reward.getJSONArray("lords_mobile").length(); i++) {
                String id = "" + reward.getJSONArray("lords_mobile").get(i);
                id = "" + new JSONObject(id).get("name");
                String val = "" + reward.getJSONArray("lords_mobile").get(i);
                val = "" + new JSONObject(val).get("value");
                String coin = "" + reward.getJSONArray("lords_mobile").get(i);
                int req_coin = new JSONObject(coin).getInt("coin");
                myListData8[i] = new MyModel2("💎 " + val + " Diamonds", req_coin + " Coins", id, req_coin, R.drawable.img_lords, "Lords Mobile", "IGG ID");
            }
            RecyclerView recyclerView8 = myview.findViewById(R.id.rv_lords_mobile);
            MyAdapter2 adapter8 = new MyAdapter2(myListData8);
            recyclerView8.setHasFixedSize(true);
            recyclerView8.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView8.setAdapter(adapter8);

            // Shown only for Indonesia. Values are prefixed with "Rp " rather than an emoji.
            if (savep.getString("country", "other").equals("Indonesia")) {
                MyModel2[] myListData9 = new MyModel2[reward.getJSONArray("toko").length()];

                for (int i = 0; i < reward.getJSONArray("toko").length(); i++) {
                    String id = "" + reward.getJSONArray("toko").get(i);
                    id = "" + new JSONObject(id).get("name");
                    String val = "" + reward.getJSONArray("toko").get(i);
                    val = "" + new JSONObject(val).get("value");
                    String coin = "" + reward.getJSONArray("toko").get(i);
                    int req_coin = new JSONObject(coin).getInt("coin");
                    myListData9[i] = new MyModel2("Rp " + val, req_coin + " Coins", id, req_coin, R.drawable.img_toko, "Tokopedia", "Email Address");
                }
                RecyclerView recyclerView9 = myview.findViewById(R.id.rv_toko);
                MyAdapter2 adapter9 = new MyAdapter2(myListData9);
                recyclerView9.setHasFixedSize(true);
                recyclerView9.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                recyclerView9.setAdapter(adapter9);
            } else {
                myview.findViewById(R.id.tv_toko).setVisibility(View.GONE);
            }

            // Unconditional section. Its titles are built differently from the others, as shown
            // below.
            MyModel2[] myListData11 = new MyModel2[reward.getJSONArray("8_ball_pool").length()];
            for (int i = 0; i < reward.getJSONArray("8_ball_pool").length(); i++) {
                String id = "" + reward.getJSONArray("8_ball_pool").get(i);
                id = "" + new JSONObject(id).get("name");
                String val = "" + reward.getJSONArray("8_ball_pool").get(i);
                val = "" + new JSONObject(val).get("value");
                String coin = "" + reward.getJSONArray("8_ball_pool").get(i);
                int req_coin = new JSONObject(coin).getInt("coin");

                // Entries whose JSON name contains "Golden Spin" get that fixed title, and the
                // value is ignored. All others get the value plus " Cash", so value "500" becomes
                // "500 Cash". Neither form has an emoji or currency prefix.
                if (id.contains("Golden Spin")) {
                    val = "Golden Spin";
                } else {
                    val = val + " Cash";
                }

                myListData11[i] = new MyModel2(val, req_coin + " Coins", id, req_coin, R.drawable.ic_ball_poll, "8 Ball Pool", "Unique ID");
            }

            RecyclerView recyclerView11 = myview.findViewById(R.id.rv_ball_pool);
            MyAdapter2 adapter11 = new MyAdapter2(myListData11);
            recyclerView11.setHasFixedSize(true);
            recyclerView11.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView11.setAdapter(adapter11);

            // Shown only for Indonesia. The title is the value plus " CP", for example "80 CP".
            if (savep.getString("country", "other").equals("Indonesia")) {
                MyModel2[] myListData12 = new MyModel2[reward.getJSONArray("cod").length()];
                for (int i = 0; i < reward.getJSONArray("cod").length(); i++) {
                    String id = "" + reward.getJSONArray("cod").get(i);
                    id = "" + new JSONObject(id).get("name");
                    String val = "" + reward.getJSONArray("cod").get(i);
                    val = "" + new JSONObject(val).get("value");
                    String coin = "" + reward.getJSONArray("cod").get(i);
                    int req_coin = new JSONObject(coin).getInt("coin");
                    myListData12[i] = new MyModel2(val + " CP", req_coin + " Coins", id, req_coin, R.drawable.img_callofduty, "CALL OF DUTY", "Player Id");
                }
                RecyclerView recyclerView12 = myview.findViewById(R.id.rv_cod);
                MyAdapter2 adapter12 = new MyAdapter2(myListData12);
                recyclerView12.setHasFixedSize(true);
                recyclerView12.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                recyclerView12.setAdapter(adapter12);
            } else {
                myview.findViewById(R.id.tv_cod).setVisibility(View.GONE);
            }

            // Picks the catalogue key and currency prefix for five countries; any other country
            // leaves the section hidden. Example: "Brazil" selects "google_br" with prefix "BRL ",
            // so value 20 becomes "BRL 20 Voucher".
            if (savep.getString("country", "other").equals("India")) {
                google_visible = true;
                google_name = "google";
                google_currency = "₹";
            } else if (savep.getString("country", "other").equals("Malaysia")) {
                google_visible = true;
                google_name = "google_my";
                google_currency = "MYR";
            } else if (savep.getString("country", "other").equals("Indonesia")) {
                google_visible = true;
                google_name = "google_id";
                google_currency = "Rp ";
            } else if (savep.getString("country", "other").equals("United States")) {
                google_visible = true;
                google_name = "google_us";
                google_currency = "$";
            } else if (savep.getString("country", "other").equals("Brazil")) {
                google_visible = true;
                google_name = "google_br";
                google_currency = "BRL ";
            } else {
                google_visible = false;
            }

            if (google_visible) {
                // The prefix is joined directly to the value. Prefixes that need a gap carry their
                // own trailing space ("Rp ", "BRL "), while "₹", "$" and "MYR" do not, giving
                // "₹100 Voucher".
                MyModel2[] myListData13 = new MyModel2[reward.getJSONArray(google_name).length()];
                for (int i = 0; i < reward.getJSONArray(google_name).length(); i++) {
                    String id = "" + reward.getJSONArray(google_name).get(i);
                    id = "" + new JSONObject(id).get("name");
                    String val = "" + reward.getJSONArray(google_name).get(i);
                    val = "" + new JSONObject(val).get("value");
                    String coin = "" + reward.getJSONArray(google_name).get(i);
                    int req_coin = new JSONObject(coin).getInt("coin");
                    myListData13[i] = new MyModel2(google_currency + val + " Voucher", req_coin + " Coins", id, req_coin, R.drawable.ic_google_play, "Google Play", "Email Address");
                }
                RecyclerView recyclerView13 = myview.findViewById(R.id.rv_google);
                MyAdapter2 adapter13 = new MyAdapter2(myListData13);
                recyclerView13.setHasFixedSize(true);
                recyclerView13.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                recyclerView13.setAdapter(adapter13);
            } else {
                myview.findViewById(R.id.tv_google).setVisibility(View.GONE);
            }

            // Four countries select a key. There is no else branch, so for other countries the
            // flag keeps its earlier value, which is false on the first pass. Example: "Germany"
            // gives "DE €" + "25" + " Voucher" = "DE €25 Voucher".
            if (savep.getString("country", "other").equals("India")) {
                amazon_visible = true;
                amazon_name = "amazon_in";
                amazon_currency = "₹";
            } else if (savep.getString("country", "other").equals("United States")) {
                amazon_visible = true;
                amazon_name = "amazon_us";
                amazon_currency = "$";
            } else if (savep.getString("country", "other").equals("Italy")) {
                amazon_visible = true;
                amazon_name = "amazon_it";
                amazon_currency = "IT €";
            } else if (savep.getString("country", "other").equals("Germany")) {
                amazon_visible = true;
                amazon_name = "amazon_de";
                amazon_currency = "DE €";
            }

            if (amazon_visible) {
                MyModel2[] myListData14 = new MyModel2[reward.getJSONArray(amazon_name).length()];
                for (int i = 0; i < reward.getJSONArray(amazon_name).length(); i++) {
                    String id = "" + reward.getJSONArray(amazon_name).get(i);
                    id = "" + new JSONObject(id).get("name");
                    String val = "" + reward.getJSONArray(amazon_name).get(i);
                    val = "" + new JSONObject(val).get("value");
                    String coin = "" + reward.getJSONArray(amazon_name).get(i);
                    int req_coin = new JSONObject(coin).getInt("coin");
                    myListData14[i] = new MyModel2(amazon_currency + val + " Voucher", req_coin + " Coins", id, req_coin, R.drawable.img_amazon, "Amazon", "Email Address");
                }
                RecyclerView recyclerView14 = myview.findViewById(R.id.rv_amazon);
                MyAdapter2 adapter14 = new MyAdapter2(myListData14);
                recyclerView14.setHasFixedSize(true);
                recyclerView14.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                recyclerView14.setAdapter(adapter14);
            } else {
                myview.findViewById(R.id.tv_amazon).setVisibility(View.GONE);
            }

            // Shown only for India. The rupee sign is hard-coded instead of coming from a currency
            // field.
            if (savep.getString("country", "other").equals("India")) {
                MyModel2[] myListData15 = new MyModel2[reward.getJSONArray("flipkart").length()];
                for (int i = 0; i < reward.getJSONArray("flipkart").length(); i++) {
                    String id = "" + reward.getJSONArray("flipkart").get(i);
                    id = "" + new JSONObject(id).get("name");
                    String val = "" + reward.getJSONArray("flipkart").get(i);
                    val = "" + new JSONObject(val).get("value");
                    String coin = "" + reward.getJSONArray("flipkart").get(i);
                    int req_coin = new JSONObject(coin).getInt("coin");
                    myListData15[i] = new MyModel2("₹" + val + " Voucher", req_coin + " Coins", id, req_coin, R.drawable.img_flipkart, "Flipkart", "Email Address");
                }
                RecyclerView recyclerView15 = myview.findViewById(R.id.rv_flipkart);
                MyAdapter2 adapter15 = new MyAdapter2(myListData15);
                recyclerView15.setHasFixedSize(true);
                recyclerView15.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                recyclerView15.setAdapter(adapter15);
            } else {
                myview.findViewById(R.id.tv_flipkart).setVisibility(View.GONE);
            }

            // Two countries select a key, again with no else branch. Example: "Malaysia" selects
            // "unipin_my", so value 10 becomes "MYR10 Voucher" with no space.
            if (savep.getString("country", "other").equals("Indonesia")) {
                unipin_visible = true;
                unipin_name = "unipin_id";
                unipin_currency = "Rp";
            } else if (savep.getString("country", "other").equals("Malaysia")) {
                unipin_visible = true;
                unipin_name = "unipin_my";
                unipin_currency = "MYR";
            }

            if (unipin_visible) {
                MyModel2[] myListData10 = new MyModel2[reward.getJSONArray(unipin_name).length()];
                for (int i = 0; i < reward.getJSONArray(unipin_name).length(); i++) {
                    String id = "" + reward.getJSONArray(unipin_name).get(i);
                    id = "" + new JSONObject(id).get("name");
                    String val = "" + reward.getJSONArray(unipin_name).get(i);
                    val = "" + new JSONObject(val).get("value");
                    String coin = "" + reward.getJSONArray(unipin_name).get(i);
                    int req_coin = new JSONObject(coin).getInt("coin");
                    myListData10[i] = new MyModel2(unipin_currency + val + " Voucher", req_coin + " Coins", id, req_coin, R.drawable.img_unipin, "Unipin", "Email Address");
                }
                RecyclerView recyclerView10 = myview.findViewById(R.id.rv_unipin);
                MyAdapter2 adapter10 = new MyAdapter2(myListData10);
                recyclerView10.setHasFixedSize(true);
                recyclerView10.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                recyclerView10.setAdapter(adapter10);
            } else {
                myview.findViewById(R.id.tv_unipin).setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            // Only JSONException is caught. It is logged with the stack trace and under the "abcd"
            // tag, and sections bound before the failure stay on screen.
            e.printStackTrace();
            Log.d("abcd", "e " + e.getMessage());
        }


        // Returned whether parsing finished or stopped early, so the header always shows.
        return myview;
    }

    /**
     * Holds one card's data. title and subTitle are display strings, name is the entry's JSON
     * "name", req_coin is the cost compared with the balance, img is a drawable resource id, and
     * game and player_id are labels passed on to Redeem_New.
     */
    class MyModel2 {
        String title, subTitle, name, game, player_id;
        int img, req_coin;

        public String getGame() {
            return game;
        }

        public void setGame(String game) {
            this.game = game;
        }

        public String getPlayer_id() {
            return player_id;
        }

        public void setPlayer_id(String player_id) {
            this.player_id = player_id;
        }

        public int getImg() {
            return img;
        }

        public void setImg(int img) {
            this.img = img;
        }

        public int getReq_coin() {
            return req_coin;
        }

        public void setReq_coin(int req_coin) {
            this.req_coin = req_coin;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Parameter order differs from field declaration order. Call sites pass title, subtitle,
         * name, cost, image, game and player label, in that order.
         */
        public MyModel2(String Title, String SubTitle, String Name, int ReqCoin, int img, String game, String player_id) {
            this.title = Title;
            this.subTitle = SubTitle;
            this.name = Name;
            this.req_coin = ReqCoin;
            this.img = img;
            this.game = game;
            this.player_id = player_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
    }

    /**
     * Inner, non-static adapter, so its click listeners can use the fragment's savep, intent,
     * startActivity and getActivity. Each instance serves one section's array.
     */
    class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.ViewHolder> {
        private MyModel2[] dataList;

        public MyAdapter2(MyModel2[] dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.list_item_apps, parent, false);
            ViewHolder viewHolder = new ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            int total_types = getItemCount();
            int last_type = 2;
            if (total_types > 1) {
                last_type = 1;
            }
            return last_type;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Position indexes straight into the array, which is always as long as getItemCount
            // reports.
            final MyModel2 myModel2 = dataList[position];
            holder.title.setText(myModel2.getTitle());
            holder.subTtitle.setText(myModel2.getSubTitle());
            holder.icon.setImageResource(myModel2.getImg());

            // The balance is read from preferences at tap time, not from the header text, so a
            // balance changed elsewhere is respected.
            holder.itemView.setOnClickListener((view) -> {
                // Uses >=, so an exact balance is enough. With a balance of 5000, a 5000-coin card
                // opens Redeem_New, while a balance of 4999 shows the toast.
                if (savep.getInt("coin", 0) >= myModel2.getReq_coin()) {
                    // "name" and "gift" both carry the game label. "amount" carries the full
                    // display title with its prefix, "coin" the int cost, "logo" the drawable id,
                    // "pid" the player-field label and "giftname" the entry's JSON name.
                    intent.putExtra("name", myModel2.getGame())
                            .putExtra("amount", myModel2.getTitle())
                            .putExtra("coin", myModel2.req_coin)
                            .putExtra("logo", myModel2.getImg())
                            .putExtra("pid", myModel2.getPlayer_id())
                            .putExtra("gift", myModel2.getGame())
                            .putExtra("giftname", myModel2.getName());
                    // Launched through the fragment, so the activity opens from the fragment's
                    // host.
                    startActivity(intent);
                } else
                    Utils.ShowToast(getActivity(), "Inefficient coins!");
            });
        }


        @Override
        public int getItemCount() {
            // Follows the parsed JSON array, so an empty array gives an empty row without error.
            return dataList.length;
        }

        /**
         * Looks up the card's three views once when the card is inflated, so binding only sets
         * their values.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            TextView title, subTtitle;
            ImageView icon;

            ViewHolder(View viewItem) {
                super(viewItem);
                title = viewItem.findViewById(R.id.textView32);
                subTtitle = viewItem.findViewById(R.id.textView33);
                icon = viewItem.findViewById(R.id.imageView4);
            }
        }
    }
    /**
     * Reads the balance again from preferences. It needs onCreateView to have run, since tv_coins
     * and savep are both set there.
     */
    public void updatecoin() {
        tv_coins.setText(savep.getInt("coin", 0) + "");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint can arrive before the view exists. savep is set only in
        // onCreateView, just before tv_coins, so the null check skips the refresh until both are
        // ready.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && savep != null) {
            updatecoin();
        }
    }
}
