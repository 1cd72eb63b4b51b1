/*
 * Builds the background models from string resources. load reads the bg count and creates that
 * many BackgroundItem objects. It resets each item's position, alignment, size, visibility and
 * transition fields to zero or Free, then reads scale, alpha, timings, randomNum and centerFit
 * from keys. Per-item values come from keys that include the item index, but the four animation
 * timings come from shared bg keys, so every item gets the same timings. Each item is appended to
 * items.
 */
package jp.co.cyrenia.lib.menu2;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyrenia.lib.menu.ResourceKeys;
import jp.co.cyrenia.lib.menu.ScreenHelper;
import jp.co.cyrenia.lib.layout.Alignment;
import jp.co.cyrenia.lib.layout.Anchor;

public final class BackgroundList
{
    // メンバ変数
    public List items;
    public int count;

    // 読み込み
    public final void load() {

    	// カウントを読み込む
        count = ScreenHelper.getResourceInt(
        		ResourceKeys.key("bg", "num"), "string");

        // リストアイテムを追加する
        for (int i = 0; i < count; i++) {

            // 背景モデルを生成
            BackgroundItem item2 = new BackgroundItem();
            Integer index = i;
            // The loop index becomes decimal text used as the middle part of each per-item key;
            // item 2, for example, reads its start scale from the key built from "bg", "2" and
            // "start_scale".
            String ks = (index == null) ? "" : String.valueOf(index);

            //------ ここからアニメーション設定

            // 座標をリセット
            item2.positionX = 0;
            item2.positionY = 0;
            item2.currentX = 0;
            item2.currentY = 0;

            // 座標の整列基準をリセット
            item2.gravityX = Alignment.Free;
            item2.gravityY = Alignment.Free;

            // 整列基準のマージンをリセット
            item2.marginX = 0;
            item2.marginY = 0;

            // 幅と高さをゼロに設定
            item2.width = 0;
            item2.height = 0;

            // 表示フラグを解除
            item2.visible = false;

            // 遷移方向をリセット
            item2.transitionDirection = Anchor.Free;

            // 遷移オフセット値をリセット
            item2.transitionOffsetX = 0;
            item2.transitionOffsetY = 0;

            // 遷移の持続時間をリセット
            item2.firstTransitionDuration = 0;
            item2.transitionDuration = 0;

            // 遷移の待機時間をリセット
            item2.firstTransitionDelay = 0;
            item2.transitionDelay = 0;

            // 遷移中にする
            item2.transitioning = true;
            // Of the reset fields, only transitioning and active end up true; visible stays false,
            // and no position, margin or slide values are read from resources for backgrounds.
            item2.active = true;

            // "scaleStart"を読み込む（start_scale）
            item2.startScale = ScreenHelper.getResourceFloat(
                    ResourceKeys.key("bg", ks, "start_scale"), "string");

            // "scaleEnd"を読み込む（end_scale）
            item2.endScale = ScreenHelper.getResourceFloat(
                    ResourceKeys.key("bg", ks, "end_scale"), "string");

            // "alphaStart"を読み込む（start_alpha）
            item2.startAlpha = ScreenHelper.getResourceFloat(
                    ResourceKeys.key("bg", ks, "start_alpha"), "string");

            // "alphaEnd"を読み込む（end_alpha）
            item2.endAlpha = ScreenHelper.getResourceFloat(
                    ResourceKeys.key("bg", ks, "end_alpha"), "string");

            // "first_animation_duration"（秒単位の値をミリ秒に変換）
            long firstAnimDuration = (long) (ScreenHelper.getResourceFloat(
            		ResourceKeys.key("bg", "first_animation_duration"), "string") * 1000.0f);
            // "second_animation_duration"（秒単位の値をミリ秒に変換）
            long secondAnimDuration = (long) (ScreenHelper.getResourceFloat(
            		ResourceKeys.key("bg", "second_animation_duration"), "string") * 1000.0f);
            // "first_animation_delay"（秒単位の値をミリ秒に変換）
            long firstAnimDelay = (long) (ScreenHelper.getResourceFloat(
            		ResourceKeys.key("bg", "first_animation_delay"), "string") * 1000.0f);
            // "second_animation_delay"（秒単位の値をミリ秒に変換）
            long secondAnimDelay = (long) (ScreenHelper.getResourceFloat(
            		ResourceKeys.key("bg", "second_animation_delay"), "string") * 1000.0f);

            // The four timings are read from keys without the index, and 1000 times the seconds
            // value becomes milliseconds: 1.5 in first_animation_duration becomes 1500 ms for both
            // scale and alpha. The transition timings keep the zeros set above.
            item2.firstScaleDuration = firstAnimDuration;
            item2.scaleDuration = secondAnimDuration;

            item2.firstScaleDelay = firstAnimDelay;
            item2.scaleDelay = secondAnimDelay;

            item2.firstAlphaDuration = firstAnimDuration;
            item2.alphaDuration = secondAnimDuration;

            item2.firstAlphaDelay = firstAnimDelay;
            item2.alphaDelay = secondAnimDelay;

            //------ ここまでアニメーション設定

            // ランダム数
            item2.randomNum = ScreenHelper.getResourceInt(
                    ResourceKeys.key("bg", ks, "random_num"), "string");

            // 中心寄せ有効フラグ
            item2.centerFit = ScreenHelper.getResourceBoolean(
                    ResourceKeys.key("bg", ks, "center_fit_flg"), "string");



            // items is created on the first pass, so a count of 0 leaves it null, and calling load
            // again appends to the existing list instead of replacing it.
            if (null == items) {
                items = new ArrayList();
            }
            items.add(item2);
        }
    }

}
