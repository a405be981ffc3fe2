package app.driver;

/**
 * Told by CountryCodeEditText of each soft-keyboard input: true for a backspace, false for other keys.
 */
public interface InputEventListener {

    void onInputEvent(boolean isBackspace);
}
