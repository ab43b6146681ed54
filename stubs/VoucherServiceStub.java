// Stand-in for the voucher service (an outside server) behind SettingsHelper.GetVoucherCheckUrl()
// and GetVoucherValidateUrl(). It stands for a licence check, so it never accepts a voucher: a
// complete request gets success true with isVoucherValid false, an incomplete one success false
// with an error. It listens on loopback only.
// Run: java stubs/VoucherServiceStub.java [port]   (the port defaults to 8080)
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class VoucherServiceStub {

	/** The query of the last request, decoded. */
	public static volatile Map<String, String> LastQuery;

	public static void main(String[] args) throws IOException {
		HttpServer server = Start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Voucherdienst op http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Port 0 takes a free port; the server tells which. */
	public static HttpServer Start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/Mobile/CheckVoucher", VoucherServiceStub::answer);
		server.createContext("/Mobile/ValidateVoucher", VoucherServiceStub::answer);
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		LastQuery = query;

		String json = "{\"success\":true,\"isVoucherValid\":false}";
		for (String required : new String[] { "appKey", "email", "voucherKey" }) {
			if (query.getOrDefault(required, "").isEmpty()) {
				json = "{\"success\":false,\"isVoucherValid\":false,\"error\":\"" + required + " ontbreekt\"}";
				break;
			}
		}

		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream output = exchange.getResponseBody()) {
			output.write(body);
		}
	}
}
