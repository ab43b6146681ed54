package be.galvevo.fr.android.wetwijzer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import nl.norrania.android.Data.DatabaseHelper;
import nl.norrania.android.Data.StaticData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Puts the bundled database in place as the splash screen does, and waits for background work. */
class TestData {

	/** Each test has its own data folder, but StaticData's chapter cache lives on. */
	static void ClearCache() {
		ReflectionHelpers.setStaticField(StaticData.class, "chapters", null);
	}

	static void Prepare() throws Exception {
		ClearCache();
		new DatabaseHelper(RuntimeEnvironment.getApplication()).createDataBase();
	}

	/** Runs the main looper until done holds; the screens post from their own threads. */
	static void WaitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("Timed out");
			Thread.sleep(20);
		}
	}

	/** The HTML that the screen's WebView got, once it has got it. */
	static String WaitForHtml(View root, String expected) throws InterruptedException {
		WebView webView = root.findViewById(R.id.articleWebview);
		WaitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null
				&& shadowOf(webView).getLastLoadDataWithBaseURL().data.contains(expected));
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	static String RowTitle(ListView listView, int position) {
		View row = listView.getAdapter().getView(position, null, listView);
		return ((TextView) row.findViewById(R.id.rowTitle)).getText().toString();
	}

	static String Started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}
}
