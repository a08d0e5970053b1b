package cat.ereza.sounds.nasty.activities;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import cat.ereza.sounds.nasty.R;

/** Activity for about information. */
public class AboutActivity extends Activity {
	@Override
	/** Called when activity is created. Initializes view. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		TextView aboutAppName = (TextView)findViewById(R.id.aboutAppName);

		try {
			// Falls back to the app name alone if the package's own info cannot be read.
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			aboutAppName.setText(getString(R.string.app_name) + " " + pinfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			aboutAppName.setText(getString(R.string.app_name));
		}

		TextView aboutSoundCreditsMain = (TextView)findViewById(R.id.aboutSoundCreditsMain);
		// Makes links in the credits text clickable.
		aboutSoundCreditsMain.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	/** Overrides return false so that the device's search button does nothing on this activity */
	public boolean onSearchRequested() {
		return false;
	}
}
