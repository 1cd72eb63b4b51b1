/*
 * Creates and migrates the SDK's SQLite schema at version 2: four Wi-Fi tables (tb_ssids,
 * tb_periods, tb_sendInfo, tb_retryInfo) and the events table used by event tracking.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
* データベースヘルパ関数群。
*/
public final class PopinfoDbHelper extends SQLiteOpenHelper {

    /**
     * value defaults to '' so rows inserted without a value read back as empty text. AUTOINCREMENT
     * makes newer events always get larger ids, which the id range in clearEvents relies on.
     */
    private static final String EVENT_TRACKING_CREATE =
            "CREATE TABLE if not exists events (id integer PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,value TEXT DEFAULT '',timestamp integer NOT NULL);";

    /**
     * コンストラクタ
     * 
     * @param context
     * @param dbName
     */
    protected PopinfoDbHelper(Context context, String dbName) {
        // Raising this version makes the next getWritableDatabase call onUpgrade with the stored
        // old version.
        super(context, dbName, null, 2);
    }

    /* (非 Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists tb_ssids ("
                + "seqno INTEGER PRIMARY KEY AUTOINCREMENT"
                + ",info_id text"
        		+ ",essid text"
                + ",bssid text"
                + ",level integer"
                + ")");
        db.execSQL("create table if not exists tb_periods ("
                + "seqno INTEGER PRIMARY KEY AUTOINCREMENT"
                + ",info_id text"
        		+ ",start integer"
                + ",end integer"
                + ")");
        db.execSQL("create table if not exists tb_sendInfo ("
                + "info_id text primary key"
                + ",start integer"
                + ",end integer"
                + ")");
        db.execSQL("create table if not exists tb_retryInfo ("
        		+ "info_id text primary key"
                + ", retryaftertime integer"
                + ")");
        db.execSQL(EVENT_TRACKING_CREATE);
    }

    /* (非 Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
		// From version 1 only the events table is added and the Wi-Fi data is kept. Any other old
		// version drops all five tables and rebuilds them, losing their rows.
		switch(oldVer) {
			case 1:
				db.execSQL(EVENT_TRACKING_CREATE);
			break;
			default:
				db.execSQL("drop table if exists tb_ssids");
				db.execSQL("drop table if exists tb_periods");
				db.execSQL("drop table if exists tb_sendInfo");
				db.execSQL("drop table if exists tb_retryInfo");
				db.execSQL("drop table if exists events");
				onCreate(db);
			break;
		}
    }
}
