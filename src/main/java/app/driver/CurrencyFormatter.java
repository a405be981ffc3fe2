/*
 * Builds a new formatter on each call, so no formatter state is shared between calls or threads.
 */
package app.driver;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Rupiah amounts with '.' between thousands and no decimals ("Rp 12.500"), distances in km and
 * dates.
 */
public final class CurrencyFormatter {

    private CurrencyFormatter() {
    }

    public static String format(String prefix, double amount) {
        // Starts from US symbols and then swaps the separators, so the output does not depend on
        // the device locale. The pattern "#,##0" never prints the decimal separator.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        // DecimalFormat rounds half-even, so 12500.5 gives "12.500" and 12501.5 gives "12.502".
        String number = new DecimalFormat("#,##0", symbols).format(amount);
        // A null or empty prefix returns the bare number, for example "1.000".
        return prefix == null || prefix.isEmpty() ? number : prefix + " " + number;
    }

    public static String format(double amount) {
        return format("Rp", amount);
    }

    public static String formatCurrency(Double amount) {
        // A null amount becomes 0, which gives "Rp 0".
        return format(amount == null ? 0 : amount);
    }

    public static String formatPrice(double amount) {
        return format(amount);
    }

    /** Kilometres with one decimal, e.g. 2.5 gives "2.5 km". */
    public static String formatDistance(Double km) {
        return String.format(Locale.US, "%.1f km", km == null ? 0 : km);
    }

    public static String formatDate(long millis, String pattern) {
        // Formats the date in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
