package cat.ereza.sounds.nasty.activities;

import android.app.Activity;
import android.os.Bundle;

import cat.ereza.sounds.nasty.R;
import cat.ereza.sounds.nasty.Sounds;

/** Activity for showing the "Help" tab: tips on how to use the app */
public class HelpActivity extends Activity {
	@Override
	/** Called when activity is created. Initializes view. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A tab's activity gets the system configuration, so the app's chosen locale is applied to it
		getResources().updateConfiguration(Sounds.getInstance().getResources().getConfiguration(), getResources().getDisplayMetrics());
		setContentView(R.layout.help);
	}
}
