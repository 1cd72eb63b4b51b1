/*
 * Request queue whose pending entries are kept in a text file, one entry per line. loadFromFile
 * appends the file's lines to the shared entries list and then deletes the file, saveToFile
 * rewrites the file from the list, and deleteFile removes it. Each of these does nothing when
 * filePath is null. Requests go out through a lazily created HttpSender.
 */
package app.analytics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Permanent store / キュー実装クラス
**/

public class PersistentQueue extends RequestQueue {
	
	@Override
	protected final void finalize() {
		if (entries == null) {
			return;
		}
		
		synchronized (entries) {
			Vector v = entries;
		}
	}

	@Override
	protected Sender getSender() {
		// Created on first use and reused afterwards.
		if (sender == null) {
			sender = new HttpSender();
		}
		return sender;
	}
	
	@Override
	protected final Calendar createCalendar() {
		return new GregorianCalendar();
	}

	@Override
	protected final void loadFromFile() {
		if (filePath == null) {
			return;
		}
		
		File queueFile = null;
		try { queueFile = new File(filePath);
		} catch(Exception e){}
		if (queueFile == null) {
			return;
		}
		
		boolean isExist = queueFile.exists();
		try {
			if (isExist) {
				BufferedReader br = new BufferedReader(new FileReader(queueFile));
				String urlData = null;
				// Each line becomes one entry, appended after any entries already queued; the lock
				// on entries is taken once per line.
				while ((urlData = br.readLine()) != null) {
					synchronized(entries) {
						entries.add(urlData);
					}
				}
				br.close();
				// Deleting only after a full read keeps the same entries from loading twice; if
				// reading fails midway, the file stays and the lines read so far remain queued.
				queueFile.delete();
				urlData = null;
				br = null;
			}
		} catch (Exception e) {
			// ファイルからロード失敗
		} finally {
			isExist = false;
			queueFile = null;
		}
	}

	@Override
	protected final void saveToFile () {
		if (filePath == null) {
			return;
		}
		
		File queueFile = null;
		try { queueFile = new File(filePath);
		} catch(Exception e){}
		if (queueFile == null) {
			return;
		}
		
		try {
			// FileWriter truncates the file, so it ends up holding exactly the current entries; an
			// entry containing a line break would come back as two entries on the next load.
			BufferedWriter bw = new BufferedWriter(new FileWriter(queueFile));
			for (int i = 0; i < entries.size(); i++) {
				String strData = (String)entries.get(i);
				bw.write(strData, 0, strData.length());
				bw.newLine();
				strData = null;
			}
			bw.close();
			bw = null;
		}
		catch (Exception e) {
			// キューの保存に失敗しました。
		} finally {
			queueFile = null;
		}
	}

	@Override
	protected final void deleteFile() {
		if (filePath == null) {
			return;
		}
		
		File queueFile = null;
		try { queueFile = new File(filePath);
		} catch(Exception e){}
		if (queueFile == null) {
			return;
		} else if (!queueFile.exists()) {
			return;
		}
		
		try {
			queueFile.delete();
		}
		catch (Exception e) {
			// キューファイルの削除に失敗しました。
		} finally {
			queueFile = null;
		}
	}
	
}
