package com.albelor.gamer.Game;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.gamer.databinding.ActivitySimulationBgmiBinding;
import com.albelor.gamer.databinding.ListItemBgmiRoomBinding;

/**
 * A joined BGMI match's custom room as the game shows it: room id and password (tap to copy), the
 * user's team slot and in-game name, and the room's teams with the user's own. Extras: roomid, pass,
 * slot, map, name.
 */
public class SimulationBGMIActivity extends AppCompatActivity {
    static final int TEAMS = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySimulationBgmiBinding binding = ActivitySimulationBgmiBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String roomId = getIntent().getStringExtra("roomid");
        String pass = getIntent().getStringExtra("pass");
        int slot = getIntent().getIntExtra("slot", 0);
        String name = getIntent().getStringExtra("name");
        binding.simBgmiRoomId.setText(roomId);
        binding.simBgmiRoomPass.setText(pass);
        binding.simBgmiTeamId.setText(slotName() + " " + slot);
        binding.simUsername.setText(name);
        binding.textView58.setText(getIntent().getStringExtra("map"));
        binding.roomCopyIcon.setOnClickListener(v -> copy("Room ID", roomId));
        binding.passCopyIcon.setOnClickListener(v -> copy("Password", pass));
        binding.simBgmiClose.setOnClickListener(v -> finish());
        binding.simBgmiStart.setOnClickListener(v -> copy("Room ID and password", roomId + " " + pass));

        binding.textView60.setText(slotName() + "s");
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(rows(slot, name));
    }

    String slotName() {
        return "Team";
    }

    /** The room's teams, the user's own with their name. */
    RecyclerView.Adapter<RecyclerView.ViewHolder> rows(int slot, String name) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ListItemBgmiRoomBinding row = ListItemBgmiRoomBinding.inflate(getLayoutInflater(), parent, false);
                row.getRoot().setTag(row);
                return new RecyclerView.ViewHolder(row.getRoot()) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ListItemBgmiRoomBinding row = (ListItemBgmiRoomBinding) holder.itemView.getTag();
                int team = position + 1;
                row.liBgmiTeamId.setText("Team " + team);
                row.liBgmiUname.setText(team == slot ? name : "-");
                row.liBgmiUname2.setText(team == slot ? "You" : "");
            }

            @Override
            public int getItemCount() {
                return TEAMS;
            }
        };
    }

    void copy(String what, String text) {
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(what, text));
        Toast.makeText(this, what + " copied", Toast.LENGTH_SHORT).show();
    }
}
