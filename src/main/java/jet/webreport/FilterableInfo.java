package jet.webreport;

import java.util.Collection;

/**
 * A component that can be filtered: its columns and filter expressions.
 */
public interface FilterableInfo {
	public Collection getAllColumnNames();
}
