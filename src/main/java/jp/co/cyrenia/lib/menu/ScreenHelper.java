/*
 * Static holder shared across the menu drawing code for screen metrics, the app context and the
 * current event listener. GameSurfaceView sets the context at construction, fills the metrics when
 * it gains focus and registers itself as the listener. Resource and bitmap calls therefore need
 * setContext first, and a bitmap scales by whatever scale holds when it is first loaded. Resource
 * helpers look values up by name and convert the string, and getBitmap loads, scales and caches
 * drawables by ID.
 */
package jp.co.cyrenia.lib.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;

import java.util.Random;

import jp.co.cyrenia.lib.surface.event.TimedAction;

/**
 * スクリーンサイズを保持する。<br>
 */
public final class ScreenHelper {
    /**
     * Pixels per design unit: view height divided by designHeight.
     */
    public static float scale;
    public static float densityScale;
    /**
     * View width in design units, designHeight times aspect ratio: a 480×800 view gives 854 × 0.6
     * = 512.4.
     */
    public static float scaledWidth;
    public static float aspectRatio;
    public static int screenWidth;
    public static int screenHeight;
    public static boolean compact;
    public static boolean filterBitmap = true;
    
    /**
     * Design size in design units; scale is derived from designHeight alone.
     */
    public static float designWidth=480f;
    public static float designHeight=854f;
    
    /**
     * compact is set when scale falls below this, which with designHeight 854 means views shorter
     * than about 1000 pixels.
     */
    public static float compactThreshold=1.171f;
    
    private static Context context;
    private static LayoutInflater layoutInflater;

    private static EventListener eventListener;
    private static Random random=new Random(System.currentTimeMillis());
    

    public static int getResourceInt(String key,String type){
        // Integer.valueOf throws NumberFormatException when the lookup returns null or non-numeric
        // text.
        return Integer.valueOf(getResourceString(key, type));
    }
    public static Resources getResources(){
        return context.getResources();
    }

    /**
     * ヘルパーメソッド。{ @link BitmapFactory }のフレームワーク機能を用い適切に拡大、縮小されたビットマップを返す。<br>
     * また、 一度ロードしたビットマップはキャッシュされ、次回以降の呼び出しで再ロードを防ぐ。<br>
     * @param resId drawableリソースID
     * @return ビットマップ
     */
    public static Bitmap getBitmap(int resId){
        // A hit returns the stored bitmap, while a miss (including a soft reference already
        // cleared) decodes and scales again.
        Bitmap bitmap= BitmapCache.get(resId);
        if(bitmap==null){
            BitmapFactory.Options options=new BitmapFactory.Options();
            // RGB_565 with inScaled off decodes at the file's pixel size with no density scaling
            // and no alpha, so the matrix below is the only scaling.
            options.inPreferredConfig=Bitmap.Config.RGB_565;
            options.inScaled=false;
            Bitmap org=BitmapFactory.decodeResource(context.getResources(), resId,options);

            Matrix m=new Matrix();
            m.postScale(scale, scale);
            bitmap=Bitmap.createBitmap(org, 0, 0, org.getWidth(), org.getHeight(), m, true);
            // createBitmap can return the source itself when nothing changes; only a distinct
            // source is recycled, so the cached bitmap is never freed.
            if(org!=bitmap){
                org.recycle();
            }

            // Keyed by resource ID only, so a later change in scale does not rescale bitmaps
            // already cached.
            BitmapCache.put(resId, bitmap);
        }
        return bitmap;
    }
    
    public static void setContext(Context context){
        ScreenHelper.context=context;
        ScreenHelper.layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * タイムドリブンイべントのアクションをイベントリスナーへ追加します。
     * リスナーが設定されていない場合は何もしません。
     * @param act
     */
    public static void addEvent(TimedAction act){
        if(eventListener!=null){
            eventListener.addEvent(act);
        }
    }

    public static void setEventListener(EventListener eventListener){
        ScreenHelper.eventListener=eventListener;
    }
    public static Random getRandom(){
        return random;
    }
    public static void removeEvent(TimedAction act){
        if(eventListener!=null){
            eventListener.removeEvent(act);
        }
    }

    
    /* XMLリソースからfloatを読み込む。 */
    public static float getResourceFloat(String key,String type){
        // Float.valueOf throws on null or non-numeric text, whereas Boolean.valueOf below yields
        // false for anything but "true" in any case.
        return Float.valueOf(getResourceString(key, type));
    }
    /* XMLリソースからbooleanを読み込む。 */
    public static boolean getResourceBoolean(String key,String type){
        return Boolean.valueOf(getResourceString(key, type));
    }
    /**
     * 任意のXMLリソースを読み込みます。<br>
     * @param resName  string key
     * @param EntityX  "dimen","string"など
     * @return リソース値
     */
    public static String getResourceString(String resName,String EntityX){
        String packageName=context.getPackageName();
        // getIdentifier returns 0 when nothing matches; getString(0) then throws
        // NotFoundException, which is caught, and null is returned.
        int id=context.getResources().getIdentifier(resName, EntityX, packageName);
        String val=null;
        try{
            val=context.getResources().getString(id);         
        }catch(Resources.NotFoundException e){
            new StringBuilder().append("Resource Not found : ").append(resName);
        }
        return val;
    }
}
