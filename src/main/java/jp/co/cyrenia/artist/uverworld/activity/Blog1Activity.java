/*
 * Shows one blog account's posts as pages in a ViewFlipper with a page indicator. The account is
 * picked by blogIndex. Header, backgrounds, more-button image and link URL are all looked up by
 * resource names built from blogIndex. Pages are flipped by gestures and by the back key, and
 * createCursor reads that account's rows from the provider. The gesture detector has to exist
 * before any page is created, because each page gets it in createPageView.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import jp.co.cyrenia.artist.uverworld.ArtistResources;
import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.activity.view.BlogPageView;
import jp.co.cyrenia.artist.uverworld.activity.view.BlogPageListener;
import jp.co.cyrenia.artist.uverworld.activity.view.Indicator;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractBlog;
import jp.co.cyrenia.lib.provider.BlogColumns;

/**
 * BLOGのアクティビティー
 * 
 */
public class Blog1Activity extends AbstractBlog {
    /**
     * Assigned in setupLayout. Pages made before that would receive null from setFlipDetector.
     */
    GestureDetector gestureDetector;
    View.OnTouchListener touchListener = new BlogTouchListener(this);
    GestureDetector.OnGestureListener gestureListener = new BlogGestureListener(this);
    /**
     * The touch, gesture and page listeners are created during construction and hold this
     * activity.
     */
    BlogPageListener pageListener = new BlogPageHandler(this);
    // ページめくりアニメーション
    Animation slideInFromLeft, slideOutToRight, slideInFromRight, slideOutToLeft;

    /**
     * 初回生成時に実行
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The four slide animations are loaded after super.onCreate. onKeyDown uses the left-in
        // and right-out pair for stepping back.
        super.onCreate(savedInstanceState);
        //アニメーションのセットアップ
        slideInFromLeft = AnimationUtils.loadAnimation(this, R.anim.blog_pagein_from_left);
        slideOutToRight = AnimationUtils.loadAnimation(this, R.anim.blog_pageout_to_right);
        slideInFromRight = AnimationUtils.loadAnimation(this, R.anim.blog_pagein_from_right);
        slideOutToLeft = AnimationUtils.loadAnimation(this, R.anim.blog_pageout_to_left);

        // getInstance is called before the static count lookup; its result is not kept.
        ArtistResources.getInstance();
        int blogcount = ArtistResources.getBlogAvailableCount(this);
        // With exactly one blog available, loadContent gets false; with any other count it gets
        // true.
        if(blogcount == 1) {
            loadContent(MenuSection.blog, false);
        } else {
            loadContent(MenuSection.blog, true);
        }
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    protected final void setupLayout() {
        // The detector is built before createPageView on the next lines, which gives it to the
        // first page.
        gestureDetector = new GestureDetector(this, gestureListener);
        ImageView headerImageView =
                (ImageView) findViewById(R.id.headerImage);
        // The header image name is built from the index. For example, blogIndex 2 gives
        // "title_blog_2".
        String key = "title_blog_" + Integer.toString(blogIndex);
        Drawable d = ArtistResources.getDrawable2(key, this);
        headerImageView.setBackgroundDrawable(d);

        blogPages = (ViewFlipper) findViewById(R.id.blog_viewflipper);
        indicator = (Indicator) findViewById(R.id.blog_page_indicator);
        // Only one page is created here, without the more button, and pageCount is set to match.
        createPageView(false);
        pageCount = 1;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    protected final BlogPageView createPageView(boolean reLayout) {
        // The page number is the flipper's child count before adding, so the first page is 0 and
        // the next is 1. The background resource name has no underscore; blogIndex 2 gives
        // "bg_blog2".
        BlogPageView page = new BlogPageView(this);
        //ページ番号を設定する
        page.setPageNumber(blogPages.getChildCount());
        //ページに対して背景画像を設定する
        page.setBackgroundImage(ArtistResources.getDrawableId("bg_blog" + Integer.toString(blogIndex), this));

        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
        // Each page fills the flipper in both directions.
        blogPages.addView(page, param);
        // Only relaid pages get the more button. Its image is "blog_more_read" plus the index, and
        // a click goes to BlogOpenClickListener.
        if(reLayout == true) {
            page.showMore();
            ImageButton more = (ImageButton) page.findViewById(R.id.blog_more);
            more.setBackgroundResource(ArtistResources.getDrawableId("blog_more_read" + Integer.toString(blogIndex), this));
            more.setVisibility(View.VISIBLE);
            more.setOnClickListener(new BlogOpenClickListener(this));
        }
        // Every page shares the activity's single gesture detector and page listener.
        page.setFlipDetector(gestureDetector);
        page.setListener(pageListener);
        return page;
    }

    /**
     * 遷移先URL取得
     * 
     * @return 遷移先URLID
     */
    protected final int getLinkUrlId() {
        // blogIndex 2 gives "blog_link_url_2", resolved to a string resource id through
        // ArtistResources.
        String link = "blog_link_url_" + Integer.toString(blogIndex);
        return ArtistResources.getStringId(link, this);
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    protected final String getBackgroundImageUrl() {
        return String.format("file:///android_asset/assets/blog_back%d.png", blogIndex);
    }

    @Override
    protected final Cursor createCursor() {
        // The index is an int, so the selection is always a plain number, such as "account_id ==
        // 2". Rows come back in ascending _id order.
        String selection = "account_id == " + Integer.toString(blogIndex);
        Cursor result = getContentResolver().query(
                    ArtistPlusProvider.blogUri,
                    BlogColumns.columns,
                    selection,
                    null,
                    "_id asc");        

        return result;
    }
    
    /**
     * BACK KEYに対する応答
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key does anything here. The method returns false for every key, this one
        // included.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            BlogPageView nowView = (BlogPageView) blogPages.getCurrentView();
            // If the current page shows its more section, back steps to the previous page with the
            // left-to-right slide and moves the indicator back with it.
            if(nowView.isMoreVisible()) {
                blogPages.setInAnimation(slideInFromLeft);
                blogPages.setOutAnimation(slideOutToRight);
                blogPages.showPrevious();
                indicator.previous();
            } else {
                // Otherwise the scroll position is saved and the activity closes with no
                // transition animation.
                helper.saveScrollPosition();
                finish(); 
                overridePendingTransition(0, 0);
            }
        }
        return false;
    }
}
