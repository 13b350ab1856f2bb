/*
 * Shows one search result passed in as a serialized response, or a no-record message when the
 * response is null. The tag count decides the layout. When every counted tag is already in the
 * response, the names open directly and no interstitial is shown. Otherwise the names sit behind
 * the purchase screen or a rewarded video, chosen by the reward info. A return from the rewarded
 * video, or any return while subscribed, calls the search listener so the number is searched
 * again.
 */
package com.ixvitor.numberfinderapp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.activities.AdContainerActivity;
import com.ixvitor.numberfinderapp.activities.OtherNamesActivity;
import com.ixvitor.numberfinderapp.activities.PurchaseActivity;
import com.ixvitor.numberfinderapp.adapters.SearchListener;
import com.ixvitor.numberfinderapp.helpers.SearchLoggerHelper;
import com.ixvitor.numberfinderapp.helpers.SubscriptionEngine;
import com.ixvitor.numberfinderapp.models.RewardInfo;
import com.ixvitor.numberfinderapp.models.RewardResult;
import com.ixvitor.numberfinderapp.models.UserTag;
import com.ixvitor.numberfinderapp.network.response.SearchResponse;
import com.ixvitor.numberfinderapp.utils.InterstitialAdEngine;
import com.ixvitor.numberfinderapp.widgets.AdmobNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment {
    TextView nameView;
    TextView numberView;
    TextView countryView;
    LinearLayout moreResultsLayout;
    RelativeLayout rewardedResultLayout;
    TextView showResultText;
    TextView rewardedShowResultText;
    TextView accountStateText;
    TextView descriptionView;
    TextView premiumSuggestion;
    TextView noResultText;
    LinearLayout resultFrame;
    AdmobNativeAdView adView;
    CardView adContainer;

    private SearchResponse response;
    /**
     * Set directly by newInstance, not through the arguments, so it is null after the system
     * recreates the fragment with the empty constructor.
     */
    SearchListener searchListener;

    /**
     * Request code for the purchase screen; onActivityResult handles every code other than
     * rewardRequestCode in the same branch.
     */
    final int resultsRequestCode = 1000;

    public SearchResultFragment() {}

    /**
     * Request code for the rewarded-ad screen; an OK return triggers a search that carries the
     * reward.
     */
    final int rewardRequestCode = 46;

    /**
     * The response travels in the arguments under "phoneModel", while the listener is only kept in
     * a field.
     */
    public static SearchResultFragment newInstance(SearchResponse model, SearchListener listener) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("phoneModel", model);
        fragment.setArguments(bundle);

        fragment.searchListener = listener;

        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            response = (SearchResponse) getArguments().getSerializable("phoneModel");
        }

        // A complete tag list, meaning tagCount above zero and equal to tags.size(), skips the
        // interstitial, while a null response or a partial list shows one. For example, tagCount 3
        // with 3 tags shows no ad, and tagCount 3 with 1 tag shows one.
        boolean shouldLoadAd = true;
        if (response != null) {
            if ((response.tagCount > 0 && response.tagCount == response.tags.size())) {
                shouldLoadAd = false;
            }
        }

        if (shouldLoadAd) {
            InterstitialAdEngine.getInstance(getContext()).showAd(true, getNFActivity());
        }
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);

        nameView = (TextView) view.findViewById(R.id.name);
        numberView = (TextView) view.findViewById(R.id.number);
        countryView = (TextView) view.findViewById(R.id.country);
        moreResultsLayout = (LinearLayout) view.findViewById(R.id.llMoreResult);
        rewardedResultLayout = (RelativeLayout) view.findViewById(R.id.llMoreRewardedResult);
        showResultText = (TextView) view.findViewById(R.id.showResultText);
        rewardedShowResultText = (TextView) view.findViewById(R.id.rewardedVideoShowResultText);
        accountStateText = (TextView) view.findViewById(R.id.accountStateText);
        descriptionView = (TextView) view.findViewById(R.id.description);
        premiumSuggestion = (TextView) view.findViewById(R.id.premiumSuggestion);
        noResultText = (TextView) view.findViewById(R.id.noResultText);
        resultFrame = (LinearLayout) view.findViewById(R.id.resultFrame);
        adView = (AdmobNativeAdView) view.findViewById(R.id.adView_fSearchResult);
        adContainer = (CardView) view.findViewById(R.id.cvAdContainer_fSearchResult);

        setupClickListeners();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        populateViews();

        // The native ad container becomes visible only once its ad has loaded; with ads disabled
        // it is removed from the layout.
        boolean adEnabled = InterstitialAdEngine.getInstance(getActivity()).isAdEnabled();
        if (adEnabled) {
            adView.setAdLoadListener(() -> adContainer.setVisibility(View.VISIBLE));
            adView.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A full tag list shows the direct results button and hides the upsell texts. Otherwise the
     * reward info chooses between the purchase-gated button and the rewarded one, and the upsell
     * texts show only to non-subscribers. An exception is printed and stops the remaining view
     * updates.
     */
    private void populateViews() {
        boolean isSubscribed = false;
        try {
            isSubscribed = SubscriptionEngine.getInstance().isPro();
            if (response != null) {
                noResultText.setVisibility(View.GONE);
                resultFrame.setVisibility(View.VISIBLE);

                nameView.setText(response.name);
                numberView.setText(response.phoneNumber);

                if (response.tagCount > 0 && response.tagCount == response.tags.size()) {
                    moreResultsLayout.setVisibility(View.VISIBLE);
                    rewardedResultLayout.setVisibility(View.GONE);
                    accountStateText.setVisibility(View.GONE);
                    premiumSuggestion.setVisibility(View.GONE);
                } else {
                    if (response.rewardInfo == null) {
                        //has no reward
                        moreResultsLayout.setVisibility(View.VISIBLE);
                        rewardedResultLayout.setVisibility(View.GONE);
                    } else {
                        moreResultsLayout.setVisibility(View.GONE);
                        rewardedResultLayout.setVisibility(View.VISIBLE);
                    }

                    if (isSubscribed) {
                        accountStateText.setVisibility(View.GONE);
                        premiumSuggestion.setVisibility(View.GONE);
                    } else {
                        accountStateText.setVisibility(View.VISIBLE);
                        premiumSuggestion.setVisibility(View.VISIBLE);
                    }
                }
                showTagCountSubtitle();
            } else {
                noResultText.setVisibility(View.VISIBLE);
                resultFrame.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupClickListeners() {

        // Subscribers open the names whenever a response exists; others only when the list is
        // complete, otherwise the purchase screen opens with the number.
        moreResultsLayout.setOnClickListener(view -> {
            boolean subscribedUser = SubscriptionEngine.getInstance().isPro();
            if (subscribedUser) {
                if (response != null) {
                    openOtherNames(response.tags);
                }
            } else {
                if (response != null && (response.tagCount > 0 && response.tagCount == response.tags.size())) {
                    openOtherNames(response.tags);
                } else {
                    Intent intent = new Intent(getActivity(), PurchaseActivity.class);
                    intent.putExtra(PurchaseActivity.EXTRAS_KEY_SOURCE, "search_result");
                    if (response != null) {
                        intent.putExtra(PurchaseActivity.EXTRAS_KEY_NUMBER, response.phoneNumber);
                    }

                    startActivityForResult(intent, resultsRequestCode);
                }
            }
        });

        rewardedResultLayout.setOnClickListener(view -> {
            // The reward info goes to the ad screen with activate.request set to false; its
            // RewardResult comes back through onActivityResult.
            RewardInfo info = response.rewardInfo;
            Intent i = new Intent(getNFActivity(), AdContainerActivity.class);
            i.putExtra("reward.info", info);
            i.putExtra("activate.request", false);
            startActivityForResult(i, rewardRequestCode);
        });
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A completed reward reruns the search with the result's provider and its key as the
        // transaction, without country parsing.
        if (requestCode == rewardRequestCode && resultCode == Activity.RESULT_OK) {
            RewardResult result = (RewardResult) data.getSerializableExtra("result");

            if (searchListener != null) {
                searchListener.onSearch(response.phoneNumber, SearchLoggerHelper.SEARCH_RESULT, result.provider, result.key, false);
            }
        } else {
            // Any other return, including from the purchase screen, reruns the search with no
            // reward data if the user is now subscribed.
            boolean isSubscribed = SubscriptionEngine.getInstance().isPro();
            if(isSubscribed){
                searchListener.onSearch(response.phoneNumber, SearchLoggerHelper.SEARCH_RESULT, null,null, false);
            }
        }
    }

    /**
     * Appends the count after the localized subtitle and bolds only that part. For example, a
     * subtitle "Names:" with tagCount 4 gives "Names: 4", with " 4" in bold.
     */
    private void showTagCountSubtitle() {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String subtitle = getLocalString("search_result_subtitle");

        builder.append(subtitle);
        int startIndex = builder.length();

        String count = " " + response.tagCount;
        builder.append(count);

        builder.setSpan(new StyleSpan(Typeface.BOLD), startIndex, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        descriptionView.setText(builder);
    }

    private void openOtherNames(List<UserTag> tags) {
        // Nothing opens when the fragment is detached or there are no tags.
        if(!isAdded() || getActivity() == null || tags == null || tags.size() == 0)
            return;

        Intent intent = new Intent(getActivity(), OtherNamesActivity.class);
        // Cast to ArrayList so the list can go in as a Serializable extra.
        intent.putExtra(OtherNamesActivity.EXTRAS_KEY_NAME_LIST, (ArrayList) tags);
        getActivity().startActivity(intent);
    }

    @Override
    protected void setTexts() {
        accountStateText.setText(getLocalString("search_result_button_subscribe_text"));
        premiumSuggestion.setText(getLocalString("search_result_join_text"));
        noResultText.setText(getLocalString("main_search_no_record_found_description"));
        // The count is formatted into the localized button and subtitle templates; with no
        // response or a zero count, both result buttons and the description are hidden.
        if (response != null && response.tagCount > 0) {

            String showResultString = String.format(getLocalString("search_result_button_show"), response.tagCount);
            showResultText.setText(showResultString);
            rewardedShowResultText.setText(showResultString);
            String resultDescription = String.format(getLocalString("search_result_subtitle"), response.tagCount);
            descriptionView.setText(resultDescription);
        } else {
            moreResultsLayout.setVisibility(View.GONE);
            rewardedResultLayout.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
        }
    }
}
