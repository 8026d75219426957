/*
 * Contract for primitive-backed indexed objects: size, element read and write, subsequence copy
 * and replace, fill, bounds checks, and the IndexDelegate class holding the data, on top of
 * PrimitiveHolder's raw-data access.
 */
package com.talromex.magik.commons.runtime.primitives;

import com.talromex.magik.runtime.objects.indexobjectdelegates.IndexDelegate;

public interface IndexFormatMixin extends PrimitiveHolder {

    public Integer getSize();
    public Object at0(int index);
    public Object at0Becomes(int index, Object newValue);
    public Object subseq0(int start, int length);
    public Object replaceSubseq0(int start, int length, Object sequence, int array_offset);
    public void fillWith1(Object filler, int start, int end);
    public void checkForBounds(int position);
	public Class<? extends IndexDelegate> getUnderlyingClass();
}
