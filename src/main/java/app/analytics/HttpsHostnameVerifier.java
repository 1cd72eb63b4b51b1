/*
 * Hostname check for HttpsSender connections that hands each hostname and session to
 * HttpsURLConnection's default verifier and returns its answer unchanged.
 */
package app.analytics;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * HttpsSender のホスト名検証クラス
 * Defers to the platform's default verifier.
**/

final class HttpsHostnameVerifier implements HostnameVerifier {

	HttpsHostnameVerifier(HttpsSender sender) {
	}

	public final boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}

}
