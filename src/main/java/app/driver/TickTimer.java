package app.driver;

import android.os.CountDownTimer;

/**
 * Countdown that ticks once a second for the given time; subclasses get onTick with the time left
 * and onFinish when it runs out. cancel stops it; start (or restartTimer) starts it again from the
 * full time.
 */
public abstract class TickTimer {
    private final CountDownTimer timer;

    public TickTimer(long millisInFuture) {
        timer = new CountDownTimer(millisInFuture, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                TickTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                TickTimer.this.onFinish();
            }
        };
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public void start() {
        timer.start();
    }

    public void restartTimer() {
        start();
    }

    public final void cancel() {
        timer.cancel();
    }
}
