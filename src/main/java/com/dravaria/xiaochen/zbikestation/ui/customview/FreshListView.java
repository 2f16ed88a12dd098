/*
 * Tracks a pull gesture in onTouchEvent through four states and moves a header row by changing its
 * top padding. The header is measured once at construction. A top padding of minus its height
 * hides it, zero shows it whole, and while dragging the padding follows the finger. setState
 * changes the header text and, for the done and refreshing states, its position. firstVisibleItem,
 * set only from onScroll, decides whether a gesture may start a pull.
 */
package com.dravaria.xiaochen.zbikestation.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravaria.xiaochen.zbikestation.R;

/**
 * 下拉刷新的ListView。At the top of the list a pull down shows the header; pulled past the
 * header's height and released, it calls FreshListRefreshListener.onRefresh and keeps the header
 * until onRefreshComplete. The screens set their own OnScrollListener and forward its calls to
 * onScroll and onScrollStateChanged here, which tells the list whether it is at the top.
 */
public class FreshListView extends ListView implements AbsListView.OnScrollListener {

    private static final int STATE_DONE = 0;        // 头部隐藏
    private static final int STATE_PULL = 1;        // 下拉中，还不够刷新
    private static final int STATE_RELEASE = 2;     // 拉够了，松开就刷新
    private static final int STATE_REFRESHING = 3;  // 正在刷新

    private View headerView;
    private ProgressBar headerProgress;
    private TextView headerText;
    private TextView headerTime;
    /**
     * Natural height, measured once in initHeader; the pull distance is compared with it to choose
     * PULL or RELEASE.
     */
    private int headerHeight;

    private int state = STATE_DONE;
    /**
     * The header row is position 0, so 0 means the list is at its top. It stays 0 until onScroll
     * is called, which lets a pull start anywhere.
     */
    private int firstVisibleItem;
    private boolean tracking;   // 这次触摸是否从列表顶部开始下拉
    /**
     * Finger Y where tracking began, the zero point of the pull.
     */
    private float startY;
    private FreshListRefreshListener refreshListener;

    /**
     * 下拉刷新的回调
     */
    public interface FreshListRefreshListener {
        void onRefresh();
    }

    public FreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    private void initHeader(Context context) {
        headerView = LayoutInflater.from(context).inflate(R.layout.fresh_listview_header, null);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.fresh_header_progress);
        headerText = (TextView) headerView.findViewById(R.id.fresh_header_text);
        headerTime = (TextView) headerView.findViewById(R.id.fresh_header_time);
        // Zero specs are UNSPECIFIED, so the header reports its natural height before any layout
        // pass.
        headerView.measure(0, 0);
        headerHeight = headerView.getMeasuredHeight();
        setHeaderTop(-headerHeight);
        // Added from the constructor, ahead of any adapter; false keeps the header row from being
        // selected or clicked.
        addHeaderView(headerView, null, false);
    }

    public void setOnRefreshListener(FreshListRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 刷新结束：隐藏头部，显示最近更新时间
     */
    public void onRefreshComplete(String lastUpdated) {
        // Can be called in any state; it always hides the header and resets the text.
        headerTime.setText(getContext().getString(R.string.views_fresh_updated, lastUpdated));
        setState(STATE_DONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 下拉由触摸事件跟踪，滚动状态不影响它
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts untracked, then begins a pull at once if the list is
                // already at the top.
                tracking = false;
                startTracking(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // The list may reach the top in the middle of a drag; the pull counts from there.
                startTracking(ev);
                if (tracking) {
                    // 头部跟着手指走一半的距离
                    int pull = (int) (ev.getY() - startY) / 2;
                    if (pull > 0) {
                        setHeaderTop(pull - headerHeight);
                        setState(pull > headerHeight ? STATE_RELEASE : STATE_PULL);
                    } else if (state != STATE_DONE) {
                        setState(STATE_DONE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release past the threshold keeps the header fully shown until
                // onRefreshComplete, even with no listener set; a short pull simply collapses.
                if (state == STATE_RELEASE) {
                    setState(STATE_REFRESHING);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else if (state == STATE_PULL) {
                    setState(STATE_DONE);
                }
                tracking = false;
                break;
            default:
                break;
        }
        // The touch is always passed on, so the list also scrolls normally during a pull.
        return super.onTouchEvent(ev);
    }

    private void startTracking(MotionEvent ev) {
        // No new pull starts while a refresh runs, so the header stays at full height then.
        if (!tracking && firstVisibleItem == 0 && state != STATE_REFRESHING) {
            tracking = true;
            startY = ev.getY();
        }
    }

    /**
     * PULL and RELEASE only change the text; their header position comes from the drag itself.
     */
    private void setState(int newState) {
        state = newState;
        switch (newState) {
            case STATE_DONE:
                headerProgress.setVisibility(View.GONE);
                headerText.setText(R.string.views_fresh_pull);
                setHeaderTop(-headerHeight);
                break;
            case STATE_PULL:
                headerText.setText(R.string.views_fresh_pull);
                break;
            case STATE_RELEASE:
                headerText.setText(R.string.views_fresh_release);
                break;
            case STATE_REFRESHING:
                headerProgress.setVisibility(View.VISIBLE);
                headerText.setText(R.string.views_fresh_refreshing);
                setHeaderTop(0);
                break;
            default:
                break;
        }
    }

    private void setHeaderTop(int top) {
        // Only the top padding changes; the other three sides keep the layout's values.
        headerView.setPadding(headerView.getPaddingLeft(), top, headerView.getPaddingRight(),
                headerView.getPaddingBottom());
    }
}
