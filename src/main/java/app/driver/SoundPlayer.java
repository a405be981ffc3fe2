package app.driver;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the alert sounds of job pushes: soundId for a new job or bid, tone for other job
 * notifications, each for the given number of milliseconds.
 */
public class SoundPlayer {
    public final int soundId = ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD;
    public final int tone = ToneGenerator.TONE_PROP_BEEP;

    private final Context context;

    public SoundPlayer(Context context) {
        this.context = context;
    }

    public void play(int sound, long duration) {
        new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME).startTone(sound, (int) duration);
    }
}
