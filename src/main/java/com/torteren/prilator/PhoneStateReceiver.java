/*
 * On each broadcast, reads the current call state, and only while a call is ringing posts the
 * integer 18 to the shared event bus; other states post nothing.
 */
package com.torteren.prilator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.torteren.prilator.eventbus.EventBusHelper;

/**
 * 手机状态改变广播接收器（电话监听）
 */
public class PhoneStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephony.getCallState()) {
		case TelephonyManager.CALL_STATE_RINGING:
			EventBusHelper.getInstance().post(18);
			break;
		}
	}
}
