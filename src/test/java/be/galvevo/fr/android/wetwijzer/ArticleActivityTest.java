/*
 * Checks the HTML that ArticleActivity renders from the bundled test database. A chapter id gives
 * all its articles on one page in order, an article id gives one article, and a chapter without
 * articles gives the no-article message in italics. Open prepares the database and starts the
 * activity with a single extra. The HTML is read from the WebView only once it arrives, and the
 * header title and hidden progress view are checked alongside.
 */
package be.galvevo.fr.android.wetwijzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

	private ArticleActivity Open(String extra, int id) throws Exception {
		TestData.Prepare();
		return Robolectric.buildActivity(ArticleActivity.class, new Intent().putExtra(extra, id)).setup().get();
	}

	private static String Header(Activity activity) {
		return ((TextView) activity.findViewById(R.id.headerTitle)).getText().toString();
	}

	/**
	 * Counts occurrences of the literal text part. Pattern.quote stops characters such as '.' or
	 * '/' from acting as regex syntax. The -1 limit keeps trailing empty pieces, so "a-b-" split
	 * on "-" gives three pieces and a count of 2.
	 */
	private static int Count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void chapterArticlesFillOnePage() throws Exception {
		ArticleActivity page = Open("chapterId", 11);
		// Waiting for the closing html tag makes sure the whole page has been loaded before it is
		// inspected.
		String html = TestData.WaitForHtml(page.findViewById(android.R.id.content), "</html>");

		assertTrue(html.indexOf("Binnen de bebouwde kom") < html.indexOf("Buiten de bebouwde kom"));
		assertTrue(html.contains("In de bebouwde kom geldt 50 km/u."));
		assertTrue(html.contains("Op sommige wegen geldt <b>30 km/u</b>; borden gaan voor."));
		assertFalse(html.contains("--"));
		assertEquals(1, Count(html, "<img src='file:///android_asset/HtmlImages/snelheidsbord.png' />"));
		// Two hidden blocks and two Article divs, with the LastArticle div coming after the second
		// heading.
		assertEquals(2, Count(html, "display:none"));
		assertEquals(2, Count(html, "class=\"Article\""));
		assertTrue(html.indexOf("class=\"LastArticle\"") > html.indexOf("Buiten de bebouwde kom"));
		assertEquals("Snelheid", Header(page));
		assertEquals(View.GONE, page.findViewById(R.id.articleProgress).getVisibility());
	}

	@Test
	public void singleArticleAndChapterWithoutArticle() throws Exception {
		ArticleActivity single = Open("articleId", 4);
		String html = TestData.WaitForHtml(single.findViewById(android.R.id.content), "</html>");
		assertTrue(html.contains("Parkeerschijf"));
		assertEquals(1, Count(html, "class=\"LastArticle\""));
		assertEquals("Parkeerschijf", Header(single));

		ArticleActivity empty = Open("chapterId", 122);
		html = TestData.WaitForHtml(empty.findViewById(android.R.id.content), "</html>");
		assertTrue(html.contains("<i>" + empty.getString(R.string.no_article_present) + "</i>"));
		assertEquals("Betaald parkeren", Header(empty));
	}
}
