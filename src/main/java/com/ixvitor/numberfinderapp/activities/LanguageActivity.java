/*
 * Fetches the language list in onCreate and fills the RecyclerView when the response arrives. A
 * tap on a row calls checkLocalization, which either uses texts already stored for that language
 * or fetches them from the server and stores them through LocalizationManager. Both paths then
 * call setTexts so that this screen's own title changes at once. Both requests run on the io
 * scheduler and report on the main thread, and a failure in either one leaves the screen
 * unchanged.
 */
package com.ixvitor.numberfinderapp.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.adapters.LanguageAdapter;
import com.ixvitor.numberfinderapp.helpers.LocalizationManager;
import com.ixvitor.numberfinderapp.models.Meta;
import com.ixvitor.numberfinderapp.network.NFApi;
import com.ixvitor.numberfinderapp.network.NFApiObserver;
import com.ixvitor.numberfinderapp.network.request.LocalizationInfoRequest;
import com.ixvitor.numberfinderapp.network.response.LanguagesResponse;
import com.ixvitor.numberfinderapp.network.response.LocalizationInfoResponse;
import com.ixvitor.numberfinderapp.widgets.CenteredToolbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Lists the server's languages. A tap saves and applies the language; its texts are fetched when
 * none are stored for it, and the screens show them from their next resume.
 */
public class LanguageActivity extends BaseActivity {

    CenteredToolbar toolbar;
    RecyclerView languageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        toolbar = findViewById(R.id.toolbar_aLanguage);
        toolbar.setTextColor(ContextCompat.getColor(this, R.color.white));
        languageList = findViewById(R.id.recyclerView_aLanguage);
        languageList.setLayoutManager(new LinearLayoutManager(this));
        // Runs on each create, so a recreated screen asks the server for the list again.
        loadLanguages();
    }

    private void loadLanguages() {
        getNetworker().create(NFApi.class).languages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new NFApiObserver<LanguagesResponse>(this, true) {
                    @Override
                    public void onSuccess(LanguagesResponse response) {
                        // The current language is passed so the adapter knows the selection. The
                        // row's languageInfo is ignored, and checkLocalization reads the language
                        // from LocalizationManager, so it sees the new choice only if the tap has
                        // already stored it there.
                        languageList.setAdapter(new LanguageAdapter(response.list, LocalizationManager.getInstance().getLanguage(),
                                languageInfo -> checkLocalization()));
                    }

                    // On failure no adapter is set and the list stays empty.
                    @Override
                    public void onFailure(Meta meta, Throwable throwable) {
                    }
                });
    }

    /**
     * The same check SplashActivity makes: texts stored for the selected language are loaded,
     * otherwise they are fetched and stored.
     */
    private void checkLocalization() {
        // True means texts for the selected language are stored, so the screen can be refreshed
        // without a request.
        if (LocalizationManager.getInstance().checkLanguage()) {
            setTexts();
            return;
        }
        LocalizationInfoRequest request = new LocalizationInfoRequest();
        request.lang = LocalizationManager.getInstance().getLanguage();
        // The stored version key is sent along with the language code.
        request.localizationKey = LocalizationManager.getInstance().getVersion();
        getNetworker().create(NFApi.class).getLocalization(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new NFApiObserver<LocalizationInfoResponse>(this, true) {
                    @Override
                    public void onSuccess(LocalizationInfoResponse response) {
                        // Stores and applies the fetched texts, so later getLocalString calls
                        // return them.
                        LocalizationManager.getInstance().changeLanguage(response.localization);
                        // This screen is already resumed, so it would not otherwise pick up the
                        // new title until its next resume.
                        setTexts();
                    }

                    // On failure the previous texts stay in use.
                    @Override
                    public void onFailure(Meta meta, Throwable throwable) {
                    }
                });
    }

    @Override
    protected void setTexts() {
        toolbar.setTitle(getLocalString("language_title"));
    }
}
