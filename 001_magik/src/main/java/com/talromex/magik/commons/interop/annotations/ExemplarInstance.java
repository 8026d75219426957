package com.talromex.magik.commons.interop.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use this to annotate a static method that is how an exemplar instance of this class should be created. The instance should be
 * fairly bare instance that is "complete" e.g. if it needs pragmas for instance vars then make sure they are set up.
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ExemplarInstance {
}
