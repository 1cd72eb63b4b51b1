/*
 * Holds frame-rate state for GameSurfaceView: last sample time, frames counted since then,
 * computed rate and the text paint.
 */
package jp.co.cyrenia.lib.menu;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * FPS算出処理。<br>
 */
public final class FpsCounter{
	long lastTime=0;
	long frameCount=0;
	float fps=0;
	Paint paint=new Paint();
	/**コンストラクタ。*/
	public FpsCounter(){
		paint.setColor(Color.BLUE);
		paint.setAntiAlias(true);
		paint.setTextSize(24);
	}
}
