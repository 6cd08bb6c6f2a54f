/*
 * Serializable crosstab row that exposes its aggregate cells as a list.
 */
package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.List;

public interface CTAggRow extends Serializable{
	public List<CTAggCell> getAggCells();
}
