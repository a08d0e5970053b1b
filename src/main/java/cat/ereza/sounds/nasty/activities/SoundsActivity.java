/*
 * Shows the app's sounds as a grid or a list, chosen by a preference, and turns a long press on a
 * sound into a context menu of actions. onCreateContextMenu stores the pressed sound in
 * currentSound, and onContextItemSelected then acts on it: it adds or removes the favorite, sets
 * the phone, notification or alarm sound, shares the file or a link, or starts a contact pick. The
 * contact path finishes in onActivityResult, which relies on currentSound surviving the picker
 * round trip. That path also relies on lastSetUri, which setSoundAsRingTone fills. Most actions
 * also log a FlurryAgent event carrying the sound's name.
 */
package cat.ereza.sounds.nasty.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import cat.ereza.sounds.nasty.R;
import cat.ereza.sounds.nasty.Sounds;
import cat.ereza.sounds.nasty.globals.SoundsGlobals;
import cat.ereza.sounds.nasty.helpers.ImageAdapter;
import cat.ereza.sounds.nasty.helpers.ImageViewHolder;
import cat.ereza.sounds.nasty.helpers.ListAdapter;
import cat.ereza.sounds.nasty.helpers.ListViewHolder;
import cat.ereza.sounds.nasty.helpers.OnSoundGridClickListener;
import cat.ereza.sounds.nasty.helpers.OnSoundListClickListener;
import cat.ereza.sounds.nasty.helpers.Sound;
import cat.ereza.sounds.nasty.util.ContactAccessor;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Each tab hosting sounds runs one of these activities; shared sound data and playback come from
 * the Sounds singleton, not from this class.
 */
public class SoundsActivity extends Activity {
	
	/**
	 * Set on every context-menu open and read by the item handlers and by onActivityResult, so it
	 * must not be cleared between the menu and the contact picker returning.
	 */
	protected Sound currentSound = null;
	/**
	 * Holds the media store Uri from the latest insert in setSoundAsRingTone, even when the device
	 * default is left unchanged; onActivityResult reads it right after that call to tag the picked
	 * contact.
	 */
	protected Uri lastSetUri = null;
	
	@Override
	public void onStart() {
		super.onStart();
		// The analytics session opened here is closed in onStop, so starts and stops stay paired
		// with the activity's visible lifetime.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
    /** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A tab's activity gets the system configuration, so the app's chosen locale is applied to it
		getResources().updateConfiguration(Sounds.getInstance().getResources().getConfiguration(), getResources().getDisplayMetrics());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    // A missing preference defaults to false, which means the grid layout.
	    boolean show_as_list = prefs.getBoolean("show_as_list", false);
	    // Set the "media volume" to be the one controlled by the hardware buttons
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    // Only the chosen layout is inflated, so later lookups of the other view's id return null;
	    // that is why the refresh code null-checks both grid and list.
	    if (show_as_list) {
		    setContentView(R.layout.sounds_list);
		    initializeListButtons();
		} else {
		    setContentView(R.layout.sounds_grid);
			initializeGridButtons();
		}
	}

	
	protected void initializeGridButtons() {
		GridView gridview = (GridView) findViewById(R.id.grid);
		gridview.setAdapter(new ImageAdapter(this, this));
		gridview.setOnItemClickListener(new OnSoundGridClickListener(this));
		// Registering the grid makes a long press on any cell call onCreateContextMenu with an
		// AdapterContextMenuInfo for that cell.
		registerForContextMenu(gridview);
	}
	
	protected void initializeListButtons() {
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new ListAdapter(this, this));
		listView.setOnItemClickListener(new OnSoundListClickListener(this));
		// Same registration as the grid path, so the context-menu code must handle rows from
		// either adapter.
		registerForContextMenu(listView);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	        super.onCreateContextMenu(menu, v, menuInfo);
	        // The cast holds because only the grid or list, both AdapterViews, are registered for
	        // context menus.
	        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	        
	        // The tag's type tells which adapter built the pressed view: grid cells carry an
	        // ImageViewHolder, anything else is treated as a list row; both give the id used to
	        // look up the sound.
	        if (info.targetView.getTag() instanceof ImageViewHolder) {
	        	ImageViewHolder vh = (ImageViewHolder) info.targetView.getTag();
	        	currentSound = Sounds.getInstance().findSoundById(vh.getId());
	        } else {
	        	ListViewHolder vh = (ListViewHolder) info.targetView.getTag();
	        	currentSound = Sounds.getInstance().findSoundById(vh.getId());
	        }
		    MenuInflater inflater = getMenuInflater();
		    // Membership picks the menu file, so a favorite gets a remove item and any other sound
		    // gets an add item.
		    if (Sounds.getInstance().getFavorites().contains(currentSound)) {
		    	inflater.inflate(R.menu.context_menu_remove, menu);
		    } else {
		    	inflater.inflate(R.menu.context_menu_add, menu);
		    }
		    // Dropped from whichever menu was inflated, so the menu built here never offers link
		    // sharing.
		    menu.removeItem(R.id.share_sound_link);
		    // getNameString yields a string resource id, which the header title accepts directly.
		    menu.setHeaderTitle(currentSound.getNameString());
	}
	
	/**
	 * This is the listener for the context menu (the one that appears when long-pressing a sound)
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Each case builds a fresh map with the single key "Sound" mapped to the sound's name for
		// its analytics event.
		Map<String, String> parameters = null;
    	switch (item.getItemId()) {
			case R.id.add_favorite:
				Toast.makeText(SoundsActivity.this, getString(R.string.added_to_favorites) + " " + getString(currentSound.getNameString()), Toast.LENGTH_SHORT).show();
				parameters = new HashMap<String, String>();
				parameters.put("Sound", currentSound.getName());
	            FlurryAgent.onEvent("Add to favorites", parameters);
				Sounds.getInstance().addToFavorites(currentSound);
				// Only one of the grid or list exists, so each is redrawn only if found; this
				// refreshes the favorite markers without rebuilding the adapter.
				GridView gridview = (GridView) findViewById(R.id.grid);
				if (gridview != null) {
					gridview.invalidateViews();
				}
				ListView listview = (ListView) findViewById(R.id.list);
				if (listview != null) {
					listview.invalidateViews();
				}
				return true;
			case R.id.remove_favorite:
				Toast.makeText(SoundsActivity.this, getString(R.string.deleted_from_favorites) + " " + getString(currentSound.getNameString()), Toast.LENGTH_SHORT).show();
				parameters = new HashMap<String, String>();
				parameters.put("Sound", currentSound.getName());
	            FlurryAgent.onEvent("Remove from favorites", parameters);
				Sounds.getInstance().removeFromFavorites(currentSound);
				gridview = (GridView) findViewById(R.id.grid);
				if (gridview != null) {
					gridview.invalidateViews();
				}
				listview = (ListView) findViewById(R.id.list);
				if (listview != null) {
					listview.invalidateViews();
				}
				return true;
			case R.id.phone_ringtone:
				parameters = new HashMap<String, String>();
				parameters.put("Sound", currentSound.getName());
	            FlurryAgent.onEvent("Set as ringtone - Phone", parameters);
				// On failure the user gets an error toast and a second "Error setting ringtone"
				// event is logged besides the attempt event.
				if (!setSoundAsRingTone(currentSound, RingtoneManager.TYPE_RINGTONE)) {
					Toast.makeText(SoundsActivity.this, R.string.error_ringtone, Toast.LENGTH_SHORT).show();
					parameters = new HashMap<String, String>();
					parameters.put("Sound", currentSound.getName());
		            FlurryAgent.onEvent("Error setting ringtone", parameters);
				} else {
					Toast.makeText(SoundsActivity.this, R.string.ringtone_set, Toast.LENGTH_SHORT).show();
				}
				return true;
			case R.id.notification_ringtone:
				parameters = new HashMap<String, String>();
				parameters.put("Sound", currentSound.getName());
	            FlurryAgent.onEvent("Set as ringtone - Notification", parameters);
				if (!setSoundAsRingTone(currentSound, RingtoneManager.TYPE_NOTIFICATION)) {
					Toast.makeText(SoundsActivity.this, R.string.error_ringtone, Toast.LENGTH_SHORT).show();
					parameters = new HashMap<String, String>();
					parameters.put("Sound", currentSound.getName());
		            FlurryAgent.onEvent("Error setting ringtone", parameters);
				} else {
					Toast.makeText(SoundsActivity.this, R.string.ringtone_set, Toast.LENGTH_SHORT).show();
				}
				return true;
			case R.id.alarm_ringtone:
				parameters = new HashMap<String, String>();
				parameters.put("Sound", currentSound.getName());
	            FlurryAgent.onEvent("Set as ringtone - Alarm", parameters);
				if (!setSoundAsRingTone(currentSound, RingtoneManager.TYPE_ALARM)) {
					Toast.makeText(SoundsActivity.this, R.string.error_ringtone, Toast.LENGTH_SHORT).show();
					parameters = new HashMap<String, String>();
					parameters.put("Sound", currentSound.getName());
		            FlurryAgent.onEvent("Error setting ringtone", parameters);
				} else {
					Toast.makeText(SoundsActivity.this, R.string.ringtone_set, Toast.LENGTH_SHORT).show();
				}
				return true;
			case R.id.share_sound:
				parameters = new HashMap<String, String>();
				parameters.put("Sound", currentSound.getName());
	            FlurryAgent.onEvent("Share sound", parameters);
				if (!shareSound(currentSound)) {
					Toast.makeText(SoundsActivity.this, R.string.error_sharing, Toast.LENGTH_SHORT).show();
				}
				return true;
			case R.id.share_sound_link:
				parameters = new HashMap<String, String>();
				parameters.put("Sound", currentSound.getName());
	            FlurryAgent.onEvent("Share as link", parameters);
				shareSoundLink(currentSound);
				return true;
			case R.id.contact_ringtone:
				parameters = new HashMap<String, String>();
				parameters.put("Sound", currentSound.getName());
	            FlurryAgent.onEvent("Set as ringtone - Contact", parameters);
				// Only the picker starts here; the file copy and contact update wait for
				// onActivityResult.
				startContactRingtoneSelect();
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}
	
	private void startContactRingtoneSelect() {
		Intent intent = ContactAccessor.getInstance().getContactPickerIntent();
		// onActivityResult matches this request code for the contact pick.
		startActivityForResult(intent, SoundsGlobals.CONTACTS_PICK_REQ_CODE);
	}
	
	/**
	 * This handles the selection of a contact
	 * If a contact is selected, the sound is first stored and added to the media store (to obtain the new Uri) and then assigned to the chosen contact
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
	    super.onActivityResult(reqCode, resultCode, data);
    	Map<String, String> parameters = null;

	    switch (reqCode) {
	      case SoundsGlobals.CONTACTS_PICK_REQ_CODE:
	        if (resultCode == Activity.RESULT_OK) {
	        	// Passing false writes the file and inserts the media store entry, filling
	        	// lastSetUri, but leaves the device's default ringtone untouched.
	        	if (!setSoundAsRingTone(currentSound, RingtoneManager.TYPE_RINGTONE, false)) {
					Toast.makeText(SoundsActivity.this, R.string.error_ringtone, Toast.LENGTH_SHORT).show();
					parameters = new HashMap<String, String>();
					parameters.put("Sound", currentSound.getName());
			        FlurryAgent.onEvent("Error setting ringtone", parameters);
				} else {
					try {
			            Uri contactData = data.getData();
			            // Any exception from reading the result or updating the contact is
			            // reported as a missing contacts provider.
			            ContactAccessor.getInstance().updateContactWithRingtone(contactData, lastSetUri, this);
			            Toast.makeText(SoundsActivity.this, R.string.ringtone_set, Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
				    	Toast.makeText(SoundsActivity.this, R.string.error_contact_provider_missing, Toast.LENGTH_SHORT).show();
					}
				}
	        }
	    }
	}
	
	private boolean shareSound(Sound sound) {
		// Shared copies go to one fixed folder, created on first use.
		final String path = "/sdcard/Android/data/cat.ereza.sounds.nasty/";
        InputStream fIn = getResources().openRawResource(sound.getSoundResource());
        byte[] buffer;
		try {
			// The buffer is sized by available() and filled with a single read, so the whole raw
			// resource is expected in one call.
			buffer = new byte[fIn.available()];
			fIn.read(buffer);
			fIn.close();
        } catch (IOException e) {
        	return false;
        }
        // The file name comes from the sound's name, so sharing the same sound again overwrites
        // the earlier copy.
        String filename = sound.getName() + ".mp3";
        boolean exists = (new File(path)).exists();
		if (!exists){
			new File(path).mkdirs();
		}
		try (FileOutputStream save = new FileOutputStream(path + filename)) {
			save.write(buffer);
			save.flush();
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("audio/mp3");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path + filename));
		startActivity(Intent.createChooser(shareIntent, getString(R.string.share_sound)));
		return true;
	}
	
	public void shareSoundLink(Sound sound) {
    	Intent shareIntent = new Intent(Intent.ACTION_SEND);
    	// Only the language code is used, so with an English default the link ends in "/en/"
    	// followed by the sound's name.
    	String locale = Locale.getDefault().getLanguage();
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name_short) + " - " + getString(sound.getNameString()));
		shareIntent.putExtra(Intent.EXTRA_TEXT, "http://sounds.example/" + locale + "/" + sound.getName());
		startActivity(Intent.createChooser(shareIntent, getString(R.string.share_sound_link)));
	}
	
	private boolean setSoundAsRingTone(Sound sound, int ringtoneType) {
		// Ringtone actions from the menu also change the device default, unlike the contact path.
		return setSoundAsRingTone(sound, ringtoneType, true);
	}

	/**
	 * Stores a sound to the external SD card, so it can be set as ringtone
	 */
	private boolean setSoundAsRingTone(Sound sound, int ringtoneType, boolean doSetRingtone) {
		final String path;
		// The type selects the target folder; any value other than alarm or notification lands in
		// ringtones and is forced to TYPE_RINGTONE, so the default set later is always one of the
		// three types.
		if (ringtoneType == RingtoneManager.TYPE_ALARM) {
			path = "/sdcard/media/audio/alarms/";
		} else if (ringtoneType == RingtoneManager.TYPE_NOTIFICATION) {
			path = "/sdcard/media/audio/notifications/";
		} else {
			path = "/sdcard/media/audio/ringtones/";
			ringtoneType = RingtoneManager.TYPE_RINGTONE;
		}
		
        InputStream fIn = getResources().openRawResource(sound.getSoundResource());
        byte[] buffer;
		try {
			buffer = new byte[fIn.available()];
			fIn.read(buffer);
			fIn.close();
        } catch (IOException e) {
        	return false;
        }
        String filename = sound.getName() + ".mp3";
        boolean exists = (new File(path)).exists();
        if (!exists) {
			new File(path).mkdirs();
		}
		try (FileOutputStream save = new FileOutputStream(path + filename)) {
			save.write(buffer);
			save.flush();
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		
		// Rebuilt from the same folder and name so its length and absolute path describe the bytes
		// just written.
		File file = new File(path, filename);
		
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, getString(sound.getNameString()));
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
		values.put(MediaStore.MediaColumns.SIZE, file.length());
		values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
		// All three flags are set whatever the requested type, so the entry appears in the
		// ringtone, notification and alarm pickers.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		// Remove any previous media store entry for this file before inserting it again
		getContentResolver().delete(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });

		// The insert returns the Uri used both for the device default below and, through
		// lastSetUri, for contact assignment.
		Uri uri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
		lastSetUri = uri;
		if (doSetRingtone) {
			try {
				// Any Throwable from setting the default, such as a refused system settings write,
				// turns into false, though the file and media entry remain.
				RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), ringtoneType, uri);
			} catch (Throwable t) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Stop the currently playing sound when the BACK button is pressed
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Playback is stopped first, then normal back handling still runs through super.
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
		    if (Sounds.getInstance().isSongPlaying()) {
		    	Sounds.getInstance().stopPlaying();	
		    }
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Views are redrawn on every return to the foreground so favorites or other state changed
		// elsewhere show up; only the inflated view is found.
		GridView gridview = (GridView) findViewById(R.id.grid);
		if (gridview != null) {
			gridview.invalidateViews();
		}
		ListView listview = (ListView) findViewById(R.id.list);
		if (listview != null) {
			listview.invalidateViews();
		}
	}
	
	@Override
	public boolean onSearchRequested() {
        // Logs the event with no parameters, then lets the default search handling proceed.
        FlurryAgent.onEvent("Start searching", null);
		return super.onSearchRequested();
	}
}
