package com.talromex.magik.commons.runtime.objects;

import com.talromex.magik.commons.interop.annotations.MagikMethod;

import java.io.Serializable;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;

public final class Maybe implements Serializable
{
	/*
	 * Maybe is a singleton, however, java serialization recreates the instance on deserialization
	 * This breaks the singleton property since MAYBE != (Maybe)ois.readObject()
	 *
	 * Implementing readResolve prevents this as it is called after creation/deserialization of a Maybe
	 * substituting any instances of Maybe for the singleton instance
	 */

	// Maybe is a singleton
	public static final Maybe MAYBE = new Maybe();

	/**
	 * Method handle that always returns MAYBE.
	 */
	public static final MethodHandle maybeMH = MethodHandles.constant(Object.class, MAYBE);

	private Maybe()
	{
	}

	/**
	 * Deserialization would otherwise create a second instance and break identity comparison with
	 * MAYBE.
	 */
	private Object readResolve()
    {
    	// Instead of the de-serialized instance, return the singleton instance
        return MAYBE;
    }

	@Override
	public boolean equals(Object obj)
	{
		return this == obj;
	}

	@Override
	public int hashCode()
	{
		return 101;
	}

	@Override
	public String toString()
	{
		return "Maybe";
	}

	/**
	 * These overloads are chosen by static type, not by runtime type. equals(Maybe) is true even
	 * for a null argument.
	 */
	public boolean equals(Boolean other)
	{
		return false;
	}

	public boolean equals(Maybe other)
	{
		return true;
	}

	@MagikMethod("not")
	public final Object not()
	{
		// Maybe is three-valued logic, so its negation is Maybe.
		return this;
	}

	public Object and(Boolean other)
	{
		// false dominates: false and maybe is false, true and maybe is maybe. A null other throws
		// on unboxing.
		if( other )
			return this;
		else
			return false;
	}

	public Object and(Maybe other)
	{
		return this;
	}

	public Object or(Boolean other)
	{
		// true dominates: true or maybe is true.
		if( other )
			return true;
		else
			return this;
	}

	public Object or(Maybe other)
	{
		return this;
	}

	public Object xor(Boolean other)
	{
		// The result is always maybe, whatever the operand.
		return this;
	}

	public Object xor(Maybe other)
	{
		return this;
	}

	public static Boolean MequalsM(Maybe self, Maybe other)
	{
		// Picks equals(Maybe), so this is always true.
		return self.equals(other);
	}

	public static Boolean MnotEqualsM(Maybe self, Maybe other)
	{
		return !self.equals(other);
	}

	public static Object andM(Boolean other, Maybe self)
	{
		return self.and(other);
	}

	public static Object Mand(Maybe self, Boolean other)
	{
		return self.and(other);
	}

	public static Object MandM(Maybe self, Maybe other)
	{
		return self.and(other);
	}

	public static Object Mor(Maybe self, Boolean other)
	{
		return self.or(other);
	}

	public static Object orM(Boolean other, Maybe self)
	{
		return self.or(other);
	}

	public static Object MorM(Maybe self, Maybe other)
	{
		return self.or(other);
	}

	public static Object Mxor(Maybe self, Boolean other)
	{
		return self.xor(other);
	}

	public static Object xorM(Boolean other, Maybe self)
	{
		return self.xor(other);
	}

	public static Object MxorM(Maybe self, Maybe other)
	{
		return self.xor(other);
	}
}
