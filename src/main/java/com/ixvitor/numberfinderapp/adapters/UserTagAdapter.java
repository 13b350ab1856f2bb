/*
 * Binds each UserTag in the list to one row layout, filling the name and count labels through a
 * ViewHolder that looks up both views once. The list is read on every bind and item count request.
 */
package com.ixvitor.numberfinderapp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.models.UserTag;

import java.util.List;

/**
 * Adapter for the other names list: each row shows a tag's name and how many saved it so.
 */
public class UserTagAdapter extends RecyclerView.Adapter<UserTagAdapter.ViewHolder> {

    private List<UserTag> tags;

    public UserTagAdapter(List<UserTag> tags) {
        // Keeps the given list itself rather than a copy, so later changes to it show up after the
        // adapter is notified.
        this.tags = tags;
    }

    @Override
    public UserTagAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_tag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserTagAdapter.ViewHolder holder, int position) {
        final UserTag tag = tags.get(position);
        holder.name.setText(tag.name);
        // The count is turned into text with String.valueOf before it is set.
        holder.count.setText(String.valueOf(tag.count));
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor would throw here.
        return tags.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, count;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.lblName_userTagListItem);
            count = (TextView) itemView.findViewById(R.id.lblCount_userTagListItem);
        }
    }
}
