package com.talromex.magik.commons;

/**
 * To be raised when a primitive fails in a way that has no more specific
 * primitive exception.
 */
public class GenericPrimitiveFailure extends PrimitiveException {

    /**
     * Carries no exception data, so only the code reaches Magik.
     */
    public GenericPrimitiveFailure() {
        super(MAGIK_EXCP_GENERIC_PRIM_FAILURE);
    }

}
