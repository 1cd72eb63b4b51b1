/*
 * Downloads the biography image off the UI thread, then shows it. doInBackground passes the owner
 * cursor's columns 10 and 14 to ImageLoader.downloadFile and boxes its int result. On success,
 * onPostExecute loads the cached bitmap for column 14, scaled by the owner's imageWidth, into
 * imageView.
 */
package jp.co.cyrenia.lib.activity;

import android.os.AsyncTask;
import android.view.View;

import jp.co.cyrenia.lib.image.ImageLoader;

final class ImageLoadTask extends AsyncTask {
    final AbstractBiography owner;

    ImageLoadTask(AbstractBiography owner) {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return Integer.valueOf(ImageLoader.downloadFile(owner.cursor.getString(10), owner.cursor.getString(14), owner.getApplicationContext(), true));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Integer integer = (Integer) obj;
        super.onPostExecute(integer);
        // A negative result hides the loading bar and hands off to showNetworkErrorDialog.
        if (integer.intValue() < 0) {
            if (owner.imageLoadingBar != null) {
                owner.imageLoadingBar.setIndeterminate(false);
                owner.imageLoadingBar.setVisibility(View.INVISIBLE);
            }
            AbstractBiography.showNetworkErrorDialog(owner);
            return;
        } else {
            // Column 14 is read again here, so the owner's cursor must stay on the same row while
            // the task runs.
            owner.imageView.setImageBitmap(ImageLoader.loadCachedBitmap(owner.cursor.getString(14), owner.imageWidth, owner.getApplicationContext()));
            owner.imageView.setVisibility(View.VISIBLE);
            owner.imageLoadingBar.setIndeterminate(false);
            owner.imageLoadingBar.setVisibility(View.INVISIBLE);
            return;
        }
    }
}
