/*
 * Takes a photo with the camera, shows a small version of it, and on submit shows the photo as a
 * Base64 JPEG string in a toast. The photo button creates a timestamped file under the public
 * Pictures/GojekDriver folder and records its path in imagePath. It then starts the camera with
 * request 100, telling it to write to that file. imagePath is saved in the instance state so it
 * survives the activity being recreated while the camera is open. onActivityResult decodes that
 * file into the bitmap field and the image view, and submit encodes the bitmap field.
 */
package com.allatec.gojek.driver.common.activity.stnk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.allatec.gojek.driver.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StnkActivity  extends Activity  {

    private Button photoButton;
    private Button submitButton;
    private ImageView simImageView;
    private String imagePath = "";
    private Uri imageUri;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the target path so a result that arrives after the activity is recreated still
        // finds the photo file.
        if ((savedInstanceState != null) && (savedInstanceState.getString("imagePath") != null)) {
            this.imagePath = savedInstanceState.getString("imagePath");
        }
        final StnkActivity activity = this;
        setContentView(R.layout.activity_stnk);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // The launching intent must carry extras with a "Type" char sequence, which becomes the
        // screen title.
        CharSequence title = getIntent().getExtras().getCharSequence("Type");
        setTitle(title.toString());
        this.photoButton = ((Button) findViewById(R.id.btn_photo));
        this.photoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // createImageUri also sets imagePath as a side effect; when it returns null
                // because the folder could not be made, the camera is not started.
                imageUri = createImageUri(activity);
                if (imageUri == null) {
                    return;
                }
                // "output" is the MediaStore output key, so the camera writes the full image to
                // the file; onActivityResult therefore reads imagePath instead of the returned
                // intent.
                intent.putExtra("output", imageUri);
                activity.startActivityForResult(intent, 100);
            }
        });

        this.simImageView = ((ImageView) findViewById(R.id.iv_sim_image));

        this.submitButton = ((Button) findViewById(R.id.btn_submit_photo));
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The check is made on the image view, but the bitmap field is what gets encoded.
                if (StnkActivity.hasBitmap(activity.simImageView)) {
                    String encodedImage = StnkActivity.encodeBitmapToBase64(bitmap);
                   Toast.makeText(activity, encodedImage, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.error_select_photo), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private static String encodeBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100, then Base64.DEFAULT, which breaks the output into lines.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Returns false when there is no drawable, or when there is a BitmapDrawable with a null
     * bitmap; any other drawable counts as present.
     */
    private static boolean hasBitmap(ImageView imageView) {
        boolean defaultResult = true;
        Drawable drawableImage = imageView.getDrawable();
        boolean hasDrawable;
        if (drawableImage != null) {
            hasDrawable = true;
        } else {
            hasDrawable = false;
        }
        boolean result = hasDrawable;
        if (hasDrawable) {
            if (!(drawableImage instanceof BitmapDrawable)) {
                result = defaultResult;
            } else if (((BitmapDrawable) drawableImage).getBitmap() != null) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    private static Uri createImageUri(StnkActivity activity) {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GojekDriver");
        File imageFile;
        if ((!directory.exists()) && (!directory.mkdirs())) {
            Log.d("GojekDriver", "failed to create directory");
            imageFile = null;
        } else {
            // The name has one-second resolution, so two captures in the same second get the same
            // file name.
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            imageFile = new File(directory.getPath() + File.separator + "IMG_" + timestamp + ".jpg");
            activity.imagePath = imageFile.getAbsolutePath();
        }
        return (imageFile == null) ? null : Uri.fromFile(imageFile);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", this.imagePath);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is RESULT_OK, and 100 is the camera request code used by the photo button.
        if ((requestCode == 100) && (resultCode == -1)) {
            bitmap = decodeSampledBitmap(this.imagePath);
            if ((bitmap != null) && (!bitmap.isRecycled())) {
                this.simImageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * The first decode reads only the dimensions. The scale then doubles while both halved
     * dimensions stay at least 70. For a 4000x3000 photo the scale goes 1, 2, 4, 8, 16, 32, which
     * gives roughly 125x93. Catching Throwable also covers running out of memory, and in that case
     * the method returns null.
     */
    private static Bitmap decodeSampledBitmap(String path) {
        try{
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            int scale = 1;
            while (options.outWidth / scale / 2 >= 70 && options.outHeight / scale / 2 >= 70)
                scale *= 2;

            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scale;
            return BitmapFactory.decodeFile(path, options2);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
