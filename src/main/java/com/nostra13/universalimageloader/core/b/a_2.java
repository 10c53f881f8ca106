/*
 * An empty marker interface that b in this package implements.
 */
package com.nostra13.universalimageloader.core.b;

public interface a_2 {

}
