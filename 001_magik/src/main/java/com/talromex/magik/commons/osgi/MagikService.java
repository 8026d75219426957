package com.talromex.magik.commons.osgi;

/**
 * An empty interface which indicates that this is the bundle that needs to be bound to
 * by the Interop Bundle as its Magik load activities will need to be filled there.
 * 
 *
 */
public interface MagikService {

}
