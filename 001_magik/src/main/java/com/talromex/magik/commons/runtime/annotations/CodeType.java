package com.talromex.magik.commons.runtime.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Where a class is marked as a CodeType that means instances will be Magik methods.
 * The parameter is the class name of the user that the code will return.
 */
@Retention(value = RetentionPolicy.RUNTIME)
public @interface CodeType {
	/**
	 * A class name held as a String, so the class need not be on the compile classpath.
	 */
	String value();
}
