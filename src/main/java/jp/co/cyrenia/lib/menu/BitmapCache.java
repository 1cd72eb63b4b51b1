package jp.co.cyrenia.lib.menu;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * ビットマップキャッシュ。
 * 
 */
public final class BitmapCache {
	/**
	 * Bitmaps are held only through soft references, so the collector may clear one under memory
	 * pressure; get then returns null and the caller must decode it again.
	 */
	private static HashMap cache = new HashMap();

	/**
	 * 指定したIDに対応するビットマップを取得する。
	 * @param id リソースID
	 * @return ビットマップ
	 */
	public static Bitmap get(Integer id) {
		Bitmap bitmap = null;
		SoftReference reference = (SoftReference) cache.get(id);
		if (reference != null) {
			bitmap = (Bitmap) reference.get();
		}
		return bitmap;
	}

	/**
	 * 指定したIDに対応するビットマップをキャッシュに保存する。
	 * @param id リソースID
	 * @param bitmap ビットマップ
	 */
	public static void put(Integer id, Bitmap bitmap) {
		// A put replaces any earlier entry for the same id.
		cache.put(id, new SoftReference(bitmap));
	}
}
