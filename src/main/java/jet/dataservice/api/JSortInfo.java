/*
 * Data info giving its sort settings as an array of int-keyed tables.
 */
package jet.dataservice.api;

import jet.util.IntKeyHashtable;

public interface JSortInfo extends JDataInfo {

	IntKeyHashtable[] getSortInfo();
}
