package jet.rptservice.api.design;

import jet.dataengine.api.dbbuffer.JRecord;

public interface LinkRecordInfo {

	public Object getGroupNodeIndex();

	public Object getGroupTreeIndex();

	public String getObjectName();

	public JRecord getRecord();

}
