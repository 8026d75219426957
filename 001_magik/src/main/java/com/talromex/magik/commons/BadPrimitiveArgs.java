package com.talromex.magik.commons;

/**
 * Exception to be thrown when a method receives invalid arguments
 * from the Magik system.
 */
public class BadPrimitiveArgs extends PrimitiveException {

    /**
     * Carries no exception data; use PrimitiveException.badPrimArgs to report the argument
     * position, expected type and value.
     */
    public BadPrimitiveArgs() {
        super(MAGIK_EXCP_BAD_PRIM_ARGS);
    }

}
