/*
 * Lets the user take a photo with the camera or pick one from the gallery, previews it, and
 * returns it to the calling activity. showImageChooser opens a dialog whose two options launch
 * external activities with request codes 101 (camera) and 102 (gallery). onActivityResult handles
 * each code, stores the picture in imagePath and swaps the placeholder layout for the preview.
 * onActivityResult and onClick share imagePath and isFromCamera, and the store button returns both
 * as the extras img_path and is_from_camera. If the store button is pressed before any picture is
 * chosen, those extras carry null and false.
 */
package com.allatec.gojek.driver.gocar.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.gocar.AbstractBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TakePictureActivity extends AbstractBaseActivity implements View.OnClickListener {

	private int screenIndex;

	private ImageView userImage;
	private RelativeLayout imageLayout, takePhotoLayout;
	private LinearLayout noteLayout;
	private Button storeButton, repeatButton;
	private TextView noteText, takePictureText;
	/**
	 * After a camera capture (code 101) imagePath holds Base64 JPEG text, and after a gallery pick
	 * (code 102) it holds a content URI string; isFromCamera tells the caller which form it has.
	 */
	private boolean isFromCamera;
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_picture);

		// Falls back to 10 when the caller passes no screen_index extra.
		screenIndex = getIntent().getIntExtra("screen_index", 10);

		noteLayout = (LinearLayout) findViewById(R.id.layout_note);
		imageLayout = (RelativeLayout) findViewById(R.id.layout_image);
		userImage = (ImageView) findViewById(R.id.img_user);
		repeatButton = (Button) findViewById(R.id.btn_repeat);
		storeButton = (Button) findViewById(R.id.btn_store);
		takePhotoLayout = (RelativeLayout) findViewById(R.id.layout_take_phot);
		noteText = (TextView) findViewById(R.id.txt_camera_note);
		takePictureText = (TextView) findViewById(R.id.txt_take_picture);

		storeButton.setOnClickListener(this);
		repeatButton.setOnClickListener(this);
		takePhotoLayout.setOnClickListener(this);

		// Setting a second listener replaces the one set just above, so a tap on this layout opens
		// the chooser dialog directly.
		takePhotoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showImageChooser(TakePictureActivity.this);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results fall through untouched, so the current preview and imagePath
		// stay as they were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

				case 101:
					isFromCamera = true;
					Bitmap srcBitmap;
					// With ACTION_IMAGE_CAPTURE and no output URI, the camera app returns only a
					// small thumbnail Bitmap in the data extra.
					srcBitmap = (Bitmap) data.getExtras().get("data");
					// The image is scaled to fit within 500x700 while keeping the source aspect
					// ratio, so a 200x150 source becomes 500x375.
					float scale = Math.min(500f / srcBitmap.getWidth(), 700f / srcBitmap.getHeight());
					// Math.max keeps each side at least 1 pixel. A 1x2000 source gives a scale of
					// 0.35, and round(1 * 0.35) would be 0, which createScaledBitmap rejects.
					Bitmap imageFileScaled = Bitmap.createScaledBitmap(srcBitmap,
							Math.max(1, Math.round(srcBitmap.getWidth() * scale)),
							Math.max(1, Math.round(srcBitmap.getHeight() * scale)), true);
					// The scaled bitmap is encoded rather than the source, so the returned text
					// matches what the preview shows.
					imagePath = bitmapToBase64(imageFileScaled);
					userImage.setImageBitmap(imageFileScaled);
					noteLayout.setVisibility(View.GONE);
					imageLayout.setVisibility(View.VISIBLE);
					takePhotoLayout.setVisibility(View.GONE);
					Log.i("URI ", "URL IS " + srcBitmap.getDensity());
					break;

				case 102:
					// A gallery pick keeps the URI string itself and does no decoding; the preview
					// loads straight from that URI.
					final String imageUri = data.getDataString();
					isFromCamera = false;
					imagePath = imageUri;

					Log.i("URI ", "URL IS " + imagePath);
					userImage.setImageURI(Uri.parse(imageUri));
					noteLayout.setVisibility(View.GONE);
					imageLayout.setVisibility(View.VISIBLE);
					takePhotoLayout.setVisibility(View.GONE);

					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {

			case R.id.btn_repeat:
				showImageChooser(this);
				break;

			// setResult has to run before onBackPressed finishes the activity; otherwise the
			// caller receives RESULT_CANCELED without these extras.
			case R.id.btn_store:
				intent = new Intent();
				intent.putExtra("img_path", imagePath);
				intent.putExtra("is_from_camera", isFromCamera);
				setResult(Activity.RESULT_OK, intent);
				onBackPressed();
				break;

			case R.id.layout_take_phot:
				showImageChooser(this);
				break;

			default:
				break;
		}
	}


	/**
	 * Shows the camera/gallery dialog. owner only serves as the dialog context, while both
	 * launches go through this activity's startActivityForResult, so results come back to
	 * onActivityResult here.
	 */
	final void showImageChooser(final TakePictureActivity owner) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(owner);
		builder.setView(R.layout.dialog_image_chooser);
		// The option views are looked up after show() because the dialog inflates its layout only
		// when shown; before that, findViewById finds nothing.
		final AlertDialog dialog = builder.show();
		TextView takePictureFromCameraText = (TextView) dialog.findViewById(R.id.txt_camera);
		TextView takePictureFromGalleryText = (TextView) dialog.findViewById(R.id.txt_gallery);

		takePictureFromCameraText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The dialog is dismissed before launching so it is not still open when the picked
				// image returns.
				dialog.dismiss();
				Intent takePictureFromCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(takePictureFromCameraIntent, 101);
			}
		});

		takePictureFromGalleryText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				Intent intent;
				// Before KitKat only ACTION_GET_CONTENT is available. From KitKat on,
				// ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE restricts results to documents that
				// can be opened as streams.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					intent = new Intent();
					intent.setAction(Intent.ACTION_GET_CONTENT);
				} else {
					intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
				}
				intent.setType("image/*");
				Intent i = Intent.createChooser(intent, "Select Source");
				startActivityForResult(i, 102);
			}
		});
	}

	/**
	 * Compresses the bitmap to JPEG at quality 100 and returns the bytes as Base64 text.
	 * Base64.DEFAULT wraps long output, so the string contains line breaks. It returns an empty
	 * string if encoding throws an Exception.
	 */
	private static String bitmapToBase64(Bitmap bitmap) {

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
		byte[] byteArray = byteArrayOutputStream.toByteArray();
		String encoded = "";
		try {
			encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		catch (OutOfMemoryError err) {
			// Retry at lower quality when encoding runs out of memory
			byteArrayOutputStream = new ByteArrayOutputStream();
			// The retry writes into a fresh stream so the quality-100 bytes are dropped. An
			// OutOfMemoryError during the retry is not caught and propagates to the caller.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
			byte[] imageBytes = byteArrayOutputStream.toByteArray();
			encoded = Base64.encodeToString(imageBytes, Base64.DEFAULT);
		}

		try {
			byteArrayOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return encoded;
	}
}
