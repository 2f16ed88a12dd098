/*
 * Wraps lower-level failures in one checked exception tagged with a category byte and, for HTTP
 * status failures, the status code; the static factories choose the category, and
 * getMessage(Context) turns it into a localized string resource. The same class also acts as an
 * uncaught exception handler: an instance from getAppExceptionHandler logs a crash report built
 * from the top activity, then passes the throwable on to whatever default handler existed when
 * that instance was created.
 */
package com.dravaria.xiaochen.zbikestation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.context.ActivityStack;
import com.dravaria.xiaochen.zbikestation.context.AppContext;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpException;

public class AppException extends Exception implements Thread.UncaughtExceptionHandler {
    /**
     * Category tags stored in mType and matched in getMessage; an instance built without a
     * category keeps 0, which matches none of them.
     */
    public static final byte TYPE_DATA_EMPTY = 9;
    public static final byte TYPE_HTTP_CODE = 3;
    public static final byte TYPE_HTTP_ERROR = 4;
    public static final byte TYPE_IO = 6;
    public static final byte TYPE_JSON = 8;
    public static final byte TYPE_NETWORK = 1;
    public static final byte TYPE_RUN = 7;
    public static final byte TYPE_SOCKET = 2;
    public static final byte TYPE_XML = 5;
    private static final String TAG = "AppException";
    private static final long serialVersionUID = 1;
    private int mCode;
    /**
     * Captured when any instance is constructed, so the handler instance must be created before it
     * is installed as the default, or it would forward crashes to itself.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    private byte mType;

    public static AppException getAppHttpException(int httpStatus) {
        return new AppException(TYPE_HTTP_CODE, httpStatus, null);
    }

    public static AppException getAppHttpException(Exception e) {
        return new AppException(TYPE_HTTP_ERROR, 0, e);
    }

    public static AppException getAppSocketException(Exception e) {
        return new AppException(TYPE_SOCKET, 0, e);
    }

    /**
     * UnknownHostException and ConnectException are IOException subclasses, so the network test
     * must come first; reordering would report offline failures as general I/O errors. Anything
     * that is not an IOException falls back to the run category.
     */
    public static AppException getAppIOException(Exception e) {
        if ((e instanceof UnknownHostException) || (e instanceof ConnectException) || (e instanceof ConnectTimeoutException)) {
            return new AppException(TYPE_NETWORK, 0, e);
        }
        if (e instanceof IOException) {
            return new AppException(TYPE_IO, 0, e);
        }
        return getAppRunException(e);
    }

    /**
     * Same network test as getAppIOException, then HttpException maps to the HTTP-error category
     * and SocketException to the socket one; everything else, including a plain IOException,
     * becomes a run error.
     */
    public static AppException getAppNetworkException(Exception e) {
        if ((e instanceof UnknownHostException) || (e instanceof ConnectException) || (e instanceof ConnectTimeoutException)) {
            return new AppException(TYPE_NETWORK, 0, e);
        }
        if (e instanceof HttpException) {
            return getAppHttpException(e);
        }
        if (e instanceof SocketException) {
            return getAppSocketException(e);
        }
        return getAppRunException(e);
    }

    public static AppException getAppXmlException(Exception e) {
        return new AppException(TYPE_XML, 0, e);
    }

    public static AppException getAppRunException(Exception e) {
        return new AppException(TYPE_RUN, 0, e);
    }

    public static AppException getAppJsonException(Exception e) {
        return new AppException(TYPE_JSON, 0, e);
    }

    public static AppException getAppDataEmptyException(Exception e) {
        return new AppException(TYPE_DATA_EMPTY, 0, e);
    }

    public static AppException getAppExceptionHandler() {
        return new AppException();
    }

    private AppException() {
    }

    private AppException(byte type, int code, Exception excp) {
        super(excp);
        this.mType = type;
        this.mCode = code;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 记录崩溃信息后仍交给默认处理器结束进程
        reportCrash(ex);
        if (this.mDefaultHandler != null) {
            this.mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Returns false without logging when there is no throwable or ActivityStack has no top
     * activity, because the report needs an Activity to reach the application context;
     * uncaughtException ignores the result and forwards either way.
     */
    private boolean reportCrash(Throwable ex) {
        Activity activity;
        if (ex == null || (activity = ActivityStack.getInstance().getTopActivity()) == null) {
            return false;
        }
        Logger.log(AppException.TAG, buildCrashReport(activity, ex));
        return true;
    }

    /**
     * Requires the application context to be an AppContext, whose package info supplies the
     * version line. The report has a version line, an Android release and model line, the message,
     * then one line per stack frame of ex itself; causes are not walked.
     */
    private String buildCrashReport(Context context, Throwable ex) {
        PackageInfo packInfo = ((AppContext) context.getApplicationContext()).getPackageInfo();
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("Version: " + packInfo.versionName + "(" + packInfo.versionCode + ")\n");
        strBuf.append("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL + ")\n");
        strBuf.append("Exception: " + ex.getMessage() + "\n");
        StackTraceElement[] stackTrace = ex.getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            strBuf.append(String.valueOf(stackTrace[i].toString()) + "\n");
        }
        return strBuf.toString();
    }

    public int getCode() {
        return this.mCode;
    }

    public int getType() {
        return this.mType;
    }

    /**
     * A type with no case, such as the handler instance's 0, gives an empty string. For
     * TYPE_HTTP_CODE the status is a format argument, so getAppHttpException(404) puts 404 inside
     * the resource text.
     */
    public String getMessage(Context context) {
        String msg = "";
        switch (getType()) {
            case TYPE_NETWORK:
                msg = context.getString(R.string.ex_network_not_connected);
                break;
            case TYPE_SOCKET:
                msg = context.getString(R.string.ex_socket_exception_error);
                break;
            case TYPE_HTTP_CODE:
                msg = context.getString(R.string.ex_http_status_code_error, getCode());
                break;
            case TYPE_HTTP_ERROR:
                msg = context.getString(R.string.ex_http_exception_error);
                break;
            case TYPE_XML:
                msg = context.getString(R.string.ex_xml_parser_failed);
                break;
            case TYPE_IO:
                msg = context.getString(R.string.ex_io_exception_error);
                break;
            case TYPE_RUN:
                msg = context.getString(R.string.ex_app_run_code_error);
                break;
            case TYPE_JSON:
                msg = context.getString(R.string.ex_json_parse_error);
                break;
            case TYPE_DATA_EMPTY:
                msg = context.getString(R.string.ex_server_no_response);
                break;
        }
        return msg;
    }
}
