package com.dravaria.xiaochen.zbikestation.api;

public class ApiEndpoints {

    public static final String DEV_SERVER_URL = "http://192.168.0.116:9080/lvdao";
    public static final String POST_HOME_URL = "http://lock.example/posthome/";
    public static final String PARK_GUIDE_URL = "http://lock.example/app/parkguide";
    public static final String SMS_REGISTER_URL = "http://lock.example/usermng/smsregister";
    public static final String SMS_RETRIEVE_URL = "http://lock.example/usermng/smsretrieve";
    public static final String SMS_CODE_CHECK_URL = "http://lock.example/usermng/smscodecheck";
    public static final String SMS_CHECK_RENEW_URL = "http://lock.example/usermng/smscheckrenew";
    public static final String REGISTER_URL = "http://lock.example/usermng/registerinfo";
    public static final String RENEW_PASSWORD_URL = "http://lock.example/usermng/renewpassword";
    public static final String ACCOUNT_LOGIN_URL = "http://lock.example/usermng/accountlogin";
    public static final String ACCOUNT_LOGOUT_URL = "http://lock.example/usermng/accountlogout";
    public static final String ACCOUNT_DETAIL_URL = "http://lock.example/usermng/accountdetail";
    public static final String UP_NICK_URL = "http://lock.example/usermng/upnickinfo";
    public static final String LOCK_OPERATE_URL = "http://lock.example/lockmng/lockoperate?lockcode=";
    public static final String ALI_CHARGE_URL = "http://lock.example/finance/alicharge";
    public static final String WX_CHARGE_URL = "http://lock.example/finance/wxcharge";
    public static final String CANCEL_REFUND_LOCK_URL = "http://lock.example/finance/cancelrefund";
    public static final String UP_IDENTITY_URL = "http://lock.example/usermng/upidentity";
    public static final String SHOW_IDENT_URL = "http://lock.example/usermng/showident";
    public static final String ZMXY_BRIEF_URL = "http://lock.example/usermng/zmxybrief";
    public static final String GUIDE_INDEX_URL = "http://lock.example/askguide/index.htm";
    public static final String PROBLEM_LOCK_URL = "http://lock.example/lockmng/problemlock";
    public static final String UNRULY_LOCK_URL = "http://lock.example/lockmng/unrulylock";
    public static final String LOCK_TEMPORARY_URL = "http://lock.example/lockmng/locktemporary";
    public static final String UPLOAD_HEAD_IMAGE_URL = "http://lock.example/usermng/upheadimage";
    public static final String REFUND_URL = "http://lock.example/finance/refund";
    public static final String APP_SUPPLY_URL = "http://lock.example/app/appsupply";
    public static final String PROTOCOL_URL = "http://lock.example/app/protocol";
    public static final String REFUND_RECORD_URL = "http://lock.example/finance/refundrecord";
    public static final String RENT_LATEST_URL = "http://lock.example/lockmng/rentlatest";
    public static final String APP_SHARE_URL = "http://lock.example/app/appshare";
    public static final String APP_VERSION_URL = "http://lock.example/app/appversion";
    public static final String RENT_RECORD_URL = "http://lock.example/lockmng/rentrecord";
    public static final String CHARGE_RECORD_URL = "http://lock.example/finance/chargerecord";

    // 测试代码的配置
    private static final String TEST_LOCK_HOST = "http://locktest.example";
    private static final String LOCK_HOST = "http://lock.example";

    public static final String APP_PATH = "BicycleWebServer/app/";
    public static final String VIEW_APP_PATH = "BicycleWebServer/viewApp/";
    public static final String FROM_PHONE_PATH = "BicycleWebServer/fromPhone/";
    public static final int HTTPS_PORT = 8443;
    public static final String HOST_8443 = "203.0.113.10:8443";
    public static final String HTTPS_PORT_TEXT = "8443";
    public static final String HOST_8080 = "203.0.113.10:8080";
    public static final String HTTP_PORT_TEXT = "8080";
    public static final String HTTP_SCHEME = "http";
    public static final String HTTPS_SCHEME = "https";
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";
    public static final String PATH_SEPARATOR = "/";
    public static final String QUERY_START = "?";
    public static final String QUERY_ASSIGN = "=";
    public static final String QUERY_PARAM_SEPARATOR = "&";
    public static final String HTTP_BASE_8080 = HTTP_PREFIX + HOST_8080;
    public static final String HTTPS_BASE_8443 = HTTPS_PREFIX + HOST_8443;
    public static final String APP_ROOT_URL = HTTPS_BASE_8443 + PATH_SEPARATOR + "BicycleWebServer/app";
    public static final String FROM_PHONE_ROOT_URL = HTTPS_BASE_8443 + PATH_SEPARATOR + "BicycleWebServer/fromPhone";
    public static final String VIEW_APP_ROOT_URL = HTTP_BASE_8080 + PATH_SEPARATOR + "BicycleWebServer/viewApp";
    public static final String APP_BASE_URL = HTTPS_BASE_8443 + PATH_SEPARATOR + APP_PATH;
    public static final String VIEW_APP_URL = HTTP_BASE_8080 + PATH_SEPARATOR + VIEW_APP_PATH;
    public static final String FROM_PHONE_BASE_URL = HTTPS_BASE_8443 + PATH_SEPARATOR + FROM_PHONE_PATH;
    public static final String SHARE_WALKING_URL = HTTP_BASE_8080 + PATH_SEPARATOR + "BicycleWebServer" + PATH_SEPARATOR
            + "share/shareAcitveWalking.action";
    public static final String USER_LOGIN_URL = APP_BASE_URL + "userLogin.action";
    public static final String NEW_ENTER_WALKING_URL = APP_BASE_URL + "newEnterWalking.action";
    public static final String CHECK_SIGN_WALKER_URL = APP_BASE_URL + "checkSignWalker.action";
    public static final String SAVE_WALKER_INFO_URL = APP_BASE_URL + "saveWalkerInfo.action";
    public static final String SAVE_WALK_DATAS_URL = APP_BASE_URL + "saveWalkDatas.action";
    public static final String SHOW_WALK_BOARD_PERS_URL = APP_BASE_URL + "showWalkBoardPers.action";
    public static final String SPORT_RUN_BOARD_URL = APP_BASE_URL + "sportRunBoard.action";
    public static final String UP_USER_NICK_URL = APP_BASE_URL + "upUserNickInfo.action";
    public static final String AD_SERVER_URL = "http://203.0.113.10:9080/AdServer/advermng";
    public static final String UP_STATION_POSITION_URL = "https://203.0.113.10:6443/BicycleWebServer/app/upStationPosition.action";

    public static final String BLE_MNG_URL = "http://203.0.113.10:9080/BleBike/blemng";
    public static final String BLE_RENT_VALIDATE_URL = BLE_MNG_URL + "/bleRentValidate.action";
    public static final String BLE_RENT_RECORD_URL = BLE_MNG_URL + "/bleRentRecord.action";
    public static final String BLE_RENT_ACK_URL = BLE_MNG_URL + "/bleRentAck.action";
    public static final String BLE_RENT_FAILER_URL = BLE_MNG_URL + "/bleRentFailer.action";
    public static final String BLE_LOCK_EXP_URL = BLE_MNG_URL + "/bleLockExp.action";
    public static final String BLE_RENT_OPEN_URL = BLE_MNG_URL + "/bleRentOpen.action";
    public static final String BLE_RECORD_QUERY_URL = BLE_MNG_URL + "/bleRecordQuery.action";
    public static final String BLE_OPERATE_GUIDE_URL = BLE_MNG_URL + "/bleOperateGuid.action";
    public static final String BLE_NEARBY_QUERY_URL = BLE_MNG_URL + "/bleNearbyQuery.action";
    public static final String BLE_AGAIN_ACK_URL = BLE_MNG_URL + "/bleAgainAck.action";
    public static final String ADD_BLE_FEEDBACK_URL = BLE_MNG_URL + "/addBleFeedback.action";
    public static final String BLE_USER_GUIDE_URL = HTTP_BASE_8080 + PATH_SEPARATOR
            + "BicycleWebServer/viewApp/bleUserGuid.htm";
    public static final String BLE_USER_GUIDE_PROCESS_URL = BLE_USER_GUIDE_URL + "#process";

    public static final String SHOW_SITE_INFO_URL = APP_BASE_URL + "showSiteInfo.action";
    public static final String WALK_RECOM_INFO_URL = APP_BASE_URL + "walkRecomInfo.action";
    public static final String SHOW_WALK_DATA_URL = APP_BASE_URL + "showWalkData.action";
    public static final String RENT_STATION_URL = FROM_PHONE_BASE_URL + "rentStation.action";
    public static final String RENT_BY_CHOOSE_URL = FROM_PHONE_BASE_URL + "rentByChoose.action";
    public static final String SEND_INVITE_CODE_URL = APP_BASE_URL + "sendInviteCode.action";
    public static final String SAVE_ACCEPT_CODE_URL = APP_BASE_URL + "saveAcceptCode.action";
    public static final String ACTIVE_WALK_GUIDE_URL = HTTP_BASE_8080 + PATH_SEPARATOR + VIEW_APP_PATH
            + "activeWalkGuid.action";
    public static final String SPORT_RUN_CHECK_URL = APP_BASE_URL + "sportRunCheck.action";
    public static final String SPORT_TIP_INFO_URL = APP_BASE_URL + "sportTipInfo.action";
    public static final String SPORT_RUN_START_URL = APP_BASE_URL + "sportRunStart.action";
    public static final String SPORT_RUN_UPDATE_URL = APP_BASE_URL + "sportRunUpdate.action";
    public static final String SPORT_RUN_FINISH_URL = APP_BASE_URL + "sportRunFinish.action";
    public static final String SPORT_RUN_HEARTS_URL = APP_BASE_URL + "sportRunHearts.action";
    public static final String SPORT_DATE_INFO_URL = APP_BASE_URL + "sportDateInfo.action";
    public static final String SPORT_RUN_SHOW_URL = APP_BASE_URL + "sportRunShow.action";
    public static final String ACTIVE_SPORT_CREDIT_URL = HTTP_BASE_8080 + PATH_SEPARATOR + VIEW_APP_PATH
            + "activeSportCredit.action";
    public static final String SPORT_RUN_RECORD_URL = APP_BASE_URL + "sportRunRecord.action";
    public static final String UPDATE_NOTICE_READ_URL = APP_BASE_URL + "updateNoticeRead.action";
    public static final String CUST_CREDIT_SHARES_URL = APP_BASE_URL + "custCreditShares.action";
    public static final String BIKE_UPDATE_RIDE_URL = APP_BASE_URL + "bikeUpdateRide.action";
    public static final String BIKE_START_RIDE_URL = APP_BASE_URL + "bikeStratRide.action";

    public static final String SHOW_SCOREBOARD_URL = APP_BASE_URL + "showScoreboard.action";
    public static final String SHOW_ISSUE_COMMENT_URL = APP_BASE_URL + "showIssueComment.action";
    public static final String ADD_ISSUE_COMMENT_URL = APP_BASE_URL + "addIssueComment.action";
    public static final String ADD_ISSUE_LIKE_URL = APP_BASE_URL + "addIssueLike.action";
    public static final String SHOW_ROLLS_OPERATE_URL = APP_BASE_URL + "showRollsOperate.action";
    public static final String USER_TEST_INFO_URL = APP_BASE_URL + "userTestInfo.action";
    public static final String SHOW_ISSUE_DETAIL_URL = APP_BASE_URL + "showIssueDetail.action";
    public static final String SHOW_ISSUE_ADVER_LIST_URL = APP_BASE_URL + "showIssueAdverList.action";
    public static final String SHOW_CREDIT_INFO_URL = APP_BASE_URL + "showCreditInfo.action";
    public static final String SHOW_NOTICE_LIST_URL = APP_BASE_URL + "showNoticeList.action";
    public static final String SHOW_ESSENCE_BRIEF_URL = APP_BASE_URL + "showEssenceBreif.action";
    public static final String UPLOAD_HEAD_IMG_HTM_ALT_URL = APP_BASE_URL + "UploadHeadImg.htm";
    public static final String CUSTOMER_ORDER_INFO_URL = APP_BASE_URL + "customerOrderInfo.action";
    public static final String ADD_DELIVERY_INFO_URL = APP_BASE_URL + "addDeliveInfo.action";
    public static final String SHOW_GOODS_BRIEF_URL = APP_BASE_URL + "showGoodsbreif.action";
    public static final String LIST_DELIVERY_INFO_URL = APP_BASE_URL + "listDeliveInfo.action";
    public static final String SHOW_GOODS_DETAIL_URL = APP_BASE_URL + "showGoodsdetail.action";
    public static final String ADD_PROBLEM_STATION_URL = APP_BASE_URL + "addProblemStation.action";
    public static final String CUSTOMER_TRADE_HISTORY_URL = APP_BASE_URL + "customerTradeHis.action";
    public static final String CANCEL_REFUND_URL = APP_BASE_URL + "cancelRefund.action";
    public static final String USER_REFUND_CHECK_URL = APP_BASE_URL + "userRefundCheck.action";
    public static final String ADD_SUGGEST_URL = APP_BASE_URL + "addSuggest.action";
    public static final String SPORT_WALK_RECORD_URL = APP_BASE_URL + "sportWalkRecord.action";
    public static final String ADD_STATION_INFO_URL = APP_BASE_URL + "addStationInfo.action";
    public static final String SAVE_WALKER_ACCOUNT_URL = APP_BASE_URL + "saveWalkerAccount.action";

    public static final String SHARE_WALKING_DUP_URL = "http://203.0.113.10:8080/BicycleWebServer/share/shareAcitveWalking.action"
            + "shareAcitveWalking.action";
    public static final String DOWNLOAD_APP_URL = "http://203.0.113.10:8080/BicycleWebServer/viewApp/download.action";
    public static final String PLACEHOLDER_FROM_PHONE_URL = FROM_PHONE_BASE_URL + "XXXXX.action";
    public static final String RENT_BY_CHOOSE_ALT_URL = FROM_PHONE_BASE_URL + "rentByChoose.action";
    public static final String STATION_INFO_URL = FROM_PHONE_BASE_URL + "stationInfo.action";
    public static final String APP_STARTUP_PAGE_URL = AD_SERVER_URL + PATH_SEPARATOR + "appStartupPage.action";
    public static final String LOCAL_USER_INFO_URL = AD_SERVER_URL + PATH_SEPARATOR + "getAppLocalUserInfo.action";
    public static final String USER_INFO_URL = APP_BASE_URL + "userInfo.action";
    public static final String USER_DETAIL_INFO_URL = APP_BASE_URL + "userDetailInfo.action";
    public static final String PUBLISH_ISSUE_URL = APP_BASE_URL + "PublishIssue.htm";
    public static final String PING_CHARGE_INFO_URL = APP_BASE_URL + "pingChargeInfo.action";
    public static final String RECHARGE_HISTORY_URL = APP_BASE_URL + "rechargeHistoryInfo.action";
    public static final String CUST_REFUND_RUN_URL = APP_BASE_URL + "custRefundRun.action";
    public static final String REFUND_HISTORY_URL = APP_BASE_URL + "refundHistoryInfo.action";
    public static final String SMS_VERIFY_URL = APP_BASE_URL + "smsVerifyInfo.action";
    public static final String SMS_RESET_PASSWORD_URL = APP_BASE_URL + "smsResetPassword.action";
    public static final String REGISTER_INFO_URL = APP_BASE_URL + "registerInfo.action";
    public static final String PUSH_USER_INFO_URL = APP_BASE_URL + "pushUserInfo.action";
    public static final String ALI_SIGN_INFO_URL = APP_BASE_URL + "aliSignInfo.action";
    public static final String INVITE_FRIEND_URL = AD_SERVER_URL + PATH_SEPARATOR + "inviteFrend.action";
    public static final String ENTRY_ADVER_INFO_URL = AD_SERVER_URL + PATH_SEPARATOR
            + "entryAdverInfo.action?adverId=act1493380014933801948&";
    public static final String USER_GUIDE_VIEW_URL = VIEW_APP_URL + "userguidview.action";
    public static final String APP_VERSION_INFO_URL = VIEW_APP_URL + "appVersionInfo.action";
    public static final String UPLOAD_HEAD_IMG_HTM_URL = APP_BASE_URL + "UploadHeadImg.htm";
    public static final String USER_REFUND_RUN_URL = APP_BASE_URL + "userRefundRun.action";
    public static final String UPDATE_AVATAR_URL = APP_BASE_URL + "UpdateAvatar.htm";
    public static final String UP_DELIVERY_INFO_URL = APP_BASE_URL + "upDeliveInfo.action";
    public static final String ADD_IDENTITY_INFO_URL = APP_BASE_URL + "addIdentityInfo";
    public static final String ADD_IDENTITY_INFO_ACTION_URL = APP_BASE_URL + "addIdentityInfo.action";
    public static final String USER_TRAFFIC_BINDING_URL = APP_BASE_URL + "userTrafficBanding.action";
    public static final String QUERY_BIND_AREA_URL = APP_BASE_URL + "queryBindArea.action";
    public static final String USER_TRAFFIC_CHECK_URL = APP_BASE_URL + "userTrafficCheck.action";
    public static final String USER_IDENTITY_CHECK_URL = APP_BASE_URL + "userIdentityCheck.action";
    public static final String ISSUE_REPORTS_URL = APP_BASE_URL + "issueReports.action";
    public static final String SEARCH_SITE_URL = APP_BASE_URL + "searchSiteInfo.action";
    public static final String LIST_OFFLINE_URL = APP_BASE_URL + "listOffline.action";

    public static final String CERTIFICATE_TYPE = "X.509";
    public static final String KEYSTORE_FILE_NAME = "hylvdaoserver.crt";
    public static final String KEYSTORE_TYPE = "PKCS12" ;
    public static final String SECURITY_PROVIDER = "BC" ;
    public static final String KEYSTORE_ALIAS = "lvdaoserver" ;
    public static final String DOWNLOAD_CACHE_DIR = "downloadCache";
    public static final String APK_FILE_NAME = "浙中绿道.apk";

}
