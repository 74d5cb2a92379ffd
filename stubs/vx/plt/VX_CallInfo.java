// Stand-in for the VoIP engine's call info; VoxEngine.JNI_VX_GetCallInfo fills it.
package vx.plt;

public class VX_CallInfo {
	int callState;
	String remoteInfo;
	long connectDuration;
	String lastStatusText;

	public int getCallState() {
		return callState;
	}

	public String getRemote_info() {
		return remoteInfo;
	}

	public long getConnect_duration() {
		return connectDuration;
	}

	public String getLast_status_text() {
		return lastStatusText;
	}
}
