/*
 * Turns a photo at a file path into a downscaled, JPEG-compressed Base64 string, uploads it, then
 * broadcasts the outcome inside the app. Each start Intent runs onHandleIntent on the
 * IntentService worker thread. It shows a foreground progress notification, waits about ten
 * seconds and reads the extras. It then makes one of two calls on a Retrofit service built from
 * ApiClientFactory: a driver pickup update, or a receipt upload when GO_RESTO is true. A
 * CountDownLatch holds the worker until the asynchronous callback has published the result, so
 * onHandleIntent does not return before the reply arrives.
 */
package com.allatec.gojek.driver.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.allatec.gojek.driver.common.activity.job.CustomerPickUpActivity;
import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.common.api.retrointerfaces.IWebService;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.common.json.GsonFactory;
import com.allatec.gojek.driver.model.DriverPickupModel;
import com.allatec.gojek.driver.model.DriverPickupResponseModel;
import com.allatec.gojek.driver.model.UploadReceiptRequestModel;
import com.allatec.gojek.driver.model.vo.ShoppingPaymentVO;

import app.driver.ApiClientFactory;
import app.driver.PreferencesStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.concurrent.CountDownLatch;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Runs one upload per start Intent on the IntentService worker thread and reports the outcome as a
 * local broadcast with action "com.allatec.gojek.driver.upload_service.ALL_DONE".
 */
public class UploadService extends IntentService {

    // Defines the key for the status "extra" in an Intent
    public static final String RESULT =
            "result";
    /**
     * Extra keys for this service: IMAGE_PATH, JOB_ID, ROUTE_ID, GO_RESTO, SERVICE_TYPE and
     * ORDER_NO are read from the start Intent, while RESULT, TOTAL_CUSTOMER_PRICE,
     * TOTAL_DRIVER_CUT and ERROR_MESSAGE are written into the outgoing broadcast by
     * publishResults.
     */
    public static final String TOTAL_CUSTOMER_PRICE =
            "total_customer_price";
    public static final String TOTAL_DRIVER_CUT =
            "total_driver_cut";
    public static final String ERROR_MESSAGE =
            "error_message";
    public static final String IMAGE_PATH =
            "image_path";
    public static final String JOB_ID =
            "job_id";
    public static final String ROUTE_ID =
            "route_id";
    public static final String PAYMENT_TYPE =
            "payment_type";
    public static final String GO_RESTO =
            "go_resto";
    public static final String SERVICE_TYPE =
            "service_type";
    public static final String ORDER_NO =
            "order_no";

    private NotificationCompat.Builder mBuilder;
    IWebService mWebService;
    protected PreferencesStore sessionManager;
    private ApiClientFactory mClient;

    /**
     * Outcome state shared between onHandleIntent and the Retrofit callbacks; result becomes -1
     * after a successful call and 0 otherwise, and the two totals keep their initial 0 throughout
     * this class.
     */
    private int result = 0;
    private double totalCustomerPrice = 0;
    private double totalDriverCut = 0;
    private String errorMessage = "";

    public UploadService() {
        super("UploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sessionManager = new PreferencesStore(UploadService.this);
        // The service instance handles intents one after another and keeps its fields, so the
        // error text from a previous intent must be cleared here.
        errorMessage = "";
        mClient = new ApiClientFactory();
        GojekApplication app = (GojekApplication) getApplicationContext();
        // The shared app-level web service is created lazily on the first intent that finds it
        // missing.
        if (app.webService == null) {
            app.initWebService();
        }
        mWebService = app.webService;

        // Fixed id under which the foreground notification is posted; updating that notification
        // would need the same id.
        int mNotificationId = 12345;

        mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(android.R.drawable.ic_menu_upload)
                .setContentTitle("Sedang mengunggah foto")
                .setTicker("Memulai menggungah...");

        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(this, MainActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Indeterminate progress: with the third argument true, the max of 100 and current value
        // of 0 are not shown as a bar position.
        mBuilder.setProgress(100, 0, true);

        // Notification ID allows you to update the notification later on.
        startForeground(mNotificationId, mBuilder.build());

        // Blocks the worker for roughly ten seconds in one-second steps before any extra is read;
        // an interrupt is only printed and the loop goes on with the next sleep.
        for(int i = 0; i < 10; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        boolean go_resto = Boolean.valueOf(intent.getBooleanExtra(GO_RESTO, false));
        String imagePath = intent.getStringExtra(IMAGE_PATH);
        // Missing int extras default to 0 and are turned into strings here, then parsed back with
        // Integer.valueOf when the pickup model is built. A missing ORDER_NO becomes the text
        // "null", because String.valueOf on a null reference returns that.
        String routeId = String.valueOf(intent.getIntExtra(ROUTE_ID, 0));
        String jobId = String.valueOf(intent.getIntExtra(JOB_ID, 0));
        String serviceType = String.valueOf(intent.getIntExtra(SERVICE_TYPE, 0));
        String orderNo = String.valueOf(intent.getStringExtra(ORDER_NO));

        // No path means no upload: result 0 is broadcast straight away with an empty error
        // message.
        if (imagePath == null || imagePath.equals("")) {
            result = 0;
            publishResults(result, totalCustomerPrice, totalDriverCut);
        } else {
            // Null when the file cannot be opened or decoded or memory runs out, which leads to
            // the else branch below that broadcasts result 0.
            String imageToUpload = getStringImage(imagePath);

            if(imageToUpload != null) {
                RestAdapter restAdapter = mClient.createRestAdapter(this);
                IWebService webService = restAdapter.create(IWebService.class);
                // Whichever callback runs, success or failure, counts this latch down once, which
                // releases the wait below.
                final CountDownLatch done = new CountDownLatch(1);

                if(!go_resto) {
                    // Cached price details from preferences fill the pickup model; an empty or
                    // unparsable entry is replaced by a zeroed ShoppingPaymentVO, saved back so
                    // later reads find a value.
                    String jsonString = sessionManager.preferences.getString("actual_price", "");
                    ShoppingPaymentVO actualPrice = null;

                    if(jsonString.equals("")) {
                        actualPrice = new ShoppingPaymentVO(0, BigDecimal.valueOf(0), 0, 0, "");
                        sessionManager.saveActualPrice(actualPrice);
                    } else {
                        actualPrice = GsonFactory.convertToObject(ShoppingPaymentVO.class, jsonString);
                        if(actualPrice == null) {
                            actualPrice = new ShoppingPaymentVO(0, BigDecimal.valueOf(0), 0, 0, "");
                            sessionManager.saveActualPrice(actualPrice);
                        }
                    }

                    // Arguments come from the cached prices, the Base64 image with format "jpg",
                    // the ids parsed back to Integer and the stored user id; a missing job, route
                    // or service extra arrives here as 0.
                    DriverPickupModel driverPickupModel = new DriverPickupModel(actualPrice.getShoppingPrice(), imageToUpload,
                            "jpg", Integer.valueOf(jobId), Integer.valueOf(routeId), sessionManager.getUserId(),
                            actualPrice.getStatusRoute(), actualPrice.getStatusBooking(), 0,
                            actualPrice.getDriverLocation(), "", Integer.valueOf(serviceType), "");

                    // The stored token and user id go with the request; an absent token is sent as
                    // an empty string.
                    webService.putDriverPickup(sessionManager.preferences.getString("token", ""),
                            sessionManager.getUserId(), driverPickupModel, new Callback<DriverPickupResponseModel>() {
                                @Override
                                public void success(DriverPickupResponseModel response, Response response2) {
                                    // -1 is the success code for broadcast receivers; both prices
                                    // are sent as 0 because the response body is not read.
                                    result = -1;
                                    publishResults(result, 0, 0);
                                    done.countDown();
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    result = 0;
                                    // errorMessage is set before publishResults because
                                    // publishResults reads the field, not a parameter.
                                    errorMessage = mClient.getErrorMessage(retrofitError, getApplicationContext());
                                    publishResults(result, 0, 0);
                                    done.countDown();
                                }
                            });
                } else {
                    // Receipt branch: only the image and its format go in the body, with the order
                    // number passed as a separate argument.
                    UploadReceiptRequestModel uploadReceiptModel = new UploadReceiptRequestModel("jpg",
                            imageToUpload);

                    webService.putUploadReceipt(sessionManager.preferences.getString("token", ""),
                            sessionManager.getUserId(), orderNo, uploadReceiptModel, new Callback<Boolean>() {
                                @Override
                                public void success(Boolean object, Response response) {
                                    result = -1;
                                    publishResults(result, 0, 0);
                                    done.countDown();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    result = 0;
                                    errorMessage = mClient.getErrorMessage(error, getApplicationContext());
                                    publishResults(result, totalCustomerPrice, totalDriverCut);
                                    done.countDown();
                                }
                            });
                }

                // Retrofit calls back on the main thread, so only a worker thread may wait here.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    // On the IntentService worker this is never the main looper, so onHandleIntent
                    // returns only after a callback has counted the latch down. An interrupt ends
                    // the wait early and is only printed.
                    try {
                        done.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Image conversion failed: result 0 is broadcast with the error message still
                // empty.
                result = 0;
                publishResults(result, totalCustomerPrice, totalDriverCut);
            }

        }
    }

    /**
     * Broadcasts the Intent to receivers in this app.
     */
    private void publishResults(int result, double totalCustomerPrice,
                                double totalDriverCut) {
        // Sent through LocalBroadcastManager, so it reaches only receivers registered with that
        // manager in this process whose filter matches the action; naming CustomerPickUpActivity
        // here does not launch it.
        Intent intent = new Intent(this, CustomerPickUpActivity.class);
        intent.putExtra(UploadService.RESULT, result);
        intent.putExtra(UploadService.TOTAL_CUSTOMER_PRICE, totalCustomerPrice);
        intent.putExtra(UploadService.TOTAL_DRIVER_CUT, totalDriverCut);
        intent.putExtra(UploadService.ERROR_MESSAGE, errorMessage);
        intent.setAction("com.allatec.gojek.driver.upload_service.ALL_DONE");

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Decodes in two passes: the first reads only the bounds, the second decodes with inSampleSize
     * set to the largest power of two that keeps both sides at least WIDTH by HIGHT. For a 2000 by
     * 2800 photo and 500 by 700: at scale 1 the halves are 1000 and 1400, so scale becomes 2; at 2
     * they are 500 and 700, still within limits, so 4; at 4 the width half is 250, so the loop
     * stops and the result is 500 by 700. Returns null if the file cannot be opened.
     */
    private Bitmap decodeFile(File f, int WIDTH, int HIGHT) {
        try {
            // decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels; it
            // consumes the stream, so a fresh stream is opened for the real decode.
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(f);
            try {
                BitmapFactory.decodeStream(in, null, o);
            } finally {
                closeQuietly(in);
            }
            int scale = 1;
            while (o.outWidth / scale / 2 >= WIDTH && o.outHeight / scale / 2 >= HIGHT) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = new FileInputStream(f);
            try {
                return BitmapFactory.decodeStream(in, null, o2);
            } finally {
                closeQuietly(in);
            }
        } catch (FileNotFoundException e) {
        }
        return null;
    }

    /**
     * Swallows any IOException from close so the cleanup in finally cannot replace the decode
     * result.
     */
    private void closeQuietly(FileInputStream in) {
        try {
            in.close();
        } catch (IOException e) {
        }
    }

    /**
     * A null bitmap from decodeFile throws NullPointerException at compress, which is caught and
     * turned into null, as is running out of memory. The downscaled bitmap is compressed as JPEG
     * at quality 70 and recycled once its bytes are in the buffer. Those bytes are then Base64
     * encoded with the DEFAULT flags.
     */
    private String getStringImage(String path) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bmp;

        try {
            bmp = decodeFile(new File(path), 500, 700);
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            bmp.recycle();
        } catch (NullPointerException e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }

        byte[] imageBytes = baos.toByteArray();

        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

}
