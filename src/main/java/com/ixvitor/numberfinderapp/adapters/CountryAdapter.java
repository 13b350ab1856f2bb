/*
 * Lists CountryModel entries as "title (phoneCode)" rows and reports the country of a tapped row
 * to an OnItemSelectListener. Both the list and the listener can be given at construction or
 * replaced later through setmDataset and setListener. The listener is read only at tap time, so a
 * new one also takes effect on rows bound before it was set.
 */
package com.ixvitor.numberfinderapp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.models.CountryModel;

import java.util.List;

/**
 * Adapter for country recycler view
 */

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {

    private List<CountryModel> countries;
    private OnItemSelectListener listener;

    /**
     * Only swaps the reference; the caller must notify the RecyclerView for rows to redraw.
     */
    public void setmDataset(List<CountryModel> mDataset) {
        this.countries = mDataset;
    }

    /**
     * With no listener, taps do nothing until setListener is called.
     */
    public CountryAdapter(List<CountryModel> myDataset) {
        this.countries = myDataset;
    }

    public CountryAdapter(List<CountryModel> myDataset, OnItemSelectListener listener) {
        this.countries = myDataset;
        this.listener = listener;
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onSelect(CountryModel countryModel);
    }

    @Override
    public CountryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // inflate layout
        final View view = inflater.inflate(R.layout.list_item_country, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CountryAdapter.ViewHolder holder, int position) {
        // Outside the try, so an invalid position throws rather than being logged.
        final CountryModel country = countries.get(position);

        try {
            // For example, title "France" and phoneCode "33" give the text "France (33)".
            holder.title.setText(country.title + " (" + country.phoneCode + ")");
            holder.frame.setOnClickListener((v) -> {
                if (listener != null) listener.onSelect(country);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (countries != null) {
            return countries.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout frame;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            frame = (LinearLayout) itemView.findViewById(R.id.frame);
        }

    }
}
