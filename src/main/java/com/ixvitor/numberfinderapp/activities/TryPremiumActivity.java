/*
 * Offers a premium trial. The later link goes straight to MainActivity, while the try-free button
 * opens PurchaseActivity with the source "try_premium" and waits for its result. Only a RESULT_OK
 * answer to that request moves on to MainActivity; any other result leaves this screen open.
 */
package com.ixvitor.numberfinderapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.R;

public class TryPremiumActivity extends BaseActivity {

    /**
     * Must match the check in onActivityResult, which ignores results for any other request code.
     */
    final int purchaseRequestCode = 1000;
    TextView laterView;
    Button tryFreeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try_premium);
        laterView = findViewById(R.id.later);
        tryFreeButton = findViewById(R.id.tryPremiumFreeButton);

        bindListeners();
    }

    @Override
    protected void setTexts() {
        laterView.setText(getLocalString("try_premium_later"));
        tryFreeButton.setText(getLocalString("try_premium_button_try_free"));

        TextView title = findViewById(R.id.tv_aTryPremium_title);
        TextView description = findViewById(R.id.tv_aTryPremium_description);

        title.setText(getLocalString("try_premium_title"));
        description.setText(getLocalString("try_premium_description"));
    }

    private void navigateToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen, so going back from MainActivity does not return to the
        // offer.
        finish();
    }

    private void bindListeners() {
        laterView.setOnClickListener(v -> navigateToMain());
        tryFreeButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, PurchaseActivity.class);
            intent.putExtra(PurchaseActivity.EXTRAS_KEY_SOURCE, "try_premium");
            startActivityForResult(intent, purchaseRequestCode);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == purchaseRequestCode
                && resultCode == RESULT_OK) {
            navigateToMain();
        }
    }
}
