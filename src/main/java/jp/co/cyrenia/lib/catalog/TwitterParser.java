package jp.co.cyrenia.lib.catalog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.data.Twitter;
import jp.co.cyrenia.lib.error.CodedException;

import org.xml.sax.SAXException;

/**
 * Handles XML parsing of the Twitter API feed.
 */
public final class TwitterParser extends SyncTask {
    /**
     * 挿入したレコード数.
     */
    int insertCount;
    /**
     * アカウントのインデックス.
     */
    int accountIndex = 0;

    /**
     * コンストラクタ.
     * @param context コンテキスト
     * @param accountName アカウント名
     * @param uri Db Uri
     * @param ai アカウントのインデックス
     */
    public TwitterParser(Context context, String accountName, Uri uri, int ai) {
        // The base class is built first; context and uri come from SyncTask.
        super(accountName);

        this.context = context;
        this.uri = uri;
        insertCount = 0;
        // accountIndex is used to index app.pageStates, so it must be within that array's bounds.
        this.accountIndex = ai;

        // phaseが1なら、このアカウントのツイートを削除.
        if (((AbstractApplicationBase) context.getApplicationContext())
                .pageStates[this.accountIndex].count == 1) {
            // With accountIndex 2 this gives "account_index == 2". The deletion happens in the
            // constructor, so building a parser in phase 1 clears that account's stored tweets
            // even if sync is never run.
            String where = "account_index == " + Integer.toString(this.accountIndex);
            this.context.getContentResolver().delete(
                    this.uri,
                    where,
                    null);
        }
    }
    /**
     * Helper function for getting the last segment of a path.
     * @param path プロフィールの画像のurlなど
     * @return パスの最後の部分
     */
    public static String lastPathSegment(String path) {
        String rval = "";
        // First separate the path into tokens.
        Vector tTok = TwitterParser.tokenize(path, "/");
        if (tTok.size() > 0) {
            TwitterParser.tokenize((String) tTok.get(tTok.size() - 1), ".");
            // Return the last segment.
            rval = (String) tTok.get(tTok.size() - 1);
        }
        return rval;
    }

    /**
     * Tokenizes a string using the supplied delimiter.
     * @param tokenizeStr The string to split.
     * @param delim The token.
     * @return a Vector with each token as an entry.
     */
    private static Vector tokenize(String tokenizeStr, String delim) {
        // Runs of delimiters produce no empty tokens, so "a//b" gives "a" and "b".
        StringTokenizer st = new StringTokenizer(tokenizeStr, delim);
        Vector tok = new Vector();
        while (st.hasMoreTokens()) {
            tok.add(st.nextToken());
        }
        return tok;
    }

    /**
     * Query and retrieve the records.
     * @return the cursor for the new query
     */
    private Cursor queryStatuses() {
        // Only this account's tweets are counted.
        String accountSelection = "account_index == " + Integer.toString(this.accountIndex);
        String[] projection = new String[] {
                "_id",
                "profile_image_url",
                "screen_name",
                "text",
                "local_image_url",
                "created_at",
                "account_index"
        };
        Cursor cursor = null;
        // Any query failure gives null instead of an exception.
        try {
            // Run the query.
            cursor = context.getContentResolver().query(
                    ArtistPlusProvider.twitterUri,
                    projection,
                    accountSelection,
                    null,
                    null);
        } catch (Exception e) {
            cursor = null;
        }
        return cursor;
    }

    /**
     * @see SyncTask#load()
     * @throws CodedException エラー
     */
    @Override
    public final void load() throws CodedException {
        // Top-level element.
        final RootElement root = new RootElement("statuses");

        // 作成用.
        final Element status = root.getChild("status");
        final Twitter twitter = new Twitter();

        // One Twitter object is shared by all listeners and reused for each status element: it is
        // cleared on start and inserted on end.
        status.setStartElementListener(new TwitterStartListener(this, twitter));
        status.setEndElementListener(new TwitterEndListener(this, twitter));

        final Element user = status.getChild("user");
        // profile_image_url and screen_name are only read inside user. text and created_at are
        // read only as direct children of status.
        user.getChild("profile_image_url").setEndTextElementListener(new TwitterIdCacheListener(this, twitter));
        user.getChild("screen_name").setEndTextElementListener(new TwitterScreenNameListener(this, twitter));

        status.getChild("text").setEndTextElementListener(new TwitterTextListener(this, twitter));
        status.getChild("created_at").setEndTextElementListener(new TwitterCreatedAtListener(this, twitter));

        try {
            InputStream stream = this.openStream();
            try {
                Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());
            } finally {
                stream.close();
            }

            AbstractApplicationBase app =
                (AbstractApplicationBase) context.getApplicationContext();

            // Finished inserting data from the page.
            Cursor cursor = queryStatuses();
            // Called once per parsed page, after all of its statuses are inserted. The cursor
            // passed in can be null if the query failed.
            app.countPageLoad(
                    cursor,
                    accountIndex + 20);

            StringBuilder debugsb = new StringBuilder();
            debugsb.append("mInsertCnt:");
            debugsb.append(this.insertCount);
            // Loading stops for this account when the page inserted nothing or at least 200 tweets
            // are already stored.
            if (this.insertCount == 0 || cursor.getCount() >= 200) {
                // No results or limit hit, then there's nothing more to load.
                app.pageStates[accountIndex].valid = false;
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (IOException e) {
            // Error codes: -1 for I/O failure, -2 for malformed XML, and -9 for anything else,
            // including AssertionError.
            throw new CodedException(-1, e);
        } catch (SAXException e) {
            throw new CodedException(-2, e);
        } catch (java.lang.AssertionError e) {
            throw new CodedException(-9, e);
        } catch (Exception e) {
            throw new CodedException(-9, e);
        }
    }
}
