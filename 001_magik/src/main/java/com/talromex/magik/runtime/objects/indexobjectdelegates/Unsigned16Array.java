/*
 * Presents the 16-bit storage inherited from Signed16Array as unsigned values from 0 to 65535,
 * reinterpreting stored shorts on read and narrowing range-checked values to shorts on write.
 */
package com.talromex.magik.runtime.objects.indexobjectdelegates;

import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;

public class Unsigned16Array extends Signed16Array{
	public static final int UNSIGNED_SHORT_MAX = 65536;

	public Unsigned16Array() {
		super();
	}

	public Unsigned16Array(int size) {
		super(size);	}

	@Override
	protected RawArray newRawArray(int size) {
		return new Unsigned16Array(size);
	}

	@Override
	public Object getAt(int position) {
		short signedValue = values[position];
		if (signedValue < 0) {
			// A stored -1 reads as 65536 + -1 = 65535.
			return UNSIGNED_SHORT_MAX + signedValue;
		}
		return (int) signedValue;
	}

	@Override
	protected short getValueFrom(Object value) {
		// Accepts 0 to 65535; casting 65535 to short stores -1, which getAt maps back.
		return (short) checkValue(value, UNSIGNED_SHORT_MAX - 1, 0, "unsigned short");
	}

	@Override
	public UnderlyingDatatype underlyingDatatype() {
		return UnderlyingDatatype.UDT_U16;
	}

}
