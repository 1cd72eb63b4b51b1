/*
 * Plain holder that pairs a target URL with its parameter table; the getters return the stored
 * references as they were set.
 */
package app.analytics;

import java.util.Hashtable;

/**
 * 測定サーバーへのアクセスでの接続オブジェクトクラス
**/

public final class Request {
	
	protected String url;
	protected Hashtable params;
	
	public final String getUrl() {
		return url;
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}
	
	public final void setParams(Hashtable params) {
		this.params = params;
	}
	
	public final Hashtable getParams() {
		return params;
	}
	
}
