/*
 * Builds connections for the HTTPS form of the sender and installs a custom hostname verifier on
 * them; all sending logic stays in HttpSender.send.
 */
package app.analytics;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 実際に https:// を経由して測定サーバーへアクセスするためのクラス
**/

public final class HttpsSender extends HttpSender {

	@Override
	protected final HttpURLConnection openConnection2(String url) {

		HttpURLConnection conn = null;
		URL _url = null;
		try {
			_url = new URL(url);
			if (url.indexOf("https://") >= 0) {
				conn = (HttpsURLConnection)_url.openConnection();
				((HttpsURLConnection)conn).setHostnameVerifier(new HttpsHostnameVerifier(this));
			}
			else {
				conn = (HttpURLConnection)_url.openConnection();
			}
		} catch (Exception e) {
			conn = null;
		} finally { _url = null; }

		return conn;
	}
	
}
