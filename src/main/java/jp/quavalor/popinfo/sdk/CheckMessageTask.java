/*
 * Checks network availability off the UI thread, then on the UI thread closes the loading dialog
 * and either opens the current message's URL or handles its absence. When the network is
 * available, it reads the message row whose _id equals the activity's messageId from the app's
 * messages content URI and stores its url column on the activity. An empty url disables the
 * open_url button; otherwise PopinfoActivity.openUrlIfSet takes over. Without network,
 * DialogFactory creates an error dialog.
 */
package jp.quavalor.popinfo.sdk;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

final class CheckMessageTask extends AsyncTask<Object, Object, Boolean>
{
    final PopinfoActivity activity;
    /**
     * Chooses between finishing and staying on errors; the constructor sets it to false, so the
     * button-disabling path and dialog 6 are the branches reached.
     */
    private final boolean finishOnError;

    CheckMessageTask(PopinfoActivity activity)
    {
        this.activity = activity;
        this.finishOnError = false;
    }

    @Override
    protected Boolean doInBackground(Object... params)
    {
        // Any non-null result from DefaultSettings.isNetworkAvailable counts as available.
        return DefaultSettings.isNetworkAvailable(this.activity) != null ? Boolean.valueOf(true) : Boolean.valueOf(false);
    }

    @Override
    protected void onPostExecute(Boolean networkAvailable)
    {
        // ローディングダイアログをクローズ
        if (PopinfoActivity.dialog != null && PopinfoActivity.dialog.isShowing()) {
            PopinfoActivity.dialog.dismiss();
        }
        PopinfoActivity.closeDialog();

        if (networkAvailable) {
            Cursor cursor = null;
            try {
                // If no row matches, activity.url keeps whatever value it had before this task
                // ran, and that value decides the checks below.
                String selection = "_id = " + this.activity.messageId;
                cursor = this.activity.getContentResolver().query(
                        MessageContract.getMessagesUri(this.activity),
                        null,
                        selection,
                        null,
                        null
                        );
                if (cursor.moveToFirst()) {
                    this.activity.url = cursor.getString(cursor.getColumnIndex("url"));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (TextUtils.isEmpty(this.activity.url)) {
                if (this.finishOnError) {
                    this.activity.finish();
                } else {
                    int resId = DefaultSettings.getResourceId(this.activity, "open_url", "id");
                    View button = this.activity.findViewById(resId);
                    if (button != null) {
                        button.setEnabled(false);
                    }
                }
                return;
            }

            PopinfoActivity.openUrlIfSet(this.activity, this.finishOnError);
            return;
        }

        if (this.finishOnError) {
            DialogFactory.createDialog(this.activity, 7);
        } else {
            DialogFactory.createDialog(this.activity, 6);
        }
    }

}
