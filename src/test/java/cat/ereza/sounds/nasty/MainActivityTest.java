/*
 * Starts MainActivity under Robolectric and checks its tabs and its ad banner. The first test
 * starts with no setHasRunOnce call and expects Help to open, then shows that the tab chosen
 * before a restart is the one reopened. The second test installs a package under the key's name
 * and turns the help option off before starting.
 */
package cat.ereza.sounds.nasty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TabWidget;

import cat.ereza.sounds.nasty.activities.FavoritesActivity;
import cat.ereza.sounds.nasty.activities.HelpActivity;
import cat.ereza.sounds.nasty.activities.MainActivity;

import org.junit.Test;

public class MainActivityTest extends AppTestCase {
	@Test
	public void firstStartOpensHelpAndLaterStartsTheLastListTab() {
		MainActivity main = startMain();
		TabWidget tabs = main.getTabHost().getTabWidget();
		assertEquals(3, tabs.getTabCount());
		assertEquals("All sounds", text(tabs.getChildTabViewAt(0)).toString());
		assertEquals("Favorites", text(tabs.getChildTabViewAt(1)).toString());
		assertEquals("Help", text(tabs.getChildTabViewAt(2)).toString());
		// Nothing here has called setHasRunOnce, so this counts as the first start and Help is the
		// open tab.
		assertEquals(HelpActivity.class, tab(main).getClass());
		assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());

		main.getTabHost().setCurrentTabByTag("favorites");
		// A second start reads back the tab chosen just before it, here favorites.
		main = startMain();
		assertEquals(FavoritesActivity.class, tab(main).getClass());
	}

	@Test
	public void theProKeyHidesTheAdsAndTheOptionHidesTheHelpTab() {
		android.content.pm.PackageInfo key = new android.content.pm.PackageInfo();
		key.packageName = "cat.ereza.sounds.nastykey";
		// Only the package name matters, so applicationInfo carries nothing but the same name.
		key.applicationInfo = new android.content.pm.ApplicationInfo();
		key.applicationInfo.packageName = key.packageName;
		shadowOf(app.getPackageManager()).installPackage(key);
		setOption("show_help_tab", false);

		MainActivity main = startMain();
		assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
		// With the help option false, only two of the three tabs are left.
		assertEquals(2, main.getTabHost().getTabWidget().getTabCount());
	}
}
