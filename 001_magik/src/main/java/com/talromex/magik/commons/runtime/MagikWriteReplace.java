package com.talromex.magik.commons.runtime;

import java.io.Serializable;

/**
 * An interface implemented by Magik concrete proxies
 * thus allowing them to return a substitute object when written to the stream.
 *
 */
 
public interface MagikWriteReplace extends Serializable {
    /**
     * Java serialization calls writeReplace by name and writes the returned object instead.
     */
    public Object writeReplace();
}
