/*
 * Supplies a single Serializable NULL marker and defaultIfNull, which swaps in a fallback only
 * when its argument is null.
 */
package org.apache.commons.lang3;

import java.io.Serializable;

public class ObjectUtils {
   public static final Null NULL = new Null();
   public static class Null implements Serializable {
       /**
        * Package-private, so code outside this package can't create more instances.
        */
       Null() {
       }
   }


    /**
     * def is returned only for null, so empty strings or zero pass through unchanged.
     */
    public static <T> T defaultIfNull(T parameter, T def) {
        if(parameter == null) {
            return def;
        } else {
            return parameter;
        }
    }
}
