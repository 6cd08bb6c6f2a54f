package jet.dataengine8.dbbuffer;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import jet.connect.DbColDesc;

public class MetaDataTool {

	public static JRelationMetaData convert2RelationMetaData(RecordModel recordModel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DbColDesc[] getCols(JRelationMetaData jRelationMetaData) {
		throw new UnsupportedOperationException("not written yet");
	}
}
