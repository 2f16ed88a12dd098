/*
 * Shows the signed-in user's bike rental history as a list that loads five records per page, with
 * pull-to-refresh and load-more on scroll. onCreate reads the user id from the "accountData"
 * preferences. initViews then inflates the list and loading stubs, sets up the title bar and sends
 * the first request through BicycleRentWorker. One RentHistoryConfig is shared by the refresh
 * listener, the scroll listener and the result callback. Its loadingType and isLoading flag decide
 * whether scrolling asks for another page, and its stored request data carries the page index.
 * RentHistoryCallback fills or appends to the adapter and switches between the list and the empty
 * view.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.adapter.RentHistoryAdapter;
import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.context.PreferenceStore;
import com.dravaria.xiaochen.zbikestation.entity.RequestConfig;
import com.dravaria.xiaochen.zbikestation.entity.RequestData;
import com.dravaria.xiaochen.zbikestation.entity.ResultBase;
import com.dravaria.xiaochen.zbikestation.entity.UserAccount;
import com.dravaria.xiaochen.zbikestation.ui.customview.FreshListView;
import com.dravaria.xiaochen.zbikestation.utils.Logger;
import com.dravaria.xiaochen.zbikestation.utils.StringDateUtil;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;
import com.dravaria.xiaochen.zbikestation.worker.BicycleRentWorker;

import java.util.Date;

public class RouteActivity extends AppCompatActivity {

    private PreferenceStore appPreferences;
    private UserAccount userAccount;
    private SharedPreferences accountPrefs;
    private BicycleRentWorker rentWorker;
    /**
     * Read once in onCreate and may be null if no "userId" key was stored; it is placed in the
     * first request and kept in rentConfig's data for later pages.
     */
    private String userId;

    private ImageButton backButton;
    private TextView titleText;
    private FreshListView historyList;
    private View historyView;
    private View emptyView;
    private View loadingView;
    /**
     * Footer row of the list; its position is compared with the last visible position to detect
     * that the user has scrolled to the end.
     */
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    /**
     * Shared paging state: loadingType 0 means a refresh whose rows replace the list, 1 means more
     * pages may follow, 2 means the last page was reached.
     */
    private RequestConfig.RentHistoryConfig rentConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        accountPrefs = getSharedPreferences("accountData", Context.MODE_PRIVATE);
        // Must be read before initViews, because loadRentHistory puts userId into the first
        // request.
        userId = accountPrefs.getString("userId", null);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // With loadingView null, a result arriving after destroy throws in onPostResult, is caught
        // there and returns before any other view is touched.
        emptyView = null;
        loadingView = null;
        historyView = null;
        super.onDestroy();
    }

    /**
     * 初始化视图和数据
     */
    private void initViews(){
        // The list must exist before loadRentHistory runs, since the callback reads its adapter
        // and footer.
        initHistoryList();
        initLoadingView();
        initTitleBar();
        initAppData();
        loadRentHistory();
    }


    /**
     * 标题加载
     */
    private void initTitleBar(){
        titleText = (TextView) findViewById(R.id.head_title_guide_text);
        titleText.setText("我的行程");
        backButton = (ImageButton) findViewById(R.id.head_back_btn);
        backButton.setOnClickListener(UiUtils.createBackListener(this));
    }

    private void initHistoryList(){
        // The list stays hidden until a result with rows calls showHistoryList.
        historyView = ((ViewStub) findViewById(R.id.vs_renthistory)).inflate();
        historyView.setVisibility(View.GONE);
        historyList = (FreshListView) historyView.findViewById(R.id.lv_renthistory);
        footerView = getLayoutInflater().inflate(R.layout.fresh_listview_footer, null);
        footerProgress =  (ProgressBar) footerView.findViewById(R.id.pb_lvfooter_loading);
        footerText = (TextView) footerView.findViewById(R.id.tv_lvfooter_title);
        // Adding a footer makes the ListView wrap its adapter in a HeaderViewListAdapter, which
        // getHistoryAdapter unwraps.
        historyList.addFooterView(footerView);
        historyList.setAdapter(new RentHistoryAdapter(RouteActivity.this));
        // The listener forwards every scroll event to FreshListView so its own pull-refresh
        // handling still runs.
        historyList.setOnScrollListener(new ScrollLoadListener());
        historyList.setOnRefreshListener(new PullRefreshListener());
    }

    /**
     * 初始化加载动画
     */
    private void initLoadingView(){
        loadingView = ((ViewStub) findViewById(R.id.vs_loading)).inflate();
    }

    /**
     * 初始化
     */
    private void initAppData(){
        appPreferences = ((AppContext) getApplication()).getPreferences();
        userAccount = new UserAccount();
    }

    /**
     * 初次加载租借历史
     */
    private void loadRentHistory(){
        rentWorker = new BicycleRentWorker((AppContext) getApplicationContext());
        rentWorker.setCallback(new RentHistoryCallback());
        rentConfig = new RequestConfig.RentHistoryConfig();
        rentConfig.addType();
        RequestData.RentHistoryData data = new RequestData.RentHistoryData();
        data.setUserId(userId);
        // Pages hold five records; onPostResult compares each page's size with 5 to decide whether
        // more pages may exist.
        data.setPageIndex(0);
        data.setPageNumber(5);
        rentConfig.addData(data);
        rentWorker.getRentHistory(rentConfig);
    }

    /**
     * 租借记录适配器
     */
    private RentHistoryAdapter getHistoryAdapter() {
        // Unwraps the HeaderViewListAdapter created by the footer; the plain cast covers a list
        // whose adapter was not wrapped.
        return historyList.getAdapter() instanceof HeaderViewListAdapter
                ? (RentHistoryAdapter) ((HeaderViewListAdapter) historyList.getAdapter()).getWrappedAdapter()
                : (RentHistoryAdapter) historyList.getAdapter();
    }

    /**
     * 显示列表
     */
    private void showHistoryList() {
        // 隐藏空白提示界面
        if (emptyView != null && emptyView.isShown())
            emptyView.setVisibility(View.GONE);

        // 显示租借记录列表
        if (!historyView.isShown())
            historyView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示空白视图
     */
    private void showEmptyView() {
        // 初始化空白提示界面
        if (emptyView == null)
            emptyView = ((ViewStub) findViewById(R.id.vs_empty)).inflate();

        // 隐藏租借记录列表
        if (historyView != null && historyView.isShown())
            historyView.setVisibility(View.GONE);

        // The empty stub is inflated only on first use; a ViewStub can inflate only once, so later
        // calls reuse the stored emptyView.
        if (!emptyView.isShown())
            emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 下拉刷新
     */
    private class PullRefreshListener implements FreshListView.FreshListRefreshListener{

        @Override
        public void onRefresh() {
            // Reuses the request data kept in the config, resetting it to page 0; loadingType 0
            // makes the callback replace the rows and end the refresh animation.
            RequestData.RentHistoryData data = rentConfig.getConfigData();
            data.setPageIndex(0);
            data.setPageNumber(5);
            rentConfig.addData(data);
            rentConfig.loadingType = 0;
            rentWorker.getRentHistory(rentConfig);
        }
    }

    /**
     * 上拉加载
     */
    private class ScrollLoadListener implements AbsListView.OnScrollListener{

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            historyList.onScrollStateChanged(absListView, scrollState);
            // Load-more is only considered once the list already has rows.
            if (getHistoryAdapter().getCount() > 0){
                boolean scrollEnd = false;
                try {
                    // The footer being the last visible row means the list end is on screen; any
                    // exception counts as not at the end.
                    if (absListView.getPositionForView(footerView) == absListView.getLastVisiblePosition())
                        scrollEnd = true;
                } catch (Exception e) {
                    scrollEnd = false;
                }
                Logger.log("5586","scrollEnd:" + scrollEnd + "mConfig.loadingType:" + rentConfig.loadingType + "mConfig.isLoading:" + rentConfig.isLoading);
                // isLoading blocks a second request while one is pending, and loadingType 1 is set
                // only after a full page of 5, so no request follows the last page.
                if (scrollEnd && (rentConfig.loadingType == 1) && !rentConfig.isLoading){
                    rentConfig.isLoading = true;
                    footerView.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.VISIBLE);
                    footerText.setText(R.string.flsit_more_loading);
                    RequestData.RentHistoryData data = rentConfig.getConfigData();
                    // Moves to the next page, for example index 0 becomes 1; the callback steps it
                    // back if that page fails.
                    data.setPageIndex(data.getPageIndex() + 1);
                    rentConfig.addData(data);
                    rentWorker.getRentHistory(rentConfig);
                }
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            historyList.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }


    /**
     * 租借记录异步调用
     */
    private class RentHistoryCallback implements BicycleRentWorker.RequestCallback{

        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            Logger.log("5586", result + "");
            // Cleared first so that any result, including a failure, lets scrolling request pages
            // again.
            rentConfig.isLoading = false;
            RentHistoryAdapter rentHistoryAdapter = getHistoryAdapter();
            try {
                loadingView.setVisibility(View.GONE);
            } catch (NullPointerException e){
                e.printStackTrace();
                return;
            }
            // A page load that failed keeps the rows already listed: the page index steps back,
            // the spinner stops and the error footer shows, so scrolling to the footer asks again.
            if ((result.isException() || result.isDataEmpty()) && rentConfig.loadingType == 1) {
                UiUtils.showToast(RouteActivity.this, result.getExMsg());
                rentConfig.getConfigData().setPageIndex(rentConfig.getConfigData().getPageIndex() - 1);
                footerText.setText(R.string.flsit_more_error);
                footerProgress.setVisibility(View.GONE);
                return;
            }
            // On a refresh or first load, errors and empty data clear the rows and show the empty
            // view.
            if (result.isException()){
                UiUtils.showToast(RouteActivity.this, result.getExMsg());
                rentHistoryAdapter.clear();
                showEmptyView();
            }else if (result.isDataEmpty()){
                UiUtils.showToast(RouteActivity.this, result.getExMsg());
                rentHistoryAdapter.clear();
                showEmptyView();
            }else{
                // The cast relies on results that are neither exceptions nor empty being
                // RentHistoryResult instances.
                BicycleRentWorker.RentHistoryResult rentHistoryResult = (BicycleRentWorker.RentHistoryResult) result;
                // A code of 1 is treated as success; any other code shows the result's name as the
                // message.
                if (1 == rentHistoryResult.getCode()) {
                    Logger.log("5586", "租车记录：" + rentHistoryResult.getRsObject());
                    if (rentConfig.loadingType == 0) {
                        rentHistoryAdapter.setData(rentHistoryResult.getRsObject());
                        historyList.onRefreshComplete(StringDateUtil.formatDateTime(new Date()));
                    }else if (rentConfig.loadingType == 1) {
                        rentHistoryAdapter.appendData(rentHistoryResult.getRsObject());
                    }
                    // A count of zero after setting or appending the rows means nothing to show,
                    // so the empty view replaces the list.
                    if (rentHistoryAdapter.getCount() == 0) {
                        rentHistoryAdapter.clear();
                        showEmptyView();
                    } else if (rentHistoryResult.getRsObject().size() < 5) {
                        rentConfig.loadingType = 2;
                        footerText.setText(R.string.flsit_more_full);
                        showHistoryList();
                    } else if (rentHistoryResult.getRsObject().size() == 5) {
                        rentConfig.loadingType = 1;
                        footerText.setText(R.string.flsit_more);
                        showHistoryList();
                    }
                }else{
                    UiUtils.showToast(RouteActivity.this, rentHistoryResult.getName());
                    // A failed refresh empties the list, while a failed page load keeps the rows
                    // already shown.
                    if (rentConfig.loadingType == 0) {
                        rentHistoryAdapter.clear();
                        showEmptyView();
                    } else if (rentConfig.loadingType == 1) {
                        // After a failed page load, loadingType stays 1 and the page index steps
                        // back, so that scrolling to the footer again retries the same page.
                        rentConfig.loadingType = 1;
                        rentConfig.getConfigData().setPageIndex(rentConfig.getConfigData().getPageIndex() - 1);
                        footerText.setText(R.string.flsit_more_error);
                        showHistoryList();
                    }
                }
                // The footer spinner is hidden here when a parsed result arrives, and above when a
                // page load fails; exception and empty-data results of a refresh leave it as it is.
                footerProgress.setVisibility(View.GONE);
            }
        }
    }
}
