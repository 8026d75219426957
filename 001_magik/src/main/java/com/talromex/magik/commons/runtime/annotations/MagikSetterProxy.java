package com.talromex.magik.commons.runtime.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only methods may carry this, and slotName can be read at runtime by reflection.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.METHOD)
public @interface MagikSetterProxy {
	/**
	 * Returns the Magik name of the slot this method maps to
	 * @return a String containing the slot name
	 */
	String slotName();
}
