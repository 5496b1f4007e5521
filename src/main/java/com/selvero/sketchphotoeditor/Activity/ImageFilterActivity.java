/*
 * Asks for a photo through a content picker as soon as the screen is created, decodes the chosen
 * image and shows it, closing the screen if nothing usable comes back. The three sketch buttons
 * then replace the shown image with the result of one filter applied to the stored photo. The
 * buttons read the photo field, which is set only once onActivityResult succeeds. The SeekBar
 * writes the static fifcp, which the dodge sketch reads. Because that field is static, its value
 * outlives the activity and is shared with anything else that sets it.
 */
package com.selvero.sketchphotoeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.selvero.sketchphotoeditor.R;
import com.selvero.sketchphotoeditor.common.ActivityHandler;
import com.selvero.sketchphotoeditor.common.CSketchFilter;
import com.selvero.sketchphotoeditor.common.FirstSketchFilter;
import com.selvero.sketchphotoeditor.common.MOFILTER;

import java.io.IOException;
import java.io.InputStream;

/**
 * The start: picks a photo, shows it, and shows each sketch filter's result on a button press.
 */
public class ImageFilterActivity extends Activity implements View.OnClickListener
{
  /**
   * Request code for the picker started at the end of onCreate.
   */
  static final int PICK_PHOTO = 1;
  public static int thirdcp;
  /**
   * Gaussian radius of the dodge sketch, set by the SeekBar.
   */
  public static int fifcp = 5;
  private Bitmap photo;
  private ImageView imageView;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image_filter);
    this.imageView = findViewById(R.id.image);
    SeekBar seekBar = findViewById(R.id.blur);
    // Shows the current static value, so a radius set earlier in the same process is kept rather
    // than reset.
    seekBar.setProgress(fifcp);
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
    {
      @Override
      public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
      {
        // Runs for programmatic changes too (fromUser is ignored), so setProgress from code also
        // updates the radius.
        fifcp = progress;
      }
      
      @Override
      public void onStartTrackingTouch(SeekBar bar)
      {
      }
      
      @Override
      public void onStopTrackingTouch(SeekBar bar)
      {
      }
    });
    findViewById(R.id.pencil).setOnClickListener(this);
    findViewById(R.id.dodge).setOnClickListener(this);
    findViewById(R.id.csketch).setOnClickListener(this);
    // The picker is started on every onCreate, so a recreated activity asks for a photo again.
    Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
    pick.setType("image/*");
    startActivityForResult(pick, PICK_PHOTO);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // A cancelled pick or a result without a URI closes the screen.
    if (resultCode != RESULT_OK || data == null || data.getData() == null)
    {
      finish();
      return;
    }
    // The stream is closed by try-with-resources; a missing file makes openInputStream throw an
    // IOException, which leads to the toast below.
    try (InputStream in = getContentResolver().openInputStream(data.getData()))
    {
      // decodeStream returns null when the content is not a decodable image, and that case joins
      // the failed-open path at the null check.
      this.photo = BitmapFactory.decodeStream(in);
    }
    catch (IOException | SecurityException e)
    {
      this.photo = null;
    }
    if (this.photo == null)
    {
      Toast.makeText(this, R.string.cannot_open, Toast.LENGTH_LONG).show();
      finish();
      return;
    }
    this.imageView.setImageBitmap(this.photo);
  }
  
  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    Bitmap sketch;
    // Dispatch is by view id; only the three buttons registered in onCreate call this method, so
    // the final else branch means the C sketch button.
    if (id == R.id.pencil) {
      sketch = new FirstSketchFilter().getFirstSketch(this.photo);
    } else if (id == R.id.dodge) {
      sketch = MOFILTER.getBitmapFilter(this.photo);
    } else {
      sketch = new CSketchFilter(this, new ActivityHandler(this, this)).getSketchFromBH(this.photo);
    }
    this.imageView.setImageBitmap(sketch);
  }
}
