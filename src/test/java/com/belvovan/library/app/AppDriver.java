package com.belvovan.library.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import com.belvovan.library.app.activity.MainActivity;
import com.belvovan.library.app.activity.SplashActivity;
import com.belvovan.library.app.dto.EventResponseDTO;
import com.belvovan.library.app.service.ServiceConstants;
import com.belvovan.library.app.utils.SharedPrefUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app as its users run it: the backend stand-in (stubs/backend.py) on this machine,
 * url_base pointing at it, the launcher activity started and the main looper run until MainActivity
 * is up.
 */
public final class AppDriver {

    private static String backend;

    /**
     * The stand-in's base URL; it is started once and stops with the JVM.
     */
    public static synchronized String backend() {
        if (backend == null) {
            try {
                File script = new File(System.getProperty("user.dir"), "stubs/backend.py");
                final Process process = new ProcessBuilder("python3", script.getPath(), "0")
                        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
                Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
                String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
                backend = line.substring(line.indexOf("http"));
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        return backend;
    }

    /**
     * Runs the main looper, its clock following the real one, until the condition holds; fails
     * after timeoutMillis.
     */
    public static void until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The list view of the shown screen, once its adapter has rows.
     */
    public static ListView list(final Activity activity, final int id) {
        until(() -> {
            ListView list = (ListView) activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        }, 15000);
        return (ListView) activity.findViewById(id);
    }

    /**
     * The row view of the list's event with that summary.
     */
    public static View row(ListView list, String summary) {
        int i = summaries(list).indexOf(summary);
        if (i < 0) {
            throw new AssertionError("no row " + summary);
        }
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * The summaries of the list's rows.
     */
    public static List<String> summaries(ListView list) {
        List<String> summaries = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            summaries.add(((EventResponseDTO) list.getAdapter().getItem(i)).getSummary());
        }
        return summaries;
    }

    /**
     * Starts the launcher with url_base at base; the controller of the splash.
     */
    public static ActivityController<SplashActivity> splash(String base) {
        // the simulated device's clock, which the framework reads, shows the real time
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        SharedPrefUtil.get(SportsApplication.get()).saveString(ServiceConstants.KEY_URL_BASE, base);
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /**
     * The app started against the stand-in, with MainActivity showing its first entry.
     */
    public static MainActivity launch() {
        return launched().get();
    }

    /**
     * The controller of the MainActivity that launch() gives.
     */
    public static ActivityController<MainActivity> launched() {
        final SplashActivity splash = splash(backend()).get();
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 15000);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
