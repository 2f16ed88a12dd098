/*
 * Lists the user's recharge records five at a time in a pull-to-refresh list, and loads further
 * pages when the list is scrolled to its end. onCreate reads the user id from the "accountData"
 * preferences, builds the views and sends the page 0 request through UserAccountWorker; every
 * reply comes back to RechargeResultCallback. Paging state lives in the shared requestConfig and
 * requestData. When loadingType is 0 the next reply replaces the rows, and when it is 1 another
 * page may be fetched and appended. It becomes 2 once a page returns fewer than five rows, which
 * stops page requests, and isLoading blocks a second page request while one is pending.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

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
import com.dravaria.xiaochen.zbikestation.adapter.RechargeRecordAdapter;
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
import com.dravaria.xiaochen.zbikestation.worker.UserAccountWorker;

import java.util.Date;

/**
 * Recharge record activity
 *
 */
public class RechargeRecordActivity extends AppCompatActivity{

    private String userIdCache;
    private String sessionCache;
    private int pageSizeCache;
    private int pageCount;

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

    /**
     * The request Entry of an interact worker and account request
     */
    private RequestConfig.PingChargeRecordConfig requestConfig;
    /**
     * One object is reused for every request; the scroll and refresh listeners change its page
     * index and pass it in again through addData.
     */
    private RequestData.PingChargeRecordData requestData;

    /**
     * The workers and the account
     */
    private BicycleRentWorker rentWorker;
    private UserAccountWorker accountWorker;
    private UserAccount userAccount;

    /**
     * Preference store of the application
     */
    private PreferenceStore appSession;
    private SharedPreferences prefs;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        // If no id is stored, userId stays null and is sent that way in the request.
        prefs =this.getSharedPreferences("accountData", MODE_PRIVATE);
        userId = prefs.getString("userId",null);
        initAll();
    }

    /**
     * On destroy
     */
    @Override
    protected void onDestroy() {
        // With these nulled, a reply that arrives after destroy hits the null loadingView in
        // onPostResult and returns before touching any other view.
        emptyView = null;
        loadingView = null;
        listContainer = null;
        super.onDestroy();
    }

    /**
     * Initiate the all
     */
    private void initAll() {
        // initList and initLoading run before requestRecords, so the views that the callback
        // touches exist before any request goes out.
        initTitle();
        initList();
        initLoading();
        initSession();
        requestRecords();
    }

    /**
     * Initiate the header layout
     */
    private void initTitle() {
        titleText = (TextView) findViewById(R.id.head_title_guide_text);
        titleText.setText("充值记录");
        backButton = (ImageButton) findViewById(R.id.head_back_btn);
        backButton.setOnClickListener(UiUtils.createBackListener(this));
    }

    /**
     * Initiate the recharge list layout
     */
    private void initList() {
        // The list stays hidden until a reply with rows calls showList; until then the loading
        // view from initLoading is on screen.
        listContainer = ((ViewStub)findViewById(R.id.vs_renthistory)).inflate();
        listContainer.setVisibility(View.GONE);

        listView = (FreshListView)listContainer.findViewById(R.id.lv_renthistory);
        footerView = getLayoutInflater().inflate(R.layout.fresh_listview_footer, null);
        footerProgress = (ProgressBar)footerView.findViewById(R.id.pb_lvfooter_loading);
        footerText = (TextView)footerView.findViewById(R.id.tv_lvfooter_title);

        // The footer is added before setAdapter, so ListView wraps the adapter in a
        // HeaderViewListAdapter; getAdapter unwraps it.
        listView.addFooterView(footerView);
        listView.setAdapter(new RechargeRecordAdapter(this));

        listView.setOnScrollListener(new RechargeScrollListener());
        listView.setOnRefreshListener(new RechargeRefreshListener());
    }

    /**
     * Initate loading
     */
    private void initLoading() {
        loadingView = ((ViewStub)findViewById(R.id.vs_loading)).inflate();
    }

    /**
     * Initiate session
     */
    private void initSession() {
        appSession = ((AppContext)getApplication()).getPreferences();
        userAccount = new UserAccount();
    }

    /**
     * Request data from http controller
     */
    private void requestRecords() {
        // The worker, config and data created here are reused by the scroll and refresh listeners,
        // so this must run before either of them fires.
        accountWorker = new UserAccountWorker((AppContext)getApplicationContext());
        accountWorker.setCallback(new RechargeResultCallback());
        requestConfig = new RequestConfig.PingChargeRecordConfig();
        requestData = new RequestData.PingChargeRecordData();

        requestData.setPageIndex(0);
        // The callback compares each reply's row count against this page size of 5 to decide
        // whether more pages exist.
        requestData.setPageNumber(5);
        requestData.setUserId(userId);
        requestConfig.addType();
        requestConfig.addData(requestData);
        accountWorker.userPingChargeRecord(requestConfig);
    }

    /**
     * Returns the adapter set in initList whether or not the list has wrapped it for the footer;
     * the casts assume that adapter is still in place.
     */
    private RechargeRecordAdapter getAdapter() {
        return (listView.getAdapter() instanceof HeaderViewListAdapter)
                ? (RechargeRecordAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()
                : (RechargeRecordAdapter) listView.getAdapter();
    }

    /**
     * Show list layout
     */
    private void showList() {
        // emptyView is inflated only on the first showEmpty, so it may still be null here.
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
     * Show empty view
     */
    private void showEmpty() {
        if (emptyView==null) {
            // A ViewStub can be inflated only once and leaves the view tree afterwards, so the
            // inflated view is kept and the stub is never looked up again.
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
     * The private class which inherited from Abslistview's scroll listener
     * to handle the action of list view scroll events
     *
     */
    private class RechargeScrollListener implements AbsListView.OnScrollListener{

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            listView.onScrollStateChanged(view, scrollState);

            // Paging is considered only when the list holds rows; the count comes from the wrapped
            // adapter, so the footer alone does not count as a row.
            if(getAdapter().getCount() > 0) {

                boolean scrollEnd = false;
                try {
                    // The end counts as reached when the footer's position equals the last visible
                    // position; any exception counts as not reached. Example: with the footer at
                    // position 5, the test passes only once position 5 is the last visible one.
                    if(view.getPositionForView(footerView)==view.getLastVisiblePosition())
                        scrollEnd = true ;
                    else
                        scrollEnd = false;
                }catch (Exception e) {
                    scrollEnd = false;//used to prevent crash
                }

                //if scroll to the end and more pages can be loaded
                if(scrollEnd&&requestConfig.loadingType==1) {
                    // Runs only while loadingType is 1 and no request is pending. isLoading is set
                    // before sending, so further scroll events send nothing until onPostResult
                    // clears it.
                    if(!requestConfig.isLoading) {
                        requestConfig.isLoading = true;

                        footerView.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.VISIBLE);
                        footerText.setText(R.string.flsit_more_loading);

                        // Example: after page 0 the index becomes 1 for this request; if that page
                        // fails, the callback steps it back to 0, so the next scroll to the end
                        // asks for page 1 again.
                        requestData.setPageIndex(requestData.getPageIndex()+1);
                        requestConfig.addData(requestData);
                        accountWorker.userPingChargeRecord(requestConfig);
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
     * reloading the first page of recharge records.
     */
    private class RechargeRefreshListener implements FreshListView.FreshListRefreshListener{

        @Override
        public void onRefresh() {

            // Refresh returns to page 0 and sets loadingType 0, so the reply replaces all rows and
            // onRefreshComplete ends the list's refresh state.
            requestData.setPageIndex(0);
            requestData.setPageNumber(5);
            requestConfig.addData(requestData);
            requestConfig.loadingType = 0;

            accountWorker.userPingChargeRecord(requestConfig);
        }
    }

    /**
     * The private class implemented with the request call back method,
     * run on the result of when recharge record request complete
     */
    private class RechargeResultCallback implements UserAccountWorker.RequestCallback{

        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            // Cleared before anything else, so any reply, success or failure, lets the next scroll
            // to the end send a request again.
            requestConfig.isLoading = false;
            RechargeRecordAdapter adapter = getAdapter();
            try {
                // If loadingView is null, the NullPointerException is caught and the whole reply
                // is dropped, including all footer and list updates.
                loadingView.setVisibility(View.GONE);
            }catch (NullPointerException e) {
                e.printStackTrace();
                return ;
            }
            // A "more" page that failed keeps the rows already listed: the page index steps back,
            // the spinner stops and the error footer shows, so scrolling to the end asks again.
            if((result.isException() || result.isDataEmpty()) && requestConfig.loadingType == 1) {
                UiUtils.showToast(RechargeRecordActivity.this, result.getExMsg());
                requestData.setPageIndex(requestData.getPageIndex()-1);
                footerText.setText(R.string.flsit_more_error);
                footerProgress.setVisibility(View.GONE);
                return ;
            }
            // Outside a page request, an exception or an empty reply clears the rows and shows the
            // empty view.
            if(result.isException()) {
                UiUtils.showToast(RechargeRecordActivity.this, result.getExMsg());
                adapter.clearData();
                showEmpty();
            }
            else if(result.isDataEmpty()) {
                UiUtils.showToast(RechargeRecordActivity.this, result.getExMsg());
                adapter.clearData();
                showEmpty();
            }
            else{

                Logger.log("6666", "code:" + result);
                // Reached only for a reply that is neither an exception nor empty; the cast
                // assumes that reply came from userPingChargeRecord.
                UserAccountWorker.UserPingChargeRecordResults results = (UserAccountWorker.UserPingChargeRecordResults)result;
                Logger.log("6666", "code:" + results.getCode() + results.getName());
                // Code 1 means success. Any other code is shown to the user as the reply's name
                // followed by the code.
                if(1 == results.getCode()) {
                    if(requestConfig.loadingType == 0) {
                        // When loadingType is 0 the rows are replaced and the refresh time is
                        // stamped; when it is 1 the page is appended.
                        adapter.setData(results.getRsObject());
                        listView.onRefreshComplete(StringDateUtil.formatDateTime(new Date()));
                    }else if(requestConfig.loadingType == 1) {
                        adapter.appendData(results.getRsObject());
                    }
                    // The next state follows from the page size of 5. If the list is empty the
                    // empty view shows. Fewer than 5 rows set loadingType 2 and the full footer,
                    // and 5 rows set loadingType 1 and the more footer. Example: pages of 5, 5 and
                    // 3 rows leave 13 rows with loadingType 2. A page of more than 5 rows matches
                    // no branch and leaves the state as it was.
                    if(adapter.getCount() == 0) {
                        adapter.clearData();
                        showEmpty();
                    } else if(results.getRsObject().size()<5){
                        requestConfig.loadingType = 2;
                        footerText.setText(R.string.flsit_more_full);
                        showList();
                    }else if(results.getRsObject().size()==5){
                        requestConfig.loadingType = 1;
                        footerText.setText(R.string.flsit_more);
                        showList();
                    }
                }
                else {
                    // A failed refresh shows the empty view. A failed page keeps loadingType 1,
                    // steps the page index back and shows the error footer, so scrolling to the end
                    // requests the same page again.
                    UiUtils.showToast(RechargeRecordActivity.this, results.getName() + results.getCode());
                    //没数据
                    if(requestConfig.loadingType == 0) {
                        adapter.clearData();
                        showEmpty();
                    }else if(requestConfig.loadingType == 1) {
                        //拉最翻页的时候加载异常,那么返回加载更多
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
