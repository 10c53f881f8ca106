/*
 * Stand-in for WebRTC's PeerConnectionFactory (the device's media setup, not rebuilt here): the
 * global set-up that the meeting screen asks for always succeeds.
 */
package org.webrtc;

public class PeerConnectionFactory {

    public static boolean initializeAndroidGlobals(Object context, boolean initializeAudio, boolean initializeVideo,
            boolean videoHwAcceleration, Object renderEglContext) {
        return true;
    }
}
