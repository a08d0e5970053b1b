/*
 * Sends analytics events to Flurry only while the stored privacy_analytics_enabled preference is
 * true, because every public method ends in report, which checks that flag on each call.
 * trackEnterView remembers the view name per activity so that trackPreviousView can send it again
 * later. trackProperties sends the premium flag and the ad consent status together as one event.
 */
package cat.playful.sounds.utils;

import android.app.Activity;

import cat.ereza.sounds.nasty.Sounds;

import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentInformation;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/** Reports views and events through the app's analytics, only while the user allows it. */
public final class AnalyticsHelper {
    /**
     * Weak keys let a finished activity be garbage-collected without an explicit removal, and its
     * remembered view goes with it.
     */
    private static final Map<Activity, String> lastViews = new WeakHashMap<>();

    public static void trackEnterView(Activity activity, String view) {
        lastViews.put(activity, view);
        trackEvent("View", "name", view);
    }

    /** Reports again the view last entered in this activity, as when a dialog over it closes. */
    public static void trackPreviousView(Activity activity) {
        String view = lastViews.get(activity);
        if (view != null) {
            trackEnterView(activity, view);
        }
    }

    public static void trackEvent(String event) {
        report(event, null);
    }

    public static void trackEvent(String event, String parameter, String value) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put(parameter, value);
        report(event, parameters);
    }

    public static void trackProperties() {
        Map<String, String> properties = new HashMap<>();
        properties.put("premium", String.valueOf(UiUtils.isPremium()));
        properties.put("consent", ConsentInformation.getInstance(Sounds.getInstance()).getConsentStatus().name());
        report("Properties", properties);
    }

    private static void report(String event, Map<String, String> parameters) {
        // The default is false, so no event is sent until applyPrivacySettings has stored true.
        if (SharedPreferencesUtils.getBoolean("privacy_analytics_enabled", false)) {
            FlurryAgent.onEvent(event, parameters);
        }
    }
}
