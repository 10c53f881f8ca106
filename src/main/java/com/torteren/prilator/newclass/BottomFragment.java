/*
 * Shows the own camera and microphone buttons, hands-up and the student list, and passes each
 * click to the BottomBarListener given by setListener. Labels and enabled states are recomputed
 * from AppConfig.videoState, AppConfig.audioState and the buttonsEnabled flag each time a refresh
 * method runs. Whoever changes those states calls a refresh method or setButtonsEnabled.
 */
package com.torteren.prilator.newclass;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torteren.prilator.R;
import com.torteren.prilator.util.AppConfig;

/**
 * 底部工具栏: the own camera and microphone, hands-up and the student list. The camera and
 * microphone buttons show AppConfig's own states (0 off, 1 banned, 2 on); they work only while the
 * class audio is connected and not while banned. Hands-up works while the teacher allows it.
 */
public class BottomFragment extends Fragment {

    private BottomBarListener listener;
    private Button videoButton;
    private Button audioButton;
    private Button handsUpButton;
    /**
     * Starts false, so the camera and microphone stay disabled after onCreateView draws them,
     * until setButtonsEnabled(true) is called.
     */
    private boolean buttonsEnabled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_bottom, container, false);
        videoButton = (Button) view.findViewById(R.id.id_bottom_video);
        audioButton = (Button) view.findViewById(R.id.id_bottom_audio);
        handsUpButton = (Button) view.findViewById(R.id.id_bottom_hands_up);
        // Each click goes to the listener from setListener, which must be set before the user can
        // tap any of these buttons.
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVideoClick();
            }
        });
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAudioClick();
            }
        });
        handsUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHandsUpClick();
            }
        });
        view.findViewById(R.id.id_bottom_user_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserListClick();
            }
        });
        // Draws the first labels from AppConfig; this has to run after the buttons are looked up,
        // since the refresh methods use those fields.
        refreshVideoButton();
        refreshAudioButton();
        return view;
    }

    public void setListener(BottomBarListener listener) {
        this.listener = listener;
    }

    /** 是否允许举手 */
    public void setHandsUp(boolean allowed) {
        // The button exists only after onCreateView, so this must not be called earlier.
        handsUpButton.setEnabled(allowed);
    }

    /** The camera and microphone work only while the class audio is connected (43, 44). */
    public void setButtonsEnabled(boolean enabled) {
        buttonsEnabled = enabled;
        refreshVideoButton();
        refreshAudioButton();
    }

    public void refreshVideoButton() {
        videoButton.setText(label("摄像头", AppConfig.videoState));
        // For example, videoState 1 with buttonsEnabled true gives the banned label and a disabled
        // button; state 0 or 2 with buttonsEnabled false is disabled as well.
        videoButton.setEnabled(buttonsEnabled && AppConfig.videoState != 1);
    }

    public void refreshAudioButton() {
        audioButton.setText(label("麦克风", AppConfig.audioState));
        audioButton.setEnabled(buttonsEnabled && AppConfig.audioState != 1);
    }

    private static String label(String device, int state) {
        // Any state other than 2 or 1, including 0, gets the off word.
        return device + (state == 2 ? "开" : state == 1 ? "禁用" : "关");
    }
}
