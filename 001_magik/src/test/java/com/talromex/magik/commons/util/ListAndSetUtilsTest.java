/*
 * Checks the small list and set helpers: building lists, prepending, concatenating into a new
 * list, joining to text, and set intersection, difference and union.
 */
package com.talromex.magik.commons.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ListAndSetUtilsTest
{
	@Test
	void buildsNewListsAndJoinsThem()
	{
		assertEquals(List.of(1, 2), ListUtils.listWith(1, 2));
		assertEquals(List.of(0, 1, 2), ListUtils.listPrepend(0, List.of(1, 2)));
		List<Integer> first = new ArrayList<>(List.of(1));
		// listConcat returns a new list that accepts adds, and first stays [1].
		List<Integer> concatenated = ListUtils.listConcat(first, List.of(2), List.of(3));
		concatenated.add(4);
		assertEquals(List.of(1, 2, 3, 4), concatenated);
		assertEquals(List.of(1), first);
		assertEquals("a, b", ListUtils.listJoin(List.of("a", "b"), ", "));
		// An empty list joins to an empty string.
		assertEquals("", ListUtils.listJoin(List.of(), ", "));
	}

	@Test
	void combinesSets()
	{
		assertEquals(Set.of(2), SetUtils.intersect(Set.of(1, 2), Set.of(2, 3)));
		// diff removes every later set from the first one, and union joins all the sets given.
		assertEquals(Set.of(1), SetUtils.diff(Set.of(1, 2, 3), Set.of(2), Set.of(3)));
		assertEquals(Set.of(1, 2, 3), SetUtils.union(Set.of(1), Set.of(2), Set.of(3)));
	}
}
