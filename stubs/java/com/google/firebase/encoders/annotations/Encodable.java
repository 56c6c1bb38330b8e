// Stand-in for firebase-encoders' @Encodable annotation (Firebase is not served), as the datatransport copy LogRequestWrapper uses it.
package com.google.firebase.encoders.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a type whose getters are encoded, each under its own name or the one Field gives.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Encodable {
    /**
     * Names the encoded field of a getter.
     */
    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.METHOD)
    @interface Field {
        String name() default "";
    }
}
