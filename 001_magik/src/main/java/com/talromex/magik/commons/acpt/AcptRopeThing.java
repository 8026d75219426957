package com.talromex.magik.commons.acpt;

/**
 * A varying length rope thing held by a detail record. The vector
 * stored in here will be a multiple of the expected datatype (e.g. an int worth of bytes).
 */
public interface AcptRopeThing {

    Object makeNew(Object values);
    Object makeNew(Object values, int count);
    /**
     * The raw vector. Its size can differ from getLength, e.g. 8 bytes holding 2 ints.
     */
    Object getVector();

    /**
     * The length in terms of the number of actual entries. So if it is full of 2*ints then it will be that, only returning 2 even
     * though there would have 8 bytes worth of values
     * 
     * @return The number of entries
     */
    int getLength();
}
