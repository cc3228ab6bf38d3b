/*
 * Callback that fills in the SwipeMenu passed to create.
 */
package com.easemob.chatuidemo.rests.lstview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
