package server.servlet.util;

public class QueueEmptyException extends Exception {

	private static final long serialVersionUID = 1L;
}
