package com.pelbelor.hyw.aphone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README's run command, not part of the test run): the app from its manifest, its launcher
 * screen and the screens that it opens, against the server stand-in; prints the last screen's visible
 * texts and writes it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity screen = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        for (int i = 0; i < 5; i++) {
            for (int wait = 0; wait < 20; wait++) {
                idleFor(250);
                Thread.sleep(50);
            }
            Intent opened = shadowOf(screen).getNextStartedActivity();
            if (opened == null) {
                break;
            }
            screen = start(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened);
        }
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(screen.getClass().getSimpleName() + ": " + texts(screen));
        System.out.println("screen written to " + png.getAbsolutePath());
    }
}
