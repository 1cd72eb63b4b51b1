/*
 * Holds one request's tweet id, text and intent for TwitterActivity, starting as 0, an empty
 * string and null.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Intent;

final class TwitterRequest {
  /**
   * ActivityのGetter.
   */
  final TwitterActivity activity;

  long id;

  String text;

  Intent intent;

  /**
   * コンストラクタ.
   *
   * @param parent TwitterActivity Getter。
   */
  TwitterRequest(final TwitterActivity parent) {
    this.activity = parent;
    this.id = 0;
    this.text = "";
    this.intent = null;
  }
}
