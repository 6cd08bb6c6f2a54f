/*
 * Runtime exception carrying an integer error code and optional string parameters. Codes without
 * the top bit set are tagged with a module flag, chosen from the class name in the first stack
 * frame. getMessage reports the message of the deepest JException in the cause chain.
 */
package com.mirevo.web;

import com.mirevo.web.util.StringUtil;

import jet.JException;

public final class WRException extends RuntimeException {

	private int error;
	private String[] params;
	private static final long serialVersionUID = 2546699030164028572L;

	/**
	 * create exception with error code and params.
	 */
	public WRException(final int error, final String... params) {
		this(error, null, params);
	}

	public WRException(final int error, final Throwable cause, final String... params) {
		super(cause);
		setErrorCode(error);
		this.params = params;
	}

	public int getErrorCode() {
		return error;
	}

	/**
	 * A set top bit means the code is already flagged. Frame 0 is where this exception was
	 * constructed. For example, error 5 raised in a class whose name contains "client" becomes
	 * 0xC0000005, and one whose name contains "service" becomes 0x80000005.
	 */
	private void setErrorCode(final int error) {
		//	if error already has module flag, then directly assign it
		if ((error & 0x80000000) != 0) {
			this.error = error;
			return;
		}

		final StackTraceElement stack = this.getStackTrace()[0];
		final String clzzName = stack.getClassName();

		if (clzzName.indexOf("service") != -1) {
			this.error = 0x80000000 | error;
		} else if (clzzName.indexOf("client") != -1) {
			this.error = 0xC0000000 | error;
		} else {
			this.error = 0xA0000000 | error;
		}
	}

	public String[] getErrorParams() {
		return params;
	}

	/**
	 * Joins the first four hex characters, uppercased, with the low 16 bits written in decimal and
	 * cut to their last four digits. Low bits 5 give "0005". Low bits 65535 give "00065535", cut
	 * to "5535".
	 */
	public static String intToErrString(final int err) {
		String tmp1 = StringUtil.intToHexString(err);
		String tmp2 = "000" + Integer.toString(err & 0x0000FFFF);

		tmp2 = tmp2.substring(tmp2.length() - 4);

		tmp1 = tmp1.substring(0, 4).toUpperCase() + tmp2;
		return tmp1;
	}
	
	public String getMessage(){
		Throwable t = getCause();
		
		if(t instanceof JException){
			JException jrex = (JException)t;
			t = getOriginalJException(jrex);
		}
		return t!=null?t.getMessage():null;
	}
	
	/**
	 * Walks the whole cause chain and keeps the last JException found. If none is found, it
	 * returns the argument itself.
	 */
	private JException getOriginalJException(final JException jrex) {
		JException originaljrex = null;
		Throwable tmpex = jrex.getCause();
		
		while(tmpex != null){
			if(tmpex instanceof JException){
				originaljrex = (JException)tmpex;
			}
			tmpex = tmpex.getCause();
		}
		return originaljrex != null && originaljrex instanceof JException?originaljrex:jrex;
	}
}
