/*
 * Names the shared preferences file and the cancellation reason key.
 */
package app.driver;

public final class PrefKeys
{
    public static String preferenceName = "GojekDriverPref";
    public static String cancellationReasonKey = "cancellationReason";
}
