/*
 * Runtime-retained annotation that lists an array of target classes.
 */
package app.driver;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityTargets {
    Class<?>[] targets();
}
