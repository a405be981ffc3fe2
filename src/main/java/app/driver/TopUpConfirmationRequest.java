package app.driver;

/**
 * Body confirming a GO-PAY top-up (postTopUpConfirmation); the callers set no fields.
 */
public class TopUpConfirmationRequest {
}
