/*
 * Pull-parses a discography XML feed and writes the album, its discs and their tracks through the
 * content resolver. load walks the events with a three-state position (root, disc, clip). Album
 * fields fill one Discography, each <disc> clears and refills one reused Disc, and each <clip>
 * builds a new Clip. At </clip> the clip joins the disc, at </disc> saveDisc writes the disc and
 * its clips, and at </package> the album row is inserted or updated by hinban. cancel sets a flag
 * that load checks before each event.
 */
package jp.co.cyrenia.lib.catalog;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyrenia.lib.data.Clip;
import jp.co.cyrenia.lib.data.Disc;
import jp.co.cyrenia.lib.data.Discography;
import jp.co.cyrenia.lib.error.CodedException;
import jp.co.cyrenia.lib.provider.DiscographyColumns;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DiscographySync extends SyncTask {
	private Uri discographyUri;
	private Uri discUri;

	/**
	 * Set while inside a <pc_sound> element so that <site> children are read as per-type links;
	 * cleared again at </pc_sound>.
	 */
	private String currentSection;
	private String artistName;
	/**
	 * Reset by load so that saveDisc deletes the package's old rows once, before writing the first
	 * disc.
	 */
	private boolean deleted;
	/**
	 * Only cancel sets this and load does not clear it, so after cancel every later load on this
	 * instance processes no events.
	 */
	private boolean cancelled = false;

	public DiscographySync(Context context, String name, Uri clipUri,
			Uri discUri, Uri discographyUri) {
		super(name);
		this.context = context;
		// uri holds the clip table, while discUri and discographyUri hold the disc and album
		// tables.
		this.uri = clipUri;
		this.discUri = discUri;
		this.discographyUri = discographyUri;
		this.currentSection = null;
	}

	public final void cancel() {
		this.cancelled = true;
	}

	/**
	 * DBにデータ保存する.
	 */
	private void saveDisc(Disc disc) {
		// 古いデータを削除する.
		if (!this.deleted) {
			// disc.productCode is the <package> hinban copied in load, so the delete removes every
			// clip and disc row of the whole package, not only those of this disc.
			String hinban = disc.productCode;
			deleted = true;
			int delCount = this.context.getContentResolver().delete(
					this.uri,
					"hinban" + "=?",
					new String[] { hinban });
			int delDiscCount = this.context.getContentResolver().delete(discUri,
					"hinban" + "=?", new String[] { hinban });
			// The listener hears onComplete only when at least one row was actually removed.
			if (this.listener != null) {
				if ( (delCount > 0) || (delDiscCount > 0) ) {
					this.listener.onComplete();
				}
			}
		}

		// 単品ごとの情報を保存または更新
		Cursor discCursor = this.context.getContentResolver().query(
				this.discUri,
				new String[] { "_id" },
				"disc_hinban" + "=?",
				new String[] { disc.discProductCode }, null);
		// The disc row is matched by disc_hinban. When one is found its _id is used to update that
		// row; otherwise a new row is inserted.
		long id = -1;
		boolean exists = false;
		int count = discCursor.getCount();
		if (count > 0) {
			exists = true;
			discCursor.moveToFirst();
			id = discCursor.getLong(0);
		}
		if (discCursor != null) {
			discCursor.close();
			discCursor = null;
		}

		ContentValues values = disc.toContentValues();
		if (!exists) {
			this.context.getContentResolver().insert(this.discUri, values);
		} else {
			Uri uri = ContentUris.withAppendedId(this.discUri, id);
			this.context.getContentResolver().update(uri, values, null, null);
		}

		Cursor clipCursor = this.context.getContentResolver().query(
				this.uri,
				new String[] { "track_no" },
				"disc_hinban" + "=?",
				new String[] { disc.discProductCode }, null);
		// The track numbers already stored for this disc decide, clip by clip, whether to update
		// or insert. Matching is by exact string equality of track_no.
		List<String> trackList = new ArrayList<String>();
		if (clipCursor.moveToFirst()) {
			int ix = 0;
			do {
				String trackNo = clipCursor.getString(ix);
				trackList.add(trackNo);
			} while (clipCursor.moveToNext());
		}
		if (clipCursor != null) {
			clipCursor.close();
			clipCursor = null;
		}

		// 楽曲ごとのデータを保存または更新
		ContentValues[] clip_values = disc.toClipContentValues();
		for (int i = 0; i < clip_values.length; i++) {
			String trackNo = clip_values[i]
					.getAsString(String.valueOf("track_no"));

			Uri uri;
			if (trackList.contains(trackNo)) {
				uri = this.uri;
				// The update is narrowed to this disc and track, so other discs with the same
				// track number stay untouched.
				String w = "disc_hinban=? and track_no=?";
				String[] whereArgs = new String[] { disc.discProductCode,
						trackNo };
				this.context.getContentResolver().update(uri,
						clip_values[i], w, whereArgs);
			} else {
				uri = this.uri;
				this.context.getContentResolver().insert(uri, clip_values[i]);
			}
		}
	}

	@Override
	public final void load() throws CodedException {
		InputStream is = null;
		boolean charmeFlag = false;
		boolean recoFlag = false;

		deleted = false;

		// XML解析中の位置
		final int TAG_ROOT = 0;
		final int TAG_DISC = 1;
		final int TAG_CLIP = 2;

		// tagStatus moves from root to disc at <disc>, from disc to clip at <clip>, and back at
		// the matching end tags. Tags are read by the current state, so title_ja inside a clip
		// fills the Clip, not the Discography.
		int tagStatus = TAG_ROOT;
		// Counts <clip> starts in the current disc, including clips later dropped for track 0.
		int trackCount = 0;

		XmlPullParser xmlPullParser = Xml.newPullParser();
		Discography discography = new Discography();
		Disc disc = new Disc();
		Clip clip = new Clip();
		try {
			is = openStream();
			xmlPullParser.setInput(is, "UTF-8");
			String name;
			int eventType = xmlPullParser.getEventType();
			// nextText leaves the parser on the element's END_TAG, and next() then moves past it.
			// END_TAG handling therefore only sees package, disc, clip and pc_sound, none of which
			// are read with nextText.
			while (eventType != XmlPullParser.END_DOCUMENT && !cancelled) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					name = xmlPullParser.getName();
					switch (tagStatus) {
					case TAG_ROOT:
						if ("package".equals(name)) {
							discography.hinban = xmlPullParser
									.getAttributeValue(null, "hinban");
							disc.productCode = discography.hinban;
						} else if ("art_ja".equals(name)) {
							this.artistName = xmlPullParser.nextText();
						} else if ("art_dir".equals(name)) {
							discography.artDir = xmlPullParser.nextText();
						} else if ("title_ja".equals(name)) {
							discography.title = xmlPullParser.nextText();
						} else if ("title_en".equals(name)) {
							discography.titleEn = xmlPullParser.nextText();
						} else if ("title_kana".equals(name)) {
							discography.titleKana = xmlPullParser.nextText();
						} else if ("release".equals(name)) {
							discography.release = xmlPullParser.nextText();
						} else if ("price".equals(name)) {
							// priceは2つあるが最初の値のみ使う
							if (!charmeFlag) {
								discography.price = xmlPullParser.nextText();
								charmeFlag = true;
							}
						} else if ("price_extax".equals(name)) {
							// price_extaxは2つあるが最初の値のみ使う
							if (!recoFlag) {
								discography.priceExtax = xmlPullParser.nextText();
								recoFlag = true;
							}
						} else if ("kubun".equals(name)) {
							discography.kubun = xmlPullParser.nextText();
						} else if ("catchcopy".equals(name)) {
							discography.catchcopy = xmlPullParser.nextText();
						} else if ("jacket".equals(name)) {
							discography.jacketUrl = xmlPullParser.nextText();
							// The path uses hinban as it stands now, so <package> must come
							// before <jacket>.
							discography.jacketPath = context
									.getApplicationContext()
									.getCacheDir()
									+ "/"
									+ discography.hinban
									+ ".jpg";
						} else if ("comment".equals(name)) {
							discography.comment = xmlPullParser.nextText();
						} else if ("tieup".equals(name)) {
							discography.tieup = xmlPullParser.nextText();
						} else if ("privilege".equals(name)) {
							discography.privilege = xmlPullParser.nextText();
						} else if ("onlineshop".equals(name)) {
							discography.onlineshop = xmlPullParser.nextText();
						} else if ("pc_sound".equals(name)) {
							this.currentSection = "pc_sound";
						} else if ("site".equals(name)) {
							if ("pc_sound".equals(this.currentSection)) {
								String type = xmlPullParser.getAttributeValue(
										null, "type");
								// Only the mora touch and recochoku types are kept; other site
								// types are skipped.
								if ("mora touch".equals(type)) {
									discography.moraTouchUrl = xmlPullParser
											.nextText();
								} else if ("recochoku".equals(type)) {
									discography.recochokuUrl = xmlPullParser
											.nextText();
								}
							}
						} else if ("disc".equals(name)) {
							// The one Disc object is reused for every <disc>, and clear is called
							// before this disc's attributes are read.
							disc.clear();
							disc.discNo = xmlPullParser.getAttributeValue(null,
									"no");
							disc.discProductCode = xmlPullParser
									.getAttributeValue(null,
											"hinban");
							disc.category = xmlPullParser.getAttributeValue(
									null, "category");
							tagStatus = TAG_DISC;
							trackCount = 0;
						}
						break;

					case TAG_DISC:
						if ("clip".equals(name)) {
							clip = new Clip();
							// A missing or non-numeric no attribute throws NumberFormatException,
							// which neither catch below handles, so it leaves load.
							clip.trackNo = Integer.parseInt(xmlPullParser
									.getAttributeValue(null, "no"));
							clip.audioL = xmlPullParser.getAttributeValue(null,
									"audioL");
							clip.audioH = xmlPullParser.getAttributeValue(null,
									"audioH");
							clip.videoL = xmlPullParser.getAttributeValue(null,
									"videoL");
							clip.videoH = xmlPullParser.getAttributeValue(null,
									"videoH");
							// Each clip inherits the category of its enclosing disc.
							clip.category = disc.category;
							++trackCount;
							tagStatus = TAG_CLIP;
						}
						break;

					case TAG_CLIP:
						if ("art_id".equals(name)) {
							clip.artistId = xmlPullParser.nextText();
						} else if ("art_ja".equals(name)) {
							clip.artistName = xmlPullParser.nextText();
						} else if ("art_en".equals(name)) {
							clip.artistNameEn = xmlPullParser.nextText();
						} else if ("art_kana".equals(name)) {
							clip.artistNameKana = xmlPullParser.nextText();
						} else if ("title_ja".equals(name)) {
							clip.title = xmlPullParser.nextText();
						} else if ("title_en".equals(name)) {
							clip.titleEn = xmlPullParser.nextText();
						} else if ("title_kana".equals(name)) {
							clip.titleKana = xmlPullParser.nextText();
						} else if ("time".equals(name)) {
							clip.time = xmlPullParser.nextText();
						} else if ("isrc".equals(name)) {
							clip.isrc = xmlPullParser.nextText();
						} else if ("writer".equals(name)) {
							clip.writer = xmlPullParser.nextText();
						} else if ("composer".equals(name)) {
							clip.composer = xmlPullParser.nextText();
						} else if ("arranger".equals(name)) {
							clip.arranger = xmlPullParser.nextText();
						} else if ("authors".equals(name)) {
							clip.authors = xmlPullParser.nextText();
						} else if ("pc_sound".equals(name)) {
							this.currentSection = "pc_sound";
						} else if ("site".equals(name)
								&& "pc_sound"
										.equals(this.currentSection)) {
							String type = xmlPullParser.getAttributeValue(null,
									"type");
							if ("mora touch".equals(type)) {
								clip.moraTouchUrl = xmlPullParser.nextText();
							} else if ("recochoku".equals(type)) {
								clip.recochokuUrl = xmlPullParser.nextText();
							}
						}
						break;

					default:
						break;
					}
					break;

				case XmlPullParser.END_TAG:
					name = xmlPullParser.getName();
					if ("package".equals(name)) {
						// No album row is written when <package> had no hinban attribute.
						if (discography.hinban != null) {
							// アルバムごとの情報を保存または更新
							Cursor c = this.context.getContentResolver().query(
									this.discographyUri,
									DiscographyColumns.columns,
									"hinban" + "=?",
									new String[] { discography.hinban }, null);
							long id = -1;
							boolean exists = false;
							// The first column of the first matching row is taken as the id for
							// the update.
							int count = c.getCount();
							if (count > 0) {
								exists = true;
								c.moveToFirst();
								id = c.getLong(0);
							}
							if (c != null) {
								c.close();
								c = null;
							}
							ContentValues values = discography.toContentValues();
							if (!exists) {
								this.context.getContentResolver().insert(
										this.discographyUri, values);
							} else {
								Uri uri = ContentUris.withAppendedId(
										this.discographyUri, id);
								this.context.getContentResolver().update(uri, values,
										null, null);
							}
						}
					} else if ("disc".equals(name)) {
						// A disc is saved only when it has a no attribute and at least one <clip>.
						// For example, a disc with no clips writes nothing.
						if ((disc.discNo != null) && (trackCount > 0)) {
							saveDisc(disc);
						}
						tagStatus = TAG_ROOT;
					} else if ("clip".equals(name)) {
						// Clips whose no is 0 are dropped here, yet they were still counted in
						// trackCount.
						if (clip.trackNo != 0) {
							disc.addClip(clip);
						}
						tagStatus = TAG_DISC;
					} else if ("pc_sound".equals(name)) {
						this.currentSection = null;
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (IOException e) {
			// Read failures map to -1 and malformed XML to -2. The stream is closed in every case.
			throw new CodedException(-1, e);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			throw new CodedException(-2, e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				is = null;
			}
		}
	}
}
