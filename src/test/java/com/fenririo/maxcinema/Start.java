/*
 * Walks the app screen by screen from launch. Each pass prints the current screen's name, builds
 * the screen it starts, and only then renders the current screen's decor view to target/NAME.png.
 * By the time the picture is taken, Phone.next's looper rounds have let the screen's network
 * content arrive.
 */
package com.fenririo.maxcinema;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenririo.maxcinema.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start here: launches MainActivity against the stubs/ server as a phone would, then
 * each screen the app opens, printing its name and saving target/NAME.png, until no new screen
 * opens. Run: mvn test -Dtest=Start [-Dmaxcinema.data=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Phone.backend();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        while (screen != null) {
            String name = screen.getClass().getSimpleName();
            System.out.println(name);
            Activity next = Phone.next();
            View view = screen.getWindow().getDecorView();
            // The NATIVE graphics mode makes draw produce real pixels. The decor view must already
            // have a non-zero size, or createBitmap throws.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The loop ends when a screen starts no activity within five seconds, or starts one
            // without an explicit component.
            screen = next;
        }
    }
}
