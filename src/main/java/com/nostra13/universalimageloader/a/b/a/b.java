/*
 * Keeps Bitmaps under String keys in an access-ordered map, with a positive maximum entry count
 * checked when the object is built. toString is synchronized and reports only that maximum.
 */
package com.nostra13.universalimageloader.a.b.a;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;

/**
 * 按访问顺序保存Bitmap的内存缓存，带有最大数目限制
 */
public class b implements com.nostra13.universalimageloader.a.b.a_2 {

    private final LinkedHashMap<String, Bitmap> a;

    private final int b;


    /**
     * 构造很简单，就是会构造一个LinkedHashMap，还有会设置好缓存最大数目
     *
     * @param maxSize 最大数
     */
    public b(int maxSize) {
        // A zero or negative limit, such as 0, throws before any field is set.
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.b = maxSize;
        // The third argument true orders entries by access, so reading or writing a key moves it
        // to the end and the least recently used entry comes first; 0 and 0.75f are the initial
        // capacity and load factor.
        this.a = new LinkedHashMap<String, Bitmap>(0, 0.75f, true);
    }

    /**
     * 这个达式其实是一个格式化的字符串
     */
    @Override
    public final synchronized String toString() {
        return String.format("LruCache[maxSize=%d]",
                b);
    }
    
    

}
