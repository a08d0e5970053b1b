package cat.ereza.sounds.nasty.activities;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.Toast;

import cat.ereza.sounds.nasty.R;
import cat.ereza.sounds.nasty.Sounds;
import cat.ereza.sounds.nasty.globals.SoundsEnum;
import cat.ereza.sounds.nasty.helpers.Sound;

import com.flurry.android.FlurryAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** The application's main activity. Shows tabs and manages options menu. */
public class MainActivity extends TabActivity {	
	@Override
	/** Called when the activity is created. Initialize tabs. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main); 

		// Ads are hidden whenever the pro key package is installed.
		if(Sounds.getInstance().proKeyExists()) {
			findViewById(R.id.adView).setVisibility(View.GONE);
		}

		Resources res = getResources(); 						// Resources with drawables
		final TabHost tabHost = getTabHost();  					// The activity TabHost
		TabHost.TabSpec spec;  									// Resusable TabSpec for each tab, will be reused all over this method
		Intent intent;  										// Reusable Intent for each tab

		// Create the All Sounds tab
		intent = new Intent().setClass(this, AllSoundsActivity.class);
		// The tags "all_sounds", "favorites" and "help" must match the listener and the
		// initial-tab selection below.
		spec = tabHost.newTabSpec("all_sounds").setIndicator(getString(R.string.tab_all_sounds),
				res.getDrawable(R.drawable.ic_tab_all_sounds))
				.setContent(intent);
		tabHost.addTab(spec);

		// Create the Favorites tab
		intent = new Intent().setClass(this, FavoritesActivity.class);
		spec = tabHost.newTabSpec("favorites").setIndicator(getString(R.string.tab_favorites),
				res.getDrawable(R.drawable.ic_tab_favorites))
				.setContent(intent);
		tabHost.addTab(spec);

		// Get whether the user wants to see the Help tab
		boolean show_help_tab =  PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show_help_tab", true);

		// If the user wants to see the Help tab, create it
		if (show_help_tab) {
			intent = new Intent().setClass(this, HelpActivity.class);
			spec = tabHost.newTabSpec("help").setIndicator(getString(R.string.tab_help),
					res.getDrawable(R.drawable.ic_tab_help))
					.setContent(intent);
			tabHost.addTab(spec);
		}

		// Tab switches persist inFavorites, so the next launch reopens the last list tab.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if ("all_sounds".equals(tabId)) {
					Sounds.getInstance().setInFavorites(false);
					FlurryAgent.onEvent("Open all sounds tab", null);
				}
				if ("favorites".equals(tabId)) {
					Sounds.getInstance().setInFavorites(true);
					FlurryAgent.onEvent("Open favorites tab", null);
				}
				if ("help".equals(tabId)) {
					FlurryAgent.onEvent("Open help tab", null);
				}
			}
		});

		// Choose initial tab
		if (Sounds.getInstance().hasRunOnce() == false) {
			// First run: tips
			Sounds.getInstance().setHasRunOnce();
			// The flag is stored before selecting, so help opens automatically only on the first
			// launch.
			tabHost.setCurrentTabByTag("help");
		}
		else if (Sounds.getInstance().isInFavorites()) {
			//Favorites selected
			tabHost.setCurrentTabByTag("favorites");
		} else {
			//All sounds selected
			tabHost.setCurrentTabByTag("all_sounds");
		}
	}

	@Override
	/** Called when activity starts */
	public void onStart() {
		super.onStart();
		// Each Flurry session spans this activity's start to stop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	/** Called when activity stops */
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/** Creates the options menu */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// onPrepareOptionsMenu calls this on every menu press. Clearing first keeps items from
		// being added twice.
		if (menu != null) {
			menu.clear();
		}
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	/** Gets the menu that's shown on menu button press */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return this.onCreateOptionsMenu(menu);
	}

	/** Called when user selects an option in the options menu */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.string.buy_pro:
			Uri uri;
			Intent intent;
			FlurryAgent.onEvent("Open link to key in Market", null);
			intent = new Intent(Intent.ACTION_VIEW); 
			uri = Uri.parse("market://details?id=cat.ereza.sounds.nastykey"); 
			intent.setData(uri); 
			// Any failure to open the market page, such as no handler, shows a toast instead of
			// crashing.
			try{
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(this, R.string.error_market, Toast.LENGTH_SHORT).show();
			}
			return true;
		case R.id.search_sound:
			onSearchRequested();
			return true;
		case R.id.random_sound:
			playRandomSound();
			return true;
		case R.id.suggeriment:
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
			emailIntent.setType("plain/text"); 
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "suggestions@example.com" }); 
			// The subject ends with the version in parentheses, or "(unknown)" if the lookup
			// fails.
			String versionName = "unknown";
			try {
				PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				versionName = pinfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {}
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.suggestion_subject) + " (" + versionName + ")");
			FlurryAgent.onEvent("Send suggestion", null);
			startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email))); 
			return true;
		case R.id.options:
			openOptions();
			return true;
		case R.id.about:
			// Show about screen
			showAbout();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	/** When the search button is pressed from this activity, forward to global search */
	public boolean onSearchRequested() {
		FlurryAgent.onEvent("Start searching", null);
		return super.onSearchRequested();
	}

	/** Plays a random sound */
	private void playRandomSound() {
		// Seeded with the current time in milliseconds.
		Random generator = new Random(new Date().getTime());

		// The sounds list is a copy of SoundsEnum.sounds, so the index 0..size-1 is valid for
		// both.
		Sound currentSound = Sounds.getInstance().getSoundsEnum().get(generator.nextInt(SoundsEnum.sounds.size()));
		// Set params to send to Flurry
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("Sound", currentSound.getName());
		parameters.put("Type", "Normal");
		FlurryAgent.onEvent("Play random sound", parameters);

		// Check if media stream is muted
		AudioManager audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A muted stream only changes the toast; the sound is still started.
		if (currentVolume == 0) {
			Toast.makeText(getBaseContext(), R.string.sound_muted, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, currentSound.getNameString(), Toast.LENGTH_SHORT).show();				
		}
		Sounds.getInstance().playSong(currentSound.getSoundResource());
	}

	/** Shows the about dialog */
	private void showAbout() {
		FlurryAgent.onEvent("About", null);
		Intent intent = new Intent(this, AboutActivity.class);
		this.startActivity(intent);
	}

	/** Opens the options screen */
	private void openOptions() {
		FlurryAgent.onEvent("Open options", null);
		// Activity returns result to restart the app
		startActivityForResult(new Intent(this, OptionsActivity.class), 42);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Restarts for any result code, including back, so tabs and strings are rebuilt under the
		// current locale.
		if (requestCode==42) {
			// To restart the app, finish this activity, and recreate it again
			this.finish();
			startActivity(getIntent());
		}
	}
}
