package com.talromex.magik.commons.runtime.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * To indicate that this should be merged into a method with this name.
 * When isPrivate is true this merges the marked method into one created
 * by Magik.
 * When name is empty and isPrivate is true this method is not suitable
 * for running in Magik, because it's content will not be merged.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.METHOD)
public @interface MagikMixinMethod {

	String name();

	/**
	 * Defaults to false, so only name is required; per the type comment, an empty name with
	 * isPrivate true leaves the method unmerged.
	 */
	boolean isPrivate() default false;
}
