/*
 * Checks the All sounds tab after setHasRunOnce: a grid by default and a list with show_as_list,
 * their contents and order, and what a tap and the back key do.
 */
package cat.ereza.sounds.nasty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import cat.ereza.sounds.nasty.activities.AllSoundsActivity;
import cat.ereza.sounds.nasty.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

public class SoundsActivityTest extends AppTestCase {
	private AbsListView allSounds() {
		app.setHasRunOnce();
		MainActivity main = startMain();
		assertEquals(AllSoundsActivity.class, tab(main).getClass());
		return sounds(tab(main));
	}

	@Test
	public void allSoundsShowsEverySoundSortedByNameInAGrid() {
		AbsListView grid = allSounds();
		assertTrue(grid instanceof GridView);
		List<String> names = names(grid);
		// The grid must hold all 73 sounds, in the order the default Collator gives.
		assertEquals(73, names.size());
		List<String> sorted = new ArrayList<String>(names);
		java.util.Collections.sort(sorted, Collator.getInstance());
		assertEquals(sorted, names);
		assertEquals("12 farts of Christmas", names.get(0));
		// The adapter must be a SectionIndexer whose second section is B; any other adapter yields
		// null and fails.
		assertEquals("B", grid.getAdapter() instanceof android.widget.SectionIndexer
				? ((android.widget.SectionIndexer) grid.getAdapter()).getSections()[1] : null);
	}

	@Test
	public void showAsListShowsTheSameSoundsInAList() {
		setOption("show_as_list", true);
		AbsListView list = allSounds();
		assertTrue(list instanceof ListView);
		assertEquals(73, list.getAdapter().getCount());
		assertEquals("Burp 1", names(list).get(1));
	}

	@Test
	public void aTapPlaysTheSoundAndBackStopsIt() {
		AbsListView grid = allSounds();
		// Tapping position 1 plays Burp 1 and shows its name in a toast.
		grid.performItemClick(cell(grid, 1), 1, 1);
		assertEquals("Burp 1", ShadowToast.getTextOfLatestToast());
		assertTrue(app.isSongPlaying());
		assertTrue(playerHas(R.raw.burp_1));

		((android.app.Activity) grid.getContext()).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(app.isSongPlaying());

		((android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE)).setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 0, 0);
		// With the music volume at 0, a tap still gives the sound to the player but warns in a
		// toast that the volume is muted.
		grid.performItemClick(cell(grid, 2), 2, 2);
		assertEquals("The media volume is muted", ShadowToast.getTextOfLatestToast());
		assertTrue(playerHas(R.raw.burp_2));
	}
}
