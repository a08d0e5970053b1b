package cat.ereza.sounds.nasty.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import cat.ereza.sounds.nasty.R;
import cat.ereza.sounds.nasty.Sounds;
import cat.ereza.sounds.nasty.globals.SoundsGlobals;

import com.flurry.android.FlurryAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Activity for showing options */
public class OptionsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	@Override
	/** Called when activity starts */
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	/** Called when activity stops */
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	/** Called when activity is created. Initializes view. */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		// Registered here and unregistered only after a language change.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	/** Listener for preference changes. */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Preference pref = findPreference(key);
		if (null != pref) {
			if (null != pref.getKey()) {
				// refreshLocale runs before finish, so the restart in MainActivity picks up the
				// new locale. Unregistering first stops further callbacks to a finishing activity.
				if (pref.getKey().equals("language")) {
					// Refresh locale, restart the app
					Sounds.getInstance().refreshLocale();
					getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
					this.finish();
				}
			}
		}
	}

	@Override
	/** Called when activity finishes. Sends the chosen options to Flurry. */
	public void finish() {
		// Overriding finish sends the options event on every exit path, back key or language
		// change.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Set params to send to Flurry
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("Show as list", String.valueOf(settings.getBoolean("show_as_list", false)));
		parameters.put("Show help tab", String.valueOf(settings.getBoolean("show_help_tab", true)));

		// User chosen language
		String lang = PreferenceManager.getDefaultSharedPreferences(this).getString("language", "");

		// No language chosen: use the device language if supported, otherwise English
		if (lang.equals("")) {
			if (Arrays.asList(SoundsGlobals.SUPPORTED_LANGUAGES).contains(Locale.getDefault().getLanguage())) {
				lang = Locale.getDefault().getLanguage();
			} else {
				lang = "en";
			}
		}
		parameters.put("Language", lang);
		FlurryAgent.onEvent("Close options", parameters);

		super.finish();
	}
}
