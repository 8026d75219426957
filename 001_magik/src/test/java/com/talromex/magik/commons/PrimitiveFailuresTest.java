/*
 * Checks the failure types of the commons package. PrimitiveException and its throwing helpers
 * must carry the expected exception code and data, SystemError must prefix its message and keep a
 * given cause, and MagikException must print its name. Each test builds or throws the exception
 * and reads its code, data or text back, and the tests share no state.
 */
package com.talromex.magik.commons;

import static com.talromex.magik.commons.PrimitiveException.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talromex.magik.commons.runtime.objects.conditions.MagikException;
import com.talromex.magik.commons.util.PrimArgChecker;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class PrimitiveFailuresTest
{
	@Test
	void primitiveExceptionsCarryTheirCodeAndData()
	{
		// badPrimArgs takes the expected type, then the argument position, then the bad value, but
		// the data comes back reordered: position first, then expected type, then value.
		PrimitiveException e = assertThrows(PrimitiveException.class, () -> badPrimArgs(PrimArgChecker.EXPECTED_TYPE_FLOAT, 2, "x"));
		assertEquals(MAGIK_EXCP_BAD_PRIM_ARGS, e.getExceptionCode());
		assertArrayEquals(new Object[] { 2, PrimArgChecker.EXPECTED_TYPE_FLOAT, "x" }, e.getExceptionData());
		// The message is the fixed text "Prim exception: " followed by the exception code.
		assertEquals("Prim exception: " + MAGIK_EXCP_BAD_PRIM_ARGS, e.getMessage());

		// each throwing helper, the code it raises
		Object[][] helpers = {
			{ (Executable) PrimitiveException::outOfRange, DS_VALUE_OUT_OF_RANGE_ERROR },
			{ (Executable) PrimitiveException::badDsDatatype, DM_EXCP_BAD_DS_DATATYPE },
			{ (Executable) PrimitiveException::cantPut16Into8, DM_EXCP_CANT_PUT_16_INTO_8 },
			{ (Executable) PrimitiveException::wrongType, DM_EXCP_TRYING_TO_STORE_WRONG_TYPE },
			{ (Executable) PrimitiveException::badArrayLength, DM_EXCP_BAD_ARRAY_LEN },
		};
		// The helpers take no arguments and carry no data, so each gives an empty data array. The
		// cast to Executable lets one table hold the method references next to their codes.
		for (Object[] helper : helpers)
		{
			e = assertThrows(PrimitiveException.class, (Executable) helper[0]);
			assertEquals(helper[1], e.getExceptionCode());
			assertEquals(0, e.getExceptionData().length);
		}
		assertEquals(MAGIK_EXCP_BAD_PRIM_ARGS, new BadPrimitiveArgs().getExceptionCode());
		assertEquals(MAGIK_EXCP_GENERIC_PRIM_FAILURE, new GenericPrimitiveFailure().getExceptionCode());
		// DB_NON_COMPARABLE_COLLECTION has 0x14 in its bits from 16 upward, so shifting it right
		// by 16 leaves 0x14.
		assertEquals(0x14, DB_NON_COMPARABLE_COLLECTION >> 16);
	}

	@Test
	void systemErrorsAreRaisedWithTheirMessage()
	{
		// assertThat throws only when its condition is false. The message is appended after a
		// fixed prefix that ends in a colon and a space, and it is empty when no message is given.
		assertDoesNotThrow(() -> SystemError.assertThat(true, "fine"));
		SystemError e = assertThrows(SystemError.class, () -> SystemError.assertThat(false, "broken"));
		assertEquals("A serious problem was encountered in Alchemy: broken", e.getMessage());
		assertEquals("A serious problem was encountered in Alchemy: ", assertThrows(SystemError.class, () -> SystemError.assertThat(false)).getMessage());

		IllegalStateException cause = new IllegalStateException();
		// throwInternalError wraps the given cause and appends its text after a colon.
		// logInternalError takes the same cause and does not throw.
		e = assertThrows(SystemError.class, () -> SystemError.throwInternalError(cause, "inner"));
		assertSame(cause, e.getCause());
		assertTrue(e.getMessage().endsWith(": inner"));
		assertDoesNotThrow(() -> SystemError.logInternalError(cause, "only logged"));
	}

	@Test
	void magikExceptionsShowTheirName()
	{
		// name() gives the name passed in. toString gives the class name and the name, plus ": "
		// and the text when a text is given.
		assertEquals("bad", new MagikException("bad").name());
		assertEquals("MagikException bad", new MagikException("bad").toString());
		assertEquals("MagikException bad: text", new MagikException("bad", "text").toString());
	}
}
