package server.servlet.util;

public class QueueFullException extends Exception {

	private static final long serialVersionUID = 1L;
}
