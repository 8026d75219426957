/*
 * Enumerates the element datatypes of primitive storage, each with a type number, byte size,
 * integer and signed flags and an interned Symbol name. objectToRawBytes turns a value into a long
 * bit pattern and range-checks numeric types through ValueCheck, throwing OutOfRange.
 * rawBytesToBinary turns bits back into a value, by default an Integer when it fits and a
 * BigInteger otherwise. Two static tables map numbers back to constants: getType by type number,
 * and getUdtForDepositExtractTypeId by a separate 1-based id covering eight numeric types.
 */
package com.talromex.magik.commons.runtime.primitives;

import com.talromex.core.utils.ValueCheck;
import com.talromex.magik.commons.PrimitiveException;
import com.talromex.magik.commons.SystemError;
import com.talromex.magik.commons.runtime.objects.Symbol;

import java.math.BigInteger;

public enum UnderlyingDatatype{
	/**
	 * Object references have no bit pattern, so both conversions hand off to
	 * SystemError.throwInternalError.
	 */
	UDT_OOP (0, 4, false, false, Symbol.newSymbol("pointer")) {
		@Override
		public long objectToRawBytes(Object thing)
		{
			SystemError.throwInternalError(null, "This will never work");
			return 0L;
		}

		@Override
		public Object rawBytesToBinary(long bits){
			SystemError.throwInternalError(null, "This will never work");
			return null;
		}
	},
	/**
	 * Here and in UDT_C16 the input is cast to Character, so other types throw ClassCastException;
	 * the char widens to its code, e.g. 'A' becomes 65, and reading keeps the low 16 bits as a
	 * char.
	 */
	UDT_C8 (1, 1, true, true, Symbol.newSymbol("char8")) {
		@Override
		public long objectToRawBytes(Object thing)
		{
			return (Character)thing;
		}

		@Override
		public Object rawBytesToBinary(long bits){
			return (char)(int)bits;
		}
	},
	UDT_C16 (2, 2, true, true, Symbol.newSymbol("char16")) {
		@Override
		public long objectToRawBytes(Object thing)
		{
			return (Character)thing;
		}

		@Override
		public Object rawBytesToBinary(long bits){
			return (char)(int)bits;
		}
	},
	/**
	 * Has no rawBytesToBinary override, so reading goes through the default conversion and gives
	 * an Integer, 65 rather than 'A'.
	 */
	UDT_C32 (3, 4, true, true, Symbol.newSymbol("char32")) {
		@Override
		public long objectToRawBytes(Object thing)
		{
			return (Character)thing;
		}
	},
	/**
	 * Each integer type checks the Number with its own ValueCheck predicate and throws OutOfRange
	 * on failure; accepted values are stored via longValue(), and all but UDT_U64 read back
	 * through the default Integer or BigInteger conversion.
	 */
	UDT_I8 (4, 1, true, true, Symbol.newSymbol("signed8")) {
		@Override
		public long objectToRawBytes(Object thing) throws OutOfRange
		{
			Number value = (Number)thing;

			if (!ValueCheck.int8RangeOK(value))
			{
				throw new OutOfRange();
			}
			else
			{
				return value.longValue();
			}
		}
	},
	UDT_I16 (5, 2, true, true, Symbol.newSymbol("signed16")) {
		@Override
		public long objectToRawBytes(Object thing) throws OutOfRange
		{
			Number value = (Number)thing;

			if (!ValueCheck.int16RangeOK(value))
			{
				throw new OutOfRange();
			}
			else
			{
				return value.longValue();
			}
		}
	},
	UDT_I32 (6, 4, true, true, Symbol.newSymbol("signed32")) {
		@Override
		public long objectToRawBytes(Object thing) throws OutOfRange
		{
			Number value = (Number)thing;

			if (!ValueCheck.int32RangeOK(value))
			{
				throw new OutOfRange();
			}
			else
			{
				return value.longValue();
			}
		}
	},
	UDT_I64 (7, 8, true, true, Symbol.newSymbol("signed64")) {
		@Override
		public long objectToRawBytes(Object thing) throws OutOfRange
		{
			Number value = (Number)thing;

			if (!ValueCheck.int64RangeOK(value))
			{
				throw new OutOfRange();
			}
			else
			{
				return value.longValue();
			}
		}
	},
	UDT_U8 (8, 1, true, false, Symbol.newSymbol("unsigned8")) {
		@Override
		public long objectToRawBytes(Object thing) throws OutOfRange
		{
			Number value = (Number)thing;

			if (!ValueCheck.uint8RangeOK(value))
			{
				throw new OutOfRange();
			}
			else
			{
				return value.longValue();
			}
		}
	},
	UDT_U16 (9, 2, true, false, Symbol.newSymbol("unsigned16")) {
		@Override
		public long objectToRawBytes(Object thing) throws OutOfRange
		{
			Number value = (Number)thing;

			if (!ValueCheck.uint16RangeOK(value))
			{
				throw new OutOfRange();
			}
			else
			{
				return value.longValue();
			}
		}
	},
	UDT_U32 (10, 4, true, false, Symbol.newSymbol("unsigned32")) {
		@Override
		public long objectToRawBytes(Object thing) throws OutOfRange{
			Number value = (Number)thing;

			if (!ValueCheck.uint32RangeOK(value)){
				throw new OutOfRange();
			}
			else{
				return value.longValue();
			}
		}
	},
	UDT_U64 (11, 8, true, false, Symbol.newSymbol("unsigned64")) {
		@Override
		public long objectToRawBytes(Object thing) throws OutOfRange{        
			Number value = (Number)thing;

			// A BigInteger above Long.MAX_VALUE that passes the check keeps only its low 64 bits
			// through longValue(), giving a negative long.
			if (!ValueCheck.uint64RangeOK(value)){
				throw new OutOfRange();
			}
			else{
				return value.longValue();
			}
		}
        
		@Override
		public Object rawBytesToBinary(long bits){
			// Negative bits are read as unsigned by adding 2 to the 64th, e.g. -1 becomes the
			// BigInteger 18446744073709551615; non-negative bits use the default conversion.
			if (bits < 0){
				return (BigInteger.valueOf(bits)).add(BigInteger.ONE.shiftLeft(Long.SIZE));
			}else{
				return super.rawBytesToBinary(bits);
			}
		}
	},
	UDT_F32 (12, 4, false, true, Symbol.newSymbol("float32")) {
		@Override
		public long objectToRawBytes(Object thing) throws OutOfRange{
			// Checked as a double, then narrowed to float and stored as its 32-bit IEEE pattern,
			// e.g. 1.0 gives 1065353216; negative floats sign-extend into the upper 32 bits.
			double value = ((Number)thing).doubleValue();

			if (!ValueCheck.floatRangeOK(value)){
				throw new OutOfRange();
			}

			return Float.floatToRawIntBits((float)value);
		}

		@Override
		public Object rawBytesToBinary(long bits){
			// The int cast keeps only the low 32 bits, discarding the sign extension added on
			// write, and the float is widened to a Double.
			return (double)Float.intBitsToFloat((int)bits);
		}
	},
	UDT_F64 (13, 8, false, true, Symbol.newSymbol("float64")){
		@Override
		public long objectToRawBytes(Object thing)
		{
			//double is already a double, just reinterpret its bits when writing
			return Double.doubleToRawLongBits(((Number)thing).doubleValue());
		}

		@Override
		public Object rawBytesToBinary(long bits){
			// Exact inverse of the raw-bit write in objectToRawBytes.
			return Double.longBitsToDouble(bits);
		}
	},
	UDT_F128 (14, 16, false, true, Symbol.newSymbol("float128")){
		// no support for float128 type - just treat these as double
		@Override
		public long objectToRawBytes(Object thing) {
			return Double.doubleToRawLongBits(((Number)thing).doubleValue());
		}

		@Override
		public Object rawBytesToBinary(long bits){
			return Double.longBitsToDouble(bits);
		}
	},
	UDT_RESERVED(15, 4, false, false, Symbol.newSymbol("reserved")){
		// Ignores its input and always writes 0; reads use the default conversion.
		@Override
		public long objectToRawBytes(Object thing) {
			return 0;
		}
	};

	private final int typeNo;
	private final int size;
	private final boolean isInteger;
	private final boolean isSigned;
	private final Symbol symbolName;

	private static final UnderlyingDatatype[] depositExtractTypeIdLookup;
	static {
		// Deposit/extract type ids 1..8 map, in order, to index 0..7 here.
		depositExtractTypeIdLookup = new UnderlyingDatatype[8];
		depositExtractTypeIdLookup[0] = UDT_I16;
		depositExtractTypeIdLookup[1] = UDT_U16;
		depositExtractTypeIdLookup[2] = UDT_I32;
		depositExtractTypeIdLookup[3] = UDT_U32;
		depositExtractTypeIdLookup[4] = UDT_F32;
		depositExtractTypeIdLookup[5] = UDT_F64;
		depositExtractTypeIdLookup[6] = UDT_I64;
		depositExtractTypeIdLookup[7] = UDT_U64;
	}

	/**
	 * Ids run from 1 to 8, e.g. 1 gives UDT_I16 and 8 gives UDT_U64; any other id throws
	 * PrimitiveException with the generic primitive failure code.
	 */
	public static UnderlyingDatatype getUdtForDepositExtractTypeId(int typeId) {
		if (typeId < 1 || typeId > depositExtractTypeIdLookup.length) {
			throw new PrimitiveException(PrimitiveException.MAGIK_EXCP_GENERIC_PRIM_FAILURE, new Object[0]);
		}
		else {
			return depositExtractTypeIdLookup[typeId - 1];
		}
	}

	private static final UnderlyingDatatype[] typeNoToUDTMap;

	static{
		// Sized by the constant count and filled by typeNo, so type numbers must be distinct and
		// below that count, or a slot is overwritten and another left null.
		typeNoToUDTMap = new UnderlyingDatatype[UnderlyingDatatype.values().length];
		for (UnderlyingDatatype udt : UnderlyingDatatype.values()){
			typeNoToUDTMap[udt.typeNo] = udt;
		}
	}

	public static UnderlyingDatatype getType(int typeNo)
	{
		// Checks the range through SystemError.assertThat before indexing, e.g. getType(12)
		// returns UDT_F32.
		SystemError.assertThat(0 <= typeNo && typeNo < typeNoToUDTMap.length);
		return typeNoToUDTMap[typeNo];
	}

	UnderlyingDatatype (int typeNo, int size, boolean isInteger, boolean isSigned, Symbol symbolName)
	{
		this.typeNo = typeNo;
		this.size = size;
		this.isInteger = isInteger;
		this.isSigned = isSigned;
		this.symbolName = symbolName;
	}

	// Default conversion: an int when the value fits, a BigInteger otherwise.
	public Object rawBytesToBinary(long bits){
		// For example, bits 5 give Integer 5, while 2147483648 gives a BigInteger.
		if (bits <= Integer.MAX_VALUE && bits >= Integer.MIN_VALUE) {
			return (int)bits;
		}
		else {
			return BigInteger.valueOf(bits);
		}
	}

	// Converts a value into its raw bits for this type.
	abstract public long objectToRawBytes(Object thing) throws OutOfRange;

	public int getSize()        { return this.size; }
	public boolean isInteger()  { return this.isInteger; }
	public boolean isSigned()    { return this.isSigned; }
	public Object asSymbol()   { return this.symbolName; }

	/**
	 * Checked exception thrown by the integer types and UDT_F32 when ValueCheck rejects a value.
	 */
	public static class OutOfRange extends Exception{
	};
}
