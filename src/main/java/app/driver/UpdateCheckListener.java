package app.driver;

/** Run by the version check when no update dialog is shown, so start-up can go on. */
public interface UpdateCheckListener {
    void execute();
}
