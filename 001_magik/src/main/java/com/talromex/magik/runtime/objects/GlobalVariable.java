package com.talromex.magik.runtime.objects;

/**
 * The cell of a Magik global variable.
 */
public class GlobalVariable
{
	private final Object value;

	GlobalVariable(Object value)
	{
		this.value = value;
	}

	public Object get()
	{
		return value;
	}
}
