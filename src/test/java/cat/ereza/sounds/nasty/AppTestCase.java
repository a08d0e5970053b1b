package cat.ereza.sounds.nasty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import cat.ereza.sounds.nasty.activities.MainActivity;
import cat.ereza.sounds.nasty.util.SoundStringComparator;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Plays the host's part: the media player knows every sound, the volume is up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	private static final Locale DEVICE_LOCALE = Locale.getDefault();

	protected Sounds app;

	@Before
	public void setUpHost() {
		app = Sounds.getInstance();
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(250, 0));
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
	}

	/** The JVM keeps the app's default locale and sort keys from one test to the next: a new process would not. */
	@After
	public void endProcess() {
		Locale.setDefault(DEVICE_LOCALE);
		SoundStringComparator.resetCompared();
		ReflectionHelpers.setStaticField(SoundStringComparator.class, "collator", null);
	}

	protected void setOption(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, value).commit();
	}

	protected MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Robolectric's record of what an activity started (for the main screen, a TabActivity). */
	protected static ShadowActivity host(Activity activity) {
		return Shadow.extract(activity);
	}

	/** The activity of the open tab. */
	protected static Activity tab(MainActivity main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** The grid or list of sounds that the activity shows. */
	protected static AbsListView sounds(Activity activity) {
		View grid = activity.findViewById(R.id.grid);
		return (AbsListView) (grid != null ? grid : activity.findViewById(R.id.list));
	}

	/** The cell (or row) view of a position, as the adapter makes it. */
	protected static View cell(AbsListView view, int position) {
		return view.getAdapter().getView(position, null, view);
	}

	/** Long-presses a sound and picks a context menu item; false when the menu lacks it. */
	protected static boolean longPress(Activity activity, int position, int itemId) {
		AbsListView view = sounds(activity);
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		activity.onCreateContextMenu(menu, view, new AdapterView.AdapterContextMenuInfo(cell(view, position), position, position));
		MenuItem item = menu.findItem(itemId);
		return item != null && activity.onContextItemSelected(item);
	}

	protected static List<String> names(AbsListView view) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			names.add(text(cell(view, i)).toString());
		}
		return names;
	}

	/** The first text in a view tree. */
	protected static CharSequence text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText();
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				CharSequence text = text(group.getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	/** Whether the app's media player was given this raw sound. */
	protected static boolean playerHas(int rawSound) {
		return shadowOf(Sounds.getInstance().mediaPlayer).getDataSource()
				.equals(DataSource.toDataSource("android.resource://cat.ereza.sounds.nasty/" + rawSound));
	}
}
