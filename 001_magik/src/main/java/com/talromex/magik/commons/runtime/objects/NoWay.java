package com.talromex.magik.commons.runtime.objects;

import com.talromex.magik.commons.interop.annotations.MagikMethod;

import java.io.Serializable;

/**
 * Magik NoWay
 */
public class NoWay implements Serializable
{
	public static final NoWay NOWAY = new NoWay();

	private NoWay()
	{
	}

	@Override
	public boolean equals(Object obj)
	{
		// Depend on the private constructor to prevent other instances
		return obj != null && obj.getClass() == NoWay.class;
	}

	@Override
	public int hashCode()
	{
		return 4;
	}

	@Override
	public String toString()
	{
		return "NoWay";
	}

	public boolean equals(NoWay other)
	{
		return true;
	}

	@MagikMethod("not")
	public final Object not()
	{
		return this;
	}

	/**
	 * Returns the shared instance so deserialized copies stay identical to NOWAY.
	 */
	private Object readResolve()
	{
		// There should be only one
		return NOWAY;
	}
}
