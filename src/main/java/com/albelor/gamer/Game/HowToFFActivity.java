/*
 * Shows a screen of numbered steps, each with text and a picture, telling the user how to find
 * their in-game nickname for the game named in the "gameName" intent extra. onCreate reads that
 * extra, titles the screen with it, wires a vertical RecyclerView to a HowToAdapter, then calls
 * loadTournaments to fill the list the adapter shares. The adapter turns each HowToModel into one
 * row, and the back icon closes the screen.
 */
package com.albelor.gamer.Game;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.albelor.gamer.R;

import java.util.ArrayList;
import java.util.List;

public class HowToFFActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    HowToAdapter adapter;

    TextView title;

    /**
     * The adapter keeps this same list object, not a copy, so whatever loadTournaments adds here
     * becomes the adapter's rows.
     */
    List<HowToModel> list = new ArrayList<>();

    ImageView back;

    SharedPreferences.Editor editor;
    SharedPreferences savep;

    String nickname, gameName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_ffactivity);

        savep = getSharedPreferences("WF", Context.MODE_PRIVATE);
        editor = savep.edit();

        gameName = getIntent().getStringExtra("gameName");

        recyclerView = findViewById(R.id.recyclerView);
        title = findViewById(R.id.textView122);
        title.setText(gameName+" Nickname");
        back = findViewById(R.id.back);

        // Create an instance of the HowToAdapter and set it as the adapter for the RecyclerView
        adapter = new HowToAdapter(HowToFFActivity.this, list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        recyclerView.setAdapter(adapter);
        // The list is filled after setAdapter but still inside onCreate, before the first layout
        // pass, so the adapter's first getItemCount already sees the steps without a notify call.
        loadTournaments();

        back.setOnClickListener(view -> finish());
    }

    // Fills the list with the nickname steps for the selected game
    private void loadTournaments() {
        // Clearing first means a second call rebuilds the steps instead of appending duplicates.
        list.clear();
        // gameName must be non-null, since a switch on a null String throws NullPointerException;
        // any name other than these two cases leaves the list empty and the screen shows only the
        // title.
        switch (gameName) {
            case "FreeFire":
                list.add(new HowToModel("Step 1","Open FreeFire Game. Tap on your profile icon", R.raw.freefire_01));
                list.add(new HowToModel("Step 2","Copy the username shown in your profile & paste it here. ", R.raw.freefire_02));
                break;
            case "BGMI":
                list.add(new HowToModel("Step 1","Click on you profile icon",R.raw.bgmi_03));
                list.add(new HowToModel("Step 2","Click on the three lines to see more details.",R.raw.bgmi_04));
                list.add(new HowToModel("Step 3","Click on the copy icon to copy the nickname and paste it here.",R.raw.bgmi_05));
                break;

        }
    }

    static class HowToAdapter extends RecyclerView.Adapter<HowToAdapter.ViewHolder> {

        Context context;
        /**
         * Holds the activity's list by reference, so getItemCount and onBindViewHolder read its
         * current contents.
         */
        List<HowToModel> list;

        public HowToAdapter(Context context, List<HowToModel> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false lets the row use the parent's layout
            // params while RecyclerView attaches the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_howto, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            HowToModel item = list.get(position);
            holder.step.setText(item.getStep());
            holder.desc.setText(item.getDesc());
            // getImage returns a resource id, for example R.raw.bgmi_04 for the second BGMI step,
            // and the image view loads that resource directly.
            holder.image.setImageResource(item.getImage());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Looks up the three row views once per inflated row, so each rebind only sets their
         * contents.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView step;
            public TextView desc;
            public ShapeableImageView image;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                step = itemView.findViewById(R.id.li_howto_step);
                desc = itemView.findViewById(R.id.li_howto_desc);
                image = itemView.findViewById(R.id.li_howto_image);
            }
        }
    }

    /**
     * One instruction step: its label such as "Step 2", its description text, and the resource id
     * of the picture shown beside it.
     */
    static class HowToModel {

        String step;

        String desc;

        int image;

        public HowToModel(String step, String desc, int image) {
            this.step = step;
            this.desc = desc;
            this.image = image;
        }

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getImage() {
            return image;
        }

        public void setImage(int image) {
            this.image = image;
        }
    }
}
