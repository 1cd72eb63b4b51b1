/*
 * Resolves a single redirect hop for a URL in the background and hands the target to the activity.
 * doInBackground connects without following redirects and returns the Location header. On the UI
 * thread, the loading dialog is closed first; then the activity opens the redirect target, or an
 * error dialog chosen by finishOnError is shown.
 */
package jp.quavalor.popinfo.sdk;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

final class RedirectResolveTask extends AsyncTask<Object, Object, String>
{
    final PopinfoActivity activity;
    private final String url;
    private final boolean finishOnError;

    RedirectResolveTask(PopinfoActivity activity, String url, boolean finishOnError)
    {
        this.activity = activity;
        this.url = url;
        this.finishOnError = finishOnError;
    }

    private String resolveRedirect()
    {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(this.url)
                    .openConnection();
            // Redirects are not followed, so the Location header of the first response can be
            // read. A response without that header yields null, which is handled the same as a
            // connection failure.
            conn.setInstanceFollowRedirects(false);
            conn.connect();
            
            String location = conn.getHeaderField("Location");           
            return location;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected String doInBackground(Object... params)
    {
        return resolveRedirect();
    }

    @Override
    protected void onPostExecute(String redirectUrl)
    {
        // ローディングダイアログをクローズ
        if (PopinfoActivity.dialog != null && PopinfoActivity.dialog.isShowing()) {
            PopinfoActivity.dialog.dismiss();
        }
        PopinfoActivity.closeDialog();
        
        if (redirectUrl == null) {
            // finishOnError picks dialog 7 when true and dialog 6 when false, and is passed
            // unchanged to openUrl on success.
            if (finishOnError) {
                DialogFactory.createDialog(this.activity, 7);
            } else {
                DialogFactory.createDialog(this.activity, 6);
            }
        } else {
            this.activity.openUrl(redirectUrl, finishOnError);
        }
    }

}
