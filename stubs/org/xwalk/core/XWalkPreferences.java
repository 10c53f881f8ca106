/*
 * Stand-in for Crosswalk's XWalkPreferences (settings of a web engine, not rebuilt here): keeps
 * the values it is given.
 */
package org.xwalk.core;

import java.util.HashMap;
import java.util.Map;

public class XWalkPreferences {

    private static final Map<String, Boolean> values = new HashMap<>();

    public static void setValue(String key, boolean enabled) {
        values.put(key, enabled);
    }
}
