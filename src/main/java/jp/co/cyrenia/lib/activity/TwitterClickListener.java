/*
 * On click, opens a Twitter link for the activity's selected account with an ACTION_VIEW intent.
 */
package jp.co.cyrenia.lib.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.co.cyrenia.artist.uverworld.ArtistResources;
import jp.co.cyrenia.artist.uverworld.R;

final class TwitterClickListener implements View.OnClickListener {
  final AbstractTwitter activity;

  TwitterClickListener(AbstractTwitter activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    final StringBuilder sb = new StringBuilder();
    // The resource name is built from twitterIndex; for example, index 2 gives twitter_id_2, and
    // its string id is looked up at runtime.
    sb.append("twitter_id_");
    sb.append(Integer.toString(activity.twitterIndex));
    final int id = ArtistResources.getStringId(sb.toString(), activity);
    // The string stored under that id fills the placeholder in the twitter_link_url format.
    final String url = String.format(activity.getString(R.string.twitter_link_url), activity.getString(id));
    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    // REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
    // starting another.
    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    activity.startActivity(intent);
  }
}
