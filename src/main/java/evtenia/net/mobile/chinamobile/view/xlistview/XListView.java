/*
 * Pull-to-refresh list. Dragging near the top resizes the header, and dragging near the bottom
 * grows the footer's bottom margin, each by 1/1.8 of the finger distance. A release past the
 * header's measured height, or with more than a 50 px footer margin, calls onRefresh or onLoadMore
 * on the XListViewListener. Both then animate back through one Scroller, with computeScroll
 * applying each step to whichever one scrollMode names. The list is its own scroll listener: it
 * caches the item count and forwards events to the caller's listener. After a load, the caller
 * reports the result through setNoMoreData, setNoMoreDataNotRefresh or resetFooterState, which
 * switch the footer and an optional load-more view and end the refresh.
 */
package evtenia.net.mobile.chinamobile.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

public class XListView extends ListView implements OnScrollListener {

    /**
     * scroll listener that is also notified when the header or footer is scrolled.
     */
    public static interface ScrollCallback extends OnScrollListener {
        /**
         * Called after each touch move that resizes the header and on each Scroller step of the
         * header or footer bounce-back, with this list as the argument.
         */
        void onScrollChanged(View v);
    }

    /**
     * -1 means no tracked touch; onTouchEvent seeds it from the first event it sees and sets it
     * back to -1 when a gesture ends.
     */
    private float lastTouchY = -1; // save event y
    private Scroller scroller; // used for scroll back
    /**
     * Receives every scroll event forwarded by onScroll and onScrollStateChanged; the overridden
     * setOnScrollListener sets it, while the list itself stays registered with the superclass.
     */
    private OnScrollListener scrollListener; // user's scroll listener

    // the interface to trigger refresh and load more.
    XListViewListener xListViewListener;
    // -- header view
    private XListViewHeader headerView;
    // header view content, use it to calculate the Header's height. And hide it
    // when disable pull refresh.
    RelativeLayout headerContent;
    private TextView headerTime;
    /**
     * Measured once by HeaderLayoutListener and 0 before the first layout; pulling past it arms a
     * refresh, and while refreshing the header settles at this height.
     */
    int headerContentHeight;

    // the touch distance is divided by this, so the header and footer move
    // slower than the finger.
    private static final float OFFSET_RADIO = 1.8f;

    // -- footer view
    XListViewFooter footerView;
    private boolean pullLoadEnable;
    /**
     * Set by startLoadMore or a footer retry tap and cleared by updateFooterState(true, ...);
     * while it is set, dragging the footer no longer changes its ready or normal hint.
     */
    boolean footerLoading;
    /**
     * Row count including header and footer, cached from onScroll; the touch code compares the
     * last visible position with totalItemCount - 1 to detect the bottom of the list.
     */
    private int totalItemCount;
    private View loadMoreView;
    /**
     * 点击刷新可用
     */
    private boolean clickRefreshEnable;

    // -- other
    // 0 = scrolling back the header, 1 = scrolling back the footer.
    private int scrollMode;
    private boolean offlineSearch;
    /**
     * 标记是否已无更多数据
     */
    private boolean noMoreData;

    // while load, scroll to top.
    boolean pendingScrollToTop;

    private boolean pullRefreshEnable = true;

    // is refreshing.
    private boolean refreshing = false;

    private boolean footerAdded = false;

    private Context context;

    public XListView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        // The decelerating interpolator makes bounce-back animations start fast and slow down into
        // their end height.
        scroller = new Scroller(context, new DecelerateInterpolator());

        // XListView need the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).
        super.setOnScrollListener(this);

        // the height should be very low, around 20.
        setFadingEdgeLength(20);

        // init header view
        headerView = new XListViewHeader(context);
        // headerContent is the part HeaderLayoutListener measures and setPullRefreshEnable hides;
        // the header row itself stays in the list either way.
        headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        // Added before any adapter is set, so the header takes row 0 and getFirstVisiblePosition()
        // == 0 means the header row is on screen.
        addHeaderView(headerView);

        // init footer view
        footerView = new XListViewFooter(context);

        // init header height
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));

        // The list stays invisible until setNoMoreData, setNoMoreDataNotRefresh or
        // resetFooterState runs, or a released pull starts a refresh while a listener is set;
        // autoRefresh alone does not show it.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // make sure XListViewFooter is the last footer view, and only add once.
        if (!footerAdded) {
            footerAdded = true;
            // The footer row is attached only here, so getCount() excludes it until the first
            // setAdapter call.
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }


    /**
     * enable or disable pull down refresh feature.
     * 
     * @param pullRefreshEnable
     */
    public void setPullRefreshEnable(boolean pullRefreshEnable) {
        this.pullRefreshEnable = pullRefreshEnable;
        // Hiding uses INVISIBLE, so the content keeps its measured size; pulls still resize the
        // header but no longer change the arrow or start a refresh.
        if (!this.pullRefreshEnable) {
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * enable or disable pull up load more feature.
     * 
     * @param pullLoadEnable
     */
    public void setPullLoadEnable(boolean pullLoadEnable) {
        // With false, the footer only switches to the no-data hint and stays expanded.
        updateFooterState(pullLoadEnable, false);
    }

    /**
     * Disabling shows the STATE_NODATA hint, and when isHidePullLoad is true it also collapses the
     * footer to zero height. Enabling clears footerLoading, re-expands the footer and restores the
     * normal hint, which also ends a load started by startLoadMore or a retry tap.
     */
    public void updateFooterState(boolean pullLoadEnable, boolean isHidePullLoad) {
        this.pullLoadEnable = pullLoadEnable;
        if (!this.pullLoadEnable) {
            if (isHidePullLoad) {
                footerView.collapse();
            }
            footerView.setState(XListViewFooter.STATE_NODATA);
        } else {
            footerLoading = false;
            footerView.expand();
            footerView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void hideFooter() {
        footerView.collapse();
    }

    public void showFooter() {
        footerView.expand();
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        // Clearing refreshing before resetHeaderHeight makes the header animate all the way to 0
        // instead of stopping at headerContentHeight; if no refresh is running, the call does
        // nothing.
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        }
    }


    /**
     * set last refresh time
     * 
     * @param time
     */
    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    private void notifyScrollListener() {
        // Only a listener that also implements ScrollCallback gets these header and footer
        // movement events; a plain OnScrollListener is skipped.
        if (scrollListener instanceof ScrollCallback) {
            ((ScrollCallback) scrollListener).onScrollChanged(this);
        }
    }

    public void updateHeaderHeight(float delta) {
        // Adds delta to the current height, and setVisiableHeight clamps below 0: visible 40 with
        // delta -60 gives -20, which is stored as 0.
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());

        if (pullRefreshEnable && !refreshing) { // 未处于刷新状态，更新箭头
            // The arrow flips at the content height: with headerContentHeight 120, a visible
            // height of 130 shows READY and 110 shows NORMAL.
            if (headerView.getVisiableHeight() > headerContentHeight) {
                headerView.setState(XListViewHeader.STATE_READY);
            } else {
                headerView.setState(XListViewHeader.STATE_NORMAL);
            }
        }

        setSelection(0); // scroll to top each time
    }

    /**
     * reset header view's height.
     */
    private void resetHeaderHeight() {
        int height = headerView.getVisiableHeight();
        if (height == 0) // not visible.
            return;
        // refreshing and header isn't shown fully. do nothing.
        if (refreshing && height <= headerContentHeight) {
            return;
        }
        // Example with headerContentHeight 200: a height of 300 animates to 200 (delta -100) while
        // refreshing and to 0 otherwise; a height of 150 while refreshing returns above without
        // moving.
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (refreshing && height > headerContentHeight) {
            finalHeight = headerContentHeight;
        }
        scrollMode = 0;
        // Scroller only produces values; computeScroll applies them over the 400 ms to the header
        // or footer that scrollMode selects.
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        // trigger computeScroll
        invalidate();
    }


    private void updateFooterHeight(float delta) {
        // setBottomMargin ignores negatives, so with a margin of 10 and a delta of -20 the margin
        // stays 10 instead of dropping to 0.
        int height = footerView.getBottomMargin() + (int) delta;
        if (pullLoadEnable && !footerLoading) {
            // More than 50 px of extra margin arms loading; the release branch of onTouchEvent
            // uses the same 50 threshold.
            if (height > 50) {
                footerView.setState(XListViewFooter.STATE_READY);
            } else {
                footerView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        footerView.setBottomMargin(height);

        // Keeps the last row, the footer, in view while it grows.
        setSelection(totalItemCount - 1); // scroll to bottom
    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        // Only a positive margin is animated back to 0; a footer with no extra margin starts no
        // scroll.
        if (bottomMargin > 0) {
            scrollMode = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Set before onLoadMore is called, so a listener that answers at once through
        // updateFooterState(true, ...) leaves it cleared and not overwritten.
        footerLoading = true;
        footerView.setState(XListViewFooter.STATE_LOADING);
        if (xListViewListener != null) {
            xListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no DOWN was seen since the last reset, the first event seeds lastTouchY, so its own
        // delta comes out as 0.
        if (lastTouchY == -1)
            lastTouchY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive deltaY is a downward finger move. When both branches could apply, as
                // in a short list with the first and last rows on screen, the header branch is
                // taken.
                float deltaY = ev.getRawY() - lastTouchY;
                lastTouchY = ev.getRawY();
                if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull down.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    // Only header movement notifies ScrollCallback here; footer drags notify only
                    // through computeScroll during the bounce-back.
                    notifyScrollListener();
                    if (xListViewListener != null) {
                        xListViewListener.onPulling();
                    }
                } else if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // last item, already pulled up or want to pull up.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Every action other than DOWN and MOVE ends the gesture here: the release decides
                // whether to refresh or load and starts the bounce-back.
                lastTouchY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnable && headerView.getVisiableHeight() > headerContentHeight) {
                        // refreshing is set even without a listener, so the header then stays at
                        // headerContentHeight until stopRefresh runs.
                        refreshing = true;
                        headerView.setState(XListViewHeader.STATE_REFRESHING);
                        if (xListViewListener != null) {
                            xListViewListener.onRefresh();
                            setVisibility(View.VISIBLE);
                        }
                    }
                    // Runs after the refresh decision, so a refresh that has just started settles
                    // at headerContentHeight instead of closing.
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // Fires only when the footer is released with more than 50 px of margin, the
                    // same threshold that showed the ready hint.
                    if (pullLoadEnable && (footerView.getBottomMargin() > 50)) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The event is passed on to ListView in every case, so normal scrolling and item clicks
        // keep working alongside the pull handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation ends; until then, postInvalidate
        // schedules another frame so this runs again.
        if (scroller.computeScrollOffset()) {
            if (scrollMode == 0) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Does not call super: the list stays its own scroll listener, set in init, and forwards
        // to l, which may be null.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // send to user's listener
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setXListViewListener(XListViewListener l) {
        xListViewListener = l;
    }

    public void setClickRefreshEnable(boolean isClickRefresh) {
        // Read only at the end of setNoMoreData and setNoMoreDataNotRefresh, to decide whether a
        // pending scroll to the top is carried out.
        this.clickRefreshEnable = isClickRefresh;
    }

    /**
     * the interface to trigger refresh and load more.
     */
    public static interface XListViewListener {
        /**
         * Called on a release past the header threshold, from autoRefresh, and from a footer retry
         * tap.
         */
        public void onRefresh();

        /**
         * Called on every touch move that resizes the header, before the release.
         */
        public void onPulling();

        /**
         * Called when the footer is released with more than 50 px of margin while pull-load is
         * enabled.
         */
        public void onLoadMore();
    }

    /**
     * 添加加载更多视图
     * 
     * @param view
     * @param listener
     */
    public void setLoadMoreView(View view, OnClickListener listener) {
        // The view's Integer tag selects its mode in setNoMoreData and resetFooterState, and its
        // keyed tags R.id.refresh_hand_btn and R.id.txt_loading must hold an ImageView and a
        // TextView. A null listener leaves the view's existing click handler in place.
        this.loadMoreView = view;
        if (null != view && null != listener) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Called after a load. With no more data, the footer's end message is used when getCount() >
     * 2; that count includes the header and footer rows, so it means at least one item. Otherwise
     * the load-more view's tag picks what to show. With more data, it hides that view and
     * re-enables pull-load, then ends any refresh.
     */
    public void setNoMoreData(boolean isNoMoreData) {
        this.noMoreData = isNoMoreData;
        setVisibility(View.VISIBLE);
        if (isNoMoreData) {
            if (null != loadMoreView) {
                if (getCount() > 2) {
                    LogUtils.logError("没有更多数据量");
                    if (footerView == null)
                        LogUtils.logError("mFooterView == null");
                    footerView.setVisibility(View.VISIBLE);
                    // This text is replaced at once, because updateFooterState(false, ...) calls
                    // setState(STATE_NODATA), which sets the nodata string resource.
                    footerView.setFooterText("没有更多了");
                    updateFooterState(false, false);
                } else {
                    // Tag 0 hides the view and enables it. Tag 1 shows the error_hand picture and
                    // hint and stays enabled. Tag 2 shows the not-found picture and disables the
                    // view. Tag -1 returns before the footer, refresh and scroll steps. Any other
                    // value matches no case but still hides the footer below.
                    switch ((Integer) loadMoreView.getTag()) {

                        case 0:
                            if (loadMoreView.getVisibility() == View.VISIBLE || loadMoreView.getVisibility() == View.GONE) {
                                loadMoreView.setVisibility(View.INVISIBLE);
                            }
                            loadMoreView.setEnabled(true);
                            break;
                        case 1:
                            // 重新加载视图不是隐藏就继续显示就行
                            if (loadMoreView.getVisibility() != View.INVISIBLE && loadMoreView.getVisibility() != View.GONE) {
                                break;
                            }
                            ((ImageView) loadMoreView.getTag(R.id.refresh_hand_btn)).setBackgroundResource(R.drawable.error_hand);
                            ((TextView) loadMoreView.getTag(R.id.txt_loading)).setText(R.string.error_hand_hint);
                            loadMoreView.setVisibility(View.VISIBLE);
                            loadMoreView.setEnabled(true);
                            break;
                        case 2:
                            if (loadMoreView.getVisibility() != View.INVISIBLE && loadMoreView.getVisibility() != View.GONE) {
                                break;
                            }
                            ((ImageView) loadMoreView.getTag(R.id.refresh_hand_btn)).setBackgroundResource(R.drawable.not_found_serach_data_img);
                            ((TextView) loadMoreView.getTag(R.id.txt_loading)).setText(R.string.not_found_search_data);
                            loadMoreView.setVisibility(View.VISIBLE);
                            loadMoreView.setEnabled(false);
                            break;
                        case -1:// 不加载
                            return;
                    }
                    // With few rows the load-more view stands in for the footer, so the footer is
                    // made invisible rather than collapsed.
                    if (footerView.getVisibility() == View.VISIBLE) {
                        footerView.setVisibility(View.INVISIBLE);
                    }

                }
            } else {
                footerView.setVisibility(View.VISIBLE);
                footerView.setFooterText("没有更多了");
                updateFooterState(false, false);
            }
        } else {
            if (null != loadMoreView) {
                loadMoreView.setVisibility(View.INVISIBLE);
            }
            footerView.setState(XListViewFooter.STATE_NORMAL);
            footerView.setVisibility(View.VISIBLE);
            updateFooterState(true, false);
        }
        // Ends a running pull refresh on every path except tag -1, which returned above.
        stopRefresh();
        if (clickRefreshEnable) {
            // FooterClickListener sets this flag, so after a footer retry the list jumps back to
            // row 0 once, and only when click refresh is enabled.
            if (pendingScrollToTop) {
                pendingScrollToTop = false;
                setSelection(0);
            }

        }

    }

    /**
     * Same as setNoMoreData, but with many items the footer state is updated before its text.
     *
     * @param isNoMoreData
     */
    public void setNoMoreDataNotRefresh(boolean isNoMoreData) {
        this.noMoreData = isNoMoreData;
        setVisibility(View.VISIBLE);
        if (isNoMoreData) {
            if (null != loadMoreView) {
                if (getCount() > 2) {
                    LogUtils.logError("没有更多数据量");
                    if (footerView == null)
                        LogUtils.logError("mFooterView == null");
                    // The state is set before the text here, so the literal text stays shown
                    // instead of being replaced by the STATE_NODATA string as in setNoMoreData.
                    updateFooterState(false, false);
                    footerView.setVisibility(View.VISIBLE);
                    footerView.setFooterText("没有更多了");
                } else {
                    switch ((Integer) loadMoreView.getTag()) {

                        case 0:
                            if (loadMoreView.getVisibility() == View.VISIBLE || loadMoreView.getVisibility() == View.GONE) {
                                loadMoreView.setVisibility(View.INVISIBLE);
                            }
                            loadMoreView.setEnabled(true);
                            break;
                        case 1:
                            // 重新加载视图不是隐藏就继续显示
                            if (loadMoreView.getVisibility() != View.INVISIBLE && loadMoreView.getVisibility() != View.GONE) {
                                break;
                            }
                            ((ImageView) loadMoreView.getTag(R.id.refresh_hand_btn)).setBackgroundResource(R.drawable.error_hand);
                            ((TextView) loadMoreView.getTag(R.id.txt_loading)).setText(R.string.error_hand_hint);
                            loadMoreView.setVisibility(View.VISIBLE);
                            loadMoreView.setEnabled(true);
                            break;
                        case 2:
                            if (loadMoreView.getVisibility() != View.INVISIBLE && loadMoreView.getVisibility() != View.GONE) {
                                break;
                            }
                            ((ImageView) loadMoreView.getTag(R.id.refresh_hand_btn)).setBackgroundResource(R.drawable.not_found_serach_data_img);
                            ((TextView) loadMoreView.getTag(R.id.txt_loading)).setText(R.string.not_found_search_data);
                            loadMoreView.setVisibility(View.VISIBLE);
                            loadMoreView.setEnabled(false);
                            break;
                        case -1:// 不加载
                            return;
                    }
                    if (footerView.getVisibility() == View.VISIBLE) {
                        footerView.setVisibility(View.INVISIBLE);
                    }

                }
            } else {
                footerView.setVisibility(View.VISIBLE);
                footerView.setFooterText("没有更多了");
                // In this branch the text is set before the state, so the STATE_NODATA string
                // replaces it, just as in setNoMoreData.
                updateFooterState(false, false);
            }
        } else {
            if (null != loadMoreView) {
                loadMoreView.setVisibility(View.INVISIBLE);
            }
            footerView.setState(XListViewFooter.STATE_NORMAL);
            footerView.setVisibility(View.VISIBLE);
            updateFooterState(true, false);
        }
        stopRefresh();
        if (clickRefreshEnable) {
            if (pendingScrollToTop) {
                pendingScrollToTop = false;
                setSelection(0);
            }

        }

    }

    /**
     * 是否走了离线搜索
     *
     * @param offlineSearch
     */
    public void setOfflineSearch(boolean offlineSearch) {
        // Read only by resetFooterState, to choose between the offline end text or not-found view
        // and the failure or retry handling.
        this.offlineSearch = offlineSearch;
    }

    public void showNoMoreData() {
        // Changes only the hint: pullLoadEnable is untouched, so a later pull still sets the ready
        // or normal hint over it and can start loading.
        footerView.setState(XListViewFooter.STATE_NOMOREDATA);
    }


    ///////////重置脚标开始//////////////
    public void resetFooterState() {
        // Called after a failed or offline load. With more than two rows, the footer carries the
        // message: offline shows the end text, and online switches to STATE_FAIL with a
        // tap-to-retry listener; both return without calling stopRefresh. With fewer rows, the
        // load-more view shows the result instead.
        setVisibility(View.VISIBLE);
        // 更新加载更多视图
        if (null != loadMoreView) {
            if (getCount() > 2) {
                if (loadMoreView.getVisibility() == View.VISIBLE || loadMoreView.getVisibility() == View.GONE) {
                    loadMoreView.setVisibility(View.INVISIBLE);
                }
                if (offlineSearch) {
                    // 离线搜索
                    footerView.setVisibility(View.VISIBLE);
                    footerView.setFooterText("没有更多了");
                    updateFooterState(false, false);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                    // Setting the field directly, not through updateFooterState, keeps the footer
                    // expanded and leaves footerLoading as it was; the STATE_FAIL text then holds,
                    // since drags no longer change the hint.
                    pullLoadEnable = false;
                    footerView.setState(XListViewFooter.STATE_FAIL);
                    // A new FooterClickListener replaces any earlier click handler each time this
                    // runs; its tap calls onRefresh.
                    footerView.setOnClickListener(new FooterClickListener(this));
                }
                return;
            } else {
                if (offlineSearch) {
                    // 离线搜索
                    if (loadMoreView.getVisibility() != View.INVISIBLE && loadMoreView.getVisibility() != View.GONE) {
                        // An already visible load-more view is left as it is, and this returns
                        // before stopRefresh.
                        return;
                    }
                    ((ImageView) loadMoreView.getTag(R.id.refresh_hand_btn)).setBackgroundResource(R.drawable.not_found_serach_data_img);
                    ((TextView) loadMoreView.getTag(R.id.txt_loading)).setText(R.string.not_found_search_data);
                    loadMoreView.setVisibility(View.VISIBLE);
                    loadMoreView.setEnabled(false);
                    if (footerView.getVisibility() == View.VISIBLE) {
                        footerView.setVisibility(View.INVISIBLE);
                    }
                    stopRefresh();

                } else {
                    switch ((Integer) loadMoreView.getTag()) {

                        case 1:
                            if (loadMoreView.getVisibility() == View.INVISIBLE || loadMoreView.getVisibility() == View.GONE) {
                                ((ImageView) loadMoreView.getTag(R.id.refresh_hand_btn)).setBackgroundResource(R.drawable.error_hand);
                                ((TextView) loadMoreView.getTag(R.id.txt_loading)).setText(R.string.error_hand_hint);
                                loadMoreView.setVisibility(View.VISIBLE);
                                loadMoreView.setEnabled(true);
                            }
                            // Collapses the footer to zero height and sets the nodata hint; this
                            // case does not call stopRefresh.
                            updateFooterState(false, true);
                            break;
                        // Every tag value other than 1, including -1, takes this path, unlike in
                        // setNoMoreData.
                        default:
                            if (loadMoreView.getVisibility() == View.VISIBLE || loadMoreView.getVisibility() == View.GONE) {
                                loadMoreView.setVisibility(View.INVISIBLE);
                            }
                            loadMoreView.setEnabled(true);

                            if (footerView.getVisibility() == View.VISIBLE) {
                                footerView.setVisibility(View.INVISIBLE);
                            }
                            stopRefresh();
                            break;
                    }

                }

            }
        }

    }
    ///////////重置脚标结束//////////////

    /** Starts a refresh as if the header had been pulled and released. */
    public void autoRefresh() {
        // Opens the header straight to headerContentHeight with no animation; before
        // HeaderLayoutListener has measured it, that height is 0. Unlike a released pull, it
        // leaves the list's visibility unchanged.
        if (pullRefreshEnable && !refreshing) {
            refreshing = true;
            headerView.setVisiableHeight(headerContentHeight);
            headerView.setState(XListViewHeader.STATE_REFRESHING);
            if (xListViewListener != null) {
                xListViewListener.onRefresh();
            }
        }
    }

    // The tap-to-retry view under the names other callers use.
    public void setClickRefreshView(View view, OnClickListener listener) {
        setLoadMoreView(view, listener);
    }

    public void bindErrorView(View view, OnClickListener listener) {
        setLoadMoreView(view, listener);
    }
}
