/*
 * Wraps each server endpoint of the app in a static method that makes one HTTP call through
 * HttpHelper and returns its result unchanged. Most methods post the caller's parameter map as a
 * multipart request. operateLock, appVersion and appShare instead send a GET with the query built
 * into the URL, and downloadApp hands off to HttpHelper.downloadFile with a progress listener. No
 * state is kept between calls, so any ordering, such as requesting an SMS code before checking it,
 * is left to the callers. Every method follows the same error rule: an AppException is rethrown as
 * is, and any other Exception is wrapped by AppException.getAppNetworkException, so callers handle
 * a single checked type.
 */
package com.dravaria.xiaochen.zbikestation.api;

import android.util.Log;

import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.entity.AppDownloadInfo;
import com.dravaria.xiaochen.zbikestation.utils.AppException;
import com.dravaria.xiaochen.zbikestation.utils.Logger;

import java.util.Map;

/**
 * 服务端 API 实现类
 */
public class ServerApi {

    /**
     * 得到手机验证码
     *
     * @param ac
     * @param phone
     * @throws AppException
     */
    public static String smsRegister(AppContext ac, Map<String, Object> phone) throws AppException {
        // The map goes to HttpHelper without being read or changed here, so every field the server
        // expects must already be in it. The null last argument is passed through untouched.
        try {
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/usermng/smsregister",
                    phone, null);
        } catch (Exception e) {
            // This check comes first so that an AppException raised inside HttpHelper keeps its
            // own type. Without it, that exception would be wrapped a second time as a network
            // error.
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            // Every other Exception lands here, including unchecked ones such as a
            // NullPointerException thrown during the call, so this method throws only
            // AppException. Errors are not caught and still propagate.
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 得到重置手机验证码
     *
     * @param ac
     * @param phone
     * @throws AppException
     */
    public static String smsRetrieve(AppContext ac, Map<String, Object> phone) throws AppException {
        // Uses the same request shape as smsRegister, aimed at the retrieve endpoint. The string
        // HttpHelper returns is handed back without any parsing.
        try {
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/usermng/smsretrieve",
                    phone, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            // Wraps the exception in the same way as every other method in this class.
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 锁控制操作
     *
     * @param ac
     * @param params
     * @param mac
     * @return
     * @throws AppException
     */
    public static String operateLock(AppContext ac, Map<String, Object> params, String mac) throws AppException {
        // Unlike the posting methods, this one sends no form body and carries the lock code in the
        // query string of a GET.
        try {
            // The URL is built by plain concatenation. A null mac therefore becomes the text null
            // in the query, and characters that need escaping are not escaped by this method.
            Log.v("5523", "https://api.bikeshare.example/lockmng/lockoperate?lockcode=" + mac);
            // This concatenation must produce the same string as the one logged above, so the log
            // shows exactly what was requested. Change both together.
            return HttpHelper.doGet(ac, "https://api.bikeshare.example/lockmng/lockoperate?lockcode=" + mac);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }


    /**
     * 应急锁单
     *
     * @param ac
     * @param account
     * @return
     * @throws AppException
     */
    public static String temporaryLock(AppContext ac, Map<String, Object> account) throws AppException {
        try {
            // The map is posted as is, and the server's reply string is returned unchanged for the
            // caller to interpret.
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/lockmng/locktemporary",
                    account, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            // A failure here reaches the caller as an AppException, never as the raw cause.
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 检查是否已经续费过
     *
     * @param ac
     * @param phone
     * @return
     * @throws AppException
     */
    public static String checkSmsRenew(AppContext ac, Map<String, Object> phone) throws AppException {
        try {
            // The result is the raw reply string. Any decision based on it belongs to the caller.
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/usermng/smscheckrenew",
                    phone, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 校验验证码
     *
     * @param ac
     * @param phone
     * @return
     * @throws AppException
     */
    public static String smsCodeCheck(AppContext ac, Map<String, Object> phone) throws AppException {
        try {
            // Verifies the code carried in the map. The code must therefore come from an earlier
            // smsRegister or smsRetrieve response flow handled by the caller.
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/usermng/smscodecheck",
                    phone, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 用户注册
     *
     * @param ac
     * @param account
     * @return
     * @throws AppException
     */
    public static String registerInfo(AppContext ac, Map<String, Object> account) throws AppException {
        try {
            // Posts the registration fields and returns the raw reply. No field validation is done
            // before sending.
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/usermng/registerinfo",
                    account, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 上传身份信息
     *
     * @param ac
     * @param identities
     * @return
     * @throws AppException
     */
    public static String uploadIdentity(AppContext ac, Map<String, Object> identities) throws AppException {
        try {
            // The identity map is sent through the same multipart path as the other calls, with
            // the same null last argument.
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/usermng/upidentity",
                    identities, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 登录
     *
     * @param ac
     * @param account
     * @return
     * @throws AppException
     */
    public static String accountLogin(AppContext ac, Map<String, Object> account) throws AppException {
        try {
            // The reply string is returned as is. Anything the caller needs from it, such as
            // session data, must be parsed by the caller.
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/usermng/accountlogin",
                    account, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            // Login failures that HttpHelper reports as an AppException keep their type through
            // the earlier check. Only other causes are wrapped here.
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 详细用户信息
     *
     * @param ac
     * @param account
     * @return
     * @throws AppException
     */
    public static String accountDetail(AppContext ac, Map<String, Object> account) throws AppException {
        try {
            // Requests the detailed account record using whatever fields the map holds.
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/usermng/accountdetail",
                    account, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 显示身份信息
     *
     * @param ac
     * @param account
     * @return
     * @throws AppException
     */
    public static String showIdentity(AppContext ac, Map<String, Object> account) throws AppException {
        try {
            // Posts to the identity display endpoint and returns its reply unchanged.
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/usermng/showident",
                    account, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 芝麻信用分简要
     *
     * @param ac
     * @param account
     * @return
     * @throws AppException
     */
    public static String zmxyBrief(AppContext ac, Map<String, Object> account) throws AppException {
        try {
            // Returns the raw reply for the credit-score summary. This method does no parsing or
            // caching.
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/usermng/zmxybrief",
                    account, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 上传个人信息
     *
     * @param ac
     * @param account
     * @return
     * @throws AppException
     */
    public static String uploadNickInfo(AppContext ac, Map<String, Object> account) throws AppException {
        try {
            // Posts the nickname data from the map and returns the server's reply string.
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/usermng/upnickinfo",
                    account, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 重置密码
     *
     * @param ac
     * @param account
     * @return
     * @throws AppException
     */
    public static String renewPassword(AppContext ac, Map<String, Object> account) throws AppException {
        try {
            // Sends the password reset fields exactly as the caller supplied them.
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/usermng/renewpassword",
                    account, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 退出
     *
     * @param ac
     * @param account
     * @return
     * @throws AppException
     */
    public static String accountLogout(AppContext ac, Map<String, Object> account) throws AppException {
        try {
            // The logout request is a plain post. Clearing any local session state is not done
            // here.
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/usermng/accountlogout",
                    account, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 拿到支付宝充值签名
     *
     * @param ac
     * @param account
     * @return
     * @throws AppException
     */
    public static String aliCharge(AppContext ac, Map<String, Object> account) throws AppException {
        try {
            // The log call runs before the request, so the entry appears even if the post then
            // fails.
            Logger.log("8888","https://api.bikeshare.example/finance/alicharge");
            // Returns the charge signature reply as a string. Interpreting it is left to the
            // caller.
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/finance/alicharge",
                    account, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 拿到微信充值签名
     *
     * @param ac
     * @param account
     * @return
     * @throws AppException
     */
    public static String wxCharge(AppContext ac, Map<String, Object> account) throws AppException {
        try {
            // Logs under the same tag as aliCharge, so both charge requests appear together in the
            // log.
            Logger.log("8888","https://api.bikeshare.example/finance/wxcharge");
            // Returns the charge reply string exactly as HttpHelper gives it.
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/finance/wxcharge",
                    account, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 充值记录
     *
     * @param ac
     * @param account
     * @return
     * @throws AppException
     */
    public static String chargeRecord(AppContext ac, Map<String, Object> account) throws AppException {
        try {
            // Fetches the charge history and returns the raw reply.
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/finance/chargerecord",
                    account, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 最近的一次行程
     *
     * @param ac
     * @param account
     * @return
     * @throws AppException
     */
    public static String rentLatest(AppContext ac, Map<String, Object> account) throws AppException {
        try {
            // Returns the reply for the most recent ride without examining it.
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/lockmng/rentlatest",
                    account, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 取消退押金操作
     *
     * @param ac
     * @param account
     * @return
     * @throws AppException
     */
    public static String cancelRefund(AppContext ac, Map<String, Object> account) throws AppException {
        try {
            // Posts the cancel request using the same map-based pattern as refund.
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/finance/cancelrefund",
                    account, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 退押金操作
     *
     * @param ac
     * @param account
     * @return
     * @throws AppException
     */
    public static String refund(AppContext ac, Map<String, Object> account) throws AppException {
        try {
            // The refund request goes through the same multipart post, and its outcome is reported
            // only through the returned string or an AppException.
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/finance/refund",
                    account, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 退押金记录
     *
     * @param ac
     * @param account
     * @return
     * @throws AppException
     */
    public static String refundRecord(AppContext ac, Map<String, Object> account) throws AppException {
        try {
            // Returns the refund history reply string unchanged.
            return HttpHelper.doMultipartPost(ac, "https://api.bikeshare.example/finance/refundrecord",
                    account, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }


    /**
     * app更新
     *
     * @param ac
     * @return
     * @throws AppException
     */
    public static String appVersion(AppContext ac) throws AppException {
        // This log call sits outside the try block, so anything it throws is not converted into an
        // AppException.
        Logger.log("5858","更新接口：http://api.bikeshare.example/app/appversion?reqType=Android");
        try {
            // Sends a GET with a fixed query and no parameters from the caller. The version reply
            // is returned raw.
            return HttpHelper.doGet(ac, "https://api.bikeshare.example/app/appversion?reqType=Android");
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 分享
     *
     * @param ac
     * @return
     * @throws AppException
     */
    public static String appShare(AppContext ac) throws AppException {
        // Like appVersion, this log runs before the try and is not covered by the exception
        // wrapping.
        Logger.log("5858","更新接口：http://api.bikeshare.example/app/appshare?reqType=share");
        try {
            // Fetches the share content with a fixed query and returns the reply string.
            return HttpHelper.doGet(ac, "https://api.bikeshare.example/app/appshare?reqType=share");
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * 更新app
     *
     * @param ac
     * @param appDownloadInfo
     * @return
     * @throws AppException
     */
    public static boolean downloadApp(AppContext ac, AppDownloadInfo appDownloadInfo, HttpHelper.ProgressListener listener) throws AppException {
        try {
            // The boolean result and the progress callbacks both come from
            // HttpHelper.downloadFile. This method adds only the exception translation.
            return HttpHelper.downloadFile(ac, appDownloadInfo, listener);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            // A download failure caused by anything other than an AppException becomes a network
            // AppException. Callers therefore see either a boolean result or that one exception
            // type.
            throw AppException.getAppNetworkException(e);
        }
    }

}
