package com.soldatix.common.scene2d;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks fields that should be resolved with actors.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectActor {
    /**
     * An empty value is the default when no explicit actor name is given.
     */
    String value() default "";
}
