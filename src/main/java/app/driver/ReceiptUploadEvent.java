package app.driver;

/**
 * Analytics event: a shopping receipt was uploaded.
 */
public class ReceiptUploadEvent extends AnalyticsEvent {
}
