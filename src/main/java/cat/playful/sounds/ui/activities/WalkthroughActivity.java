/*
 * Shows the welcome and privacy consent screen. Back is ignored, and the screen closes when the
 * user accepts the defaults here or saves from PrivacyActivity. On first run a splash-exit
 * animation moves the splash icon onto this layout's icon and then fades in the text blocks; later
 * visits use a theme with an action bar instead. The texts and the ads block depend on the stored
 * premium and walkthrough flags and are refreshed in onResume and after billing results. A
 * BillingClient owned by the activity reads in-app purchases at creation to keep "is_premium"
 * current.
 */
package cat.playful.sounds.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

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
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public final class WalkthroughActivity extends AppCompatActivity {
    private ViewGroup welcomeLayout;
    private ViewGroup privacyLayout;
    private ImageView icon;
    private Button buttonAgreeDefaults;
    private Button buttonManageOptions;
    private TextView privacyLinkTextView;
    private TextView privacyTitleTextView;

    /**
     * Connected in onCreate and used there only to query and acknowledge purchases.
     */
    private BillingClient billingClient;

    /**
     * Chooses the welcome and introduction texts and shows or hides the ads privacy block from the
     * stored flags. Premium uses the first-run texts and hides the ads block. Free users get
     * first-run or revisit texts depending on has_run_walkthrough, with the ads block shown. Runs
     * from onResume and after handled billing results, so returning from PrivacyActivity or a
     * premium change updates the screen.
     */
    private void updatePrivacyDetailsDependingOnStatus() {
        if (UiUtils.isPremium()) {
            // Premium-specific screen details
            ((TextView) this.findViewById(R.id.walkthrough_welcome)).setText(getString(R.string.walkthrough_welcome, getString(R.string.app_name)));
            ((TextView) this.findViewById(R.id.walkthrough_introduction)).setText(getString(R.string.walkthrough_introduction));

            this.findViewById(R.id.walkthough_privacy_ads).setVisibility(View.GONE);
        } else {
            // Free app version details
            if (!SharedPreferencesUtils.getBoolean("has_run_walkthrough", false)) {
                ((TextView) this.findViewById(R.id.walkthrough_welcome)).setText(getString(R.string.walkthrough_welcome, getString(R.string.app_name)));
                ((TextView) this.findViewById(R.id.walkthrough_introduction)).setText(getString(R.string.walkthrough_introduction));
            } else {
                ((TextView) this.findViewById(R.id.walkthrough_welcome)).setText(getString(R.string.walkthrough_welcome_revisit, getString(R.string.app_name)));
                ((TextView) this.findViewById(R.id.walkthrough_introduction)).setText(getString(R.string.walkthrough_introduction_revisit));
            }
            this.findViewById(R.id.walkthough_privacy_ads).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splash setup and setTheme must run before super.onCreate. The exit listener uses icon and
     * the two layouts, which are assigned further down. It relies on them being set before the
     * splash exits.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        if (!SharedPreferencesUtils.getBoolean("has_run_walkthrough", false)) {
            // Handle animation from splash screen when walkthrough has not been shown yet
            SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
            splashScreen.setOnExitAnimationListener(splashScreenViewProvider
                    -> icon.post(() -> {
                        // Both text blocks start hidden and fade in one after the other once the
                        // icon has settled.
                        welcomeLayout.setAlpha(0.0f);
                        privacyLayout.setAlpha(0.0f);

                        // Size of the target icon in pixels
                        float targetSizePX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 116, getResources().getDisplayMetrics());
                        // Inset of the splash icon in pixels, none from Android 12 on
                        float insetSizePX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            insetSizePX = 0;
                        }

                        // The scale makes the icon start at the splash icon's visible size. For
                        // example, a 288px splash icon on Android 12 against 116dp at density 2
                        // (232px) gives 288/232 ≈ 1.24. Before Android 12, a 392px view minus a
                        // 160px inset gives 232/232 = 1.
                        icon.setScaleX((splashScreenViewProvider.getIconView().getMeasuredWidth() - insetSizePX)/ targetSizePX);
                        icon.setScaleY((splashScreenViewProvider.getIconView().getMeasuredWidth() - insetSizePX)/ targetSizePX);

                        int[] cords = new int[2];
                        int[] cords2 = new int[2];

                        splashScreenViewProvider.getIconView().getLocationOnScreen(cords);
                        icon.getLocationOnScreen(cords2);

                        // Each offset is the splash icon's screen location minus this icon's, so
                        // translating by it moves the icon onto the splash icon. Before Android 12
                        // half the inset is added on each axis to skip the splash view's empty
                        // border.
                        float imgYDifference = (cords[1] - cords2[1]);
                        float imgXDifference = (cords[0] - cords2[0]) + insetSizePX / 2f;

                        icon.setTranslationX(imgXDifference);
                        icon.setTranslationY(imgYDifference + insetSizePX / 2f);

                        // Animates back to the laid-out position and size over 600 ms and removes
                        // the splash view as this starts. The welcome block and then the privacy
                        // block fade in after it, 600 ms each, about 1.8 s in total.
                        icon.animate()
                                .setDuration(600)
                                .translationX(0)
                                .translationY(0)
                                .scaleX(1f)
                                .scaleY(1f)
                                .withStartAction(splashScreenViewProvider::remove)
                                .withEndAction(() -> welcomeLayout
                                        .animate()
                                        .setDuration(600)
                                        .alpha(1.0f)
                                        .withEndAction(() -> privacyLayout
                                                .animate()
                                                .setDuration(600)
                                                .alpha(1.0f)
                                        )
                                );
                    })
            );
        } else {
            // Walkthrough already run: no splash animation, use the theme with action bar
            setTheme(R.style.Theme_SoundsApp_WithActionBar);
        }

        super.onCreate(bundle);
        setContentView(R.layout.activity_walkthrough);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // No up arrow, so the action bar offers no way off this screen.
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // Default strings
        ((TextView) this.findViewById(R.id.walkthrough_welcome)).setText(getString(R.string.walkthrough_welcome, getString(R.string.app_name)));

        // Views
        icon = this.findViewById(R.id.walkthrough_icon);
        welcomeLayout = this.findViewById(R.id.walkthrough_welcome_layout);
        privacyLayout = this.findViewById(R.id.walkthrough_privacy_layout);
        buttonAgreeDefaults = this.findViewById(R.id.walkthrough_privacy_accept_default);
        buttonManageOptions = this.findViewById(R.id.walkthrough_privacy_manage_options);
        privacyLinkTextView = this.findViewById(R.id.walkthrough_privacy_link);
        privacyTitleTextView = this.findViewById(R.id.walkthrough_privacy_title);

        // Click listeners
        buttonAgreeDefaults.setOnClickListener(v -> {
            // Accepting turns all four settings on. Only on first run does it also mark the
            // walkthrough done and start MainActivity; on a revisit it just finishes.
            UiUtils.applyPrivacySettings(true, true, true, true);

            if (!SharedPreferencesUtils.getBoolean("has_run_walkthrough", false)) {
                SharedPreferencesUtils.setBoolean("has_run_walkthrough", true);
                Intent intent = new Intent(this, MainActivity.class);
                this.startActivity(intent);
            }

            finish();
        });

        buttonManageOptions.setOnClickListener(v -> {
            // Opens PrivacyActivity in manual-save mode. There its save button, not each switch,
            // applies the settings and restarts at MainActivity in a fresh task.
            Intent intent = new Intent(this, PrivacyActivity.class);
            intent.putExtra(PrivacyActivity.EXTRA_DISABLE_AUTOSAVE, true);
            this.startActivity(intent);
        });

        // The link text and target are chosen once, from the premium flag at creation. A later
        // premium change updates the texts in updatePrivacyDetailsDependingOnStatus but not this
        // link.
        if (UiUtils.isPremium()) {
            privacyLinkTextView.setText(getString(R.string.walkthrough_privacy_link, getString(R.string.app_name)));
            privacyLinkTextView.setOnClickListener(v -> UiUtils.openExternalUrl(this, getString(R.string.app_privacy_policy_url)));
        } else {
            privacyLinkTextView.setText(getString(R.string.walkthrough_privacy_link_with_ads, getString(R.string.app_name)));
            privacyLinkTextView.setOnClickListener(v -> {
                if (getFragmentManager() != null) {
                    ConsentDetailsDialogFragment dialog = new ConsentDetailsDialogFragment();
                    dialog.show(getSupportFragmentManager(), "ConsentDetailsDialogFragment");
                }
            });
        }

        // Refresh the consent info
        ConsentInformation.getInstance(Sounds.getInstance()).requestConsentInfoUpdate(new String[]{"pub-0000000000000000"}, new ConsentInfoUpdateListener() {
            // The consent status is refreshed asynchronously. On success analytics user properties
            // are sent again; a failure is only logged.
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

        setTitle(R.string.app_name);

        // Looks for a PURCHASED "remove_ads" purchase, acknowledges it if the client is ready and
        // stores is_premium. OK with an empty or pending-only list stores false, and
        // ITEM_ALREADY_OWNED stores true. Any other result returns without touching the flag or
        // the texts. No toast is shown on this screen.
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                // Search purchased items for premium
                boolean isPremium = false;
                for (Purchase purchase : purchases) {
                    // The !isPremium guard means only the first matching purchase is acknowledged.
                    if (!isPremium && purchase.getProducts().contains("remove_ads") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Premium is purchased
                        Log.d("Billing", "Premium has been purchased, treating!");

                        // Acknowledge the purchase if needed
                        if (!purchase.isAcknowledged()) {
                            Log.d("Billing", "Premium is not acknowledged, acknowledging now");
                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                            if (billingClient != null && billingClient.isReady()) {
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams, (billingResult1) -> Log.d("Billing", "Premium has been acknowledged!"));
                            }
                        }

                        isPremium = true;
                    }
                }
                // The flag is overwritten on every OK result, so a query that no longer returns
                // the purchase clears premium.
                SharedPreferencesUtils.setBoolean("is_premium", isPremium);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // Item is already owned, mark it as premium
                SharedPreferencesUtils.setBoolean("is_premium", true);
            } else {
                return;
            }
            updatePrivacyDetailsDependingOnStatus();
        };

        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Passes the owned INAPP purchases through the same listener once connected, so
                // premium bought earlier is stored and the texts follow it.
                if (billingClient != null && billingClient.isReady() && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Query already purchased items so the premium status is stored in shared preferences
                    QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams
                            .newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build();
                    billingClient.queryPurchasesAsync(queryPurchasesParams, purchasesUpdatedListener::onPurchasesUpdated);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing to do, purchases are checked again on the next activity creation
            }
        });
    }

    /**
     * Texts are refreshed on each resume, which covers coming back from PrivacyActivity and any
     * billing change made in the meantime.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackEnterView(this, "Walkthrough");
        updatePrivacyDetailsDependingOnStatus();
    }

    @Override
    public void onBackPressed() {
        // Do not allow this activity to be closed, it must be finished by the UI
    }

    /**
     * The home item also goes to the ignored back handler, so it never closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
