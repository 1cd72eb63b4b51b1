/*
 * Sender that writes each measurement to standard output as one tab-separated line instead of
 * making a network call.
 */
package app.analytics;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * System.out.println に測定データを出力するクラス
**/

public final class ConsoleSender extends Sender {
	
	/**
	 * Prints the URL and a tab, then key and value pairs joined by tabs in Hashtable enumeration
	 * order; for url "u" and params {a=1} it prints u, tab, a, tab, 1, and it always returns true.
	 */
	@Override
	public final boolean send(String url, Hashtable params) {
		StringBuffer sb = new StringBuffer();
		sb.append(url).append('\t');
		
		if (params != null) {
			if (params.size() > 0) {
				Enumeration e = params.keys();
				while (e.hasMoreElements()) {
					String key = (String)e.nextElement();
					sb.append(key).append('\t').append((String)params.get(key)); 
					if (e.hasMoreElements()) {
						sb.append('\t');
					}
					key = null;
				}
				e = null;
			}
		}
		System.out.println(sb.toString());
		
		sb = null;
		return true;
	}
	
}
