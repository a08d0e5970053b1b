package cat.playful.sounds.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cat.ereza.sounds.nasty.Sounds;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public final class UiUtils {
    /** Whether premium (no ads) has been purchased, as the billing check last stored it. */
    public static boolean isPremium() {
        return SharedPreferencesUtils.getBoolean("is_premium", false);
    }

    public static void openExternalUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Stores the privacy choices, which PrivacyActivity reads back, and the ad consent. */
    public static void applyPrivacySettings(boolean crashlytics, boolean performance, boolean analytics, boolean personalizedAds) {
        SharedPreferencesUtils.setBoolean("privacy_crashlytics_enabled", crashlytics);
        SharedPreferencesUtils.setBoolean("privacy_performance_enabled", performance);
        SharedPreferencesUtils.setBoolean("privacy_analytics_enabled", analytics);
        ConsentInformation.getInstance(Sounds.getInstance())
                .setConsentStatus(personalizedAds ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
    }
}
