/*
 * Purchase screen with a trial option and a buy option that act as a two-way choice, plus one
 * action button that buys whichever option is selected. load fills both options from the server
 * response and then wires the clicks. The selection lives in the containers' selected state;
 * selectItem clears the other container before selecting the tapped one. setTexts picks the
 * wording for a deep-link or a store entry. No option is preselected or clickable until load runs.
 */
package com.ixvitor.numberfinderapp.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.helpers.LocalizationManager;
import com.ixvitor.numberfinderapp.interfaces.IPurchaseRequestListener;
import com.ixvitor.numberfinderapp.models.SubscriptionPackage;
import com.ixvitor.numberfinderapp.network.response.SubscriptionInfoResponse;

import java.util.List;

public class PurchaseView extends RelativeLayout {

    IPurchaseRequestListener purchaseListener;
    TextView slugView, trialTitleView, trialInfoView, buyTitleView, buyInfoView, popularView;
    Button actionButton;
    View trialContainer, buyContainer;

    public PurchaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_activity_purchase, this);

        slugView            = (TextView)    this.findViewById(R.id.lblSlug_aPurchase);
        trialTitleView      = (TextView)    this.findViewById(R.id.lblTrialTitle_aPurchase);
        trialInfoView       = (TextView)    this.findViewById(R.id.lblTrialInfo_aPurchase);
        buyTitleView        = (TextView)    this.findViewById(R.id.lblBuy_aPurchase);
        buyInfoView         = (TextView)    this.findViewById(R.id.lblBuyInfo_aPurchase);
        popularView         = (TextView)    this.findViewById(R.id.tv_purchase_popular);
        actionButton        = (Button)      this.findViewById(R.id.btn_aPurchase_action);
        trialContainer      = this.findViewById(R.id.rlTrial_aPurchase);
        buyContainer        = this.findViewById(R.id.rlBuy_aPurchase);
    }

    private void selectTrial() {
        trialContainer.setSelected(true);
    }

    /**
     * Package 0 fills the trial option and package 1 the buy option. The list must hold at least
     * one package, and the buy texts are only set when a second package exists.
     */
    public void load(SubscriptionInfoResponse infoResponse) {
        List<SubscriptionPackage> packageList = infoResponse.packages;

        trialTitleView.setText(packageList.get(0).title);
        if(!TextUtils.isEmpty(packageList.get(0).description)) {
            trialInfoView.setText(packageList.get(0).description);
        } else {
            trialInfoView.setVisibility(GONE);
        }
        if(packageList.size() > 1) {
            buyTitleView.setText(packageList.get(1).title);
            if(!TextUtils.isEmpty(packageList.get(1).description)) {
                buyInfoView.setText(packageList.get(1).description);
            } else {
                buyInfoView.setVisibility(GONE);
            }
        }
        setListeners(infoResponse);
    }

    private void setListeners(SubscriptionInfoResponse infoResponse) {
        // The trial option is preselected whenever a package exists, so the action button has a
        // target before any tap.
        if(infoResponse.packages.size() > 0) {
            selectTrial();
            trialContainer.setOnClickListener(itemClickListener);
        }
        // With only one package the buy container gets no click listener and so can never be
        // selected.
        if(infoResponse.packages.size() > 1) {
            buyContainer.setOnClickListener(itemClickListener);
        }

        // The selection is read at tap time. If neither container is selected, or no listener is
        // set, the tap does nothing.
        actionButton.setOnClickListener(view -> {
            if(purchaseListener != null) {
                if(trialContainer.isSelected()) {
                    purchaseListener.purchaseTrial(this);
                } else if (buyContainer.isSelected()) {
                    purchaseListener.purchasePremium(this);
                }
            }
        });
    }

    /**
     * One listener serves both containers; selectItem tells them apart by identity.
     */
    private OnClickListener itemClickListener = PurchaseView.this::selectItem;

    public void setTexts(boolean isDeeplink) {

        popularView.setText(getLocalizedString("premium_most_popular"));
        // Deep-link and store entries differ in header and button text; the popular label is the
        // same for both.
        if (isDeeplink) {
            slugView.setText(getLocalizedString("premium_description_deeplink"));
            actionButton.setText(getLocalizedString("premium_action_button_deeplink"));
        } else {
            slugView.setText(getLocalizedString("premium_description_store"));
            actionButton.setText(getLocalizedString("premium_action_button_store"));
        }

    }

    String getLocalizedString(String key) {
        return LocalizationManager.getInstance().getString(key);
    }

    public void setPurchaseRequestListener(IPurchaseRequestListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    /**
     * Clears the other container first and then selects the tapped one, so at most one option is
     * selected. Example: tapping buy while trial is selected unselects trial and selects buy, so
     * the action button then calls purchasePremium.
     */
    private void selectItem(View view) {
        if(view.equals(trialContainer)) {
            buyContainer.setSelected(false);
        } else if(view.equals(buyContainer)) {
            trialContainer.setSelected(false);
        }
        view.setSelected(true);
    }
}
