// Stand-in for the VoIP engine's callback base class: the engine calls these, the app overrides them.
package vx.plt;

public class VX_AppCallback {
	public int onRegStateCb(int accId, int regStatus) {
		return 0;
	}

	public int onCallStateCb(int callId, int state, VX_CallInfo info) {
		return 0;
	}

	public int onIncomingCallCb(int callId, String remoteUri) {
		return 0;
	}
}
