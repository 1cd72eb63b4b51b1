package app.analytics;

import java.util.Hashtable;

/**
 * ネットワーク通信アクセスの抽象クラス
**/

public abstract class Sender {
	

	/**
	 * データ送信処理
	 * @return boolean
	 *   送信処理に失敗した場合は false
	**/
	public abstract boolean send(String url, Hashtable params);
		
}
