/*
 * Sends one HTTP request to a fixed URL, with optional Content-Type and Accept headers that must
 * be set through the setters before request() is called. request() reads the status first and
 * throws IOException for anything outside 200–299. Otherwise it reads the whole body into memory
 * as UTF-8 text. The finally block disconnects the connection whether the call returns or throws.
 */
package nl.norrania.android.Helpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One GET request to url. request() returns the body of the reply and throws on a failure or on a
 * reply outside 2xx.
 */
public class HttpHelper {
	private final String url;
	private String contentType;
	private String accept;

	public HttpHelper(String url) {
		this.url = url;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setAccept(String accept) {
		this.accept = accept;
	}

	public String request() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestProperty("Content-Type", contentType);
			connection.setRequestProperty("Accept", accept);
			int status = connection.getResponseCode();
			// The status code and the server's reason phrase both go into the message, so a 404
			// gives "HTTP 404 " followed by that phrase.
			if (status < 200 || status > 299) {
				throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
			}

			InputStream input = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = input.read(buffer)) > 0) {
				body.write(buffer, 0, length);
			}
			input.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
