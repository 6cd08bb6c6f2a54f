/*
 * Map info that gives one string, its dic name.
 */
package jet.dataservice.api.adapter;

public interface GMapInfo {

	String getDicName();
}
