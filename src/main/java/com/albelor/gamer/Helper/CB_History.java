/*
 * Renders a history list in one of two modes chosen by the typ string. Coin history rows show an
 * amount with a premium icon; any other typ shows redemption rows with account id, an optional
 * reason and redeem code, and a coloured status line. All lists are parallel, indexed by position,
 * and getCount comes from the name list. Each getView call inflates a new listitem_history row and
 * fills the shared date and name fields. It then applies the mode branch and attaches a click
 * listener that copies the row's redeem code.
 */
package com.albelor.gamer.Helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.gamer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CB_History extends BaseAdapter
{
    Context context;
    ArrayList<String> name;
    ArrayList<Date> date;
    ArrayList<String> coin;
    ArrayList<String> status, acc, code, note;
    String typ;

    private static LayoutInflater inflater = null;
    SharedPreferences savep;
    SharedPreferences.Editor editor;

    /**
     * Renders dates as two-digit day, two-digit month and four-digit year separated by slashes,
     * using the default locale and time zone.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Every list passed in must have an entry for each position in name. code is read on every row
     * tap even in coin mode, so it cannot be shorter than name.
     */
    public CB_History(Activity mainActivity, ArrayList<String> name, ArrayList<Date> date, ArrayList<String> coin,
                      ArrayList<String> status, String typ, ArrayList<String> note, ArrayList<String> acc, ArrayList<String> code)
    {
        context = mainActivity;
        this.name = name;
        this.date = date;
        this.coin = coin;
        this.status = status;
        this.note = note;
        this.code = code;
        this.acc = acc;
        this.typ = typ;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return name.size();
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public class Holder
    {
        TextView name, date, status, acc, note, amount,code,copy_code;
        LinearLayout amount_lable;
        LinearLayout list_main_ll;
        ImageView logo;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Holder holder = new Holder();
        View rowView;

        rowView = inflater.inflate(R.layout.listitem_history, null);
        holder.name = (TextView) rowView.findViewById(R.id.name);
        holder.date = (TextView) rowView.findViewById(R.id.date);
        holder.acc = (TextView) rowView.findViewById(R.id.account);
        holder.status = (TextView) rowView.findViewById(R.id.status);
        holder.amount = (TextView) rowView.findViewById(R.id.amount);
        holder.amount_lable = (LinearLayout) rowView.findViewById(R.id.amount_label);
        holder.list_main_ll = (LinearLayout) rowView.findViewById(R.id.list_main_ll);
        holder.logo = (ImageView) rowView.findViewById(R.id.logo);
        holder.note = (TextView) rowView.findViewById(R.id.note);
        holder.code = (TextView) rowView.findViewById(R.id.code);
        holder.copy_code = (TextView) rowView.findViewById(R.id.copy_code);
        savep = context.getSharedPreferences("WF", 0);
        editor = savep.edit();

        holder.date.setText("" + formatter.format(date.get(position)));
        holder.name.setText(name.get(position));

        // Compared with equals, so typ must be non-null and match exactly. Any other value,
        // including a different letter case, selects the redemption branch.
        if (typ.equals("Coin_History"))
        {
            // Only the amount block is switched on here; note, code and copy_code keep whatever
            // visibility the layout gives them.
            holder.acc.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.logo.setImageResource(R.drawable.ic_prem);
            holder.amount.setText(coin.get(position));
            holder.amount_lable.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.amount_lable.setVisibility(View.GONE);
            // A null note or code leaves its view in its layout state, so only rows with a value
            // get the prefixed text.
            if(note.get(position) != null){
                holder.note.setVisibility(View.VISIBLE);
                holder.note.setText("reason: "+note.get(position));
            }

            if(code.get(position) != null){
                holder.copy_code.setVisibility(View.VISIBLE);
                holder.code.setVisibility(View.VISIBLE);
                holder.code.setText("Redeem Code: "+code.get(position));
            }


            holder.logo.setImageResource(R.drawable.img_gift);
            holder.acc.setText("Id: " + acc.get(position));
            // status entries must be non-null. Matching is exact and case-sensitive, and any value
            // other than the three named ones falls through to the green success text.
            if (status.get(position).equals("Pending"))
            {
                holder.status.setTextColor(Color.parseColor("#f39c12"));
                holder.status.setText("Transaction pending");
                // This runs after the reason was set, so a pending row shows the 48-hour notice in
                // place of its reason.
                holder.note.setVisibility(View.VISIBLE);
                holder.note.setText("It will take up to 48 hours to transfer.");
            }
            else if (status.get(position).equals("Rejected"))
            {
                holder.status.setTextColor(Color.parseColor("#e74c3c"));
                holder.status.setText("Transaction rejected");
            }
            else if (status.get(position).equals("Refund"))
            {
                holder.status.setTextColor(Color.parseColor("#2980b9"));
                holder.status.setText("Coins refund");
            }
            else
            {
                holder.status.setTextColor(Color.parseColor("#2bbe7e"));
                holder.status.setText("Transaction successful");
            }
        }

        // Tapping a row copies its redeem code, if any, to the clipboard
        holder.list_main_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // position is captured when the row is bound, but code is read at tap time, so the
                // clipboard gets whatever the list holds then. Tapping a row with a null code does
                // nothing.
                if(code.get(position) != null)
                {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("redeem_code", code.get(position));
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "code copied!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rowView;
    }

}
