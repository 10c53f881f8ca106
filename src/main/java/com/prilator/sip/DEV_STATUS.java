package com.prilator.sip;

/**
 * State of a media device; the native library reports it by ordinal.
 */
public enum DEV_STATUS {
	/**
	 * The ordinal is the native value, so entries must keep this order.
	 */
	DEVICE_AVAILABLE, DEVICE_BUSY
}
