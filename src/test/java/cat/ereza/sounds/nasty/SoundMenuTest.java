/*
 * Long-presses sounds in the All sounds tab and checks each context menu action: adding and
 * removing favorites, making a sound the ringtone, notification or alarm, giving a picked contact
 * a ringtone, and sharing. allSounds marks the app as run, starts MainActivity, keeps it in main
 * and returns the open tab's activity. Store is registered as the media and contacts provider and
 * records every insert and update, so the tests can read back what the app wrote.
 */
package cat.ereza.sounds.nasty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ImageView;

import cat.ereza.sounds.nasty.activities.MainActivity;
import cat.ereza.sounds.nasty.activities.SoundsActivity;
import cat.ereza.sounds.nasty.helpers.ListViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SoundMenuTest extends AppTestCase {
	private MainActivity main;

	private Activity allSounds() {
		app.setHasRunOnce();
		main = startMain();
		return tab(main);
	}

	@Test
	public void favoritesAreAddedShownKeptAndRemoved() {
		setOption("show_as_list", true);
		Activity all = allSounds();
		// Position 1 is Burp 1. Before it is a favorite, the menu has no remove item, so longPress
		// returns false.
		assertFalse(longPress(all, 1, R.id.remove_favorite));
		assertTrue(longPress(all, 1, R.id.add_favorite));
		assertEquals("Added to favorites: Burp 1", ShadowToast.getTextOfLatestToast());
		// In list mode the cell's tag is a ListViewHolder, and the third child of its row is the
		// favorite marker, which now shows list_favorited.
		ImageView marker = (ImageView) ((ListViewHolder) cell(sounds(all), 1).getTag()).getTableRow().getChildAt(2);
		assertEquals(R.drawable.list_favorited, shadowOf(marker.getDrawable()).getCreatedFromResId());

		// A new Sounds is attached to the same base context and created again, so the favorites
		// must survive a fresh application object.
		Sounds restarted = new Sounds();
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.content.ContextWrapper.class, restarted, "attachBaseContext",
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Context.class, app.getBaseContext()));
		restarted.onCreate();
		main.getTabHost().setCurrentTabByTag("favorites");
		Activity favorites = tab(main);
		assertEquals(java.util.Arrays.asList("Burp 1"), names(sounds(favorites)));

		assertTrue(longPress(favorites, 0, R.id.remove_favorite));
		// Removing the sound from within the favorites tab empties that tab's list at once.
		assertEquals(0, sounds(favorites).getAdapter().getCount());
	}

	@Test
	public void aSoundBecomesTheRingtoneNotificationOrAlarm() {
		// Under the media authority, Store hands out ids 1, 2 and 3 in insert order, and the
		// settings checked below end with these ids.
		Store media = Robolectric.setupContentProvider(Store.class, "media");
		Activity all = allSounds();
		String[] folders = { "ringtones", "notifications", "alarms" };
		int[] items = { R.id.phone_ringtone, R.id.notification_ringtone, R.id.alarm_ringtone };
		String[] settings = { Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT };
		for (int i = 0; i < 3; i++) {
			assertTrue(longPress(all, 1, items[i]));
			assertEquals("Ringtone set", ShadowToast.getTextOfLatestToast());
			// Each kind of sound is copied into its own folder under /sdcard/media/audio, and the
			// file must not be empty.
			File file = new File("/sdcard/media/audio/" + folders[i] + "/burp_1.mp3");
			assertTrue(file.length() > 0);
			ContentValues entry = media.inserted.get(i);
			assertEquals(file.getAbsolutePath(), entry.getAsString(MediaStore.MediaColumns.DATA));
			assertEquals("Burp 1", entry.getAsString(MediaStore.MediaColumns.TITLE));
			assertEquals("Nasty Sounds", entry.getAsString(MediaStore.Audio.Media.ARTIST));
			// For example, for the notification (i = 1) the second insert returns id 2, so the
			// setting is the file's content URI followed by /2.
			assertEquals(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()) + "/" + (i + 1),
					Settings.System.getString(app.getContentResolver(), settings[i]));
			// Deleted so that the files of one test run are gone before the next.
			file.delete();
		}
	}

	@Test
	public void aPickedContactGetsTheSoundAsRingtone() {
		Store media = Robolectric.setupContentProvider(Store.class, "media");
		Store contacts = Robolectric.setupContentProvider(Store.class, ContactsContract.AUTHORITY);
		Activity all = allSounds();
		assertTrue(longPress(all, 1, R.id.contact_ringtone));
		ShadowActivity.IntentForResult pick = host(main).getNextStartedActivityForResult();
		Intent picker = pick.intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.getData());

		// The host hands the result to the tab activity that asked for it
		((SoundsActivity) all).onActivityResult(pick.requestCode, Activity.RESULT_CANCELED, null);
		// A cancelled pick writes nothing, and no media entry is inserted.
		assertTrue(media.inserted.isEmpty());

		// Any contact URI works here; the update must go to exactly the URI the picker returned.
		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
		((SoundsActivity) all).onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(contact));
		assertEquals(contact, contacts.updated.get(0));
		// This is the only insert, so it gets id 1 and CUSTOM_RINGTONE is the ringtones file's
		// media URI followed by /1.
		assertEquals(MediaStore.Audio.Media.getContentUriForPath("/sdcard/media/audio/ringtones/burp_1.mp3") + "/1",
				contacts.updates.get(0).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
		assertEquals("Ringtone set", ShadowToast.getTextOfLatestToast());
		new File("/sdcard/media/audio/ringtones/burp_1.mp3").delete();
	}

	@Test
	public void aSoundIsSharedAsAnMp3() {
		Activity all = allSounds();
		assertTrue(longPress(all, 1, R.id.share_sound));
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("audio/mp3", share.getType());
		Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The sound is shared as a file URI in the app's external data folder. delete returning
		// true proves the file was really written.
		assertEquals("file:///sdcard/Android/data/cat.ereza.sounds.nasty/burp_1.mp3", file.toString());
		assertTrue(new File(file.getPath()).delete());
		// The menu offers no item for sharing a link.
		assertFalse(longPress(all, 1, R.id.share_sound_link));
	}
}
