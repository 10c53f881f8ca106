package com.torteren.prilator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torteren.prilator.eventbus.EventBusHelper;
import com.torteren.prilator.util.CacheUtils;

/**
 * 网络状态变化的广播实现: losing the network is reported like a lost server connection (17).
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only a loss is posted. Getting the network back posts nothing.
		if (!new CacheUtils().isNetworkConnected(context)) {
			EventBusHelper.getInstance().post(17);
		}
	}
}
