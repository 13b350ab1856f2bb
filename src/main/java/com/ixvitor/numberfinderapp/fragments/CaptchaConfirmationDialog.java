/*
 * Full-screen dialog that shows a Base64 captcha image next to the searched number and passes the
 * typed code to a listener. The image and number come from the arguments written by newInstance
 * and are shown in onViewCreated. The refresh icon asks NFApi for a new captcha, whose image goes
 * back through loadCaptchaImage. Two disposables keep one decode and one refresh from overlapping,
 * and onDestroy releases both.
 */
package com.ixvitor.numberfinderapp.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.NumberFinderApplication;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.helpers.LocalizationManager;
import com.ixvitor.numberfinderapp.models.Meta;
import com.ixvitor.numberfinderapp.network.NFApi;
import com.ixvitor.numberfinderapp.network.NFApiObserver;
import com.ixvitor.numberfinderapp.network.response.CaptchaResponse;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CaptchaConfirmationDialog extends DialogFragment {

    public interface CaptchaConfirmationDialogListener {
        void onCaptchaEntered(String text);
    }

    ImageView captchaImage;
    TextView phoneNumberLabel, descriptionLabel;
    EditText codeInput;
    AppCompatButton sendButton;


    CaptchaConfirmationDialogListener listener;

    Disposable imageDisposable;
    Disposable refreshDisposable;


    /**
     * The keys "captcha.image" and "number.key" must match the ones read back in onViewCreated.
     */
    public static CaptchaConfirmationDialog newInstance(String base64Image, String searchQuery) {
        Bundle args = new Bundle();

        args.putString("captcha.image", base64Image);
        args.putString("number.key", searchQuery);

        CaptchaConfirmationDialog fragment = new CaptchaConfirmationDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested here, before the dialog's content view is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;

    }


    ///////////////////////////////////////////////////////////////////////////////////////
    // Lifecycle Methods
    //////////////////////////////////////////////////////////////////////////////////////


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Match-parent size plus a transparent background lets the inflated layout draw the
            // whole screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_captchaconfirmation, container, false);

        captchaImage = (ImageView) view.findViewById(R.id.ivText_captchaConfirmationDialog);
        phoneNumberLabel = (TextView) view.findViewById(R.id.lblPhoneNumber_captchaConfirmationDialog);
        descriptionLabel = (TextView) view.findViewById(R.id.lblDescription_captchaConfirmationDialog);
        codeInput = (EditText) view.findViewById(R.id.edtCode_captchaConfirmationDialog);
        sendButton = (AppCompatButton) view.findViewById(R.id.btnSend_captchaConfirmationDialog);

        sendButton.setOnClickListener(v -> {
            String text = codeInput.getText().toString();
            // Empty input is ignored and the dialog stays open; any non-empty text is submitted as
            // typed.
            if (!TextUtils.isEmpty(text)) {
                submitCode(text);
            }
        });

        view.findViewById(R.id.ivRefresh_captchaConfirmationDialog).setOnClickListener(v -> refreshCaptcha());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound descriptionLabel, codeInput and sendButton, which
        // applyLocalizedTexts writes to.
        applyLocalizedTexts();

        phoneNumberLabel.setText(getArguments().getString("number.key"));
        loadCaptchaImage(getArguments().getString("captcha.image"));
    }

    private void applyLocalizedTexts() {
        descriptionLabel.setText(LocalizationManager.getInstance().getString("captcha_description_label"));
        codeInput.setHint(LocalizationManager.getInstance().getString("captcha_code_hint"));
        sendButton.setText(LocalizationManager.getInstance().getString("captcha_send"));
    }


    ///////////////////////////////////////////////////////////////////////////////////////
    // Public Methods
    //////////////////////////////////////////////////////////////////////////////////////


    public CaptchaConfirmationDialog setListener(CaptchaConfirmationDialogListener listener) {
        this.listener = listener;
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // Business Methods
    //////////////////////////////////////////////////////////////////////////////////////


    /**
     * Refresh the captcha and display the retrieved image.
     * If the request fails, the dialog is dismissed.
     */
    private void refreshCaptcha() {
        // The old image is cleared before the in-flight check, so a tap during a pending refresh
        // still blanks the image.
        captchaImage.setImageDrawable(null);

        // Only one refresh request runs at a time; extra taps return here.
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            return;
        }

        refreshDisposable = NumberFinderApplication.getInstance().getRetrofit().create(NFApi.class)
                .refreshCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new NFApiObserver<CaptchaResponse>(getActivity()) {

                    public void showRefreshedCaptcha(CaptchaResponse response) {
                        // Disposing here marks refreshDisposable as disposed, so the guard above
                        // lets the next tap start a new request.
                        CaptchaConfirmationDialog.this.refreshDisposable.dispose();
                        CaptchaConfirmationDialog.this.loadCaptchaImage(response.image);
                    }

                    @Override
                    public void onSuccess(CaptchaResponse result) {
                        showRefreshedCaptcha(result);
                    }

                    @Override
                    public void onFailure(Meta error, Throwable e) {
                        // A failed refresh closes the dialog without calling the listener.
                        CaptchaConfirmationDialog.this.dismiss();
                    }
                });

    }

    /**
     * Load a {@link Bitmap} passed as a {@link String} and display it in the {@link #captchaImage}
     * If any issue happens during the parsing and loading of the {@link Bitmap}, an automatic refresh is done by invoking the {@link #refreshCaptcha()}
     * In case of success, the loading disposable is cleaned too
     *
     * @param image the Base64-encoded image
     */
    private void loadCaptchaImage(String image) {

        // A new image is ignored while the previous decode subscription is still active.
        if (imageDisposable != null && !imageDisposable.isDisposed()) {
            return;
        }

        // Base64 and bitmap decoding run on the io scheduler; the bitmap is set on the main
        // thread.
        imageDisposable = Flowable.just(image)
                .flatMap(str -> {
                    byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
                    return Flowable.just(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((bitmap) -> captchaImage.setImageBitmap(bitmap), (error) -> {
                    // A decode error starts a refresh, whose success calls loadCaptchaImage again
                    // with the server's new image.
                    refreshCaptcha();
                    disposeSafely(imageDisposable);
                }, () -> disposeSafely(imageDisposable));


    }


    /////////////////////////////////////////////////////////////////////////////////////////////
    // UTILS
    ////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing both subscriptions stops their callbacks from reaching views or dismiss after
        // the fragment is destroyed.
        disposeSafely(imageDisposable);
        disposeSafely(refreshDisposable);

    }

    /**
     * Null and already-disposed subscriptions are skipped.
     */
    void disposeSafely(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    private void submitCode(String code) {
        if (listener != null) {
            listener.onCaptchaEntered(code);
        }
        // The dialog closes after every submit, whether or not a listener was set.
        dismiss();
    }
}
