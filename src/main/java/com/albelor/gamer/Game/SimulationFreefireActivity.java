package com.albelor.gamer.Game;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.gamer.databinding.ListItemFreefireRoomBinding;

/**
 * A joined Free Fire match's custom room: the BGMI room screen with Free Fire's slot list (one row per
 * slot, the user's name in their own). Extras: roomid, pass, slot, map, name.
 */
public class SimulationFreefireActivity extends SimulationBGMIActivity {
    static final int SLOTS = 48;

    @Override
    String slotName() {
        return "Slot";
    }

    @Override
    RecyclerView.Adapter<RecyclerView.ViewHolder> rows(int slot, String name) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ListItemFreefireRoomBinding row = ListItemFreefireRoomBinding.inflate(getLayoutInflater(), parent, false);
                row.getRoot().setTag(row);
                return new RecyclerView.ViewHolder(row.getRoot()) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ListItemFreefireRoomBinding row = (ListItemFreefireRoomBinding) holder.itemView.getTag();
                row.liRoomSlot.setText(String.valueOf(position + 1));
                row.liRoomName.setText(position + 1 == slot ? name : "-");
            }

            @Override
            public int getItemCount() {
                return SLOTS;
            }
        };
    }
}
