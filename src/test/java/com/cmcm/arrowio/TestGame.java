package com.cmcm.arrowio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cmcm.arrowio.ad.XiaomiAd;
import com.cmcm.arrowio.ad.XiaomiBannerAd;
import com.cmcm.arrowio.ad.XiaomiVideoAd;
import com.cmcm.arrowio.pay.XiaomiPay;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import example.arrowpay.PayServer;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

/** Starts the game afresh for each test, and reads what the game receives. */
public final class TestGame {

    private TestGame() {
    }

    /** Drops the singletons an earlier test left, then starts AppActivity as Android does. */
    public static AppActivity start() throws Exception {
        for (Class<?> singleton : new Class<?>[] {XiaomiPay.class, XiaomiAd.class, XiaomiVideoAd.class, XiaomiBannerAd.class}) {
            Field instance = singleton.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        UnityPlayer.messages.clear();
        MiCommplatform.getInstance().buyInfos.clear();
        ShadowProcess.clearKilledProcesses();
        PayServer.start();
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Runs the main thread until the game receives a message for that method, or null. */
    public static String awaitMessage(String method, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (UnityPlayer.messages) {
                for (String message : UnityPlayer.messages) {
                    if (message.startsWith("DeviceHelper." + method + " "))
                        return message;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }
}
