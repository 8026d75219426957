/*
 * Implements a Magik character vector whose contents live in one of two interchangeable backing
 * forms: a shareable String or a char array. Reads go to whichever form is current. A write on the
 * String form first builds a char array copy, stores it in the owning vector's value field, and
 * then repeats the call there, so the parent argument must be the vector that holds the data.
 * Cloning, and joining two String-backed vectors, produce String-backed data, so copies share
 * contents until one of them is written. Static helpers convert nested argument arrays between
 * Java strings and these vectors.
 */
package com.talromex.magik.commons.runtime.objects;

import com.talromex.magik.commons.GenericPrimitiveFailure;
import com.talromex.magik.commons.interop.annotations.MagikMethod;
import com.talromex.magik.commons.runtime.primitives.IndexFormatMixin;
import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;
import com.talromex.magik.runtime.objects.indexobjectdelegates.Char16Array;
import com.talromex.magik.runtime.objects.indexobjectdelegates.IndexDelegate;

import java.io.Serializable;
import java.text.Normalizer;
import java.util.Arrays;

public class Char16Vector implements Cloneable, IndexFormatMixin, Serializable
{
	/**
	 * Replaced by ImmutableData.convertToMutable on the first write and by setChars, so code must
	 * reread this field after any call that passes this vector as parent.
	 */
	private Char16VectorData value;

	/**
	 * Common implementation core, with an immutable and a mutable implementation.
	 */
	private static interface Char16VectorData
	{
		int getSize();

		char at0(int offset);
		char at0Becomes(int offset, char newValue, Char16Vector parent);
		String toJavaValue();
		/**
		 * Returns the live backing array, so writes into it change the vector; on String-backed
		 * data this first converts the parent to array form.
		 */
		char[] getChars(Char16Vector parent);
		// NB makes clone for mutable implementation
		Char16VectorData plus(char c);
		Char16VectorData plus(Char16Vector another, Char16Vector parent);
		void replaceSubseq0(int start, int length, char[] substitute, int sourceStart, Char16Vector parent);
		void fill(int start, int end, char what, Char16Vector parent);
		Char16VectorData makeCopy();
		/**
		 * Returns a Boolean or Maybe rather than an int: true if this sorts first, false if it
		 * sorts after, and Maybe.MAYBE if the two are equal. For example, "b" against "a" gives
		 * false at the first character.
		 */
		default Object cf(Char16VectorData another)
		{
			int minLength = Math.min(getSize(), another.getSize());
			for( int i = 0; i < minLength; ++i )
			{
				int cf = Character.compare(at0(i), another.at0(i));
				if( cf != 0 )
					return cf < 0;
			}

			// Runs only when the common prefix matches; for example "ab" against "abc" gives 3 - 2
			// = 1, so the shorter one sorts first and the result is true.
			int lengthcf = another.getSize() - getSize();
			if( lengthcf > 0 )
				return true;
			else if( lengthcf < 0 )
				return false;
			else
				return Maybe.MAYBE;
		}
		Char16VectorData subseq0(int start, int length);
	}

	/**
	 * An implementation backed by an immutable String; it is converted to
	 * mutable data on the first mutation.
	 */
	private static class ImmutableData implements Char16VectorData, Serializable
	{
		String value;

		ImmutableData(String value)
		{
			this.value = value;
		}

		/**
		 * Rebinds the parent so later calls reach the array form directly; this object is left
		 * unchanged, so other vectors sharing it through makeCopy keep the old text.
		 */
		private Char16VectorData convertToMutable(Char16Vector parent)
		{
			Char16VectorData newValue = new MutableData(value.toCharArray());
			if( parent != null )
				parent.value = newValue;
			return newValue;
		}

		@Override
		public int getSize()
		{
			return value.length();
		}

		@Override
		public char at0(int offset)
		{
			return value.charAt(offset);
		}

		@Override
		public char at0Becomes(int offset, char newValue, Char16Vector parent)
		{
			return convertToMutable(parent).at0Becomes(offset, newValue, parent);
		}

		@Override
		public String toJavaValue()
		{
			return value;
		}

		@Override
		public char[] getChars(Char16Vector parent)
		{
			return convertToMutable(parent).getChars(parent);
		}

		@Override
		public Char16VectorData plus(char c)
		{
			return new ImmutableData(value + c);
		}

		@Override
		public Char16VectorData plus(Char16Vector another, Char16Vector parent)
		{
			// The result stays String-backed only when both sides are; otherwise the receiver is
			// converted in place as a side effect, and the array path appends.
			if( another.value instanceof ImmutableData )
				return new ImmutableData(value + ((ImmutableData)another.value).value);
			else
				return convertToMutable(parent).plus(another, parent);
		}

		@Override
		public void replaceSubseq0(int start, int length, char[] substitute, int sourceStart, Char16Vector parent)
		{
			convertToMutable(parent).replaceSubseq0(start, length, substitute, sourceStart, parent);
		}

		@Override
		public void fill(int start, int end, char what, Char16Vector parent)
		{
			convertToMutable(parent).fill(start, end, what, parent);
		}

		/**
		 * Immutable data can be shared between copies.
		 */
		@Override
		public Char16VectorData makeCopy()
		{
			return this;
		}

		@Override
		public Char16VectorData subseq0(int start, int length)
		{
			return new ImmutableData(value.substring(start, start + length));
		}
	}

	/**
	 * An implementation backed by a mutable char array.
	 */
	private static class MutableData implements Char16VectorData, Serializable
	{
		char[] value;

		MutableData(char[] value)
		{
			this.value = value;
		}

		@Override
		public int getSize()
		{
			return value.length;
		}

		@Override
		public char at0(int offset)
		{
			return value[offset];
		}

		@Override
		public char at0Becomes(int offset, char newValue, Char16Vector parent)
		{
			value[offset] = newValue;
			return newValue;
		}

		@Override
		public String toJavaValue()
		{
			return new String(value);
		}

		@Override
		public char[] getChars(Char16Vector parent)
		{
			return value;
		}

		@Override
		public Char16VectorData plus(char c)
		{
			char[] newValue = Arrays.copyOf(value, value.length + 1);
			newValue[value.length] = c;
			return new MutableData(newValue);
		}

		@Override
		public Char16VectorData plus(Char16Vector another, Char16Vector parent)
		{
			// Arrays.copyOf pads the tail with zero chars, which the next line overwrites. For
			// "ab" plus "cd", the array {a,b,0,0} receives c and d at index 2. another.getChars()
			// may convert the other vector to array form.
			char[] newValue = Arrays.copyOf(value, value.length + another.getSize());
			System.arraycopy(another.getChars(), 0, newValue, value.length, another.getSize());
			return new MutableData(newValue);
		}

		@Override
		public void replaceSubseq0(int start, int length, char[] substitute, int sourceStart, Char16Vector parent)
		{
			// Copies length chars from substitute starting at sourceStart into value starting at
			// start; the array never grows, so the range must fit and arraycopy throws otherwise.
			System.arraycopy(substitute, sourceStart, value, start, length);
		}

		@Override
		public void fill(int start, int end, char what, Char16Vector parent)
		{
			// The end index is exclusive.
			Arrays.fill(value, start, end, what);
		}

		@Override
		public Char16VectorData makeCopy()
		{
			// Snapshots the array into a String so the copy is independent and starts in the
			// shareable form, while this data keeps its array.
			return new ImmutableData(new String(value));
		}

		@Override
		public Char16VectorData subseq0(int start, int length)
		{
			char[] newValue = new char[length];
			System.arraycopy(value, start, newValue, 0, length);
			return new MutableData(newValue);
		}
	}

	/**
	 * The receiver's own contents play no part in the result.
	 */
	public Char16Vector apply(String value)
	{
		return new Char16Vector(value);
	}

	public Char16Vector(char[] aValue)
	{
		// Copies the argument so that later changes to the caller's array do not reach this
		// vector.
		value = new MutableData(Arrays.copyOf(aValue, aValue.length));
	}

	public Char16Vector(String aValue)
	{
		value = new ImmutableData(aValue);
	}

	public Char16Vector(Integer size)
	{
		value = new MutableData(new char[size]);
	}

	private Char16Vector(Char16VectorData newValue)
	{
		value = newValue;
	}

	@MagikMethod("new()")
	public static Char16Vector _new(Object self, Integer length)
	{
		return new Char16Vector(length);
	}

	@Override
	public Integer getSize()
	{
		return value.getSize();
	}

	@Override
	public Object at0(int offset)
	{
		return value.at0(offset);
	}

	@Override
	public Object at0Becomes(int offset, Object newValue)
	{
		// Only a Character is accepted, because of the cast; the stored char is returned boxed.
		return value.at0Becomes(offset, (Character)newValue, this);
	}

	@MagikMethod("nth()")
	public final Object nth(Integer index)
	{
		// One-based indexing: nth(1) reads offset 0.
		return at0(index-1);
	}

	@MagikMethod("lowercase")
	public static Char16Vector lowercase(Char16Vector receiver)
	{
		return new Char16Vector(receiver.toString().toLowerCase());
	}

	/**
	 * Utility method that returns the contents of this object as a string.
	 */
	public String toJavaValue()
	{
		return toString();
	}

	@Override
	public String toString()
	{
		return value.toJavaValue();
	}

	public char[] getChars()
	{
		return value.getChars(this);
	}

	public void setChars(char[] chars)
	{
		// Unlike the char[] constructor, this keeps the caller's array as is, so both sides see
		// each other's writes.
		value = new MutableData(chars);
	}

	@Override
	public boolean equals(Object another)
	{
		if( !(another instanceof Char16Vector) )
			return false;
		Char16Vector anotherStr = (Char16Vector)another;
		int length = getSize();
		if( anotherStr.getSize() != length )
			return false;
		// Compares character by character through at0, so a String-backed vector and an
		// array-backed vector with the same text are equal.
		for( int i = 0; i < length; ++i )
			if( value.at0(i) != anotherStr.value.at0(i) )
				return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		int length = getSize();
		int hash = 0;
		// Uses the same 31-based recurrence as String.hashCode, so equal vectors hash alike in
		// either form and match the hash of toString().
		for( int i = 0; i < length; ++i )
			hash = (hash * 31) + value.at0(i);
		return hash;
	}

	public final Boolean magikEquals(Char16Vector another)
	{
		return equals(another);
	}

	public final Boolean magikDoesNotEquals(Char16Vector another)
	{
		return !magikEquals(another);
	}

	public final Boolean symbolEquals(Symbol symbol)
	{
		return equals(new Char16Vector(symbol.symbolName));
	}

	public final Boolean symbolDoesNotEquals(Symbol symbol)
	{
		return !symbolEquals(symbol);
	}

	public final Char16Vector plus(Char16Vector another)
	{
		// Passing this lets a String-backed receiver switch to array form when the other operand
		// is array-backed.
		Char16VectorData newValue = value.plus(another, this);
		return new Char16Vector(newValue);
	}

	public final Char16Vector plusSymbol(Symbol another)
	{
		return plus(new Char16Vector(another.symbolName));
	}

	public final Char16Vector plusChar(Character c)
	{
		return new Char16Vector(value.plus(c));
	}

	public final Object cf(Char16Vector another)
	{
		return value.cf(another.value);
	}

	public final Object cf(Symbol symbol)
	{
		return cf(new Char16Vector(symbol.symbolName));
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		Char16Vector clone = (Char16Vector)super.clone();
		// String-backed data is shared, and array-backed data is snapshotted into a String; either
		// way, later writes to the clone or the original stay separate.
		clone.value = value.makeCopy();
		return clone;
	}

	public Object clone(Integer size)
	{
		return new Char16Vector(size);
	}

	public static Char16Vector create(String contents)
	{
		return new Char16Vector(contents);
	}

	@Override
	public Object subseq0(int start, int length)
	{
		return new Char16Vector(value.subseq0(start, length));
	}

	@Override
	public Object replaceSubseq0(int start, int length, Object source, int sourceStart)
	{
		char[] substitute;
		if( source instanceof Symbol )
			substitute = ((Symbol)source).symbolName.toCharArray();
		else
			substitute = ((Char16Vector)source).value.getChars((Char16Vector)source);
		value.replaceSubseq0(start, length, substitute, sourceStart, this);
		return this;
	}

	@Override
	public void fillWith1(Object what, int start, int end)
	{
		// Start is converted from one-based to zero-based, while end serves as the exclusive
		// bound, so start 2 and end 4 fill indices 1 to 3, which are Magik positions 2 to 4.
		value.fill(start - 1, end, (Character)what, this);
	}

	public static Object[] char16VectorsToStrings(Object[] array)
	{
		// Null gives null. Nested arrays are converted recursively into fresh arrays, and elements
		// that are not vectors are copied across unchanged.
		if( array == null )
			return null;
		Object[] result = new Object[array.length];
		for( int i=0;i<array.length;++i )
			if( array[i] instanceof Object[] )
				result[i] = char16VectorsToStrings((Object[])array[i]);
			else
				result[i] = array[i] instanceof Char16Vector ? array[i].toString() : array[i];
		return result;
	}

	public static Object[] stringsToChar16Vectors(Object[] array)
	{
		if( array == null )
			return null;
		Object[] result = new Object[array.length];
		for( int i=0;i<array.length;++i )
		{
			Object val = array[i];
			if( val instanceof Object[] )
				result[i] = stringsToChar16Vectors((Object[])val);
			else
				result[i] = Char16Vector.stringToChar16Vector(val);
		}
		return result;
	}

	public static Object stringToChar16Vector(Object val)
	{
		// Only String instances are wrapped; every other value, including null, passes through.
		return val instanceof String ? new Char16Vector((String)val) : val;
	}

	public static void printPrimArgTypes(Object array[])
	{
		printPrimArgTypes(array, "  ");
	}

	public static void printPrimArgTypesV(Object... array)
	{
		printPrimArgTypes(array, "  ");
	}

	private static void printPrimArgTypes(Object array[], String indent)
	{
		// Prints one line per leaf element as its class simple name and value, indenting nested
		// arrays two more spaces per level.
		for( int i=0;i<array.length;++i )
			if( array[i] instanceof Object[] )
				printPrimArgTypes((Object[])array[i], indent+"  ");
			else
			{
				System.out.println(indent +
					(array[i] == null ? "null" : array[i].getClass().getSimpleName() + ":" + array[i]));
			}
	}

	public char[] toChars()
	{
		return getChars();
	}

	/**
	 * Required by IndexFormatMixin
	 */
	@Override
	public String unwrapPrimData()
	{
		return toJavaValue();
	}

	/**
	 * Required by IndexFormatMixin
	 */
	@Override
	public Class<? extends IndexDelegate> getUnderlyingClass()
	{
		return Char16Array.class;
	}

	/**
	 * Required by IndexFormatMixin
	 */
	@Override
	public UnderlyingDatatype underlyingDataType()
	{
		return UnderlyingDatatype.UDT_C16;
	}

	/**
	 * Required by IndexFormatMixin
	 */
	@Override
	public Char16Vector cloneAndWrapPrimData(Object rawArray)
	{
		return new Char16Vector((char[])rawArray);
	}

	/**
	 * Required by IndexFormatMixin
	 */
	@Override
	public void checkForBounds(int position)
	{
		// Accepts 0 through the size inclusive; for example, a vector of size 3 accepts positions
		// 0 to 3.
		if( position < 0 || position > value.getSize() ) {
			throw new GenericPrimitiveFailure();
		}
	}

	@MagikMethod("canonical")
	public static Object canonicalise(Object recv) throws Throwable
	{
		Char16Vector vec = (Char16Vector)recv;
		String str = vec.toJavaValue();
		// NFKC folds compatibility characters before lowercasing, and toLowerCase here uses the
		// default locale.
		return new Char16Vector(Normalizer.normalize(str, Normalizer.Form.NFKC).toLowerCase());
	}

	@MagikMethod("standard")
	public static Object standard(Object recv) throws Throwable
	{
		Char16Vector vec = (Char16Vector)recv;
		String str = vec.toJavaValue();
		return new Char16Vector(Normalizer.normalize(str, Normalizer.Form.NFKC));
	}
}
