package com.talromex.magik.commons.runtime.objects;

/**
 * Interface implemented by dates.
 */
public interface MagikDate
{
	/**
	 *	Returns the day number for this date object.
	 *
	 *	<b>Returns</b>
	 *
	 *		A day number from this date object (an integer).
	 */
	int dayNumber();
	
	/**
	 *	Sets the day number for this date object.
	 *
	 *	<b>Arguments</b>
	 *
	 *	days_num : An integer representing the day number for this date object.
	 */
	void set_days_number(int days_num);
}
