/*
 * Shows the privacy settings screen, where four switches control crash reporting, performance
 * monitoring, analytics and personalized ads, and keeps the ads section in step with the stored
 * premium flag. onCreate binds the views and sets the switches from shared preferences, or from
 * first-run defaults. It then either applies each toggle at once through onCheckedChangeListener
 * or, when EXTRA_DISABLE_AUTOSAVE is set, leaves saving to the save button. A BillingClient owned
 * by the activity reads existing in-app purchases and receives new ones through one listener,
 * which writes "is_premium" and calls showHidePremium. showIabPurchaseDialog starts the purchase
 * flow for "remove_ads" and needs that client to be connected.
 */
package cat.playful.sounds.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import cat.playful.sounds.R;
import cat.ereza.sounds.nasty.Sounds;
import cat.ereza.sounds.nasty.activities.MainActivity;
import cat.playful.sounds.ui.fragments.ConsentDetailsDialogFragment;
import cat.playful.sounds.utils.AnalyticsHelper;
import cat.playful.sounds.utils.SharedPreferencesUtils;
import cat.playful.sounds.utils.UiUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.util.Collections;

public class PrivacyActivity extends AppCompatActivity {
    /**
     * Intent extra read in several places. When true, the screen shows a save button, starts
     * personalized ads checked and stops the switch listener from applying changes.
     */
    public static final String EXTRA_DISABLE_AUTOSAVE = "disableAutosave";

    private TextView appPrivacyPolicyLink;
    private TextView crashlyticsLink;
    private TextView performanceLink;
    private TextView analyticsLink;
    private TextView personalizedAdsLink;
    private TextView personalizedAdsDescription;
    private View premiumNotPurchased;
    private Button premiumButton;

    private SwitchCompat crashlyticsSwitch;
    private SwitchCompat performanceSwitch;
    private SwitchCompat analyticsSwitch;
    private SwitchCompat personalizedAdsSwitch;

    private Button saveButton;
    private View saveButtonDivider;

    /**
     * Created and connected in onCreate. The purchase listener uses it to acknowledge purchases
     * and showIabPurchaseDialog uses it to buy; both check isReady first.
     */
    private BillingClient billingClient;

    /**
     * Updates the ads section from the stored premium flag. Premium hides the purchase layout and
     * the ads link, and locks the ads switch off. Otherwise the switch is enabled and follows the
     * consent status once the walkthrough has run, or is set to true on first run or with autosave
     * off. Called at the end of onCreate and after each billing result that is handled.
     */
    private void showHidePremium() {
        if (UiUtils.isPremium()) {
            premiumNotPurchased.setVisibility(View.GONE);
            personalizedAdsDescription.setText(R.string.privacy_personalized_ads_premium_purchased);
            personalizedAdsLink.setVisibility(View.GONE);
            personalizedAdsSwitch.setEnabled(false);
            personalizedAdsSwitch.setChecked(false);
        } else {
            premiumNotPurchased.setVisibility(View.VISIBLE);
            personalizedAdsDescription.setText(R.string.privacy_personalized_ads_description);
            personalizedAdsLink.setVisibility(View.VISIBLE);
            personalizedAdsSwitch.setEnabled(true);
            if (SharedPreferencesUtils.getBoolean("has_run_walkthrough", false) && !this.getIntent().getBooleanExtra(EXTRA_DISABLE_AUTOSAVE, false)) {
                personalizedAdsSwitch.setChecked(ConsentInformation.getInstance(Sounds.getInstance()).getConsentStatus() == ConsentStatus.PERSONALIZED);
            } else {
                /*
                 * Walkthrough not run yet or autosave disabled (EXTRA_DISABLE_AUTOSAVE):
                 * the default option is always for ads to be personalized.
                 */
                personalizedAdsSwitch.setChecked(true);
            }
        }
    }

    /**
     * Order matters here. Views are bound before listeners use them. Each switch value is set
     * before the change listeners are attached, so setting the starting values applies nothing.
     * showHidePremium runs last, so the premium state overrides the ads switch value chosen above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        setTitle(R.string.privacy_title);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeActionContentDescription(R.string.menu_drawer_close);
        }

        appPrivacyPolicyLink = this.findViewById(R.id.privacy_app_privacy_policy_link);
        crashlyticsLink = this.findViewById(R.id.privacy_crashlytics_link);
        performanceLink = this.findViewById(R.id.privacy_performance_link);
        analyticsLink = this.findViewById(R.id.privacy_analytics_link);
        personalizedAdsLink = this.findViewById(R.id.privacy_personalized_ads_link);
        personalizedAdsDescription = this.findViewById(R.id.privacy_personalized_ads_description);
        premiumNotPurchased = this.findViewById(R.id.privacy_personalized_ads_premium_layout);
        premiumButton = this.findViewById(R.id.privacy_personalized_ads_premium_button);

        crashlyticsSwitch = this.findViewById(R.id.privacy_crashlytics_switch);
        performanceSwitch = this.findViewById(R.id.privacy_performance_switch);
        analyticsSwitch = this.findViewById(R.id.privacy_analytics_switch);
        personalizedAdsSwitch = this.findViewById(R.id.privacy_personalized_ads_switch);

        saveButton = this.findViewById(R.id.privacy_save_button);
        saveButtonDivider = this.findViewById(R.id.privacy_save_button_divider);

        appPrivacyPolicyLink.setOnClickListener(v -> UiUtils.openExternalUrl(this, getString(R.string.app_privacy_policy_url)));

        crashlyticsLink.setOnClickListener(v -> UiUtils.openExternalUrl(this, getString(R.string.crashlytics_privacy_policy_url)));

        performanceLink.setOnClickListener(v -> UiUtils.openExternalUrl(this, getString(R.string.performance_privacy_policy_url)));

        analyticsLink.setOnClickListener(v -> UiUtils.openExternalUrl(this, getString(R.string.analytics_privacy_policy_url)));

        personalizedAdsLink.setOnClickListener(v -> {
            if (getFragmentManager() != null) {
                ConsentDetailsDialogFragment dialog = new ConsentDetailsDialogFragment();
                Bundle bundle = new Bundle();
                // The walkthrough opens the same dialog without arguments; only this screen passes
                // hideOwnPrivacyPolicy=true.
                bundle.putBoolean("hideOwnPrivacyPolicy", true);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "ConsentDetailsDialogFragment");
            }
        });

        premiumButton.setOnClickListener(v -> showIabPurchaseDialog());

        // Only reachable when the save button is visible, that is with EXTRA_DISABLE_AUTOSAVE set.
        // It stores all four switch values in one call and marks the walkthrough as done, so later
        // visits load the stored values. It then opens MainActivity.
        saveButton.setOnClickListener(v -> {
            UiUtils.applyPrivacySettings(
                    crashlyticsSwitch.isChecked(),
                    performanceSwitch.isChecked(),
                    analyticsSwitch.isChecked(),
                    personalizedAdsSwitch.isChecked()
            );

            if (!SharedPreferencesUtils.getBoolean("has_run_walkthrough", false)) {
                SharedPreferencesUtils.setBoolean("has_run_walkthrough", true);
            }

            // Saving takes users to the main screen in a fresh task
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK discards the current task, including this screen and any
            // walkthrough beneath it. Without the flags, back from MainActivity would return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.startActivity(intent);
        });

        // In manual-save mode the ads switch starts checked whatever the stored consent. Otherwise
        // it is checked only when the consent status is PERSONALIZED. showHidePremium later
        // applies its own rule and may override this value.
        if (this.getIntent().getBooleanExtra(EXTRA_DISABLE_AUTOSAVE, false)) {
            saveButton.setVisibility(View.VISIBLE);
            saveButtonDivider.setVisibility(View.VISIBLE);
            personalizedAdsSwitch.setChecked(true);
        } else {
            saveButton.setVisibility(View.GONE);
            saveButtonDivider.setVisibility(View.GONE);
            personalizedAdsSwitch.setChecked(ConsentInformation.getInstance(Sounds.getInstance()).getConsentStatus() == ConsentStatus.PERSONALIZED);
        }

        // Before the walkthrough has run, every tracking switch starts on and no change listener
        // is attached, so toggles are not applied as they happen. After it has run, switches load
        // the stored values (false when missing), and each change is applied at once by
        // onCheckedChangeListener unless autosave is disabled.
        if (!SharedPreferencesUtils.getBoolean("has_run_walkthrough", false)) {
            crashlyticsSwitch.setChecked(true);
            performanceSwitch.setChecked(true);
            analyticsSwitch.setChecked(true);
        } else {
            crashlyticsSwitch.setChecked(SharedPreferencesUtils.getBoolean("privacy_crashlytics_enabled", false));
            performanceSwitch.setChecked(SharedPreferencesUtils.getBoolean("privacy_performance_enabled", false));
            analyticsSwitch.setChecked(SharedPreferencesUtils.getBoolean("privacy_analytics_enabled", false));

            crashlyticsSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
            performanceSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
            analyticsSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
            personalizedAdsSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
        }

        // Refresh the consent info
        ConsentInformation.getInstance(Sounds.getInstance()).requestConsentInfoUpdate(new String[]{"pub-0000000000000000"}, new ConsentInfoUpdateListener() {
            // The consent status is refreshed asynchronously. On success analytics user properties
            // are sent again; on failure only a debug log is written. The switches are not updated
            // from the new status.
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d("Consent", "Consent info updated, status is: " + consentStatus.name() + ", in EU: " + ConsentInformation.getInstance(Sounds.getInstance()).isRequestLocationInEeaOrUnknown());
                AnalyticsHelper.trackProperties();
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                Log.d("Consent", "Consent info FAILED TO UPDATE, error: " + errorDescription);
            }
        });

        // One handler serves both new purchases and the startup query. With OK and a non-null
        // list, it looks for a "remove_ads" purchase in PURCHASED state, acknowledges it if needed
        // and stores the result. An empty list, or one holding only pending purchases, stores
        // false. ITEM_ALREADY_OWNED stores true. Any other code returns early and leaves both the
        // flag and the UI unchanged.
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                boolean isPremium = false;
                for (Purchase purchase : purchases) {
                    // The !isPremium guard means only the first matching purchase is handled and
                    // acknowledged; later matches are skipped.
                    if (!isPremium && purchase.getProducts().contains("remove_ads") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Premium is purchased
                        Log.d("Billing", "Premium has been purchased, treating!");

                        // Acknowledge the purchase if needed
                        if (!purchase.isAcknowledged()) {
                            Log.d("Billing", "Premium is not acknowledged, acknowledging now");
                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                            // Acknowledgement is skipped when the client is not connected. The
                            // purchase then stays unacknowledged until a later purchase query
                            // reaches this code again.
                            if (billingClient != null && billingClient.isReady()) {
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams, (billingResult1) -> Log.d("Billing", "Premium has been acknowledged!"));
                            }
                        }

                        isPremium = true;
                    }
                }

                // The old value is read before the write, so the toast appears only when premium
                // goes from false to true. A startup query that finds a purchase already stored
                // shows nothing.
                boolean wasPremium = UiUtils.isPremium();
                SharedPreferencesUtils.setBoolean("is_premium", isPremium);

                if (isPremium && !wasPremium) {
                    // Notify the user that premium has just been purchased
                    Toast.makeText(this, R.string.iab_purchase_finished, Toast.LENGTH_LONG).show();
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                boolean wasPremium = UiUtils.isPremium();
                SharedPreferencesUtils.setBoolean("is_premium", true);
                if (!wasPremium) {
                    Toast.makeText(this, R.string.iab_purchase_finished, Toast.LENGTH_LONG).show();
                }
            } else {
                return;
            }
            showHidePremium();
        };

        // enablePendingPurchases lets pending purchases reach the listener; they fail the
        // PURCHASED check above and count as not premium.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Passes the owned INAPP purchases through the same listener on each creation, so
                // purchases found at startup update is_premium the same way new ones do.
                if (billingClient != null && billingClient.isReady() && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Query already purchased items so the premium status is stored in shared preferences
                    QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build();
                    billingClient.queryPurchasesAsync(params, purchasesUpdatedListener::onPurchasesUpdated);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing to do, purchases are checked again on the next activity creation
            }
        });

        // This runs after the switch listeners are attached. If the walkthrough has run and this
        // call changes the ads switch, for example unchecking it for premium, the listener applies
        // all four settings unless autosave is disabled.
        showHidePremium();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the system back action.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by all four switches. Each change applies all four current values at once, not just
     * the toggled one. It does nothing in manual-save mode, where the save button applies them. As
     * an instance field it is set at construction, so onCreate can attach it even though it is
     * declared later.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!PrivacyActivity.this.getIntent().getBooleanExtra(EXTRA_DISABLE_AUTOSAVE, false)) {
                UiUtils.applyPrivacySettings(
                        crashlyticsSwitch.isChecked(),
                        performanceSwitch.isChecked(),
                        analyticsSwitch.isChecked(),
                        personalizedAdsSwitch.isChecked()
                );
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Reported on each resume, so coming back to this screen is tracked again.
        AnalyticsHelper.trackEnterView(this, "Privacy settings");
    }

    // region IAB
    public void showIabPurchaseDialog() {
        // The purchase needs the connection opened in onCreate. If the client is not ready yet or
        // has dropped, a not-started toast is shown. Otherwise it looks up "remove_ads" and
        // launches the purchase flow with the first result; an error, an empty result or a failed
        // launch shows the same toast. The outcome arrives later through purchasesUpdatedListener,
        // not here.
        if (billingClient == null || !billingClient.isReady()) {
            Toast.makeText(this, R.string.iab_purchase_not_started, Toast.LENGTH_LONG).show();
            return;
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                Collections.singletonList(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("remove_ads")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()
                                )
                        )
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !productDetailsList.isEmpty()) {
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(
                                Collections.singletonList(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetailsList.get(0))
                                                .build()
                                )
                        )
                        .build();

                BillingResult launchBillingFlowResult = billingClient.launchBillingFlow(this, billingFlowParams);
                if (launchBillingFlowResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Toast.makeText(this, R.string.iab_purchase_not_started, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, R.string.iab_purchase_not_started, Toast.LENGTH_LONG).show();
            }
        });
    }
    // endregion
}
