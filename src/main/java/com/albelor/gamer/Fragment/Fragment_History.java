/*
 * Shows one user's history, newest first, in a ListView, taken from the Parse class whose name is
 * typ. onCreateView runs the query each time the view is built and copies every row into parallel
 * lists. CB_History receives those lists together with typ. typ survives recreation through the
 * saved-state bundle.
 */
package com.albelor.gamer.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.albelor.gamer.Helper.CB_History;
import com.albelor.gamer.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Fragment_History extends Fragment {
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    LinearLayout nodata, progresswindow;
    private ListView winner_list;
    /**
     * Parallel lists indexed by row: name, date, note, code and coin get one entry for every row,
     * while acc and status are filled only when typ is not Coin_History.
     */
    ArrayList<String> name = new ArrayList<String>();
    ArrayList<Date> date = new ArrayList<Date>();
    ArrayList<String> coin = new ArrayList<String>();
    ArrayList<String> status = new ArrayList<String>();
    ArrayList<String> note = new ArrayList<String>();
    ArrayList<String> acc = new ArrayList<String>();
    ArrayList<String> code = new ArrayList<String>();
    /**
     * The no-argument constructor leaves typ empty; a fragment the system recreates takes it back
     * from its saved state.
     */
    String typ = "";

    public Fragment_History() {
    }

    public Fragment_History(String com) {
        typ = com;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The constructor value serves as the default, so it is kept when the bundle has no typ
        // key.
        if (savedInstanceState != null) typ = savedInstanceState.getString("typ", typ);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("typ", typ);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_winner_list, container, false);

        savep = getActivity().getSharedPreferences("WF", Context.MODE_PRIVATE);
        editor = savep.edit();

        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        progresswindow= (LinearLayout) view.findViewById(R.id.progresswindowww);
        progresswindow.setVisibility(View.VISIBLE);

        winner_list = (ListView) view.findViewById(R.id.winner_list);

        // typ is used directly as the Parse class name, so the constructor argument decides which
        // table is read.
        ParseQuery query = ParseQuery.getQuery(typ);
        query.setLimit(1000);
        query.whereEqualTo("User", savep.getString("objectid", "no"));
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> products, ParseException e) {
                if (e == null) {
                    if (products.size() == 0) {

                        nodata.setVisibility(View.VISIBLE);
                        progresswindow.setVisibility(View.GONE);

                    } else {

                        nodata.setVisibility(View.GONE);

                        // A view made again runs the query again, so the rows of the last run go.
                        name.clear(); date.clear(); coin.clear(); status.clear(); note.clear(); acc.clear(); code.clear();
                        for (ParseObject object : products) {

                            name.add("" + object.get("Name"));
                            date.add(object.getCreatedAt());
                            note.add(object.getString("note"));
                            code.add(object.getString("Code"));

                            // Coin_History rows carry a Coin value. Other kinds carry Account and
                            // Status and add an empty coin entry, so coin stays aligned with name
                            // by index.
                            if (typ.equals("Coin_History")) {
                                coin.add("" + object.get("Coin"));
                            } else {
                                acc.add("" + object.get("Account"));
                                coin.add("");
                                status.add("" + object.get("Status"));
                            }
                        }

                        // The callback can arrive after the fragment has detached, and CB_History
                        // needs the activity, so the adapter is set only while the fragment is
                        // attached.
                        if (getActivity() != null) {
                            CB_History abc = new CB_History(getActivity(), name, date, coin, status, typ, note, acc, code);
                            winner_list.setAdapter(abc);
                        }

                        progresswindow.setVisibility(View.GONE);
                    }
                } else if (getActivity() != null)
                    Toast.makeText(getActivity(), "Some issue", Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }
}
