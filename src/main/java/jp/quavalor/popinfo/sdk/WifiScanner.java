/*
 * Matches nearby Wi-Fi access points against rules stored in SQLite and sends the matches through
 * PopinfoApi, keeping per-info_id send and retry records. checkScanResult2 is the main path: it
 * checks the Wi-Fi and feature settings and schedules the next scan alarm, then turns the latest
 * scan results into ScanEntry objects. prepareRequest and checkSsid look up eligible info_ids in
 * tb_ssids and tb_periods, makeReqJson builds the request, and sendWifiInfo2 posts it and records
 * each returned status as a tb_sendInfo or tb_retryInfo row. Those rows keep an info_id out of
 * later matches until clearOldInfoId2 or the expiry step in prepareRequest deletes them. One
 * shared instance holds the context, the WifiManager and an optional scan-only Wi-Fi lock.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import jp.quavalor.popinfo.sdk.model.InfoEntry;
import jp.quavalor.popinfo.sdk.model.ScanEntry;
import jp.quavalor.popinfo.sdk.model.SendResult;
import jp.quavalor.popinfo.sdk.model.SendStatus;

public final class WifiScanner
{
    /**
     * Created lazily by getInstance and never replaced, so the context from the first call is the
     * one every later caller uses.
     */
    private static WifiScanner instance = null;
    private Context context;
    private WifiManager wifiManager;
    private WifiManager.WifiLock wifiLock;
    /**
     * Tracks whether acquireLock has run since the last releaseLock; it is not read from the lock
     * object itself.
     */
    private boolean locked = false;

    private WifiScanner(Context context)
    {
        this.context = context;
        this.wifiManager = (WifiManager) this.context
                .getSystemService(Context.WIFI_SERVICE);
        this.locked = false;
    }

    public static WifiScanner getInstance(Context context)
    {
        if (instance == null) {
            instance = new WifiScanner(context);
        }
        return instance;
    }

    public final boolean isLocked()
    {
        return this.locked;
    }
    
    public final boolean isWifiEnabled(){
    	return this.wifiManager.isWifiEnabled();
    }

    public final void acquireLock()
    {
        // Any lock from a previous call is released first, so repeated calls hold at most one
        // lock.
        releaseLock();
        // The lock is held in scan-only mode until releaseLock runs.
        this.wifiLock = this.wifiManager.createWifiLock(WifiManager.WIFI_MODE_SCAN_ONLY, "LockTag");
        this.wifiLock.acquire();
        this.locked = true;
    }

    public final void startScan()
    {
    	List<ScanResult> list = new ArrayList<ScanResult>();
    	list.clear();
        // Only requests a scan. checkScanResult2 reads the results later through getScanResults,
        // which returns what the last completed scan produced.
        this.wifiManager.startScan();
    }

    public final void checkScanResult2()
    {
    	// WIFIまたは機能が無効の場合は全て無視する
        if (this.wifiManager.isWifiEnabled() == false
                || PreferenceStore.getBoolean(this.context,
                        "popinfo_enabled") == false
                || PreferenceStore.isRegistered(this.context) == false
                || PreferenceStore.isWifiEnabled(this.context) == false) {
            // The -1 goes to setWifiScanAlarm in place of a real time, and nothing is scanned or
            // sent on this path.
            DefaultSettings.setWifiScanAlarm(this.context, -1);
            return;
        }
        
    	// 次回のWifiScan時刻を設定
    	long currentTime = SystemClock.elapsedRealtime();
    	long delay = PreferenceStore.getWifiScanInterval(this.context);

    	// Random offset: Math.random() is in [0,1), so (random - 0.5) * 10000 truncated to int
    	// lies in [-5000, 4999]. Example: now 1,000,000, interval 60,000 and random 0.6234 give px
    	// 1234 and nextTime 1,061,234.
    	int px = (int)((Math.random() - 0.5) * 10000);
    	long nextTime = currentTime + delay + px;
    	// The next alarm is set before the results are checked, so an empty scan still
    	// reschedules.
    	DefaultSettings.setWifiScanAlarm(this.context, nextTime);
    	
        ArrayList<ScanEntry> list = new ArrayList<ScanEntry>();
        List<ScanResult> result = this.wifiManager.getScanResults();
        // Null or empty results end the cycle with no database or network work.
        if (result == null || result.size() <= 0) {
            return;
        }
        Iterator<ScanResult> iterator = result.iterator();
        
        while (iterator.hasNext()) {
            ScanResult item = iterator.next();
            
            new StringBuilder().append("[WIFI_DBG] checkScanResult(1) ")
                    .append(item.SSID).append(" | ").append(item.BSSID)
                    .append(" | ").append(Integer.toString(item.level)).toString();

            ScanEntry newScanEntry = new ScanEntry();
            
            // Empty BSSID and SSID strings become null, the same as missing ones; checkSsid turns
            // null back into '' for its query parameters.
            if (item.BSSID == null) {
                newScanEntry.bssid = null;
            } else if (item.BSSID.equals("")) {
                newScanEntry.bssid = null;
            } else {
                newScanEntry.bssid = item.BSSID;
            }

            if (item.SSID == null) {
                newScanEntry.ssid = null;
            } else if (item.SSID.equals("")) {
                newScanEntry.ssid = null;
            } else {
                newScanEntry.ssid = item.SSID;
            }

            newScanEntry.level = item.level;
            list.add(newScanEntry);
        }
        
        // A null array after a JSON failure, or an empty one when nothing matched, makes
        // sendWifiInfo2 send nothing.
        JSONArray jsonArray = this.prepareRequest(list);
        this.sendWifiInfo2(jsonArray);
    }

    public final void releaseLock()
    {
        if (this.wifiLock != null && this.wifiLock.isHeld()) {
            this.wifiLock.release();
        }
        // The flag is cleared even when no lock was held, so isLocked returns false after any
        // call.
        this.locked = false;
    }

    public final void clearOldInfoId2()
    {
        SQLiteDatabase db = null;
        try {
            db = PopinfoDatabase.openDatabase(this.context);
            // Retry rows whose info_id no longer appears in tb_ssids are deleted along with their
            // pending retry time.
            db.execSQL("delete from tb_retryInfo where info_id not in (select info_id from tb_ssids)");
            
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // tb_sendinfo and tb_sendInfo name the same table because SQLite table names are
            // case-insensitive. Rows whose end is before the current epoch millisecond are
            // dropped, so their info_id can match again in checkSsid.
            String query = String.format(
                    "delete from tb_sendinfo where end<%d",
                    new Object[] { calendar.getTimeInMillis() });
            
            db.execSQL(query);
        } catch (Exception e) {
            new StringBuilder().append("[WIFI_ERR] clearOldInfoId(1)")
                    .append(e.getMessage()).toString();
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Runs once per scan entry: it purges expired retry rows, then appends that entry's matches to
     * infoArray. The purge repeats for every entry, opening and closing the database each time,
     * before the request JSON is built from all matches.
     */
    private JSONArray prepareRequest(List<ScanEntry> resultArray)
    {
        ArrayList<InfoEntry> infoArray = new ArrayList<InfoEntry>();
        for (int i = 0; i < resultArray.size(); i++) {
            ScanEntry scanEntry = (ScanEntry) resultArray.get(i);
            SQLiteDatabase db = null;
            
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            long nowDt = calendar.getTimeInMillis();
            try {
                // Example: a retry row with retryaftertime 1,000 is deleted once now is 1,001 or
                // later, and checkSsid then stops excluding that info_id.
                String query = String.format("delete from tb_retryInfo where retryaftertime<%d", nowDt);
                db = PopinfoDatabase.openDatabase(this.context);
                db.execSQL(query);
            } catch (Exception e) {
                new StringBuilder().append("[WIFI_ERR] checkRetryData(1): ").append(e.getMessage()).toString();
            } finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
            
            checkSsid(scanEntry, infoArray);
        }
        
        return makeReqJson(infoArray);
    }

    /**
     * Appends one InfoEntry per row of the match query for this scan entry. The query keeps
     * tb_periods rows whose info_id has a tb_ssids rule matching the access point, whose period
     * contains now, and whose info_id has no row in tb_sendInfo or tb_retryInfo. Each qualifying
     * period row gives a row, so an info_id with several active periods, or seen by several access
     * points, is added more than once.
     */
    private void checkSsid(ScanEntry scanEntry, ArrayList<InfoEntry> infoArray)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        long nowDt = calendar.getTimeInMillis();
        
        // Both bounds are strict, so a period that starts or ends exactly at now does not match.
        String dtCondition = String.format(
                "(tb_periods.start < %d) AND (tb_periods.end > %d)", nowDt,
                nowDt);
        
        Cursor cursor = null;
        SQLiteDatabase db = PopinfoDatabase.openDatabase(this.context);
        
        try {
            // A rule matches on BSSID alone when its essid is empty, on ESSID alone when its bssid
            // is empty, or on both. BSSID comparison ignores case; ESSID comparison is
            // case-sensitive. level<=? keeps rules whose stored level is at or below the scanned
            // level; for example, a rule at -70 matches a scan at -60 but not one at -80.
            String query = new StringBuilder()
                    .append("SELECT info_id FROM tb_periods WHERE info_id IN (")
                    .append(" SELECT info_id FROM tb_ssids WHERE ")
                    .append("((bssid=? COLLATE NOCASE AND essid='') OR ")
                    .append("(bssid='' AND essid=?) OR ")
                    .append("(bssid=? COLLATE NOCASE AND essid=?)) AND ")
                    .append("(level<=?) AND ")
                    .append(dtCondition)
                    .append(") AND info_id NOT IN (")
                    .append("select info_id from tb_sendInfo")
                    .append(") AND info_id NOT IN (")
                    .append("select info_id from tb_retryInfo")
                    .append(")")
                    .toString();
            
            // Null fields become '', so a missing BSSID can only satisfy clauses whose stored
            // bssid is also ''.
            String bssid = scanEntry.bssid == null? "" : scanEntry.bssid;
            String essid = scanEntry.ssid == null? "" : scanEntry.ssid;
            // Parameters bind in order: bssid, essid, bssid, essid, level.
            cursor = db.rawQuery(query, new String[] { bssid, essid, bssid, essid, Integer.toString(scanEntry.level) });

            if (cursor.moveToFirst()) {
                // Walks the rows by count from the first row, advancing with moveToNext after each
                // entry.
                for (int i = 0; i < cursor.getCount(); i++) {
                    InfoEntry info = new InfoEntry();
                    info.infoId = cursor.getString(0);
                    if (scanEntry.bssid != null) {
                        info.bssid = scanEntry.bssid;
                    } else {
                        info.bssid = null;
                    }
                    if (scanEntry.ssid != null) {
                        info.essid = scanEntry.ssid;
                    } else {
                        info.essid = null;
                    }
                    info.level = scanEntry.level;
                    infoArray.add(info);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            new StringBuilder().append("[WIFI_ERR] checkSsid(1) ").append(e.getMessage()).toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Builds one object per match with info_id, essid, bssid, and level as a string. A null essid
     * or bssid leaves that key out instead of storing null, because org.json's put removes the
     * mapping for a null value. Any exception discards the whole array and returns null.
     */
    private static JSONArray makeReqJson(ArrayList<InfoEntry> arrayList)
    {
        JSONArray array = new JSONArray();
        try {
            for (int j = 0; j < arrayList.size(); j++) {
                JSONObject order = new JSONObject();
                order.put("info_id", arrayList.get(j).infoId);
                order.put("essid", arrayList.get(j).essid);
                order.put("bssid", arrayList.get(j).bssid);
                order.put("level", Integer.toString(arrayList.get(j).level));
                array.put(order);
                
                new StringBuilder().append("[WIFI_DBG] makeReqJson(0) ")
                        .append(arrayList.get(j).infoId).toString();
            }
        } catch (Exception e) {
            array = null;
            
            new StringBuilder().append("[WIFI_ERR] makeReqJson(1)")
            .append(e.getMessage()).toString();
        }
        return array;
    }

    private void sendWifiInfo2(JSONArray requestJson)
    {
        if (requestJson != null && requestJson.length() > 0) {
        	// A null response leaves both tables unchanged, so the same info_ids can match again
        	// on the next scan.
        	JSONArray responseJson = PopinfoApi.sendWifiSsids(context, requestJson);
            if (responseJson != null) {
                new StringBuilder().append("[WIFI_DBG] sendWifiInfo(1)")
                        .append(responseJson.toString()).toString();

                SendResult result = new SendResult();
                try {
                    // Parsing is all-or-nothing: a missing info_id or status, or a missing
                    // retryafter for retry, aborts before any status is recorded.
                    for (int i = 0, count = responseJson.length(); i < count; ++i) {
                        JSONObject order = responseJson.getJSONObject(i);
                        SendStatus status = new SendStatus(result);
                        status.infoId = order.getString("info_id");
                        status.status = order.getString("status");
                        if (status.status.equals("retry")) {
                            status.retryAfter = order.getInt("retryafter");
                            result.statuses.add(status);
                        } else {
                            result.statuses.add(status);
                        }
                    }
                } catch (Exception e) {
                    new StringBuilder().append("[WIFI_ERR] sendWifiInfo(1)")
                            .append(e.getMessage()).toString();
                    return;
                }
                for (int i = 0, count = result.statuses.size(); i < count; ++i) {
                    SendStatus item = (SendStatus) result.statuses.get(i);
                    
                    new StringBuilder().append("[WIFI_DBG] sendWifiInfo(2) status:").append(item.status).toString();
                    
                    // sent and ignored are both recorded in tb_sendInfo, which excludes the
                    // info_id until its period end passes. retry stores an absolute time, and any
                    // other status records nothing.
                    if (item.status.equals("sent")) {
                        this.addSendInfo2(item.infoId);
                    } else if (item.status.equals("ignored")) {
                        this.addSendInfo2(item.infoId);
                    } else if (item.status.equals("retry")) {
                        Calendar calendar = Calendar.getInstance();
                        // retryafter counts seconds from now; for example, 300 stores the current
                        // time plus 300,000 ms as retryaftertime.
                        calendar.add(Calendar.SECOND, (int)item.retryAfter);
                        this.addRetryInfo2(item.infoId, calendar.getTimeInMillis());
                    } else {
                        new StringBuilder().append("[WIFI_ERR] sendWifiInfo(2) unlwon status:").append(item.status).toString();
                    }
                }
            }
        }
    }

    /**
     * Records an info_id as handled by inserting it into tb_sendInfo with the earliest start and
     * latest end across all its tb_periods rows; clearOldInfoId2 deletes the row once that end has
     * passed. Returns false for a non-numeric id or any database error, otherwise true.
     */
    private boolean addSendInfo2(String infoId)
    {
        // info_idはSQLに直接埋め込むため数値のみ受け付ける
        if (infoId == null || !infoId.matches("-?\\d+")) {
            return false;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = PopinfoDatabase.openDatabase(this.context);
            String query = String.format("SELECT DISTINCT info_id,MIN(start),MAX(end) FROM tb_periods WHERE info_id=%s", infoId);
            new StringBuilder().append("[WIFI_DBG] addSendInfo(1)").append(query).toString();
            cursor = db.rawQuery(query, null);
            
            // An aggregate query without GROUP BY returns one row even when no period matches, so
            // this branch runs whenever the query succeeds.
            if (cursor.moveToFirst()) {
                query = String.format("insert into tb_sendInfo (info_id,start,end) values (%s,%d,%d)", infoId, cursor.getLong(1), cursor.getLong(2));
                new StringBuilder().append("[WIFI_DBG] addSendInfo(2)").append(query).toString();
                db.execSQL(query);
            }
            
            return true;
        } catch (Exception e) {
            new StringBuilder().append("[WIFI_ERR] addSendInfo(1)").append(e.getMessage()).toString();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Keeps one tb_retryInfo row per info_id, holding an absolute epoch-millisecond retry time. A
     * new id is inserted; an existing one is deleted and reinserted with the new time. The row
     * keeps the info_id out of checkSsid until prepareRequest purges it after that time, or until
     * clearOldInfoId2 removes it when its rule leaves tb_ssids. Returns false for a non-numeric id
     * or a database error.
     */
    private boolean addRetryInfo2(String infoId, long retryAfter)
    {
        // info_idはSQLに直接埋め込むため数値のみ受け付ける
        if (infoId == null || !infoId.matches("-?\\d+")) {
            return false;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = PopinfoDatabase.openDatabase(this.context);
            String query = String.format("SELECT info_id,retryaftertime FROM tb_retryInfo WHERE info_id=%s", new Object[] { infoId });
            new StringBuilder().append("[WIFI_DBG] addRetryInfo(1)").append(query).toString();
            cursor = db.rawQuery(query, null);
            
            // Any existing rows for the id are replaced rather than kept alongside the new one.
            if (cursor.getCount() <= 0) {
                query = String.format("insert into tb_retryInfo (info_id,retryaftertime) values (%s,%d)", new Object[] { infoId, retryAfter });
                new StringBuilder().append("[WIFI_DBG] addRetryInfo(2)").append(query).toString();
                db.execSQL(query);
            } else {
                query = String.format("delete from tb_retryInfo where info_id=%s", new Object[] { infoId });
                new StringBuilder().append("[WIFI_DBG] addRetryInfo(3) ").append(query).toString();
                db.execSQL(query);
                query = String.format("insert into tb_retryInfo (info_id,retryaftertime) values (%s,%d)", new Object[] { infoId, retryAfter });
                new StringBuilder().append("[WIFI_DBG] addRetryInfo(4) ").append(query).toString();
                db.execSQL(query);
            }
            
            return true;
        } catch (Exception e) {
            new StringBuilder().append("[WIFI_ERR] addRetryInfo(1)").append(e.getMessage()).toString();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

}
