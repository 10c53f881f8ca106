/*
 * A final class that implements a_2 and adds no members.
 */
package com.nostra13.universalimageloader.core.b;

public final class b implements a_2 {
}
