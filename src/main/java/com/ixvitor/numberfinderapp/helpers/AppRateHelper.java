/*
 * Keeps two flags in private preferences: whether init allowed the dialog, and whether a rating
 * was sent successfully. check builds the dialog from a layout with localized texts, and send
 * posts the whole stars to the given API. Only a successful post sets the rated flag, which stops
 * any later dialog.
 */
package com.ixvitor.numberfinderapp.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.models.Meta;
import com.ixvitor.numberfinderapp.network.NFApi;
import com.ixvitor.numberfinderapp.network.NFApiObserver;
import com.ixvitor.numberfinderapp.network.request.RatingRequest;
import com.ixvitor.numberfinderapp.network.response.RatingResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks for a star rating when init allowed it. Once a rating was sent the dialog is not shown
 * again.
 */
public class AppRateHelper {
    final String preferencesName = "app.rate.sp";
    final String statusKey = "rate.dialog.status";
    final String ratedKey = "rated";

    Context context;
    SharedPreferences preferences;

    public AppRateHelper(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public void setRateDialogStatus(boolean show) {
        // commit writes synchronously, so the flag is stored before this call returns.
        preferences.edit().putBoolean(statusKey, show).commit();
    }

    /**
     * Shows the rate dialog if allowed and not rated yet; "send" posts the chosen stars.
     */
    public void check(NFApi api) {
        // Both flags default to false, so nothing is shown until setRateDialogStatus(true) is
        // called, and nothing more once rated is true.
        if (!preferences.getBoolean(statusKey, false) || preferences.getBoolean(ratedKey, false)) {
            return;
        }
        LocalizationManager localization = LocalizationManager.getInstance();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rate, null);
        ((TextView) view.findViewById(R.id.lblTitle_rateDialog)).setText(localization.getString(LocalizationConstants.rate_title));
        ((TextView) view.findViewById(R.id.lblDescription_rateDialog)).setText(localization.getString(LocalizationConstants.rate_description));
        RatingBar ratingBar = view.findViewById(R.id.ratingBar_rateDialog);
        Button sendButton = view.findViewById(R.id.btnSend_rateDialog);
        Button cancelButton = view.findViewById(R.id.btnCancel_rateDialog);
        sendButton.setText(localization.getString(LocalizationConstants.rate_send));
        cancelButton.setText(localization.getString(LocalizationConstants.rate_cancel));

        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        // Cancel stores nothing, so the dialog appears again on the next check.
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        sendButton.setOnClickListener(v -> {
            RatingRequest request = new RatingRequest();
            // The cast drops any fraction, so 3.5 stars is sent as 3; an untouched bar is sent as
            // 0.
            request.rate = (int) ratingBar.getRating();
            api.rate(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new NFApiObserver<RatingResponse>(context) {
                        @Override
                        public void onSuccess(RatingResponse result) {
                            // Set only on success, so after a failed post the dialog stays
                            // eligible for the next check.
                            preferences.edit().putBoolean(ratedKey, true).commit();
                        }

                        @Override
                        public void onFailure(Meta meta, Throwable throwable) {
                        }
                    });
            // Runs right after the request is started, without waiting for its outcome.
            dialog.dismiss();
        });
        dialog.show();
    }
}
