/*
 * Runs SearchActivity on an ACTION_SEARCH intent and returns the names it lists; search also
 * checks that the title repeats the query.
 */
package cat.ereza.sounds.nasty;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.Intent;

import cat.ereza.sounds.nasty.activities.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SearchActivityTest extends AppTestCase {
	private List<String> search(String query) {
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		assertEquals("Search results for " + query, activity.getTitle().toString());
		return names(sounds(activity));
	}

	@Test
	public void listsTheSoundsHoldingEveryWordWithAccentsIgnored() {
		// "Wáter FART" finds both water farts, since case and accents are ignored and each word
		// may appear anywhere in the name.
		assertEquals(Arrays.asList("Fart in water", "Fart in water 2"), search("Wáter FART"));
		// "water burp" finds nothing, because no name holds both words.
		assertEquals(Collections.emptyList(), search("water burp"));
	}
}
