/*
 * Stand-in for the native media library behind SipHandler (the five libraries its static block
 * loads): a device and its media server, not rebuilt here. It is a Robolectric shadow, registered
 * in robolectric.properties, that skips the loading and answers the native calls that the app
 * makes: each call gets a new id (never -1) and its outcome is reported afterwards on the main
 * looper, never inside the call, to localCB / remoteCB with that id and status 0, as the server
 * would. It keeps which meetings exist, so joining one that does not exist answers 5, and it
 * refuses (-1) a handle that was never initialised or was uninitialised. It stands in its own
 * package, outside com.prilator.sip, which Robolectric instruments.
 */
package com.prilator.shadow;

import com.prilator.sip.DEV_STATUS;
import com.prilator.sip.DEV_TYPE;
import com.prilator.sip.DevicesList;
import com.prilator.sip.SipHandler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

@Implements(SipHandler.class)
public class ShadowSipHandler {

    private static long lastId;
    private static final Set<Long> handles = new HashSet<>();
    private static final Set<String> meetings = new HashSet<>();
    private static final Set<Long> ownStreams = new HashSet<>();
    private static final Set<Long> remoteStreams = new HashSet<>();

    @RealObject
    private SipHandler real;

    @Resetter
    public static void reset() {
        handles.clear();
        meetings.clear();
        ownStreams.clear();
        remoteStreams.clear();
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public int init1(long id, String url, String token) {
        long handle = ++lastId;
        handles.add(handle);
        return (int) local(handle, handle, 0, 0, "");
    }

    @Implementation
    public long uninit(long id) {
        return handles.remove(id) ? 0 : -1;
    }

    @Implementation
    public long login(long id, String userName, String password) {
        return handles.contains(id) ? local(id, ++lastId, 1, 0, userName) : -1;
    }

    @Implementation
    public long logout(long h, long callId) {
        return handles.contains(h) ? local(h, ++lastId, 2, 0, "") : -1;
    }

    @Implementation
    public long createMeeting(long id, String sessionId, int type) {
        if (!handles.contains(id)) {
            return -1;
        }
        meetings.add(sessionId);
        return local(id, ++lastId, 5, 0, sessionId);
    }

    @Implementation
    public long joinMeeting(long id, String sessionId) {
        return handles.contains(id) ? local(id, ++lastId, 7, meetings.contains(sessionId) ? 0 : 5, sessionId) : -1;
    }

    @Implementation
    public long leaveMeeting(long id, String sessionId) {
        return handles.contains(id) ? local(id, ++lastId, 6, 0, sessionId) : -1;
    }

    @Implementation
    public long publishVideo(long id, String streamId, int devIdx, String render) {
        return connect(id, streamId, ownStreams);
    }

    @Implementation
    public long publishAudio(long id, String streamId, int idx) {
        return connect(id, streamId, ownStreams);
    }

    @Implementation
    public long subscribeVideo(long id, String streamId, String url, String render) {
        return connect(id, url, remoteStreams);
    }

    @Implementation
    public long subscribeAudio(long id, String streamId, String url, String render) {
        return connect(id, url, remoteStreams);
    }

    /** An own stream ends with localCB type 4, a subscribed one with remoteCB type 0. */
    @Implementation
    public long hangup(long id, final long callId) {
        if (!handles.contains(id)) {
            return -1;
        }
        if (ownStreams.remove(callId)) {
            return local(id, callId, 4, 0, "");
        }
        if (remoteStreams.remove(callId)) {
            post(() -> real.remoteCB(id, 0, (int) callId, 0, 0, "", ""));
            return callId;
        }
        return -1;
    }

    /** The device has a front camera and a microphone. */
    @Implementation
    public int getAllDevices(long id, DevicesList dl, int deviceType) {
        if (deviceType == DEV_TYPE.DEVICE_VIDEO.ordinal()) {
            dl.addDevice(1, deviceType, "front camera", "camera1", DEV_STATUS.DEVICE_AVAILABLE.ordinal());
        } else if (deviceType == DEV_TYPE.DEVICE_AUDIO.ordinal()) {
            dl.addDevice(2, deviceType, "microphone", "mic1", DEV_STATUS.DEVICE_AVAILABLE.ordinal());
        }
        return dl.getCount();
    }

    @Implementation
    public static int initCapture(Context context) {
        return 0;
    }

    private long connect(long id, String stream, Set<Long> streams) {
        if (!handles.contains(id)) {
            return -1;
        }
        long callId = ++lastId;
        streams.add(callId);
        return local(id, callId, 10, 0, stream + "/" + callId);
    }

    private long local(final long handle, final long callId, final int type, final int status, final String text) {
        post(() -> real.localCB(handle, 0, (int) callId, type, status, text, ""));
        return callId;
    }

    private static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
