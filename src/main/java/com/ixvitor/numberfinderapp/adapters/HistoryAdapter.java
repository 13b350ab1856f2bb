/*
 * Shows past search results mixed with native ad rows in one list. Each SearchResponse in
 * responses chooses its row kind through its isAd flag. getItemViewType maps that flag to
 * viewTypeAd or viewTypeHistory, onCreateViewHolder inflates the matching layout into an
 * AdViewHolder or a HistoryItemViewHolder, and onBindViewHolder tells the two apart again by
 * holder class. History rows show the name, the number, and a date and day formatted by the shared
 * StringUtils, and a tap reruns that number's search through the SearchListener.
 */
package com.ixvitor.numberfinderapp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.helpers.SearchLoggerHelper;
import com.ixvitor.numberfinderapp.network.response.SearchResponse;
import com.ixvitor.numberfinderapp.utils.StringUtils;
import com.ixvitor.numberfinderapp.widgets.AdmobNativeAdView;

import java.util.List;

/**
 * Adapter for history recycler view
 */

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.BaseHistoryViewHolder> {

    /**
     * Arbitrary distinct ids, only compared with each other and with the view type RecyclerView
     * passes back.
     */
    final int viewTypeAd = 1;
    final int viewTypeHistory = 2;
    /**
     * Used on every history bind, so it must be non-null when such a row appears.
     */
    StringUtils stringUtils;
    List<SearchResponse> responses;
    SearchListener listener;

    public HistoryAdapter(final List<SearchResponse> responses,
                          final StringUtils stringUtils,
                          final SearchListener listener) {
        this.responses = responses;
        this.stringUtils = stringUtils;
        this.listener = listener;
    }

    @Override
    public BaseHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseHistoryViewHolder holder;

        // Any view type other than viewTypeAd produces a history row.
        if (viewType == viewTypeAd) { // Search Result Ad
            final View adView = inflater.inflate(R.layout.list_item_history_ad, parent, false);
            holder = new AdViewHolder(adView);
        } else { // Search Result
            final View historyView = inflater.inflate(R.layout.list_item_history, parent, false);
            holder = new HistoryItemViewHolder(historyView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHistoryViewHolder holder, int position) {
        // Dispatching on holder class matches the view type because each holder class is created
        // for exactly one view type.
        if (holder instanceof HistoryItemViewHolder) {
            final SearchResponse response = responses.get(position);
            final HistoryItemViewHolder historyItemViewHolder = (HistoryItemViewHolder) holder;

            historyItemViewHolder.date.setText(stringUtils.formatDate(response.lastActivityDate));
            historyItemViewHolder.name.setText(response.name);
            historyItemViewHolder.number.setText(response.phoneNumber);
            historyItemViewHolder.day.setText(stringUtils.getDay(response.lastActivityDate));
            historyItemViewHolder.frame.setOnClickListener((v) -> {
                if (listener != null) {
                    // Reruns the search tagged "search_from_history", with parseForCountry true and
                    // no ad provider or transaction.
                    listener.onSearch(response.phoneNumber, SearchLoggerHelper.SEARCH_HISTORY, null, null, true);
                }
            });

        } else {
            // Ad rows ignore their SearchResponse; loadAd runs on every bind, including when a
            // recycled holder is reused.
            final AdViewHolder adViewHolder = (AdViewHolder) holder;
            adViewHolder.adView.loadAd();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, responses [history, ad, history] give types 2, 1, 2.
        return responses.get(position).isAd ? viewTypeAd : viewTypeHistory;
    }

    @Override
    public int getItemCount() {
        if (responses == null) return 0;
        return responses.size();
    }

    /**
     * Common base so the adapter's single type parameter covers both row kinds; static, so holders
     * keep no adapter reference.
     */
    abstract static class BaseHistoryViewHolder extends RecyclerView.ViewHolder {
        public BaseHistoryViewHolder(View itemView) {
            super(itemView);
        }
    }


    static class HistoryItemViewHolder extends BaseHistoryViewHolder {
        public TextView name, number, date, day;
        public LinearLayout frame;
        /**
         * Looked up but never set by onBindViewHolder.
         */
        public ImageView picture;


        public HistoryItemViewHolder(View itemView) {
            super(itemView);

            frame = (LinearLayout) itemView.findViewById(R.id.frame);
            name = (TextView) itemView.findViewById(R.id.name);
            number = (TextView) itemView.findViewById(R.id.number);
            date = (TextView) itemView.findViewById(R.id.date);
            day = (TextView) itemView.findViewById(R.id.day);
            picture = (ImageView) itemView.findViewById(R.id.picture);
        }

    }

    static class AdViewHolder extends BaseHistoryViewHolder {
        public AdmobNativeAdView adView;

        public AdViewHolder(View itemView) {
            super(itemView);

            // The ad layout must contain a view with this id, or adView is null when loadAd is
            // called.
            adView = itemView.findViewById(R.id.adView_adHistoryListItem);
        }

    }
}
