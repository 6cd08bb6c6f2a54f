package server.servlet.util;

/**
 * Thrown when an object is added to a full Queue.
 */
public class QueueFullException extends Exception {

	private static final long serialVersionUID = 1L;
}
