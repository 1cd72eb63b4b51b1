/*
 * Builds one item animator per entry of a loaded menu list, choosing the layout class from the
 * list's type string, and coordinates their show and hide animations. dispatch asks each animator,
 * or in exclusion mode only one, for its duration and returns the longest. onAnimationEvent turns
 * animation events into ready or not-ready values pushed to every item's selection group, and in
 * set mode toggles badges whose info equals MenuSection.info. init must run before dispatch or
 * isFinished, since both read config and items, and setHost should precede init because each
 * animator receives the host there.
 */
package jp.co.cyrenia.lib.layout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.menu.AnimationEventListener;
import jp.co.cyrenia.lib.menu.MenuAnimationEvent;
import jp.co.cyrenia.lib.menu.MenuEventListener;
import jp.co.cyrenia.lib.menu.MenuState;
import jp.co.cyrenia.lib.menu.ValueCallback;
import jp.co.cyrenia.lib.menu2.MenuList;
import jp.co.cyrenia.lib.menu2.MenuSettings;
import jp.co.cyrenia.lib.scene.NewBadge;
import jp.co.cyrenia.lib.scene.SceneNode;
import jp.co.cyrenia.lib.scene.SelectionGroup;

/**
 * メニュー全体の定義、情報を保持.
 */
public final class MenuController implements AnimationEventListener {

    /** Menu Mode. */
    MenuMode mode;

    /** 内部のリスナー通知用リスト. */
    List listeners;

    /** ホストとなるMenuHost. */
    jp.co.cyrenia.lib.menu.MenuController host;

    /** Menuの定義(MenuList). */
    MenuList config;

    /** Menuを構成するアイテムの定義. */
    List items;

    /** アイテムの数. */
    int itemCount;

    /** Menuの可視状態. */
    MenuVisibility visibility;

    /** アクティブなアイテムのインデックス. */
    int activeIndex;

    /** アニメーションの所要時間. */
    long duration;

    /** LibからのEvent通知用リスナ. */
    StateListener listener;

    /** PrjectからのEvent通知用リスナ. */
    MenuEventListener settings;

    /**
     * コンストラクタ.
     *
     * @param settings EventListener
     */
    public MenuController(final MenuEventListener settings) {
        // Starts empty; init fills it with each animator's selection group, and notifyListeners
        // walks it.
        listeners = new ArrayList();
        this.settings = settings;
        // Mode none means badge toggling in onAnimationEvent is skipped until
        // setMenuEnabled(true).
        mode = MenuMode.none;
        visibility = MenuVisibility.hide;
    }

    /**
     * 所要時間を最大値で更新.
     *
     * @param candidate 候補となる所要時間
     */
    private void extendDuration(final long candidate) {
        // Keeps the largest candidate since dispatch reset duration to 0, so the result is the
        // longest item animation, not a sum; candidates 300 then 500 leave 500.
        duration = Math.max(duration, candidate);
    }

    /**
     * 内部のリスナーに値を通知.
     *
     * @param ready the ready flag
     */
    private void notifyListeners(Object ready) {
        // The call sits in the loop's update clause; every entry is cast to ValueCallback, so an
        // entry of another type throws ClassCastException here.
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ((ValueCallback) iterator.next()).onValue(ready));
    }

    /**
     * Menu要素のアニメーションを連携.
     *
     * @param state type
     * @param delay delay
     * @param index 表示するアイテムのインデックス
     * @return duration
     */
    public final long dispatch(final MenuState state, final long delay, final int index) {
        // Reset so the result reflects only the animations started by this call.
        duration = 0;
        // In exclusion mode only one item animates: all stages are reset, then menuOn animates
        // index and records it as active, while any other state animates the previously active
        // item and sets activeIndex to -1, so those states expect an active item.
        if (config.exclusion) {
            for (int i = 0; i < itemCount; i++) {
                ((ItemAnimator) items.get(i)).stage.resetAll();
            }

            if (state == MenuState.menuOn) {
                extendDuration(((ItemAnimator) items.get(index)).computeDuration(state, delay));
                activeIndex = index;
            } else {
                extendDuration(((ItemAnimator) items.get(activeIndex)).computeDuration(state, delay));
                activeIndex = -1;
            }
        } else {
            // Without exclusion every item animates with the same state and delay.
            for (int i = 0; i < itemCount; ++i) {
                extendDuration(((ItemAnimator) items.get(i)).computeDuration(state, delay));
            }

        }
        return duration;
    }

    /**
     * Menuの初期化（Menuの設定を読み込み).
     *
     * @param sceneNode root
     */
    public final void init(SceneNode sceneNode) {
        // -1 means no active item, which makes isFinished return false in exclusion mode.
        activeIndex = -1;
        config = new MenuList();
        config.load();
        itemCount = config.count;
        ItemAnimator itemanimator = null;

        for (int i1 = 0; i1 < itemCount; i1++) {
            // The type is the same for every item, so all items share one layout; a type matching
            // none of the five values leaves itemanimator null and the orientation assignment
            // below throws NullPointerException.
            if (config.type.equals("free")) {
                itemanimator = new PathLayout((MenuSettings) config.items.get(i1), i1);
            } else if (config.type.equals("vertical")) {
                itemanimator = new VerticalSpacedLayout((MenuSettings) config.items.get(i1), i1);
            } else if (config.type.equals("horizontal")) {
                itemanimator = new SpacedLayout((MenuSettings) config.items.get(i1), i1);
            } else if (config.type.equals("horizontal_scroll")) {
                itemanimator = new BitmapStripLayout((MenuSettings) config.items.get(i1), i1);
            } else if (config.type.equals("circle")) {
                itemanimator = new CircularLayout((MenuSettings) config.items.get(i1), i1);
            }

            // Created on the first item only, so with a count of 0 items stays null, which the
            // null checks in onAnimationEvent and setMenuEnabled allow for.
            if (items == null) {
                items = new ArrayList();
            }
            // The host is read here, so calling setHost after init leaves every animator with
            // null.
            itemanimator.orientation = host;
            itemanimator.render(sceneNode);
            itemanimator.setListener(settings);
            itemanimator.controlPoints = this;
            // The relay reads this controller's listener when each event arrives, so setListener
            // may follow init but must precede the first event.
            itemanimator.owner = new MenuEventRelay(this);
            items.add(itemanimator);

            SelectionGroup selectiongroup = itemanimator.itemGroup;
            // A missing selection group fails init at once instead of later in notifyListeners or
            // isFinished.
            if (selectiongroup == null) {
                throw new NullPointerException();
            }
            // Skipping duplicates keeps a group shared by several animators from getting each
            // value twice.
            if (!listeners.contains(selectiongroup)) {
                listeners.add(selectiongroup);
            }
        }
    }

    /**
     * イベントリスナを登録する.
     *
     * @param listener manager/listener
     */
    public final void setListener(StateListener listener) {
        this.listener = listener;
    }

    /* (非 Javadoc)
     * アニメーションの変化を伝達
     * @see jp.co.cyrenia.lib.menu.AnimationEventListener#onAnimationEvent()
     */
    @Override
    public final void onAnimationEvent(MenuAnimationEvent menuanimationevent) {
        // Starts push false and ends push true, so groups are told items are not ready while any
        // show, hide, icon-click or info animation runs.
        switch (menuanimationevent) {
        case startMenuOnAnimation:
            notifyListeners(Boolean.valueOf(false));
            break;

        case endMenuOnAnimation:
            // In set mode, badges are shown only after the show animation has finished, and
            // visibility is recorded as show.
            if (mode == MenuMode.set && items != null) {
                for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                    ItemAnimator itemanimator = (ItemAnimator) iterator.next();
                    for (Iterator iterator1 = itemanimator.items.iterator(); iterator1.hasNext(); ) {
                        NewBadge objectcontroller = (NewBadge) iterator1.next();
                        if (objectcontroller.getInfo() == MenuSection.info) {
                            objectcontroller.setBadgeVisible(true);
                        }
                    }

                }
                visibility = MenuVisibility.show;
            }
            notifyListeners(Boolean.valueOf(true));
            break;

        case startMenuOffAnimation:
            // Mirrors the show case, but badges are hidden as soon as hiding begins, before the
            // animation runs.
            if (mode == MenuMode.set && items != null) {
                for (Iterator iterator2 = items.iterator(); iterator2.hasNext(); ) {
                    ItemAnimator itemanimator1 = (ItemAnimator) iterator2.next();
                    for (Iterator iterator3 = itemanimator1.items.iterator(); iterator3.hasNext(); ) {
                        NewBadge objectcontroller1 = (NewBadge) iterator3.next();
                        if (objectcontroller1.getInfo() == MenuSection.info) {
                            objectcontroller1.setBadgeVisible(false);
                        }
                    }

                }
                visibility = MenuVisibility.hide;
            }
            notifyListeners(Boolean.valueOf(false));
            break;

        case endMenuOffAnimation:
            notifyListeners(Boolean.valueOf(true));
            break;

        case iconClickStart:
        case infoClickStart:
        case infoStartAnimatoin:
            notifyListeners(Boolean.valueOf(false));
            break;

        case iconClickEnd:
        case infoClickEnd:
        case infoEndAnimatoin:
            notifyListeners(Boolean.valueOf(true));
            break;

        // Any other event leaves listeners untouched.
        default:
            break;
        }
    }

    /**
     * ホストとなるMenuHostを設定.
     *
     * @param host ホストとなるMenuHost
     */
    public final void setHost(jp.co.cyrenia.lib.menu.MenuController host) {
        this.host = host;
    }

    /**
     * Menuの動作モードを設定.
     *
     * @param flag TRUE: set status / FALSE: unset status
     */
    public final void setMenuEnabled(boolean flag) {
        if (flag) {
            mode = MenuMode.set;
        } else {
            mode = MenuMode.none;
        }
        // Badges change immediately only while the host reports menuOn; otherwise only the mode
        // changes, and later animation events act on it.
        if (host.updateScale() == MenuState.menuOn) {
            if (items != null) {
                for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                    ItemAnimator itemanimator = (ItemAnimator) iterator.next();

                    for (Iterator iterator1 = itemanimator.items.iterator(); iterator1.hasNext(); ) {
                        NewBadge objectcontroller = (NewBadge) iterator1.next();

                        if (objectcontroller.getInfo() == MenuSection.info) {
                            objectcontroller.setBadgeVisible(flag);
                        }
                    }

                }

            }
        }
    }

    /**
     * Menuが選択可能な状態か否かを判断する.
     *
     * @return true Menu is selectable -> 選択できる状態
     * false Menu is not selectable -> 選択できない状態
     */
    public final boolean isFinished() {
        boolean flag = false;
        // Without exclusion every item's group must report allSelectable; the first that does not
        // makes the result false.
        if (!config.exclusion) {
            for (int index = 0; index < itemCount; index++) {
                SelectionGroup group = ((ItemAnimator) items.get(index)).itemGroup;
                if (!group.allSelectable()) {
                    return flag;
                }
            }
            return true;

        } else if (activeIndex != -1) {
            SelectionGroup activeGroup = ((ItemAnimator) items.get(activeIndex)).itemGroup;
            flag = activeGroup.allSelectable();
        }
        return flag;
    }

}
