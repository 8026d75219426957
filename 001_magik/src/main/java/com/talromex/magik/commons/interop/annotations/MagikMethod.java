package com.talromex.magik.commons.interop.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use this to annotate methods that need
 * to appear as Magik methods with the same name
 * as that given to the Magik method annotation.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MagikMethod {

    /**
     * The name the Magik method maps onto.
     * This can be specified as a query,
     * mutation or the write form e.g.
     * name?()
     * name!()
     * name<<()
     */
    String value();

    /**
     * Whether the Magik method is private.
     */
    boolean isPrivate() default false;
}
