/*
 * Tests the two-pane tablet list under the xlarge-land qualifier. A leaf chapter clicked in the
 * left list loads its articles into the right pane's WebView. A chapter with children replaces the
 * left list, and Back restores the previous list.
 */
package be.galvevo.fr.android.wetwijzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class SplitListActivityTest {

	private static ListView LeftList(SplitListActivity split) {
		// Idling the main looper first lets pending fragment transactions finish. The lookup then
		// finds the current left fragment and not the one it replaced.
		shadowOf(Looper.getMainLooper()).idle();
		return split.getSupportFragmentManager().findFragmentById(R.id.splitlist_left).getView().findViewById(R.id.listView);
	}

	@Test
	public void leafLoadsRightPaneAndChapterReplacesLeftList() throws Exception {
		TestData.Prepare();
		SplitListActivity split = Robolectric.buildActivity(SplitListActivity.class,
				new Intent().putExtra("parentChapterId", 2)).setup().get();
		ListView left = LeftList(split);
		assertEquals(2, left.getAdapter().getCount());
		assertEquals("Huur", TestData.RowTitle(left, 0));

		shadowOf(left).performItemClick(0);
		String html = TestData.WaitForHtml(split.findViewById(R.id.splitlist_right), "Waarborg");
		assertTrue(html.contains("Huurcontract"));

		shadowOf(left).performItemClick(1);
		ListView deeper = LeftList(split);
		assertEquals(1, deeper.getAdapter().getCount());
		assertEquals("Notaris", TestData.RowTitle(deeper, 0));

		// Back undoes the replacement, so the earlier list of Huur and Eigendom returns.
		split.onBackPressed();
		assertEquals("Eigendom", TestData.RowTitle(LeftList(split), 1));
	}
}
