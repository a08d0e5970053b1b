package cat.ereza.sounds.nasty.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cat.ereza.sounds.nasty.R;
import cat.ereza.sounds.nasty.Sounds;
import cat.ereza.sounds.nasty.helpers.Sound;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Activity for searching sounds */
public class SearchActivity extends SoundsActivity {
	@Override
	/** Called when activity is created. Initializes view and searches for sound. */
	public void onCreate(Bundle savedInstanceState) {
		// Both are set before super.onCreate, so they are in place when SoundsActivity.onCreate
		// runs.
		Sounds.getInstance().setInSearch(true);

		Intent intent = getIntent();
		// For non-search intents the query stays empty and the previous found sounds are left
		// unchanged.
		String query = "";
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			query = intent.getStringExtra(SearchManager.QUERY);
			// Set params to send to Flurry
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("Cadena cercada", query);
			FlurryAgent.onEvent("Search sound", parameters);
			searchSound(query);
		}
		setTitle(getString(R.string.search_results_for) + " " + query);

		super.onCreate(savedInstanceState);
	}

	/** Searches for sounds*/
	private void searchSound(String query) {
		// Query and search text are both lowercased and stripped the same way. A sound matches
		// only if every word is a substring. Double spaces yield an empty word, which matches
		// everything.
		String[] words = removeDiacriticalMarks(query.toLowerCase()).split(" ");
		List<Sound> foundSounds = new ArrayList<Sound>();

		for (int i = 0; i < Sounds.getInstance().getSoundsEnum().size(); i++) {
			boolean found = true;
			for (int j = 0; j < words.length; j++) {
				if (!removeDiacriticalMarks(getString(Sounds.getInstance().getSoundsEnum().get(i).getSearchText()).toLowerCase()).contains(words[j])) {
					found = false;
				}
			}
			if (found) {
				foundSounds.add(Sounds.getInstance().getSoundsEnum().get(i));
			}
		}
		Sounds.getInstance().setFoundSounds(foundSounds);
	}

	@Override
	/** Detects when the user presses the back key, sets inSearch to false */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key clears inSearch; other ways of leaving keep it set.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			Sounds.getInstance().setInSearch(false);        
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	/** Overrides return false so that the device's search button does nothing on this activity */
	public boolean onSearchRequested() {
		return false;
	}

	/** Removes simple diacritics, like accents and dieresis, from a string */
	public String removeDiacriticalMarks(String text) {
		// Covers only these lowercase characters. Callers lowercase first, so accented capitals
		// are already converted. The marks ¿, ¡ and the apostrophe are dropped.
		text = text.replace("á", "a").replace("à", "a");
		text = text.replace("é", "e").replace("è", "e");
		text = text.replace("¿", "");
		text = text.replace("¡", "");
		text = text.replace("í", "i").replace("ï", "i");
		text = text.replace("ò", "o").replace("ó", "o");
		text = text.replace("ú", "u").replace("ü", "u");
		text = text.replace("ç", "c");
		text = text.replace("ñ", "n");
		text = text.replace("'", "");
		return text;
	}
}
