package com.vx.utils;

public class AudioConstants {
	public static final int JB_TYPE = 1;
	public static final int INTERFACE_TYPE_LOW_SPEED = 0;
	public static final int INTERFACE_TYPE_HIGH_SPEED = 1;
}
