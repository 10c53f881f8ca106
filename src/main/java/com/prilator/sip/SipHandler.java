/*
 * Binds Java to native libraries loaded when the class initializes, and declares the native entry
 * points for client setup, login, calls, meetings, publishing and subscribing media, device
 * listing and video render surfaces. Most instance methods take a handle as their first argument
 * and a call or stream id where one applies. The callback methods at the end have empty bodies or
 * return null here, and SipUtil overrides them to act on native events.
 */
package com.prilator.sip;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SipHandler {
	static {
		 System.loadLibrary("crypto_1.0.1cw");
		 System.loadLibrary("ssl_1.0.1cw");
		 System.loadLibrary("jingle_peerconnection_so");
	    	System.loadLibrary("_sofia_sip_ua_gyp");
	    	System.loadLibrary("_vccmcore_gyp");
	}
	public  native int init1(long id,String url,String token);
	public  native int init(long id, int port, String server, String contact, int id1);

	public  native long uninit(long id);

	public native long login(long id, String userName, String password);

	public  native long logout(long h, long call_id);

	public  native long acceptCall(long id, long call_id, int type, String sdp);

	public  native long rejectCall(long id, long call_id);

	public native long hangup(long id, long call_id);
	

	public native long switchVideoCapture(long id, long call_id, int index);
	
	
	public  native int getAllDevices(long id,  DevicesList dl, int device_type);

	public  native long createMeeting(long id, String session_id, int type);


	public  native long deleteMeeting(long id, String session_id);


	public  native long joinMeeting(long id, String session_id);


	public  native long leaveMeeting(long id, String session_id);


	public  native long publishVideo(long id, String stream_id, int devIdx, String render);

	public  native long publishAudio(long id, String stream_id, int idx);

	public  native long subscribeVideo(long id, String stream_id, String url, String render);

	public  native long subscribeAudio(long id, String stream_id, String url, String render);

	public  native int getMediaList(long id, String session_id);
	
	public native static long createRender(SurfaceView view);
	public native static long renderFrame(long id, int width, int height, int ori, byte[] data);
	public native static long deleteRender(long id);
	public native static long freshRender(long id);
	public native static long createRender1( SurfaceHolder.Callback iface);
	
	public native  static int initCapture(Context context);
	public native static int addView(long id,GLSurfaceView view);
	/**
	 * Overloads addView by the type of the second argument, a GLSurfaceView or an int.
	 */
	public native static long addView(long id, int render);
	
	// 本地库回调，由子类覆盖
	public void localCB(long h, long userData, int callId, int type, int status,
			String text, String from) {
		
	}
	
	/**
	 * Returns null here; SipUtil overrides it to hand back the frame buffer of the named render.
	 */
	public byte[] getRenderBuffer(long  id,int render,String uuid){
		return null;
		
	}
	
	public void videoRenderCB(long id, long userData, int render, int w, int h, int orientation, String uuid){
	}

	public void remoteCB(long h, long userData, int callId, int type, int status,
			String text, String from) {
		
	}
	
}
