package app.driver;

public final class FlagOption extends BaseEvent {
    private boolean enabled;

    public FlagOption(boolean flag){
        enabled = flag;
    }
}
