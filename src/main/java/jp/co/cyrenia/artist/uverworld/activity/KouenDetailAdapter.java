/*
 * Shows the performance details as label/data rows from a cursor. Each row hides its label when
 * the label is blank. It renders the data as HTML with line breaks kept, and sends taps on links
 * in that HTML to KouenLinkListener, which opens them in the app's menu screens.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.image.SpanLinkMovementMethod;

/**
 * 公演情報詳細のアダプタ
 */
final class KouenDetailAdapter extends ResourceCursorAdapter {

    /**
     * 親画面
     */
    final KouenDetailActivity activity;

    /** ラベル */
    private int labelIndex;
    /** データ */
    private int dataIndex;

    /**
     * コンストラクタ
     * @param activity 親画面
     * @param context コンテキスト
     * @param catalog カタログ
     */
    public KouenDetailAdapter(final KouenDetailActivity activity, final Context context, final Cursor catalog) {
        super(
            context,
            R.layout.kouen_detail_row,
            catalog);
        this.activity = activity;
        // Both columns are required, and getColumnIndexOrThrow throws IllegalArgumentException if
        // either is missing.
        labelIndex = catalog.getColumnIndexOrThrow("view_label");
        dataIndex = catalog.getColumnIndexOrThrow("view_data");
    }

    @Override
    public boolean isEnabled(final int position) {
        // Every row is disabled, so rows themselves take no clicks; only links inside the data
        // text react.
        return false;
    }

    @Override
    public void bindView(final View row, final Context context, final Cursor catalog) {
        if(catalog.getPosition() % 2 == 0){
            row.setBackgroundResource(R.drawable.transparency_list_base);
        }else{
            row.setBackgroundResource(R.drawable.transparency_gray_background);
        }

        final TextView labelView = (TextView) row.findViewById(R.id.kouenLabelView);
        final String label = catalog.getString(labelIndex);
        // Visibility is reset to VISIBLE on every bind because rows are recycled, and a row hidden
        // for a blank label would otherwise stay hidden.
        labelView.setText(activity.application.fixHtmlEntities(label));
        labelView.setVisibility(View.VISIBLE);
        // A label of only whitespace, such as "  ", trims to length 0 and hides the label view.
        if (catalog.getString(labelIndex).trim().length() == 0) {
            labelView.setVisibility(View.GONE);
        }

        final TextView dataView = (TextView) row.findViewById(R.id.kouenDataView);

        final String data = catalog.getString(dataIndex);
        final String strData = activity.application.fixHtmlEntities(data);

        // A new movement method and listener are built on each bind, so every recycled row reports
        // link taps through this adapter's activity.
        SpanLinkMovementMethod method = new SpanLinkMovementMethod();
        method.setClickListener(new KouenLinkListener(KouenDetailAdapter.this));
        dataView.setMovementMethod(method);

        // Platform line separators become <br /> before Html.fromHtml, which would otherwise fold
        // them into spaces; "Tokyo\nOsaka" therefore stays on two lines.
        dataView.setText(Html.fromHtml(strData.replace(System.getProperty("line.separator"), "<br />")));
    }
}
