/*
 * Shared validation for the character delegates: checkValue accepts only a Character whose code is
 * below maxValue. Any other input, including null or a non-Character, raises
 * GenericPrimitiveFailure.
 */
package com.talromex.magik.runtime.objects.indexobjectdelegates;

import com.talromex.magik.commons.GenericPrimitiveFailure;

/**
 * Superclass for IndexDelegates that hold characters
 */
public abstract class CharXArray extends RawArray
{
	protected short checkValue(final Object value, final long maxValue,
		final String typeName) throws GenericPrimitiveFailure
	{
		if(value instanceof Character){
			int intValue = ((Character)value).charValue();
			if(intValue < maxValue && intValue >= 0) {
				return (short)intValue;
			}
		}
		throw new GenericPrimitiveFailure();
	}
}
