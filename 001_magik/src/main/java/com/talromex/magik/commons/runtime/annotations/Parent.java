package com.talromex.magik.commons.runtime.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)
/**
 * Defines the parent to use for this method.
 */
public @interface Parent {

	public String method();
}
