/*
 * One Robolectric test of the launcher, in native graphics mode so that drawing the decor view
 * into a bitmap yields real pixels. The test saves the picture as target/main-screen.png and
 * prints its path. It then clicks both entries and checks that each one started the expected
 * activity. No local server is started here.
 */
package com.prirara.videomaker;

import static com.prirara.videomaker.TestSupport.next;

import android.graphics.Bitmap;
import android.view.View;

import com.prirara.video.videomaker.R;
import com.prirara.videomaker.magicActivity.magicCategoryActivity;
import com.prirara.videomaker.magicActivity.magicMainActivity;
import com.prirara.videomaker.magicActivity.magicMyCreationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** The launcher opens; its entries open the effects screen and My Creations. Saves a screenshot. */
    @Test
    public void launcherOpensEffectsAndMyCreations() throws Exception {
        magicMainActivity main = Robolectric.buildActivity(magicMainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        // The width and height come from the laid-out decor view after setup. Bitmap.createBitmap
        // throws if either is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream output = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        System.out.println("Screenshot of the main screen: " + png);

        main.findViewById(R.id.ll_effects).performClick();
        // next takes the intent from the queue of started activities, so the second check sees
        // only what the My Creations click started.
        next(main, magicCategoryActivity.class);
        main.findViewById(R.id.ll_my_creation).performClick();
        next(main, magicMyCreationActivity.class);
    }
}
