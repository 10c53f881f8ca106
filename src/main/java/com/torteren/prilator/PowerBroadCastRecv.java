/*
 * Reacts to screen power broadcasts by action. Screen-off sets AppConfig.screenOff and posts 29 to
 * the event bus, screen-on clears that flag without posting, and user-present posts 31. Any other
 * action changes nothing.
 */
package com.torteren.prilator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torteren.prilator.eventbus.EventBusHelper;
import com.torteren.prilator.util.AppConfig;

/**
 * 屏幕状态变化的广播实现
 */
public class PowerBroadCastRecv extends BroadcastReceiver {

	/**
	 * 屏幕状态改变触发
	 * @param context context对象
	 * @param intent intent
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
			/**
			 * 锁屏
			 */
			Log.v("----", "-----------------------------------------------" +
					" listener screen off");
			// The flag is set before the post, so a subscriber that reads AppConfig while handling
			// the event already sees true.
			AppConfig.screenOff = true;

			EventBusHelper.getInstance().post(29);

		} else if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {

			Log.v("----", "-----------------------------------------------" +
					" listener screen on");
			/**
			 * 开屏
			 */
			AppConfig.screenOff = false;

		} else if (intent.getAction().equals("android.intent.action.USER_PRESENT")) {
			// 解锁
			EventBusHelper.getInstance().post(31);
		}
	}
}
