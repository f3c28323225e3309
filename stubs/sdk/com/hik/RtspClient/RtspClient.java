// Stand-in for the Hikvision RTSP client engine RtspClient: keeps track of the engines and sessions the app opens,
// checks the arguments, and connects to no device, so no stream data ever arrives.
package com.hik.RtspClient;

import java.util.HashMap;
import java.util.Map;

public class RtspClient {

	/** Error codes kept for getLastError. */
	private static final int ERROR_NONE = 0;
	private static final int ERROR_PARAMETER = 1;
	private static final int ERROR_NO_ENGINE = 2;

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
		return true;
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
