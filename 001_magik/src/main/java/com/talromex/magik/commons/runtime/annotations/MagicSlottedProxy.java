package com.talromex.magik.commons.runtime.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only types may carry this; magikName and magikPackage together name the Magik class behind the
 * proxy.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface MagicSlottedProxy {
	/**
	 * Returns the Magik name of the class this proxy is for
	 * @return A valid Magik class name
	 */
	String magikName();
	/**
	 * Returns the Magik package the class sits in
	 * @return A valid Magik package name
	 */
	String magikPackage();
}
