package cat.ereza.sounds.nasty.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cat.ereza.sounds.nasty.R;
import cat.ereza.sounds.nasty.Sounds;
import cat.ereza.sounds.nasty.helpers.WidgetAdapter;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SoundsAppWidgetConfigure extends Activity {
	static final String TAG = "SoundsAppWidgetConfigure";
	/**
	 * Stays INVALID until it is read from the launching intent below. Clicks arrive only after
	 * onCreate returns, so the listener sees the id read there.
	 */
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	String selectedSound = "";

	@Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }
	
	@Override
    public void onStop(){
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		FlurryAgent.onEvent("Configure widget", null);

		// Set the result to CANCELED.  This will cause the widget host to cancel
		// out of the widget placement if the user presses the back button.
		setResult(RESULT_CANCELED);

		setContentView(R.layout.sounds_list);

		final ListView listView = (ListView) findViewById(R.id.list);

		listView.setAdapter(new WidgetAdapter(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				final Context context = SoundsAppWidgetConfigure.this;

				Map<String, String> parameters = new HashMap<String, String>();
				// Row 0 is the random entry, so sound rows are offset by one: position 3 maps to
				// sound index 2.
				if (position == 0)
					parameters.put("So", "So aleatori");
				else
					parameters.put("So", getString(Sounds.getInstance().getSoundsEnum().get(position - 1).getNameString()));
				FlurryAgent.onEvent("Add widget", parameters);

					// When an item is clicked, save the selected sound in preferences
					String titlePrefix;
					// "RANDOM_SOUND" is the value the provider checks to pick a new random sound
					// on every tap; other rows store the sound's name.
					if (position == 0)
						titlePrefix = "RANDOM_SOUND";
					else
						titlePrefix = Sounds.getInstance().getSoundsEnum().get(position - 1).getName();
					// Must be saved before the widget is updated, because updateAppWidget reads
					// this preference back to build the label.
					saveTitlePref(context, mAppWidgetId, titlePrefix);

					// Notify the App Widget Manager and configure it
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
					SoundsAppWidgetProvider.updateAppWidget(context, appWidgetManager, mAppWidgetId, titlePrefix);

					// Make sure we pass back the original appWidgetId
					Intent resultValue = new Intent();
					resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
					// The host only keeps the widget when RESULT_OK carries the same widget id it
					// passed in.
					setResult(RESULT_OK, resultValue);
					finish();
			}
		});

		// Find the widget id from the intent. 
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// If they gave us an intent without the widget id, just bail.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// Finishing here keeps the RESULT_CANCELED set earlier, so the host drops the widget
			// placement.
			finish();
		}
	}

	private static final String PREFS_NAME = "cat.ereza.sounds.nasty.SoundsAppWidgetProvider";
	/**
	 * Each widget gets its own entry under this prefix plus its id, for example
	 * "cat.ereza.sounds.nasty_42".
	 */
	private static final String PREF_PREFIX_KEY = "cat.ereza.sounds.nasty_";

	// Write the prefix to the SharedPreferences object for this widget
	static void saveTitlePref(Context context, int appWidgetId, String text) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		prefs.putString(PREF_PREFIX_KEY + appWidgetId, text);
		// commit writes synchronously, so the read in updateAppWidget right after this sees the
		// new value.
		prefs.commit();
	}

	// Read the prefix from the SharedPreferences object for this widget.
	// If there is no preference saved, return an empty string
	static String loadTitlePref(Context context, int appWidgetId) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String titleValue = prefs.getString(PREF_PREFIX_KEY + appWidgetId, null);
		if (titleValue != null) {
			return titleValue;
		} else {
			return "";
		}
	}

	static void deleteTitlePref(Context context, int appWidgetId) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		prefs.remove(PREF_PREFIX_KEY + appWidgetId);
		prefs.commit();
	}

	static void loadAllTitlePrefs(Context context, ArrayList<Integer> appWidgetIds,
			ArrayList<String> texts) {
	}
}
