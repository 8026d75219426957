package com.talromex.magik.commons.util;

import com.talromex.magik.commons.PrimitiveException;
import com.talromex.magik.commons.runtime.objects.Char16Vector;
import com.talromex.magik.commons.runtime.primitives.IndexFormatMixin;
import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for checking / extracting values from primitive method arguments with type checking and default values
 * support.
 */
public class PrimArgChecker
{
    /**
     * Codes written into the error arguments to name the type the argument should have had.
     */
    public final static int EXPECTED_TYPE_BOOLEAN = 0;
    public final static int EXPECTED_TYPE_SIGNED32 = 1;
    public final static int EXPECTED_TYPE_STRING16 = 2;
    public final static int EXPECTED_TYPE_STRING8 = 3;
    public final static int EXPECTED_TYPE_STRING_OS = 4;
    public final static int EXPECTED_TYPE_UNSIGNED32 = 5;
    public final static int EXPECTED_TYPE_FLOAT = 6;
    public final static int EXPECTED_TYPE_SIMPLE_VECTOR = 7;
    public final static int EXPECTED_TYPE_REAL_OBJECT = 8;

    public final static int PRIM_ERROR_CODE = PrimitiveException.MAGIK_EXCP_BAD_PRIM_ARGS;

    public static Boolean toBoolean(Object bool, int argPos)
    {
        // Null passes through, so unboxing the result of toBoolean(null, n) throws
        // NullPointerException.
        if (bool != null && !(bool instanceof Boolean))
        {
            throw newBadArgsError(argPos, EXPECTED_TYPE_BOOLEAN, bool);
        }
        return (Boolean) bool;
    }

    public static boolean toBool(Object bool, int argPos)
    {
        // instanceof is false for null, so null is rejected here like any other non-Boolean.
        if (bool instanceof Boolean)
        {
            return (Boolean) bool;
        }
        throw newBadArgsError(argPos, EXPECTED_TYPE_BOOLEAN, bool);
    }

    public static boolean toBool(Object bool, int argPos, boolean defaultValue)
    {
        if (bool instanceof Boolean)
        {
            return (Boolean) bool;
        }
        // Boolean is tested first, then null gets the default; any other type, such as Integer 1,
        // still throws.
        if (bool == null)
        {
            return defaultValue;
        }
        throw newBadArgsError(argPos, EXPECTED_TYPE_BOOLEAN, bool);
    }

    public static Integer toInteger(Object integer, int argPos)
    {
        if (integer != null && !(integer instanceof Integer))
        {
            throw newBadArgsError(argPos, EXPECTED_TYPE_SIGNED32, integer);
        }
        return (Integer) integer;
    }

    public static int toInt(Object integer, int argPos)
    {
        if (integer instanceof Integer)
        {
            return (Integer) integer;
        }

        throw newBadArgsError(argPos, EXPECTED_TYPE_SIGNED32, integer);
    }

    public static int toInt(Object integer, int argPos, int defaultValue)
    {
        if (integer instanceof Integer)
        {
            return (Integer) integer;
        }
        if (integer == null)
        {
            return defaultValue;
        }
        throw newBadArgsError(argPos, EXPECTED_TYPE_SIGNED32, integer);
    }

    public static double toDbl(Object dbl, int argPos)
    {
        // Any Number is accepted and widened, so Integer 3 gives 3.0, and a Long beyond 2^53 loses
        // precision.
        if (dbl instanceof Number)
        {
            return ((Number) dbl).doubleValue();
        }
        throw newBadArgsError(argPos, EXPECTED_TYPE_FLOAT, dbl);
    }

    public static double toDbl(Object dbl, int argPos, double defaultValue)
    {
        if (dbl instanceof Number)
        {
            return ((Number) dbl).doubleValue();
        }
        if (dbl == null)
        {
            return defaultValue;
        }
        throw newBadArgsError(argPos, EXPECTED_TYPE_FLOAT, dbl);
    }
    
    public static Double toDouble(Object dbl, int argPos)
    {
        if (dbl == null)
        {
            return null;
        }
        else if (dbl instanceof Number)
        {
            return ((Number) dbl).doubleValue();
        }
        throw newBadArgsError(argPos, EXPECTED_TYPE_FLOAT, dbl);
    }

    public static double[] toFloatVector(Object arr, int argPos)
    {
        // Accepts only an index-format vector whose underlying type is UDT_F64; anything else,
        // including null, yields null rather than an error.
        if (arr instanceof IndexFormatMixin && ((IndexFormatMixin) arr).underlyingDataType() == UnderlyingDatatype.UDT_F64)
        {
            return (double[]) ((IndexFormatMixin) arr).unwrapPrimData();
        }

        return null;
    }

    public static Object[] toSimpleVector(Object arr, int argPos)
    {
        if (arr instanceof Object[])
        {
            // The cast returns the same array, so writes through the result reach the caller's
            // vector.
            return (Object[]) arr;
        }
        throw newBadArgsError(argPos, EXPECTED_TYPE_SIMPLE_VECTOR, arr);
    }

    public static Object[] toSimpleVectorOptional(Object arr, int argPos)
    {
        if (arr != null && !(arr instanceof Object[]))
        {
            throw newBadArgsError(argPos, EXPECTED_TYPE_SIMPLE_VECTOR, arr);
        }
        return (Object[]) arr;
    }

    public static Char16Vector toChar16Vector(Object string, int argPos)
    {
        if (string instanceof Char16Vector)
        {
            return (Char16Vector) string;
        }
        throw newBadArgsError(argPos, EXPECTED_TYPE_STRING16, string);
    }

    public static Char16Vector toChar16VectorOptional(Object string, int argPos)
    {
        if (string != null && !(string instanceof Char16Vector))
        {
            throw newBadArgsError(argPos, EXPECTED_TYPE_STRING16, string);
        }
        return (Char16Vector) string;
    }

    public static <T> T to(Class<T> clazz, Object t, int argPos)
    {
        // isInstance is false for null, so null is rejected, while subclasses and implementations
        // of clazz pass.
        if (clazz.isInstance(t))
        {
            return (T) t;
        }
        throw newBadArgsError(argPos, EXPECTED_TYPE_REAL_OBJECT, t, clazz);
    }

    public static <T> T toOptional(Class<T> clazz, Object t, int argPos)
    {
        if (t != null && !clazz.isInstance(t))
        {
            throw newBadArgsError(argPos, EXPECTED_TYPE_REAL_OBJECT, t, clazz);
        }
        return (T) t;
    }

    public static <T> T to(Class<T> clazz, Object t, int argPos, Object def)
    {
        // Null yields def as given, and the cast is unchecked, so def's type is not tested here.
        if (t == null)
        {
            return (T) def;
        }
        else if (clazz.isInstance(t))
        {
            return (T) t;
        }
        throw newBadArgsError(argPos, EXPECTED_TYPE_REAL_OBJECT, t, clazz);
    }

    public static List<String> toStringList(Object t, int argPos)
    {
        // Null or non-array input throws through toSimpleVector, and each element goes through
        // toString, so a null element throws NullPointerException.
        Object[] vals = toSimpleVector(t, argPos);

        List<String> result = new ArrayList<>(vals.length);
        for (Object val : vals)
        {
            result.add(val.toString());
        }

        return result;
    }

    public static PrimitiveException newBadArgsError(int argPos, int expectedType, Object value)
    {
        // Error arguments are ordered position, type code, value, so toInt("x", 2) produces {2, 1,
        // "x"}.
        return new PrimitiveException(PRIM_ERROR_CODE, new Object[]{argPos, expectedType, value});
    }

    public static PrimitiveException newBadArgsError(int argPos, int expectedType, Object value, Class expectedClass)
    {
        // Adds the class's simple name as a Char16Vector fourth argument, so to(Integer.class,
        // "x", 0) gives {0, 8, "x", Integer}.
        return new PrimitiveException(PRIM_ERROR_CODE, new Object[]{argPos, expectedType, value,
                new Char16Vector(expectedClass.getSimpleName())});
    }
}
