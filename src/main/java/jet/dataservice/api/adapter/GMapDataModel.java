/*
 * A map data model, reached only through its GMapInfo.
 */
package jet.dataservice.api.adapter;

public interface GMapDataModel {

	GMapInfo getGMapInfo();
}
