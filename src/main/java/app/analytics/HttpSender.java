/*
 * Sends a measurement by opening a connection to the URL, copying the parameters into request
 * headers and reading the response code. The constructor looks up the timeout setters by
 * reflection once. send applies them to each connection, and openConnection2 is the hook the HTTPS
 * subclass overrides to build the connection.
 */
package app.analytics;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 実際に http:// を経由して測定サーバーへアクセスするためのクラス
**/
public class HttpSender extends Sender {
	/**
	 * Resolved by reflection and null when the lookup fails; in that case send leaves the connect
	 * timeout at the connection's default.
	 */
	Method connectTimeoutMethod = null;
	Method readTimeoutMethod = null;
	/**
	 * コンストラクタ
	**/
	public HttpSender() {
		try {
			connectTimeoutMethod = Class.forName("java.net.HttpURLConnection").getMethod("setConnectTimeout", new Class[]{int.class});
		} catch (Exception e) {
			connectTimeoutMethod = null;
		}

		try {
			readTimeoutMethod = Class.forName("java.net.HttpURLConnection").getMethod("setReadTimeout", new Class[]{int.class});
		} catch (Exception e) {
			readTimeoutMethod = null;
		}
	}

	/**
	 * HttpURLConnectionクライアント生成処理
	 * @param String url
	 *   生成対象のURL
	 * @return java.net.HttpURLConnection
	 *   URLにアクセス可能なホストクラス
	**/
	protected HttpURLConnection openConnection2(String url) {
		// Returns null when the URL is malformed or opening fails, and send reports that as false.
		HttpURLConnection conn = null;
		URL _url = null;
		try {
			_url = new URL(url);
			conn = (HttpURLConnection)_url.openConnection();
		} catch (Exception e) {
		} finally { _url = null; }

		return conn;
	}

	/**
	 * データ送信処理（URL接続アクセス処理）
	 * @param String url
	 *   送信先のURL
	 * @param Hashtable params
	 *   リクエストヘッダとして設定する値
	 * @return boolean
	**/
	@Override
	public final boolean send(String url, Hashtable params) {
		HttpURLConnection conn = null;
		boolean result = false;

		if (url != null) {
			try {
				conn = openConnection2(url);
				if (conn != null) {
					if(connectTimeoutMethod != null){
						// Both timeouts are 5000 ms, so a server that stalls while connecting or
						// replying makes the call throw after about five seconds, and send returns
						// false.
						connectTimeoutMethod.invoke(conn, new Object[]{new Integer(5000)});
					}
					if(readTimeoutMethod != null){
						readTimeoutMethod.invoke(conn, new Object[]{new Integer(5000)});
					}
		            // HTTPメッセージヘッダを設定する
					if (params != null) {
						Enumeration e = params.keys();
						while (e.hasMoreElements()) {
							String key = (String)e.nextElement();
							String value = (String)params.get(key);
							// Null or blank values are skipped, so no header is ever set with an
							// empty value.
							if (value == null || value.trim().length() == 0) {
							}
							else {
								conn.setRequestProperty(key, value);
							}
							key = null;
							value = null;
						}
						e = null;
					}
					// Reading the response code is what makes the request go out; any returned
					// status counts as success, and only an exception leaves result false.
					conn.getResponseCode(); // 最後に1回だけ読ませてみる

	                result = true;
				}
				else {
					result = false;
				}
			} catch (Exception e) {
			} finally {
				if (conn != null) {
					InputStream is = null;
					// Opens and at once closes the response stream; for error statuses
					// getInputStream throws, and that exception is ignored.
					try {
						is = conn.getInputStream();
						is.close();
						is = null;
					} catch (Exception e) {
					} finally {
						conn = null;
					}
				}
			}
		}


		return result;
	}
}
