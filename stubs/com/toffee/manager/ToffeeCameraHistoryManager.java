// Stand-in for the Toffee camera SDK's history, which no registry serves: there is none to load.
package com.toffee.manager;

public class ToffeeCameraHistoryManager {
    public static void load() {
    }
}
