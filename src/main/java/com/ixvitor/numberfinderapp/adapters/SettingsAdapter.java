/*
 * Builds the settings list from parallel sequences matched by position: titles from the caller,
 * icons from the settings_icon resource array, and a fixed array of five Intents created in the
 * constructor. Binding row i shows titles[i] with icon i, and tapping the row hands intents[i] to
 * the SettingsAdapterListener, which decides how to start it. The row count comes from titles
 * alone, so titles, icons and intents must stay in the same order.
 */
package com.ixvitor.numberfinderapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.activities.LanguageActivity;
import com.ixvitor.numberfinderapp.activities.MessageActivity;
import com.ixvitor.numberfinderapp.activities.WebActivity;

/**
 * Adapter for settings page
 */

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder> {

    String[] titles;
    TypedArray icons;
    SettingsAdapterListener listener;
    /**
     * Order: language, message, about, terms, privacy; row i opens intents[i].
     */
    Intent[] intents;

    public SettingsAdapter(final Context context,
                           final String[] titles,
                           final SettingsAdapterListener listener) {
        this.titles = titles;

        // Obtained once here and read on each bind.
        this.icons = context.getResources().obtainTypedArray(R.array.settings_icon);
        this.listener = listener;

        intents = new Intent[]{
                new Intent(context, LanguageActivity.class),
                new Intent(context, MessageActivity.class),
                WebActivity.getStarter("about_title", WebActivity.ABOUT, context),
                WebActivity.getStarter("terms_title", WebActivity.TERMS_AND_CONDITIONS, context),
                WebActivity.getStarter("privacy_title", WebActivity.PRIVACY, context),
        };
    }

    @NonNull
    @Override
    public SettingsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        final View itemView = inflater.inflate(R.layout.list_item_settings, viewGroup, false);

        return new SettingsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsViewHolder settingsViewHolder, int i) {
        settingsViewHolder.title.setText(titles[i]);
        settingsViewHolder.icon.setImageDrawable(icons.getDrawable(i));

        settingsViewHolder.itemView.setOnClickListener((v) -> {
            // i is the position at bind time, captured by the lambda for this row.
            if (listener != null) listener.onItemSelected(intents[i]);
        });
    }

    @Override
    public int getItemCount() {
        // Only titles sets the count, so the icons and intents arrays are indexed up to
        // titles.length - 1.
        return titles.length;
    }

    class SettingsViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;

        public SettingsViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.lblItem_settingsListItem);
            icon = itemView.findViewById(R.id.ivItem_settingsListItem);

        }
    }

}
