package com.torteren.prilator.newclass;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prilator.sip.SipUtil;
import com.torteren.prilator.MyApplication;
import com.torteren.prilator.R;
import com.torteren.prilator.bean.StudentVideoBean;
import com.torteren.prilator.bean.UserBean;
import com.torteren.prilator.util.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 左侧视频: the teacher's small video (the stream that the main view does not show) and a tile for
 * each student who publishes a video. A student's video is fetched into its tile once the class's
 * media is up (class audio connected); while the main view shows it the tile stays empty, and the
 * tile goes when that stream ends or the student quits.
 */
public class LeftSightFragment extends Fragment {

    /**
     * Tile size in pixels as passed to LayoutParams: 160 x 120, a 4:3 tile.
     */
    private static final int TILE_WIDTH = 160;
    private static final int TILE_HEIGHT = 120;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The students' tiles, by user id. */
    private final Map<String, FrameLayout> studentTiles = new HashMap<>();
    private FrameLayout teacherFrame;
    private LinearLayout studentsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_left_sight, container, false);
        teacherFrame = (FrameLayout) view.findViewById(R.id.id_left_sight_teacher);
        studentsLayout = (LinearLayout) view.findViewById(R.id.id_left_sight_students);
        return view;
    }

    public void showTeacherVideo(View video) {
        teacherFrame.removeAllViews();
        teacherFrame.addView(video);
    }

    public void clearTeacherVideo() {
        teacherFrame.removeAllViews();
    }

    /** Fetches the videos of the students who publish one and puts each in its tile. */
    public void setUsers(List<UserBean> users) {
        // Nothing is fetched before the class audio is up; a later call with the member list fills
        // the tiles.
        if (!AppConfig.remoteAudioOn || users == null) {
            return;
        }
        SipUtil sipUtil = SipUtil.getInstance();
        for (UserBean user : users) {
            String userid = user.getUserid();
            String source = MyApplication.videoSourceIds.get(userid);
            // Only a student whose stopvideo is 2 and whose video source id is known gets a tile.
            if (user.getStopvideo() != 2 || source == null) {
                continue;
            }
            StudentVideoBean video = AppConfig.studentVideoMap.get(userid);
            // A stream that the main view uses is not fetched a second time.
            if (video == null || video.isVideoHangup()) {
                // The stream id is the prefix followed by the room id; for example, "C" and 12
                // give "C12".
                sipUtil.getStudentListVideo(userid, AppConfig.roomPrefix + AppConfig.roomId, source);
                // Read again so that an entry added by the fetch is seen.
                video = AppConfig.studentVideoMap.get(userid);
            }
            // Without listShow no tile is made or filled.
            if (video == null || !video.isListShow()) {
                continue;
            }
            FrameLayout tile = studentTiles.get(userid);
            if (tile == null) {
                tile = new FrameLayout(getActivity());
                // One tile per user id: a later call reuses the tile that the map holds.
                studentsLayout.addView(tile, new LinearLayout.LayoutParams(TILE_WIDTH, TILE_HEIGHT));
                studentTiles.put(userid, tile);
            }
            View view = sipUtil.getView(video.getVideoName());
            // A view can have only one parent and addView throws otherwise, so a view already
            // placed elsewhere is left where it is.
            if (view.getParent() == null) {
                tile.removeAllViews();
                tile.addView(view);
            }
        }
    }

    /**
     * The student's video ended or the student quit: the tile goes. Callers may be on any thread
     * (a quit is handled on its own thread), so the change is made on the main thread.
     */
    public void updateStudent(final String userid) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                StudentVideoBean video = AppConfig.studentVideoMap.get(userid);
                if (video != null) {
                    // Marked hung up so that the next setUsers fetches this student's stream
                    // again.
                    video.setListShow(false);
                    video.setVideoHangup(true);
                }
                FrameLayout tile = studentTiles.remove(userid);
                if (tile != null) {
                    studentsLayout.removeView(tile);
                }
            }
        });
    }
}
