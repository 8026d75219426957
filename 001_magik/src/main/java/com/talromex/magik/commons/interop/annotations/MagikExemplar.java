package com.talromex.magik.commons.interop.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use this to annotate a class representing a Magik exemplar.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MagikExemplar {
    Name value();
    /**
     * When omitted, no ancestors are declared. The value name has no default and must always be
     * given.
     */
    Name[] ancestors() default {};
}
