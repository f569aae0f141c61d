/*
 * Loads up to 100 active "Tournament" records from Parse, highest Prize first, and turns each into
 * an FFModel with a card background that cycles through four drawables. The models go into a
 * vertical RecyclerView through FFAdapter. Binding a row starts an AsyncTask that downloads the
 * row's image, and a tag on the image view discards results meant for an earlier row. Tapping a
 * row's play area opens Tournaments_Start with that tournament's fields as extras. A progress
 * layout stays visible until the query returns; an empty result shows the no-data layout instead,
 * and an error is reported, the activity closes and a toast is shown.
 */
package com.albelor.gamer.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class Tournament_List extends AppCompatActivity {

    RecyclerView tournaments;
    /**
     * Filled inside the query callback, and this same array is handed to the adapter.
     */
    FFModel[] models;
    LinearLayout progresswindow,no_tournament;
    /**
     * The starting value is replaced before first use, because the first record always takes the
     * temp == 1 branch.
     */
    int color_code = R.drawable.freefire_card;
    Bitmap mybit;
    SharedPreferences savep;
    SharedPreferences.Editor editor;

    /**
     * Reads the model array it was built with, so each row index maps directly to an array index
     * and the item count is the array length.
     */
    class FFAdapter extends RecyclerView.Adapter<FFAdapter.ViewHolder> {
        private FFModel[] list;

        public FFAdapter(FFModel[] list2) {
            list = list2;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_freefire, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            FFModel tournament_model = list[position];
            holder.name.setText("" + tournament_model.getName());
            holder.prize.setText("" + tournament_model.getPrize());
            holder.round.setText("#" + tournament_model.getRound());
            // Each bind starts a new download; the image view is tagged with the current address
            // so a result for an earlier position on a recycled holder is dropped. The ParseObject
            // array argument is unused.
            holder.img.setTag("" + tournament_model.getUrl());
            new DownloadImageTask("" + tournament_model.getUrl(), holder).execute(new ParseObject[0]);
            // The model's color is a drawable resource id chosen in onCreate, not a color value.
            holder.background.setBackground(ContextCompat.getDrawable(getApplicationContext(), tournament_model.getColor()));
            // A new listener is set on every bind and captures this position's model, so a
            // recycled row always opens the tournament it currently shows.
            holder.playbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Tournament_List.this, Tournaments_Start.class);
                    intent.putExtra("gameid", tournament_model.getGameid());
                    intent.putExtra("round", tournament_model.getRound());
                    intent.putExtra("name_game", tournament_model.getName());
                    intent.putExtra("url", tournament_model.getGamelink());
                    intent.putExtra("prize", tournament_model.getPrize());
                    // The total is sent under the key "No_Winner"; the other extras use the keys
                    // written here.
                    intent.putExtra("No_Winner", tournament_model.getTotal());
                    intent.putExtra("time", tournament_model.getTime());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.length;
        }

        /**
         * Looks up the row's child views once per inflated row, so binding only sets values.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public View background;
            public ImageView img;
            public ConstraintLayout playbtn;
            public TextView name, prize, round;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.textView81);
                prize = (TextView) itemView.findViewById(R.id.textView85);
                round = (TextView) itemView.findViewById(R.id.textView87);
                playbtn = (ConstraintLayout) itemView.findViewById(R.id.constraintLayout2);
                background = itemView.findViewById(R.id.tournamnet_bg);
                img = (ImageView) itemView.findViewById(R.id.imageView23);
            }
        }

        /**
         * Keeps the holder so that, back on the UI thread, the tag can be checked and the bitmap
         * set on the same image view.
         */
        private class DownloadImageTask extends AsyncTask<ParseObject, Void, Bitmap> {
            String url1;
            ViewHolder myholder;

            public DownloadImageTask(String s, ViewHolder myholder2) {
                url1 = s;
                myholder = myholder2;
            }

            @Override
            protected Bitmap doInBackground(ParseObject... urls) {
                URL connection = null;
                try {
                    connection = new URL(url1);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // No usable image address, leave the image empty
                if (connection == null) {
                    return null;
                }
                Bitmap myBitmap = null;
                try {
                    // The bitmap stays null when the connection fails or the stream cannot be
                    // decoded.
                    myBitmap = BitmapFactory.decodeStream(connection.openConnection().getInputStream());
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                return myBitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                if (!url1.equals(myholder.img.getTag())) {
                    return;
                }
                // When the tag still matches, a null result clears whatever image the row showed
                // before.
                myholder.img.setImageBitmap(result);
                myholder.img.setAdjustViewBounds(true);
                myholder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                myholder.img.setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_list);
        no_tournament = (LinearLayout)findViewById(R.id.nodata);
        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();

        progresswindow = (LinearLayout) findViewById(R.id.progresswindowww);
        progresswindow.setVisibility(View.VISIBLE);
        tournaments = (RecyclerView) findViewById(R.id.recyclerViewTournaments);
        // The query looks only at records whose Active field is true, returns at most 100 and
        // sorts them by Prize descending, so the color cycle below follows prize order.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Tournament");
        query.setLimit(100);
        query.orderByDescending("Prize");
        query.whereEqualTo("Active", true);
        query.findInBackground(new FindCallback<ParseObject>() {

            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    if (objects.size() == 0) {
                        no_tournament.setVisibility(View.VISIBLE);
                        progresswindow.setVisibility(View.GONE);
                    } else {
                        models = new FFModel[objects.size()];
                        // temp cycles 1 to 4: 1 takes card2, 2 card, 3 card3 and 4 card4, then
                        // resets to 0 and the increment brings it back to 1. So records 1, 5, 9
                        // get card2 and records 4, 8 get card4.
                        int temp = 1;
                        for (ParseObject object : objects) {
                            if (temp == 1) {
                                color_code = R.drawable.freefire_card2;
                            } else if (temp == 2) {
                                color_code = R.drawable.freefire_card;
                            } else if (temp == 3) {
                                color_code = R.drawable.freefire_card3;
                            } else if (temp == 4) {
                                color_code = R.drawable.freefire_card4;
                                temp = 0;
                            }
                            temp++;
                            mybit = null;
                            FFModel[] modelArray = models;
                            // Puts each model at the same index its record has in the query
                            // result, keeping the prize order.
                            int indexOf = objects.indexOf(object);
                            int color = color_code;
                            // Name, Img, GameId and URL are turned into strings by concatenation,
                            // so a missing value becomes "null"; Prize and Round are cast to
                            // Integer, and Total and Time are read with getInt and getLong.
                            FFModel model = new FFModel(color, "" + object.get("Name"), (Integer) object.get("Prize"), (Integer) object.get("Round"), "" + object.get("Img"), "" + object.get("GameId"), "" + object.get("URL"), object.getInt("Total"), object.getLong("Time"));
                            modelArray[indexOf] = model;
                        }
                        FFAdapter adapter = new FFAdapter(models);
                        tournaments.setHasFixedSize(true);
                        // The application context is used for the layout manager; the adapter is
                        // attached only after every model is built.
                        tournaments.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                        tournaments.setAdapter(adapter);
                        progresswindow.setVisibility(View.GONE);
                    }
                } else {
                    // Reports with the stored "objectid" or the Android ID as id and "tournament"
                    // as tag, then closes the screen before showing a short toast.
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)),"tournament", e.getMessage() + "");
                    finish();
                    Toast.makeText(Tournament_List.this, "Something went wrong!", 0).show();
                }
            }
        });
    }

    /**
     * Holds one tournament's display and launch data; Url is the image address, while gamelink
     * holds the record's URL field, which is passed to Tournaments_Start as "url".
     */
    class FFModel {
        int color;
        String gameid;
        String gamelink;
        String name;
        int prize;
        int round;
        int total;
        String Url;
        long time;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGameid() {
            return gameid;
        }

        public void setGameid(String gameid) {
            this.gameid = gameid;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public String getGamelink() {
            return gamelink;
        }

        public void setGamelink(String gamelink) {
            this.gamelink = gamelink;
        }

        public int getRound() {
            return round;
        }

        public void setRound(int round) {
            this.round = round;
        }

        public int getPrize() {
            return prize;
        }

        public void setPrize(int prize) {
            this.prize = prize;
        }

        /**
         * Argument order is color, name, prize, round, image address, game id, game link, total,
         * time, and it must match the call in onCreate.
         */
        public FFModel(int color2, String name2, int prize2, int round2, String url, String gameid2, String gamelink2, int total, long time) {
            color = color2;
            name = name2;
            prize = prize2;
            round = round2;
            Url = url;
            gameid = gameid2;
            gamelink = gamelink2;
            this.total = total;
            this.time = time;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color2) {
            color = color2;
        }
    }
}
