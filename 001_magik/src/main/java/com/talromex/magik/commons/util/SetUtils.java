/*
 * Set algebra that returns a new HashSet copied from the first argument, leaving every input set
 * unchanged.
 */
package com.talromex.magik.commons.util;

import java.util.HashSet;
import java.util.Set;

public class SetUtils
{
    public static <T> Set<T> intersect(Set<T> as, Set<T> bs)
    {
        Set<T> result = new HashSet<T>(as);
        result.retainAll(bs);
        return result;
    }

    /**
     * Each removal set is applied in turn, so diff({1,2,3},{1},{3}) gives {2}.
     */
    public static <T> Set<T> diff(Set<T> original, Set<T>... removeThese)
    {
        Set<T> result = new HashSet<T>(original);
        for(Set<T> remove : removeThese)
        {
            result.removeAll(remove);
        }
        return result;
    }

    public static <T> Set<T> union(Set<T> x, Set<T>... ys)
    {
        Set<T> result = new HashSet<T>(x);
        for (Set<T> y: ys)
        {
          result.addAll(y);
        }
        return result;
    }
}
