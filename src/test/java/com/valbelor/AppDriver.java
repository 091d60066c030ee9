/*
 * Plays the system's part for the tests under Robolectric. It launches the launcher activity,
 * builds whatever activity another one started, registers MyService for binding, and passes it the
 * intents it was started with. It also waits until the song list has rows. Tests chain these calls
 * in the order the app's screens open.
 */
package com.valbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** Plays the system's part for the tests: starts what the app asks for. */
final class AppDriver {

    static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Found through the package manager, so the test follows whichever activity the manifest
        // marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        try {
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start and resume until it is visible.
            return Robolectric.buildActivity(type, launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that from asked to start, running. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the next started intent, so each call follows one start. A different class
        // fails the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list's row at index, tapped: the player it asked for, running with MyService. */
    static AudioPlayerActivity play(Activity list, int index, ServiceController<MyService> service) {
        rows(list).getChildAt(index).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Only created and started here, so the service receives its start intents before the
        // player resumes.
        ActivityController<AudioPlayerActivity> player = Robolectric.buildActivity(AudioPlayerActivity.class, intent).create().start();
        deliver(service);
        return player.resume().visible().get();
    }

    /** A new MyService, bound as the system binds it. */
    static ServiceController<MyService> service() {
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
        // Makes a bindService call in the test hand this service's binder to the caller's
        // connection.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MyService.class), service.get().onBind(null));
        return service;
    }

    /** Hands MyService the intents it was started with, then runs what they posted. */
    static void deliver(ServiceController<MyService> service) {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Calls onStartCommand with each queued intent in turn until none are left.
            service.withIntent(started).startCommand(0, 0);
        }
        // Runs work posted to the main looper, such as the state messages the service sends back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The song list once its rows are bound; the cache is read on a thread of its own. */
    static RecyclerView rows(Activity list) {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_song);
        // At most 500 passes of 10 ms, about five seconds. Each pass runs posted work and lays the
        // list out in a 1000 by 5000 box so that rows get created.
        for (int i = 0; i < 500 && rows.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 5000);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return rows;
    }
}
