/*
 * Receives the parsed URI when SpanLinkMovementMethod sees a tapped URLSpan.
 */
package jp.co.cyrenia.lib.image;

import android.net.Uri;

public interface UriClickListener {
    public void onUriClicked(Uri uri);
}
