/*
 * Static helpers with no shared state. They update the is_new column of info rows through the
 * content provider, build a time-stamped streaming URL signed with a SHA-1 digest, open URLs
 * through ACTION_VIEW intents and check the manifest meta-data for an app id.
 */
package jp.co.cyrenia.lib.image;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Calendar;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;

public final class ArtistUtils {

    /**
     * Sets is_new to "1" on every info row whose is_new is "0" and returns the row count the
     * provider reports as updated.
     */
    public static int clearNewFlags(Context context) {
        String newStr = String.valueOf(1);
        String endAll = String.valueOf(0);

        ContentValues values = new ContentValues();
        values.clear();
        values.put("is_new", newStr);
        return context.getContentResolver().update(
                ArtistPlusProvider.infoUri, values,
                "is_new=?", new String[] {endAll}
                );
    }

    public static String buildStreamingUrl(int no, String prefix, boolean isVideo, boolean isThumbnail) {
        DecimalFormat df = new DecimalFormat("00");
        String noStr = df.format(no);

        Calendar cal = Calendar.getInstance();
        // Local time as yyyyMMddHHmmss; MONTH is zero-based, hence the +1, and df zero-pads each
        // part, so 5 March at 9:07:03 ends in 0305090703.
        String dateStr = cal.get(Calendar.YEAR) + df.format(cal.get(Calendar.MONTH)+1) + df.format(cal.get(Calendar.DAY_OF_MONTH)) + df.format(cal.get(Calendar.HOUR_OF_DAY))+ df.format(cal.get(Calendar.MINUTE))+ df.format(cal.get(Calendar.SECOND));
        // With no 5, prefix "abc" and a video, this gives "abc_05V"; a non-video gets "S" instead.
        String filename = prefix+"_"+noStr+(isVideo?"V":"S");
        String str = "SMOJ"+dateStr+filename+"YOUR_STREAMING_SALT";
        String msg = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // ISO-8859-1 uses one byte per character, so str.length() equals the number of bytes
            // passed to update.
            digest.update(str.getBytes("iso-8859-1"), 0, str.length());
            msg = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Thumbnails get .jpg and everything else gets .3gp, whatever isVideo says.
        String ext = isThumbnail? ".jpg":".3gp";
        String dstStr = "http://streaming.music-label.example/sp/cont/SMOJ/"+dateStr+"/"+msg+"/"+filename+ext;
        return dstStr;
    }

    /**
     * Lowercase hex, high nibble first, two characters per byte: byte 0xA3 (-93) becomes "a3",
     * because the unsigned shift of the sign-extended int, masked with 0xF, still gives 0xA.
     */
    private static String toHex(byte[] data){
        StringBuffer msg = new StringBuffer();
        int b1, b2;
        for(int i=0; i<data.length; i++){
            for(int j=0; j<2; j++){
                if(j==0)
                    b1 = ((int)data[i] >>> 4) & 0xF;
                else
                    b1 = (int)data[i] & 0xF;
                if(0<=b1 && b1<=9){
                    b2 = b1 + 0x30;
                    msg.append((char) b2);
                }
                else{
                    b2 = 0x61 + (b1-10);
                    msg.append((char) b2);
                }
            }
        }
        return msg.toString();
    }

    public static void openRecochokuStore(Activity activity){
        try {
            // Formats the base-url resource with the id resource; any failure to parse the URI or
            // start the activity is swallowed.
            Uri createUri = Uri.parse(activity.getString(R.string.dmarket_base_url, activity.getString(R.string.recochoku_id)));
            Intent intent = new Intent(Intent.ACTION_VIEW, createUri);
            activity.startActivity(intent);
        } catch(Exception e) {
            return;
        }
    }

    public static void openUrl(Activity activity, String str){
        Uri uri = Uri.parse(str);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Unlike the store opener, exceptions from startActivity reach the caller.
        activity.startActivity(intent);
    }
    public static void openUrlWithAffiliate(Activity activity, String str){
        // A literal "?" is always added, so str should carry no query of its own.
        String dstStr = str+"?"+activity.getString(R.string.recochoku_base_url_affilicode, activity.getString(R.string.recochoku_affilicode));
        Uri uri = Uri.parse(dstStr);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    public static boolean hasPopinfoAppId(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // True only when manifest meta-data exists and holds a non-empty string under the key; a
        // failed package lookup gives false.
        return ai.metaData != null && !TextUtils.isEmpty(ai.metaData.getString("POPINFO_APP_ID"));
    }
}
