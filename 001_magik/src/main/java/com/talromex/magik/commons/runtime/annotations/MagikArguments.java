package com.talromex.magik.commons.runtime.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defines the names of the arguments to this method
 *
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.METHOD)
public @interface MagikArguments {

	/**
	 * Names of the annotated method's arguments, readable at runtime through reflection.
	 */
	String[] argsNames();
}
