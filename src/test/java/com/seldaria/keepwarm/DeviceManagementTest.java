/*
 * Robolectric tests for the device screens: the control pager built from the stored devices of one
 * type, the detail page with rename and delete, and the device list. Each test stores devices
 * through the base class helpers and opens an activity with the "devType" or "macAddress" extras
 * the app reads. It then checks the views, the next started intent, the last toast or the
 * database. The types used here follow the home grid's order: 1 socks, 2 gloves, 3 clothes, 4
 * scarf.
 */
package com.seldaria.keepwarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.itsronald.widget.ViewPagerIndicator;
import com.seldaria.keepwarm.activity.DeviceCtrlActivity;
import com.seldaria.keepwarm.activity.DeviceDetailActivity;
import com.seldaria.keepwarm.activity.DeviceListActivity;
import com.seldaria.keepwarm.activity.DeviceNameSettingsActivity;
import com.seldaria.keepwarm.activity.NoDeviceActivity;
import com.seldaria.keepwarm.adapter.PagerAdapter;
import com.seldaria.keepwarm.fragment.PageFragment;
import com.seldaria.keepwarm.model.Device;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

/**
 * Jobs 5, 12, 13, 14: pages per device, detail, rename, delete and the device list.
 */
public class DeviceManagementTest extends AppTestBase {
    /**
     * The two addresses differ only in the last byte, so each test can store two separate devices
     * and look either one up by address.
     */
    private static final String MAC1 = "AA:00:00:00:00:01";
    private static final String MAC2 = "AA:00:00:00:00:02";

    /**
     * Casts to TextView, so an id that names another kind of view fails with ClassCastException,
     * and a missing id fails with NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The indicator is found among the pager's direct children by class, not by id. Without one,
     * the test fails with an AssertionError instead of getting null.
     */
    private static View indicator(DeviceCtrlActivity page) {
        ViewGroup pager = page.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ViewPagerIndicator) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no indicator");
    }

    /**
     * The only input the control page gets is the "devType" extra. Every device of that type
     * becomes a page.
     */
    private DeviceCtrlActivity openType(int type) throws Exception {
        return open(new Intent(app, DeviceCtrlActivity.class).putExtra("devType", type));
    }

    @Test
    public void controlPageHasAPagePerDeviceOfTheType() throws Exception {
        // Two gloves (type 2) and one sock (type 1) are stored, so only the two gloves should
        // become pages.
        store("RYJLYWZ-G1", 2, MAC1);
        Device glove2 = store("RYJLYWZ-G2", 2, MAC2);
        // The second glove gets its own set and current temperatures, written back through
        // updateDevice. This lets its page be told apart from the first glove's, which shows 35°C.
        glove2.setSetTemp(60);
        glove2.setCurrentTemp(40);
        db(() -> {
            dao().updateDevice(glove2);
            return null;
        });
        store("RYJLYWZ-S1", 1, "AA:00:00:00:00:03");

        DeviceCtrlActivity page = openType(2);
        ViewPager pager = page.findViewById(R.id.view_pager);
        // The count is 2, not 3: the sock stored with type 1 is left out.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("RYJLYWZ-G1", text(page, R.id.titleTv));
        // With two pages the indicator shows. Below, a type with a single device hides it.
        assertEquals(View.VISIBLE, indicator(page).getVisibility());
        PageFragment first = (PageFragment) ((PagerAdapter) pager.getAdapter()).getItem(0);
        assertEquals(R.mipmap.icon_gloves, shadowOf(first.getImgDevIcon().getDrawable()).getCreatedFromResId());

        // Swipes quicker than the database: each page still shows its own device.
        CountDownLatch busy = new CountDownLatch(1);
        // This task holds AsyncTask's serial executor until the latch is counted down. Any work
        // the app queues there waits behind it while the pager is flipped to 1, then 0, then 1.
        AsyncTask.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        // The latch is released only after all three swipes, so the delayed results arrive out of
        // step with the visible page.
        busy.countDown();
        settle();
        // The title and set temperature follow the current item, 1, so they must show the second
        // glove and not whichever result arrived last.
        assertEquals("RYJLYWZ-G2", text(page, R.id.titleTv));
        assertEquals("60°C", text(page, R.id.tvSetTemp));
        PageFragment second = (PageFragment) ((PagerAdapter) pager.getAdapter()).getItem(1);
        assertEquals("40°C", second.getTvTemerature().getText().toString());
        // The first page still shows 35°C, not the 40°C that belongs to the second glove. A late
        // result did not overwrite the wrong page.
        assertEquals("35°C", first.getTvTemerature().getText().toString());
        // Tapping the detail icon on page 1 must pass that page's MAC (MAC2) to the detail
        // activity.
        second.getView().findViewById(R.id.imageDetail).performClick();
        Intent detail = nextStarted(page);
        assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(MAC2, detail.getStringExtra("macAddress"));

        // Type 1 has one stored device, so it gets one page and a GONE indicator.
        assertEquals(View.GONE, indicator(openType(1)).getVisibility());
    }

    @Test
    public void controlPageOfATypeWithoutDevicesOpensItsNoDevicePage() throws Exception {
        // No type 3 device is stored. The control page must redirect and pass the type along.
        DeviceCtrlActivity page = openType(3);
        Intent next = nextStarted(page);
        assertEquals(NoDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("devType", 0));
        // The control page finishes after starting the no-device page.
        assertTrue(page.isFinishing());
        // Bluetooth going off with no device on the page changes nothing.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        settle();
    }

    @Test
    public void aDeviceMarkedOfflineShowsOfflineWhenItsPageOpens() throws Exception {
        store("RYJLYWZ-G1", 2, MAC1);
        // The offline map is keyed by MAC and filled before the page opens, so the device counts
        // as offline from the start.
        KeepWarmApp.offlineDev.put(MAC1, MAC1);
        ActivityController<DeviceCtrlActivity> controller = Robolectric.buildActivity(DeviceCtrlActivity.class,
                new Intent(app, DeviceCtrlActivity.class).putExtra("devType", 2)).setup();
        settle();
        // Pausing and resuming after the first load has settled runs the page's resume path. The
        // offline message is expected after that.
        controller.pause().resume();
        settle();
        ViewPager pager = controller.get().findViewById(R.id.view_pager);
        PageFragment first = (PageFragment) ((PagerAdapter) pager.getAdapter()).getItem(0);
        assertEquals(app.getString(R.string.device_offline), first.getTvCurrentMsg().getText().toString());
    }

    @Test
    public void renameFromDetailShowsTheNewNameAndRefusesAnEmptyOne() throws Exception {
        store("RYJLYWZ-C1", 3, MAC1);
        DeviceDetailActivity detail = open(new Intent(app, DeviceDetailActivity.class).putExtra("macAddress", MAC1).putExtra("devType", 3));
        assertEquals("RYJLYWZ-C1", text(detail, R.id.tvDevName));
        // Type 3 is shown as "Clothes", the same name the home grid gives its third type.
        assertEquals("Clothes", text(detail, R.id.tvDevType));
        assertEquals(MAC1, text(detail, R.id.tvMacAddress));

        detail.findViewById(R.id.liChangeDevName).performClick();
        DeviceNameSettingsActivity rename = open(nextStarted(detail));
        EditText name = rename.findViewById(R.id.editDevName);
        assertEquals("RYJLYWZ-C1", name.getText().toString());
        // An empty name must be refused with a toast. The stored name stays "RYJLYWZ-C1".
        name.setText("");
        rename.findViewById(R.id.rightTextButton).performClick();
        settle();
        assertEquals(app.getString(R.string.toast_please_input_dev_name), lastToast());
        assertEquals("RYJLYWZ-C1", db(() -> dao().getDevice(MAC1)).getDeviceName());
        name.setText("Winter jacket");
        rename.findViewById(R.id.rightTextButton).performClick();
        settle();
        // A valid name finishes the rename page. The detail page is then opened anew, so the name
        // it shows comes from storage.
        assertEquals(true, rename.isFinishing());

        detail = open(new Intent(app, DeviceDetailActivity.class).putExtra("macAddress", MAC1).putExtra("devType", 3));
        assertEquals("Winter jacket", text(detail, R.id.tvDevName));

        // A device deleted meanwhile is not renamed: the failure is shown.
        detail.findViewById(R.id.liChangeDevName).performClick();
        rename = open(nextStarted(detail));
        // The device is deleted after the rename page has opened but before saving. Saving must
        // then end in the failure toast rather than finishing silently.
        db(() -> {
            dao().deleteDevice(MAC1);
            return null;
        });
        rename.findViewById(R.id.rightTextButton).performClick();
        settle();
        assertEquals(app.getString(R.string.update_dev_name_failure), lastToast());
    }

    @Test
    public void deletingTheLastDeviceOfATypeLandsOnItsNoDevicePage() throws Exception {
        store("RYJLYWZ-F1", 4, MAC1);
        DeviceDetailActivity detail = open(new Intent(app, DeviceDetailActivity.class).putExtra("macAddress", MAC1).putExtra("devType", 4));
        detail.findViewById(R.id.btnDelDev).performClick();
        // The delete must be confirmed in a dialog before the row goes.
        confirmDelete();
        assertNull(db(() -> dao().getDevice(MAC1)));
        // The removal is announced by a broadcast with action "com.peng.remove.device". Its
        // "device" extra is the removed Device.
        assertEquals(MAC1, ((Device) broadcasts("com.peng.remove.device").get(0).getParcelableExtra("device")).getMacAddress());
        // The device was the only type 4 device, so the app must go to that type's no-device page.
        Intent next = nextStarted(detail);
        assertEquals(NoDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("devType", 0));
    }

    @Test
    public void deviceListShowsNoDataOrTheStoredDevices() throws Exception {
        DeviceListActivity list = open(DeviceListActivity.class);
        // With nothing stored, the no-data view is visible.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvNoData).getVisibility());

        store("RYJLYWZ-S1", 1, MAC1);
        store("RYJLYWZ-G1", 2, MAC2);
        // The list is opened again after storing, so it reads the two new devices.
        list = open(DeviceListActivity.class);
        ListView devices = list.findViewById(R.id.lstDevice);
        assertEquals(View.GONE, list.findViewById(R.id.tvNoData).getVisibility());
        assertEquals(2, devices.getAdapter().getCount());
        // The click is at position 1 with id 1. The test expects the second stored device there
        // (MAC2, type 2), so the list keeps the order the devices were stored in.
        devices.performItemClick(null, 1, 1);
        Intent detail = nextStarted(list);
        assertEquals(MAC2, detail.getStringExtra("macAddress"));
        assertEquals(2, detail.getIntExtra("devType", 0));
    }
}
