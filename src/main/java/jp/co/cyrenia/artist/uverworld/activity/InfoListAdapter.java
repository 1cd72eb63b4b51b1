/*
 * Fills the news list rows from a cursor. The constructor resolves each named column once.
 * bindView then sets alternating backgrounds, the date, the title with HTML entities fixed through
 * the activity's app object, a one-line summary of the article with tags and line breaks stripped,
 * and a "new" badge.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;

/**
 * お知らせ一覧のアダプタ
 */
final class InfoListAdapter extends ResourceCursorAdapter {

    /**
     * 親画面
     */
    final InfoListActivity activity;

    /** 新着情報 */
    private int isNewIndex;
    
    /** 記事ID */
    private int kijiIdIndex;

    /** 日付 */
    private int dateIndex;
    
    /** 記事タイトル */
    private int titleIndex;
    
    /** 本文 */
    private int articleIndex;

    /**
     * コンストラクタ
     * @param activity 親画面
     * @param context コンテキスト
     * @param catalog カタログ
     */
    public InfoListAdapter(final InfoListActivity activity, final Context context, final Cursor catalog) {
        // Uses the information_row layout as every row's view.
        super(
            context,
            R.layout.information_row,
            catalog);
        
        this.activity = activity;

        // Each lookup throws IllegalArgumentException if the column is missing, so the cursor must
        // provide kiji_id, date, title, is_new and article.
        kijiIdIndex = catalog.getColumnIndexOrThrow("kiji_id");
        dateIndex = catalog.getColumnIndexOrThrow("date");
        titleIndex = catalog.getColumnIndexOrThrow("title");
        isNewIndex = catalog.getColumnIndexOrThrow("is_new");
        articleIndex = catalog.getColumnIndexOrThrow("article");
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false tells the ListView that rows may be disabled, so it does not assume
        // every row can be selected.
        return false;
    }
    @Override
    public void bindView(final View row, final Context context, final Cursor catalog) {
        row.setEnabled(true);
        row.setFocusable(false);

        // Backgrounds alternate by cursor position: positions 0, 2 and 4 get the base drawable,
        // and 1, 3 and 5 the gray one.
        if(catalog.getPosition() % 2 == 0){
            row.setBackgroundResource(R.drawable.transparency_list_base);
        }else{
            row.setBackgroundResource(R.drawable.transparency_gray_background);
        }

        final View arrow = row.findViewById(R.id.arrow);

        final TextView txtDate = (TextView) row.findViewById(R.id.dateTextView);
        txtDate.setText(catalog.getString(dateIndex));
        txtDate.setBackgroundColor(Color.TRANSPARENT);

        final TextView txtLabel = (TextView) row.findViewById(R.id.descriptionTextView);
        final String title = catalog.getString(titleIndex);
        final String strTile = activity.app.fixHtmlEntities(title);
        txtLabel.setText(strTile);
        txtLabel.setBackgroundColor(Color.TRANSPARENT);
        txtLabel.setGravity(Gravity.LEFT);

        // 機種が SO-01C の場合はタイトルを1行で表示する
        if (String.valueOf(android.os.Build.MODEL).equals("SO-01C")) {
            txtLabel.setLines(1);
        }
        
        arrow.setVisibility(View.VISIBLE);

        final TextView txtArticle = (TextView) row.findViewById(R.id.articleTextView);
        final String article = catalog.getString(articleIndex);
        String strArticle = activity.app.fixHtmlEntities(article);

        // The null check guards the regex calls when fixHtmlEntities returns null; the TextView
        // then gets null text.
        if(strArticle != null) {
            // The non-greedy pattern removes each tag on its own, so "<b>Live</b> news" becomes
            // "Live news" and not an empty string.
            strArticle = strArticle.replaceAll("<.*?>", "");
            //  \r\n を削除
            strArticle = strArticle.replaceAll("\r\n", "");
            //  \n, \r を削除
            strArticle = strArticle.replaceAll("[\n|\r]", "");
        }

        txtArticle.setText(strArticle);

        final View newImageView = row.findViewById(R.id.newImageView);
        // The badge shows when is_new holds 0; any other value hides it.
        final boolean isNew = catalog.getInt(isNewIndex)==0?true:false;

        if (isNew) {
            newImageView.setVisibility(View.VISIBLE);
        } else {
            newImageView.setVisibility(View.INVISIBLE);
        }

        return;
    }
}
