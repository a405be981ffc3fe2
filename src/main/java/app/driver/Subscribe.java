package app.driver;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Marks a subscriber method, retained at runtime so it can be found reflectively, with a priority,
 * a sticky flag and a delivery thread mode.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Subscribe {

    int priority() default 0;

    boolean sticky() default false;

    // By default the method is invoked on the posting thread.
    ThreadMode threadMode() default ThreadMode.POSTING;
}
