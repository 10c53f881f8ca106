/*
 * Stores a cache of the same a_2 interface type and a String comparator; both fields are final and
 * are set only by the constructor.
 */
package com.nostra13.universalimageloader.a.b.a;

import java.util.Comparator;

/**
 * 包装另一个内存缓存，并持有用于比较键的Comparator
 */
public class a_2 implements com.nostra13.universalimageloader.a.b.a_2 {

    private final com.nostra13.universalimageloader.a.b.a_2 a;
    private final Comparator<String> b;


    public a_2(com.nostra13.universalimageloader.a.b.a_2 cache, Comparator<String> keyComparator) {
        this.a = cache;
        this.b = keyComparator;
    }


}
