/*
 * Stand-in for Crosswalk's XWalkPreferences (settings of a web engine, not rebuilt here): the host
 * web view has none of these settings, so a value set changes nothing.
 */
package org.xwalk.core;

public class XWalkPreferences {

    public static void setValue(String key, boolean enabled) {
    }
}
