package jet.export.relayout.table;

/**
 * One item of a table in the order its rows show: a row or a group mark.
 */
public abstract class LogicObj {

	/** The item is a row (LogicRow). */
	public static final int ROW = 0;

	/** The item is a group mark (LogicGroup). */
	public static final int GROUP = 1;

	/** ROW or GROUP. */
	public abstract int getType();
}
