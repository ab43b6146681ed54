/*
 * Tests the voucher screen against a local HTTP server from VoucherServiceStub, whose address is
 * passed through the wetwijzer.voucherService system property. A refused voucher shows the refusal
 * text, and the sent query is checked field by field. An empty field shows a prompt and sends
 * nothing, and an unreachable server shows an error text. After each test the server stops and the
 * property is cleared, so no test sees another's server.
 */
package be.galvevo.fr.android.wetwijzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.VoucherServiceStub;

@RunWith(RobolectricTestRunner.class)
public class VoucherActivityTest {

	private HttpServer service;

	@After
	public void StopService() {
		if (service != null) service.stop(0);
		System.clearProperty("wetwijzer.voucherService");
	}

	private String Register(String email, String key) throws Exception {
		// LastQuery is reset first, so a null value afterwards proves that no request reached the
		// server.
		VoucherServiceStub.LastQuery = null;
		VoucherActivity voucher = Robolectric.buildActivity(VoucherActivity.class).setup().get();
		TextView result = voucher.findViewById(R.id.voucherResult);
		((EditText) voucher.findViewById(R.id.voucherEmailText)).setText(email);
		((EditText) voucher.findViewById(R.id.voucherVoucherKeyText)).setText(key);
		voucher.findViewById(R.id.voucherRegisterButton).performClick();
		// The wait ends only when a result text is set and the progress view is no longer VISIBLE.
		TestData.WaitFor(() -> result.getText().length() > 0
				&& voucher.findViewById(R.id.voucherProgress).getVisibility() != View.VISIBLE);
		return result.getText().toString();
	}

	@Test
	public void serviceRefusesVoucher() throws Exception {
		// Port 0 lets the server pick a free port, which is read back from its address.
		service = VoucherServiceStub.Start(0);
		System.setProperty("wetwijzer.voucherService", "http://127.0.0.1:" + service.getAddress().getPort());

		assertEquals("Deze voucher is niet geldig.", Register("jan@example.org", "ABC-123"));
		Map<String, String> query = VoucherServiceStub.LastQuery;
		assertEquals("jan@example.org", query.get("email"));
		assertEquals("ABC-123", query.get("voucherKey"));
		assertEquals("1.0", query.get("softwareVersion"));
		assertTrue(query.keySet().containsAll(java.util.Arrays.asList("appKey", "machineId", "machineName", "osVersion")));
	}

	@Test
	public void emptyFieldSendsNothing() throws Exception {
		service = VoucherServiceStub.Start(0);
		System.setProperty("wetwijzer.voucherService", "http://127.0.0.1:" + service.getAddress().getPort());

		assertEquals("Vul uw e-mailadres en uw voucher in.", Register("jan@example.org", ""));
		assertNull(VoucherServiceStub.LastQuery);
	}

	@Test
	public void unreachableServiceShowsError() throws Exception {
		// Starting and then stopping a server gives a loopback port with nothing listening, so the
		// connection is refused.
		HttpServer closed = VoucherServiceStub.Start(0);
		closed.stop(0);
		System.setProperty("wetwijzer.voucherService", "http://127.0.0.1:" + closed.getAddress().getPort());

		assertTrue(Register("jan@example.org", "ABC-123").startsWith("Er is een fout opgetreden: "));
	}
}
