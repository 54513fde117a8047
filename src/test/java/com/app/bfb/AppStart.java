package com.app.bfb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): not one of the tests (surefire's default names leave it out). It starts the
 * replacement server, launches the launcher activity, goes on through the guide to the main screen, prints
 * the texts on the screen and writes target/screenshots/main.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppRun {
    @Test
    public void start() throws Exception {
        System.out.println("replacement server on 127.0.0.1:" + server.getPort());
        Activity main = startMain();
        idleFor(3000);
        System.out.println("screen: " + main.getClass().getName());
        for (String text : texts(main)) {
            System.out.println("  " + text);
        }
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
