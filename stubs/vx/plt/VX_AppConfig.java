// Stand-in for the VoIP engine's start-up configuration; it only keeps what it is given.
package vx.plt;

public class VX_AppConfig {
	public int pTime, sipPort, protCfg, jbType, interfaceType, logLevel;
	public String userAgent, logfileName;

	public void setPTime(int value) { pTime = value; }
	public void setSipPort(int value) { sipPort = value; }
	public void setProtCfg(int value) { protCfg = value; }
	public void setJBType(int value) { jbType = value; }
	public void setInterfaceType(int value) { interfaceType = value; }
	public void setLogLevel(int value) { logLevel = value; }
	public void setUser_agent(String value) { userAgent = value; }
	public void setLogfileName(String value) { logfileName = value; }
}
