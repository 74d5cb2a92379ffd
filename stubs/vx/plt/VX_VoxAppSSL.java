// Stand-in for the VoIP engine's SIP/RTP encryption settings; it only keeps what it is given.
package vx.plt;

public class VX_VoxAppSSL {
	public VX_ENCRYPT_TYPE eType;
	public String oldKey;
	public int vpnTrigger, length, starting, diff, noOfPref, prefValue, noOfInnerPref;

	public void setEType(VX_ENCRYPT_TYPE value) { eType = value; }
	public void setOldkey(String value) { oldKey = value; }
	public void setIVpnTrigger(int value) { vpnTrigger = value; }
	public void setILength(int value) { length = value; }
	public void setIStarting(int value) { starting = value; }
	public void setIDiff(int value) { diff = value; }
	public void setINoOfPref(int value) { noOfPref = value; }
	public void setIPrefValue(int value) { prefValue = value; }
	public void setINoOfInnerPref(int value) { noOfInnerPref = value; }
}
