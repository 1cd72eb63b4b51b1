package jp.quavalor.popinfo.sdk;

import android.view.View;

final class OpenLinkClickListener implements View.OnClickListener
{
    final PopinfoActivity activity;

    OpenLinkClickListener(PopinfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The "_openurl" event is tracked with the message id before the link is opened.
        EventTracker.trackEvent(this.activity, "_openurl", Long.toString(this.activity.messageId));
        PopinfoActivity.openLinkOrSync(this.activity);
    }

}
