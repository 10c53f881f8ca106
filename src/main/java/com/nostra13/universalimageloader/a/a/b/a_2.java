package com.nostra13.universalimageloader.a.a.b;

/**
 * 文件名生成器接口 (the type that the file name generators b and c implement)
 */
public interface a_2 {
}
