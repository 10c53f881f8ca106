/*
 * An empty class b that implements a_2 and adds no members.
 */
package com.nostra13.universalimageloader.a.a.b;

public class b implements a_2 {

}
