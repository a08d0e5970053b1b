/*
 * Checks the privacy screens with Robolectric by what they store: the walkthrough's accept and
 * manage buttons, the privacy screen with and without autosave, and the consent details dialog.
 * Results are read back through the shared preference helper, the consent stub's stored status and
 * the shadow application's started activities. The stored has_run_walkthrough flag changes the
 * walkthrough's heading. With that flag stored, the privacy screen hides its save button and
 * stores each switch change at once.
 */
package cat.playful.sounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cat.ereza.sounds.nasty.AppTestCase;
import cat.ereza.sounds.nasty.activities.MainActivity;
import cat.playful.sounds.ui.activities.PrivacyActivity;
import cat.playful.sounds.ui.activities.WalkthroughActivity;
import cat.playful.sounds.utils.SharedPreferencesUtils;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PrivacyScreensTest extends AppTestCase {
	/**
	 * Casts the found view, so an id that is missing or not a TextView fails the test with an
	 * exception.
	 */
	private static String text(FragmentActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Takes the next started activity off the shadow's queue, so repeated calls move on, giving
	 * null once none is left.
	 */
	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void theWalkthroughWelcomesAndAgreeTurnsEverythingOn() {
		WalkthroughActivity walkthrough = Robolectric.buildActivity(WalkthroughActivity.class).setup().get();
		assertEquals("Welcome to Nasty Sounds!", text(walkthrough, R.id.walkthrough_welcome));
		assertEquals(app.getString(R.string.walkthrough_introduction), text(walkthrough, R.id.walkthrough_introduction));

		// Manage options opens the privacy screen with autosave off, so its choices wait for its
		// save button.
		walkthrough.findViewById(R.id.walkthrough_privacy_manage_options).performClick();
		Intent manage = started();
		assertEquals(PrivacyActivity.class.getName(), manage.getComponent().getClassName());
		assertTrue(manage.getBooleanExtra(PrivacyActivity.EXTRA_DISABLE_AUTOSAVE, false));

		walkthrough.findViewById(R.id.walkthrough_privacy_accept_default).performClick();
		// The key doubles as the assertion message, so a failure names the preference that stayed
		// off.
		for (String key : new String[] { "privacy_crashlytics_enabled", "privacy_performance_enabled", "privacy_analytics_enabled", "has_run_walkthrough" }) {
			assertTrue(key, SharedPreferencesUtils.getBoolean(key, false));
		}
		assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(walkthrough.isFinishing());

		// A new walkthrough sees the flag stored by the accept above and shows the privacy heading
		// in place of the welcome.
		walkthrough = Robolectric.buildActivity(WalkthroughActivity.class).setup().get();
		assertEquals("Nasty Sounds and your privacy", text(walkthrough, R.id.walkthrough_welcome));
	}

	@Test
	public void privacySettingsSaveAtOnceOnceTheWalkthroughHasRun() {
		// With the flag stored, the screen autosaves, so each switch change below is read back at
		// once.
		SharedPreferencesUtils.setBoolean("has_run_walkthrough", true);
		cat.playful.sounds.utils.UiUtils.applyPrivacySettings(true, true, true, true);
		PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
		assertEquals(View.GONE, privacy.findViewById(R.id.privacy_save_button).getVisibility());
		((SwitchCompat) privacy.findViewById(R.id.privacy_analytics_switch)).setChecked(false);
		assertFalse(SharedPreferencesUtils.getBoolean("privacy_analytics_enabled", true));
		((SwitchCompat) privacy.findViewById(R.id.privacy_personalized_ads_switch)).setChecked(false);
		// Turning personalized ads off stores non-personalized consent in the consent stub.
		assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());

		// The billing stub offers no products and no purchase flow, so the button only shows a
		// failure toast and sets no premium flag.
		privacy.findViewById(R.id.privacy_personalized_ads_premium_button).performClick();
		assertEquals("The purchase could not be started", ShadowToast.getTextOfLatestToast());
		assertFalse(SharedPreferencesUtils.getBoolean("is_premium", false));
		assertEquals(View.VISIBLE, privacy.findViewById(R.id.privacy_personalized_ads_premium_layout).getVisibility());
	}

	@Test
	public void withoutAutosaveOnlySaveStoresTheSettings() {
		Intent intent = new Intent(app, PrivacyActivity.class).putExtra(PrivacyActivity.EXTRA_DISABLE_AUTOSAVE, true);
		PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
		((SwitchCompat) privacy.findViewById(R.id.privacy_crashlytics_switch)).setChecked(false);
		// With autosave off, the switch change stores nothing yet.
		assertFalse(SharedPreferencesUtils.getBoolean("has_run_walkthrough", false));
		assertFalse(SharedPreferencesUtils.getBoolean("privacy_performance_enabled", false));

		// Save stores every switch, including the untouched performance one as on. It also marks
		// the walkthrough as run, records personalized consent and opens the main screen.
		privacy.findViewById(R.id.privacy_save_button).performClick();
		assertFalse(SharedPreferencesUtils.getBoolean("privacy_crashlytics_enabled", true));
		assertTrue(SharedPreferencesUtils.getBoolean("privacy_performance_enabled", false));
		assertTrue(SharedPreferencesUtils.getBoolean("has_run_walkthrough", false));
		assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
	}

	/**
	 * Runs the main looper so the clicked link's dialog fragment is shown, finds it by tag and
	 * returns its root view.
	 */
	private View consentDetails(FragmentActivity activity, int link) {
		activity.findViewById(link).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConsentDetailsDialogFragment");
		return dialog.getDialog().findViewById(R.id.consent_details_own_link).getRootView();
	}

	@Test
	public void consentDetailsListTheProvidersByNameOrTheFailure() {
		// With the stub's provider list empty, the dialog shows the app's own link and the failure
		// line.
		View details = consentDetails(Robolectric.buildActivity(WalkthroughActivity.class).setup().get(), R.id.walkthrough_privacy_link);
		assertEquals(View.VISIBLE, details.findViewById(R.id.consent_details_own_link).getVisibility());
		assertEquals(View.VISIBLE, details.findViewById(R.id.consent_details_provider_failed).getVisibility());

		// The stub hands out its live list, and the instance lasts for this application, so these
		// providers reach the next dialog.
		ConsentInformation.getInstance(app).getAdProviders().add(new AdProvider("zeta ads", "http://zeta.example/"));
		ConsentInformation.getInstance(app).getAdProviders().add(new AdProvider("Alpha Ads", "http://alpha.example/"));
		details = consentDetails(Robolectric.buildActivity(PrivacyActivity.class).setup().get(), R.id.privacy_personalized_ads_link);
		assertEquals(View.GONE, details.findViewById(R.id.consent_details_own_link).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.consent_details_provider_failed).getVisibility());
		android.view.ViewGroup providers = (android.view.ViewGroup) details.findViewById(R.id.consent_details_providers);
		// Alpha Ads was added second but is listed first, so the providers are ordered by name,
		// not as added.
		assertEquals("Alpha Ads", ((TextView) providers.getChildAt(0)).getText().toString());
		assertEquals("zeta ads", ((TextView) providers.getChildAt(1)).getText().toString());
	}
}
