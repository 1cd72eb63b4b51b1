/*
 * Static helpers over the popinfoWifi.db SQLite file that PopinfoDbHelper manages. The event
 * methods open their own connection through openDatabase and close it before returning. The SSID
 * and period methods take a connection the caller opened and leave it open, which lets a caller
 * run one delete and many inserts on a single connection. The write methods catch SQL errors and
 * report them through a false result.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import jp.quavalor.popinfo.sdk.model.SsidListEntry;
import jp.quavalor.popinfo.sdk.model.ResultInfo;
import jp.quavalor.popinfo.sdk.model.SyncInfo;

/**
 * データベースヘルパ関数群。
 */
public final class PopinfoDatabase {
    
    /**
     * データベース接続およびオープンします。
     */
    protected static SQLiteDatabase openDatabase(Context ctx) {
    	// Builds a new helper on every call. getWritableDatabase creates or upgrades the schema
    	// when needed, so the first call after install or a version change runs
    	// PopinfoDbHelper.onCreate or onUpgrade. Callers own the returned connection and must
    	// close it.
    	PopinfoDbHelper helper;
    	SQLiteDatabase db;
    	
        // データベースアクセス用 Helper 取得初期
    	helper = new PopinfoDbHelper(ctx, "popinfoWifi.db");
    	
    	// データベース接続先取得
        db = helper.getWritableDatabase();
        
        return db;
    }

    protected static boolean addEvent(Context ctx,
    		String name, String value, long timestamp)
    {
    	String sql;
    	Object[] args;
    	SQLiteDatabase db = null;
    	boolean ret = true;
    	
    	db = openDatabase(ctx);
    	
    	// 値はバインド引数で渡す
    	if(null != value){
    		sql = "insert into events (name,value,timestamp)"
				+ " values (?,?,?);";
    		args = new Object[]{name, value, timestamp};
    	} else {
    		// Leaving the column out lets the table default '' apply, which buildEventJson treats
    		// as no value.
    		sql = "insert into events (name,timestamp)"
				+ " values (?,?);";
    		args = new Object[]{name, timestamp};
    	}
    	
    	try {
            db.execSQL(sql, args);
        } catch (Exception e) {
        	ret = false;
        	new StringBuilder("[ET_ERR] addEventTracking() ").append(e.getMessage());
        } finally {

			// The connection is closed whether or not the insert succeeded.
			if(db.isOpen()){
				db.close();
			}

	        new StringBuilder("[ET_DBG] addEventTracking() sql=").append(sql);
        }
    	
    	return ret;
    }

    protected static boolean clearEvents(Context ctx, ArrayList<ResultInfo> results, SyncInfo info){
    	// Builds one DELETE. With info null it removes every event row. Otherwise it removes ids
    	// from info.expireTime to info.elapsedTime, the range buildEventJson read, while keeping
    	// the codes in results. Example: range 5–9 with results 6 and 8 gives "delete from events
    	// where id not in (6,8) AND id IN (SELECT id FROM events where (id>=5 and id<=9))",
    	// removing 5, 7 and 9. Rows inserted after the read have larger ids and survive.
    	boolean ret = false;
    	SQLiteDatabase db = null;
    	StringBuilder builder = new StringBuilder();

    	builder.append("delete from events");
    	
    	if(null != info){
    		if(null != results && results.size()>0){
	    		builder.append(" where id not in (");
	    		for(int i=0;i<results.size();i++){
	    			ResultInfo result = results.get(i);
	    			builder.append(result.code);
	    			if(i<results.size()-1){
	    				builder.append(",");
	    			}
	    		}
	    		builder.append(String.format(")"));
	    		builder.append(String.format(" AND id IN (SELECT id FROM %s where (id>=%d and id<=%d))", "events",info.expireTime,info.elapsedTime));
    		} else {
    			builder.append(String.format(" where id IN (SELECT id FROM %s where (id>=%d and id<=%d))", "events",info.expireTime,info.elapsedTime));
    		}
    	}

    	
    	// Returns true only when the statement ran.
    	db = openDatabase(ctx);
    	try {
            db.execSQL(new String(builder));
            ret = true;
        } catch (Exception e) {
        	new StringBuilder("[ET_ERR] clearEventTracking() ").append(e.getMessage());
        } finally {
	        new StringBuilder("[ET_DBG] clearEventTracking() sql=").append(builder);
	        if(db.isOpen()){
				db.close();
			}
        }    	
    	return ret;
    }    
    
    /**
     * 既存のSSIDリストを削除します。
     */
    protected static boolean deleteSsidList(SQLiteDatabase db) {
        // Empties tb_ssids on the caller's connection, which stays open.
        boolean ret = true;
        
        String sql = "delete from tb_ssids;";
        
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            ret = false;
            new StringBuilder("[WIFI_ERR] delSsidList() ").append(e.getMessage());
        } finally {
            new StringBuilder("[WIFI_DBG] delSsidList() sql=").append(sql);
        }
        return ret;
    }
    
    protected static boolean addSsidList2(SQLiteDatabase db, SsidListEntry entry) {
        boolean ret = true;
        
        try {
        	// A null essid or bssid is stored as an empty string, and bssid is stored upper-cased.
        	SQLiteStatement sql = db.compileStatement("insert into tb_ssids (info_id,essid,bssid,level) values (?,?,?,?)");
        	sql.bindString(1, entry.infoId);
        	if(null != entry.ssid.essid){
        		sql.bindString(2, entry.ssid.essid);
        	} else {
        		sql.bindString(2, "");
        	}
        	if(null != entry.ssid.bssid){
        		sql.bindString(3, entry.ssid.bssid.toUpperCase());
        	} else {
        		sql.bindString(3, "");
        	}
        	sql.bindLong(4, entry.ssid.level);
        	
        	sql.execute();
        } catch (Exception e) {
            ret = false;
            new StringBuilder("[WIFI_ERR] addSsidList() ").append(e.getMessage());
        } finally {
			new StringBuilder("[WIFI_DBG] addSsidList() sql=")
					.append("insert into tb_ssids (info_id,essid,bssid,level) values (?,?,?,?)")
					.append(" ").append(entry.infoId).append(",").append(entry.ssid.essid)
					.append(",").append(entry.ssid.bssid).append(",").append(entry.ssid.level);
		}
        
        return ret;
    }
    
    /**
     * 既存の有効期間リストを削除します。
     */
    protected static boolean deletePeriodList(SQLiteDatabase db) {
        // Empties tb_periods on the caller's connection, which stays open.
        boolean ret = true;
        
        String sql = "delete from tb_periods;";
        
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            ret = false;
            new StringBuilder("[WIFI_ERR] delPeriodList() ").append(e.getMessage());
        } finally {
            new StringBuilder("[WIFI_DBG] delPeriodList() sql=").append(sql);
        }
        return ret;
    }

    protected static boolean addPeriodList2(SQLiteDatabase db, SsidListEntry entry) {
        boolean ret = true;
        
        try {
        	// A null start or end (boxed values) is stored as 0.
        	SQLiteStatement sql = db.compileStatement("insert into tb_periods (info_id,start,end) values (?,?,?)");
        	
        	sql.bindString(1, entry.infoId);
        	
        	if(null != entry.period.start){
        		sql.bindLong(2, entry.period.start);
        	} else {
        		sql.bindLong(2, 0);
        	}
        	if(null != entry.period.end){
        		sql.bindLong(3, entry.period.end);
        	} else {
        		sql.bindLong(3, 0);
        	}
        	sql.execute();
        } catch (Exception e) {
            ret = false;
            new StringBuilder("[WIFI_ERR] addPeriodList() ").append(e.getMessage());
		} finally {
			new StringBuilder("[WIFI_DBG] addPeriodList() sql=")
					.append("insert into tb_periods (info_id,start,end) values (?,?,?)")
					.append(" ").append(entry.infoId).append(",").append(entry.period.start)
					.append(",").append(entry.period.end);
		}
        
        return ret;
    }
}
