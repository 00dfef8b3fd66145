// Stand-in for a class of the vendor's OCS base SDK, which no registry serves: only the member
// that com.coloros.ocs.base.a.e calls, a not-null precondition on its argument.
package com.coloros.ocs.base.a;

public final class c {
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
