package com.nostra13.universalimageloader.a.b;

/**
 * 内存缓存接口 (the type that the memory caches in a.b.a implement)
 */
public interface a_2 {
}
