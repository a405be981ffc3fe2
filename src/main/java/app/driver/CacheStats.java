/*
 * Immutable snapshot of cache counters and sizes. The constructor copies each argument into a
 * field, and toString renders them all on one line for logging. Nothing is derived here, so the
 * averages, totals and counts are only as consistent as the caller made them; for example, an
 * average is never recomputed from its total and count.
 */
package app.driver;

public final class CacheStats {
    public final int maxSize;
    public final int size;
    public final long cacheHits;
    public final long cacheMisses;
    public final long totalDownloadSize;
    public final long totalOriginalBitmapSize;
    public final long totalTransformedBitmapSize;
    public final long averageDownloadSize;
    public final long averageOriginalBitmapSize;
    public final long averageTransformedBitmapSize;
    public final int downloadCount;
    public final int originalBitmapCount;
    public final int transformedBitmapCount;
    /**
     * The only field that is neither final nor public. No method but toString reads it, so callers
     * can see the timestamp only in the string form.
     */
    private long timeStamp;

    /**
     * Stores the fourteen values in declaration order without any checks, so zero, negative or
     * mismatched counts pass through unchanged.
     */
    public CacheStats(int maxSize, int size, long cacheHits, long cacheMisses, long totalDownloadSize,
               long totalOriginalBitmapSize, long totalTransformedBitmapSize, long averageDownloadSize,
               long averageOriginalBitmapSize, long averageTransformedBitmapSize, int downloadCount,
               int originalBitmapCount, int transformedBitmapCount, long timeStamp) {
        this.maxSize = maxSize;
        this.size = size;
        this.cacheHits = cacheHits;
        this.cacheMisses = cacheMisses;
        this.totalDownloadSize = totalDownloadSize;
        this.totalOriginalBitmapSize = totalOriginalBitmapSize;
        this.totalTransformedBitmapSize = totalTransformedBitmapSize;
        this.averageDownloadSize = averageDownloadSize;
        this.averageOriginalBitmapSize = averageOriginalBitmapSize;
        this.averageTransformedBitmapSize = averageTransformedBitmapSize;
        this.downloadCount = downloadCount;
        this.originalBitmapCount = originalBitmapCount;
        this.transformedBitmapCount = transformedBitmapCount;
        this.timeStamp = timeStamp;
    }

    /**
     * Labels the output StatsSnapshot and uses its own field order rather than the declaration
     * order: downloadCount follows the hit and miss figures, and timeStamp comes last.
     */
    @Override public final String toString() {
        return "StatsSnapshot{" +
                "maxSize=" + maxSize +
                ", size=" + size +
                ", cacheHits=" + cacheHits +
                ", cacheMisses=" + cacheMisses +
                ", downloadCount=" + downloadCount +
                ", totalDownloadSize=" + totalDownloadSize +
                ", averageDownloadSize=" + averageDownloadSize +
                ", totalOriginalBitmapSize=" + totalOriginalBitmapSize +
                ", totalTransformedBitmapSize=" + totalTransformedBitmapSize +
                ", averageOriginalBitmapSize=" + averageOriginalBitmapSize +
                ", averageTransformedBitmapSize=" + averageTransformedBitmapSize +
                ", originalBitmapCount=" + originalBitmapCount +
                ", transformedBitmapCount=" + transformedBitmapCount +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
