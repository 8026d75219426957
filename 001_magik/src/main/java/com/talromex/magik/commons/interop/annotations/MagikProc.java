package com.talromex.magik.commons.interop.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use this to annotate methods that need
 * to appear as Magik procedures/procs.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MagikProc {

    /**
     * The name the Magik proc maps onto.
     */
    Name value();
}
