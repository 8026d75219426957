package com.talromex.magik.commons.interop.annotations;

/**
 * A Magik name, made of a package {@link #pkg()} and a value {@link #value()}.
 */
public @interface Name {

     /**
      * The Magik name's value. For example sw:object would have an
      * {@link #value()} of object and a {@link #pkg()} of sw
      */
     String value();

     /**
      * The Magik name's package. For example sw:object would
      * have a {@link #value()} of object and a {@link #pkg()} of sw
      */
     String pkg() default "sw";

}
