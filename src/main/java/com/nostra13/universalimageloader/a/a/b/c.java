/*
 * An empty class c that implements a_2 and adds no members.
 */
package com.nostra13.universalimageloader.a.a.b;

public class c implements a_2 {

}
