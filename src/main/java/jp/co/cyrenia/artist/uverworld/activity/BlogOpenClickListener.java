package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Intent;
import android.view.View;

import jp.co.cyrenia.lib.MenuSection;

final class BlogOpenClickListener implements View.OnClickListener {
  /**
   * ActivityのGetter.
   */
  final Blog1Activity activity;

  /**
   * コンストラクタ.
   *
   * @param parent Blog1Activity Getter。
   */
  BlogOpenClickListener(final Blog1Activity parent) {
    this.activity = parent;

  }

  @Override
  public final void onClick(final View v) {
    Intent intent = null;
    // The URL comes from a string resource chosen by the activity.
    String url = activity.getString(activity.getLinkUrlId());

    // The footer's scroll position is saved before leaving the screen.
    activity.helper.saveScrollPosition();

    // Intentのインスタンス化
    intent = MenuIntentUtil.createMenuIntent(activity, MenuSection.blog.getCode(), url, true);

    // アクティビティの実行
    activity.startActivityForResult(intent, 0);
    // Passing 0 for both disables the transition animation.
    activity.overridePendingTransition(0, 0);

  }
}
