/*
 * Base class for the app tests. Before each test it starts an EoaServer and stores its base URL in
 * the app's preferences. After each test it closes the server and resets static singletons by
 * reflection. waitFor, nextScreen and fetch help tests that drive screens: they pump the
 * Robolectric main looper while background network calls finish, and they read what the app
 * started or loaded.
 */
package com.nf.android.eoa;

import android.app.Activity;
import android.content.Intent;

import com.nf.android.eoa.greendao.GreenDaoUtil;
import com.nf.android.eoa.greendao.gen.DaoSession;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.PrefsUtil;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.EoaServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets the server stand-in on a free port, with its seed data, and the app pointed at it
 * by its own server-address setting, as ServerIPConfigActivity stores it. Robolectric creates the
 * real EOAApplication for every test, but the sandbox keeps static state: EOAApplication installs
 * EventBus's default instance once per process, so each test clears it again, as a new process
 * would start without it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    static {
        // Retrofit hands its answers to the main thread only on Android's VM, as on a phone.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected EoaServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, so the tests don't clash; baseUrl reports the
        // port that was chosen.
        server = new EoaServer(0);
        PrefsUtil.putInt("server_address_config_type", 1);
        // The API address and the H5 address both get this server's base URL, so web pages the app
        // opens also load from it.
        PrefsUtil.putString("user_custom_ip", server.baseUrl());
        PrefsUtil.putString("user_custom_h5url", server.baseUrl());
    }

    /**
     * ButterKnife's click guard turns itself on again by a message on the main looper, which the
     * sandbox drops when a test ends right after a click: each test starts with clicks on.
     */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so the target object is null.
        enabled.setBoolean(null, true);
    }

    /** Runs the main looper until the app has what the condition waits for, as answers arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds of real time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass runs 100 ms of queued main-looper work, then sleeps 20 ms of real time so
            // that network threads can deliver their answers before the next pass.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another screen, and returns the Intent it used. */
    protected static Intent nextScreen(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek leaves the Intent in the queue and get then takes it out, so the next call waits
        // for a later start.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** What the server answers at the URL, as a WebView or an image view of the app would load it. */
    protected static byte[] fetch(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // The URL is the failure message, naming which fetch failed.
            assertEquals(url, 200, response.code());
            return response.body().bytes();
        }
    }

    /**
     * The sandbox also keeps GreenDaoUtil's database sessions, which would stay on the first test's
     * database, and the logged-in UserInfoBean, whose flags that a login doesn't set (such as the
     * entry assistant's) would pass to the next test's user: each test closes and drops them, as a
     * new process starts without them.
     */
    @After
    public void clearDefaultEventBus() throws Exception {
        // The server is closed first; the static fields are then cleared on the classes
        // themselves, with null as the target of each get and set.
        server.close();
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        for (String name : new String[]{"session", "asyncSession"}) {
            field = GreenDaoUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            // The session's database is closed before the reference is dropped; a field that was
            // never set is only nulled.
            if (field.get(null) instanceof DaoSession) {
                ((DaoSession) field.get(null)).getDatabase().close();
            }
            field.set(null, null);
        }
        field = UserInfoBean.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
