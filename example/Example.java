/*
 * Runs a few round trips through the interop library and prints each result. Java byte and double
 * arrays go into Magik vectors and back, longs and a String go into Magik values and back, and a
 * symbol and a Magik string are built. One conversion is expected to fail.
 */
import com.talromex.magik.commons.runtime.objects.Char16Vector;
import com.talromex.magik.commons.runtime.objects.Symbol;
import com.talromex.magik.interop.MagikInteropUtils;
import com.talromex.magik.interop.MagikVectorUtils;

import java.util.Arrays;

/**
 * Uses the interop library as a Java caller would: Java arrays and values to Magik and back.
 */
public class Example
{
	public static void main(String[] args)
	{
		Object bytes = MagikVectorUtils.createMagikVector(new byte[] { 1, -2, 3 });
		Object doubles = MagikVectorUtils.createMagikVector(new double[] { 0.5, 1.5 });
		System.out.println("byte[] through a signed_byte_vector: " + Arrays.toString(MagikVectorUtils.getByteArray(bytes)));
		System.out.println("double[] through a float_vector: " + Arrays.toString(MagikVectorUtils.getDoubleArray(doubles)));

		// 2^40 is 1099511627776, past the int range, while 42 is well within it, so the printed
		// class names show which Magik type each long became.
		Object big = MagikInteropUtils.toMagikInteger(1L << 40);
		Object small = MagikInteropUtils.toMagikInteger(42L);
		System.out.println("long 2^40 as a Magik " + big.getClass().getSimpleName() + ", back: " + MagikInteropUtils.fromMagikLong(big));
		System.out.println("long 42 as a Magik " + small.getClass().getSimpleName() + ", back: " + MagikInteropUtils.fromMagikInteger(small));
		System.out.println("String as a Magik string, back: " + MagikInteropUtils.fromMagikString(MagikInteropUtils.toMagikString("hello")));

		Symbol symbol = Symbol.newSymbol("example");
		Char16Vector string = new Char16Vector("Magik ").plusSymbol(symbol);
		// == compares identity, so this prints true only when newSymbol hands back the same
		// instance for the same name.
		System.out.println("symbol " + symbol + " interned once: " + (symbol == Symbol.newSymbol("example")) + "; Magik string: " + string);

		try
		{
			// A byte[] is requested from a vector made from a float[]; only
			// IllegalArgumentException is caught, so any other failure ends main.
			MagikVectorUtils.getByteArray(MagikVectorUtils.createMagikVector(new float[] { 1 }));
		}
		catch (IllegalArgumentException e)
		{
			System.out.println("a byte[] from a short_float_vector: " + e.getMessage());
		}
	}
}
