/*
 * Single-method contract for any source that supplies a key string.
 */
package app.driver;

interface KeyProvider {
    public String getKey();
}
