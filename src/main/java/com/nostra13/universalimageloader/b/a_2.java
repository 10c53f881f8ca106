package com.nostra13.universalimageloader.b;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 日志封装类
 * Provides an easy way to manage logging
 */
public final class a_2 {

	/**
	 * Master switch: while false, every level, errors included, is dropped. Both flags are
	 * volatile so a change made on one thread is seen by the others.
	 */
	private static volatile boolean b = true;
	/**
	 * Debug output stays off until a(true) is called.
	 */
	private static volatile boolean a;

	/**
	 * Disables or enables debug logging
	 * 
	 * @param enabled
	 */
	public static void a(boolean enabled) {
		a = enabled;
	}

	/** Logs debug messages */
	public static void a(String message, Object... args) {
		if (a) {
			a(Log.DEBUG, null, message, args);
		}
	}

	/** Logs info messages */
	public static void b(String message, Object... args) {
		a(Log.INFO, null, message, args);
	}

	/** Logs warning messages */
	public static void c(String message, Object... args) {
		a(Log.WARN, null, message, args);
	}

	/** Logs error messages */
	public static void a(Throwable executor) {
		a(Log.ERROR, executor, null, new Object[0]);
	}

	/**
	 * 实现日志打印的函数，通过{@link Log#println}输出
	 * 
	 * @param priority    错误级别
	 * @param t                异常 
	 * @param message    打印的消息
	 * @param args        参数 
	 */
	private static void a(int priority, Throwable t, String message, Object... args) {
		if (!b) return;

		// Formatting only happens when args are given, so a message holding a bare % and no args
		// is printed as it is.
		if (args.length > 0) {
			message = String.format(message, args);
		}

		if (t != null) {
			// A throwable passed without a message uses its own message, and the stack trace
			// follows on a new line.
			if (message == null) {
				message = t.getMessage();
			}
			message = String.format("%1$s\n%2$s", message, Log.getStackTraceString(t));
		}

		Log.println(priority, ImageLoader.TAG, message);
	}
}
