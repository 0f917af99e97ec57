/*
 * Runs the app once under Robolectric for a look rather than a check. It has no assertions. It
 * lets the main looper run for about a second, prints the home grid's cell names, then draws the
 * decor view into a bitmap and saves it as a PNG. The fixed 360x640 dp xhdpi qualifier gives the
 * window a size to draw at.
 */
package com.seldaria.keepwarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: Robolectric plays the host. It runs the manifest's application, opens the activity the
 * package manager names for the launch intent, prints what the home screen shows and writes a
 * screenshot to target/keepwarm-home.png. Run only by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass fails with ClassCastException if the named launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        // Twenty rounds of a 50 ms real sleep plus 50 ms of looper time give background threads
        // about one second to post results that the main looper then runs.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        System.out.println("KeepWarm started: " + home.getClass().getSimpleName());
        GridView grid = home.findViewById(R.id.gvDevices2);
        // getChildCount counts only cells that were laid out, which can be fewer than the adapter
        // holds.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  grid cell " + (i + 1) + ": " + ((TextView) grid.getChildAt(i).findViewById(R.id.tvDevName)).getText());
        }

        View screen = home.getWindow().getDecorView();
        // A zero width or height, from an unlaid window, makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path needs a target folder in the working directory, or FileOutputStream
        // throws FileNotFoundException. For PNG the quality value of 100 is ignored.
        try (FileOutputStream out = new FileOutputStream("target/keepwarm-home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/keepwarm-home.png");
    }
}
