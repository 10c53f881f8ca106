/*
 * An empty class b that implements a_2 and adds no members.
 */
package com.nostra13.universalimageloader.core.c;

public class b implements a_2 {

}
