/*
 * Shows the user's referral screen. onCreate reads the referral code, reward settings and referral
 * coin balance from the "WF" shared preferences and fills the texts once. A single click handler
 * sorts taps by view id: share the code, copy it to the clipboard, open other screens, or convert
 * referral coins. Conversion goes through convert_coins, which compares the stored balance with
 * the stored limit before calling the "ref_convert" cloud function; on success it sets the stored
 * referral balance to zero. The static instance field holds the newest screen so other code can
 * reach it through getContext.
 */
package com.albelor.gamer.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;

public class Invite extends AppCompatActivity implements View.OnClickListener{

    LinearLayout ll_code,share,myreff;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    TextView reflink,info1,info2,tv_ref_coin;
    Button btn_help,btn_ref_convert,btn_ref_history;
    /**
     * Used as the Context for toasts and intents, including inside anonymous callbacks where this
     * would mean the callback.
     */
    Activity act = this;
    /**
     * A wait dialog that cannot be cancelled, built once in onCreate and shown only while the
     * conversion call runs.
     */
    ProgressDialog pro;
    /**
     * Set in onCreate to the most recently created instance and returned by getContext; nothing in
     * this class resets it.
     */
    private static Activity instance;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen instead of navigating to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public static Activity getContext() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every setting shown here comes from the "WF" preferences file, and the editor writes
        // back to the same file.
        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();
        instance = this;
        setContentView(R.layout.activity_invite_copy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        pro = new ProgressDialog(Invite.this);
        pro.setMessage("Please wait...");
        pro.setCancelable(false);
        pro.setCanceledOnTouchOutside(false);
        ll_code = findViewById(R.id.ll_code);
        share = findViewById(R.id.share);
        myreff = findViewById(R.id.myreff);
        reflink = findViewById(R.id.reflink);
        info1 = findViewById(R.id.tv_info1);
        info2 = findViewById(R.id.tv_info2);
        btn_help = findViewById(R.id.btn_help);
        tv_ref_coin = findViewById(R.id.tv_ref_coin);
        btn_ref_convert = findViewById(R.id.btn_ref_convert);
        btn_ref_history = findViewById(R.id.btn_ref_history);

        // The default of 10 applies only when a key was never stored, and both texts read the same
        // keys so they always agree; for example, ref_coin 20 and ref_perc 5 give "Get 20 coins +
        // 5% coins of your friends".
        info1.setText("Get "+savep.getInt("ref_coin",10)+" coins + "+savep.getInt("ref_perc",10)+"% coins of your friends");
        info2.setText("When your friends join the app using your code you will get "+savep.getInt("ref_coin",10)+" coins immediately and each time your friend earns coins you will get "+savep.getInt("ref_perc",10)+"% coins.");
        // The stored object id serves as the referral code, and "code" is shown only when no id is
        // stored.
        reflink.setText(savep.getString("objectid","code"));
        // Prefixing "" turns the int into text, because setText(int) would treat the number as a
        // string resource id.
        tv_ref_coin.setText(""+savep.getInt("refcoins",0));

        // All six views share this activity's onClick, which tells them apart by view id.
        ll_code.setOnClickListener(this);
        share.setOnClickListener(this);
        myreff.setOnClickListener(this);
        btn_help.setOnClickListener(this);
        btn_ref_convert.setOnClickListener(this);
        btn_ref_history.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                // The shared message includes the same code that the copy action uses, plus the
                // stored app link, with "link" used when none is stored.
                String msg1 = "Earn free PUBG UC, PUBG LITE UC, FreeFire Diamonds,Paytm/PayPal Cash & many more by playing games,filling survey and completing task.\nInput my code and get bonus \nCode:"+savep.getString("objectid","code")+"\nInstall mGamer Android App - " + savep.getString("applink","link");
                // Any exception while building the intent or starting the chooser ends in a short
                // "Error!" toast.
                try {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "mGamer App");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg1);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                    Toast.makeText(act, "Error!",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_code:
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // "code" is only the clip's label, and the copied text is the stored object id.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("code", savep.getString("objectid","code")));
                Utils.ShowToast(act,"Code Copied!");
                break;
            case R.id.myreff:
                Intent intent = new Intent(act, MyRef.class);
                startActivity(intent);
                break;
            case R.id.btn_help:
                // que and ans are parallel arrays, so ans[k] answers que[k]; any edit must keep
                // both arrays the same length and order.
                String[] que = {"How does the referral program work?", "How to use referral coins?","I didn't get refferal coins from my friends","My friend got an error while applying my code."};
                String[] ans = {"▶ Invite your friends by sending them the app link and your invitation code.\n▶ Your friend install and register in the app \n▶ Your friend applies your invitation code, you and your friend both will get mention coins\n▶ Each time your friends earn coins, you will get 15% of coins.\nE.G. If your friend earns 100 coins, then you will get 15 coins.","▶ Click on convert button and submit request\n▶ Referral coins will be credited to main redeemable coins balance\n▶ It may take up to 48 hours to approve request","▶ Make sure your friend enter your code.\n▶ Make sure your friend earn some coins.\n▶ Your friend's referral earning will not consider\n▶ You will only get a maximum of 2500 coins per friend","▶ Make sure code is correct\n▶ Code is case sensitive\n▶ Just copy paste code (avoid manually typing of code)"};

                // Help receives the questions, the answers and the name "invite" as extras.
                Intent i = new Intent(act, Help.class);
                i.putExtra("que",que);
                i.putExtra("ans",ans);
                i.putExtra("name","invite");
                startActivity(i);
                break;
            case R.id.btn_ref_convert:
                // ref_dialog counts how many times OK was pressed in the explanation dialog. With
                // 0 or 1 the dialog appears; at 2 or more the conversion starts at once. Trace: 0
                // shows the dialog and OK stores 1; 1 shows it again and OK stores 2; from then on
                // the dialog is skipped.
                if (savep.getInt("ref_dialog",0)>=2){
                    convert_coins();
                }else{
                    // The dialog cannot be cancelled and offers only OK, so once shown it always
                    // leads to convert_coins.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Convert Ref Coins!").setMessage("Convert Ref Coins into redeemable coin balance. Submitted request can take up to 48 hours to approve").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // commit writes synchronously, so the new count is saved before the
                            // conversion begins.
                            editor.putInt("ref_dialog",savep.getInt("ref_dialog",0)+1).commit();
                            convert_coins();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                break;
            case R.id.btn_ref_history:
                startActivity(new Intent(Invite.this,Claim_History.class));
                break;
        }
    }

    /**
     * Local precondition: the stored refcoins must be at least the stored ref_limit. For example,
     * 120 against a limit of 100 makes the call, while 80 only shows "Minimum 100 coins required".
     * If neither key is stored, 0 >= 0 passes and the call is made.
     */
    private void convert_coins() {
        if (savep.getInt("refcoins",0)>=savep.getInt("ref_limit",0)){
            pro.show();
            final HashMap params = new HashMap();
            params.put("s","");
            ParseCloud.callFunctionInBackground("ref_convert", params, new FunctionCallback<String>() {
                @Override
                public void done(String result, ParseException e) {
                    // Dismissed before any branch runs, so the wait dialog closes whatever the
                    // outcome.
                    pro.dismiss();
                    if (e == null) {
                        // Four result strings are handled; any other string ends with the wait
                        // dialog closed and no message.
                        if (result.equals("success")){
                            // After success, the stored balance and the label are reset locally
                            // without asking the server again.
                            editor.putInt("refcoins",0).commit();
                            tv_ref_coin.setText("00");
                            AlertDialog.Builder builder = new AlertDialog.Builder(Invite.this);
                            builder.setTitle("Request Submitted!").setCancelable(false).setMessage("Referral coins convert request submitted. It will take up to 48 hours to process.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Pressing OK moves on to Claim_History.
                                    startActivity(new Intent(Invite.this,Claim_History.class));
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }else if (result.equals("no_coins")){
                            // The server's "no_coins" answer reuses the local message and its
                            // locally stored limit.
                            Toast.makeText(act,"Minimum "+savep.getInt("ref_limit",0)+" coins required for coins convert",Toast.LENGTH_SHORT).show();
                        }else if (result.equals("ref_block")){
                            Toast.makeText(act,"Referral function is block for you",Toast.LENGTH_SHORT).show();
                        }else if (result.equals("duplicate")){
                            Toast.makeText(act,"One request per day allowed!",Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        Log.d("abcd","cn - "+e.getMessage());
                        // A failed call is reported under the tag "ref-convert", keyed by the
                        // stored object id, or by the device's ANDROID_ID when no id is stored.
                        Utils.bug(""+savep.getString("objectid", ""+Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)),"ref-convert",""+e.getMessage());
                        Toast.makeText(Invite.this,"some issue",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else{
            // Reached when the local balance check fails; no network call is made.
            Toast.makeText(act,"Minimum "+savep.getInt("ref_limit",0)+" coins required for coins convert",Toast.LENGTH_SHORT).show();
        }
    }
}
