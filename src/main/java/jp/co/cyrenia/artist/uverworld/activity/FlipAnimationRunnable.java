/*
 * Swaps the discography screen between list and grid with a 3D rotation of container2. A direction
 * of zero or more shows the grid; a negative direction shows the list.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.image.Rotate3dAnimation;

/**
 * アニメーション実行のランナブル
 */
final class FlipAnimationRunnable implements Runnable {
    
    /**
     * 親画面
     */
    final DiscographyListActivity activity;
    
    /**
     * 回転方向
     */
    private final int direction;

    /**
     * コンストラクタ
     * @param activity 親画面
     * @param direction 回転方向（正：リスト→グリッド 負：グリッド→リスト）
     */
    public FlipAnimationRunnable(final DiscographyListActivity activity, final int direction) {
        this.activity = activity;
        this.direction = direction;
    }

    @Override
    public void run() {
        // The pivot is container2's centre; for example, a width of 480 gives centerX 240.0.
        final float centerX = activity.container2.getWidth() / 2.0f;
        final float centerY = activity.container2.getHeight() / 2.0f;
        
        final Rotate3dAnimation r;
        
        // アニメーション実行
        if (direction >= 0) {
            // 正の場合は、リストからグリッドへ
            activity.mediaList.setVisibility(View.GONE);
            activity.mediaThumb.setVisibility(View.VISIBLE);
            activity.mediaThumb.requestFocus();
    	    activity.headerImage.setImageResource(R.drawable.disco_tolist);
            // Rotating from 270 to 360 degrees finishes the turn, with the grid coming in edge-on,
            // and pendingPosition 1 records that the grid is showing.
            r = new Rotate3dAnimation(270, 360, centerX, centerY, false);
            activity.pendingPosition = 1;
        } else {
            // 負の場合は、グリッドからリストへ
            activity.mediaThumb.setVisibility(View.GONE);
            activity.mediaList.setVisibility(View.VISIBLE);
            activity.mediaList.requestFocus();
    	    activity.headerImage.setImageResource(R.drawable.disco_tothumb);
            // Rotating from 90 to 0 degrees brings the list in edge-on, and pendingPosition 0
            // records that the list is showing.
            r = new Rotate3dAnimation(90, 0, centerX, centerY, false);
            activity.pendingPosition = 0;
        }
        
        // アニメーション設定
        r.setDuration(500);
        // setFillAfter keeps the final rotation applied after the 500 ms animation ends, so the
        // view does not snap back.
        r.setFillAfter(true);
        r.setInterpolator(new DecelerateInterpolator());
        
        activity.container2.startAnimation(r);
    }
}
