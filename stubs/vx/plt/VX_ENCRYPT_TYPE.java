// Stand-in for the VoIP engine's encryption type.
package vx.plt;

public enum VX_ENCRYPT_TYPE {
	OLD, NEW, LATEST
}
