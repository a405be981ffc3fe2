/*
 * Starts the trip detail screen for the current job and passes the job id and the current step
 * type as extras.
 */
package com.allatec.gojek.driver.common.gokilat;

import android.content.Intent;
import android.view.View;

/** Route button: opens the trip detail with its route map. */
final class TripRouteClickListener implements View.OnClickListener {
    private final GoKilatProgressActivity activity;

    TripRouteClickListener(GoKilatProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, GoKilatDetailPerjalananActivity.class);
        // The keys "job_id" and "bookingType" must match the keys the detail screen reads.
        intent.putExtra("job_id", activity.jobVO.getJobId());
        intent.putExtra("bookingType", activity.stepType);
        activity.startActivity(intent);
    }
}
