/*
 * Base of the data infos, each naming its group query by id.
 */
package jet.dataservice.api;

public interface JDataInfo {

	int getGroupQueryid();
}
