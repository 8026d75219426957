package com.talromex.magik.commons.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies bytes from an input stream to an output stream until the input ends.
 * Run it on its own thread to pipe asynchronously.
 */
public class InputToOutputPipe implements Runnable
{
	private final InputStream inputStream;
	private final OutputStream outputStream;

	/**
	 * Construct a new pipe instance.
	 *
	 * @param inputStream the input stream to monitor.
	 * @param outputStream the output stream where bytes read from input stream will be stored.
	 */
	public InputToOutputPipe(InputStream inputStream, OutputStream outputStream)
	{
		this.inputStream= inputStream;
		this.outputStream= outputStream;
	}

	public void run()
	{
		try
		{
			byte[] buffer= new byte[1024];
			int bytesRead;
			while ((bytesRead= inputStream.read(buffer))>0) writeBytes(buffer, bytesRead);
		}
		catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Subclasses can override this to filter or redirect each chunk; only the first bytesRead
	 * bytes are valid.
	 */
	protected void writeBytes(byte[] buffer, int bytesRead) throws IOException
	{
		outputStream.write(buffer, 0, bytesRead);
	}

}
