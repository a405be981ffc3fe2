/*
 * Declares one action with no arguments or result, run through execute.
 */
package app.driver;

public interface Job2 {
	void execute();
}
