/*
 * Small helpers that build new ArrayList instances from varargs, from prepended or concatenated
 * lists, and join a list into a string, without modifying any input list.
 */
package com.talromex.magik.commons.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListUtils
{
    @SafeVarargs
    public static <T> List<T> listWith(T... contents)
    {
        List<T> result = new ArrayList<T>();
        for(T item : contents)
        {
            result.add(item);
        }
        return result;
    }

    public static <T> List<T> listPrepend(T val, List<T> list)
    {
        List<T> result = listWith(val);

        for(T item : list)
        {
            result.add(item);
        }
        return result;
    }

    /**
     * (unavoidable O(n)...)
     */
    public static <T> List<T> listConcat(List<T> first, List<T>... rest)
    {
        // Copying first keeps its order, and the rest lists are appended in argument order, so
        // listConcat([1,2],[3],[]) gives [1,2,3].
        List<T> result = new ArrayList<T>(first);

        for(List<T> list : rest)
        {
            for(T item : list)
            {
                result.add(item);
            }
        }
        return result;
    }

    public static <T> String listJoin(List<T> listToJoin, String delimiter)
    {
        Iterator<T> iter = listToJoin.iterator();

        if(iter.hasNext() == false)
        {
            return "";
        }

        // The first element goes in without a delimiter, so [a,b,c] with ", " gives "a, b, c"; a
        // null element prints as null.
        final StringBuilder buffer = new StringBuilder(String.valueOf(iter.next()));
        while(iter.hasNext())
        {
            buffer.append(delimiter).append(iter.next());
        }

        return buffer.toString();
    }
}
