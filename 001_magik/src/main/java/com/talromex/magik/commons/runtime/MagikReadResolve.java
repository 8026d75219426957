package com.talromex.magik.commons.runtime;

import java.io.Serializable;

/**
 * An interface implemented by Magik concrete proxies
 * thus allowing them to return a substitute object when
 * read from the stream.
 *
 */
 
public interface MagikReadResolve extends Serializable {
    /**
     * Java serialization calls readResolve by name after reading and uses its result instead.
     */
    public Object readResolve();
}
