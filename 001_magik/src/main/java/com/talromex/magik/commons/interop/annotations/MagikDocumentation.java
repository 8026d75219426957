/*
 * Runtime-retained, documented annotation that attaches a required documentation string to a
 * method or a type, where reflection can read it.
 */
package com.talromex.magik.commons.interop.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use this to annotate source for documentation.
 */
@Target( { ElementType.METHOD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MagikDocumentation {
     // Has no default, so every use must supply the text.
     String documentation();
}
