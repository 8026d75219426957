/*
 * Presents the byte storage inherited from Signed8Array as unsigned values 0 to 255, mapping
 * negative stored bytes upward on read and narrowing range-checked values to bytes on write.
 */
package com.talromex.magik.runtime.objects.indexobjectdelegates;

import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;

public class Unsigned8Array extends Signed8Array {	
	public static final int UNSIGNED_BYTE_MAX = 256;

	public Unsigned8Array() {
		super();
	}

	public Unsigned8Array(int size) {
		super(size);
	}

	@Override
	protected RawArray newRawArray(int size) {
		return new Unsigned8Array(size);
	}

	@Override
	public Object getAt(int position) {
		byte signedValue = values[position];
		if (signedValue < 0) {
			// A stored -128 reads as 256 + -128 = 128.
			return UNSIGNED_BYTE_MAX + signedValue;
		}
		return (int) signedValue;
	}

	@Override
	protected byte getValueFrom(Object value) {
		// 255 passes the check and is stored as byte -1.
		return (byte) checkValue(value, UNSIGNED_BYTE_MAX - 1, 0, "unsigned byte");
	}

	@Override
	public UnderlyingDatatype underlyingDatatype() {
		return UnderlyingDatatype.UDT_U8;
	}
}
