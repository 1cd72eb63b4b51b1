/*
 * Application subclass that supplies this artist's endpoints to the base class. Feed URLs come
 * from string resources formatted with the artist id, and blog and twitter values are looked up by
 * resource names built from an index. Content URIs are fixed provider constants, and the menu
 * comes from a string array resource.
 */
package jp.co.cyrenia.artist.uverworld;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.AbstractApplicationBase;

/**
 * アーティスト個別指定アプリ
**/

public class ArtistPlus extends AbstractApplicationBase {

	/**
	 * ベースXMLのURL
	**/
	@Override
	public final String getBaseUrl() {
		// getBaseXml accepts only its six listed base ids and returns null for any other; every id
		// used in this class is among those six.
		return ArtistResources.getBaseXml(R.string.artist_base_xml, this);
	}
	
	/**
	 * ブログページのURL
	**/
	@Override
	public final String getPageUrl(int blog_id) {
		// The resource name is built from the index, so blog_id 2 reads blog_url_2; an index with
		// no such resource makes getString throw Resources.NotFoundException.
		return ArtistResources.getString2("blog_url_"+Integer.toString(blog_id), this);
	}

	/**
	 * ミュージックビデオ XMLのURL
	**/
	@Override
	public final String getImageBaseUrl() {
		return ArtistResources.getBaseXml(R.string.musicvideo_base_xml, this);
	}
	
	/**
	 * Twitter XMLのURL
	**/
	@Override
	public final String getPageTitle(int twitter_id) {
		// For twitter_id 1 this resolves the string twitter_id_1, which fills the first
		// placeholder of the twitter_base_xml format, and the count held in pageStates[1] fills
		// the second.
		int res = ArtistResources.getStringId("twitter_id_"+Integer.toString(twitter_id), this);
		return String.format(getString(R.string.twitter_base_xml),
				getString(res),
				pageStates[twitter_id].count );
	}
	
	/**
	 * 楽曲 XMLのURL
	**/
	@Override
	public final String getApiUrl() {
		return ArtistResources.getBaseXml(R.string.songs_base_xml, this);
	}
	
	@Override
	public final String getBbsUrl() {
		return ArtistResources.getBaseXml(R.string.information_base_xml, this) + buildRangeQuery("info");
	}

	@Override
	public final String getInfoUrl() {
		// Formats the bbs base string with the bbs_id resource, then appends the range query that
		// the base class builds for "bbs".
		return getString(R.string.bbs_base_xml, getString(R.string.bbs_id)) + buildRangeQuery("bbs");
	}

	@Override
	public final String getBiographyUrl() {
		return ArtistResources.getBaseXml(R.string.live_base_xml, this);
	}
	
	@Override
	public final String getSearchUrl() {
		return ArtistResources.getBaseXml(R.string.media_base_xml, this);
	}
	
	@Override
	public final Uri getDiscographyUri() {
		return ArtistPlusProvider.artistUri;
	}
	
	@Override
	public final Uri getMusicVideoUri() {
		return ArtistPlusProvider.discographyUri;
	}
	
	@Override
	public final Uri getInfoUri() {
		return ArtistPlusProvider.infoUri;
	}
	
	@Override
	public final Uri getBbsUri() {
		return ArtistPlusProvider.bbsUri;
	}

	@Override
	public final Uri getMediaUri() {
		return ArtistPlusProvider.liveUri;
	}
	
	@Override
	public final Uri getLiveUri() {
		return ArtistPlusProvider.kouenUri;
	}

	@Override
	public final Uri getTwitterUri() {
		return ArtistPlusProvider.twitterUri;
	}
	
	@Override
	public final Uri getBlogUri() {
		return ArtistPlusProvider.mediaUri;
	}

	@Override
	public final Uri getBiographyUri() {
		return ArtistPlusProvider.musicVideoUri;
	}

	@Override
	public final Uri getLink0Uri() {
		return ArtistPlusProvider.kouenDetailUri;
	}
	
	@Override
	public final Uri getSongsUri() {
		return ArtistPlusProvider.songUri;
	}

	@Override
	public final Uri getMoreUri() {
		return ArtistPlusProvider.blogUri;
	}

	/**
	 * executable_list リソースの文字列一覧を返す
	**/
	@Override
	protected final List createMenuItems() {
		// Arrays.asList gives a fixed-size list backed by the resource array, so callers cannot
		// add or remove items.
		return Arrays.asList(getResources().getStringArray(R.array.executable_list));
	}

}
