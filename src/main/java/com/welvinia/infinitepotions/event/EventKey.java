package com.welvinia.infinitepotions.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime annotation carrying an event key.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventKey {

    /**
     * Return the key for this element.
     *
     * @return a key, empty by default
     */
    String key() default "";
}
