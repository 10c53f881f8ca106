package com.prilator.sip;

/**
 * Kind of a media device; the native library reports it by ordinal.
 */
public enum DEV_TYPE {
	/**
	 * The ordinal is the native value, so entries must keep this order.
	 */
	DEVICE_AUDIO, DEVICE_VIDEO
}
