/*
 * Downloads the latest app package on an AsyncTask and reports each stage to one RequestCallback.
 * downloadLatestApp sets the save path, file name and source address, then starts AppDownloadTask.
 * That task gives a progress listener to ServerApi.downloadApp, which sends rates back to the UI
 * thread through publishProgress. All tasks from this worker share the callback field and read it
 * at each stage, and the returned task lets a caller stop the transfer through cancleDownload.
 */
package com.dravaria.xiaochen.zbikestation.worker;

import android.os.AsyncTask;

import com.dravaria.xiaochen.zbikestation.api.HttpHelper;
import com.dravaria.xiaochen.zbikestation.api.ServerApi;
import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.entity.AppDownloadInfo;
import com.dravaria.xiaochen.zbikestation.entity.ResultBase;
import com.dravaria.xiaochen.zbikestation.utils.AppException;
import com.dravaria.xiaochen.zbikestation.utils.Logger;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;

import java.io.File;

import org.codehaus.jackson.map.ObjectMapper;

public class AppWorker {
    private AppContext mAppContext;
    private ObjectMapper mMapper;
    private RequestCallback mCallback;

    public interface RequestCallback {
        void onPreUpdate();
        void onProgressUpdate(ResultBase result);
        void onPostResult(ResultBase result);
    }

    public AppWorker(AppContext context) {
        this.mAppContext = context;
        mMapper = new ObjectMapper();
    }

    /**
     * Returns the started task so the caller can cancel it later. The app is saved at the cache
     * directory plus downloadCache plus BikeStation.apk, and the task reports this same path back
     * on success.
     */
    public AppDownloadTask downloadLatestApp() {
        AppDownloadTask task = new AppDownloadTask();
        AppDownloadInfo info = new AppDownloadInfo();
        info.setSavePath(UiUtils.getCacheDir(mAppContext) + File.separator
                + "downloadCache");
        info.setAppName("BikeStation.apk");
        info.setDownloadUrl("https://bikeshare.example/app/appsupply");
        // execute runs onPreExecute on the calling thread before it returns, so a callback must be
        // set before this call for onPreUpdate to fire.
        task.execute(info);
        return task;
    }

    public class AppDownloadTask extends AsyncTask<AppDownloadInfo, Integer, AppDownloadResult> {

        /**
         * One progress object is reused for every update, so a callback that keeps a reference to
         * it will see its rate change on later updates.
         */
        AppDownloadProgress progress = new AppDownloadProgress();
        HttpHelper.ProgressListener httpProgress;

        @Override
        protected void onPreExecute() {
            if (mCallback != null) mCallback.onPreUpdate();
            super.onPreExecute();
        }

        @Override
        protected AppDownloadResult doInBackground(AppDownloadInfo... params) {
            AppDownloadResult result = new AppDownloadResult();
            try {
                // The listener is assigned only after the background work starts, so a cancel
                // issued before then finds it null and has no effect.
                httpProgress = new HttpHelper.ProgressListener() {
                    int currentValue = 0;
                    int progressState;

                    @Override
                    public void progressRate(int value) {
                        // Only strictly rising values are published: a stream of 10, 10, 8, 15
                        // reaches the UI as 10 and then 15.
                        if (value > currentValue) {
                            Logger.debug("TEST", "" + value);
                            currentValue = value;
                            publishProgress(value);
                        }
                    }

                    @Override
                    public void setState(int state) {
                        progressState = state;
                    }

                    @Override
                    public int getState() {
                        return progressState;
                    }
                };
                // Gives the listener its starting state before the transfer begins; cancleDownload
                // later overwrites it from the UI thread.
                httpProgress.setState(2);
                // Only a true return sets the success code and the full file path; a false return
                // leaves appPath null.
                if (ServerApi.downloadApp(mAppContext, params[0], httpProgress)) {
                    result.setCode(AppDownloadResult.DOWNLOAD_SUCCESS_CODE);
                    result.setAppPath(params[0].getSavePath() + File.separator
                            + params[0].getAppName());
                }
                else {
                    result.setCode(AppDownloadResult.DOWNLOAD_FAIL_CODE);
                }
            } catch (AppException e) {
                e.printStackTrace();
                result.setException(true);
                result.setExMsg(e.getMessage(mAppContext));
            }
            return result;
        }

        @Override
        protected void onPostExecute(AppDownloadResult result) {
            if (mCallback != null) mCallback.onPostResult(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // With no callback the rate is not stored at all, so progress reported before
            // setCallback is lost.
            if (mCallback != null) {
                progress.setRate(values[0]);
                mCallback.onProgressUpdate(progress);
            }
        }

        public void cancleDownload() {
            if (httpProgress != null) {
                // state 1 asks the running download to stop
                httpProgress.setState(HttpHelper.ProgressListener.STATE_CANCELLED);
            }
        }
    }

    public void setCallback(RequestCallback callback) {
        this.mCallback = callback;
    }

    /**
     * app下载进度相关的结果对象
     */
    public static class AppDownloadProgress extends ResultBase {
        //下载进度数值
        private int rate;

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }
    }

    /**
     * app下载结果类，app下载结果如果下载成功不为空
     */
    public static class  AppDownloadResult extends ResultBase {
        public static final int DOWNLOAD_SUCCESS_CODE = 1;
        public static final int DOWNLOAD_FAIL_CODE = -1;

        private int code;
        private String appPath;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getAppPath() {
            return appPath;
        }

        public void setAppPath(String appPath) {
            this.appPath = appPath;
        }
    }
}
