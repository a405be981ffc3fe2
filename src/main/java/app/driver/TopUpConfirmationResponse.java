package app.driver;

/**
 * The server's answer to a top-up confirmation; the callers read no fields.
 */
public class TopUpConfirmationResponse {
}
