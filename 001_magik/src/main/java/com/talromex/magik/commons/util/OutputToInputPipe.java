/*
 * A bounded ring buffer of ints shared by a blocking OutputStream writer and InputStream reader,
 * both synchronizing and waiting on the buffer array itself. Each write stores one byte and
 * advances writeOffset, and each read takes one and advances readOffset. Each side then calls
 * notifyAll so the other can resume. Interrupts while waiting go to processInterrupt.
 */
package com.talromex.magik.commons.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * An synchronous input/output pipe.
 * <code><pre>
 * OutputToInputPipe stdoutPipe = new OutputToInputPipe();
 * InputStream processStdin = stdoutPipe.getReader();
 * OutputStream gemStdout = stdoutPipe.getWriter();
 * </pre></code>
 * Can be constructed with a Runnable which is run if a thread is interrupted while blocking during a read or write.
 * Without one, the read or write throws an InterruptedIOException.
 */
public class OutputToInputPipe
{
    /**
     * One slot always stays empty so equal offsets mean empty, leaving bufferSize - 1 usable
     * bytes.
     */
    final int[] buffer;
    int writeOffset= 0;
    int readOffset= 0;

    Runnable processInterrupt;

    public OutputToInputPipe()
    {
        this(1024);
    }

    public OutputToInputPipe(Runnable processInterrupt)
    {
        this(1024, processInterrupt);
    }

    public OutputToInputPipe(int bufferSize)
    {
        buffer= new int[bufferSize];
    }

    public OutputToInputPipe(int bufferSize, Runnable processInterrupt)
    {
        this.processInterrupt = processInterrupt;
        buffer= new int[bufferSize];
    }

    public OutputStream getWriter()
    {
        return new PipeWriter();
    }
    public InputStream getReader()
    {
        return new PipeReader();
    }

    /**
     * Unread count allowing for wrap: with length 8, readOffset 6 and writeOffset 2 it is 8 - 6 +
     * 2 = 4.
     */
    public int availableBytes()
    {
        if (readOffset<=writeOffset) return writeOffset-readOffset;
        return buffer.length-readOffset+writeOffset;
    }

    public class PipeWriter extends OutputStream
    {
        public void write(int b) throws IOException
        {
            synchronized (buffer) {
                // Loops rather than waiting once, since notifyAll also wakes other writers that
                // may refill the room first.
                while (availableBytes()>=buffer.length-1) {
                    try {
                        buffer.wait();
                    } catch (InterruptedException e) {
                        processInterrupt();
                    }
                }
                // Masking keeps the low 8 bits, so read returns 0 to 255 as InputStream requires.
                buffer[writeOffset]= b & 0xFF;
                writeOffset= (writeOffset+1)%(buffer.length);
                buffer.notifyAll();
            }
        }
    }

    public class PipeReader extends InputStream
    {
        public int read() throws IOException
        {
            int b;
            synchronized (buffer) {
                while (availableBytes()<1) {
                    try {
                        buffer.wait();
                    } catch (InterruptedException e) {
                        processInterrupt();
                    }
                }
                b= buffer[readOffset];
                readOffset= (readOffset+1)%(buffer.length);
                buffer.notifyAll();
            }
            return b;
        }

        //does not support marking/reset; blocks only until the first byte is available
        public int read(byte[] b, int off, int len) throws IOException
        {
            if (b == null) {
                throw new NullPointerException();
            } else if (off < 0 || len < 0 || len > b.length - off) {
                throw new IndexOutOfBoundsException();
            } else if (len == 0) {
                return 0;
            }

            //block
            int c= read();
            if (c == -1) {
                return -1;
            }
            b[off]= (byte)c;

            //read more than one byte
            int i= 1;
            try {
                // After the first byte it reads only what is already buffered, capped at len, so
                // with len 3 and 5 bytes buffered it returns 3 without blocking.
                int getThisMany= Math.min(len, availableBytes());//prevent blocking - rough
                for (; i < getThisMany; i++) {
                    c= read();
                    if (c == -1) {
                        break;
                    }
                    b[off+i]= (byte)c;
                }
            } catch (IOException ee) {
            }
            return i;
        }

        public int available() throws IOException
        {
            synchronized (buffer) {
                return availableBytes();
            }
        }
    }

    /**
     * With no handler, restores the interrupt status that the caught InterruptedException cleared,
     * then throws. With a handler, the wait loop resumes.
     */
    private void processInterrupt() throws InterruptedIOException
    {
        if (processInterrupt != null) {
            processInterrupt.run();
        } else {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException();
        }
    }
}
