/*
 * Toggles the list activity between display types 1 and 2. It resets the activity's controller,
 * stores the new type as the application's list offset, and starts the matching transition through
 * applyPosition.
 */
package jp.co.cyrenia.lib.activity;

import android.view.View;

import jp.co.cyrenia.lib.AbstractApplicationBase;

/**
 * 表示切替処理。
 */
final class ViewToggleClickListener implements View.OnClickListener {
    final AbstractDicographyListActivityBase activity;

    /**
     * コンストラクタ
     *
     * @param activity Activity
     */
    ViewToggleClickListener(final AbstractDicographyListActivityBase activity) {
        this.activity = activity;
    }

    /*
     * (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The reset happens before the type check, so it runs on every click, even when filterType
        // is neither 1 nor 2 and nothing else changes.
        activity.controller.reset();

        final AbstractApplicationBase common = (AbstractApplicationBase) activity.getApplication();

        // 表示種別を1と2で切り替える
        if (activity.filterType == 1) {
            activity.filterType = 2;
            common.setListOffset(activity.filterType);
            // Switching from 1 to 2 passes (0, 0, 90) to applyPosition, while the switch back
            // passes (-1, 360, 270).
            activity.applyPosition(0, 0.0F, 90.0F);

        } else if (activity.filterType == 2) {
            activity.filterType = 1;
            common.setListOffset(activity.filterType);
            activity.applyPosition(-1, 360.0F, 270.0F);
        }
    }
}
