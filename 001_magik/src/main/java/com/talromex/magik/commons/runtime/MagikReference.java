package com.talromex.magik.commons.runtime;

/**
 * An interface implemented by Magik concrete proxies
 * thus allowing them to hold a reference to an external
 * java object; for example the value reference in a
 * Magik reference is set to the wrapper to the java
 * object used to build it; it is built upon the lazy loading;
 * it might be used as well for design purposes
 *
 */
 
public interface MagikReference {
    /**
     * Holds the wrapper around the Java object that this Magik reference was built from.
     */
    Object getReference();
    void setReference(Object ref);
}
