/*
 * Shared range check for the signed integer delegates, each of which narrows the int result to its
 * own width.
 */
package com.talromex.magik.runtime.objects.indexobjectdelegates;

import com.talromex.magik.commons.GenericPrimitiveFailure;

/**
 * Abstract superclass for IndexObjectDelegates that hold signed data
 */
public abstract class SignedXArray<T> extends RawArray
{
	protected final int checkValue(final Object value, final long maxValue, final long minValue, final String typeName)
	{
		// Double and Float are rejected even when they hold whole values. Other Numbers, such as
		// Long or BigInteger, go through longValue and must lie within the inclusive bounds.
		if(value instanceof Double || value instanceof Float){
			throw new GenericPrimitiveFailure();
		} else if(value instanceof Number){
			long longValue = ((Number)value).longValue();
			if(longValue <= maxValue && longValue >= minValue){
				return (int)longValue;
			}
		}
		throw new GenericPrimitiveFailure();
	}
}
