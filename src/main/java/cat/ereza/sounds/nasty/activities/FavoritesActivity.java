package cat.ereza.sounds.nasty.activities;

import android.os.Bundle;

/** Activity for showing "Favorites" tab */
public class FavoritesActivity extends SoundsActivity {
	@Override
	/** Called when activity is created. Initializes view. */
	public void onCreate(Bundle savedInstanceState) {
		// Adds nothing to SoundsActivity; a separate class gives the tab its own intent.
		super.onCreate(savedInstanceState);
	}
}
