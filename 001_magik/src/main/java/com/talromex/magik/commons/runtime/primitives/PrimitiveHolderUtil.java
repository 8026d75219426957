/*
 * Converts argument arrays between wrapped objects and their raw primitive data. unwrapPrimArrays
 * swaps each PrimitiveHolder for its raw data, and rewrapPrimArray later writes rewrapped values
 * back into the original array, using each old element as the template. underlyingDataTypes
 * reports per-element datatype numbers. Arguments that are not Object[] yield null or leave things
 * unchanged.
 */
package com.talromex.magik.commons.runtime.primitives;

import com.talromex.magik.commons.SystemError;

public class PrimitiveHolderUtil {
    public static Object[] unwrapPrimArrays(Object objs){
        if (!(objs instanceof Object[])) return null;

        Object[] source = (Object[])objs;
        // Works on a clone so the caller's array keeps the wrapper objects that rewrapPrimArray
        // uses as exemplars.
        Object[] result = source.clone();
        for (int i = 0; i < result.length; i++) {
            result[i] = unwrapPrimArray(source[i]);
        }
        return result;
    }

    public static void rewrapPrimArray(Object objs, Object[] unwrapped){
        if (!(objs instanceof Object[])) return;

        Object[] source = (Object[])objs;
        for (int i = 0; i < source.length; i++) {
            // Updates in place; unwrapped needs at least as many entries, in the order
            // unwrapPrimArrays produced them.
            source[i] = cloneAndWrapPrimData(unwrapped[i], source[i]);
        }
    }

    public static Object unwrapPrimArray(Object source) {
        if (source instanceof PrimitiveHolder) {
            return ((PrimitiveHolder)source).unwrapPrimData();
        }

        return source;
    }

    public static int[] underlyingDataTypes(Object objs){
        if (!(objs instanceof Object[])) return null;

        Object[] source = (Object[])objs;
        int[] result = new int[source.length];
        for (int i = 0; i < source.length; i++) {
            result[i] = underlyingDataType(source[i]);
        }
        return result;
    }

    public static int underlyingDataType(Object obj){
    	// The ordinal equals typeNo for every constant, so this number goes back through
    	// UnderlyingDatatype.getType.
    	return underlyingDataTypeEnum(obj).ordinal();
    }

    public static UnderlyingDatatype underlyingDataTypeEnum(Object obj){
        if (obj instanceof PrimitiveHolder){
            return ((PrimitiveHolder)obj).underlyingDataType();
        }
        else if (obj instanceof String){
            return UnderlyingDatatype.UDT_C16;
        }
        else if (obj instanceof double[]){
            return UnderlyingDatatype.UDT_F64;
        }
        else if (obj instanceof int[]){
            return UnderlyingDatatype.UDT_U32;
        }
        else if (obj instanceof long[]){
            return UnderlyingDatatype.UDT_U64;
        }
        else if (obj instanceof char[]){
            return UnderlyingDatatype.UDT_C16;
        }

        return UnderlyingDatatype.UDT_OOP;
    }

	public static Object cloneAndWrapPrimData(Object data, Object exemplar) {
		// Array exemplars take the new data as is; a null exemplar throws NullPointerException at
		// getClass.
		if (exemplar.getClass().isArray()) {
			return data;
		}
		else if (exemplar instanceof PrimitiveHolder) {
			return ((PrimitiveHolder)exemplar).cloneAndWrapPrimData(data);
		}
		else {
			SystemError.assertThat(false, "Unable to wrap " + data + " as " + exemplar);
			return null;
		}
	}
}
