package com.talromex.magik.commons.runtime;

/**
 * The minimum information about a module: its name, product and version.
 */
public interface ModuleInfo extends Module {

}
