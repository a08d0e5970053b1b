/*
 * Drives the sound widget through Robolectric, using the shadow widget manager to create a widget,
 * configure it, click it and delete it. Each step is checked against the widget's stored title and
 * the app's player. The second test stores a random-sound title directly. It then shows that
 * starting the configure activity without a widget id cancels it.
 */
package cat.ereza.sounds.nasty.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cat.ereza.sounds.nasty.AppTestCase;
import cat.ereza.sounds.nasty.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class WidgetTest extends AppTestCase {
	@Test
	public void aConfiguredWidgetShowsAndPlaysItsSoundUntilDeleted() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(SoundsAppWidgetProvider.class, R.layout.appwidget);
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		SoundsAppWidgetConfigure activity = Robolectric.buildActivity(SoundsAppWidgetConfigure.class, configure).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Row 0 is the random choice, so the sounds fill rows 1 to 73.
		assertEquals(74, list.getAdapter().getCount());
		assertEquals("Random sound", text(cell(list, 0)).toString());
		assertEquals("12 farts of Christmas", text(cell(list, 1)).toString());

		// Clicking row 2 picks the second sound, whose title the widget then shows as Burp 1.
		list.performItemClick(cell(list, 2), 2, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertTrue(activity.isFinishing());
		assertEquals("Burp 1", ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_text)).getText().toString());

		widgets.getViewFor(id).findViewById(R.id.widget_layout).performClick();
		// Runs what the click queued on the main looper before the player is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(playerHas(R.raw.burp_1));

		new SoundsAppWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		// After the delete broadcast, the title reads back as empty and nothing is playing.
		assertEquals("", SoundsAppWidgetConfigure.loadTitlePref(app, id));
		assertFalse(app.isSongPlaying());
	}

	@Test
	public void aRandomWidgetPlaysASoundAndNoWidgetIdCancels() {
		SoundsAppWidgetConfigure.saveTitlePref(app, 5, "RANDOM_SOUND");
		// An intent carrying only the widget id is enough to make the provider play that widget's
		// stored choice.
		new SoundsAppWidgetProvider().onReceive(app, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5));
		assertTrue(app.isSongPlaying());

		// Without the configure intent there is no widget id, so the activity returns cancelled
		// and finishes.
		SoundsAppWidgetConfigure activity = Robolectric.buildActivity(SoundsAppWidgetConfigure.class).setup().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
