/*
 * Checks the control page end to end with both gloves connected. Each tap or choice must produce
 * one exact frame on the first glove's write characteristic, and each key=value report must change
 * the page and the stored row only for the glove on screen. Frames compare as hex: EF 02, a byte
 * that is 01 for power and quick heating, 02 for temperature and 03 for countdown, a two-byte
 * value, then FE.
 */
package com.seldaria.keepwarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldaria.keepwarm.activity.DeviceCtrlActivity;
import com.seldaria.keepwarm.fragment.PageFragment;
import com.seldaria.keepwarm.model.Device;

import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 6-10: commands from the control page reach the device as frames through CommService, and
 * the device's reports reach the page.
 */
public class ControlTest extends AppTestBase {
    private final DevicePlayer first = new DevicePlayer("AA:00:00:00:00:01");
    private final DevicePlayer second = new DevicePlayer("AA:00:00:00:00:02");
    private DeviceCtrlActivity page;

    @Before
    public void openPage() throws Exception {
        page = openGloves(first, second);
        assertTrue(first.connected());
        assertTrue(second.connected());
    }

    /**
     * Waiting a second before each tap keeps consecutive taps apart for the page's click debounce.
     */
    private void tap(int id) throws InterruptedException {
        advance(1000);
        page.findViewById(id).performClick();
        settle();
    }

    private void report(DevicePlayer device, String frame) throws InterruptedException {
        device.send(frame);
        settle();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private PageFragment currentPage() {
        return (PageFragment) page.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void powerSwitchWritesOnThenOffFrames() throws Exception {
        // Power on writes 0x001E, which is 30, the level the glove then reports; once the glove
        // reports it is on, the same tap writes 0.
        tap(R.id.liPower);
        assertEquals("EF0201001EFE", first.written());
        report(first, "pwm=30");
        tap(R.id.liPower);
        assertEquals("EF02010000FE", first.written());
    }

    @Test
    public void settingTemperatureWritesItsFrameAndShowsTheAnswer() throws Exception {
        // With no pwm report yet, the temperature tap only gives the device-closed toast and
        // writes no frame.
        tap(R.id.liSetTemperature);
        assertEquals(app.getString(R.string.device_is_close), lastToast());
        report(first, "pwm=30");
        report(first, "ActualTemp=37");

        tap(R.id.liSetTemperature);
        choose("50");
        // 50 °C goes out as 0x0032 = 50.
        assertEquals("EF02020032FE", first.written());
        assertEquals("50°C", text(R.id.tvSetTemp));
        // The target is stored as such; the measured temperature stays.
        Device stored = db(() -> dao().getDevice(first.mac));
        assertEquals(50, stored.getSetTemp());
        assertEquals(37, stored.getCurrentTemp());

        // A write the stack refuses answers result 0, keeps the label and reconnects.
        int connections = first.connections;
        // This write result makes the next write fail; the page must then report result 0, keep
        // the old label and reconnect once.
        shadowOf(first.gatt).setWriteCharacteristicResult(257);
        tap(R.id.liSetTemperature);
        choose("70");
        // get(1) is the return for the 70 request; get(0) answered the successful 50.
        assertEquals(0, broadcasts("com.peng.set.temp.return").get(1).getIntExtra("result", -1));
        assertEquals("50°C", text(R.id.tvSetTemp));
        assertEquals(connections + 1, first.connections);
    }

    @Test
    public void temperatureListFollowsTheFahrenheitUnit() throws Exception {
        // tempUnit 1 switches the list to Fahrenheit; 122 °F is 50 °C, so the frame carries 0x32
        // exactly as in the Celsius test while the label shows °F.
        app.getSharedPreferences("KeepWarmSettings", 0).edit().putInt("tempUnit", 1).commit();
        report(first, "pwm=30");
        tap(R.id.liSetTemperature);
        choose("122");
        assertEquals("EF02020032FE", first.written());
        assertEquals("122°F", text(R.id.tvSetTemp));
    }

    @Test
    public void countdownWritesTheChosenSeconds() throws Exception {
        report(first, "pwm=30");
        tap(R.id.liSetCountDown);
        choose("1.5 h");
        // 1.5 h is 5400 s, written as 0x1518; Stop writes 0xFFFF.
        assertEquals("EF02031518FE", first.written());
        tap(R.id.liSetCountDown);
        choose("Stop");
        assertEquals("EF0203FFFFFE", first.written());
    }

    @Test
    public void quickHeatingWritesPwm100AndOff200() throws Exception {
        CheckBox quick = page.findViewById(R.id.chkQuickHeating);
        report(first, "pwm=30");
        quick.performClick();
        settle();
        // Checking quick heating writes 0x64 = 100 and unchecking writes 0xC8 = 200, both under
        // the same 01 byte as power.
        assertEquals("EF02010064FE", first.written());
        quick.performClick();
        settle();
        assertEquals("EF020100C8FE", first.written());
    }

    @Test
    public void deviceReportsShowOnItsPageAndAreStored() throws Exception {
        CheckBox quick = page.findViewById(R.id.chkQuickHeating);
        ImageView power = page.findViewById(R.id.imgPowerIcon);
        // pwm=100 reads as quick heating, and the message, checkbox and power icon all follow;
        // pwm=0 turns all three back.
        report(first, "pwm=100");
        assertEquals(app.getString(R.string.quickly_heat), currentPage().getTvCurrentMsg().getText().toString());
        assertTrue(quick.isChecked());
        assertEquals(R.mipmap.icon_poweron_80, shadowOf(power.getDrawable()).getCreatedFromResId());

        report(first, "pwm=0");
        assertEquals(app.getString(R.string.stop_heating), currentPage().getTvCurrentMsg().getText().toString());
        assertFalse(quick.isChecked());
        assertEquals(R.mipmap.icon_poweroff_80, shadowOf(power.getDrawable()).getCreatedFromResId());

        report(first, "TEMPER=50");
        report(first, "ActualTemp=37");
        report(first, "battery=3");
        // time=300 seconds shows as 00:05:00.
        report(first, "time=300");
        assertEquals("50°C", text(R.id.tvSetTemp));
        assertEquals("37°C", currentPage().getTvTemerature().getText().toString());
        assertEquals(R.mipmap.power_80, shadowOf(currentPage().getImgBatteryLevel().getDrawable()).getCreatedFromResId());
        assertEquals("00:05:00", text(R.id.tvCountDownTime));
        Device stored = db(() -> dao().getDevice(first.mac));
        assertEquals(0, stored.getPwm());
        assertEquals(50, stored.getSetTemp());
        assertEquals(37, stored.getCurrentTemp());

        // The other glove is not on screen: its reports change nothing.
        report(second, "TEMPER=70");
        assertEquals("50°C", text(R.id.tvSetTemp));
        assertEquals(0, db(() -> dao().getDevice(second.mac)).getSetTemp());
    }
}
