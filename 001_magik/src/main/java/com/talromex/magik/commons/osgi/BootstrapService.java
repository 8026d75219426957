package com.talromex.magik.commons.osgi;

/**
 * An empty interface that marks the Commons Bundle as one that needs to be
 * booted via OSGi.
 *
 *
 */
public interface BootstrapService {

}
