/*
 * Names a parameter together with its raw data query; JDataService.getDataResult takes one of
 * these and returns a ResultSet.
 */
package jet.dataservice.api;

import jet.dataengine.api.query.JRawDataQuery;

public class ParameterInfo {
	private String paraName;
	private JRawDataQuery rawQuery;
	public ParameterInfo(String paraName,JRawDataQuery rawQuery){
		this.paraName = paraName;
		this.rawQuery = rawQuery;
	}
	public String getParaName(){
		return paraName;
	}
	public JRawDataQuery getRawQuery(){
		return rawQuery;
	}
}
