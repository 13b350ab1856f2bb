/*
 * Lists the app's languages, marks the one whose code matches selectedCode with a checkmark, and
 * makes a tapped language current. A tap updates selectedCode, saves it through
 * LocalizationManager, applies the locale to the view's Resources, redraws every row so the
 * checkmark moves, and then notifies the LanguageAdapterListener.
 */
package com.ixvitor.numberfinderapp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.helpers.LocalizationManager;
import com.ixvitor.numberfinderapp.models.LanguageInfo;
import com.ixvitor.numberfinderapp.utils.AppUISettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for language change page
 */

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    List<LanguageInfo> languages;
    LanguageAdapterListener listener;
    /**
     * Compared case-insensitively with each language code; a null or unmatched value leaves every
     * row without a checkmark.
     */
    String selectedCode;


    public LanguageAdapter(List<LanguageInfo> languages, String selectedCode, LanguageAdapterListener listener) {
        // A null list becomes empty so getItemCount can call size without a check.
        this.languages = languages == null ? new ArrayList<>() : languages;
        this.selectedCode = selectedCode;
        this.listener = listener;
    }

    @Override
    public LanguageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // inflate layout
        final View view = inflater.inflate(R.layout.list_item_language, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LanguageAdapter.ViewHolder holder, int position) {
        final LanguageInfo languageInfo = languages.get(position);
        holder.title.setText(languageInfo.name);

        if (languageInfo.code.equalsIgnoreCase(selectedCode)) {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.checkmark, 0);//android:drawableRight="@mipmap/checkmark"
        } else {
            // Needed because a recycled holder may still show the checkmark from the previously
            // selected row.
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        holder.title.setOnClickListener((v) -> {
            // Set before notifyDataSetChanged so the rebind shows the checkmark on the new row;
            // the language is saved even if setLocale throws.
            selectedCode = languageInfo.code;
            LocalizationManager.getInstance().saveLanguage(selectedCode);
            try {
                AppUISettings.setLocale(v.getResources(), languageInfo.code);
            }catch (Exception e){
                e.printStackTrace();
            }
            notifyDataSetChanged();

            // Called last, after the list has been redrawn.
            if (listener != null) listener.onLanguageChanged(languageInfo);

        });
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }

    }
}
