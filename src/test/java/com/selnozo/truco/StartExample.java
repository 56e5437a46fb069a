package com.selnozo.truco;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, with Robolectric as the host: it launches Login, the launcher,
 * on a landscape phone-sized screen, lets the splash hand over after its second, opens the
 * Dashboard it asks for, and saves what the Dashboard shows as target/dashboard.png.
 * Run it with: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    /**
     * A second of looper time lets the splash start the Dashboard.
     */
    @Test
    public void start() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(login).getNextStartedActivity();
        // The Dashboard is built from the intent Login started, so it gets the same extras.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        View screen = dashboard.getWindow().getDecorView();
        // The decor view was laid out by setup, so it has a real size. Native graphics mode makes
        // draw() fill the bitmap with real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory. Under Maven that is the project root,
        // where target already exists.
        File file = new File("target/dashboard.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Dashboard saved to " + file.getAbsolutePath());
    }
}
