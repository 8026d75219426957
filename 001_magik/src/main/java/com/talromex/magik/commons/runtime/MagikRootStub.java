package com.talromex.magik.commons.runtime;

import com.talromex.magik.commons.runtime.objects.Char16Vector;

import java.lang.invoke.MethodHandle;
import java.lang.reflect.Array;
import java.math.BigInteger;

/**
 * The root stub is the class meant to subclass by external stubs.
 * The clone method must behave as Magik expects it and be side by
 * side with Magik_root:
 *   Magik          Java
 *  no_param       do_clone:(null, null, ...)
 *  has_param      do_clone:(size, null, ....)
 * and there might be a new signature for clones with specific
 * attributes. The clonee sub stubs might default to a Magik code
 * to do the cloning either directly here.
 */
 
public class MagikRootStub implements MagikCloneable {
    /**
     * Never assigned here; both must be set before makeClone falls through, and invokeExact needs
     * types (Object)Object and (Object,Object)Object.
     */
    protected static MethodHandle cannot_clone;
    protected static MethodHandle cannot_clone_similar;

    /**
     * Arrays, MagikRootStub and Char16Vector clone directly; anything else, or a clone that
     * throws, goes to cannot_clone.
     */
    public static Object makeClone(Object recv)
                            throws Throwable {
        try {
            if (recv instanceof Object[])
                return ((Object[]) recv).clone();
            else 
            if (recv instanceof MagikRootStub)
                return ((MagikRootStub) recv).clone();
            else
            if (recv instanceof Char16Vector)
                return ((Char16Vector) recv).clone();
            } catch (Throwable exc) {
                // A failure is only printed, never rethrown; the fallback handle decides the
                // result.
                exc.printStackTrace();
            }
        return cannot_clone.invokeExact(recv);
    }
    
    public static Object makeClone(Object recv,
                            Object size)
                            throws Throwable {
        // A null receiver or a non-Integer size throws here, is caught, and ends in
        // cannot_clone_similar.
        try {
            Class<?> cls = recv.getClass();
            if (cls.isArray()) {
                Class<?> clazz = cls.getComponentType();
                // A new empty array of the same component type: an int[3] with size 5 gives a
                // zero-filled int[5].
                return Array.newInstance(clazz, (int) size);
                } else 
            if (cls.equals(String.class)) {
                // A size of 4 gives a String of four NUL characters.
                return new String(new char[(int) size]);
                } else 
            if (recv instanceof Char16Vector)
                return ((Char16Vector) recv).clone((Integer) size);
            else 
            if (MagikCloneable.class.isAssignableFrom(cls))
                return ((MagikCloneable) recv).magikClone((Integer) size);
            else
            if (recv instanceof java.lang.Integer
            || recv instanceof java.lang.Double
            || recv instanceof BigInteger)
                return recv;
            } catch (Throwable exc) {
                exc.printStackTrace();
            }
        return cannot_clone_similar.invokeExact(recv, size);
    }
      
    @Override
    public Object magikClone()
                        throws CloneNotSupportedException {
        try {
            return makeClone(this);
            } catch (Throwable e) {
                CloneNotSupportedException exc = new CloneNotSupportedException();
                exc.initCause(e);
                throw exc;
            }
    }
    
    @Override
    public Object magikClone(Object size)
                        throws CloneNotSupportedException {
        try {
            return makeClone(this);
            } catch (Throwable e) {
                CloneNotSupportedException exc = new CloneNotSupportedException();
                exc.initCause(e);
                throw exc;
            }
    }

}
