/*
 * Tracks a pull-down-to-refresh state in onTouchEvent and reports each touch to a
 * PullTouchListener, which can swallow moves or start a load when the list is dragged up at its
 * bottom. The state goes from DONE through PULL_To_REFRESH and RELEASE_To_REFRESH as the finger
 * moves down from where tracking began, and lifting in RELEASE_To_REFRESH enters REFRESHING. Only
 * finishRefresh leaves REFRESHING, and moves do not change the state while in it. onScroll records
 * the first visible position, which decides when pull tracking may begin.
 */
package com.tordalix.CDTravel.ui.polldown;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that tracks the pull-down state and reports touches and
 * scrolling past the bottom to a PullTouchListener.
 */
public class ScrollOverListView extends ListView implements AbsListView.OnScrollListener {
    
    private LayoutInflater inflater;
    /**
     * Local Y where pull tracking began; the pull distance is the current local Y minus this.
     */
    private int touchDownY;
    /**
     * True while a pull is tracked; it is set only when the first visible position is 0, and
     * cleared on finger up.
     */
    private boolean touchStarted;
    public boolean scrollOverEnabled;
    /**
     * Static, so it is shared by every instance; set when a release enters REFRESHING and cleared
     * by PullDownView.onTouchUp.
     */
    public static boolean pendingRelease = true;
    private int state;
    private static final int DONE = 3;
    private static final int PULL_To_REFRESH = 1;
    private static final int RELEASE_To_REFRESH = 0;
    private static final int REFRESHING = 2;

    private RotateAnimation arrowUpAnim;
    private RotateAnimation arrowDownAnim;

    /**
     * The pull distance is divided by 3 before it is compared with this, so reaching it takes
     * three times as many pixels of finger travel.
     */
    private int refreshThreshold;
    /**
     * Number of trailing adapter rows ignored when deciding the list is at its bottom;
     * setBottomPosition sets it to 1.
     */
    private int bottomOffset;
    private PullTouchListener touchListener;
    private int firstVisibleItem;
    private boolean justReleased;
    /**
     * Raw Y of the previous event, refreshed on every path that reaches a move check, so the move
     * delta is per event.
     */
    private int lastRawY;

    public ScrollOverListView(Context context) {
        super(context);
        scrollOverEnabled = true;
        touchListener = new NoOpTouchListener(this);
        initView(context);
    }

    public ScrollOverListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollOverEnabled = true;
        touchListener = new NoOpTouchListener(this);
        initView(context);
    }

    public ScrollOverListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scrollOverEnabled = true;
        touchListener = new NoOpTouchListener(this);
        initView(context);
    }

    private void initView(Context context) {
        bottomOffset = 0;
        setCacheColorHint(0);
        inflater = LayoutInflater.from(context);
        setOnScrollListener(this);
        arrowUpAnim = new RotateAnimation(0.0F, -180F, 1, 0.5F, 1, 0.5F);
        arrowUpAnim.setInterpolator(new LinearInterpolator());
        arrowUpAnim.setDuration(250L);
        arrowUpAnim.setFillAfter(true);
        arrowDownAnim = new RotateAnimation(-180F, 0.0F, 1, 0.5F, 1, 0.5F);
        arrowDownAnim.setInterpolator(new LinearInterpolator());
        arrowDownAnim.setDuration(200L);
        arrowDownAnim.setFillAfter(true);
        state = 3;
    }

    private void logCurrentState() {
        switch(state) {
        default:
            break;

        case DONE: 
            Log.v("listview", "当前状态，done");
            break;

        case PULL_To_REFRESH:
            if (justReleased) {
                justReleased = false;
            }
            Log.v("listview", "当前状态，下拉刷新");
            break;

        case RELEASE_To_REFRESH: 
            Log.v("listview", "当前状态，松开刷新");
            break;
        
        case REFRESHING: 
            Log.v("listview", "当前状态,正在刷新...");
            break;
        }
    }

    public final void setBottomPosition() {
        if (getAdapter() == null) {
            throw new NullPointerException("You must set adapter before setBottonPosition!");
        } else {
            bottomOffset = 1;
            return;
        }
    }

    public final void setTouchListener(PullTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * The only way out of REFRESHING; PullDownView reaches it through message 3 on its handler.
     */
    public final void finishRefresh() {
        state = 3;
        logCurrentState();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        handled = true;
        int action = event.getAction();
        int rawY = (int) event.getRawY();
        cancelLongPress();
        switch (action) {
        case 0: // down
            // Tracking may begin on down only while the first row is shown; otherwise a later move
            // can begin it.
            if (firstVisibleItem == 0 && !touchStarted) {
                touchStarted = true;
                touchDownY = (int) event.getY();
                Log.v("listview", "在down时候记录当前位置‘");
            }
            lastRawY = rawY;
            touchListener.onTouchDown(event);
            break;

        case 1:// up
            // Lifting before the threshold cancels the pull, while lifting past it starts
            // refreshing.
            if (state != REFRESHING && state != 4) {
                if (state == PULL_To_REFRESH) {
                    state = DONE;
                    logCurrentState();
                    Log.v("listview", "由下拉刷新状态，到done状态");
                }
                if (state == RELEASE_To_REFRESH) {
                    state = REFRESHING;
                    logCurrentState();
                    pendingRelease = true;
                    Log.v("listview", "由松开刷新状态，到done状态");
                }
            }
            touchStarted = false;
            justReleased = false;
            touchListener.onTouchUp();
            break;

        case 2: //move
            int touchY = (int) event.getY();
            if (scrollOverEnabled) {
                // If the down happened while scrolled away from the top, tracking begins at the
                // first move seen with row 0 visible.
                if (!touchStarted && firstVisibleItem == 0) {
                	Log.v("listview", "在move时候记录下位置");
                    touchStarted = true;
                    touchDownY = touchY;
                }
                if (state != REFRESHING && touchStarted && state != 4) {
                    if (state == RELEASE_To_REFRESH) {
                        setSelection(0);
                        // Example: with touchDownY 100 and touchY 160 the distance 60 divides to
                        // 20; below refreshThreshold with a positive distance the state falls back
                        // to PULL_To_REFRESH, while a distance of 0 or less ends the pull.
                        if ((touchY - touchDownY) / 3 < refreshThreshold && (touchY - touchDownY) > 0) {
                            state = PULL_To_REFRESH;
                            logCurrentState();
                        } else if ((touchY - touchDownY) <= 0) {
                            state = DONE;
                            logCurrentState();
                            Log.v("listview", "由松开刷新状态转变到done状态");
                        }
                    }
                    if (state == PULL_To_REFRESH) {
                        // setSelection(0) pins the list at its top so the finger drags the pull
                        // instead of scrolling rows.
                        setSelection(0);
                        if ((touchY - touchDownY) / 3 >= refreshThreshold) {
                            state = RELEASE_To_REFRESH;
                            justReleased = true;
                            logCurrentState();
                            Log.v("listview", "由done或者下拉刷新状态转变到松开刷新");
                        } else if ((touchY - touchDownY) <= 0) {
                            state = DONE;
                            logCurrentState();
                            Log.v("listview", "由DOne或者下拉刷新状态转变到done状态");
                        }
                    }
                    // Any positive distance from DONE begins a pull; a later move can then carry
                    // it to RELEASE_To_REFRESH.
                    if (state == DONE && (touchY - touchDownY) > 0) {
                        state = PULL_To_REFRESH;
                        logCurrentState();
                    }
                }
            }
            int count = getChildCount();
            // With no child views there is nothing to measure, so the event goes straight to
            // ListView.
            if (count == 0) {
                return super.onTouchEvent(event);
            }
            // Example: 20 rows plus the footer give an adapter count of 21; with bottomOffset 1,
            // the bottom is reached once first visible plus child count is at least 20.
            int bottomIndex = getAdapter().getCount() - bottomOffset;
            // Negative when the finger moved up since the last event, which scrolls the list
            // toward its end.
            int scrollY = rawY - lastRawY;
            int lastBottom = getChildAt(count - 1).getBottom();
            int viewBottom = getHeight() - getPaddingBottom();
            int lastIndex = getFirstVisiblePosition();
            // An intercepted move returns true without calling super, so ListView neither scrolls
            // nor sees it.
            if (touchListener.shouldInterceptMove(event)) {
                lastRawY = rawY;
                return handled;
            }
            // At the end, with the last child's bottom inside the padding and an upward drag, the
            // listener may start a load and consume the move.
            if (count + lastIndex >= bottomIndex && lastBottom <= viewBottom && scrollY < 0 && touchListener.canLoadMore()) {
                lastRawY = rawY;
                return handled;
            }
            break;
            
        default:
            break;
        }
        lastRawY = rawY;
        handled = super.onTouchEvent(event);
        return handled;
    }

}
