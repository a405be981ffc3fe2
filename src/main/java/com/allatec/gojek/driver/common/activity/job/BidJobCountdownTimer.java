package com.allatec.gojek.driver.common.activity.job;

import android.util.Log;

import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.model.BidStatus;
import com.allatec.gojek.driver.model.JobStatus;

import app.driver.PreferencesStore;
import app.driver.TickTimer;

/**
 * Countdown for the bid screen. Each tick updates the seconds label and the progress bar, and
 * expiry cancels the bid.
 */
final class BidJobCountdownTimer extends TickTimer {
    private BidJob owner;

    BidJobCountdownTimer(BidJob job, long l) {
        super(l);
        owner = job;
    }

    @Override
    public final void onTick(long l) {
        // Whole seconds left, rounded down: 12345 ms shows "12".
        long secondsRemaining = l / 1000L;
        owner.waitTimeView.setText(String.valueOf(secondsRemaining));

        // The bar runs 0 to 100 against the bid time, or 30000 ms when there is no bid. A bid time
        // of 15 s gives 150 ms per step, so 7500 ms left shows 50. A bid time of 0 makes
        // incremental 0, and the bar shows 0.
        long timerDuration = (owner.bid == null) ? 30000L :
            owner.bid.getBidTime().longValue() * 1000L;
        long incremental = (timerDuration / 100L);
        owner.bidProgressBar.setProgress(incremental > 0L ? (int) (l / incremental) : 0);
    }

    @Override
    public final void onFinish() {
        BidJob job = owner;
        // On expiry, the bid and job become CANCEL and the driver AVAILABLE.
        if (job.bid != null) {
            job.bidRepository.updateStatus(job.bid.getId(), BidStatus.CANCEL);
        }
        job.jobRepository.updateStatus(job.job.getId(), JobStatus.CANCEL);
        job.jobRepository.markAsRead(job.job.getJobId());
        PreferencesStore store = job.preferences;
        DriverState state = DriverState.AVAILABLE;
        Log.e("DRIVER_STATE", state.toString());
        int stateOrdinal = (state == null ? DriverState.AVAILABLE : state).ordinal();
        store.editor.putInt("driver_state", stateOrdinal);
        store.editor.apply();

        job.postJobEvent();
        job.setInboxAvailable(false);
    }

    @Override
    public final void start() {
        super.start();
    }
}
