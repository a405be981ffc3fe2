package app.driver;

final class StringHolderCache extends TimedHttpRequest {

    public StringHolderCache(String entityTag) {
        super(entityTag);
    }

    @Override
    public final void reset() {
        // Empties the inherited cache. The entity tag given at construction is kept.
        cache.clear();
    }
}
