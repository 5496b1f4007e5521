/*
 * Drives ImageFilterActivity under Robolectric by answering the picker request it starts in
 * onCreate. The tests cover a photo that decodes, a cancelled pick, and a file that cannot be
 * opened. A further test presses each button and compares the shown image with the same filter run
 * directly on the shown photo. The pick helper is also used by StartApp. fifcp is static, so its
 * value carries over between tests, and each test that depends on it sets it first.
 */
package com.selvero.sketchphotoeditor.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.selvero.sketchphotoeditor.R;
import com.selvero.sketchphotoeditor.common.FirstSketchFilter;
import com.selvero.sketchphotoeditor.common.MOFILTER;
import com.selvero.sketchphotoeditor.common.SketchFiltersTest;
import com.selvero.sketchphotoeditor.filter.util.AndroidUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Opening a photo and the three sketch buttons, C sketch among them.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageFilterActivityTest
{
  /**
   * A fresh folder for each test keeps photo.png from clashing between runs.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  
  /**
   * Starts the screen and answers its picker with the file, or cancels it when there is none.
   */
  static ImageFilterActivity pick(File file)
  {
    ImageFilterActivity activity = Robolectric.buildActivity(ImageFilterActivity.class).setup().get();
    // Takes the picker request that onCreate started, so it can be answered as if a picker had
    // replied.
    ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
    assertEquals("image/*", request.intent.getType());
    if (file == null) {
      shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
    } else {
      // A file URI is opened through the content resolver just as a picked content URI would be.
      shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
    return activity;
  }
  
  static Bitmap shown(Activity activity)
  {
    return ((BitmapDrawable)((ImageView)activity.findViewById(R.id.image)).getDrawable()).getBitmap();
  }
  
  File photoFile() throws Exception
  {
    File file = this.folder.newFile("photo.png");
    try (FileOutputStream out = new FileOutputStream(file))
    {
      // PNG at full alpha loses nothing, so the decoded pixels can match edge(255) exactly.
      SketchFiltersTest.edge(255).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }
  
  @Test
  public void pickedPhotoIsShown() throws Exception
  {
    ImageFilterActivity activity = pick(photoFile());
    assertFalse(activity.isFinishing());
    assertArrayEquals(AndroidUtils.bitmapToIntArray(SketchFiltersTest.edge(255)), AndroidUtils.bitmapToIntArray(shown(activity)));
  }
  
  @Test
  public void cancelledPickCloses()
  {
    assertTrue(pick(null).isFinishing());
  }
  
  @Test
  public void photoThatCannotBeOpenedIsToldAndCloses()
  {
    // The file is never created, so openInputStream fails and the toast path runs.
    ImageFilterActivity activity = pick(new File(this.folder.getRoot(), "missing.png"));
    assertEquals(activity.getString(R.string.cannot_open), ShadowToast.getTextOfLatestToast());
    assertTrue(activity.isFinishing());
  }
  
  @Test
  public void buttonsShowEachSketchOfThePhoto() throws Exception
  {
    ImageFilterActivity activity = pick(photoFile());
    // The expected sketches are built from the shown bitmap, which is the decoded photo held by
    // the activity.
    Bitmap photo = shown(activity);
    activity.findViewById(R.id.pencil).performClick();
    assertArrayEquals(AndroidUtils.bitmapToIntArray(new FirstSketchFilter().getFirstSketch(photo)), AndroidUtils.bitmapToIntArray(shown(activity)));
    ((SeekBar)activity.findViewById(R.id.blur)).setProgress(3);
    activity.findViewById(R.id.dodge).performClick();
    assertEquals(3, ImageFilterActivity.fifcp);
    assertArrayEquals(AndroidUtils.bitmapToIntArray(MOFILTER.getBitmapFilter(photo)), AndroidUtils.bitmapToIntArray(shown(activity)));
    activity.findViewById(R.id.csketch).performClick();
    // The C sketch button is expected to leave the very same photo bitmap object on screen.
    assertSame(photo, shown(activity));
  }
}
