/*
 * Queues events in the local events table and uploads them in batches. trackEvent inserts one row.
 * sendTrackedEvents has buildEventJson read the newest rows into a SyncInfo and sends them with
 * PopinfoApi.sendEventTracking. It then deletes the sent id range, except failures the server
 * flags for retry. Retry state lives in two static fields and lasts only as long as the process; a
 * failed round schedules a retry alarm three minutes later.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import jp.quavalor.popinfo.sdk.model.ResultInfo;
import jp.quavalor.popinfo.sdk.model.SyncInfo;

public final class EventTracker {
	
	// リトライ用フラグ
	private static int retryCount = 0;
	/**
	 * retryScheduled is 1 while a retry sequence runs and 0 otherwise; retryCount is the remaining
	 * budget, set to 3 when a sequence starts.
	 */
	private static int retryScheduled = 0;
	
	
	/**
	 * イベントトラッキングのJSONを作成します。
	 * 
	 * @param ctx
	 * @param info　 
	 * @return
	 */
	static int buildEventJson(Context ctx, SyncInfo info){
		// Sets info.elapsedTime to the newest id read and info.expireTime to the oldest, and fills
		// extras with a Tokyo-time send timestamp and the events array. extras becomes null for an
		// empty table, and any exception returns -1.
		SQLiteDatabase db = null;
		Cursor c = null;
		int ret = 0;
    	
		Date now = new Date();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		String timestamp = sdf.format(now);
		
		
    	// データベースの準備
        db = PopinfoDatabase.openDatabase(ctx);
        
        try {
        	// Timestamps are epoch milliseconds, so rows older than 40 days (40 × 86,400,000 =
        	// 3,456,000,000 ms before now) are purged before reading.
        	Date nowDate = new Date();
        	
        	// データベースの古すぎるデータ削除(40日より前)
        	db.execSQL(
        		String.format("delete from %s where %s < %d",
        		"events",
        		"timestamp",
        		nowDate.getTime()-3456000000L
        		));
        	
            // イベントレコードを新しい順に取得
            c = db.rawQuery(
            	String.format("SELECT %s,%s,%s,%s FROM %s  ORDER BY %s DESC LIMIT %d", 
            	"id",
            	"name",
            	"value",
            	"timestamp",
            	"events",
            	"id",
            	1000,
            	nowDate.getTime()-3456000000L
            ), null);
            
        	int cnt = c.getCount();
            
            // カーソルの先頭に移動
        	if(c.moveToFirst()){
        		info.extras.put("timestamp", timestamp);
	        	
        		JSONArray jsonArray = new JSONArray();
        		
		        // イベント送信用JSON生成のループ
        		for(int i = 0; i < cnt; i++){
        			String sendStamp = sdf.format(nowDate);
		    		JSONObject jsonData = new JSONObject();
		    	    
		    		// イベントレコード取得
		    		long id = c.getLong(c.getColumnIndex("id"));
		    		
		            // id使用範囲
		    		if(i == 0){
		            	// 最新のID
		    			info.elapsedTime = id;
		            } else if(i == cnt-1){
		            	// 最古のID
		    			info.expireTime = id;
		            }
		    		
		    		
		    		// 名前、値、呼び出し日時の取得
		    		String eventName = c.getString(c.getColumnIndex("name"));
		    		String eventValue = c.getString(c.getColumnIndex("value"));
	    			Date eventDate = new Date(c.getLong(c.getColumnIndex("timestamp")));
	    			String eventTimestamp = sdf.format(eventDate);

		    		if(!eventName.equals("") && !eventTimestamp.equals("")){
			    		// The id goes out as text; the server can return it as a failure's id,
			    		// which sendTrackedEvents keeps in the table.
			    		jsonData.put("id", Long.toString(id));
			    		jsonData.put("name", eventName);
			    		jsonData.put("timestamp", eventTimestamp);
			        	// An empty value is the column default for events added without one, so
			        	// the key is left out for those.
			        	if(!eventValue.equals("")){
				        	jsonData.put("value", eventValue);
			        	}
			        	
						jsonArray.put(jsonData);
		    		} else {
			    		info.extras = null;
			    		break;
		    		}
		            // カーソルを次へ
		    		c.moveToNext();
		    	}
	            info.extras.put("events", jsonArray);
        	} else {
        		info.extras = null;
        	}
        } catch (Exception e) {
            new StringBuilder("[ET_ERR] makeEventTrackingJson").append(e.getMessage());
            // -1 makes sendTrackedEvents wipe the whole table. The null assignment changes only
            // this method's parameter, which the check after finally reads, not the caller's
            // object.
            ret = -1;
            info = null;
        } finally {
        	if(c!=null){
        		c.close();
        	}
        	if(db!=null && db.isOpen()){
        		db.close();
        	}
        }
        if(info != null && info.extras != null){
        	new StringBuilder("[ET_INFO] makeEventTrackingJson").append(info.extras.toString());
        }
        return ret;
	}
	
	private static void resetRetry(){
		retryCount = 0;
		retryScheduled = 0;
	}
	
	static void sendTrackedEvents(final Context ctx){
		SyncInfo info = new SyncInfo();
		int result = EventTracker.buildEventJson(ctx, info);
		
		//送信結果に応じたイベントデータの削除
		if(result >= 0){
			if(info.extras != null){
				try {
		       		JSONObject resultJson = PopinfoApi.sendEventTracking(ctx, info.extras);
	
		        	ArrayList<ResultInfo> arr = new ArrayList<ResultInfo>();
		    		// A failure is kept for retry only when its id is nonzero and to_retry is
		    		// true; all other rows of the sent range are deleted.
		    		JSONArray failures = resultJson.optJSONArray("failures");
			    	
		        	if(null != failures){
			        	for(int i=0; i<failures.length(); i++){
			        		ResultInfo resultInfo = new ResultInfo();
			        		JSONObject failure = failures.getJSONObject(i);
			        		
			        		resultInfo.code = failure.optInt("id");
			        		resultInfo.enabled = failure.optBoolean("to_retry");
			        		resultInfo.message = failure.optString("ecode");
			        		if(resultInfo.code != 0){
				        		if(resultInfo.enabled){
					        		arr.add(resultInfo);
				        		}
			        		}
			        	}
		        	}
		        	// Deletion follows a successful response only; if the send throws, every row
		        	// stays for the retry.
		        	PopinfoDatabase.clearEvents(ctx, arr, info);

		        	//リトライセットを行わない判断
		        	if(arr.size() > 0){
		        		//リトライ実行とリトライ回数のセット
		        		if(retryScheduled == 0){
			        		// Set only at the start of a sequence, so repeated failures keep
			        		// counting down instead of restarting at 3.
			        		retryScheduled = 1;
			        		retryCount = 3;
		            	}
			        } else {
			        	resetRetry();
			        }	        	
		        } catch (Exception e) {
		        	//リトライ実行とリトライ回数のセット
		        	if(retryScheduled == 0){
		        		retryScheduled = 1;
		        		retryCount = 3;
	            	}
		        }
			}
		} else {
			// データベースの該当イベントの削除とイベントトラッキングリトライのリセット
			PopinfoDatabase.clearEvents(ctx, null, null);
			resetRetry();
		}
		
		// Countdown: the first failed round sets 3, drops to 2 and schedules. A second failure
		// drops to 1 and schedules. A third reaches 0 and resets, so one sequence schedules at
		// most two retries.
		if(retryScheduled == 1){
			--retryCount;
			if(retryCount <= 0){
				resetRetry();
			} else {
				// The alarm time is 180,000 ms (3 minutes) from now on the elapsedRealtime clock.
				DefaultSettings.scheduleAlarm(ctx, "jp.quavalor.popinfo.sdk.intent.SEND_TRACKED_EVENT_RETRY",
						SystemClock.elapsedRealtime()+180000L);
				new StringBuilder("[ET_INFO] send next timer after180000 retryCount=").append(retryCount);
			}
		}
	}
	
	
	
	static boolean trackEvent(Context ctx, String name, String value){
    	long timestamp;
    	Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
    	
    	// Epoch milliseconds do not depend on the calendar's zone; the Tokyo zone matters only
    	// when buildEventJson formats them.
    	timestamp = c.getTimeInMillis();
    	if(!PopinfoDatabase.addEvent(ctx, name, value, timestamp)){

    		return false;
		}
    	return true;
    }
}
