/*
 * Shows the cached search history in SearchResponse's natural order, with ad placeholders mixed in
 * when the interstitial engine reports ads as enabled. refreshList rebuilds the list and a new
 * HistoryAdapter on each call. It runs when the view is created and again after the user confirms
 * clearing the history.
 */
package com.ixvitor.numberfinderapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.adapters.HistoryAdapter;
import com.ixvitor.numberfinderapp.adapters.SearchListener;
import com.ixvitor.numberfinderapp.helpers.CachedDataHelper;
import com.ixvitor.numberfinderapp.helpers.DialogHelper;
import com.ixvitor.numberfinderapp.helpers.LocalizationStorageHelper;
import com.ixvitor.numberfinderapp.network.response.SearchResponse;
import com.ixvitor.numberfinderapp.utils.InterstitialAdEngine;
import com.ixvitor.numberfinderapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryFragment extends BaseFragment {

    private RecyclerView historyList;

    private TextView emptyText;

    private TextView titleView;
    private HistoryAdapter adapter;

    private LinearLayout resultFrame;
    private Button clearAllButton;

    /**
     * Passed to each HistoryAdapter; it is set only by newInstance, not stored in the arguments.
     */
    private SearchListener searchListener;

    public static HistoryFragment newInstance(final SearchListener searchListener) {

        Bundle arguments = new Bundle();

        HistoryFragment fragment = new HistoryFragment();
        fragment.searchListener = searchListener;
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_history, container, false);

        historyList = (RecyclerView) view.findViewById(R.id.list);
        emptyText = (TextView) view.findViewById(R.id.emptyListText);
        resultFrame = (LinearLayout) view.findViewById(R.id.resultFrame);
        clearAllButton = (Button) view.findViewById(R.id.clearAll);
        titleView = (TextView) view.findViewById(R.id.queryTitle);

        clearAllButton.setOnClickListener((v) -> {
            // The warning dialog needs an activity, so taps while detached do nothing.
            if (getActivity() == null) return;

            // Confirming clears the cached history and redraws the list; cancelling does nothing.
            DialogHelper.showWarningDialog(getActivity(), getLocalString("main_search_button_clear_history") + "", (v2) -> {
                CachedDataHelper.clearHistory();
                refreshList();
            }, (View v3) -> {});

        });

        historyList.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    public void evaluateViews() {
        refreshList();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The list is built once the views exist; labels come later from setTexts in onResume.
        super.onViewCreated(view, savedInstanceState);

        evaluateViews();
    }

    private synchronized void refreshList() {
        // The map values are copied into a new list, so sorting and ad insertion change only this
        // list.
        List<SearchResponse> searchResponses = new ArrayList<>(CachedDataHelper.getHistory().values());
        Collections.sort(searchResponses);
        // With ads enabled, an empty history becomes a single ad item, so the result frame is
        // shown instead of the empty text.
        if (InterstitialAdEngine.getInstance(getActivity()).isAdEnabled()) {
            searchResponses = insertAds(searchResponses);
        }

        if (searchResponses != null && searchResponses.size() > 0) {
            emptyText.setVisibility(View.GONE);
            resultFrame.setVisibility(View.VISIBLE);
            // A new adapter is built on every refresh, using StringUtils for the stored language.
            adapter = new HistoryAdapter(searchResponses, new StringUtils(new LocalizationStorageHelper(getActivity()).getLanguage()), searchListener);
            historyList.setAdapter(adapter);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            resultFrame.setVisibility(View.GONE);
            historyList.setAdapter(null);
        }
    }

    /**
     * The same ad SearchResponse instance fills every ad slot in the list.
     */
    private List<SearchResponse> insertAds(List<SearchResponse> searchResponses) {
        if(searchResponses == null || searchResponses.size() == 0) {
            List<SearchResponse> adSearchReponse = new ArrayList<>();
            SearchResponse response = new SearchResponse();
            response.isAd = true;
            adSearchReponse.add(response);
            return adSearchReponse;
        }

        // Example with 10 entries: the ad goes in at 3, giving 11 items; 11 >= 9 puts another at
        // 9, giving 12; 12 < 15 stops. With exactly 3 entries the ad lands at the end.
        if(searchResponses.size() >= 3) {
            SearchResponse response = new SearchResponse();
            response.isAd = true;
            searchResponses.add(3, response);

            int index = 9;
            while (searchResponses.size() >= index){
                searchResponses.add(index, response);
                index += 6;
            }

            return searchResponses;
        }
        // One or two entries get a single ad appended after them.
        SearchResponse response = new SearchResponse();
        response.isAd = true;
        searchResponses.add(response);
        return searchResponses;
    }


    @Override
    protected void setTexts() {
        titleView.setText(getLocalString("main_search_history_title"));
        emptyText.setText(getLocalString("main_search_history_empty_list"));
        clearAllButton.setText(getLocalString("main_search_button_clear_history"));

    }

}
