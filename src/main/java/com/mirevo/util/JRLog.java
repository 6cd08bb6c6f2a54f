package com.mirevo.util;

/**
 * Levelled log of the report engine and server.
 * isError/isTrace tell whether a message of that level is logged; a message given by a numeric
 * id logs the id and its arguments.
 */
public class JRLog {
	static final LogChannel channel = new LogChannel("jet.JRLog");

	public static boolean isError(int level) {
		return channel.isError(level);
	}

	public static boolean isTrace(int level) {
		return channel.isTrace(level);
	}

	/** Sets the trace level: messages of a level up to it are traced. */
	public static void setDebugLevel(int level) {
		channel.setLevel(level);
	}

	public static boolean isAd() {
		return channel.isAd();
	}

	/** Enters the block label: the most detailed output (isAd) tells it, and what follows is indented. */
	public static void indent(String label) {
		if (channel.isAd())
			channel.print("> " + label);
		channel.indent();
	}

	/** Leaves the block label entered with indent(label). */
	public static void deIndent(String label) {
		channel.deIndent();
		if (channel.isAd())
			channel.print("< " + label);
	}

	public static void print(Object msg) {
		channel.print(msg);
	}

	public static void error(int level, Object msg) {
		channel.error(level, msg instanceof Throwable ? null : msg, msg instanceof Throwable ? (Throwable) msg : null);
	}

	public static void error(int level, Object msg, Throwable t) {
		channel.error(level, msg, t);
	}

	public static void error(int level, int id) {
		channel.error(level, LogChannel.idText(id, null), null);
	}

	public static void error(int level, int id, Object args) {
		if (args instanceof Throwable)
			channel.error(level, LogChannel.idText(id, null), (Throwable) args);
		else
			channel.error(level, LogChannel.idText(id, args), null);
	}

	public static void error(int level, int id, Object args, Throwable t) {
		channel.error(level, LogChannel.idText(id, args), t);
	}

	public static void trace(int level, Object msg) {
		channel.trace(level, msg instanceof Throwable ? null : msg, msg instanceof Throwable ? (Throwable) msg : null);
	}

	public static void trace(int level, Object msg, Throwable t) {
		channel.trace(level, msg, t);
	}

	public static void trace(int level, int id) {
		channel.trace(level, LogChannel.idText(id, null), null);
	}

	public static void trace(int level, int id, Object args) {
		if (args instanceof Throwable)
			channel.trace(level, LogChannel.idText(id, null), (Throwable) args);
		else
			channel.trace(level, LogChannel.idText(id, args), null);
	}
}
