/*
 * Handles a tap on a list row. It reads the sound id from the ListViewHolder tag that ListAdapter
 * set, resolves the sound, and logs a Flurry "Play sound" event with the sound's name and favorite
 * status. It shows a muted warning or the sound's name as a toast, then plays the sound's
 * resource.
 */
package cat.ereza.sounds.nasty.helpers;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cat.ereza.sounds.nasty.R;
import cat.ereza.sounds.nasty.Sounds;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class OnSoundListClickListener implements AdapterView.OnItemClickListener {
	protected Context context = null;
	
	public OnSoundListClickListener(Context c) {
		super();
		this.context = c;
	}
	
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Obtain the ID that is stored in the view holder set as the view's tag
		Sound currentSound = Sounds.getInstance().findSoundById(((ListViewHolder) v.getTag()).getId());
		
		// Flurry analytics
		Map<String, String> parameters = new HashMap<String, String>();
		// The event records the plain name field rather than the localized display string.
		parameters.put("Sound", currentSound.getName());
		// The favorite check goes through Sound.equals, which compares names.
		parameters.put("Type", Sounds.getInstance().getFavorites().contains(currentSound) ? "Favorite" : "Normal");
		FlurryAgent.onEvent("Play sound", parameters);
		
		AudioManager audioManager = (AudioManager) Sounds.getInstance().getSystemService(Context.AUDIO_SERVICE);
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Zero volume on the music stream only swaps the toast text; playback still runs.
		if (currentVolume == 0)
			Toast.makeText(Sounds.getInstance().getApplicationContext(), R.string.sound_muted, Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(Sounds.getInstance().getApplicationContext(), currentSound.getNameString(), Toast.LENGTH_SHORT).show();
		// Play the sound
		Sounds.getInstance().playSong(currentSound.getSoundResource());
	}
}
