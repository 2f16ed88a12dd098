/*
 * Fetches the rental history on an AsyncTask and hands the parsed result to a RequestCallback.
 * getRentHistory starts RentHistoryTask with a request config. The background step calls
 * HttpClient2.rentRecord with the config's parameters, maps the JSON text into a
 * RentHistoryResult, and turns every failure into an error message on the result instead of
 * throwing. The callback field is read on the UI thread before and after the request, so it must
 * be set before getRentHistory for onPreUpdate to fire.
 */
package com.dravaria.xiaochen.zbikestation.worker;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dravaria.xiaochen.zbikestation.api.HttpClient2;
import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.entity.RentHistory;
import com.dravaria.xiaochen.zbikestation.entity.RequestBase;
import com.dravaria.xiaochen.zbikestation.entity.RequestConfig;
import com.dravaria.xiaochen.zbikestation.entity.ResultBase;
import com.dravaria.xiaochen.zbikestation.utils.AppException;
import com.dravaria.xiaochen.zbikestation.utils.Logger;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class BicycleRentWorker {
    private AppContext mAppContext;
    private RequestCallback mCallback;
    private ObjectMapper mMapper;

    public BicycleRentWorker(AppContext mAppContext) {
        this.mAppContext = mAppContext;
        mMapper = new ObjectMapper();
    }
    /**
     * Each call starts a new task, and each task delivers its own result to the same shared
     * callback.
     */
    public void getRentHistory(RequestConfig.RentHistoryConfig config) {
        new RentHistoryTask().execute(config);
    }
    private class RentHistoryTask extends AsyncTask<RequestBase, Integer, RentHistoryResult> {
        @Override
        protected void onPreExecute() {
            if (mCallback != null) mCallback.onPreUpdate();
            super.onPreExecute();
        }

        @Override
        protected RentHistoryResult doInBackground(RequestBase... params) {
            Logger.info("5586","请求了");
            RentHistoryResult result = new RentHistoryResult();
            try {
                String data = HttpClient2.rentRecord(mAppContext, params[0].getParams());
                Logger.info("5586","结果返回："+data);
                // An empty or null response is not treated as an error: the result is marked
                // data-empty, the exception flag stays false, and the message comes from the
                // data-empty AppException.
                if(TextUtils.isEmpty(data)) {
                    result.setExMsg(AppException
                            .getAppDataEmptyException(null).getMessage(mAppContext));
                    result.setDataEmpty(true);
                    result.setException(false);
                } else {
                    // The parsed object replaces the pre-built result, so code, rsObject and name
                    // come only from the server JSON; if parsing throws, the earlier empty result
                    // is returned instead.
                    result = mMapper.readValue(data, RentHistoryResult.class);
                    result.setException(false);
                }
            }catch (AppException e) {
                e.printStackTrace();
                result.setException(true);
                result.setExMsg(e.getMessage(mAppContext));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppException exception = AppException.getAppJsonException(e);
                result.setException(true);
                result.setExMsg(exception.getMessage(mAppContext));
            } catch (JsonParseException jsonException) {
                jsonException.printStackTrace();
                AppException exception = AppException.getAppJsonException(jsonException);
                result.setException(true);
                result.setExMsg(exception.getMessage(mAppContext));
            } catch (JsonMappingException jsonException) {
                jsonException.printStackTrace();
                AppException exception = AppException.getAppJsonException(jsonException);
                result.setException(true);
                result.setExMsg(exception.getMessage(mAppContext));
            } catch (IOException e) {
                e.printStackTrace();
                AppException exception = AppException.getAppIOException(e);
                result.setException(true);
                result.setExMsg(exception.getMessage(mAppContext));
            }
            return result;
        }

        @Override
        protected void onPostExecute(RentHistoryResult result) {
            if (mCallback != null) mCallback.onPostResult(result);
        }
    }

    public void setCallback(RequestCallback mCallback) {
        this.mCallback = mCallback;
    }


    public interface RequestCallback {
        void onPreUpdate();
        void onPostResult(ResultBase resultBase);
    }

    /**
     * On every failure path code keeps its int default 0, so neither SUCCESS_CODE nor ERROR_CODE
     * is set locally; callers tell failures apart by the exception and data-empty flags.
     */
    public static class RentHistoryResult extends ResultBase {
        public static final int SUCCESS_CODE = 1;
        public static final int ERROR_CODE = -1;

        private int code;
        private List<RentHistory> rsObject;
        private String name;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<RentHistory> getRsObject() {
            return rsObject;
        }

        public void setRsObject(List<RentHistory> rsObject) {
            this.rsObject = rsObject;
        }
    }
}
