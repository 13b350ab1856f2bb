/*
 * Scrolling purchase screen offering up to two subscription packages and a watch-an-ad option. The
 * constructor inflates the layout, finds its views and routes the three buttons to an
 * IPurchaseRequestListener. load fills titles and descriptions from a SubscriptionInfoResponse and
 * hides whatever has no data; setTexts sets the localized header. The click handlers call the
 * listener directly, so it must be set before any button can be tapped.
 */
package com.ixvitor.numberfinderapp.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.helpers.LocalizationManager;
import com.ixvitor.numberfinderapp.interfaces.IPurchaseRequestListener;
import com.ixvitor.numberfinderapp.models.SubscriptionPackage;
import com.ixvitor.numberfinderapp.network.response.SubscriptionInfoResponse;

import java.util.List;

public class PurchaseRewardView extends ScrollView {

    IPurchaseRequestListener purchaseListener;
    TextView slugView;
    TextView bottomDescriptionView;
    TextView trialTitleView, trialSubtitleView;
    TextView premiumTitleView, premiumSubtitleView;
    TextView adTitleView, adSubtitleView;
    View trialButton, premiumButton, adButton;

    public PurchaseRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_activity_purchase_reward, this);

        slugView = (TextView) findViewById(R.id.lblSlug_aReward);
        bottomDescriptionView = (TextView) findViewById(R.id.tv_reward_bottom_description);

        trialTitleView = (TextView) findViewById(R.id.tv_reward_trial_title);
        trialSubtitleView = (TextView) findViewById(R.id.tv_reward_trial_subtitle);
        premiumTitleView= (TextView) findViewById(R.id.tv_reward_premium_title);
        premiumSubtitleView = (TextView) findViewById(R.id.tv_reward_premium_subtitle);
        adTitleView = (TextView) findViewById(R.id.tv_reward_ad_title);
        adSubtitleView = (TextView) findViewById(R.id.tv_reward_ad_subtitle);
        trialButton = findViewById(R.id.btn_reward_trial);
        premiumButton = findViewById(R.id.btn_reward_premium);
        adButton = findViewById(R.id.btn_reward_ad);

        // Passes this view to the listener along with the request.
        trialButton.setOnClickListener(view -> {
            purchaseListener.purchaseTrial(PurchaseRewardView.this);

        });

        premiumButton.setOnClickListener(view -> {
            purchaseListener.purchasePremium(PurchaseRewardView.this);
        });

        adButton.setOnClickListener(view -> purchaseListener.showRewardedVideo());
    }

    /**
     * Package 0 fills the trial slot and package 1 the premium slot; any further packages are
     * ignored. An empty description hides its subtitle rather than leaving a blank line.
     */
    public void load(SubscriptionInfoResponse infoResponse) {
        List<SubscriptionPackage> packageList = infoResponse.packages;
        bottomDescriptionView.setText(infoResponse.bottomText);
        // Package 0 is read before any size check, so the list must hold at least one package.
        trialTitleView.setText(packageList.get(0).title);
        if(!TextUtils.isEmpty(packageList.get(0).description)) {
            trialSubtitleView.setText(packageList.get(0).description);
        } else {
            trialSubtitleView.setVisibility(GONE);
        }

        if(packageList.size() > 1) {
            premiumTitleView.setText(packageList.get(1).title);
            if(!TextUtils.isEmpty(packageList.get(1).description)) {
                premiumSubtitleView.setText(packageList.get(1).description);
            } else {
                premiumSubtitleView.setVisibility(GONE);
            }
        }

        // Button visibility follows the package count. Example: one package shows the trial button
        // only; two or more show both the trial and premium buttons.
        trialButton.setVisibility(packageList != null && packageList.size() > 0 ? VISIBLE : GONE);
        premiumButton.setVisibility(packageList != null && packageList.size() > 1 ? VISIBLE : GONE);

        // rewardInfo must be present; its title and description fill the ad option.
        adTitleView.setText(infoResponse.rewardInfo.title);
        if(!TextUtils.isEmpty(infoResponse.rewardInfo.description)) {
            adSubtitleView.setText(infoResponse.rewardInfo.description);
        } else {
            adSubtitleView.setVisibility(GONE);
        }
    }

    public void setPurchaseRequestListener(IPurchaseRequestListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    public void setTexts() {
        // The header comes from a localized key, not from the server response.
        slugView.setText(getLocalizedString("premium_description_reward"));
    }

    String getLocalizedString(String key) {
        return LocalizationManager.getInstance().getString(key);
    }
}
