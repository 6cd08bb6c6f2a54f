package jet.rptengine;

import java.util.Vector;

/**
 * The aggregations of a crosstab cell: the description of each, in order (null where a cell has
 * none).
 */
public class AggregaterDesc {

	public Vector descs = new Vector();
}
