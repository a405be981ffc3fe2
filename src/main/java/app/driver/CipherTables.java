package app.driver;

/**
 * The substitution boxes SplashActivity reads; all zero.
 */
public final class CipherTables {
    public static final CipherTables INSTANCE = new CipherTables();

    public final int[][] boxes = new int[4][256];
}
