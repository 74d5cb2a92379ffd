// Stand-in for the VoIP engine's SIP account description; it only keeps what it is given.
package vx.plt;

public class VX_AccountInfo {
	public String name, password, userName, proxy, regUri, uri, callerId;
	public int expires, keepAlive, isDefault, rtpPort, pc;

	public void setName(String value) { name = value; }
	public void setPassword(String value) { password = value; }
	public void setUserName(String value) { userName = value; }
	public void setProxy(String value) { proxy = value; }
	public void setRegUri(String value) { regUri = value; }
	public void setUri(String value) { uri = value; }
	public void setCallerId(String value) { callerId = value; }
	public void setExpires(int value) { expires = value; }
	public void setKeepAlive(int value) { keepAlive = value; }
	public void setIsDefault(int value) { isDefault = value; }
	public void setRtpPort(int value) { rtpPort = value; }
	public void setPc(int value) { pc = value; }
}
