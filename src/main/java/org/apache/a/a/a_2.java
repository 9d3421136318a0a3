package org.apache.a.a;

import java.io.Serializable;

public class a_2 {
   public static final a_3 a = new a_3();
   public static class a_3 implements Serializable {
       a_3() {
       }
   }


    /**
     * def is returned only for null, so empty strings or zero pass through unchanged.
     */
    public static <T> T a(T parameter, T def) {
        if(parameter == null) {
            return def;
        } else {
            return parameter;
        }
    }
}
