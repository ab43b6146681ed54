/*
 * Tests the splash screen. On launch it copies the bundled database, then finishes and starts
 * IconListActivity. If the database file exists but holds no tables, it shows an error alert that
 * mentions the Chapter table and neither finishes nor moves on. ClearCache runs first so that
 * StaticData's static chapter cache from an earlier test cannot mask the state on disk.
 */
package be.galvevo.fr.android.wetwijzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import nl.norrania.android.Data.StaticData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launcherCopiesDatabaseAndOpensIconGrid() throws Exception {
		TestData.ClearCache();
		// Using the package manager's launch Intent confirms that MainActivity is the launcher
		// entry.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		TestData.WaitFor(splash::isFinishing);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(IconListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(app.getDatabasePath("1_NorraniaInfo.db").exists());
		// Reading chapter 1 through StaticData shows that the copied file can actually be queried.
		assertEquals("Verkeer", new StaticData(splash).GetChapter(1).Name);
		System.out.println("Startscherm bereikt: " + next.getComponent().getShortClassName());
	}

	@Test
	public void unreadableDatabaseShowsAlertAndStays() throws Exception {
		TestData.ClearCache();
		// A database file without tables is taken as the copy, so reading the chapters fails.
		SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("1_NorraniaInfo.db"), null).close();
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();

		TestData.WaitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Fout opgetreden", shadowOf(alert).getTitle().toString());
		assertTrue(shadowOf(alert).getMessage().toString().contains("Chapter"));
		// Sleeping and then idling the looper lets any delayed navigation run. The check that
		// nothing started is therefore made after that delay has passed.
		Thread.sleep(1600);
		TestData.WaitFor(() -> true);
		assertFalse(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
