/*
 * Connects the game to the Xiaomi game-center SDK for login and purchase, and starts an ad SDK.
 * onCreate stores the activity, logs in and sets up ads. pay stores the user, product and
 * callback, then either logs in through miLogin or, if already logged in, calls payXiaoMi, which
 * opens miUniPay with a fresh order id. The SDK answers through finishLoginProcess and
 * finishPayProcess. These update the shared mStatus and forward results to the stored PayCallBack
 * with status codes such as 200 and 204, and a successful purchase reaches onPayCallbackSucced
 * through mhandler. PayLogicNew and httpGet give a server check of the login session that ends in
 * payXiaoMi.
 */
package com.cmcm.arrowio.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcm.arrowio.PublicMethodUtil;
import com.cmcm.arrowio.util.LogUtil;
import com.vivatb.sdk.TBVivaAd;
import com.vivatb.sdk.TBVivaAdConfig;
import com.vivatb.sdk.TBVivaCustomController;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米支付流程 1.如果已经登陆,直接支付,如果没有登陆先登陆 2.支付分为两个状态:0:支付成功,-18004:支付取消 而小米这个地方会出现一种情况,-18006:已经在支付
 * 3.登陆有几种状态: -18004:取消 -18006:已经登陆，一般不会出现
 */
public class XiaomiPay extends PayAgent implements OnLoginProcessListener,
        OnPayProcessListener {

    /** 小米SDK默认的AppID */
    private static final String APP_ID = "YOUR_XIAOMI_APP_ID";

    /** 小米SDK默认的AppKey */
    private static final String APP_KEY = "YOUR_XIAOMI_APP_KEY";

    public static final String TEST_PRODUCT_ID = "diamonds_60";

    /** 服务器地址 */
    static final String URL_TOP = "http://arrowpay.example/arrow";

    /** 定义网络超时常量 */
    static final int SOCKET_TIMEOUT = 10000;

    /**
     * Appended to URL_TOP by getLoginURL; the query parameters follow the question mark directly.
     */
    private static final String URL_LOGIN_PLATFORM = "/pay/xiaomi/verify?";
    private Toast mToast;
    private Context mContext;
    public Activity m_activity;

    /**
     * Only MI_XIAOMI_PAYMENT_SUCCESS lets loginXiaoMi skip the SDK login and go straight to
     * payment; every other value starts a fresh miLogin.
     */
    private LOGIN_STATUS mStatus = LOGIN_STATUS.MI_XIAOMI_PAYMENT_NONE;
    /**
     * Static weak reference set in onCreate. getRef returns null before that or after the activity
     * is collected, and payXiaoMi and showToast then return early.
     */
    private static WeakReference<Activity> mActRef;

    /** 商品名 */
    private String mProductId;
    /** 用户id */
    private String mUserId;
    /** session */
    private String mSession;
    /** 回调监听 */
    private PayCallBack mCallback;
    /** 计费点 */
    private ProductInfo mProductInfo;
    /** 小米派发的用户ID */
    private long mUid;
    /** 开发者自己分配的订单id */
    private String mCpOrderId = "";
    private static XiaomiPay sInstance;

    /**
     * Gets login results from finishLoginProcess only while mCallback is null.
     */
    private PayCallBack mLoginCallback;

    public static boolean isInit = false;

    /**
     * Creates the instance under the class lock with a second null check, so concurrent first
     * callers build only one instance along with its product generator.
     */
    public static XiaomiPay getInstance() {
        if (sInstance == null) {
            synchronized (XiaomiPay.class) {
                if (sInstance == null) {
                    sInstance = new XiaomiPay();
                }
            }
        }
        return sInstance;
    }

    public XiaomiPay() {
        // Prepared here so that pay can later look products up through getProductInfo.
        AbsProductInfoGenerator generator = new ProductInfoGenerator();
        generator.init();
        setProductInfoGenerator(generator);
    }

    public enum LOGIN_STATUS {
        /** 没有登陆状态 */
        MI_XIAOMI_PAYMENT_NONE,
        /** 登陆成功 */
        MI_XIAOMI_PAYMENT_SUCCESS,
        /** 登陆取消 或者没有网络 */
        MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED,
        /** 后台验证失败 */
        MI_XIAOMI_PAYMENT_FAILURE;
    }

    /**
     * 小米的登陆流程
     */
    public void loginXiaoMi() {
        try {
            System.out.println("mStatus===============xiaomi====" + mStatus);

            Activity activity = getRef();
            // Stops with status 200 only when a purchase callback is waiting.
            if (activity == null && mCallback != null) {
                payCallBackFail();
                return;
            }

            // 发起登陆
            if (mStatus != LOGIN_STATUS.MI_XIAOMI_PAYMENT_SUCCESS) {
                // 小米登陆
                MiCommplatform.getInstance().miLogin(activity, this);
            } else {
                // Already logged in, so payment starts with the user id given to pay.
                payXiaoMi(mUserId);
            }

        } catch (Exception e) {
            // Any exception from the SDK calls above is swallowed here with only a console line.
            System.out.println("没有联网=======");
        }

    }

    private void payCallBackFail(){
        if (mCallback != null) {
            // 200 is the general failure status used for login, server-check and SDK pay errors.
            mCallback.onPayCallbackFailed(200);
        }
    }

    /**
     * 小米支付
     */
    public void payXiaoMi(String userId) {
        Activity activity = getRef();
        if (activity == null) {
            return;
        }

        // All three conditions must hold, or no SDK call is made and no callback fires.
        if (mProductInfo != null && !TextUtils.isEmpty(mProductInfo.getProductId()) &&
                PublicMethodUtil.getInst().getiPublicMethod() != null) {
            UUID uuid = UUID.randomUUID();
            // A new random id for each purchase; mhandler later reports this value as the orderId.
            mCpOrderId = uuid.toString();

            MiBuyInfo miBuyInfo = new MiBuyInfo();
            // 开发者自己分配的订单id
            miBuyInfo.setCpOrderId(mCpOrderId);

            // The SDK gets the raw id, while getUserData below gets getProductId; both come from
            // the same ProductInfo.
            miBuyInfo.setProductCode(mProductInfo.getRawProductId());

            // 购买数量
            miBuyInfo.setCount(1);
            miBuyInfo.setCpUserInfo(PublicMethodUtil.getInst().getiPublicMethod().getUserData(userId, mProductInfo.getProductId()));
            // 小米付费界面
            MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, this);
        }
    }

    private Activity getRef() {
        if (mActRef != null && mActRef.get() != null)
            return mActRef.get();
        return null;
    }

    /**
     * 外部调用
     */
    @Override
    public void pay(String userId, String productId, PayCallBack callBack) {
        // Stored before loginXiaoMi because the SDK callbacks read these fields later. An unknown
        // product leaves mProductInfo null, so payXiaoMi sends nothing.
        mUserId = userId;
        mProductId = productId;
        mCallback = callBack;
        mProductInfo = getProductInfo(mProductId);
        loginXiaoMi();
    }

    @Override
    public void loginBySDK(Object callBack) {
        // The argument must be a PayCallBack or the cast throws ClassCastException. When the user
        // is already logged in, no callback is made.
        mLoginCallback = (PayCallBack) callBack;
        if (mStatus != LOGIN_STATUS.MI_XIAOMI_PAYMENT_SUCCESS) {
            // 小米登陆
           MiCommplatform.getInstance().miLogin(this.m_activity, this);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        this.m_activity = activity;
        MiCommplatform.getInstance().onUserAgreed(this.m_activity);

        // The application context is used so that the toast does not hold the activity, which is
        // kept only through a weak reference.
        mContext = activity.getApplication();
        mActRef = new WeakReference<Activity>(activity);
        // Both calls need the activity stored just above; loginXiaoMi reads mActRef and
        // InitAdLogic reads m_activity.
        loginXiaoMi();
        InitAdLogic();
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity){
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void exitGame(Activity activity) {
        super.exitGame(activity);
        // Runs after the base class's exitGame, and the SDK reports the result through onExit.
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {

            @Override
            public void onExit(int code) {
                // 10001: 退出成功
                if (code == 10001) {
                    // Any code other than 10001 leaves the process running.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    /**
     * Builds the verify URL from the uid and session saved at login and calls httpGet on the
     * current thread, which can block for up to the 10-second connect and read timeouts.
     */
    public void PayLogicNew() {
        String loginUrl = getLoginURL(mUid, mSession);

        LogUtil.showLog("httpGetRequest res code  = " + loginUrl);

        httpGet(loginUrl);
    }

    @Override
    public void finishLoginProcess(int code, MiAccountInfo accountInfo) {

        try {
            if (code == 0) {// 登陆成功

                // 获得UID和Session，开发者应该将这里获得的UID和Session提交给自己的App
                mUid = Long.parseLong(accountInfo.getUid());
                // Percent-encoded so that the session can be put straight into the query string
                // built by getLoginURL.
                mSession = URLEncoder.encode(accountInfo.getSessionId());
                // A session abc%3D with uid 123 becomes "abc%3D 123".
                String information = mSession+" "+mUid;

                // A waiting purchase callback takes precedence over the login-only callback.
                if (mCallback !=null) {
                    mCallback.LoginBackLogic(information);
                } else if (mLoginCallback != null) {
                    mLoginCallback.LoginBackLogic(information);
                }
                mStatus = LOGIN_STATUS.MI_XIAOMI_PAYMENT_SUCCESS;
            } else if (-18006 == code) {
                // -18006 sets its own status but is otherwise handled like any other failure and
                // reports 200.
                mStatus = LOGIN_STATUS.MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED;
                showToast("小米登陆失败");
                payCallBackFail();

            } else {
                mStatus = LOGIN_STATUS.MI_XIAOMI_PAYMENT_FAILURE;
                showToast("小米登陆失败");
                payCallBackFail();
            }

        } catch (Exception e) {
        }

    }

    /**
     * 支付流程 两种状态 0 :支付成功 -18004 :支付取消， -18006。正在支付.正在充值中，提示请等待
     */

    @Override
    public void finishPayProcess(int arg0) {
        if (arg0 == 0) {// 支付成功
            // The success report goes through mhandler so that onPayCallbackSucced runs on that
            // handler's thread.
            mhandler.sendEmptyMessage(0);
        } else if (arg0 == -18004) {// 支付取消
            // -18004 reports 204, and only when a callback is set.
            if (mCallback != null) {
                mCallback.onPayCallbackFailed(204);
            }
        } else {
            payCallBackFail();
        }

    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs XiaomiPay. The
     * message content is ignored, and success is always reported with payPlatform 0 and the
     * current mCpOrderId.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mCallback !=null){
                mCallback.onPayCallbackSucced(mUserId, mProductId, mCpOrderId, 0);
            }
        };
    };


    /**
     * 拼接URL字段
     */
    private String getLoginURL(long userId, String session) {

        // uid 123 with session abc%3D gives URL_TOP plus
        // /pay/xiaomi/verify?userId=123&sessionId=abc%3D.
        StringBuffer sb = new StringBuffer();
        sb.append(URL_TOP);
        sb.append(URL_LOGIN_PLATFORM);
        sb.append("userId=" + userId);
        sb.append("&sessionId=");
        sb.append(session);

        return sb.toString();
    }


    /**
     * 发送GET请求
     */
    public String httpGet(String strurl) {

        // Returned as empty when the status is not HTTP_OK or when an exception occurs before
        // reading.
        String result = "";
        int responsecode = 0;

        HttpURLConnection conn;
        try {
            URL url = new URL(strurl);

            conn = (HttpURLConnection) url.openConnection();

            // A plain GET with no request body; both timeouts are 10000 ms.
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setReadTimeout(SOCKET_TIMEOUT);
            conn.setConnectTimeout(SOCKET_TIMEOUT);
            conn.setRequestMethod("GET");
            conn.connect();
            responsecode = conn.getResponseCode();

            if (responsecode == HttpURLConnection.HTTP_OK) {

                StringBuffer tempStr = new StringBuffer();
                String readLine;
                BufferedReader responseReader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), "UTF-8"),
                        10240);
                // Reading stops at the end of the stream or at the first empty line, and the lines
                // are joined with no separator.
                while ((readLine = responseReader.readLine()) != null
                        && !TextUtils.isEmpty(readLine)) {
                    tempStr.append(readLine);
                }
                responseReader.close();
                conn.disconnect();

                result = tempStr.toString();

                // Only an errcode of 200 in the body marks the session as verified and goes on to
                // payment.
                if (200 == parseLoginJson(result)) {

                    mStatus = LOGIN_STATUS.MI_XIAOMI_PAYMENT_SUCCESS;
                    payXiaoMi(mUserId);

                } else {
                    mStatus = LOGIN_STATUS.MI_XIAOMI_PAYMENT_FAILURE;
                    payCallBackFail();
                }

            } else {

                showToast("服务器验证失败");
                payCallBackFail();

            }
        } catch (Exception e) {
            // Malformed URLs, I/O errors and exceptions thrown from payXiaoMi all end here with
            // status 200.
            payCallBackFail();
            e.printStackTrace();
        }

        return result;

    }

    public void showToast(final String text) {

        try {
            Activity activity = getRef();
            if (activity == null)
                return;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // One Toast is reused and only its text is replaced, so repeated messages
                    // replace each other instead of queueing.
                    if (mToast == null) {
                        mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
                    } else {
                        mToast.setText(text);
                    }
                    mToast.show();
                }
            });

        } catch (Exception e) {
            System.out.println("没有联网");
        }
    }

    /**
     * 解析登陆json
     */
    private int parseLoginJson(String jsonString) {

        // Stays -1 when the body is not JSON or has no errcode, so such a body counts as a
        // failure.
        int errCode = -1;
        JSONObject jsonObject;

        try {

            LogUtil.showLog("httpGetRequest res code  = " + jsonString);
            jsonObject = new JSONObject(jsonString);
            errCode = jsonObject.optInt("errcode", -1);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return errCode;
    }


    public void InitAdLogic() {
        // Uses m_activity, so onCreate must have run before this.
        TBVivaAd tbVivaAd = TBVivaAd.sharedAds();
        tbVivaAd.setAdult(true);
        tbVivaAd.setPersonalizedAdvertisingOn(true);
        tbVivaAd.setDebugEnable(false);
        tbVivaAd.startWithAppId(m_activity, "YOUR_TBVIVA_APP_ID",
                new TBVivaAdConfig.Builder()
                        .customController(new TBVivaCustomController() {
                            // Phone state, Android ID and location are refused outright and
                            // getAndroidId returns null; the other switches fall back to the SDK's
                            // defaults through super.
                            @Override
                            public boolean isCanUsePhoneState() {
                                // 是否允许sdk主动使用手机硬件参数，如：imei
                                return false;
                            }

                            /**
                             * 位置信息
                             * @return Location
                             */
                            @Override
                            public Location getLocation() {
                                return super.getLocation();
                            }

                            /**
                             * 是否可以使用AndroidID
                             * 是否允许SDK主动使用设备号
                             * true可以使用，false禁止使用
                             */
                            @Override
                            public boolean isCanUseAndroidId() {
                                return false;
                            }

                            /**
                             * 是否可以使用定位功能
                             * true可以使用，false禁止使用
                             */
                            @Override
                            public boolean isCanUseLocation() {
                                return false;
                            }

                            /**
                             * 是否可以使用外部SD卡权限
                             * 是否允许SDK使用WRITE_EXTERNAL_STORAGE
                             * true可以使用，false禁止使用
                             */
                            @Override
                            public boolean isCanUseWriteExternal() {
                                return super.isCanUseWriteExternal();
                            }

                            /**
                             * 是否可以使用已安装applist
                             * true可以使用，false禁止使用
                             */
                            @Override
                            public boolean isCanUseAppList() {
                                return super.isCanUseAppList();
                            }

                            /**
                             * 是否允许SDK主动使用WIFI权限
                             * true可以使用，false禁止使用
                             */
                            @Override
                            public boolean isCanUseWifiState() {
                                return super.isCanUseWifiState();
                            }

                            /**
                             * 设备的Mac地址
                             */
                            @Override
                            public String getMacAddress() {
                                return super.getMacAddress();
                            }

                            /**
                             * 是否允许SDK使用麦克风
                             * true可以使用，false禁止使用
                             */
                            @Override
                            public boolean isCanUsePermissionRecordAudio() {
                                return super.isCanUsePermissionRecordAudio();
                            }

                            /**
                             * 设备标识信息
                             * 不提供android_id
                             */
                            @Override
                            public String getAndroidId() {
                                return null;
                            }

                            /**
                             * 设备标识信息
                             * 返回设备的IMEI
                             */
                            @Override
                            public String getDevImei() {
                                return super.getDevImei();
                            }

                            /**
                             * 设备标识信息
                             * 返回设备的Oaid
                             */
                            @Override
                            public String getDevOaid() {
                                return super.getDevOaid();
                            }
                        })
                        .build());
        System.out.println("执行完毕了=====小米baseApplition 的 Oncreate方法=======");
    }


}
