/*
 * Hooks ScrollOverListView calls on touch down, move and up, and to ask whether a bottom drag
 * should start a load.
 */
package com.tordalix.CDTravel.ui.polldown;

import android.view.MotionEvent;

public interface PullTouchListener {

    public abstract boolean onTouchDown(MotionEvent motionevent);

    public abstract boolean shouldInterceptMove(MotionEvent motionevent);

    public abstract boolean canLoadMore();

    public abstract boolean onTouchUp();
}
