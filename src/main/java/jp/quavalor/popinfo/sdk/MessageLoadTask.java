/*
 * Checks network availability in the background, then on the UI thread closes the loading dialog.
 * If the network is available, it lets the message view populate and bind its views; otherwise it
 * creates dialog 7 on the view.
 */
package jp.quavalor.popinfo.sdk;

import android.os.AsyncTask;

final class MessageLoadTask extends AsyncTask<Object, Object, Boolean>
{
    final PopinfoBaseMessageView view;

    MessageLoadTask(PopinfoBaseMessageView view)
    {
        this.view = view;
    }

    @Override
    protected Boolean doInBackground(Object... params)
    {
        // A non-null result from isNetworkAvailable is the only condition for true.
        return DefaultSettings.isNetworkAvailable(this.view) != null ? Boolean.valueOf(true) : Boolean.valueOf(false);
    }

    @Override
    protected void onPostExecute(Boolean networkAvailable)
    {
        PopinfoBaseMessageView.closeDialog();

        if (networkAvailable) {
            // When populateMessage returns false, dialog 8 is shown, and the views are still
            // bound afterward.
            if (!this.view.populateMessage()) {
                if (PopinfoManager.isDebugEnabled(this.view.activity)) {
                    new StringBuilder().append("Message not found with id: ")
                            .append(this.view.getMessageId())
                            .toString();
                }
                // Unlike the network-failure branch, this dialog is created on the view's activity
                // field rather than on the view itself.
                DialogFactory.createDialog(this.view.activity, 8);
            }
            this.view.bindViews();
        } else {
            DialogFactory.createDialog(this.view, 7);
        }
    }

}
