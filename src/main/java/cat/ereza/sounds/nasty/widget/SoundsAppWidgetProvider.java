/*
 * Runs home-screen widgets that play a sound when tapped. onUpdate redraws each widget through
 * updateAppWidget. That method reads the widget's choice, saved by SoundsAppWidgetConfigure, sets
 * the label, and attaches a broadcast back to this provider carrying the widget id. A tap delivers
 * that action-less broadcast to onReceive, which reloads the choice and plays that sound, or a
 * random one, through the Sounds singleton while logging an analytics event. onDeleted drops the
 * saved choices and stops any playback.
 */
package cat.ereza.sounds.nasty.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.Toast;

import cat.ereza.sounds.nasty.R;
import cat.ereza.sounds.nasty.Sounds;
import cat.ereza.sounds.nasty.helpers.Sound;

import com.flurry.android.FlurryAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class SoundsAppWidgetProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		final int N = appWidgetIds.length;

		// Perform this loop procedure for each App Widget that belongs to this provider
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];

			String titlePrefix = SoundsAppWidgetConfigure.loadTitlePref(context, appWidgetId);

			updateAppWidget(context, appWidgetManager, appWidgetId, titlePrefix);
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
			SoundsAppWidgetConfigure.deleteTitlePref(context, appWidgetIds[i]);
		}
		// Playback is stopped once per deletion, even if the sound came from another widget.
		Sounds.getInstance().stopPlaying();
	}

	static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
			String titlePrefix) {
		// loadTitlePref gives "" when nothing is saved. No sound name then matches, and the label
		// stays as the layout defines it.
		String text = SoundsAppWidgetConfigure.loadTitlePref(context, appWidgetId);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget);
		// Resyncs the Sounds singleton when the device locale has changed, so the label below uses
		// the current language.
		if (! Locale.getDefault().equals(Sounds.getInstance().getLocale()))
			Sounds.getInstance().refreshLocale();
		// "RANDOM_SOUND" is the value the configure screen stores for its first, random entry. Any
		// other value is searched linearly by sound name.
		if (!text.equals("RANDOM_SOUND")) {
			for (int i=0; i<Sounds.getInstance().getSoundsEnum().size(); i++)
				if (Sounds.getInstance().getSoundsEnum().get(i).getName().equals(text)) {
					views.setTextViewText(R.id.widget_text, context.getString(Sounds.getInstance().getSoundsEnum().get(i).getNameString()));
					break;
				}
		}
		else
			views.setTextViewText(R.id.widget_text, context.getString(R.string.random_sound));

		// Create an intent to play the sound when the widget is clicked
		Intent intent = new Intent(context, SoundsAppWidgetProvider.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Using the widget id as the request code keeps each widget's PendingIntent distinct.
		// Intents differing only in extras would otherwise share one PendingIntent, and with flags
		// 0 its first extras would be reused.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, 0);
		views.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);

		// Tell the AppWidgetManager to perform an update on the current app widget
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The click intent built above has no action, so an action-less intent counts as a tap.
		// System broadcasts go to super, which dispatches them to onUpdate and onDeleted.
		if (intent.getAction() != null) {
			super.onReceive(context, intent);
		} else {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				int appWidgetId = extras.getInt(
						AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
				String text = SoundsAppWidgetConfigure.loadTitlePref(context, appWidgetId);
				// The analytics session is paired with onEndSession at the end of this branch,
				// around a single tap.
				FlurryAgent.onStartSession(Sounds.getInstance().getBaseContext(), "FLURRY_API_KEY");
				if (!text.equals("RANDOM_SOUND")) {
					for (int i=0; i<Sounds.getInstance().getSoundsEnum().size(); i++)
						if (Sounds.getInstance().getSoundsEnum().get(i).getName().equals(text)) {
							Map<String, String> parameters = new HashMap<String, String>();
							parameters.put("Sound", Sounds.getInstance().getString(Sounds.getInstance().getSoundsEnum().get(i).getNameString()));
							parameters.put("Type", "Widget");
							FlurryAgent.onEvent("Play sound", parameters);
							// The muted warning reads the music stream only and does not stop
							// playback.
							int volume = ((AudioManager) Sounds.getInstance().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
							if (volume == 0) // If the volume is muted, we show a Toast
								Toast.makeText(Sounds.getInstance().getApplicationContext(), R.string.sound_muted, Toast.LENGTH_SHORT).show();
							Sounds.getInstance().playSong(Sounds.getInstance().getSoundsEnum().get(i).getSoundResource());
							break;
						}
				}
				else {
					// The seed is the current time in milliseconds. nextInt(size) picks 0 to
					// size-1, e.g. 0–11 for 12 sounds, and throws if the list is empty.
					Random generator = new Random(new Date().getTime());
					Sound currentSound = Sounds.getInstance().getSoundsEnum().get(generator.nextInt(Sounds.getInstance().getSoundsEnum().size()));

					Map<String, String> parameters = new HashMap<String, String>();
					// This event logs the internal name, while the chosen-sound branch logs the
					// localized name.
					parameters.put("Sound", currentSound.getName());
					parameters.put("Type", "Widget");
					FlurryAgent.onEvent("Play random sound", parameters);

					int volume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
					if (volume == 0) // If the volume is muted, we show a Toast
						Toast.makeText(context, R.string.sound_muted, Toast.LENGTH_SHORT).show();
					else // Otherwise show the name of the sound
						Toast.makeText(context, currentSound.getNameString(), Toast.LENGTH_SHORT).show();
					Sounds.getInstance().playSong(currentSound.getSoundResource());
				}
				FlurryAgent.onEndSession(Sounds.getInstance().getBaseContext());
			}
		}
	}
}
