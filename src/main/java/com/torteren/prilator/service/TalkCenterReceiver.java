/*
 * Broadcast receiver whose onReceive callback accepts any intent and performs no action with it.
 */
package com.torteren.prilator.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TalkCenterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
