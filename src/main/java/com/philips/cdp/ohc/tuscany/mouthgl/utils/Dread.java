package com.philips.cdp.ohc.tuscany.mouthgl.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on a new background thread, or on the UI thread.
 */
public final class Dread {

    public interface Background {
        void background();
    }

    public interface OnUiThread {
        void uiThread();
    }

    private static Handler uiHandler;

    private Dread() {
    }

    public static void create(Background background) {
        new Thread(background::background, "Dread").start();
    }

    /**
     * Runs at once when called on the UI thread; otherwise it is posted there.
     */
    public static void onUiThread(OnUiThread onUiThread) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onUiThread.uiThread();
        } else {
            getUiHandler().post(onUiThread::uiThread);
        }
    }

    private static synchronized Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }
}
