/*
 * Shows one performance. onCreate turns the "_id" value into a tour_id and kouen_id pair and
 * queries all rows of the subclass provider URI. onResume scans that cursor for the row matching
 * both ids. showDetail then fills the note view and rebuilds the table behind getLink0Uri: it
 * deletes all rows and inserts one label and value row per non-empty field. The subclass queries
 * that table through queryList and shows it with its adapter, so the list reflects the latest
 * showDetail call.
 */
package jp.co.cyrenia.lib.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.data.Kouendetail;
import jp.co.cyrenia.lib.provider.KouenColumns;

public abstract class AbstractKouenDetail extends BaseListActivity {

    private Cursor detailCursor = null;
    private Cursor listCursor = null;
    private AbstractApplicationBase app;
    private String tourId;
    private String kouenId;
    /**
     * Rows inserted into the link table by the latest showDetail; reset to 0 at its start.
     */
    private int insertedCount;
    private long detailId;

    protected abstract Uri getProviderUri();
    protected abstract void initViews();
    protected abstract Cursor queryList();
    protected abstract ListAdapter createAdapter(Cursor cursor);
    protected TextView noteView;


    @ Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (AbstractApplicationBase)getApplication();

        // 独自の変数も、復元する可能性
        detailId = (savedInstanceState != null)
                ? savedInstanceState.getLong("_id")
                        : 0;
                // A missing saved "_id" falls back to the intent extra; an id of 0 matches no
                // provider row, which leaves tourId and kouenId null and the later lookup at -1.
                if (detailId == 0) {
                    Bundle buddle = getIntent().getExtras();
                    detailId = (buddle != null)
                            ? buddle.getLong("_id")
                                    : 0;
                }

        Cursor c = getContentResolver().query(
                ArtistPlusProvider.kouenUri,
                null, "_id=?", new String[]{String.valueOf(detailId)}, null
        );
        // Only the first matching row is read; with no row both ids stay null.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            tourId = c.getString(c.getColumnIndex("tour_id"));
            kouenId = c.getString(c.getColumnIndex("kouen_id"));
        } else {
            tourId = null;
            kouenId = null;
        }
        c.close();

        // 画面（View）の構成を設定
        this.setContentView(R.layout.kouen_detail);
        // ビューを初期化
        initViews();

        detailCursor = getContentResolver().query(getProviderUri(),
                KouenColumns.columns, null, null, null);
    }

    @ Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailCursor != null) {
            detailCursor.close();
            detailCursor = null;
        }
        if (listCursor != null) {
            listCursor.close();
            listCursor = null;
        }
    }

    @ Override
    protected void onResume() {
        super.onResume();
        int position = -1;
        // Both ids must match; the first hit in cursor order wins, and -1 remains when nothing
        // matches or either id is null.
        if (detailCursor != null && !detailCursor.isClosed()
                && tourId != null && kouenId != null) {
            if (detailCursor.moveToFirst()) {
                do {
                    String tid = detailCursor.getString(detailCursor.getColumnIndex("tour_id"));
                    String kid = detailCursor.getString(detailCursor.getColumnIndex("kouen_id"));
                    if (tid.equals(tourId) && kid.equals(kouenId)) {
                        position = detailCursor.getPosition();
                        break;
                    }
                } while (detailCursor.moveToNext());
            }
        }
        showDetail(position);
    }

    private synchronized void showDetail(final int pos) {

        insertedCount = 0;
        // On -1 the note is cleared and the method returns before the link table or the list is
        // touched.
        if (pos < 0) {
            noteView.setText("");
            detailId = 0;
            return;
        } else {

            detailCursor.moveToPosition(pos);

            // Column 14 is the performance note; when it is blank, the note of the tour whose
            // tour_id equals column 1 is read from liveUri instead.
            String fix_detailnote = detailCursor.getString(14);

            if(fix_detailnote.trim().length() > 0){
                fix_detailnote = app.fixHtmlEntities(fix_detailnote);
                // The pattern is greedy, so within one line everything from the first "<a" to the
                // last "</a>" is removed. Example: "x<a>1</a>y<a>2</a>z" becomes "xz".
                if( fix_detailnote != null )
                    fix_detailnote = fix_detailnote.replaceAll("<a.*</a>","");

                noteView.setText(fix_detailnote);

            } else {
                //ツアー情報の note から取得
                String[] tourArgs = {detailCursor.getString(1)};

                Cursor cursor = getContentResolver().query(ArtistPlusProvider.liveUri,
                        new String[]{ "_id", "tour_id", "note"}, "tour_id=?", tourArgs, null);

                startManagingCursor(cursor);

                cursor.moveToFirst();
                fix_detailnote = app.fixHtmlEntities(cursor.getString(2));

                if( fix_detailnote != null )
                    fix_detailnote = fix_detailnote.replaceAll("<a.*</a>","");

                noteView.setText(fix_detailnote);
            }

            ContentValues values;

            // リンクテーブルの行を消す
            AbstractApplicationBase app = (AbstractApplicationBase)getApplicationContext();
            
            // Every link table row is deleted first, so rows from a previous performance are not
            // mixed with the new ones.
            getContentResolver().delete(app.getLink0Uri(), null, null );

            //もっと詳しく情報を表示 詳細ページ
            AbstractApplicationBase app1 = (AbstractApplicationBase)getApplicationContext();
            
            // One Kouendetail is reused, and reset() is called before each field is filled.
            Kouendetail kouendetail = new Kouendetail();

            //開催日
            if(detailCursor.getString(3).trim().length() > 0){
                kouendetail.reset();
                kouendetail.viewLabel = getString(R.string.live_kdate);
                kouendetail.viewData = detailCursor.getString(3);
                values = kouendetail.toContentValues();

                getContentResolver().insert(app1.getLink0Uri(), values);
                insertedCount++;
            }

            //会場
            String fix_hall = null;

            // Column 4 inserts no row itself and is only shown in parentheses after column 5.
            // Example: "Tokyo" in column 5 and "Hall A" in column 4 give "Tokyo(Hall A)". When
            // column 5 is blank, column 4 is not shown.
            if(detailCursor.getString(4).trim().length() > 0){
                kouendetail.reset();
                fix_hall = detailCursor.getString(4);
            }

            if(detailCursor.getString(5).trim().length() > 0){
                kouendetail.reset();
                kouendetail.viewLabel = getString(R.string.live_place);

                if(fix_hall != null){
                    kouendetail.viewData = detailCursor.getString(5) + "(" + fix_hall + ")";
                } else {
                    kouendetail.viewData = detailCursor.getString(5);
                }
                values = kouendetail.toContentValues();

                getContentResolver().insert(app1.getLink0Uri(), values);
                insertedCount++;
            }

            //開場
            if(detailCursor.getString(6).trim().length() > 0){
                kouendetail.reset();
                kouendetail.viewLabel = getString(R.string.live_opentime);
                kouendetail.viewData = detailCursor.getString(6);
                values = kouendetail.toContentValues();

                getContentResolver().insert(app1.getLink0Uri(), values);
                insertedCount++;
            }

            //開演
            if(detailCursor.getString(7).trim().length() > 0){
                kouendetail.reset();
                kouendetail.viewLabel = getString(R.string.live_starttime);
                kouendetail.viewData = detailCursor.getString(7);
                values = kouendetail.toContentValues();

                getContentResolver().insert(app1.getLink0Uri(), values);
                insertedCount++;
            }

            //料金
            if(detailCursor.getString(8).trim().length() > 0){
                kouendetail.reset();
                kouendetail.viewLabel = getString(R.string.live_charge);
                kouendetail.viewData = detailCursor.getString(8);
                values = kouendetail.toContentValues();

                getContentResolver().insert(app1.getLink0Uri(), values);
                insertedCount++;
            }

            //発売
            if(detailCursor.getString(9).trim().length() > 0){
                kouendetail.reset();
                kouendetail.viewLabel = getString(R.string.live_sale);
                kouendetail.viewData = detailCursor.getString(9);
                values = kouendetail.toContentValues();

                getContentResolver().insert(app1.getLink0Uri(), values);
                insertedCount++;
            }

            //問合せ
            if(detailCursor.getString(10).trim().length() > 0){
                kouendetail.reset();
                kouendetail.viewLabel = getString(R.string.live_inquire);
                kouendetail.viewData = detailCursor.getString(10);
                values = kouendetail.toContentValues();

                getContentResolver().insert(app1.getLink0Uri(), values);
                insertedCount++;
            }

            //表記無し
            if(detailCursor.getString(11).trim().length() > 0){
                kouendetail.reset();
                // This field gets an empty label, so only its value is shown.
                kouendetail.viewLabel = "";
                kouendetail.viewData = detailCursor.getString(11);
                values = kouendetail.toContentValues();

                getContentResolver().insert(app1.getLink0Uri(), values);
                insertedCount++;
            }

             // The list is queried after all inserts, so it sees the rebuilt table.
             listCursor = queryList();
             setListAdapter(createAdapter(listCursor));
        }
    }
}
