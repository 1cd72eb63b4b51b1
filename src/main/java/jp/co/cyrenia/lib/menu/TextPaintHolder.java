package jp.co.cyrenia.lib.menu;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * テキスト用Paintホルダ。<br>
 */
public final class TextPaintHolder{
	/**
	 * Blue, anti-aliased text paint at size 24, the same settings as the FpsCounter paint.
	 */
	Paint paint=new Paint();

	/**コンストラクタ。*/
	public TextPaintHolder(){
		paint.setColor(Color.BLUE);
		paint.setAntiAlias(true);
		paint.setTextSize(24);
	}
}
