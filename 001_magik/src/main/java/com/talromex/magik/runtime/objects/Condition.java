package com.talromex.magik.runtime.objects;

import com.talromex.magik.commons.runtime.objects.Symbol;
import com.talromex.magik.commons.runtime.objects.conditions.MagikException;

import java.util.StringJoiner;

/**
 * Raises Magik conditions from Java. There are no condition handlers here, so raising always throws.
 */
public class Condition
{
	public static Object raiseForMagik(Symbol name, Object... keysAndValues)
	{
		StringJoiner message = new StringJoiner(", ");
		for (int i = 0; i + 1 < keysAndValues.length; i += 2)
		{
			message.add(keysAndValues[i] + "=" + keysAndValues[i + 1]);
		}
		throw new MagikException(name.toString(), message.toString());
	}
}
