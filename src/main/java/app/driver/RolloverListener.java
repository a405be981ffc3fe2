/*
 * Single-method callback that receives one name string through onRollOver.
 */
package app.driver;

public interface RolloverListener {
    void onRollOver(String name);
}
