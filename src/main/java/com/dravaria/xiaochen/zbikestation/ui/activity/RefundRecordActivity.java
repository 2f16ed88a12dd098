/*
 * Lists the user's refund records five at a time in a pull-to-refresh list, and fetches further
 * pages when the footer scrolls into view. initAll builds the title, list and loading views, reads
 * the user id from the "accountData" preferences and sends page 0 through
 * UserAccountWorker.refundRecordDemand; each reply lands in RefundResultCallback. Paging state
 * lives in the shared requestConfig and requestData. When loadingType is 0 the next reply replaces
 * the rows, and when it is 1 another page may be fetched and appended. It becomes 2 once a page
 * returns fewer than five rows, which ends page requests, and isLoading keeps a second page
 * request from going out while one is pending.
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
import com.dravaria.xiaochen.zbikestation.adapter.RefundRecordAdapter;
import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.entity.RequestConfig;
import com.dravaria.xiaochen.zbikestation.entity.RequestData;
import com.dravaria.xiaochen.zbikestation.entity.ResultBase;
import com.dravaria.xiaochen.zbikestation.ui.customview.FreshListView;
import com.dravaria.xiaochen.zbikestation.utils.Logger;
import com.dravaria.xiaochen.zbikestation.utils.StringDateUtil;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;
import com.dravaria.xiaochen.zbikestation.worker.UserAccountWorker;

import java.util.Date;

/**
 * Refund record activity
 *
 */
public class RefundRecordActivity extends AppCompatActivity{

    /**
     * The activity itself, kept so the inner callback class can raise toasts.
     */
    private Context context;
    /**
     * The working bunch
     */
    private UserAccountWorker accountWorker;

    private String userId;
    /**
     * The View of the UI
     */
    private TextView titleText;
    private ImageButton backButton;
    private FreshListView listView;
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    private View emptyView;
    private View listContainer;
    private View loadingView;
    private View placeholderView;
    /**
     * The request Entry of an account request
     */
    private RequestData.RefundRecordDemandData requestData;
    /**
     * One requestData object is reused for every request; the listeners change its page index and
     * pass it in again through addData.
     */
    private RequestConfig.RefundRecordDemandConfig requestConfig;
    private SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_record);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        context = this;
        initAll();
    }

    /**
     * Initiate the all
     */
    private void initAll() {
        // initList and initLoading come before requestRefunds, so the views the callback touches
        // exist before any request goes out. initUserId must also come first, because the id is
        // copied into the request.
        initTitle();
        initList();
        initLoading();
        initUserId();
        requestRefunds();
    }

    /**
     * Initiate the header layout
     */
    private void initTitle() {
        titleText = (TextView) findViewById(R.id.head_title_guide_text);
        titleText.setText("退款记录");
        backButton = (ImageButton) findViewById(R.id.head_back_btn);
        backButton.setOnClickListener(UiUtils.createBackListener(this));
    }
    /**
     * Initiate the list layout
     */
    private void initList() {
        // The list stays hidden until a reply with rows calls showList; until then the loading
        // view from initLoading is on screen.
        listContainer = ((ViewStub)findViewById(R.id.vs_refund_record)).inflate();
        listContainer.setVisibility(View.GONE);

        listView = (FreshListView)listContainer.findViewById(R.id.lv_renthistory);
        footerView = getLayoutInflater().inflate(R.layout.fresh_listview_footer, null);
        footerProgress = (ProgressBar)footerView.findViewById(R.id.pb_lvfooter_loading);
        footerText = (TextView)footerView.findViewById(R.id.tv_lvfooter_title);

        // The footer is added before setAdapter, so the list wraps the adapter in a
        // HeaderViewListAdapter, which getAdapter unwraps.
        listView.addFooterView(footerView);
        listView.setAdapter(new RefundRecordAdapter(this));

        listView.setOnScrollListener(new RefundScrollListener());
        listView.setOnRefreshListener(new RefundRefreshListener());
    }

    /**
     * Initate loading
     */
    private void initLoading() {
        loadingView = ((ViewStub)findViewById(R.id.vs_loading)).inflate();
    }

    private void initUserId() {
        prefs = this.getSharedPreferences("accountData", MODE_PRIVATE);
        // userId is null when nothing is stored.
        userId = prefs.getString("userId",null);
    }
    /**
     * Request data from http controller
     */
    private void requestRefunds() {
        // The worker, config and data created here are reused by the scroll and refresh listeners,
        // so this must run before either of them fires.
        accountWorker = new UserAccountWorker((AppContext)getApplicationContext());
        accountWorker.setCallback(new RefundResultCallback());
        requestConfig = new RequestConfig.RefundRecordDemandConfig();
        requestData = new RequestData.RefundRecordDemandData();
        // RefundResultCallback compares each reply's row count against this page size of 5 to
        // decide whether more pages exist.
        requestData.setPageNumber(5);
        requestData.setPageIndex(0);
        requestData.setUserId(userId);
        requestConfig.addType();
        requestConfig.addData(requestData);
        accountWorker.refundRecordDemand(requestConfig);
    }
    /**
     * Works with or without the footer wrapper; the casts assume the RefundRecordAdapter set in
     * initList is still in place.
     */
    private RefundRecordAdapter getAdapter() {
        return (listView.getAdapter() instanceof HeaderViewListAdapter)
                ? (RefundRecordAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()
                : (RefundRecordAdapter) listView.getAdapter();
    }
    /**
     * Show empty view
     */
    private void showEmpty() {
        if (emptyView==null) {
            // The empty stub is inflated only on first use and then kept, because a ViewStub
            // cannot be inflated twice.
            emptyView = ((ViewStub)findViewById(R.id.vs_empty)).inflate();
        }
        if (listContainer!=null) {
            if (listContainer.isShown()) {
                listContainer.setVisibility(View.GONE);
            }
        }
        if(!emptyView.isShown())
            emptyView.setVisibility(View.VISIBLE);
    }
    /**
     * Show list layout
     */
    private void showList() {
        // emptyView stays null until showEmpty first runs.
        if (emptyView!=null) {
            if (emptyView.isShown()) {
                emptyView.setVisibility(View.GONE);
            }
        }
        if(!listContainer.isShown()) {
            listContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The private class which inherited from Abslistview's scroll listener
     * to handle the action of list view scroll events
     *
     */
    private class RefundScrollListener implements AbsListView.OnScrollListener{

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            listView.onScrollStateChanged(view, scrollState);


            // Only a list that holds rows can page; the wrapped adapter's count does not include
            // the footer.
            if(getAdapter().getCount()>0){
                boolean scrollEnd = false;
                try {
                    // The footer counts as reached when its position equals the last visible
                    // position; a footer missing from the list gives an invalid position, and any
                    // exception also counts as not reached.
                    if(view.getPositionForView(footerView)==view.getLastVisiblePosition())
                        scrollEnd = true ;
                    else
                        scrollEnd = false;
                }catch (Exception e) {
                    scrollEnd = false;//used to prevent crash
                }

                //if scroll to the end and more pages can be loaded
                if(scrollEnd&&requestConfig.loadingType==1) {
                    // isLoading is set before the request, so repeated scroll events send nothing
                    // until a reply clears it. Example: index 0 becomes 1 for this request; if
                    // that page fails, the callback steps it back to 0 and the next scroll asks
                    // for 1 again.
                    if(!requestConfig.isLoading) {
                        requestConfig.isLoading = true;
                        footerView.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.VISIBLE);
                        footerText.setText(R.string.flsit_more_loading);
                        requestData.setPageIndex(requestData.getPageIndex()+1);
                        requestConfig.addData(requestData);
                        accountWorker.refundRecordDemand(requestConfig);
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * The private class implemented with FreshListview's refresh listener,
     * reloading the first page of refund records.
     */
    private class RefundRefreshListener implements FreshListView.FreshListRefreshListener{

        @Override
        public void onRefresh() {
            // Refresh returns to page 0 with loadingType 0, so the reply replaces all rows and
            // onRefreshComplete ends the list's refresh state.
            requestData.setPageIndex(0);
            requestData.setPageNumber(5);
            requestConfig.addData(requestData);
            requestConfig.loadingType = 0;

            accountWorker.refundRecordDemand(requestConfig);
        }
    }

    /**
     * The private class implemented with the request call back method,
     * run on the result of when refund record request complete
     *
     */
    private class RefundResultCallback implements UserAccountWorker.RequestCallback{

        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            // Cleared before anything else, so any reply, success or failure, lets paging start
            // again.
            requestConfig.isLoading = false;
            RefundRecordAdapter adapter = getAdapter();
            try {
                // If loadingView is null, the NullPointerException is caught and the whole reply
                // is dropped, including all footer and list updates.
                loadingView.setVisibility(View.GONE);
                Logger.log("2018","头部不用显示。");
            }catch (NullPointerException e) {
                e.printStackTrace();
                return ;
            }
            // A "more" page that failed keeps the rows already listed: the page index steps back,
            // the spinner stops and the error footer shows, so scrolling to the end asks again.
            if((result.isException() || result.isDataEmpty()) && requestConfig.loadingType == 1) {
                UiUtils.showToast(context, result.getExMsg());
                requestData.setPageIndex(requestData.getPageIndex()-1);
                footerText.setText(R.string.flsit_more_error);
                footerProgress.setVisibility(View.GONE);
                return ;
            }
            // Outside a page request, an exception or an empty reply clears the rows and shows the
            // empty view.
            if(result.isException()) {
                UiUtils.showToast(context, result.getExMsg());
                adapter.clearData();
                showEmpty();
                Logger.log("2018","异常为空1。");
            }
            else if(result.isDataEmpty()) {
                UiUtils.showToast(context, result.getExMsg());
                adapter.clearData();
                showEmpty();
                Logger.log("2018","异常为空2。");
            }
            else {
                // Reached only for a reply that is neither an exception nor empty; the cast
                // assumes that reply came from refundRecordDemand.
                UserAccountWorker.RefundRecordDemandResults results = (UserAccountWorker.RefundRecordDemandResults)result;
                if(1 == results.getCode()) {
                    // When loadingType is 0 the rows are replaced and the refresh time is stamped;
                    // when it is 1 the page is appended.
                    if(requestConfig.loadingType ==0) {
                        adapter.setData(results.getRsObject());
                        listView.onRefreshComplete(StringDateUtil.formatDateTime(new Date()));
                    }
                    else if(requestConfig.loadingType == 1){
                        adapter.appendData(results.getRsObject());
                    }
                    // The next state follows from the page size of 5. An empty list shows the
                    // empty view. Fewer than 5 rows set loadingType 2 and the full footer, ending
                    // page requests, and exactly 5 rows set loadingType 1 and the more footer.
                    // Example: pages of 5, 5 and 2 rows leave 12 rows with loadingType 2. A page
                    // of more than 5 rows matches none of these and leaves the state as it was.
                    if(adapter.getCount() == 0) {
                        adapter.clearData();
                        showEmpty();
                        Logger.log("2018","数据为空。");
                    }else if(results.getRsObject().size()<5){
                        requestConfig.loadingType = 2;
                        footerText.setText(R.string.flsit_more_full);
                        showList();
                    }else if(results.getRsObject().size()==5){
                        requestConfig.loadingType = 1;
                        footerText.setText(R.string.flsit_more);
                        showList();
                    }
                }else if(1 != results.getCode()){
                    // Any code other than 1 shows a fixed load-error message rather than text
                    // taken from the reply.
                    UiUtils.showToast(context, R.string.uct_rch_load_error);
                    Logger.log("2018","数据加载异常。");
                    //没数据
                    if(requestConfig.loadingType == 0) {
                        adapter.clearData();
                        showEmpty();
                    }else if(requestConfig.loadingType == 1) {
                        // A failed page keeps paging enabled with an error footer and steps the
                        // page index back, so the next scroll to the end tries the same page again.
                        requestConfig.loadingType = 1;
                        requestData.setPageIndex(requestData.getPageIndex()-1);
                        footerText.setText(R.string.flsit_more_error);
                        showList();
                    }
                }
                // The footer spinner stops for every reply that is neither an exception nor empty.
                footerProgress.setVisibility(View.GONE);
            }

        }
    };

}
