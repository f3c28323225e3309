// Stand-in for the Hikvision RTSP client engine RtspClient: keeps track of the engines and sessions the app opens and
// checks the arguments. It connects to no camera: each started session is a device of its own that, like a camera's
// stream, hands its engine's callback the stream header (data type 1) and then a frame every 40 ms until it is stopped.
package com.hik.RtspClient;

import java.util.HashMap;
import java.util.Map;

public class RtspClient {

	/** Error codes kept for getLastError. */
	private static final int ERROR_NONE = 0;
	private static final int ERROR_PARAMETER = 1;
	private static final int ERROR_NO_ENGINE = 2;

	/** Data types the callback gets: the stream header, then stream data. */
	private static final int DATATYPE_HEADER = 1;
	private static final int DATATYPE_STREAM = 2;
	private static final int FRAME_MILLIS = 40;

	private static RtspClient instance;

	/** Engine id to the callback it was made with. */
	private final Map<Integer, RtspClientCallback> engines = new HashMap<Integer, RtspClientCallback>();
	/** Engine id to the URL of its running session. */
	private final Map<Integer, String> sessions = new HashMap<Integer, String>();
	private int nextId = 0;
	private int lastError = ERROR_NONE;

	private RtspClient() {
	}

	public static synchronized RtspClient getInstance() {
		if (instance == null) {
			instance = new RtspClient();
		}
		return instance;
	}

	/**
	 * A new engine id, or -1 without a callback.
	 */
	public synchronized int createRtspClientEngine(RtspClientCallback callback, int streamType) {
		if (callback == null) {
			lastError = ERROR_PARAMETER;
			return -1;
		}
		int id = nextId++;
		engines.put(Integer.valueOf(id), callback);
		lastError = ERROR_NONE;
		return id;
	}

	/**
	 * Starts a session for an existing engine on an rtsp:// URL; false for an unknown engine or
	 * another URL.
	 */
	public synchronized boolean startRtspProc(int engineId, String url, String userName, String password) {
		// userName and password are not used, and the streamType given at creation is ignored; a
		// real engine sends the credentials to the camera when it connects.
		if (!engines.containsKey(Integer.valueOf(engineId))) {
			lastError = ERROR_NO_ENGINE;
			return false;
		}
		if (url == null || !url.trim().toLowerCase().startsWith("rtsp://")) {
			lastError = ERROR_PARAMETER;
			return false;
		}
		sessions.put(Integer.valueOf(engineId), url.trim());
		lastError = ERROR_NONE;
		startStream(engineId, url.trim(), engines.get(Integer.valueOf(engineId)));
		return true;
	}

	/**
	 * The session's stream, on a thread of its own as the engine's network thread would run it; it
	 * ends once the session is stopped or another one took its place.
	 */
	private void startStream(final int engineId, final String url, final RtspClientCallback callback) {
		Thread stream = new Thread(new Runnable() {
			public void run() {
				byte[] header = new byte[40];
				System.arraycopy("IMKH".getBytes(), 0, header, 0, 4);
				byte[] frame = new byte[512];
				int packet = 0;
				while (true) {
					try {
						Thread.sleep(FRAME_MILLIS);
					} catch (InterruptedException e) {
						return;
					}
					synchronized (RtspClient.this) {
						if (!url.equals(sessions.get(Integer.valueOf(engineId)))) {
							return;
						}
					}
					if (packet == 0) {
						callback.onDataCallBack(engineId, DATATYPE_HEADER, header, header.length, 0, packet, 0);
					} else {
						frame[0] = (byte) packet;
						callback.onDataCallBack(engineId, DATATYPE_STREAM, frame, frame.length,
								packet * FRAME_MILLIS, packet, 0);
					}
					packet++;
				}
			}
		}, "RtspStream" + engineId);
		stream.setDaemon(true);
		stream.start();
	}

	public synchronized boolean stopRtspProc(int engineId) {
		if (sessions.remove(Integer.valueOf(engineId)) == null) {
			lastError = ERROR_NO_ENGINE;
			return false;
		}
		lastError = ERROR_NONE;
		return true;
	}

	public synchronized boolean releaseRtspClientEngineer(int engineId) {
		sessions.remove(Integer.valueOf(engineId));
		if (engines.remove(Integer.valueOf(engineId)) == null) {
			lastError = ERROR_NO_ENGINE;
			return false;
		}
		lastError = ERROR_NONE;
		return true;
	}

	public synchronized int getLastError() {
		return lastError;
	}
}
