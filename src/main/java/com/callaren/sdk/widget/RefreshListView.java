/*
 * A ListView whose extra top and bottom rows stretch as the user drags past either end, giving
 * pull-down-to-refresh and pull-up-to-load-more. onInterceptTouchEvent stores the y of each
 * ACTION_DOWN, and every later drag distance is measured from it. On ACTION_MOVE,
 * dispatchTouchEvent resizes the header or footer through changeHeaderHeight or
 * changeFooterHeight. Those two methods also step each state machine between its idle and RELEASE
 * states. On ACTION_UP, onTouchEvent animates the row to its resting height and, from RELEASE,
 * calls startRefreshing or startLoading, which notify the single registered listener. The caller
 * ends each cycle with finishRefreshing or finishLoading.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callaren.sdk.utils.MrTimer;
import com.callaren.sdk.utils.ResourceUtil;

/**
 * The header and footer are added in init as real list rows, so adapter counts and positions below
 * include them.
 */
public class RefreshListView extends ListView {
    /**
     * Animation.setDuration takes milliseconds, so every resize animation built with this constant
     * lasts 300 ms.
     */
    private static final int DURATION = 300;
    /**
     * Finger travel is divided by this to get the pulled height; a 90 px drag yields a 30 px
     * header or footer.
     */
    private static final int RESISTANCE = 3;
    /**
     * Kept in dp and converted to pixels in init; at density 2.0 this gives a headerHeight of 120
     * px.
     */
    private static final int HEADER_HEIGHT = 60;
    private static final int FOOTER_HEIGHT = 60;
    private LayoutInflater inflater;
    private LinearLayout header, footer;
    private TextView refresh_tv;
    private TextView loading_more_tv;
    private View header_container;
    private View footer_container;
    private ProgressBar header_progressbar;
    private ProgressBar footer_progressbar;
    /**
     * Origin for every drag distance; it is updated only on ACTION_DOWN.
     */
    private float currentY;
    private RefreshState currentRefreshState;
    private LoadingState currentLoadingState;
    private OnRefreshListener refreshListener;
    private OnLoadingListener loadingListener;

    /**
     * PULLUP is idle, RELEASE means the footer is pulled past 60% of footerHeight, and LOADING
     * lasts from release until finishLoading.
     */
    private enum LoadingState {
        PULLUP,
        RELEASE,
        LOADING
    }

    /**
     * PULLDOWN is idle, RELEASE means the header is pulled past its full height, and UPDATING
     * lasts from release until finishRefreshing.
     */
    private enum RefreshState {
        PULLDOWN,
        RELEASE,
        UPDATING
    }

    /**
     * Pixel heights of the fully shown header and footer, used both as release thresholds and as
     * snap targets.
     */
    private int headerHeight, footerHeight;


    public interface OnRefreshListener {
        public void onRefresh(RefreshListView refreshListView);
    }

    public interface OnLoadingListener {
        public void onLoading(RefreshListView refreshListView);
    }

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Views and strings are looked up by resource name, so the inflated layouts must contain views
     * with these ids. Both rows start collapsed to zero, with their text shown and progress bars
     * gone.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        int mr_layout_header = ResourceUtil.getLayoutIdentifier(context, "mr_layout_refreshlistview_header");
        int header_id = ResourceUtil.getIdIdentifier(context, "header");
        int header_progressbar_id = ResourceUtil.getIdIdentifier(context, "header_progress");
        int refresh_tv_id = ResourceUtil.getIdIdentifier(context, "refresh_tv");
        // Inflated without a parent, so layout params are assigned explicitly below before the row
        // is added.
        header_container = inflater.inflate(mr_layout_header, null);
        header = (LinearLayout) header_container.findViewById(header_id);
        header_progressbar = (ProgressBar) header_container.findViewById(header_progressbar_id);
        refresh_tv = (TextView) header_container.findViewById(refresh_tv_id);

        int mr_layout_footer = ResourceUtil.getLayoutIdentifier(context, "mr_layout_refreshlistview_footer");
        int footer_id = ResourceUtil.getIdIdentifier(context, "footer");
        int footer_progressbar_id = ResourceUtil.getIdIdentifier(context, "footer_progressbar");
        int loading_more_tv_id = ResourceUtil.getIdIdentifier(context, "loading_more_tv");

        footer_container = inflater.inflate(mr_layout_footer, null);
        footer = (LinearLayout) footer_container.findViewById(footer_id);
        footer_progressbar = (ProgressBar) footer_container.findViewById(footer_progressbar_id);
        loading_more_tv = (TextView) footer_container.findViewById(loading_more_tv_id);

        header_container.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        footer_container.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        // Added through super, so the header becomes adapter position 0 and the footer the last
        // position once an adapter is set.
        super.addHeaderView(header_container);
        super.addFooterView(footer_container);
        // Converts dp to pixels, truncating; at density 1.5 this gives 90 px.
        headerHeight = (int) (HEADER_HEIGHT * getContext().getResources().getDisplayMetrics().density);
        footerHeight = (int) (FOOTER_HEIGHT * getContext().getResources().getDisplayMetrics().density);
        // A height of 0 also hides the inner views through the hide-or-show helpers.
        changeHeaderHeight(0);
        changeFooterHeight(0);
        header_progressbar.setVisibility(View.GONE);
        refresh_tv.setVisibility(View.VISIBLE);
        int pull_down_refresh = ResourceUtil.getStringIdentifier(context, "pull_down_refresh");
        refresh_tv.setText(pull_down_refresh);
        footer_progressbar.setVisibility(View.GONE);
        loading_more_tv.setVisibility(View.VISIBLE);
        currentRefreshState = RefreshState.PULLDOWN;
        currentLoadingState = LoadingState.PULLUP;
    }

    /**
     * Positions 0 and count-1 are the header and footer rows, and clicks on them are swallowed by
     * returning true. Other positions are passed on after subtracting the header count, so with
     * one header a tap at position 3 is reported as 2.
     */
    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (position != 0 && position != getAdapter().getCount() - 1) {
            return super.performItemClick(view, position - getHeaderViewsCount(), id);
        } else {
            return true;
        }
    }

    public void setRefreshListener(OnRefreshListener l) {
        refreshListener = l;
    }

    public void setOnLoadingListener(OnLoadingListener l) {
        loadingListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentY = event.getY();
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * The outer row takes the proposed height while the inner header's top margin becomes
     * proposedHeight - headerHeight, so the content slides down from above. With headerHeight 120
     * and proposed 30, the margin is -90. While not UPDATING, the label is reset to the pull-down
     * text, which also replaces a lingering refresh-finished text. Crossing above headerHeight
     * moves PULLDOWN to RELEASE, and dropping below moves it back; exactly equal leaves the state
     * unchanged.
     */
    private void changeHeaderHeight(int proposedHeight) {
        hideOrShowHeader(proposedHeight);
        LayoutParams headerParams = (LayoutParams) header_container.getLayoutParams();
        headerParams.height = proposedHeight;
        header_container.setLayoutParams(headerParams);
        // Requires the inflated header to sit directly in a RelativeLayout, otherwise this cast
        // throws ClassCastException.
        RelativeLayout.LayoutParams headerInnerParams = (RelativeLayout.LayoutParams) header.getLayoutParams();
        headerInnerParams.topMargin = proposedHeight - headerHeight;
        header.setLayoutParams(headerInnerParams);
        if (currentRefreshState != RefreshState.UPDATING) {
            int pull_down_refresh = ResourceUtil.getStringIdentifier(getContext(), "pull_down_refresh");
            refresh_tv.setText(pull_down_refresh);
            if (proposedHeight > headerHeight && currentRefreshState == RefreshState.PULLDOWN) {
                currentRefreshState = RefreshState.RELEASE;

            } else if (proposedHeight < headerHeight && currentRefreshState == RefreshState.RELEASE) {
                currentRefreshState = RefreshState.PULLDOWN;
            }
        }
    }

    /**
     * Hide the header when its height is not positive, show it otherwise
     */
    private void hideOrShowHeader(int proposedHeight) {
        if (proposedHeight <= 0) {
            header.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors changeFooterHeight's header counterpart, using the bottom margin. The release
     * threshold is 60% of footerHeight: at 120 px that is 72 px of footer, or about 216 px of
     * upward finger travel with RESISTANCE 3.
     */
    private void changeFooterHeight(int proposedHeight) {
        hideOrShowFooter(proposedHeight);
        LayoutParams footerParams = (LayoutParams) footer_container.getLayoutParams();
        footerParams.height = proposedHeight;
        footer_container.setLayoutParams(footerParams);
        RelativeLayout.LayoutParams footerInnerParams = (RelativeLayout.LayoutParams) footer.getLayoutParams();
        footerInnerParams.bottomMargin = proposedHeight - footerHeight;
        footer.setLayoutParams(footerInnerParams);
        if (currentLoadingState != LoadingState.LOADING) {
            if (proposedHeight > footerHeight * .6 && currentLoadingState == LoadingState.PULLUP) {
                currentLoadingState = LoadingState.RELEASE;
            } else if (proposedHeight < footerHeight * .6 && currentLoadingState == LoadingState.RELEASE) {
                currentLoadingState = LoadingState.PULLUP;
            }
        }
    }

    private void hideOrShowFooter(int proposedHeight) {
        if (proposedHeight <= 0) {
            footer.setVisibility(View.GONE);
        } else {
            footer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Increase the header's height based on scrolling distance of the list
     * We use a method called 'resistance', which means we don't increase the
     * header height linearly
     */
    private int getHeaderHeightWithScrollResistance(float evY) {
        // Integer division truncates toward zero; a finger 150 px below the origin gives 50, and
        // upward drags clamp to 0.
        int scrollingDistance = (int) (evY - currentY);
        int dividedDistance = scrollingDistance / RESISTANCE;//拉动时阻力大小
        return Math.max(dividedDistance, 0);
    }

    /**
     * Increase the footer's height based on scrolling distance of the list
     * We use a method called 'resistance', which means we don't increase the
     * footer height linearly
     */
    private int getFooterHeightWithScrollResistance(float evY) {
        // Upward drags are negative; -150 px becomes -50 and is returned as 50, while downward
        // drags give 0.
        int scrollingDistance = (int) (evY - currentY);
        int dividedDistance = scrollingDistance / RESISTANCE;//拉动时阻力大小
        return Math.abs(Math.min(dividedDistance, 0));
    }

    private boolean isAllowedToShowHeader(float evY) {
        // Needs movement beyond the touch slop and a registered refresh listener. While UPDATING,
        // the header may still be resized as long as the finger is below the origin.
        return isScrollingEnough(evY) && refreshListener != null
                && (currentRefreshState != RefreshState.UPDATING ||
                (currentRefreshState == RefreshState.UPDATING && evY - currentY > 0));
    }

    private boolean isAllowedToShowFooter(float evY) {
        // The footer may only be pulled when the items overflow the view, estimated from the
        // height of child 1. Child 0 is the header; with no data rows child 1 is the collapsed
        // footer, so the list is not full.
        boolean isListFull = getAdapter().getCount() <= getHeaderViewsCount() + getFooterViewsCount() ? false :
                getAdapter().getCount() >= Math.round(
                        getHeight() / getChildAt(1).getHeight());
        return isScrollingEnough(evY) && isListFull && loadingListener != null;
    }

    private boolean isScrollingEnough(float evY) {
        // Taken as an absolute value, so the same check serves upward and downward drags.
        float scrollingDistance = currentY - evY;
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return Math.abs(scrollingDistance) > touchSlop;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before ListView's own handling of each move. The header is resized only while row 0
        // is visible and the footer only while the last row is visible. The event is still passed
        // to super, so normal scrolling continues.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int scrollingDistance = (int) (ev.getY() - currentY);
            if (scrollingDistance > 0 && getFirstVisiblePosition() == 0) {
                if (isAllowedToShowHeader(ev.getY())) {
                    changeHeaderHeight(getHeaderHeightWithScrollResistance(ev.getY()));
                }
            } else if (scrollingDistance < 0 && getLastVisiblePosition() == getAdapter().getCount() - 1) {
                if (isAllowedToShowFooter(ev.getY())) {
                    changeFooterHeight(getFooterHeightWithScrollResistance(ev.getY()));
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The release direction is again measured from the ACTION_DOWN origin, with the
                // same edge checks as during the drag.
                int scrollingDistance = (int) (event.getY() - currentY);
                if (scrollingDistance > 0 && getFirstVisiblePosition() == 0) {
                    if (currentRefreshState == RefreshState.UPDATING) {
                        // During an update a further pull snaps back to full height rather than
                        // collapsing, so the progress bar stays in view.
                        header.startAnimation(new ResizeHeaderAnimation(headerHeight));
                    } else if (currentRefreshState == RefreshState.RELEASE) {
                        header.startAnimation(new ResizeHeaderAnimation(headerHeight));
                        // The animation is started first, and startRefreshing leaves the height to
                        // it.
                        startRefreshing();
                    } else {
                        header.startAnimation(new ResizeHeaderAnimation(0));
                    }
                } else if (scrollingDistance < 0 && getLastVisiblePosition() == getAdapter().getCount() - 1) {
                    if (currentLoadingState == LoadingState.LOADING) {
                        footer.startAnimation(new ResizeFooterAnimation(footerHeight));
                    } else if (currentLoadingState == LoadingState.RELEASE) {
                        footer.startAnimation(new ResizeFooterAnimation(footerHeight));
                        startLoading();
                    } else {
                        // The footer was not pulled far enough, so it collapses and no load
                        // starts.
                        footer.startAnimation(new ResizeFooterAnimation(0));
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void startLoading() {
        // The state becomes LOADING before the listener runs, so a synchronous finishLoading
        // inside it is the last word.
        currentLoadingState = LoadingState.LOADING;
        footer_progressbar.setVisibility(View.VISIBLE);
        loading_more_tv.setVisibility(View.GONE);
        // Pins the footer at full height; because the state is already LOADING, no state
        // transition happens here.
        changeFooterHeight(footerHeight);
        if (loadingListener != null) {
            loadingListener.onLoading(this);
        }
    }


    /**
     * Swaps the label for the progress bar. The header's height is set by the animation that
     * onTouchEvent started just before this call.
     */
    private void startRefreshing() {
        header_progressbar.setVisibility(View.VISIBLE);
        refresh_tv.setVisibility(View.GONE);
        // The state is set before the callback, so a finishRefreshing called synchronously from
        // onRefresh is not undone.
        currentRefreshState = RefreshState.UPDATING;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /**
     * Collapses the footer at once without animation. changeFooterHeight skips transitions while
     * LOADING, so the state is reset explicitly right after.
     */
    public void finishLoading() {
        changeFooterHeight(0);
        currentLoadingState = LoadingState.PULLUP;
        footer_progressbar.setVisibility(View.GONE);
        loading_more_tv.setVisibility(View.VISIBLE);
        invalidate();
    }


    /**
     * The state returns to PULLDOWN immediately, so a new pull is accepted while the
     * refresh-finished text is still showing. The collapse animation is handed to MrTimer along
     * with the value 1000.
     */
    public void finishRefreshing() {
        refresh_tv.setVisibility(View.VISIBLE);
        header_progressbar.setVisibility(View.GONE);
        int refresh_finished = ResourceUtil.getStringIdentifier(getContext(), "refresh_finished");
        refresh_tv.setText(refresh_finished);
        currentRefreshState = RefreshState.PULLDOWN;
        invalidate();
        // Wait for the time until you are able to see the message "Refresh Finished"
        MrTimer mrTimer = new MrTimer(1000, new MrTimer.Task() {
            @Override
            public void doTask() {
                header.startAnimation(new ResizeHeaderAnimation(0));
            }
        });
        mrTimer.execute();
    }

    /**
     * Only shows a toast; the header stays UPDATING until finishRefreshing is called.
     */
    public void errorInRefresh(String errorMessage) {
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    public void setHeaderBackgroundColor(int color) {
        header_container.setBackgroundColor(color);
    }

    public void setFooterBackgroundColor(int color) {
        footer_container.setBackgroundColor(color);
    }

    private enum Rotation {
        CLOCKWISE, ANTICLOCKWISE
    }

    /**
     * Started on the inner header but resizes the outer container. It does not touch the state
     * machines, so RefreshState stays as it was when the animation began.
     */
    public class ResizeHeaderAnimation extends Animation {
        private int toHeight;

        public ResizeHeaderAnimation(int proposedHeight) {
            toHeight = proposedHeight;
            setDuration(DURATION);
        }

        /**
         * Same as the one-argument form, with a caller-chosen duration in milliseconds.
         */
        public ResizeHeaderAnimation(int proposedHeight, long duration) {
            toHeight = proposedHeight;
            setDuration(duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // The start height is re-read every frame, so each step covers a fraction of the
            // remaining distance rather than of a fixed span. Collapsing from 120 at
            // interpolatedTime 0.5 gives the current height halved, and time 1.0 lands exactly on
            // toHeight.
            float height = (toHeight - header_container.getHeight()) * interpolatedTime + header_container.getHeight();
            LayoutParams params = ((LayoutParams) header_container.getLayoutParams());
            ((RelativeLayout.LayoutParams) header.getLayoutParams()).topMargin = (int) height - headerHeight;
            params.height = (int) height;
            // Pins the width to the container's current width so only the height animates.
            params.width = header_container.getWidth();
            header_container.requestLayout();
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            // Visibility follows the target rather than the current height, so when collapsing to
            // 0 the inner header is hidden from the first frame while the container shrinks.
            hideOrShowHeader(toHeight);
            return super.getTransformation(currentTime, outTransformation);
        }

    }

    /**
     * Footer counterpart of ResizeHeaderAnimation, driving the bottom margin. Like the header
     * version, it re-reads the current height each frame and leaves LoadingState untouched.
     */
    public class ResizeFooterAnimation extends Animation {
        private int toHeight;

        public ResizeFooterAnimation(int proposedHeight) {
            toHeight = proposedHeight;
            setDuration(DURATION);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float height = (toHeight - footer_container.getHeight()) * interpolatedTime + footer_container.getHeight();
            LayoutParams params = ((LayoutParams) footer_container.getLayoutParams());
            ((RelativeLayout.LayoutParams) footer.getLayoutParams()).bottomMargin = (int) height - footerHeight;
            params.height = (int) height;
            params.width = footer_container.getWidth();
            footer_container.requestLayout();
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            // When collapsing to 0, the footer content disappears on the first frame, before the
            // container finishes shrinking.
            hideOrShowFooter(toHeight);
            return super.getTransformation(currentTime, outTransformation);
        }

    }
}
