/*
 * Inflates the function bar, wires its buttons, and keeps the camera and microphone buttons in
 * line with the shared states in AppConfig. A camera or microphone click lets the hosting
 * BaseActivity switch the state and publish or hang up the stream; the button is then redrawn from
 * the new state. Hands-up and list clicks only post event codes on the bus. setHandsUpEnabled, the
 * refresh methods, setTitle and the video methods use views that onCreateView creates, so they
 * need it to have run first.
 */
package com.torteren.prilator;

import android.app.Fragment;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torteren.prilator.defineview.MyFrameLayout;
import com.torteren.prilator.eventbus.EventBusHelper;
import com.torteren.prilator.util.AppConfig;

/**
 * The function bar of the classroom: the class name, the teacher's small video, the own camera and
 * microphone (state 0 off, 1 banned, 2 on; closing one marks it closed by the student), hands-up
 * (2, while the teacher allows it) and the student list (30).
 */
public class FuncFragment extends Fragment {

    private TextView title;
    private MyFrameLayout videoLayout;
    private Button videoButton;
    private Button audioButton;
    private Button handsUpButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_func, container, false);
        title = (TextView) view.findViewById(R.id.id_func_title);
        videoLayout = (MyFrameLayout) view.findViewById(R.id.id_func_video);
        videoButton = (Button) view.findViewById(R.id.id_func_video_button);
        audioButton = (Button) view.findViewById(R.id.id_func_audio_button);
        handsUpButton = (Button) view.findViewById(R.id.id_func_hands_up);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).switchOwnVideo();
                // The button is redrawn after the switch so its label matches the state just set;
                // for example, state 2 becomes 0 and the label turns back to the open-camera text.
                refreshVideoControls();
            }
        });
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).switchOwnAudio();
                refreshAudioControls();
            }
        });
        handsUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusHelper.getInstance().post(2);
            }
        });
        view.findViewById(R.id.id_func_user_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusHelper.getInstance().post(30);
            }
        });
        // The buttons start from the current AppConfig states, so a recreated bar shows states
        // that were set earlier.
        refreshVideoControls();
        refreshAudioControls();
        return view;
    }

    public void setHandsUpEnabled(boolean enabled) {
        handsUpButton.setEnabled(enabled);
    }

    public void refreshVideoControls() {
        // State 1 (banned) disables the button; states 0 and 2 leave it clickable, and only state
        // 2 shows the close label.
        videoButton.setEnabled(AppConfig.videoState != 1);
        videoButton.setText(AppConfig.videoState == 2 ? "关闭摄像头" : "打开摄像头");
    }

    public void refreshAudioControls() {
        audioButton.setEnabled(AppConfig.audioState != 1);
        audioButton.setText(AppConfig.audioState == 2 ? "结束发言" : "发言");
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** Shows this video in the small view, which takes it from the layout that showed it before. */
    public void setVideoView(GLSurfaceView view) {
        // The old video is cleared first, so the small view never holds more than one video.
        clearVideoView();
        if (view != null) {
            // MyFrameLayout.addView first detaches the view from its old parent; a plain
            // FrameLayout would throw because the child already has a parent.
            videoLayout.addView(view);
        }
    }

    public void clearVideoView() {
        videoLayout.removeAllViews();
    }
}
