/*
 * Sends purchase and premium-screen events to the app's Firebase wrapper, Crashlytics Answers and
 * the Facebook app-events logger, tagging each with the source fixed at construction. A successful
 * purchase goes to all three sinks and is also recorded as a typed purchase with price and
 * currency. Failures and screen actions are sent only as custom events, to Firebase and Answers.
 */
package com.ixvitor.numberfinderapp.helpers;

import android.content.Context;
import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.facebook.appevents.AppEventsLogger;
import com.ixvitor.numberfinderapp.models.SubscriptionPackage;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;

public class PurchaseLogger 
{

	/**
	 * Values passed as the action to sendPurchaseActionAnalyticsEvent.
	 */
	public static class Actions
	{
		public final static String ACTION_CLICK_BUY = "purchase_click_buy";
		public final static String ACTION_CLICK_CLOSE = "purchase_click_close";
		public final static String ACTION_OPEN = "purchase_open";
	}

	private final String actionKey = "action";
	private final String statusKey = "status";
	private final String itemNameKey = "item_name";
	private final String successfulPurchaseValue = "successful_purchased";
	private final String failedPurchaseValue = "failed_purchased";
	private final String sourceKey = "source";

	/**
	 * Identifies where the purchase flow was opened; it is attached to every event this instance
	 * sends.
	 */
	private String source;

	AnalyticsHelper analytics;
	AppEventsLogger facebookLogger;

	public PurchaseLogger(Context context, String source)
	{
		this.source = source;
		analytics = new AnalyticsHelper(context);
		facebookLogger = AppEventsLogger.newLogger(context);
	}

	public void sendSuccessfulPurchaseAnalyticsEvent(SubscriptionPackage pack)
	{
		analytics.logToFirebase(AnalyticsHelper.EventCategory.PURCHASE,new AnalyticsHelper.EventSet(statusKey, successfulPurchaseValue),new AnalyticsHelper.EventSet(sourceKey, source),new AnalyticsHelper.EventSet(itemNameKey, pack.title));
		Answers.getInstance().logCustom(new CustomEvent(AnalyticsHelper.EventCategory.PURCHASE.getName()).putCustomAttribute(statusKey, successfulPurchaseValue).putCustomAttribute(sourceKey, source).putCustomAttribute(itemNameKey, pack.title));

		// The currency comes from the device's default-locale currency formatter, not from the
		// package.
		Currency currency = NumberFormat.getCurrencyInstance().getCurrency();

		Answers.getInstance().logPurchase(
				new PurchaseEvent()
				.putItemPrice(BigDecimal.valueOf(pack.price))
				.putCurrency(currency)
				.putItemName(pack.title)
				.putItemId(pack.storeProductId)
				.putCustomAttribute(sourceKey, source)
				.putSuccess(true)
		);

		// The Facebook parameters use their own key names, "ItemName" and "ItemId", rather than
		// the item_name attribute sent to the other sinks.
		Bundle purchaseParams = new Bundle();
		purchaseParams.putString("ItemName", pack.title);
		purchaseParams.putString("ItemId", pack.storeProductId);
		purchaseParams.putString("source", source);

		facebookLogger.logPurchase(BigDecimal.valueOf(pack.price), currency, purchaseParams);

	}

	/**
	 * Records a premium-screen action such as one of the Actions values, with the source.
	 */
	public void sendPurchaseActionAnalyticsEvent(String action)
	{
		analytics.logToFirebase(AnalyticsHelper.EventCategory.PREMIUMSCREEN,new AnalyticsHelper.EventSet(actionKey, action),new AnalyticsHelper.EventSet(sourceKey, source));
		Answers.getInstance().logCustom(new CustomEvent(AnalyticsHelper.EventCategory.PREMIUMSCREEN.getName()).putCustomAttribute(actionKey, action).putCustomAttribute(sourceKey, source));

	}

	/**
	 * Sends the same attributes as a success but with status failed_purchased; no typed purchase
	 * and no Facebook event are logged.
	 */
	public void sendFailedPurchaseAnalyticsEvent(SubscriptionPackage pack)
	{
		analytics.logToFirebase(AnalyticsHelper.EventCategory.PURCHASE,new AnalyticsHelper.EventSet(statusKey, failedPurchaseValue),new AnalyticsHelper.EventSet(sourceKey, source),new AnalyticsHelper.EventSet(itemNameKey, pack.title));
		Answers.getInstance().logCustom(new CustomEvent(AnalyticsHelper.EventCategory.PURCHASE.getName()).putCustomAttribute(statusKey, failedPurchaseValue).putCustomAttribute(sourceKey, source).putCustomAttribute(itemNameKey, pack.title));

	}
}
