// Stand-in for the VoIP engine (a native SIP/RTP library in the real app). It sends no network
// traffic: it keeps the configuration, accounts and calls in memory and reports to the callback set
// with setCallbackObject, synchronously, on the caller's thread. ring() plays the far end's part.
package vx.plt;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

public class VoxEngine {

	public static class Call {
		public int state;
		public boolean held;
		String remoteUri;
		String statusText = "";
		long connectedAt = -1;
	}

	private static VX_AppCallback callback;
	private static boolean initialized;
	private static int nextAccountId;
	private static int nextCallId;
	public static VX_AppConfig config;
	public static VX_VoxAppSSL sipEncryption, rtpEncryption;
	public static final Map<Integer, VX_AccountInfo> accounts = new LinkedHashMap<Integer, VX_AccountInfo>();
	public static final Map<String, Integer> codecPriorities = new LinkedHashMap<String, Integer>();
	public static final Map<Integer, Call> calls = new LinkedHashMap<Integer, Call>();

	public static synchronized void setCallbackObject(VX_AppCallback cb) {
		callback = cb;
	}

	/** Starting an engine that is already up keeps it as it is and succeeds. */
	public static synchronized int JNI_VX_InitializeApp(VX_AppConfig appConfig, SWIGTYPE_p__VX_ERROR error) {
		if (!initialized) {
			config = appConfig;
			initialized = true;
		}
		return 0;
	}

	public static synchronized boolean JNI_VX_IsAppInitialized(SWIGTYPE_p__VX_ERROR error) {
		return initialized;
	}

	public static synchronized int JNI_VX_ShutdownApp(SWIGTYPE_p__VX_ERROR error) {
		initialized = false;
		accounts.clear();
		calls.clear();
		codecPriorities.clear();
		return 0;
	}

	public static synchronized void JNI_VX_SetSIPEncryptionConfiguration(VX_VoxAppSSL ssl, SWIGTYPE_p__VX_ERROR error) {
		sipEncryption = ssl;
	}

	public static synchronized void JNI_VX_SetRTPEncryptionConfiguration(VX_VoxAppSSL ssl, SWIGTYPE_p__VX_ERROR error) {
		rtpEncryption = ssl;
	}

	/** Registration always succeeds: the account gets a new id and the callback hears 200. */
	public static synchronized int JNI_VX_RegisterAccount(VX_AccountInfo info, SWIGTYPE_p__VX_ERROR error) {
		int id = nextAccountId++;
		accounts.put(id, info);
		callback.onRegStateCb(id, 200);
		return id;
	}

	public static synchronized int JNI_VX_UnRegisterAccount(int accId, SWIGTYPE_p__VX_ERROR error) {
		return accounts.remove(accId) == null ? -1 : 0;
	}

	public static synchronized void JNI_VX_SetCodecPriority(String codec, int priority, SWIGTYPE_p__VX_ERROR error) {
		codecPriorities.put(codec, priority);
	}

	public static synchronized int JNI_VX_GetCallCount(SWIGTYPE_p__VX_ERROR error) {
		return calls.size();
	}

	public static synchronized int JNI_VX_GetCallInfo(int callId, VX_CallInfo info, SWIGTYPE_p__VX_ERROR error) {
		Call call = calls.get(callId);
		if (call == null) {
			return -1;
		}
		info.callState = call.state;
		info.remoteInfo = call.remoteUri;
		info.lastStatusText = call.statusText;
		info.connectDuration = call.connectedAt < 0 ? 0 : (SystemClock.elapsedRealtime() - call.connectedAt) / 1000;
		return 0;
	}

	/** The far end calls in: the call rings (state 2) and the callback hears of it. */
	public static synchronized int ring(String remoteUri) {
		int callId = newCall(remoteUri, 2);
		callback.onIncomingCallCb(callId, remoteUri);
		return callId;
	}

	/** The far end answers at once: the call is connected (state 5) when this returns. */
	public static synchronized int JNI_VX_MakeCall(int accId, String remoteUri, SWIGTYPE_p__VX_ERROR error) {
		if (!accounts.containsKey(accId)) {
			return -1;
		}
		int callId = newCall(remoteUri, 1);
		connect(callId);
		return callId;
	}

	/** 200 connects a ringing call; a 4xx or higher code turns it down, and it is gone. */
	public static synchronized int JNI_VX_AnswerCall(int callId, int code, SWIGTYPE_p__VX_ERROR error) {
		if (!calls.containsKey(callId)) {
			return -1;
		}
		if (code >= 400) {
			calls.remove(callId);
		} else if (code == 200) {
			connect(callId);
		}
		return 0;
	}

	public static synchronized int JNI_VX_ReleaseCall(int callId, SWIGTYPE_p__VX_ERROR error) {
		Call call = calls.get(callId);
		if (call == null) {
			return -1;
		}
		call.state = 6;
		call.statusText = "Normal call clearing";
		report(callId);
		calls.remove(callId);
		return 0;
	}

	public static synchronized void JNI_VX_ReleaseAllCalls(SWIGTYPE_p__VX_ERROR error) {
		for (Integer callId : calls.keySet().toArray(new Integer[0])) {
			JNI_VX_ReleaseCall(callId, error);
		}
	}

	public static synchronized int JNI_VX_HoldCall(int callId, SWIGTYPE_p__VX_ERROR error) {
		return setHeld(callId, true);
	}

	public static synchronized int JNI_VX_ResumeCall(int callId, SWIGTYPE_p__VX_ERROR error) {
		return setHeld(callId, false);
	}

	private static int setHeld(int callId, boolean held) {
		Call call = calls.get(callId);
		if (call == null) {
			return -1;
		}
		call.held = held;
		return 0;
	}

	private static int newCall(String remoteUri, int state) {
		Call call = new Call();
		call.remoteUri = remoteUri;
		call.state = state;
		calls.put(nextCallId, call);
		return nextCallId++;
	}

	private static void connect(int callId) {
		Call call = calls.get(callId);
		call.state = 5;
		call.statusText = "OK";
		call.connectedAt = SystemClock.elapsedRealtime();
		report(callId);
	}

	private static void report(int callId) {
		VX_CallInfo info = new VX_CallInfo();
		JNI_VX_GetCallInfo(callId, info, null);
		callback.onCallStateCb(callId, info.callState, info);
	}
}
