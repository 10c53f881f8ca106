package com.torteren.prilator;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.torteren.prilator.eventbus.EventBusHelper;
import com.umeng.socialize.controller.UMSocialService;

/**
 * The control overlay of the meeting screen: a touch brings it up for a few seconds. Its hands-up
 * button (enabled while the teacher allows hands-up) asks to speak (2); its list button opens the
 * student list (30).
 */
public class ControlPanel {

	/**
	 * Milliseconds the panel stays up after the last touch.
	 */
	private static final long SHOW_TIME = 5000;

	private final View panel;
	private final View handsUp;
	private final Handler handler;
	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			panel.setVisibility(View.GONE);
		}
	};

	public ControlPanel(Activity activity, View rootView, Handler handler, UMSocialService socialService) {
		this.handler = handler;
		panel = rootView.findViewById(R.id.id_control_panel);
		handsUp = rootView.findViewById(R.id.id_hands_up);
		handsUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBusHelper.getInstance().post(2);
			}
		});
		rootView.findViewById(R.id.id_user_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBusHelper.getInstance().post(30);
			}
		});
	}

	public void showPanel() {
		panel.setVisibility(View.VISIBLE);
		// Dropping the pending hide restarts the countdown. Repeated touches keep the panel up
		// until 5 s after the last one.
		handler.removeCallbacks(hide);
		handler.postDelayed(hide, SHOW_TIME);
	}

	public void setHandsUpAllowed(boolean allowed) {
		handsUp.setEnabled(allowed);
	}
}
