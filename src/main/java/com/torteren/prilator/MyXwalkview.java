package com.torteren.prilator;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import org.xwalk.core.XWalkView;

/**
 * WebView(改写)
 * 禁止backkey
 *
 */
class MyXwalkview extends XWalkView {

	/**
	 * 不使用xml文件初始化实现
	 * @param context 当前UI句柄
	 */
	public MyXwalkview(Context context) {
		super(context);
	}

	/**
	 * 使用xml文件初始化 WebView 实现
	 * @param context 当前UI句柄
	 * @param attrs 相关描述
	 */
	public MyXwalkview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 不使用xml文件初始化实现
	 * @param context 当前UI句柄
	 * @param activity 对应的Activity句柄
	 */
	public MyXwalkview(Context context, Activity activity) {
		super(context, activity);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back returns false without reaching XWalkView, so the web content never goes back in
		// history; the key is left to the activity, which swallows it.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK: {
			return false;
		}
		}

		return super.dispatchKeyEvent(event);
	}
}
