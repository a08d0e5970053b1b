package cat.ereza.sounds.nasty;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TabWidget;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start, not a test: Robolectric plays the device, creates the Application and the launcher
 * activity that the manifest names, and this prints what the main screen shows.
 * Run it with: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
public class Start extends AppTestCase {
	@Test
	public void start() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		TabActivity main = (TabActivity) Robolectric.buildActivity(launcher, launch).setup().get();

		StringBuilder screen = new StringBuilder("\n== " + main.getTitle() + " ==\nTabs:");
		TabWidget tabs = main.getTabHost().getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			screen.append(i == main.getTabHost().getCurrentTab() ? " [" : " ").append(text(tabs.getChildTabViewAt(i)))
					.append(i == main.getTabHost().getCurrentTab() ? "]" : "");
		}
		show(screen, main.getLocalActivityManager().getCurrentActivity());
		main.getTabHost().setCurrentTab(0);
		show(screen.append("\n-- ").append(text(tabs.getChildTabViewAt(0))).append(" --"), main.getLocalActivityManager().getCurrentActivity());
		System.out.println(screen.append("\n"));
	}

	private static void show(StringBuilder screen, Activity open) {
		AbsListView sounds = sounds(open);
		if (sounds == null) {
			screen.append("\n").append(text(open.getWindow().getDecorView()));
		} else {
			screen.append("\n").append(sounds.getAdapter().getCount()).append(" sounds: ");
			screen.append(String.join(", ", names(sounds).subList(0, 8))).append(", ...");
		}
	}
}
