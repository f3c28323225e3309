// Stand-in for the Hikvision RTSP client callback interface: where a stream client would hand over stream data and events.
package com.hik.RtspClient;

public interface RtspClientCallback {

	void onDataCallBack(int handle, int dataType, byte[] data, int length, int timestamp, int packetNo, int user);

	void onMessageCallBack(int handle, int opt, int param1, int param2, int user);
}
