/*
 * Wraps a ScrollOverListView with a tappable footer and acts as that list's touch listener,
 * swallowing small drags and turning an upward drag at the bottom into a load-more request. A load
 * starts either from the footer tap or from canLoadMore; both set loadingMore, show the progress
 * bar and call the load-more listener. The owner ends a load with finishLoadMore and a refresh
 * with onRefreshComplete, which post messages 5 and 3 to the handler instead of touching views
 * directly. hasMore gates only the automatic load from a bottom drag.
 */
package com.tordalix.CDTravel.ui.polldown;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

public class PullDownView extends LinearLayout implements PullTouchListener {

    ScrollOverListView listView;
    TextView footerText;
    ProgressBar footerProgress;
    private RelativeLayout footerLayout;
    private float touchStartY;
    private boolean touchHandled;
    private boolean hasMore;
    /**
     * Package-visible because FooterClickListener and PullDownHandler set and clear it; while it
     * is true, no second load starts.
     */
    boolean loadingMore;
    OnLoadMoreListener loadMoreListener;

    /**
     * Built together with the view, so its messages run on the thread that constructs this view.
     */
    private Handler messageHandler = new PullDownHandler(this);

    public PullDownView(Context context) {
        super(context);
        initView(context);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        footerLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pulldown_footer, null);
        footerText = (TextView) footerLayout.findViewById(R.id.pulldown_footer_text);
        footerProgress = (ProgressBar) footerLayout.findViewById(R.id.pulldown_footer_loading);
        footerLayout.setOnClickListener(new FooterClickListener(this));
        listView = new ScrollOverListView(context);
        listView.setTouchListener(this);
        listView.setCacheColorHint(0);
        addView(listView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        // Placeholder so a load triggered before setLoadMoreListener still has a listener to call.
        loadMoreListener = new NoOpLoadMoreListener(this);

        // The footer is added here, before any caller can set an adapter, since older ListView
        // versions reject addFooterView after setAdapter.
        listView.addFooterView(footerLayout);
    }

    public final void finishLoadMore() {
        messageHandler.sendEmptyMessage(5);
    }

    /**
     * Resets the list's pull state once a refresh finishes; may be called from any thread.
     */
    public final void onRefreshComplete() {
        messageHandler.sendEmptyMessage(3);
    }

    public final void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Passing true needs an adapter already set, because setBottomPosition throws a
     * NullPointerException otherwise; false only changes the footer and stops automatic loads.
     */
    public final void setHasMore(boolean hasMore) {
        if (hasMore) {
            listView.setBottomPosition();
            footerProgress.setVisibility(View.VISIBLE);
        } else {
            footerText.setText("邮件不自动收取");
            footerProgress.setVisibility(View.GONE);
        }
        this.hasMore = hasMore;
    }

    @Override
    public final boolean onTouchDown(MotionEvent event) {
        touchHandled = false;
        touchStartY = event.getRawY();
        return touchHandled;
    }

    public final ListView getListView() {
        return listView;
    }

    @Override
    public final boolean shouldInterceptMove(MotionEvent event) {
        // Small vertical movements are swallowed
        if (touchHandled || (int) Math.abs(event.getRawY() - touchStartY) < 50) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean canLoadMore() {
        if (hasMore && !loadingMore) {
            // Counts visible data rows as last minus footers minus first plus one, and loads only
            // if fewer rows are visible than exist; with first 0, last 10, one footer and 21
            // items, 10 is less than 20, so it loads.
            int firstVisibleItem = listView.getFirstVisiblePosition();
            boolean canLoad = listView.getLastVisiblePosition() - listView.getFooterViewsCount() - firstVisibleItem + 1 < listView.getCount()
                    - listView.getFooterViewsCount();
            if (canLoad) {
                loadingMore = true;
                footerText.setText("加载更多中...");
                footerProgress.setVisibility(View.VISIBLE);
                loadMoreListener.onLoadMore();
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onTouchUp() {
        // Clears the static flag that ScrollOverListView sets when a released pull enters
        // REFRESHING.
        if (ScrollOverListView.pendingRelease) {
            ScrollOverListView.pendingRelease = false;
        }
        return false;
    }

    /**
     * Stops the list from tracking pull states on move; the bottom load-more check still runs.
     */
    public final void disableScrollOver() {
        listView.scrollOverEnabled = false;
    }

    public final void hideFooter() {
        footerLayout.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);

        setHasMore(false);
    }

    public final void showFooter() {
        footerLayout.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.VISIBLE);

        setHasMore(true);
    }

}
