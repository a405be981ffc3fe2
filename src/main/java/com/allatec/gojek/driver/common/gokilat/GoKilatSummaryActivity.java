/*
 * Shows the result of a finished multi-destination delivery trip and sends the driver back to the
 * available state. onCreate looks up the stored job by the "job_id" extra. It then asks the trip
 * API for that order using the user id and saved token. The Retrofit callback counts successful
 * and failed destinations, formats cash and credit earnings, and chooses which views to show. The
 * allSuccess flag set in that callback decides whether the job is saved as DONE or CANCEL when the
 * driver taps exit, presses back, or the activity is destroyed; each of these paths also writes
 * the AVAILABLE ordinal to "driver_state" and clears the active-job preferences.
 */
package com.allatec.gojek.driver.common.gokilat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.common.api.retrointerfaces.GoKilatAPI;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.model.vo.JobVO;

import app.driver.ActiveJobPrefs;
import app.driver.CurrencyFormatter;
import app.driver.JobDao;
import app.driver.PreferencesStore;
import app.driver.TripResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GoKilatSummaryActivity extends Activity {

    ImageView tripStatusImage;
    TextView congratsView, pointSummaryView, cashSummaryView, creditSummaryView, infoView;
    JobDao jobRepository;
    private Button exitButton;
    PreferencesStore driverPrefs;
    ProgressDialog progressDialog;
    /**
     * Loaded once in onCreate and used by onCreate and all three exit paths; if findById returns
     * null, the getOrderNo call in onCreate throws a NullPointerException.
     */
    JobVO job = null;
    /**
     * The two counters start at zero for each activity instance and are filled only by the API
     * success callback.
     */
    int jobId, successCount = 0, failedCount = 0;
    TripResponse tripSummary;
    boolean success;
    String cashEarnedText = "", creditEarnedText = "";
    private GoKilatAPI goKilatApi;
    /**
     * Becomes true only when the trip is not "Cancelled", at least one destination succeeded and
     * none failed. A cancelled trip, a failed request or any failed destination therefore leaves
     * the job saved as CANCEL.
     */
    boolean allSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_kilat_summary_activity);

        //get view reference
        tripStatusImage = (ImageView) findViewById(R.id.imgTripStatus);
        congratsView = (TextView) findViewById(R.id.tvSelamat);
        infoView = (TextView) findViewById(R.id.tvInfo);
        pointSummaryView = (TextView) findViewById(R.id.tvPointSummary);
        cashSummaryView = (TextView) findViewById(R.id.tvCashSummary);
        creditSummaryView = (TextView) findViewById(R.id.tvCreditSummary);

        exitButton = (Button) findViewById(R.id.btnExit);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Memuat Data...");

        // getExtras() must not be null here; a missing "job_id" key gives 0.
        jobId = getIntent().getExtras().getInt("job_id", 0);
        jobRepository = JobDao.getInstance(this);
        driverPrefs = new PreferencesStore(this);

        // Must run before the API call below, because the order number comes from this job.
        job = jobRepository.findById(jobId);

        //set onClickListener
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("DRIVER_STATE", DriverState.AVAILABLE.toString());
                // The enum's ordinal is stored, so reordering DriverState constants changes what
                // saved values mean.
                driverPrefs.editor.putInt("driver_state", DriverState.AVAILABLE.ordinal());
                driverPrefs.editor.apply();
                ActiveJobPrefs.clear(GoKilatSummaryActivity.this);
                ActiveJobPrefs.setState(GoKilatSummaryActivity.this, 0);

                // The status is written here before navigating, and onDestroy writes the same
                // status again once finish() runs.
                if (!allSuccess) {
                    jobRepository.updateStatus(job.getJobId(), JobStatus.CANCEL);
                } else {
                    jobRepository.updateStatus(job.getJobId(), JobStatus.DONE);
                }
                // After a one-second delay, MainActivity is opened with CLEAR_TOP, which removes
                // activities above an existing MainActivity instance in the task. finish() then
                // closes this screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(GoKilatSummaryActivity.this, MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                }, 1000);
            }
        });

        // The API client lives on the application object and is built lazily there if no earlier
        // screen created it.
        if (((GojekApplication) getApplicationContext()).goKilatApi == null)
            ((GojekApplication) getApplicationContext()).initServices();
        goKilatApi = ((GojekApplication) getApplicationContext()).goKilatApi;

        // Shown before the request and dismissed in both callback paths, so the screen stays
        // blocked until the server answers.
        progressDialog.show();

        //get and set trip Summary from API
        String token = driverPrefs.preferences.getString("token", "");
        String orderNo = job.getOrderNo().toString();
        goKilatApi.getGoKilatTrip(orderNo, driverPrefs.getUserId().toString(), token, new Callback<TripResponse>() {
            @Override
            public void success(TripResponse tripResponse, Response response) {
                success = true;
                tripSummary = tripResponse;

                if (success) {

                    // Each completed entry is counted exactly once, by its success flag; an empty
                    // list leaves both counts at zero.
                    for (int i = 0; i < tripSummary.completed.size(); i++) {
                        if (tripSummary.completed.get(i).success) {
                            successCount = successCount + 1;
                        } else if (!tripSummary.completed.get(i).success) {
                            failedCount = failedCount + 1;
                        }
                    }

                    String saldoChange = "bertambah sebesar";
                    Integer creditEarned = tripSummary.earnings.creditEarned;
                    // A negative credit means a deduction, so its sign is moved into the wording.
                    // For example, -5000 becomes 5000 and saldoChange switches to the second
                    // phrase.
                    if (creditEarned < 0) {
                        creditEarned = creditEarned * -1;
                        saldoChange = "berkurang sebesar";
                    }

                    cashEarnedText = CurrencyFormatter.format((double) tripSummary.earnings.cashEarned);
                    creditEarnedText = CurrencyFormatter.format((double) creditEarned);

                    // An exact string match. A cancelled trip hides the image and the three
                    // summaries, but their text is still set below.
                    if (tripSummary.status.equals("Cancelled")) {
                        congratsView.setText(getString(R.string.go_kilat_trip_cancel));
                        tripStatusImage.setVisibility(View.GONE);
                        pointSummaryView.setVisibility(View.INVISIBLE);
                        cashSummaryView.setVisibility(View.INVISIBLE);
                        creditSummaryView.setVisibility(View.INVISIBLE);
                    } else {
                        // Worked cases: 3 succeeded and 0 failed sets allSuccess and shows the
                        // image. 2 and 1 hides the image and congrats and enlarges text to 22. 0
                        // and 2 hides the image and congrats. 0 and 0 leaves the views as the
                        // layout defines them.
                        if (successCount > 0) {
                            if (failedCount == 0) {
                                allSuccess = true;
                                tripStatusImage.setVisibility(View.VISIBLE);
                                congratsView.setVisibility(View.VISIBLE);
                            } else if (failedCount > 0) {

                                tripStatusImage.setVisibility(View.GONE);
                                congratsView.setVisibility(View.INVISIBLE);

                                pointSummaryView.setTextSize(22);
                                infoView.setTextSize(22);

                            }

                        } else if (successCount == 0 && failedCount > 0) {
                            tripStatusImage.setVisibility(View.GONE);
                            congratsView.setVisibility(View.INVISIBLE);
                        }
                    }

                    // Produces, for example, "2 tujuan sukses, 1 tujuan gagal".
                    String pointSummary = String.valueOf(successCount) + " tujuan sukses, " + String.valueOf(failedCount) + " tujuan gagal";
                    String cashSummary = "Terima uang tunai dari pelanggan<br/>sebesar : <font color=#8AC54A>" + cashEarnedText + "</font>";
                    String creditSummary = "Saldo Kurirku deposit Anda akan otomatis<br/>" + saldoChange + " : <font color=#51A6DA>" + creditEarnedText + "</font>";

                    pointSummaryView.setText(pointSummary);
                    // Html.fromHtml turns the br tag into a line break and applies the font
                    // colours to the amounts.
                    cashSummaryView.setText(Html.fromHtml(cashSummary));
                    creditSummaryView.setText(Html.fromHtml(creditSummary));

                    progressDialog.dismiss();
                } else if (!success) {
                    congratsView.setText(getString(R.string.go_kilat_sorry));
                    infoView.setText("Terjadi kesalahan server pada Trip ID : " + jobId + ".");

                    progressDialog.dismiss();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // allSuccess stays false on this path, so any exit marks the job CANCEL. The toast
                // is shown on top of the error text.
                success = false;
                if (!success) {
                    congratsView.setText(getString(R.string.go_kilat_sorry));
                    infoView.setText("Terjadi kesalahan server pada Trip ID : " + jobId + ".");

                    progressDialog.dismiss();

                    Toast.makeText(GoKilatSummaryActivity.this, getString(R.string.string_common_error_extended), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Also runs after the exit button calls finish(), so the state and status are written a second
     * time. job must be non-null here.
     */
    @Override
    protected void onDestroy() {

        Log.e("DRIVER_STATE", DriverState.AVAILABLE.toString());
        driverPrefs.editor.putInt("driver_state", DriverState.AVAILABLE.ordinal());
        driverPrefs.editor.apply();

        if (!allSuccess) {
            jobRepository.updateStatus(job.getJobId(), JobStatus.CANCEL);
        } else {
            jobRepository.updateStatus(job.getJobId(), JobStatus.DONE);
        }

        ActiveJobPrefs.clear(this);
        super.onDestroy();
    }

    /**
     * Does the same writes as the exit button but leaves the task stack to the system. It does not
     * call ActiveJobPrefs.setState.
     */
    @Override
    public void onBackPressed() {
        Log.e("DRIVER_STATE", DriverState.AVAILABLE.toString());
        driverPrefs.editor.putInt("driver_state", DriverState.AVAILABLE.ordinal());
        driverPrefs.editor.apply();
        ActiveJobPrefs.clear(this);

        if (!allSuccess) {
            jobRepository.updateStatus(job.getJobId(), JobStatus.CANCEL);
        } else {
            jobRepository.updateStatus(job.getJobId(), JobStatus.DONE);
        }

        super.onBackPressed();
    }
}
