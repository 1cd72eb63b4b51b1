/*
 * Reads meta-data values declared for the application in its manifest. The Bundle is loaded once
 * and kept in a static field for every later lookup. getSenderId strips a prefix from one key,
 * usesLocation resolves two alternative keys, and the typed getters read a named key directly.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * メタデータ読み出しクラス
 */
final class MetaDataReader {

    /**
     * Once loaded, even as an empty Bundle, it is reused for the life of the process.
     */
    private static Bundle metaData;

    /**
     * 送信IDを取得する<br/>
     * <code>project:</code>で始まる値が設定されている場合は<code>project:</code>以降の文字列、<br/>
     * <code>c2dm:</code>で始まる値が設定されている場合は<code>c2dm:</code>以降の文字列、<br/>
     * いずれでもない場合はnullを返す。
     * @param context コンテキスト
     * @return 送信IDの文字列、取得できなかった場合はnull
     */
    static String getSenderId(Context context) {
        String value, senderId = null;
        Bundle bundle = loadMetaData(context);
        if (bundle.containsKey("POPINFO_SENDER_ID")) {
            value = bundle.getString("POPINFO_SENDER_ID");
            if (value != null) {
                // "project:" is 8 characters and "c2dm:" is 5, so "project:12345" yields "12345";
                // any other value, or a missing key, yields null.
                if (value.startsWith("project:")) {
                    senderId = value.substring(8);
                } else if (value.startsWith("c2dm:")) {
                    senderId = value.substring(5);
                }
            }
        }
        return senderId;
    }

    /**
     * アプリケーション側で定義されたboolean型メタデータを取得する
     * @param context コンテキスト
     * @param name 取得するメタデータ名
     * @return ブーリアン値
     */
    static boolean getBooleanMetaData(Context context, String name) {
        // Bundle.getBoolean returns false when the key is absent or holds another type.
        return loadMetaData(context).getBoolean(name);
    }

    /**
     * アプリケーション側で定義された文字列型メタデータを取得する
     * @param context コンテキスト
     * @param name 取得するメタデータ名
     * @return 文字列、取得されなかった場合はnull
     */
    static String getStringMetaData(Context context, String name) {
        return loadMetaData(context).getString(name);
    }

    /**
     * 位置情報を使用するかを判定する<br/>
     * POPINFO_USES_LOCATIONが設定されていればその値、<br/>
     * もしくはPOPINFO_DISABLE_LOCATIONを反転した値
     * @param context コンテキスト
     * @return 位置情報を使用する場合はtrue
     */
    static boolean usesLocation(Context context) {
        Bundle bundle = loadMetaData(context);
        // POPINFO_USES_LOCATION wins whenever it is present, even if false. Otherwise location is
        // used unless POPINFO_DISABLE_LOCATION is true, so with neither key the result is true.
        if (bundle.containsKey("POPINFO_USES_LOCATION")) {
            return bundle.getBoolean("POPINFO_USES_LOCATION");
        } else {
            return !bundle.getBoolean("POPINFO_DISABLE_LOCATION");
        }
    }

    private static Bundle loadMetaData(Context context) {
        try {
            if (metaData == null) {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // A missing meta-data section and a failed package lookup both cache an empty
                // Bundle, so the getters see defaults instead of null.
                metaData = (ai.metaData == null ? new Bundle() : ai.metaData);
            }
        } catch (PackageManager.NameNotFoundException e) {
            metaData = new Bundle();
        }
        return metaData;
    }

}
