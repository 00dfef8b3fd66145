// Stand-in for the Toffee camera SDK's recording recovery, which no registry serves: there are no
// unfinished recordings to recover.
package com.toffee.manager;

public class ToffeeRecordRecoverManger {
    public static void recover() {
    }
}
