package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Xiaomi game SDK. Sign-in always succeeds with a new uid and session, and it
 * remembers which session it issued to which uid. Billing always answers unpaid (-18004, as when
 * the player cancels); the purchases asked for are kept in {@link #buyInfos}. The exit dialog
 * answers 10001, as when the player confirms it.
 */
public class MiCommplatform {

    private static final MiCommplatform sInstance = new MiCommplatform();

    private final AtomicLong nextUid = new AtomicLong(System.currentTimeMillis());
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    public final List<MiBuyInfo> buyInfos = new ArrayList<>();

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        String uid = String.valueOf(nextUid.incrementAndGet());
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(uid, session);
        System.out.println("Xiaomi sign-in: uid " + uid);
        listener.finishLoginProcess(0, new MiAccountInfo(uid, session));
    }

    /** True when that session is the one sign-in issued to that uid. */
    public boolean isSessionOf(String uid, String session) {
        return session != null && session.equals(sessions.get(uid));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        buyInfos.add(buyInfo);
        System.out.println("Xiaomi pay: " + buyInfo + " -> unpaid (-18004)");
        listener.finishPayProcess(-18004);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        System.out.println("Xiaomi exit dialog: confirmed (10001)");
        listener.onExit(10001);
    }
}
