/*
 * Single-method callback that is handed a SwipeMenu to act on.
 */
package com.privinia.xiaoxi.swipemenulistview;

import com.easemob.chatuidemo.rests.lstview.SwipeMenu;

/**
 * SwipeMenu creator.
 *
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
