package app.driver;

/**
 * What went wrong with a PubNub request or with the cipher: a category, a code within it and a
 * message.
 */
public final class PubNubStatus {
    public static final int CATEGORY = 1;
    public static final int ERROR_TYPE = 2;

    public final int category;
    public final int code;
    public final String errorMessage;

    private PubNubStatus(int category, int code, String errorMessage) {
        this.category = category;
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public static PubNubStatus create(int category, int code, String errorMessage) {
        return new PubNubStatus(category, code, errorMessage);
    }

    @Override
    public String toString() {
        return "[" + category + ":" + code + "] " + errorMessage;
    }
}
