/*
 * Container that lets EnvVar repeat on one element, kept for runtime reflection.
 */
package com.talromex.magik.commons.runtime.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)
public @interface EnvVars {

	public EnvVar[] value();
}
