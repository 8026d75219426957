package com.talromex.magik.commons.runtime;

/**
 * An interface implemented by Magik concrete proxies
 * thus allowing them to hold a reference to an external
 * Java object; this is used mainly when passing Magik
 * objects to Java as Object to store it in a list; when
 * fetching it back it must return the Magik object, not
 * the equivalent Java object.
 * For negative object, we must maintain an identity table
 * and avoid proxies clobbering.
 */
 
public interface MagikExternalReference {
    /**
     * Returns the object last stored, so a Magik object fetched back from a Java list comes back
     * as itself.
     */
    Object getExternalReference();
    void setExternalReference(Object ref);
}
