package com.pelbelor.hyw.aphone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README's run command, not part of the test run): the app from its manifest, its launcher
 * screen and the screens that it opens (on a first run, through the guide's last page as a user would)
 * against the server stand-in; prints the last screen's visible texts and writes it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent opened = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity screen = null;
        // Follows each screen the current one opens. The loop stops when none opens or when the
        // intent names no component.
        while (opened != null && opened.getComponent() != null) {
            screen = start(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened);
            // Gives splash delays and server replies time before the next screen is looked for.
            settle();
            ViewPager guide = screen.findViewById(R.id.viewPager);
            if (guide != null && guide.isShown()) {
                int last = guide.getAdapter().getCount() - 1;
                // Jumping straight to the last page. Settling after it lets its fragment create
                // the view that holds the enter button.
                guide.setCurrentItem(last);
                settle();
                ((FragmentPagerAdapter) guide.getAdapter()).getItem(last).getView().findViewById(R.id.iv_enter).performClick();
            }
            // Only the latest screen is followed. Earlier screens stay open until teardown.
            opened = shadowOf(screen).getNextStartedActivity();
        }
        View decor = screen.getWindow().getDecorView();
        // The decor must be laid out: createBitmap throws on a zero width or height. NATIVE
        // graphics mode makes the drawing real.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist under the working directory, or the stream
        // cannot be opened.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(screen.getClass().getSimpleName() + ": " + texts(screen));
        System.out.println("screen written to " + png.getAbsolutePath());
    }

    private void settle() throws InterruptedException {
        // 20 rounds give 5 s of looper time and 1 s of real time.
        for (int wait = 0; wait < 20; wait++) {
            idleFor(250);
            Thread.sleep(50);
        }
    }
}
