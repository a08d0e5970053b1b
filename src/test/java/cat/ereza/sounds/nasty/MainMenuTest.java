/*
 * Clicks each item of the main screen's options menu through pick and checks what the click leads
 * to. pick marks the app as already run, starts MainActivity, clicks the item and returns the next
 * activity the application started. The tests then check that intent or the state it leaves
 * behind: the search metadata in the manifest, a random sound playing, the mail chooser, the
 * options screen and its effect after a restart, and the About screen.
 */
package cat.ereza.sounds.nasty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.TextView;

import cat.ereza.sounds.nasty.activities.AboutActivity;
import cat.ereza.sounds.nasty.activities.MainActivity;
import cat.ereza.sounds.nasty.activities.OptionsActivity;
import cat.ereza.sounds.nasty.activities.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class MainMenuTest extends AppTestCase {
	private MainActivity main;

	/**
	 * pick also sets main, so any test that reads main must call pick first.
	 */
	private Intent pick(int itemId) {
		app.setHasRunOnce();
		main = startMain();
		assertTrue(host(main).clickMenuItem(itemId));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void searchOpensTheSystemSearchForTheSearchActivity() throws Exception {
		// The returned intent is not used here, because the system search is found through the
		// manifest metadata checked below.
		pick(R.id.search_sound);
		// The system search asks the manifest: the app's default searchable, its searchable info
		android.content.pm.PackageManager packages = app.getPackageManager();
		assertEquals(".activities.SearchActivity", packages.getApplicationInfo(app.getPackageName(),
				android.content.pm.PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable"));
		android.content.pm.ResolveInfo found = packages.resolveActivity(new Intent(Intent.ACTION_SEARCH)
				.setPackage(app.getPackageName()), android.content.pm.PackageManager.GET_META_DATA);
		assertEquals(SearchActivity.class.getName(), found.activityInfo.name);
		// The activity that resolves ACTION_SEARCH must carry R.xml.searchable as its searchable
		// info.
		assertEquals(R.xml.searchable, found.activityInfo.metaData.getInt("android.app.searchable"));
	}

	@Test
	public void randomSoundPlaysOneOfTheSounds() {
		pick(R.id.random_sound);
		assertTrue(app.isSongPlaying());
		// The toast holds the played sound's name. The loop finds the Sound with that name and
		// checks that the player was given its raw resource. If no name matches, played stays
		// false and the test fails.
		String name = ShadowToast.getTextOfLatestToast();
		boolean played = false;
		for (cat.ereza.sounds.nasty.helpers.Sound sound : app.getSoundsEnum()) {
			if (app.getString(sound.getNameString()).equals(name)) {
				played = playerHas(sound.getSoundResource());
			}
		}
		assertTrue(played);
	}

	@Test
	public void sendSuggestionOpensTheMailChooser() {
		Intent chooser = pick(R.id.suggeriment);
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The subject ends with the version name in parentheses.
		assertEquals("Suggestion for Nasty Sounds (1.0)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void optionsAndTheLanguageTakeEffectWhenTheMainScreenRestarts() {
		pick(R.id.options);
		// MainActivity itself starts options for a result, so the intent is read from its shadow
		// and not from the application's.
		ShadowActivity.IntentForResult options = host(main).getNextStartedActivityForResult();
		assertEquals(OptionsActivity.class.getName(), options.intent.getComponent().getClassName());
		OptionsActivity screen = Robolectric.buildActivity(OptionsActivity.class, options.intent).setup().get();
		((android.preference.CheckBoxPreference) screen.findPreference("show_as_list")).setChecked(true);
		((android.preference.CheckBoxPreference) screen.findPreference("show_help_tab")).setChecked(false);
		((android.preference.ListPreference) screen.findPreference("language")).setValue("es");
		// Setting the language finishes the options screen at once and switches the app's locale
		// before MainActivity sees any result.
		assertTrue(screen.isFinishing());
		assertEquals(new Locale("es"), app.getLocale());

		// Even with RESULT_CANCELED, returning from options makes MainActivity finish and start a
		// fresh copy, and the next started intent is that restart.
		host(main).receiveResult(options.intent, android.app.Activity.RESULT_CANCELED, null);
		assertTrue(main.isFinishing());
		Intent restart = shadowOf(app).getNextStartedActivity();
		main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		// The restarted screen shows all three changes: the help tab is gone, the tab labels are
		// in Spanish, and the sounds are shown in a ListView.
		assertEquals(2, main.getTabHost().getTabWidget().getTabCount());
		assertEquals("Todos los sonidos", text(main.getTabHost().getTabWidget().getChildTabViewAt(0)).toString());
		assertEquals("Favoritos", text(main.getTabHost().getTabWidget().getChildTabViewAt(1)).toString());
		java.util.List<String> names = names(sounds(tab(main)));
		assertTrue(sounds(tab(main)) instanceof ListView);
		assertEquals("Aclararse la garganta", names.get(0));
		java.util.List<String> sorted = new java.util.ArrayList<String>(names);
		// The expected order comes from a Spanish Collator, so the app must sort by the chosen
		// locale and not by the JVM default.
		java.util.Collections.sort(sorted, java.text.Collator.getInstance(new Locale("es")));
		assertEquals(sorted, names);

		// The query is matched against the Spanish names with accents ignored, so "água" matches
		// "agua" and both "Pedo en el agua" sounds are found.
		Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(android.app.SearchManager.QUERY, "pedo água");
		SearchActivity found = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
		assertEquals(java.util.Arrays.asList("Pedo en el agua", "Pedo en el agua 2"), names(sounds(found)));
	}

	@Test
	public void aboutShowsTheVersionAndLinkedCredits() {
		Intent intent = pick(R.id.about);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		assertEquals("Nasty Sounds 1.0", ((TextView) about.findViewById(R.id.aboutAppName)).getText().toString());
		TextView credits = (TextView) about.findViewById(R.id.aboutSoundCreditsMain);
		// The credits need LinkMovementMethod and URL spans so that their links can be tapped;
		// only the first span's URL is checked.
		assertTrue(credits.getMovementMethod() instanceof LinkMovementMethod);
		URLSpan[] links = ((Spanned) credits.getText()).getSpans(0, credits.length(), URLSpan.class);
		assertEquals("http://nasty.example/", links[0].getURL());
	}
}
