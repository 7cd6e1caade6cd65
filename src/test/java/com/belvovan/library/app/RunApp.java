/*
 * Launches the app through AppDriver the way a user starts it and prints the title, the drawer
 * labels and every non-empty text shown under the content frame. It then renders the window's
 * decor view into a bitmap and writes it as a PNG. It carries @Test only so that the Robolectric
 * runner starts it, and it asserts nothing. Native graphics mode is what makes root.draw produce
 * real pixels.
 */
package com.belvovan.library.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovan.library.R;
import com.belvovan.library.app.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app as its users do (run.sh), against the backend stand-in, then prints
 * the drawer's entries and the texts that MainActivity's first screen shows, and writes that
 * screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        MainActivity main = AppDriver.launch();
        View root = main.getWindow().getDecorView();

        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        System.out.println("Title: " + main.getTitle());
        System.out.println("Drawer:");
        // getChildCount counts only the drawer rows laid out as views, not every adapter entry.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            System.out.println("  " + ((TextView) drawer.getChildAt(i).findViewById(R.id.list_item_drawer_text)).getText());
        }
        System.out.println("Screen:");
        printTexts(main.findViewById(R.id.content_frame));

        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create a
        // missing target directory.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Depth-first recursion prints texts in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
