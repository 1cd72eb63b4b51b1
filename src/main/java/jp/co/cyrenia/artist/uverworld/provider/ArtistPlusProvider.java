/*
 * Defines the content URIs this app uses under one authority and registers each collection path,
 * plus its "/#" single-item form, with a UriMatcher. matchUri turns an incoming URI into the
 * integer code registered for it. The build methods append a numeric id to a base URI, producing
 * the single-item form that matchUri maps to the even code of its pair.
 */
package jp.co.cyrenia.artist.uverworld.provider;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.net.Uri;

import jp.co.cyrenia.lib.provider.AbstractProviderBase;

public class ArtistPlusProvider extends AbstractProviderBase {
	/**
	 * Each base URI is a collection path under the same authority that the matcher below
	 * registers; the two strings must stay identical for built URIs to match.
	 */
	public static final Uri artistUri;
	public static final Uri infoUri;
	public static final Uri bbsUri;
	public static final Uri liveUri;
	public static final Uri kouenUri;
	public static final Uri twitterUri;
	public static final Uri mediaUri;
	public static final Uri discographyUri;
	public static final Uri clipUri;
	public static final Uri discUri;
	public static final Uri musicVideoUri;
	public static final Uri kouenDetailUri;
	public static final Uri songUri;
	public static final Uri blogUri;
	public static final Uri blog2Uri;
	private static final UriMatcher uriMatcher;
	
	static {
		artistUri = Uri.parse("content://jp.co.cyrenia.artist.uverworld/artist");
		infoUri = Uri.parse("content://jp.co.cyrenia.artist.uverworld/info");
		bbsUri = Uri.parse("content://jp.co.cyrenia.artist.uverworld/bbs");
		liveUri = Uri.parse("content://jp.co.cyrenia.artist.uverworld/live");
		kouenUri = Uri.parse("content://jp.co.cyrenia.artist.uverworld/kouen");
		twitterUri = Uri.parse("content://jp.co.cyrenia.artist.uverworld/twitter");
		mediaUri = Uri.parse("content://jp.co.cyrenia.artist.uverworld/media");
		discographyUri = Uri.parse("content://jp.co.cyrenia.artist.uverworld/discography");
		clipUri = Uri.parse("content://jp.co.cyrenia.artist.uverworld/clip");
		discUri = Uri.parse("content://jp.co.cyrenia.artist.uverworld/disc");
		musicVideoUri = Uri.parse("content://jp.co.cyrenia.artist.uverworld/musicvideo");
		kouenDetailUri = Uri.parse("content://jp.co.cyrenia.artist.uverworld/kouendetail");
		songUri = Uri.parse("content://jp.co.cyrenia.artist.uverworld/song");
		blogUri = Uri.parse("content://jp.co.cyrenia.artist.uverworld/blog");
		blog2Uri = Uri.parse("content://jp.co.cyrenia.artist.uverworld/blog2");
		// NO_MATCH is the root code, so a URI that fits no registered pattern returns -1.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Codes come in pairs: the bare path gets an odd number and its "/#" form the next even
		// one, so song is 25 and song/42 is 26. The pairs are not registered in numeric order, so
		// check every line before reusing a code.
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "artist", 1);
		// "#" matches one segment made only of digits, so artist/abc gets NO_MATCH.
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "artist/#", 2);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "info", 3);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "info/#", 4);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "bbs", 17);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "bbs/#", 18);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "live", 15);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "live/#", 16);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "kouen", 19);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "kouen/#", 20);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "twitter", 13);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "twitter/#", 14);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "media", 5);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "media/#", 6);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "discography", 7);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "discography/#", 8);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "clip", 9);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "clip/#", 10);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "disc", 11);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "disc/#", 12);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "musicvideo", 21);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "musicvideo/#", 22);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "kouendetail", 23);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "kouendetail/#", 24);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "song", 25);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "song/#", 26);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "blog", 27);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "blog/#", 28);
		// Segments are compared whole, so blog2 never matches the blog pattern and blog never
		// matches blog2.
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "blog2", 29);
		uriMatcher.addURI("jp.co.cyrenia.artist.uverworld", "blog2/#", 30);
	}

	@Override
	public final Uri buildClipUri(long id) {
		// An id of 7 gives .../clip/7, which matchUri maps to 10.
		return ContentUris.withAppendedId(clipUri, id);
	}

	@Override
	public final Uri buildDiscographyUri(long id) {
		return ContentUris.withAppendedId(discographyUri, id);
	}

	@Override
	public final int matchUri(Uri uri) {
		// Returns the code registered above for this URI, or -1 when no pattern fits; changing a
		// registered code changes what this returns.
		return uriMatcher.match(uri);
	}

	@Override
	public final Uri buildInformationUri(long id) {
		return ContentUris.withAppendedId(infoUri, id);
	}

	@Override
	public final Uri buildBbsUri(long id) {
		return ContentUris.withAppendedId(bbsUri, id);
	}

	@Override
	public final Uri buildLiveUri(long id) {
		return ContentUris.withAppendedId(liveUri, id);
	}

	@Override
	public final Uri buildKouenUri(long id) {
		return ContentUris.withAppendedId(kouenUri, id);
	}

	@Override
	public final Uri buildTwitterUri(long id) {
		return ContentUris.withAppendedId(twitterUri, id);
	}

	@Override
	public final Uri buildMediaUri(long id) {
		return ContentUris.withAppendedId(mediaUri, id);
	}

	@Override
	public final Uri buildDiscUri(long id) {
		return ContentUris.withAppendedId(discUri, id);
	}

	@Override
	public final Uri buildMusicVideoUri(long id) {
		return ContentUris.withAppendedId(musicVideoUri, id);
	}

	@Override
	public final Uri buildKouenDetailUri(long id) {
		return ContentUris.withAppendedId(kouenDetailUri, id);
	}

	@Override
	public final Uri buildSongUri(long id) {
		// An id of 42 gives .../song/42, which matchUri maps to 26.
		return ContentUris.withAppendedId(songUri, id);
	}

	@Override
	public final Uri buildBlogUri(long id) {
		return ContentUris.withAppendedId(blogUri, id);
	}
	
	@Override
	public final Uri buildBlogTwoUri(long id) {
		// An id of 3 gives .../blog2/3, which matchUri maps to 30 rather than any blog code.
		return ContentUris.withAppendedId(blog2Uri, id);
	}
}
