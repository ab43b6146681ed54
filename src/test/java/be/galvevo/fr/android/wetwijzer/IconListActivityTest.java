/*
 * Tests the icon grid of root chapters. Labels follow the chapter order, a chapter without an
 * image gets no slot, and each button starts the screen its chapter calls for: ListActivity,
 * SplitListActivity on a landscape tablet, or ArticleActivity with the chapter id. It also checks
 * the header info and search buttons and the About menu item. It confirms that no database
 * connection stays open after the queries, and that extra chapters fill the grid only up to nine
 * slots.
 */
package be.galvevo.fr.android.wetwijzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import nl.norrania.android.Helpers.ControlsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IconListActivityTest {

	private IconListActivity Open() throws Exception {
		TestData.Prepare();
		return Robolectric.buildActivity(IconListActivity.class).setup().windowFocusChanged(true).get();
	}

	@Test
	public void gridShowsRootChaptersWithIconsAndOpensThem() throws Exception {
		IconListActivity grid = Open();
		String[] names = { "Verkeer", "Wonen", "Werk", "Belastingen" };
		int[] labels = { R.id.iconLabel1, R.id.iconLabel2, R.id.iconLabel3, R.id.iconLabel4 };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) grid.findViewById(labels[i])).getText().toString());
		}
		// "Begrippen" has no image, so the fifth slot stays empty.
		assertEquals(View.GONE, grid.findViewById(R.id.iconButton5).getVisibility());

		grid.findViewById(R.id.iconButton1).performClick();
		Intent list = shadowOf(grid).getNextStartedActivity();
		assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
		// getNextStartedActivity consumes each started Intent, so every click below is checked
		// against its own Intent.
		assertEquals(1, list.getIntExtra("parentChapterId", -1));

		// Wonen asks for the split view, which a phone does not get.
		grid.findViewById(R.id.iconButton2).performClick();
		assertEquals(ListActivity.class.getName(), TestData.Started(grid));

		grid.findViewById(R.id.iconButton3).performClick();
		Intent article = shadowOf(grid).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(3, article.getIntExtra("chapterId", -1));

		grid.findViewById(R.id.headerInfoButton).performClick();
		assertEquals(AboutActivity.class.getName(), TestData.Started(grid));
		grid.findViewById(R.id.headerSearchButton).performClick();
		Intent search = shadowOf(grid).getNextStartedActivity();
		assertTrue(search.getBooleanExtra("onlyShowSearch", false));
		shadowOf(grid).clickMenuItem(R.id.menuItemAbout);
		assertEquals(AboutActivity.class.getName(), TestData.Started(grid));

		// Each query's connection closes with its cursor.
		List<SQLiteDatabase> databases = ReflectionHelpers.callStaticMethod(SQLiteDatabase.class, "getActiveDatabases");
		// getActiveDatabases is a hidden static method reached through reflection. Every database
		// it lists must be closed, and the path is used as the failure message.
		for (SQLiteDatabase database : databases) {
			assertFalse(database.getPath(), database.isOpen());
		}
	}

	@Test
	public void chaptersBeyondTheNineSlotsAreLeftOut() throws Exception {
		// The database is copied first so that the inserted rows go into the same file the grid
		// then reads.
		TestData.Prepare();
		String path = RuntimeEnvironment.getApplication().getDatabasePath("1_NorraniaInfo.db").getPath();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		// Six extra root chapters, ids 901 to 906, are added with an image so they qualify for the
		// grid. Slot nine showing Extra 5 means the extras follow the four imaged chapters in
		// slots one to four, and Extra 6 is left out.
		for (int i = 1; i <= 6; i++) {
			db.execSQL("INSERT INTO Chapter VALUES (?, 0, ?, NULL, 'werk.png', 0, ?, 0)", new Object[] { 900 + i, "Extra " + i, "x" + i });
		}
		db.close();
		IconListActivity grid = Robolectric.buildActivity(IconListActivity.class).setup().windowFocusChanged(true).get();
		assertEquals("Extra 5", ((TextView) grid.findViewById(R.id.iconLabel9)).getText().toString());
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletOpensSplitViewChapterInSplitList() throws Exception {
		IconListActivity grid = Open();
		assertTrue(ControlsHelper.IsInLandscapeMode(grid));
		grid.findViewById(R.id.iconButton2).performClick();
		Intent split = shadowOf(grid).getNextStartedActivity();
		assertEquals(SplitListActivity.class.getName(), split.getComponent().getClassName());
		assertEquals(2, split.getIntExtra("parentChapterId", -1));
	}
}
