/*
 * Creates and migrates the SQLite store of messages, a single messages table indexed by sent time
 * in descending order. An upgrade from version 1 adds type, test and content_type, then falls
 * through to the version 2 step, which adds category and read. An upgrade from version 3 adds only
 * read, and any other old version drops and recreates the table. A failed category or read column
 * add drops and recreates the table, losing every stored message.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * メッセージをSQLiteに保存する際に使用するヘルパークラス
 */
final class MessageDatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * DBバージョン
	 * このバージョンを上げると、SQLiteのバージョンアップ処理が実行される
	 */
	private static final int DATABASE_VERSION = 4;
	private static final String DATABASE_NAME = "popinfo.db";

	MessageDatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		db.execSQL(
			"CREATE TABLE messages (" +
				"_id INTEGER PRIMARY KEY," +
				"type TEXT," +
				"test INTEGER," +
				"shop TEXT," +
				"icon TEXT," +
				"title TEXT," +
				"content_type TEXT," +
				"content TEXT," +
				"url TEXT," +
				"sent INTEGER," +
				"category TEXT," +
				"created INTEGER," +
				"read INTEGER" +  // 既読フラグ
			");");
		// The descending index on sent matches listing messages newest first.
		db.execSQL("CREATE INDEX messages_sent_index ON messages (sent DESC);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		switch (oldVersion)
		{
		case 1:
			//*************************************************************
			// バージョン1 → バージョン2
			//*************************************************************
			"Upgrading database from version ".concat("" + oldVersion).concat(" to ").concat("" + newVersion);
			/**
			 * type, test, content_type カラム追加
			 */
			db.beginTransaction();
			// Errors in this step are swallowed, so the transaction ends without being marked
			// successful and is rolled back; the version 2 step still runs afterwards.
			try
			{
				db.execSQL("ALTER TABLE messages ADD COLUMN type TEXT");
				db.execSQL("ALTER TABLE messages ADD COLUMN test INTEGER");
				db.execSQL("ALTER TABLE messages ADD COLUMN content_type TEXT");
				db.setTransactionSuccessful();
			}
			catch (Exception e)
			{
				// 失敗しても続行する
			}
			finally
			{
				db.endTransaction();
			}
			// no break
		case 2:
			//*************************************************************
			// バージョン2 → バージョン3
			//*************************************************************
			/**
			 * category カラム追加
			 */
			if (!addCategoryColumn(db))
			{
				// addCategoryColumn has already reset the table on failure, so this drops and
				// recreates it once more; the break skips the read step, because onCreate already
				// includes that column.
				resetDatabase(db);
				break;
			}
			if (!addReadColumn(db))
			{
				resetDatabase(db);
				break;
			}
			break;
		case 3:
			//*************************************************************
			// バージョン3 → バージョン4
			//*************************************************************
			/**
			 * 既読（read）カラム追加
			 */
			if (!addReadColumn(db))
			{
				resetDatabase(db);
				break;
			}
			break;
		default:
			"Upgrading database from version ".concat("" + oldVersion).concat(" to ").concat("" + newVersion).concat(", which will destroy all old data");
			resetDatabase(db);
			break;
		}
	}

	private boolean addCategoryColumn(SQLiteDatabase db)
	{
		try
		{
			// Existing rows get an empty category.
			db.execSQL("ALTER TABLE messages ADD COLUMN category TEXT DEFAULT ''");
			return true;
		}
		catch (Exception e)
		{
			e.getMessage();
			resetDatabase(db);
			return false;
		}
	}

	private boolean addReadColumn(SQLiteDatabase db)
	{
		try
		{
			// Existing rows get read set to 1, while tables made by onCreate have no default for
			// read.
			db.execSQL("ALTER TABLE messages ADD COLUMN read INTEGER DEFAULT 1");
			return true;
		}
		catch (Exception e)
		{
			e.getMessage();
			resetDatabase(db);
			return false;
		}
	}

	/**
	 * Drops the messages table with all its rows and rebuilds it through onCreate.
	 */
	private void resetDatabase(SQLiteDatabase db)
	{
		db.execSQL("DROP TABLE IF EXISTS messages");
		onCreate(db);
	}
}
