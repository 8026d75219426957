package com.talromex.magik.commons.acpt;

/**
 * Identifies a vector holding a discriminated list of some defined (by the Magik) short/long/any discriminated union
 * type. 
 */
public interface IAcptDiscriminatedVector {
     // Marker interface.
}
