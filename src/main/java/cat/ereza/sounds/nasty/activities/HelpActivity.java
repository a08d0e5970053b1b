package cat.ereza.sounds.nasty.activities;

import android.app.Activity;
import android.os.Bundle;

import cat.ereza.sounds.nasty.R;

/** Activity for showing the "Help" tab: tips on how to use the app */
public class HelpActivity extends Activity {
	@Override
	/** Called when activity is created. Initializes view. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
