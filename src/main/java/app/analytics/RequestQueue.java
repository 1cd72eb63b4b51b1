/*
 * Base for the hit queue: subclasses supply the sender, the clock behind the t= timestamp and the
 * file storage, while AnalyticsTracker and BaseHandler read and change entries directly.
 */
package app.analytics;

import java.util.Calendar;
import java.util.Vector;

/**
 * 測定リクエストのキュー抽象クラス
 * entries holds the request URLs still to be sent, oldest first; filePath is where they are kept
 * between runs.
**/

public abstract class RequestQueue {

	protected Vector entries = new Vector();
	protected Sender sender = null;
	protected String filePath = null;

	protected abstract Sender getSender();

	protected abstract Calendar createCalendar();

	protected abstract void loadFromFile();

	protected abstract void saveToFile();

	protected abstract void deleteFile();

}
