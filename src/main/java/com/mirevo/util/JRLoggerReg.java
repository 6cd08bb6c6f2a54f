package com.mirevo.util;

/**
 * Records how the logging of this process is set up: inside an applet, and whether the log
 * goes through RMI to a remote server.
 */
public class JRLoggerReg {
	private static boolean appletEnv = false;
	private static boolean rmi = false;

	public static synchronized void setAppletEnv(boolean inApplet) {
		appletEnv = inApplet;
	}

	public static synchronized void registerRMI() {
		rmi = true;
	}
}
