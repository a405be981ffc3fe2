/*
 * Declares an empty interface that adds a type and no methods.
 */
package app.driver;

public interface Marker2 {

}
