/*
 * Looks up and caches the name of the package that installed this app, and returns null when there
 * is none or the lookup fails.
 */
package app.driver;

import android.content.Context;
import android.util.Log;

public final class InstallerPackageProvider {
    private final ValueCache<String> installerPackageCache = new ValueCache<String>();
    private final ContextLoader packageNameLoader = new ContextLoader() {
        @Override
        public final Object load(Context context) throws Exception {
            String packageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            // A missing installer is stored as the empty string, so the cache still holds a value.
            return packageName == null ? "" : packageName;
        }
    };

    public final String getInstallerPackageName(Context context) {
        try {
            String value = this.installerPackageCache.get(context, this.packageNameLoader);
            // Turns the stored empty string back into null for callers.
            if ("".equals(value)) {
                return null;
            }
            return value;
        } catch (Exception ex) {
            // The error is logged only when the logger's level is at or below 6, the level
            // Log.ERROR uses.
            if (Kits.getLogger().mLevel <= 6){
                Log.e("Fabric", "Failed to determine installer package name", ex);
            }
            return null;
        }
    }
}
