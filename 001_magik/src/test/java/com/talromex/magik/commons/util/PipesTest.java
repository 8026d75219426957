/*
 * Checks the two pipes. InputToOutputPipe copies all of an input stream to an output stream when
 * run. OutputToInputPipe passes bytes written on one thread to a reader on another. The data is a
 * varied byte pattern, so lost or reordered bytes make the arrays differ.
 */
package com.talromex.magik.commons.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class PipesTest
{
	private static byte[] data(int length)
	{
		byte[] data = new byte[length];
		for (int i = 0; i < length; i++)
		{
			// i * 7 is cut to a byte, so with 7 odd the values run through all 256 bytes before
			// repeating.
			data[i] = (byte) (i * 7);
		}
		return data;
	}

	@Test
	void copiesAnInputStreamToAnOutputStream()
	{
		byte[] data = data(3000);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// run is called directly, so the copy happens on the test thread.
		new InputToOutputPipe(new ByteArrayInputStream(data), out).run();
		assertArrayEquals(data, out.toByteArray());
	}

	@Test
	void pipesBytesFromAWritingThreadToAReadingThreadThroughASmallBuffer() throws Exception
	{
		// The 8-byte buffer is far smaller than the 100 bytes written, so writing and reading take
		// turns on separate threads.
		OutputToInputPipe pipe = new OutputToInputPipe(8);
		byte[] data = data(100);
		Thread writer = new Thread(() -> {
			try
			{
				pipe.getWriter().write(data);
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
		});
		writer.start();

		InputStream in = pipe.getReader();
		byte[] read = new byte[data.length];
		// read may return fewer bytes than asked for, so the counts are added up until all 100
		// bytes are in.
		for (int n = 0; n < read.length;)
		{
			n += in.read(read, n, read.length - n);
		}
		writer.join();
		assertArrayEquals(data, read);
		// Once the writer has finished and everything has been read, nothing is left available.
		assertEquals(0, in.available());
	}
}
