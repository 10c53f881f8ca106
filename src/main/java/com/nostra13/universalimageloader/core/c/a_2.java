package com.nostra13.universalimageloader.core.c;

/**
 * 图片显示器接口 (the type that the displayer b implements)
 */
public interface a_2 {
}
