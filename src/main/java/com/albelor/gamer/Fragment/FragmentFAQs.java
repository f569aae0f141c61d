/*
 * Shows a fixed list of four invite FAQs, each tapped to show or hide its answer. onCreateView
 * sets up the RecyclerView with an adapter over modelList, then fetchHistory fills that list from
 * string resources and notifies the adapter. Adapter and fragment share one list, so changes to
 * modelList appear after a notify call. Whether an answer is open is kept only in the answer
 * view's visibility.
 */
package com.albelor.gamer.Fragment;

import android.content.Context;
import android.os.Bundle;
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

import com.albelor.gamer.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentFAQs extends Fragment {
    RecyclerView recyclerView;
    FAQAdapter adapter;
    /**
     * Shared with the adapter; the fragment fills it and the adapter reads it.
     */
    List<FAQModel> modelList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_f_a_qs, container, false);
        recyclerView = v.findViewById(R.id.recyclerView);
        adapter = new FAQAdapter(modelList, getContext());
        // Rows are only filled and toggled, never added or removed while shown, so the list's own
        // size stays fixed.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The field outlives the view, so clearing it keeps a rebuilt view from showing each FAQ
        // twice.
        modelList.clear();
        fetchHistory();
        return v;
    }

    /**
     * Adds the four FAQs, each a fixed title with its answer from string resources, then redraws
     * the list.
     */
    private void fetchHistory() {
        modelList.add(new FAQModel("How claim Refer Coins & Tickets", getString(R.string.invite_faq_1)));
        modelList.add(new FAQModel("How to claim refer coins", getString(R.string.invite_faq_2)));
        modelList.add(new FAQModel("My friend got error while applying code", getString(R.string.invite_faq_3)));
        modelList.add(new FAQModel("Why my claim request rejected?", getString(R.string.invite_faq_4)));
        adapter.notifyDataSetChanged();
    }

    /**
     * Holds one FAQ's title and answer text.
     */
    class FAQModel {
        String title, description;

        public FAQModel(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    /**
     * Binds FAQModel items to list_item_faq rows and handles the open and close taps.
     */
    class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ViewHolder> {

        List<FAQModel> modelList;
        Context context;

        public FAQAdapter(List<FAQModel> modelList, Context context) {
            this.modelList = modelList;
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_faq, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            FAQModel model = modelList.get(position);
            holder.title.setText(model.getTitle());
            holder.desc.setText(model.getDescription());
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An open answer is hidden and the arrow reset to 0 degrees; a hidden one is
                    // shown and the arrow turned 90 degrees.
                    if (holder.desc.getVisibility() == View.VISIBLE) {
                        holder.desc.setVisibility(View.GONE);
                        holder.icon.setRotation(0);
                    } else {
                        holder.desc.setVisibility(View.VISIBLE);
                        holder.icon.setRotation(90);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Four after fetchHistory, since nothing else adds to the list.
            return modelList.size();
        }

        /**
         * Caches the title, answer, arrow and clickable row views of one item.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, desc;
            public ImageView icon;
            public View layout;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.li_faq_title);
                desc = itemView.findViewById(R.id.li_faq_description);
                icon = itemView.findViewById(R.id.li_faq_arrow);
                layout = itemView.findViewById(R.id.li_faq_layout);
            }
        }
    }
}
