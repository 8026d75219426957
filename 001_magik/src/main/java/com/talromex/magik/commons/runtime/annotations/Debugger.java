package com.talromex.magik.commons.runtime.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime so the debugger class name can be read by reflection.
 */
@Retention(value = RetentionPolicy.RUNTIME)
/**
 * Defines the class used to debug this method.
 */
public @interface Debugger {

	public String value();
}
