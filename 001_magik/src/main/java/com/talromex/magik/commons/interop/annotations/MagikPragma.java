/*
 * Runtime-retained annotation for types and methods. It gives a required classification level,
 * plus optional usage flags and topics that are empty arrays when omitted.
 */
package com.talromex.magik.commons.interop.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = { ElementType.TYPE, ElementType.METHOD })
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface MagikPragma {

    enum ClassifyLevel {
        BASIC,
        ADVANCED,
        RESTRICTED,
        DEBUG,
        DEPRECATED;
    }

    enum Usage {
        INTERNAL,
        EXTERNAL,
        SUBCLASSABLE,
        REDEFINABLE;
    }

    // Has no default, so every use must name a level.
    ClassifyLevel classifyLevel();
    Usage[] usage() default {};

    /**
     * Topics under which this item should appear.
     */
    String[] topics() default {};
}
