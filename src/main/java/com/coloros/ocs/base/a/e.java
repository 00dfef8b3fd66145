/*
 * Provides equality that tolerates null, and a small builder that renders an object as its simple
 * class name followed by name=value pairs in braces.
 */
package com.coloros.ocs.base.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class e {
    /**
     * The same reference, including both null, is equal; a null first argument with a non-null
     * second is not; otherwise the first object's equals decides.
     */
    public static boolean b(Object obj1, Object obj2) {
        boolean result = true;
        if (obj1 == obj2) {
            return true;
        }
        if (obj1 == null || !obj1.equals(obj2)) {
            result = false;
        }
        return result;
    }

    public static a a(Object instance) {
        return new a(instance);
    }

    public static final class a {
        private Object a;
        private List<String> b;

        public a(Object instance) {
            Objects.requireNonNull(instance, "null reference");
            this.a = instance;
            this.b = new ArrayList<String>();
        }

        /**
         * Entries keep insertion order and duplicates are kept; the value goes through string
         * concatenation, so null shows as "null".
         */
        public final a a(String fieldName, Object value) {
            String entry = fieldName + "=" + value;
            c.a(entry);
            b.add(entry);
            return this;
        }

        @Override
        public final String toString() {
            StringBuilder stringBuilder = new StringBuilder(100);
            stringBuilder.append(a.getClass().getSimpleName());
            stringBuilder.append('{');
            int listSize = b.size();
            for (int i = 0; i < listSize; i++) {
                stringBuilder.append(b.get(i));
                if (i < listSize - 1) {
                    stringBuilder.append(", ");
                }
            }
            stringBuilder.append('}');
            return stringBuilder.toString();
        }
    }
}
