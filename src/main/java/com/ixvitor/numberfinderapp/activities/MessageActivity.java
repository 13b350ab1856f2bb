/*
 * Collects an email and a message, checks both locally, and posts them as a feedback request
 * through the networker's API, doing the call on an IO thread and handling the answer on the main
 * thread. Success shows a toast and closes the screen; failure shows a toast and leaves the form
 * filled so the user can send again. All visible labels and hints come from localized strings set
 * in setTexts.
 */
package com.ixvitor.numberfinderapp.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.models.Meta;
import com.ixvitor.numberfinderapp.network.NFApi;
import com.ixvitor.numberfinderapp.network.NFApiObserver;
import com.ixvitor.numberfinderapp.network.request.FeedbackRequest;
import com.ixvitor.numberfinderapp.network.response.FeedbackResponse;
import com.ixvitor.numberfinderapp.utils.EmailUtils;
import com.ixvitor.numberfinderapp.widgets.CenteredToolbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MessageActivity extends BaseActivity {


    CenteredToolbar toolbar;
    EditText emailField;
    EditText messageField;
    Button sendButton;

    private final String feedbackMethodName = "sendFeedback";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        emailField = (EditText) findViewById(R.id.email);
        messageField = (EditText) findViewById(R.id.message);
        sendButton = (Button) findViewById(R.id.sendButton);
        toolbar = (CenteredToolbar) findViewById(R.id.toolbar_aMessage);
        toolbar.setTextColor(ContextCompat.getColor(this, R.color.white));
        sendButton.setOnClickListener((v) -> submitFeedback());
    }

    private void submitFeedback() {
        // Guards against the views not being bound yet; in that case the click does nothing.
        if (emailField == null || messageField == null) {
            return;
        }

        String email = emailField.getText().toString();
        String message = messageField.getText().toString();

        // A null result means both fields passed; otherwise the string names the failing fields.
        String errorMessage = validateFields(email, message);
        if (errorMessage != null) {
            // For example, an invalid email and an empty message give "<missing fields text> :
            // [<email hint>,<message hint>]".
            Toast.makeText(this, getLocalString("warning_missing_fields") + " : " + errorMessage, Toast.LENGTH_SHORT).show();
            return;
        }

        FeedbackRequest feedbackRequest = new FeedbackRequest();
        feedbackRequest.email = email;
        feedbackRequest.message = message;

        getNetworker().create(NFApi.class).sendFeedback(feedbackRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new NFApiObserver<FeedbackResponse>(this, true) {
            @Override
            public void onSuccess(FeedbackResponse feedbackResponse) {
                handleSuccess(feedbackResponse);
            }

            public void handleSuccess(FeedbackResponse feedbackResponse) {
                Toast.makeText(MessageActivity.this, "" + getLocalString("toast_success"), Toast.LENGTH_SHORT)
                        .show();
                MessageActivity.this.finish();
            }

            @Override
            public void onFailure(Meta meta, Throwable e) {
                Toast.makeText(MessageActivity.this, getLocalString("toast_fail") + "!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the error from the fields' own hint texts, joined by a comma and wrapped in brackets:
     * an empty message alone gives "[<message hint>]", a bad email alone gives "[<email hint>]",
     * and two valid fields give null.
     */
    private String validateFields(String email, String message) {
        String errorMessage = "";
        if (!EmailUtils.isValidEmail(email)) {
            errorMessage += getLocalString("contact_email_hint");
        }
        // TextUtils.isEmpty is true only for null or a zero-length string, so a message of spaces
        // passes.
        if (TextUtils.isEmpty(message)) {
            // The comma is added only when an email error already precedes it, so a single error
            // has no leading separator.
            if (errorMessage.length() > 0) {
                errorMessage += "," + getLocalString("contact_message_hint");
            } else {
                errorMessage += getLocalString("contact_message_hint");
            }
        }
        if (errorMessage.length() > 0) {
            errorMessage = "[" + errorMessage + "]";
        } else {
            errorMessage = null;
        }

        return errorMessage;
    }

    @Override
    protected void setTexts() {
        // Reads the fields bound in onCreate, so it must not run before them.
        toolbar.setTitle(getLocalString("contact_title"));
        emailField.setHint(getLocalString("contact_email_hint"));
        messageField.setHint(getLocalString("contact_message_hint"));
        sendButton.setText(getLocalString("contact_button_send"));
        ((TextView) findViewById(R.id.tv_aContact_description)).setText(getLocalString("contact_description"));
    }

}
