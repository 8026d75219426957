/*
 * Wrappers that expose raw primitive data, report its datatype, and rewrap new raw data.
 */
package com.talromex.magik.commons.runtime.primitives;

public interface PrimitiveHolder {
    public Object unwrapPrimData();
    public UnderlyingDatatype underlyingDataType();
    public PrimitiveHolder cloneAndWrapPrimData(Object rawArray);
}
