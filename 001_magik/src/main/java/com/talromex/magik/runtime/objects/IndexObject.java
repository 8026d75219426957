/*
 * Wraps an IndexDelegate as a Magik indexed object and passes each element read, write, fill,
 * bounds check and sub-sequence call straight to it. Sub-sequences and clones come back as new
 * IndexObjects around new delegates. The raw array and datatype reported are those of the delegate
 * held here.
 */
package com.talromex.magik.runtime.objects;

import com.talromex.magik.commons.runtime.primitives.IndexFormatMixin;
import com.talromex.magik.commons.runtime.primitives.PrimitiveHolder;
import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;
import com.talromex.magik.runtime.objects.indexobjectdelegates.IndexDelegate;

/**
 * A Magik object of indexed format, whose elements are held by an IndexDelegate.
 */
public class IndexObject implements IndexFormatMixin
{
	private final IndexDelegate delegate;

	public IndexObject(IndexDelegate delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public Integer getSize()
	{
		return delegate.size();
	}

	@Override
	public Object at0(int index)
	{
		return delegate.getAt(index);
	}

	@Override
	public Object at0Becomes(int index, Object newValue)
	{
		// Returns the value just stored, not the one it replaced.
		delegate.setAt(index, newValue);
		return newValue;
	}

	@Override
	public Object subseq0(int start, int length)
	{
		return new IndexObject(delegate.subSeq0(start, length));
	}

	@Override
	public Object replaceSubseq0(int start, int length, Object sequence, int array_offset)
	{
		if (sequence instanceof IndexObject)
		{
			// Another IndexObject is unwrapped so that the delegate receives a delegate rather
			// than this wrapper; any other sequence is passed on as it is.
			delegate.replaceSubseq0(start, length, ((IndexObject) sequence).delegate, array_offset);
		}
		else
		{
			delegate.replaceSubseq0(start, length, sequence, array_offset);
		}
		return this;
	}

	@Override
	public void fillWith1(Object filler, int start, int end)
	{
		delegate.fillWith1(filler, start, end);
	}

	@Override
	public void checkForBounds(int position)
	{
		delegate.checkForBounds(position);
	}

	@Override
	public Class<? extends IndexDelegate> getUnderlyingClass()
	{
		// The delegate's own class, such as Signed8Array, shows which element type this vector
		// holds.
		return delegate.getClass();
	}

	@Override
	public Object unwrapPrimData()
	{
		return delegate.getRawArray();
	}

	@Override
	public UnderlyingDatatype underlyingDataType()
	{
		return delegate.underlyingDatatype();
	}

	@Override
	public PrimitiveHolder cloneAndWrapPrimData(Object rawArray)
	{
		// Asks the delegate for a new delegate over the given array and wraps that; this object
		// keeps its own delegate.
		return new IndexObject(delegate.createFrom(rawArray));
	}
}
