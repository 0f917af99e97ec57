/*
 * Robolectric tests for the launcher's home screen and the no-device page. Each test opens the
 * activity the package manager names for the launch intent, or a page built from an explicit
 * intent. It then taps grid cells or buttons and checks the intent started next, with its
 * "devType" extra. The permission tests feed onRequestPermissionsResult directly with chosen
 * request codes and results. Before the test calls, they check which text the banner shows. Later,
 * they check whether MainActivity2 makes a new permission request.
 */
package com.seldaria.keepwarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldaria.keepwarm.activity.DeviceAddActivity;
import com.seldaria.keepwarm.activity.DeviceCtrlActivity;
import com.seldaria.keepwarm.activity.MainActivity;
import com.seldaria.keepwarm.activity.MainActivity2;
import com.seldaria.keepwarm.activity.NoDeviceActivity;
import com.seldaria.keepwarm.activity.SettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 1-3: the launcher's home grid, the permission banner, and opening a type.
 */
public class HomeTest extends AppTestBase {

    /**
     * Opens whatever activity the manifest declares as launcher. The cast fails if that is not
     * MainActivity.
     */
    private MainActivity launch() throws Exception {
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * The grid position is passed as both position and id. Settling before reading the next intent
     * lets a start that is posted rather than immediate be seen.
     */
    private Intent tapType(MainActivity home, int position) throws Exception {
        GridView grid = home.findViewById(R.id.gvDevices2);
        grid.performItemClick(grid.getChildAt(position), position, position);
        settle();
        return nextStarted(home);
    }

    @Test
    public void launcherShowsTheFourTypesAndTheirIcons() throws Exception {
        MainActivity home = launch();
        GridView grid = home.findViewById(R.id.gvDevices2);
        // Four cells in a fixed order. The cell at position i maps to devType i + 1, as the next
        // test shows.
        assertEquals(4, grid.getAdapter().getCount());
        String[] names = {"Socks", "Gloves", "Clothes", "Scarf"};
        int[] icons = {R.mipmap.icon_socks, R.mipmap.icon_gloves, R.mipmap.icon_cloth, R.mipmap.icon_scarf};
        for (int i = 0; i < 4; i++) {
            // getView with a null convertView builds a fresh cell, so the check does not depend on
            // what the grid has laid out.
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.tvDevName)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) cell.findViewById(R.id.imgDevIcon)).getDrawable()).getCreatedFromResId());
        }
        home.findViewById(R.id.leftImageButton).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void typeWithoutDeviceOpensNoDevicePageAndTypeWithDeviceOpensControl() throws Exception {
        // Only a glove is stored. The socks cell (position 0, type 1) must lead to the no-device
        // page, and the gloves cell (position 1, type 2) to control.
        store("RYJLYWZ-G1", 2, "AA:00:00:00:00:02");
        MainActivity home = launch();

        Intent socks = tapType(home, 0);
        assertEquals(NoDeviceActivity.class.getName(), socks.getComponent().getClassName());
        assertEquals(1, socks.getIntExtra("devType", 0));
        Intent gloves = tapType(home, 1);
        assertEquals(DeviceCtrlActivity.class.getName(), gloves.getComponent().getClassName());
        assertEquals(2, gloves.getIntExtra("devType", 0));
    }

    @Test
    public void noDevicePageShowsTheTypeAndAddsThatType() throws Exception {
        // Type 4 must show the scarf icon and hand type 4 on to the add page.
        Intent intent = new Intent(app, NoDeviceActivity.class).putExtra("devType", 4);
        NoDeviceActivity page = open(intent);
        ImageView icon = page.findViewById(R.id.imgDevIcon);
        assertEquals(R.mipmap.icon_scarf, shadowOf(icon.getDrawable()).getCreatedFromResId());

        page.findViewById(R.id.btnAddDev).performClick();
        Intent add = nextStarted(page);
        assertEquals(DeviceAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(4, add.getIntExtra("devType", 0));

        // A new instance is opened for the back button check.
        page = open(intent);
        page.findViewById(R.id.leftImageButton).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }

    @Test
    public void permissionBannerAsksForBluetoothThenLocation() throws Exception {
        MainActivity home = launch();
        View banner = home.findViewById(R.id.layoutPermission);
        TextView name = home.findViewById(R.id.tvPermissionName);
        // At launch, the banner asks for Bluetooth first.
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(app.getString(R.string.please_allow_blue_permission), name.getText().toString());

        // The user refuses Bluetooth: the dialog explains, and its button moves on to location.
        home.onRequestPermissionsResult(1000, new String[]{Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        settle();
        // The explanation dialog is the latest one shown. Its agree button moves the banner on to
        // the location request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(app.getString(R.string.please_allow_location_permission), name.getText().toString());

        // Location granted: the banner goes.
        home.onRequestPermissionsResult(1001, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void secondHomeAsksAgainOnlyAfterAGrantAndKeepsItsPanelMeanwhile() throws Exception {
        // MainActivity2 answers request code 1.
        MainActivity2 home = open(MainActivity2.class);
        View panel = home.findViewById(R.id.layoutPermission);
        String[] bluetooth = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        // The request made on opening is kept. assertSame below then shows that a denial makes no
        // new request and hides the panel.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(1, bluetooth, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
        assertEquals(View.GONE, panel.getVisibility());

        // The grant is made in the shadow application before the result arrives, so permission
        // checks pass. The page then makes a new request and shows its panel.
        shadowOf(app).grantPermissions(bluetooth);
        home.onRequestPermissionsResult(1, bluetooth, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNotSame(asked, shadowOf(home).getLastRequestedPermission());
        assertEquals(View.VISIBLE, panel.getVisibility());
    }
}
