package com.talromex.magik.commons.runtime.annotations;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Repeatable: several EnvVar annotations on one element are stored in an EnvVars container.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Repeatable(EnvVars.class)
/**
 * Annotation that defines the parameters of the environment variables for its owning method.
 */
public @interface EnvVar {

	public String name();
	public Class type();
	public int start();
	public int end();
	public int index();
}
