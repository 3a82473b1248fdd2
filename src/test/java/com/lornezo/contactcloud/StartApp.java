package com.lornezo.contactcloud;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lornezo.contactcloud.activities.Starter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: launches the launcher activity (Starter, under MyApplication) in Robolectric
 * with the server replacement running, saves target/start.png and prints the texts on screen.
 * Run by name only (mvn -B test -Dtest=StartApp); it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** Robolectric draws no frames of its own: play the forms' slide and fade-in to their end. */
    static void endAnimations(View view) {
        if (view.getAnimation() != null) view.getAnimation().setStartTime(view.getDrawingTime() - 10000);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) endAnimations(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void start() throws Exception {
        Support.startServer();
        Starter starter = Robolectric.buildActivity(Starter.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View decor = starter.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        endAnimations(decor);
        decor.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + starter.getClass().getSimpleName() + " (target/start.png):\n" + Support.screen(starter));
    }
}
