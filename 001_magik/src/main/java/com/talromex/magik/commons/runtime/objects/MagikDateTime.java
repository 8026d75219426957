package com.talromex.magik.commons.runtime.objects;

/**
 * Interface implemented by dates including time.
 */
public interface MagikDateTime extends MagikDate
{
	/**
	 *	Returns the milliseconds of this date object.
	 *
	 *	<b>Returns</b>
	 *
	 *		The milliseconds (an integer).
	 */
	int milliSeconds();
	
	/**
	 *	Sets the number of milliseconds past the last whole second.
	 *
	 *	<b>Arguments</b>
	 *
	 *	milli_secs :	An integer number of milliseconds.
	 */
	void set_milliseconds(int milliSecs);
}
