/*
 * Collects an identity document entry: a number, a birth date, an expiry date and a photo, with
 * the title and number hint taken from the "Type" extra. The photo comes either from the camera,
 * written to a timestamped file under the public Pictures folder, or from the gallery, resolved to
 * a file path through the media store. In both cases onActivityResult decodes a downsampled bitmap
 * from photoPath into the image view. photoPath is kept in the saved instance state so the camera
 * result can still be decoded after the activity is recreated. Submit checks the fields in order
 * and, once a photo is shown, shows the bitmap as Base64-encoded JPEG text in a toast.
 */
package com.allatec.gojek.driver.common.activity.ktpsim;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.allatec.gojek.driver.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class IdActivity extends Activity {

    /**
     * Set only in onActivityResult. Submit compresses this bitmap, while the photo check there
     * looks at the image view.
     */
    private Bitmap photoBitmap;
    Uri photoUri;

    /**
     * Empty until a photo is chosen. It then holds the camera output file or the gallery file path
     * that onActivityResult decodes.
     */
    String photoPath = "";

    /**
     * Both date pickers share this one Calendar. Each picker opens at the last date set by either
     * one, so picking a birth date makes the expiry picker start on that same day.
     */
    Calendar calendar = Calendar.getInstance();

    private Button submitButton, photoButton;
    private ImageView photoView;
    private EditText birthDateInput, expireDateInput, numberInput;

    /**
     * Formats the picked date as "dd / MM / yyyy" in the US locale with zero-padded fields.
     * monthOfYear is zero-based like Calendar.MONTH, so a monthOfYear of 0 prints as "01".
     */
    DatePickerDialog.OnDateSetListener expireDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            String myFormat = "dd / MM / yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

            expireDateInput.setText(sdf.format(calendar.getTime()));
        }
    };

    /**
     * Works the same way as the expiry listener but fills the birth date field.
     */
    DatePickerDialog.OnDateSetListener birthDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            String myFormat = "dd / MM / yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

            birthDateInput.setText(sdf.format(calendar.getTime()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path after recreation, so a capture still in progress can be
        // decoded when its result arrives.
        if (savedInstanceState != null && savedInstanceState.getString("photoPath") != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        setContentView(R.layout.activity_id);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        // get title
        final String message = getIntent().getExtras().getCharSequence("Type").toString();

        if (message != null) {
            setTitle(message);
        }

        // The same type string drives validation at submit: "SIM" and "KTP" each have their own
        // number rules.
        numberInput = (EditText) findViewById(R.id.text_input_sim);
        numberInput.setHint(message);

        birthDateInput = (EditText) findViewById(R.id.text_input_birth_date);
        birthDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(IdActivity.this, birthDateListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        expireDateInput = (EditText) findViewById(R.id.text_input_expire_date);
        expireDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(IdActivity.this, expireDateListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        photoButton = (Button) findViewById(R.id.btn_photo);
        photoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A choice is matched by comparing its label to string resources, so the array
                // entries must equal those strings exactly. A label that matches none does
                // nothing.
                final String options[] = getResources().getStringArray(R.array.array_photo_options);
                AlertDialog.Builder builder = new AlertDialog.Builder(IdActivity.this);
                builder.setTitle("Masukkan Photo");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (options[i].equals(getString(R.string.string_camera))) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            File photoFile = null;
                            File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), "GojekDriver");

                            // The folder must already exist or be creatable; otherwise no capture
                            // starts and photoPath keeps its old value.
                            if (storageDir.exists() || storageDir.mkdirs()) {
                                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                photoFile = new File(storageDir.getPath() + File.separator + "IMG_" +
                                        timeStamp + ".jpg");

                                // photoPath is set before the camera starts because the result
                                // branch decodes from this field. EXTRA_OUTPUT tells the camera to
                                // write the full image to photoUri.
                                photoPath = photoFile.getAbsolutePath();
                            } else {
                                Log.d("GojekDriver", "failed to create directory");
                                return;
                            }

                            photoUri = Uri.fromFile(photoFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            // Request code 100 selects the camera branch in onActivityResult, and
                            // 42 below selects the gallery branch.
                            startActivityForResult(intent, 100);
                        } else if (options[i].equals(getString(R.string.string_open_gallery))) {
                            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(intent, 42);
                        } else if (options[i].equals(getString(R.string.string_cancel_out))) {
                            dialogInterface.dismiss();
                        }
                    }
                });
                builder.show();
            }
        });

        photoView = (ImageView) findViewById(R.id.iv_sim_image);

        submitButton = (Button) findViewById(R.id.btn_submit_photo);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in order and stop at the first failure. For "SIM", the number
                // must be non-empty and at most 12 characters; for "KTP", non-empty and at most
                // 16. Other types skip the number checks. Both dates must then be non-empty;
                // matches("") is true only for an empty string.
                if (numberInput.getText().toString().matches("") && message.equals("SIM")) {
                    Toast.makeText(IdActivity.this, getString(R.string.error_sim_number), Toast.LENGTH_LONG).show();
                } else if (numberInput.getText().length() > 12 && message.equals("SIM")) {
                    Toast.makeText(IdActivity.this, getString(R.string.error_sim_invalid_length), Toast.LENGTH_LONG).show();
                } else if (numberInput.getText().toString().matches("") && message.equals("KTP")) {
                    Toast.makeText(IdActivity.this, getString(R.string.error_ktp_number), Toast.LENGTH_LONG).show();
                } else if (numberInput.getText().length() > 16 && message.equals("KTP")) {
                    Toast.makeText(IdActivity.this, getString(R.string.error_ktp_invalid_length), Toast.LENGTH_LONG).show();
                } else if (birthDateInput.getText().toString().matches("")) {
                    Toast.makeText(IdActivity.this, getString(R.string.error_expiry_birth_date), Toast.LENGTH_LONG).show();
                } else if (expireDateInput.getText().toString().matches("")) {
                    Toast.makeText(IdActivity.this, getString(R.string.error_expiry_date), Toast.LENGTH_LONG).show();
                } else {

                    // The photo is judged by the image view. It must hold a drawable, and if that
                    // is a BitmapDrawable, its bitmap must be non-null.
                    Drawable imageDrawable = photoView.getDrawable();
                    boolean hasImage;
                    hasImage = imageDrawable != null;
                    if (hasImage && (imageDrawable instanceof BitmapDrawable)) {
                        hasImage = ((BitmapDrawable) imageDrawable).getBitmap() != null;
                    }

                    if (!hasImage) {
                        Toast.makeText(IdActivity.this, getString(R.string.error_select_photo), Toast.LENGTH_LONG).show();
                    } else {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // Compresses at JPEG quality 100, then encodes with Base64.DEFAULT, which
                        // breaks the output into lines.
                        photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                        byte[] imageBytes = byteArrayOutputStream.toByteArray();
                        String base64image = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                        Toast.makeText(IdActivity.this, base64image, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageData) {
        // Result code is RESULT_OK only if the user selects a Photo:
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {

            // Decodes the file the camera wrote to the path chosen before capture, and shows it
            // only if decoding gave a live bitmap.
            photoBitmap = decodeSampledBitmap(photoPath);

            if (photoBitmap != null && !photoBitmap.isRecycled()) {
                photoView.setImageBitmap(photoBitmap);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 42) {
            // The gallery returns a content URI, and querying its DATA column turns it into a file
            // path. The method returns with nothing changed when the cursor is null or empty, or
            // the column is missing.
            Uri selectedImage = imageData.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0) {
                cursor.close();
                return;
            }

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            photoPath = cursor.getString(columnIndex);
            cursor.close();

            photoBitmap = decodeSampledBitmap(photoPath);

            if (photoBitmap != null && !photoBitmap.isRecycled()) {
                photoView.setImageBitmap(photoBitmap);
            }
        }
    }

    /**
     * Decodes in two passes: the first reads only the bounds, and the second decodes with a
     * power-of-two sample size. The size doubles while halving once more still leaves both sides
     * at least 70. For example, 1000x800 passes at sizes 1, 2 and 4 (500x400, 250x200, 125x100),
     * then stops at 8 because 62x50 fails, so the result is about 125x100. Any Throwable, such as
     * running out of memory, gives null.
     */
    private static Bitmap decodeSampledBitmap(String path) {

        try {

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);

            int sampleSize = 1;
            while (o.outWidth / sampleSize / 2 >= 70 && o.outHeight / sampleSize / 2 >= 70) {
                sampleSize *= 2;
            }

            o = new BitmapFactory.Options();
            o.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, o);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button just closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
