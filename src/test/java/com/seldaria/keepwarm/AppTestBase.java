package com.seldaria.keepwarm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldaria.keepwarm.activity.DeviceCtrlActivity;
import com.seldaria.keepwarm.model.Device;
import com.seldaria.keepwarm.model.DeviceDao;
import com.seldaria.keepwarm.service.CommService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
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
    /**
     * The CommService that openGloves started.
     */
    protected CommService service;

    @Before
    public void setUpApp() throws Exception {
        app = (KeepWarmApp) RuntimeEnvironment.getApplication();
        // A new application and database come with each test; the DAO cached by the last one goes.
        Field deviceDao = KeepWarmApp.class.getDeclaredField("deviceDao");
        deviceDao.setAccessible(true);
        deviceDao.set(null, null);
        KeepWarmApp.offlineDev.clear();
        // The test clock starts near zero; the click debounces compare against 0, as against a
        // wall clock that has run a while.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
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

    /**
     * Taps the entry with this label in the choice popup that is showing.
     */
    protected static void choose(String label) throws InterruptedException {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView item = list.getAdapter().getView(i, null, list).findViewById(R.id.btnItem);
            if (item.getText().toString().equals(label)) {
                item.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    /**
     * Confirms in the delete popup that is showing.
     */
    protected static void confirmDelete() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnDelDev).performClick();
        settle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static List<Intent> broadcasts(String action) {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    /**
     * The service an activity started, created and started as the system does.
     */
    protected static CommService startedService() throws InterruptedException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        CommService service = Robolectric.buildService(CommService.class, intent).create().startCommand(0, 1).get();
        settle();
        return service;
    }

    /**
     * Two stored gloves, their control page, and CommService as the page starts it, with both
     * devices connected one after the other.
     */
    protected DeviceCtrlActivity openGloves(DevicePlayer first, DevicePlayer second) throws Exception {
        grantPermissions();
        store("RYJLYWZ-G1", 2, first.mac);
        store("RYJLYWZ-G2", 2, second.mac);
        DeviceCtrlActivity page = open(new Intent(app, DeviceCtrlActivity.class).putExtra("devType", 2));
        service = startedService();
        advance(1000);
        advance(1000);
        return page;
    }
}
