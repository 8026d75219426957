package com.talromex.magik.commons.runtime;

/**
 * Adds extra clone methods to the basic Java clone;
 * one clones have side effects regardless of usages.
 * Used for the cloner:
 *  Magik Java
 *  no params    clone()magikClone
 *  new_size  clone([new_size])magikClone(new_size)
 * @note the Magik parameter may be anything; the effect
 * is not defined.
 */
 
public interface MagikCloneable extends Cloneable {
    /**
     * Cloning with no Magik argument; MagikRootStub.magikClone turns any failure into
     * CloneNotSupportedException.
     */
    Object magikClone() throws CloneNotSupportedException;
    /**
     * The size is untyped; makeClone casts it to Integer before calling here.
     */
    Object magikClone(Object size) throws CloneNotSupportedException;
}
