/*
 * Counts down the OTP validity window and pushes the whole seconds left to the activity's
 * presenter on each tick. When time runs out it resets the presenter. If the activity is already
 * finishing, it instead cancels and clears the activity's timer reference.
 */
package com.allatec.gojek.driver.common.activity.transfergopay.otp;

import android.os.CountDownTimer;

/**
 * CountDownTimer implementation to show remaining time before otp expires.
 */

final class OtpCountDownTimer extends CountDownTimer {

    private TransferGoPayOTPActivity activity;

    OtpCountDownTimer(TransferGoPayOTPActivity activity, long millisInFuture) {
        // Ticks every 500 ms so the shown second changes promptly.
        super(millisInFuture, 500);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        boolean isFinishing = activity.isFinishing();

        if (isFinishing) {

            if (activity.countDownTimer != null) {
                activity.countDownTimer.cancel();
                activity.countDownTimer = null;
            }

            return;
        }

        // Integer division truncates, so 61500 ms left gives 61.
        activity.presenter.setDigitCount((int) (millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {

        if (activity.isFinishing()) {

            if (activity.countDownTimer != null) {
                activity.countDownTimer.cancel();
                activity.countDownTimer = null;
            }

            return;
        }

        activity.presenter.reset();
    }
}
