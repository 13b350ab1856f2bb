/*
 * Drives the phone-number search screen: it finds a country from the device or from a dialog pick,
 * then sends the number and that country's code as a search request off the main thread. The
 * result is shown on the result screen in the shared root frame. The inner view holder wires the
 * input field and buttons and runs the request, while the fragment holds the chosen country and
 * the latest subscription, which both of them read and write. Failures branch by error code: a
 * captcha dialog that resubmits with the entered code, a toast, an empty result screen, or the
 * purchase screen. A successful return from the purchase screen starts a new search with the
 * number it hands back.
 */
package com.ixvitor.numberfinderapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.activities.PurchaseActivity;
import com.ixvitor.numberfinderapp.adapters.SearchListener;
import com.ixvitor.numberfinderapp.helpers.CachedDataHelper;
import com.ixvitor.numberfinderapp.helpers.DeviceDataHelper;
import com.ixvitor.numberfinderapp.helpers.DialogHelper;
import com.ixvitor.numberfinderapp.helpers.FragmentHelper;
import com.ixvitor.numberfinderapp.helpers.SearchLoggerHelper;
import com.ixvitor.numberfinderapp.models.AdvertisementProvider;
import com.ixvitor.numberfinderapp.models.CountryModel;
import com.ixvitor.numberfinderapp.models.Meta;
import com.ixvitor.numberfinderapp.network.ErrorCodes;
import com.ixvitor.numberfinderapp.network.NFApi;
import com.ixvitor.numberfinderapp.network.NFApiObserver;
import com.ixvitor.numberfinderapp.network.request.SearchRequest;
import com.ixvitor.numberfinderapp.network.response.SearchResponse;
import com.ixvitor.numberfinderapp.utils.InterstitialAdEngine;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

import org.json.JSONException;

public class SearchFragment extends BaseFragment implements SearchListener {

    /**
     * Created in onViewCreated; setCountry and every listener dereference it, so the view must
     * exist before any of them run.
     */
    SearchViews views;

    /**
     * Kept so onStop can dispose the running search. Each search call overwrites it, so only the
     * latest request is tracked.
     */
    private Disposable searchSubscription;

    /**
     * The country sent with every request. It is null until taken from the device or picked in the
     * dialog, and search sends nothing while it stays null.
     */
    private CountryModel selectedCountry;
    /**
     * Request code for the purchase screen; onActivityResult matches it before starting a
     * follow-up search.
     */
    final int purchaseRequestCode = 53;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come before setCountry, which writes into countryCodeField.
        views = new SearchViews(view);

        // Null asks setCountry to detect the country from the device instead of setting a given
        // one.
        setCountry(null);

        // Opens history in the root frame without the back check; canGoBack passes true instead.
        openHistory(false);
    }

    /**
     * With null, it compares the device country code case-insensitively against the cached list
     * and keeps the first match; if nothing matches, the earlier selection stays. With a model, it
     * stores that model as is. Either way the label shows the phone code in parentheses, so a
     * phoneCode of +1 shows as (+1), or it is cleared when no country is set.
     */
    private void setCountry(CountryModel countryModel) {
        if(countryModel == null) {
            try {
                String countryCode = DeviceDataHelper.getCountryCode(getActivity());

                for(CountryModel model : CachedDataHelper.getCountryList().list) {
                    if(model.countryCode.equalsIgnoreCase(countryCode)) {
                        selectedCountry = model;
                        break;
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the code or the list clears the country, so search
                // falls back to the country dialog.
                e.printStackTrace();
                selectedCountry = null;
            }
        } else {
            selectedCountry = countryModel;
        }

        if(selectedCountry != null) {
            views.countryCodeField.setText("(" + selectedCountry.phoneCode + ")");
        } else {
            views.countryCodeField.setText("");
        }
    }

    @Override
    public void onSearch(String number, String source, AdvertisementProvider provider, String transaction, boolean parseForCountry) {
        // The keyboard is closed first, since a successful search replaces this screen.
        hideKeyboard(views.numberField);

        // When asked, the number's own calling code overrides the selected country, but the
        // request below still sends number as passed in, not the rewritten field text.
        if(parseForCountry) {
            parseNumber(number);
        }

        views.search(getActivity(), source, number, null, provider, transaction);
    }

    /**
     * Parses with an empty default region, so the number has to carry its own country code. For
     * +44 20 1234 5678, the code 44 becomes "+44" and is looked up by phoneCode, and the field is
     * set to 2012345678.
     */
    void parseNumber(String phoneNumber){
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(phoneNumber, "");
            String code = numberProto.getCountryCode() + "";
            // The numeric code has no plus sign, so one is prefixed to compare against phoneCode.
            if(!code.contains("+")){
                code = "+" + code;
            }
            for(CountryModel model : CachedDataHelper.getCountryList().list) {
                if(model.phoneCode.equalsIgnoreCase(code)) {
                    selectedCountry = model;
                    break;
                }
            }
            // Re-applies the selection so the code label refreshes; if no phoneCode matched, the
            // previous country remains.
            setCountry(selectedCountry);
            views.numberField.setText(numberProto.getNationalNumber() + "");
        } catch (NumberParseException e) {
            // A parse failure leaves both the country and the field unchanged.
            System.err.println("NumberParseException was thrown: " + e.toString());
        }
    }

    /**
     * Returns true only when history is already in the root frame; otherwise it reopens history
     * with the back check and returns false.
     */
    public boolean canGoBack() {
        if (FragmentHelper.isHistoryFragment(getFragmentManager(), R.id.rootFrame)) {
            return true;
        } else {
            openHistory(true);
            return false;
        }
    }

    @Override
    protected void setTexts() {
        views.numberField.setHint(getLocalString("main_search_edit_hint"));
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Searches again only after a successful purchase that returned a number, tagged with the
        // purchase source and sent without captcha, provider or transaction.
        if(requestCode == purchaseRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            if(data.hasExtra(PurchaseActivity.EXTRAS_KEY_NUMBER)) {
                String num = data.getStringExtra(PurchaseActivity.EXTRAS_KEY_NUMBER);
                String source = "purchase";

                views.search(getActivity(), source, num, null, null, null);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Disposing drops a pending response, so its observer does not update views of a stopped
        // fragment.
        if(searchSubscription != null && !searchSubscription.isDisposed()) {
            searchSubscription.dispose();
        }
    }

    /**
     * Holds the screen's views and the search flow; as an inner class it reads and writes the
     * fragment's selectedCountry and searchSubscription directly.
     */
    public class SearchViews {
        public SearchViews(View v) {
            titleView = (TextView) v.findViewById(R.id.title);
            contactListButton = (ImageView) v.findViewById(R.id.contactListButton);
            numberField = (TextView) v.findViewById(R.id.numberField);
            progressFrame = (FrameLayout) v.findViewById(R.id.progressFrame);
            countryListButton = (ImageButton) v.findViewById(R.id.countryListButton);
            countryCodeField = (TextView) v.findViewById(R.id.countryCodeField);

            // Listeners are bound only after every view is looked up, because they use these
            // fields.
            bindListeners();
        }

        TextView countryCodeField;
        TextView titleView;
        TextView numberField;
        FrameLayout progressFrame;

        ImageView contactListButton;
        ImageButton countryListButton;

        private void bindListeners() {
            numberField.setOnEditorActionListener((v, actionId, event) -> {
                boolean handled = false;
                // IME_NULL is also sent for a hardware Enter key, so both it and the search action
                // submit the field text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_NULL) {

                    search(v.getContext(), SearchLoggerHelper.SEARCH_BY_PHONE_NUMBER, numberField.getText().toString(), null, null, null);

                    hideKeyboard(v);

                    handled = true;
                }

                return handled;
            });

            numberField.setOnTouchListener((v, event) -> {
                if(numberField.hasFocus()) {
                    showKeyboard(v);
                }

                // Returning false lets the field still handle the touch itself, for focus and
                // cursor placement.
                return false;
            });

            countryListButton.setOnClickListener(v -> {
                InterstitialAdEngine.getInstance(getContext()).showAd(false, getNFActivity());
                showCountryDialog();
            });

            contactListButton.setOnClickListener(v -> {
                InterstitialAdEngine.getInstance(getContext()).showAd(false, getNFActivity());
                openContactList();
            });

            // Posted so that focus and the keyboard are requested after the field is attached and
            // laid out.
            numberField.post(() -> {
                numberField.requestFocus();
                showKeyboard(numberField);
            });
        }

        void showCountryDialog() {
            // The label is set here as well, then setCountry stores the pick; a null pick falls
            // back to device detection.
            DialogHelper.showCountryListDialog(getActivity(), countryModel -> {
                if(countryModel != null) {
                    countryCodeField.setText("(" + countryModel.phoneCode + ")");
                }

                setCountry(countryModel);
            });
        }

        /**
         * Country detection is retried once. If it still fails, the dialog is shown and nothing is
         * sent. Empty numbers are logged but not sent. Provider and transaction are set only
         * together, when provider is non-null.
         */
        public void search(Context context, String source, String number, String captcha, AdvertisementProvider provider, String transaction) {
            // A missing country triggers one more detection attempt before the dialog is used.
            if(selectedCountry == null) {
                setCountry(null);
            }

            if(selectedCountry == null) {
                showCountryDialog();
            } else {
                SearchLoggerHelper.log(source, selectedCountry.title, context);

                if(!TextUtils.isEmpty(number)) {
                    SearchRequest request = new SearchRequest();
                    request.phoneNumber = number;
                    request.country = selectedCountry.countryCode;

                    if(!TextUtils.isEmpty(captcha)) {
                        request.validationCode = captcha;
                    }

                    if(provider != null) {
                        request.provider = provider;
                        request.transactionId = transaction;
                    }

                    // The request runs on an IO thread and calls back on the main thread, where
                    // views are updated; the subscription is stored so onStop can dispose it.
                    searchSubscription = getNetworker().create(NFApi.class).search(request)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new NFApiObserver<SearchResponse>(context, true) {
                                @Override public void onSuccess(SearchResponse searchResponse) {
                                    handleResponse(searchResponse);
                                }

                                public void handleResponse(SearchResponse response) {
                                    // Stamped with the current time before being stored in
                                    // history.
                                    response.lastActivityDate = new Date();
                                    CachedDataHelper.addToHistory(response);

                                    // Each successful response updates the ad engine's
                                    // rewarded-video availability.
                                    InterstitialAdEngine.getInstance(getNFActivity()).setHasRewardedAd(response.hasAwardedVideo);

                                    // This fragment is passed as the listener, so the result
                                    // screen can start follow-up searches through onSearch.
                                    FragmentHelper.openSearchResultFragment((AppCompatActivity) getActivity(), R.id.rootFrame, response, SearchFragment.this);
                                }

                                @Override
                                public void onFailure(Meta meta, Throwable throwable) {
                                    if(meta != null) {
                                        // A captcha error opens a dialog with the image taken from
                                        // the error body; entering a value reruns the same search
                                        // with that captcha and without provider or transaction.
                                        if(meta.errorCode.equalsIgnoreCase(ErrorCodes.REQUIRE_CAPTCHA)) {
                                            try {
                                                CaptchaConfirmationDialog captchaDialog = CaptchaConfirmationDialog.newInstance(getErrorObject().getString("image"), number);
                                                captchaDialog.setListener(entry -> {
                                                    search(context, source, number, entry, null, null);
                                                });

                                                captchaDialog.show(getChildFragmentManager(), "CaptchaDialog");
                                            }catch (JSONException jse) {
                                                jse.printStackTrace();
                                            } catch (NullPointerException ne) {
                                                ne.printStackTrace();
                                            }
                                        } else {
                                            // Error codes map to effects: NOT_FOUND shows the
                                            // empty result screen without a toast; INVALID_NUMBER
                                            // shows a toast and stays here; CHECK_SUBSCRIPTION
                                            // opens only the purchase screen; any other code shows
                                            // a toast and the empty result screen.
                                            if(!meta.errorCode.equalsIgnoreCase(ErrorCodes.NOT_FOUND) && !meta.errorCode.equalsIgnoreCase(ErrorCodes.CHECK_SUBSCRIPTION)) {
                                                Toast.makeText(getActivity(), meta.errorMessage, Toast.LENGTH_SHORT).show();
                                            }

                                            if(!meta.errorCode.equalsIgnoreCase(ErrorCodes.INVALID_NUMBER) && !meta.errorCode.equalsIgnoreCase(ErrorCodes.CHECK_SUBSCRIPTION)) {
                                                FragmentHelper.openSearchResultFragment((AppCompatActivity) getActivity(), R.id.rootFrame, null, SearchFragment.this);
                                            }

                                            if(meta.errorCode.equalsIgnoreCase(ErrorCodes.CHECK_SUBSCRIPTION)) {
                                                try {
                                                    boolean hasAward = getErrorObject().getBoolean("hasAwardedVideo");
                                                    InterstitialAdEngine.getInstance(getNFActivity()).setHasRewardedAd(hasAward);
                                                } catch (JSONException jse) {
                                                    jse.printStackTrace();
                                                } catch (NullPointerException ne) {
                                                    ne.printStackTrace();
                                                }
                                                // The number is sent along; onActivityResult reads a
                                                // number from the same extra key when the purchase
                                                // returns OK.
                                                Intent intent = new Intent(getNFActivity(), PurchaseActivity.class);
                                                intent.putExtra(PurchaseActivity.EXTRAS_KEY_SOURCE, "main_open");
                                                intent.putExtra(PurchaseActivity.EXTRAS_KEY_NUMBER, number);

                                                startActivityForResult(intent, purchaseRequestCode);
                                            }
                                        }
                                    } else {
                                        // With no meta, the message of the throwable is shown
                                        // instead.
                                        Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        }
    }

    private void openContactList() {
        // Requests an interstitial here as well as in the contact button listener that calls this.
        InterstitialAdEngine.getInstance(getActivity().getApplicationContext()).showAd(false, getNFActivity());
        FragmentHelper.openContactListFragment((AppCompatActivity) getActivity(), R.id.rootFrame, this);
    }

    private void openHistory(boolean checkForBack) {
        FragmentHelper.openHistoryFragment((AppCompatActivity) getActivity(), R.id.rootFrame, checkForBack, this);
    }

    private void hideKeyboard(View v) {
        // Skips when detached, since the input service is taken from the activity.
        if(getActivity() == null)
            return;

        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void showKeyboard(View v) {
        if(getActivity() == null)
            return;

        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(v, 0);
    }
}
