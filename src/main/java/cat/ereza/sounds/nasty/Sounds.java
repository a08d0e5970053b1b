package cat.ereza.sounds.nasty;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.widget.Toast;

import cat.ereza.sounds.nasty.globals.SoundsEnum;
import cat.ereza.sounds.nasty.globals.SoundsGlobals;
import cat.ereza.sounds.nasty.helpers.Sound;
import cat.ereza.sounds.nasty.util.SoundStringComparator;
import cat.ereza.sounds.nasty.util.Timer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Application class for Sounds */
public class Sounds extends Application {
	/**
	 * Set in onCreate; every activity reaches app state through getInstance(), so it must not be
	 * read before Application.onCreate has run.
	 */
	static Sounds instance; 						// Only instance for the app
	MediaPlayer mediaPlayer;						// for playing sounds
	List<Sound> soundsEnum;							// list of sounds
	List<Sound> favorites;							// list of favorites
	List<Sound> foundSounds;						// list of sounds found when doing search activities
	boolean isPlaying = false;						// storage if a sound is playing
	boolean inFavorites = false;					// whether being in favorites activity or in all sounds activity
	boolean inSearch = false;						// whether being in a search activity or in any other activity

	private Locale locale = null;					// locale
	private boolean firstRun = true;				// is this the first run of the app?
	
	@Override
	/** Initialize instance, list of favorites. */
	public void onCreate() {
		super.onCreate();

		instance = this;

		refreshLocale();

		SharedPreferences settings = getSharedPreferences("cat.ereza.sounds.nasty", MODE_PRIVATE);
		// Builds the sounds list, in the locale just set, as a side effect, because stored names
		// are matched against it. Names no longer in the list are dropped.
		favorites = getFavoritesFromStoredFavs(settings.getString("favorites", ""));
		inFavorites = settings.getBoolean("inFavorites", false);

		// Later refreshLocale calls discard the sounds list, so that it is rebuilt in the new locale.
		firstRun = false;
	}

	/** Refreshes locale after changes */
	public void refreshLocale() {
		Configuration config = getBaseContext().getResources().getConfiguration();

		// User chosen language
		String lang = PreferenceManager.getDefaultSharedPreferences(this).getString("language", "");

		// No language chosen: use the device language if supported, otherwise English
		if (lang.equals("")) {
			// An empty "language" preference means none chosen. The device language is used only
			// if it is in SUPPORTED_LANGUAGES.
			if (Arrays.asList(SoundsGlobals.SUPPORTED_LANGUAGES).contains(Locale.getDefault().getLanguage())) {
				lang = Locale.getDefault().getLanguage();
			} else {
				lang = "en";
			}
		}

		// Set locale
		locale = new Locale(lang);
		Locale.setDefault(locale);
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

		// Current language has been manually set, so reload sounds enum, which depend on current language
		// But not on first run
		if (!firstRun) {
			// Nulling the list makes getSoundsEnum rebuild and re-sort it under the new locale.
			// The comparator is reset along with it.
			soundsEnum = null;
			SoundStringComparator.resetCompared();
		}
	}

	/** Gets a list of favorites from a string */
	private List<Sound> getFavoritesFromStoredFavs(String storedFavs) {
		// A null or empty string gives an empty list. The result follows the sounds-list order,
		// not stored order, and duplicate names collapse to one entry.
		List<Sound> favoriteSounds = new ArrayList<Sound>();
		if ((null != storedFavs) && !storedFavs.equals("")) {
			// Names are split on ';', so a name containing ';' can never match.
			List<String> storedNames = Arrays.asList(storedFavs.split(";"));
			for (int i = 0; i < getSoundsEnum().size(); i++) {
				if (storedNames.contains(getSoundsEnum().get(i).getName())) {
					favoriteSounds.add(getSoundsEnum().get(i));
				}
			}
			return favoriteSounds;
		} else {
			return favoriteSounds;
		}
	}

	/** Called when locale change has been performed */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// locale is null until refreshLocale has run; until then the system configuration passes
		// through untouched. After that the chosen locale is re-applied over each new
		// configuration.
		if (locale != null) {
			newConfig.locale = locale;
			Locale.setDefault(locale);
			getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
			// Current language has been manually set, so reload sounds enum, which depend on current language
			if (!firstRun) {
				soundsEnum = null;
				SoundStringComparator.resetCompared();
			}
		}
	}
	
	@Override
	public void onTerminate() {
		stopPlaying();
		super.onTerminate();
	}

	/** Play song point to by resource id. Stops previous reproduction. 
	 * If a problem occurs, shows a toast */
	public synchronized void playSong(int resource) {
		try {
			// The previous player is stopped and released before a new one replaces the reference.
			if(isPlaying == true) {
				stopPlaying();
			}
			// create() returns null on failure, so start() throws NullPointerException. It is
			// caught below, a toast is shown and isPlaying is not set.
			mediaPlayer = MediaPlayer.create(getBaseContext(), resource);
			mediaPlayer.start();
			isPlaying = true;
		} catch (NullPointerException e) {
			Toast.makeText(getBaseContext(), R.string.unable_to_play, Toast.LENGTH_SHORT).show();
		}
	}
	
	/** Stops playing */
	public void stopPlaying() {
		try {
			if(mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			isPlaying = false;
		} catch (NullPointerException e) {
			Toast.makeText(getBaseContext(), R.string.unable_to_play, Toast.LENGTH_SHORT).show();
		} catch (IllegalStateException e) {
			// TODO: Avoid this exception happening
		}
	}
	
	/** Gets whether a song is being played */
	public boolean isSongPlaying() {
		return isPlaying;
	}
	
	/** Returns current instance of the app */
	public static Sounds getInstance() {
		return instance;
	}
	
	/** Gets list of favs */
	public List<Sound> getFavorites() {
		return favorites;
	}
	
	/** Adds a new Sound to the list of favs, saves it to preferences */
	public synchronized void addToFavorites(Sound s) {
		favorites.add(s);
		
		SharedPreferences settings = getSharedPreferences("cat.ereza.sounds.nasty", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("favorites", getStoredFavsFromFavorites(favorites));
		editor.commit();
		// Re-reading the stored string leaves favorites in sounds-list order with duplicates
		// removed, not in the order they were added.
		favorites = getFavoritesFromStoredFavs(getSharedPreferences("cat.ereza.sounds.nasty", MODE_PRIVATE).getString("favorites", ""));
	}
	
	/** Removes a Sound from the list fo favs, saves it to preferences */
	public synchronized void removeFromFavorites(Sound s) {
		favorites.remove(s);
		
		SharedPreferences settings = getSharedPreferences("cat.ereza.sounds.nasty", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("favorites", getStoredFavsFromFavorites(favorites));
		editor.commit();
		favorites = getFavoritesFromStoredFavs(getSharedPreferences("cat.ereza.sounds.nasty", MODE_PRIVATE).getString("favorites", ""));
	}
	
	/** Gets string to be stored in preferences, representing the list of favs */
	private String getStoredFavsFromFavorites(List<Sound> favoriteList) {
		// Names are joined with ';', e.g. [A, B, C] gives "A;B;C". An empty list gives "".
		String result = "";
		for (int i = 0; i < favoriteList.size(); i++) {
			if (result.equals("")) {
				result = favoriteList.get(i).getName();
			} else {
				result += ";" + favoriteList.get(i).getName();
			}
		}
		return result;
	}
	
	/** Gets whether being in favorites activity or in all sounds activity */
	public boolean isInFavorites() {
		return inFavorites;
	}
	
	/** Sets whether being in favorites activity or in all sounds activity */
	public void setInFavorites(boolean inFavorites) {
		this.inFavorites = inFavorites;
		
		SharedPreferences settings = getSharedPreferences("cat.ereza.sounds.nasty", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("inFavorites", inFavorites);
		editor.commit();
	}
	
	/** Checks if the pro key is installed. */
	public boolean proKeyExists() {
		boolean exists = false;
		try {
			// The pro key counts as present exactly when that package is installed.
			getPackageManager().getApplicationInfo("cat.ereza.sounds.nastykey", 0);
			exists = true;
		} catch (PackageManager.NameNotFoundException e) {
			exists = false;
		}
		return exists;
	}
	
	/** Gets the list of sounds found when searching */
	public List<Sound> getFoundSounds() {
		return foundSounds;
	}
	
	/** Sets the list of sounds found when searching */
	public void setFoundSounds(List<Sound> foundSounds) {
		this.foundSounds = foundSounds;
	}
	
	/** Gets whether wether being in a search activity or any other activity */
	public boolean isInSearch() {
		return inSearch;
	}
	
	/** Sets whether wether being in a search activity or any other activity */
	public void setInSearch(boolean inSearch) {
		this.inSearch = inSearch;
	}
	
	/** Gets wether the app has run once before. */
	public boolean hasRunOnce() {
		return getSharedPreferences("cat.ereza.sounds.nasty", MODE_PRIVATE).getBoolean("hasRunOnce", false);
	}
	
	/** Sets the app is no longer running for the first time and stores that info. */
	public void setHasRunOnce() {
		SharedPreferences settings = getSharedPreferences("cat.ereza.sounds.nasty", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("hasRunOnce", true);
		editor.commit();
	}
	
	/** Returns the sound specified by nameString, which is a resource string id.
	 * Falls back to the last sound if none matches. */
	public Sound findSoundById(int id) {
		// Matches on getNameString(), a resource id. With no match the last sound is returned; an
		// empty list would throw IndexOutOfBoundsException.
		for (int i = 0; i < getSoundsEnum().size(); i++) {
			if (getSoundsEnum().get(i).getNameString() == id) {
				return getSoundsEnum().get(i);
			}
		}
		return getSoundsEnum().get(getSoundsEnum().size() - 1);
	}
	
	/** Get sorted list of sounds. It is created lazily. */
	public List<Sound> getSoundsEnum() {
		if (soundsEnum == null) {
			Timer timer = new Timer();
			// Sorting a copy leaves SoundsEnum.sounds in its declared order. The sort order
			// depends on the current language, hence the rebuild after locale changes.
			soundsEnum = new ArrayList<Sound>(SoundsEnum.sounds);
			Collections.sort(soundsEnum, new SoundStringComparator());
			timer.print("SOUNDS ENUM");			
		}
		return soundsEnum;
	}
	
	/** Returns current locale */
	public Locale getLocale() {
		return locale;
	}
}
