package app.driver;

final class StringHolderCache extends TimedHttpRequest {

    public StringHolderCache(String entityTag) {
        super(entityTag);
    }

    @Override
    public final void reset() {
        // Empties the inherited queue. The entity tag given at construction is kept.
        queue.clear();
    }
}
