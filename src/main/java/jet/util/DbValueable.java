package jet.util;

/**
 * A typed value of a record cell, comparable with values of its kind.
 */
public interface DbValueable extends Comparable {
	public Object clone();
}
