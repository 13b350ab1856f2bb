/*
 * Bridges the rewarded video engine and the screen that started this activity. onCreate reads the
 * two extras, builds the engine with this activity as its listener and starts the ad at once. The
 * engine's callbacks then set the result and close the screen: onCompleted either returns straight
 * away or first waits for the server, and onError and onClosed both cancel. Meanwhile the
 * lifecycle methods pass each pause, resume and destroy on to the same engine.
 */
package com.ixvitor.numberfinderapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.interfaces.RewardedVideoListener;
import com.ixvitor.numberfinderapp.models.AdvertisementProvider;
import com.ixvitor.numberfinderapp.models.Meta;
import com.ixvitor.numberfinderapp.models.RewardInfo;
import com.ixvitor.numberfinderapp.models.RewardResult;
import com.ixvitor.numberfinderapp.network.NFApi;
import com.ixvitor.numberfinderapp.network.NFApiObserver;
import com.ixvitor.numberfinderapp.network.request.ActivateRewardRequest;
import com.ixvitor.numberfinderapp.network.response.ActivateRewardResponse;
import com.ixvitor.numberfinderapp.utils.RewardedVideoEngine;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Plays the rewarded video of "reward.info". With "activate.request" the reward is activated on
 * the server before RESULT_OK; otherwise the provider and key go back in the "result" extra. An
 * ad error, or closing before the reward, gives RESULT_CANCELED.
 */
public class AdContainerActivity extends BaseActivity implements RewardedVideoListener {

    RewardedVideoEngine rewardedVideoEngine;
    boolean activateRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_container);
        // Without the extra this is false, so the provider and key go back to the caller and the
        // server is not contacted here.
        activateRequest = getIntent().getBooleanExtra("activate.request", false);
        // Cast straight from the intent with no check; a missing extra reaches the engine as null.
        RewardInfo rewardInfo = (RewardInfo) getIntent().getSerializableExtra("reward.info");

        // The activity is both the context and the listener, so every engine callback lands in the
        // methods below.
        rewardedVideoEngine = new RewardedVideoEngine(this, rewardInfo, true, this);
        rewardedVideoEngine.showAd();
    }

    @Override
    public void onCompleted(AdvertisementProvider provider, String key, boolean isRewarded) {
        // No server call on this path; the caller receives the provider and key in a RewardResult
        // and gets RESULT_OK at once.
        if (!activateRequest) {
            RewardResult result = new RewardResult();
            result.provider = provider;
            result.key = key;
            setResult(RESULT_OK, new Intent().putExtra("result", result));
            finish();
            return;
        }

        ActivateRewardRequest request = new ActivateRewardRequest();
        request.provider = provider;
        request.key = key;
        // The request runs on the io scheduler and its outcome is delivered on the main thread, so
        // setResult and finish run on the UI thread.
        getNetworker().create(NFApi.class).activateReward(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new NFApiObserver<ActivateRewardResponse>(this, true) {
                    @Override
                    public void onSuccess(ActivateRewardResponse response) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(Meta meta, Throwable throwable) {
                        // A failed activation ends the same way as an ad error, so the caller sees
                        // only RESULT_CANCELED and cannot tell the two apart.
                        AdContainerActivity.this.onError();
                    }
                });
    }

    @Override
    public void onError() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClosed() {
        // Closing the ad is handled exactly like an error, giving RESULT_CANCELED.
        onError();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The engine is created in onCreate, which always runs before onResume, so it is non-null
        // here.
        rewardedVideoEngine.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        rewardedVideoEngine.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rewardedVideoEngine.onDestroy();
    }

    @Override
    protected void setTexts() {
        ((TextView) findViewById(R.id.tv_aAdContainer_message)).setText(getLocalString("ad_loading_message"));
    }
}
