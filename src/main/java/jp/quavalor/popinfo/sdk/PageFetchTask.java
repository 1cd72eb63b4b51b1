/*
 * Downloads a page with an HTTP GET in the background and shows it in the activity's webView1, or
 * shows dialog 13 when nothing was fetched. fetchContent builds a new client for each call and
 * shuts down its connection manager in every case. It returns null for any error or non-200
 * status, and onPostExecute treats that null as the only failure signal.
 */
package jp.quavalor.popinfo.sdk;

import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

final class PageFetchTask extends AsyncTask {
   final PopinfoWebView view;
   private final String url;

   PageFetchTask(PopinfoWebView view, String url) {
      this.view = view;
      this.url = url;
   }

   private String fetchContent() {
      HttpResponse response;
      String content = null;
      HttpClient httpClient = DefaultSettings.createHttpClient(view);
      HttpGet get;
      HttpEntity entity = null;

      try {
         get = new HttpGet(url);
         response = httpClient.execute(get);

         StatusLine status = response.getStatusLine();
         final int statusCode = status.getStatusCode();
         // Any status other than 200, such as 404, is turned into an exception, so the catch
         // leaves content null on the same path as network errors.
         if (statusCode != HttpStatus.SC_OK) {
            throw new HttpResponseException(statusCode, status.getReasonPhrase());
         }
         entity = response.getEntity();
         content = EntityUtils.toString(entity, "UTF-8");
      } catch (final Exception e) {
         // Any failure leaves the content null
      } finally {
         // Consuming the entity releases its stream. This is skipped when the request failed
         // before an entity was taken from the response.
         if (entity != null) {
            try {
               entity.consumeContent();
            } catch (IOException ioe) {
            }
         }
         // Runs in every case because each fetch creates its own client, so no connection manager
         // is left open.
         httpClient.getConnectionManager().shutdown();
      }
      return content;
   }

   @Override
   protected final Object doInBackground(Object... params) {
      return fetchContent();
   }

   @Override
   protected final void onPostExecute(Object resultObj) {
      String content = (String) resultObj;
      if (content == null) {
         DialogFactory.createDialog(view, 13);
      } else {
         final WebView webView = (WebView) view.findViewById(
            DefaultSettings.getResourceId(view, "webView1", "id"));
         // JavaScript is turned on and the cache is skipped, so every load shows the content just
         // fetched.
         webView.getSettings().setJavaScriptEnabled(true);
         webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
         webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
         webView.setWebViewClient(new PopupWebViewClient(this));
         // The fetched URL is used as the base URL, so relative links and resources in the page
         // resolve against it.
         webView.loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
      }
   }
}
