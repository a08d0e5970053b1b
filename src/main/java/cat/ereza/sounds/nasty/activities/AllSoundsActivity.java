package cat.ereza.sounds.nasty.activities;

import android.os.Bundle;

/** Activity for showing "All Sounds" tab */
public class AllSoundsActivity extends SoundsActivity {
	@Override
	/** Called when activity is created. Initializes view. */
	public void onCreate(Bundle savedInstanceState) {
		// Adds nothing to SoundsActivity; a separate class gives the tab its own intent.
		super.onCreate(savedInstanceState);
	}
}
