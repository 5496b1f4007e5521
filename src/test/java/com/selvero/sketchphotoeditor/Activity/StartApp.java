/*
 * Runs the screen on the host as a JUnit test and saves what it shows. It reuses
 * ImageFilterActivityTest.pick and then applies the optional blur and button press read from
 * system properties. NATIVE graphics mode makes views draw real pixels, so the saved PNG shows the
 * screen.
 */
package com.selvero.sketchphotoeditor.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.SeekBar;

import com.selvero.sketchphotoeditor.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Host launcher, not a test: Robolectric stands in for the phone. Run as
 * mvn test -Dtest=StartApp -Dimage=PHOTO [-Dblur=N] [-Dpress=pencil|dodge|csketch]; it starts
 * ImageFilterActivity, answers its picker with the photo (a cancel without -Dimage), sets the
 * SeekBar, presses the button and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
  @Test
  public void start() throws Exception
  {
    String image = System.getProperty("image");
    ImageFilterActivity activity = ImageFilterActivityTest.pick(image == null ? null : new File(image));
    // The screen finishes on a cancelled pick or an unreadable photo; the latest toast, if any,
    // tells which.
    if (activity.isFinishing())
    {
      System.out.println("The screen closed. Toast: " + ShadowToast.getTextOfLatestToast());
      return;
    }
    // A blur value that is not a number makes parseInt throw, and the run fails.
    if (System.getProperty("blur") != null) {
      ((SeekBar)activity.findViewById(R.id.blur)).setProgress(Integer.parseInt(System.getProperty("blur")));
    }
    if (System.getProperty("press") != null) {
      // getIdentifier maps the button name to its R.id value; it returns 0 for a name that is not
      // an id.
      activity.findViewById(activity.getResources().getIdentifier(System.getProperty("press"), "id", activity.getPackageName())).performClick();
    }
    // The decor view is drawn at its laid-out size into an ARGB bitmap of the same size.
    View screen = activity.getWindow().getDecorView();
    Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(shot));
    // The relative path is resolved against the working directory, and the target folder must
    // already exist.
    File file = new File("target/screen.png");
    try (FileOutputStream out = new FileOutputStream(file))
    {
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("The screen is saved to " + file.getAbsolutePath());
  }
}
