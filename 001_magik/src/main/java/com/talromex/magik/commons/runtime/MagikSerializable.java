package com.talromex.magik.commons.runtime;

import java.io.Serializable;

/**
 * An interface implemented by Magik concrete proxies
 * thus allowing them to return a different object when
 * writing to the stream, and using it to read from stream.
 *
 */
 
public interface MagikSerializable extends Serializable {
    /**
     * Java serialization calls neither of these by itself, because their names are not its hook
     * names.
     */
    Object serWriteInstead();
    void serReadFrom(Object out);
}
