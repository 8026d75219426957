package com.talromex.magik.commons.runtime.annotations;

/**
 * Indicates a method has not been implemented.
 */
public @interface MagikNotImplemented {

}
