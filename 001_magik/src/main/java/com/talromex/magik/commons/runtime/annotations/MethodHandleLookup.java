package com.talromex.magik.commons.runtime.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates a method will used with a {@link MethodHandles} via reflection.
 * Optionally with a value indicating a key that will be used.
 */
@Retention(value=RetentionPolicy.RUNTIME)
@Target(value=ElementType.METHOD)
public @interface MethodHandleLookup {

	/**
	 * The key used to find the method. Default of empty indicates the
	 * standard name of the method is used at runtime to find it.
	 */
	String value() default "";
}
