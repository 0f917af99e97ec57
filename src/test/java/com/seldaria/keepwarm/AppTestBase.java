package com.seldaria.keepwarm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.seldaria.keepwarm.model.Device;
import com.seldaria.keepwarm.model.DeviceDao;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The app as Android runs it under Robolectric: the manifest's application, its database, and the
 * screens reached by following the intents the app itself sends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected KeepWarmApp app;

    @Before
    public void setUpApp() throws Exception {
        app = (KeepWarmApp) RuntimeEnvironment.getApplication();
        // A new application and database come with each test; the DAO cached by the last one goes.
        Field deviceDao = KeepWarmApp.class.getDeclaredField("deviceDao");
        deviceDao.setAccessible(true);
        deviceDao.set(null, null);
        KeepWarmApp.offlineDev.clear();
    }

    @After
    public void tearDownApp() throws Exception {
        settle();
        KeepWarmApp.getDeviceDatabase().close();
    }

    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Lets the app's background work (AsyncTask.execute, run in order) and what it posts back to
     * the main thread finish.
     */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            AsyncTask.execute(latch::countDown);
            latch.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void advance(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /**
     * Database work off the main thread, as Room demands.
     */
    protected static <T> T db(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get(10, TimeUnit.SECONDS);
    }

    protected static DeviceDao dao() {
        return KeepWarmApp.getDeviceDao();
    }

    protected static Device store(String name, int type, String mac) throws Exception {
        return db(() -> {
            dao().addDevice(new Device(0, name, type, mac));
            return dao().getDevice(mac);
        });
    }

    protected static List<Device> storedOfType(int type) throws Exception {
        return db(() -> dao().getDeviceByType(type));
    }

    /**
     * Opens the screen an intent names, as the system would.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        settle();
        return activity;
    }

    protected static <T extends Activity> T open(Class<T> activityClass) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
