// Stand-in for the OpenGL ES render engine, which no registry serves: one engine per key, drawing
// nothing.
package com.openglesrender;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BaseEngineRenderer {
    private static final Map<Integer, BaseEngineRenderer> ENGINES = new HashMap<>();

    public static synchronized BaseEngineRenderer getInstance(int key, Context context, boolean shared) {
        BaseEngineRenderer engine = ENGINES.get(key);
        if (engine == null) {
            engine = new BaseEngineRenderer();
            ENGINES.put(key, engine);
        }
        return engine;
    }
}
