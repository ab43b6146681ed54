/*
 * Tests the chapter list screen in its two modes. With parentChapterId it lists the children in
 * sort order under the parent's title. A click opens a deeper ListActivity, or ArticleActivity for
 * a chapter with articles. With onlyShowSearch the search overlay is shown, and a search swaps in
 * a ListSearchAdapter whose rows open a chapter, an article or a sublist. Clearing the text and
 * tapping the overlay brings back the root chapters.
 */
package be.galvevo.fr.android.wetwijzer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

	private ListActivity Open(Intent intent) throws Exception {
		TestData.Prepare();
		return Robolectric.buildActivity(ListActivity.class, intent).setup().get();
	}

	@Test
	public void rowsAreChildrenInSortOrderAndOpenNextScreen() throws Exception {
		ListActivity list = Open(new Intent().putExtra("parentChapterId", 1));
		ListView listView = list.findViewById(R.id.listView);
		assertEquals(2, listView.getAdapter().getCount());
		assertEquals("Snelheid", TestData.RowTitle(listView, 0));
		// getView with a null convertView inflates a fresh row, so both its title and its
		// description can be read from it.
		View row = listView.getAdapter().getView(1, null, listView);
		assertEquals("Parkeren", ((TextView) row.findViewById(R.id.rowTitle)).getText().toString());
		assertEquals("Waar en hoe lang", ((TextView) row.findViewById(R.id.rowDescription)).getText().toString());
		assertEquals("Verkeer", ((TextView) list.findViewById(R.id.headerTitle)).getText().toString());
		assertEquals(View.GONE, list.findViewById(R.id.listSearchBar).getVisibility());

		shadowOf(listView).performItemClick(1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(ListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(12, next.getIntExtra("parentChapterId", -1));

		shadowOf(listView).performItemClick(0);
		Intent article = shadowOf(list).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(11, article.getIntExtra("chapterId", -1));
	}

	@Test
	public void searchShowsMatchesThatOpenAndEmptyOverlayReturnsToChapters() throws Exception {
		ListActivity list = Open(new Intent().putExtra("onlyShowSearch", true));
		ListView listView = list.findViewById(R.id.listView);
		View overlay = list.findViewById(R.id.listModalView);
		assertEquals(View.VISIBLE, overlay.getVisibility());

		EditText text = list.findViewById(R.id.listSearchText);
		text.setText("park");
		list.findViewById(R.id.listSearchButton).performClick();
		// The search result arrives asynchronously. The adapter turning into a ListSearchAdapter
		// marks that the results are in.
		TestData.WaitFor(() -> listView.getAdapter() instanceof ListSearchAdapter);
		// The three matches for "park" are a chapter with articles, an article and a chapter with
		// children. Each of them opens a different screen below: chapterId 122, articleId 4 and
		// parentChapterId 12.
		assertEquals(3, listView.getAdapter().getCount());
		assertEquals("Betaald parkeren", TestData.RowTitle(listView, 0));
		assertEquals("Parkeerschijf", TestData.RowTitle(listView, 1));
		assertEquals("Parkeren", TestData.RowTitle(listView, 2));

		shadowOf(listView).performItemClick(0);
		assertEquals(122, shadowOf(list).getNextStartedActivity().getIntExtra("chapterId", -1));
		shadowOf(listView).performItemClick(1);
		Intent article = shadowOf(list).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(4, article.getIntExtra("articleId", -1));
		shadowOf(listView).performItemClick(2);
		assertEquals(12, shadowOf(list).getNextStartedActivity().getIntExtra("parentChapterId", -1));

		// An empty query in a focused field, followed by a tap on the overlay, hides the overlay.
		// It also restores a ListAdapter of the five root chapters, with Verkeer first.
		text.setText("");
		text.requestFocus();
		overlay.performClick();
		TestData.WaitFor(() -> listView.getAdapter() instanceof ListAdapter);
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals("Verkeer", TestData.RowTitle(listView, 0));
		assertEquals(5, listView.getAdapter().getCount());
	}
}
