package jet.webreport;

import java.util.Collection;

/**
 * A component that can be sorted: its columns and sort expressions.
 */
public interface SortableInfo {
	public Collection getAllColumnNames();
}
