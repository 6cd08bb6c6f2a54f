package server.servlet.util;

/**
 * Thrown when an object is taken from an empty Queue.
 */
public class QueueEmptyException extends Exception {

	private static final long serialVersionUID = 1L;
}
