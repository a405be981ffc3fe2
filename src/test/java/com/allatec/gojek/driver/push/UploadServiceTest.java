package com.allatec.gojek.driver.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;

import com.allatec.gojek.driver.service.UploadService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 44: UploadService puts the photo in Base64 to the backend, then broadcasts ALL_DONE. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest extends PushTestSupport {

    @Test
    public void pickupPhotoIsUploadedThenAllDone() throws Exception {
        File photo = new File(app.getCacheDir(), "receipt.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        final int[] result = {1};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = intent.getIntExtra(UploadService.RESULT, 1);
            }
        }, new IntentFilter("com.allatec.gojek.driver.upload_service.ALL_DONE"));

        Intent intent = new Intent(app, UploadService.class)
                .putExtra(UploadService.IMAGE_PATH, photo.getPath())
                .putExtra(UploadService.JOB_ID, 5101).putExtra(UploadService.ROUTE_ID, 51010)
                .putExtra(UploadService.SERVICE_TYPE, 3).putExtra(UploadService.ORDER_NO, "GK-5101");
        Robolectric.buildIntentService(UploadService.class, intent).create().handleIntent();

        await(() -> result[0] != 1);
        assertEquals(-1, result[0]);
        JsonObject upload = backend.store.array("uploads").get(0).getAsJsonObject();
        assertEquals(5101, upload.get("jobId").getAsInt());
        assertEquals("jpg", upload.get("extension").getAsString());
        assertTrue(upload.get("encodedFile").getAsString().length() > 0);
    }
}
