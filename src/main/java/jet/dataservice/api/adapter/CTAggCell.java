/*
 * Serializable view of one aggregated crosstab cell: its aggregate fields, depths on both axes and
 * its total flags.
 */
package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.List;

public interface CTAggCell extends Serializable{
	public List<CTAggField> getAggFields();
	public boolean isTotal();
	public int getXDepth();
	public int getYDepth();
	public boolean isColumnTotal();
	public boolean isRowTotal();
}
