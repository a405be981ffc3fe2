package app.driver;

/**
 * Posted when the driver's sinbin (suspension) state changes.
 */
public class SinBinEvent extends BaseEvent {
    public final boolean sinBin;

    public SinBinEvent(boolean sinBin) {
        this.sinBin = sinBin;
    }
}
