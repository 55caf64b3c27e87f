/*
 * Relays payment and login results to the Unity side as JSON messages on the DeviceHelper object,
 * and checks each reported purchase with a server before Unity hears of it. onPayCallbackSucced
 * builds a form body and calls doOrderVerify. Its response handler either sends a status 100
 * message or passes the failure to verifyFail. On the first failure verifyFail starts a timer that
 * fires every 5 seconds and allows ten more tries. When the counter has run down, it stops the
 * timer and reports a failure status. ORDER_VERIFY_TIMER_COUNTS is shared by the response handler,
 * verifyFail and the timer task, and -1 means no timer is running.
 */
package com.cmcm.arrowio.pay;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.cmcm.arrowio.AppActivity;
import com.cmcm.arrowio.NativeUtil;
import com.cmcm.arrowio.PublicMethodUtil;
import com.cmcm.arrowio.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class IplPayCallback implements PayCallBack {


    private Timer mOrderVerifyTimer;
    /**
     * Idle marker: ORDER_VERIFY_TIMER_COUNTS equals this whenever no retry timer is running, and
     * cancelTimer puts it back.
     */
    int DEFAULT_VERIFY_TIMER_COUTS = -1;
    /**
     * Retries left, set to 10 by startVerifyTimer and lowered by one on each timer tick.
     */
    int ORDER_VERIFY_TIMER_COUNTS = DEFAULT_VERIFY_TIMER_COUTS;
    /**
     * Form body for the verify request. It is rebuilt on each success callback and reused
     * unchanged by every retry.
     */
    private String mParams;

    /**
     * Kept for the success message, because the verify response handler has no other source for
     * the product id.
     */
    private String mProductId;

    /**
     * Sends {"msg":"","status":status} to DeviceHelper.payCallBack, so status 203 arrives as
     * {"msg":"","status":203}.
     */
    @Override
    public void onPayCallbackFailed(int status) {


        JSONObject backobj;
        try {

            backobj = new JSONObject();

            backobj.put("msg", "");

            backobj.put("status", status);
            String jsonstr = backobj.toString();

            NativeUtil.getInstance().sendUnityMessage(
                    "DeviceHelper", "payCallBack",
                    jsonstr);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void LoginBackLogic(String sdkUserData) {
        System.out.println("==================开始登录的回调 逻辑 ====" + sdkUserData);

        // The SDK user string is passed on unchanged.
        NativeUtil.getInstance().sendUnityMessage("DeviceHelper",
                "getSDKUserData", sdkUserData);
    }


    @Override
    public void onPayCallbackSucced(String userId, String productId, String orderId, int payPlatform) {

        JSONObject jsonObject;
        // Reset first because mParams is built by appending; without it a second purchase would
        // carry the previous body as well.
        mParams = "";

        mProductId = productId;
        System.out.println("onPayCallbackSucced--");
        try {

            jsonObject = new JSONObject();

            jsonObject.put("userId", userId);
            jsonObject.put("idType", "0");
            jsonObject.put("deviceId", PublicMethodUtil.getInst().getiPublicMethod().getUUID());
            jsonObject.put("payPlatform", payPlatform);
            jsonObject.put("channelId", PublicMethodUtil.getInst().getiPublicMethod().getChannelId());
            jsonObject.put("orderId", orderId);
            // The result has the form content=<json>&key=45&protocolVer=12, and the same text is
            // sent on the first try and on every retry.
            mParams += "content=";
            mParams += jsonObject.toString();
            mParams += "&key=";
            mParams += "45";
            mParams += "&protocolVer=";
            mParams += "12";
        } catch (JSONException e) {
        }
        // Runs even if a put above threw; in that case no append has happened yet and mParams is
        // still empty.
        doOrderVerify();
    }

    private void doOrderVerify() {
        // new Handler() binds to the looper of the calling thread, so handleMessage runs there. On
        // retries that is the main looper, because the timer posts doOrderVerify through a
        // main-looper handler.
        OrderVertify.getInstance().httpGetRequestRepairOrdid(mParams, new Handler(){
            @Override
            public void handleMessage(Message msg) {

                JSONObject jsonObject;
                LogUtil.d("verifyFail handleMessage : " + msg.what);
                // 13: the verify request returned a response
                if (msg.what == 13) {
                    LogUtil.d("verifyFail handleMessage success ");
                    try {
                        // msg.obj is read as the response body text; code 0 means the order is
                        // verified, and diamond and orderId are then taken from it.
                        jsonObject = new JSONObject((String) msg.obj);
                        int code;
                        code = jsonObject.optInt("code");
                        if( 0 == code){
                            LogUtil.d("verifyFail cancelTimer 13");
                            // Cancelled before reporting so that a pending tick cannot send
                            // another verify after success.
                            cancelTimer();
                            Log.d(this.getClass().getName(), "code  == 0");
                            JSONObject backobj;
                            backobj = new JSONObject();

                            backobj.put("count", jsonObject.optInt("diamond"));
                            // Status 100 is the success value Unity receives, with count taken
                            // from the response's diamond field.
                            backobj.put("status", 100);
                            backobj.put("orderId", jsonObject.optString("orderId"));
                            backobj.put("productId",mProductId);
                            String jsonstr = backobj.toString();

                            NativeUtil.getInstance().sendUnityMessage(
                                    "DeviceHelper", "payCallBack",
                                    jsonstr);

                            Log.d(this.getClass().getName(),"payCallBack == " + backobj.toString());
                            dismissDialog();

                        } else {
                            // Rewritten to 2 so that, once retries run out, verifyFail reports 203
                            // for a nonzero server code.
                            msg.what = 2;
                            verifyFail(msg);
                        }

                    } catch (JSONException e) {
                        Log.d(this.getClass().getName(), "JSONException");
                        // A body that is not JSON skips the retry counter and reports 202 straight
                        // away.
                        onPayCallbackFailed(202);
                    }

                } else {
                    verifyFail(msg);
                }
            }
        });

    }

    /**
     * Works as a three-way switch. A counter of -1 means this is the first failure, so the timer
     * starts. A counter above 0 means retries remain, so the failure is ignored. A counter of 0
     * means the last retry failed, so the timer stops and a status is reported. Trace: the first
     * failure sets the counter to 10, ten ticks each retry, and the tenth retry leaves the counter
     * at 0, so its failure reports.
     */
    private void verifyFail(Message msg) {
        LogUtil.d("verifyFail startVerifyTimer");
        if (ORDER_VERIFY_TIMER_COUNTS == DEFAULT_VERIFY_TIMER_COUTS) {
            LogUtil.d("verifyFail startVerifyTimer 1");
            startVerifyTimer();
            showDialog();
        } else if (ORDER_VERIFY_TIMER_COUNTS == 0){
            LogUtil.d("verifyFail timeer onVerifyFail");
            LogUtil.d("verifyFail cancelTimer 2");
            cancelTimer();
            dismissDialog();
            // what 2 maps to 203, and 3 and 21 map to 202; any other value stops the timer without
            // sending a status.
            if (msg.what == 2) {
                onPayCallbackFailed(203);
            } else if (msg.what == 3) {
                onPayCallbackFailed(202);
            } else if (msg.what == 21) {
                onPayCallbackFailed(202);
            }
        }
    }
    /**
     * run executes on the Timer's background thread but posts its work to the main looper, so the
     * counter and doOrderVerify are touched only there.
     */
    private class MyTimerTask extends TimerTask {

        Handler mHandler;

        MyTimerTask(Handler handler) {
            mHandler = handler;
        }
        @Override
        public void run() {
            LogUtil.d("verifyFail MyTimerTask counts:" + ORDER_VERIFY_TIMER_COUNTS);
            mHandler.post(new Runnable() {
                public void run() {
                    // At zero the task cancels itself instead of verifying; the final report comes
                    // from verifyFail, not from here.
                    if (ORDER_VERIFY_TIMER_COUNTS > 0) {
                        ORDER_VERIFY_TIMER_COUNTS--;
                        LogUtil.d("verifyFail timer sendVerify");
                        doOrderVerify();
                    } else {
                        MyTimerTask.this.cancel();
                    }
                }
            });
        }
    }

    private void startVerifyTimer() {
        Handler handler = new Handler(Looper.getMainLooper());
        ORDER_VERIFY_TIMER_COUNTS = 10;
        // Daemon timer whose first tick fires at once and then every 5000 ms, so ticks at 0 to 45
        // seconds do the ten retries and the tick at 50 seconds sees 0.
        mOrderVerifyTimer = new Timer(true);
        TimerTask task = new MyTimerTask(handler);
        mOrderVerifyTimer.schedule(task,0, 5*1000);
    }

    private void cancelTimer() {
        LogUtil.d("verifyFail cancelTimer");
        // Putting -1 back lets a later purchase start a fresh timer through verifyFail.
        ORDER_VERIFY_TIMER_COUNTS= DEFAULT_VERIFY_TIMER_COUTS;
        if(mOrderVerifyTimer != null) {
            LogUtil.d("verifyFail cancelTimer 1");
            mOrderVerifyTimer.cancel();
            mOrderVerifyTimer.purge();
            mOrderVerifyTimer = null;
        }
    }
    ProgressDialog mDialog;
    private void showDialog(){
        if("xiaomi".toLowerCase().equals("huawei")){
            if(AppActivity.getActivityRef() == null) return;
            mDialog = new ProgressDialog(AppActivity.getActivityRef());
            mDialog.setTitle("支付");
            mDialog.setMessage("支付完成，请稍后......");
            mDialog.setCancelable(true);
            mDialog.show();
        }
    }

    private void dismissDialog(){
        if("xiaomi".toLowerCase().equals("huawei")){
            if(mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }
}
