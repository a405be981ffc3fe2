/*
 * Analytics event with a fixed set of display values, where the constructor stores each argument
 * unchanged and with no checks.
 */
package app.driver;

public class TakeBookingEvent extends AnalyticsEvent {
    /**
     * This is the only field that is neither public nor final, so code in this package can change
     * it after construction.
     */
    int sortOrder;
    public final String title;
    public final String subtitle;
    /**
     * Declared after title and subtitle but passed second to the constructor.
     */
    public final int    pageSize;
    /**
     * visible, enabled and selected are separate booleans, and selected sits between headerText
     * and footerText in the parameter list.
     */
    public final boolean visible;
    public final boolean enabled;
    public final int    maxCount;
    public final String headerText;
    public final boolean selected;
    public final String footerText;
    public final String iconUrl;
    public final String linkUrl;
    public final String summary;
    public final String detailText;
    public final String hint;
    public final String caption;
    public final String note;
    public final String label;
    public final String extra;
    public final String tag;
    public final String badge;
    public final String placeholder;
    public final int position;

    /**
     * The parameter order differs from the field order: sortOrder and pageSize come before title.
     * Callers must follow this signature, since the many adjacent String and boolean arguments can
     * be swapped without a compile error.
     */
    public TakeBookingEvent(int sortOrder, int pageSize, String title, String subtitle,
                            boolean visible, boolean enabled, int maxCount, String headerText,
                            boolean selected, String footerText, String iconUrl, String linkUrl, String summary,
                            String detailText, String hint, String caption, String note, String label, String extra, String tag, String badge, String placeholder, int position) {
        // Each parameter goes to the field of the same name, so new TakeBookingEvent(1, 20, "A",
        // "B", ...) sets sortOrder 1, pageSize 20, title A and subtitle B.
        this.sortOrder = sortOrder;
        this.title = title;
        this.pageSize = pageSize;
        this.subtitle = subtitle;
        this.visible = visible;
        this.enabled = enabled;
        this.maxCount = maxCount;
        this.headerText = headerText;
        this.selected = selected;
        this.footerText = footerText;
        this.iconUrl = iconUrl;
        this.linkUrl = linkUrl;
        this.summary = summary;
        this.detailText = detailText;
        this.hint = hint;
        this.caption = caption;
        this.note = note;
        this.label = label;
        this.extra = extra;
        this.tag = tag;
        this.badge = badge;
        this.placeholder = placeholder;
        // position comes last, after thirteen consecutive String parameters running from
        // footerText to placeholder.
        this.position = position;
    }
}
