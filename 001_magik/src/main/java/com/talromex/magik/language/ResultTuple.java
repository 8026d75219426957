package com.talromex.magik.language;

/**
 * The multiple results of a call, handed to Magik as they are.
 */
public class ResultTuple
{
	private final Object[] results;

	private ResultTuple(Object[] results)
	{
		this.results = results;
	}

	/**
	 * A tuple of the given results; a vector among them is not scattered.
	 */
	public static ResultTuple createTupleNoScatter(Object... results)
	{
		return new ResultTuple(results);
	}

	public Object[] getResults()
	{
		return results;
	}
}
