/*
 * Shows a page in the popinfo_webview layout, fetched in the background by PageFetchTask. Without
 * a url extra, it loads the segment form for the stored popinfo_id.
 */
package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class PopinfoWebView extends Activity {
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(DefaultSettings.getResourceId(this,
         "popinfo_webview", "layout"));

      Intent intent = getIntent();
      PopinfoHelper.detachActivity(this);
      String url = intent.getStringExtra("url");
      String segmentFormUrl = String.format("%s/users/segment_form/android/%s/",
         "https://users.service.example/api/2.1",
         PreferenceStore.getStringValue(this, "popinfo_id"));

      if (url == null) {
         url = segmentFormUrl;
      }

      // The fetch runs off the UI thread, and the task fills webView1 when it finishes, or shows
      // dialog 13 if nothing was fetched.
      new PageFetchTask(this, url).execute((Void) null);
   }

   @Override
   protected final void onPause() {
      super.onPause();
      PopinfoHelper.onSessionEnd(this);
   }

   @Override
   protected final void onResume() {
      super.onResume();
      PopinfoHelper.onSessionStart(this);
   }
}
