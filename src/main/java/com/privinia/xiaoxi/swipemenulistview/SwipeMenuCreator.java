package com.privinia.xiaoxi.swipemenulistview;

/**
 * SwipeMenu creator.
 *
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
