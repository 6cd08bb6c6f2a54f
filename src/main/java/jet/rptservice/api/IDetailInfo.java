/*
 * Builds a GoDetailInfo for a given query id and declares nothing else.
 */
package jet.rptservice.api;

import jet.dataservice.api.GoDetailInfo;

public interface IDetailInfo {

	public GoDetailInfo generateGoDetailInfo(int queryId);

}
