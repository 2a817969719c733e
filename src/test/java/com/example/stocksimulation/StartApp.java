/*
 * Launches the app, waits until the main screen lists its first stocks, then draws the window's
 * decor view into a bitmap the size of the screen and saves it as a PNG. The native graphics mode
 * lets the drawing produce real pixels. Running it as a test gives it the same rule and set-up as
 * the other tests.
 */
package com.example.stocksimulation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of `mvn test`: the name does not end in Test): starts the
 * app from its launcher under Robolectric, with the local HTTP stand-in, signs in, and writes the
 * main screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void start() throws Exception {
        MainActivity main = AppRule.startApp();
        // The view is looked up again on each poll, because the list layout may not exist until
        // its tab is built.
        AppRule.waitFor("the first page of stocks", () -> main.findViewById(R.id.layoutStocklist) != null
                && ((android.view.ViewGroup) main.findViewById(R.id.layoutStocklist)).getChildCount() > 0);
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // PNG is lossless, so the quality argument has no effect. The relative path resolves
        // against the directory the test runs in.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("main screen: target/main-screen.png");
    }
}
