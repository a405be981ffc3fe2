package app.driver;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays the alert sounds of job pushes: soundId for a new job or bid, tone for other job
 * notifications, each for the given number of milliseconds, after which its tone generator is released.
 */
public class SoundPlayer {
    public final int soundId = ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD;
    public final int tone = ToneGenerator.TONE_PROP_BEEP;

    private final Context context;

    public SoundPlayer(Context context) {
        this.context = context;
    }

    public void play(int sound, long duration) {
        ToneGenerator generator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        generator.startTone(sound, (int) duration);
        new Handler(Looper.getMainLooper()).postDelayed(generator::release, duration);
    }
}
