/*
 * Marker type with no members, returned by TableInfo for a table's group path.
 */
package jet.dataservice.api.adapter;

public interface GroupPathInfo {
}
