/*
 * Robolectric test of the About screen. After setup it checks the version label and that the
 * voucher button is hidden. It then clicks contact and inspects the started chooser Intent, which
 * must wrap an ACTION_SEND mail addressed to the contact_email resource with the contact_subject
 * subject. The activity must also be finishing afterwards.
 */
package be.galvevo.fr.android.wetwijzer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsVersionAndSendsContactMail() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("1.0 (build 1)", ((TextView) about.findViewById(R.id.aboutVersion)).getText().toString());
		assertEquals(View.GONE, about.findViewById(R.id.aboutRegisterVoucherButton).getVisibility());

		about.findViewById(R.id.aboutButtonContact).performClick();
		// getNextStartedActivity takes the Intent started by the click; the chooser's EXTRA_INTENT
		// carries the mail Intent itself.
		Intent chooser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { about.getString(R.string.contact_email) }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(about.getString(R.string.contact_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(about.isFinishing());
	}
}
