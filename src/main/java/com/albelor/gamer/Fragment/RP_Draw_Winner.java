/*
 * Lists the 100 newest records of the Parse class Rp_Winner. onCreateView shows the progress panel
 * and starts a background query. The callback either shows the empty-state panel or copies each
 * record into five parallel string lists, which a CB_Winner adapter receives together. A failed
 * query is reported through Utils.bug and a toast, but only while the fragment still has a
 * context.
 */
package com.albelor.gamer.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.albelor.gamer.Helper.CB_Winner;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the implicit no-argument constructor, which the system uses to recreate the fragment.
 */
public class RP_Draw_Winner extends Fragment {
    ArrayList<String> name = new ArrayList<>();
    ArrayList<String> date = new ArrayList<>();
    ArrayList<String> draw_name = new ArrayList<>();
    ArrayList<String> ticket_id = new ArrayList<>();
    ArrayList<String> round = new ArrayList<>();
    LinearLayout nodata,progresswindow;
    private ListView winner_list;
    SharedPreferences savep;
    SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_winner_list, container, false);

        nodata = v.findViewById(R.id.nodata);
        progresswindow = v.findViewById(R.id.progresswindowww);
        savep = getActivity().getSharedPreferences("WF", Context.MODE_PRIVATE);
        editor=savep.edit();
        progresswindow.setVisibility(View.VISIBLE);
        winner_list = v.findViewById(R.id.winner_list);

        // Latest 100 RP draw winners
        ParseQuery query = ParseQuery.getQuery("Rp_Winner");
        query.setLimit(100);
        query.orderByDescending("createdAt");

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                // The failure branch needs getContext for the device id lookup, so a failure that
                // arrives after detach is dropped without a report.
                if (e == null) {

                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        progresswindow.setVisibility(View.GONE);
                    } else {

                        nodata.setVisibility(View.GONE);
                        // Cleared before filling so that a view created again does not repeat the
                        // rows of an earlier run.
                        name.clear();
                        date.clear();
                        draw_name.clear();
                        ticket_id.clear();
                        round.clear();

                        // Rows keep the query order, newest first. A missing field becomes the
                        // text null, while Round is read with getInt.
                        for (ParseObject p : list) {
                            draw_name.add(p.get("Name") + "");
                            date.add(p.getCreatedAt().toString());
                            ticket_id.add(p.get("ticket_no") + "");
                            name.add(p.get("User_Name") + "");
                            round.add(p.getInt("Round") + "");

                        }
                        // A result that arrives after detach sets no adapter, but the progress
                        // panel is still hidden below.
                        if(getActivity()!=null) {
                            CB_Winner obj = new CB_Winner(getActivity(), name, date, draw_name, ticket_id,round);
                            winner_list.setAdapter(obj);
                        }
                        progresswindow.setVisibility(View.GONE);
                    }

                } else if (getContext() != null) {
                    // Report the error under the user's object id, or the device id if there is none
                    Utils.bug(savep.getString("objectid",Settings.Secure.getString(getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID)+""),"lucky_winner",e.getMessage()+"");
                    Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return v;
    }

}
