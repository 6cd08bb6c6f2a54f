package jet.dataengine8.core;

import com.mirevo.dataservice.relational.IRelationData;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataservice.impl.FilterCtrlObj;

public class ValueListTool {

	public static JDbBufferData getFilterCtrlValLst(FilterCtrlObj[] filterCtrlObj, String s, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JDbBufferData getOnScreenFltValLst(IRelationData[] iRelationData, String s, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JDbBufferData getValueList(IRelationData iRelationData, String s, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JDbBufferData getValueList(IRelationData[] iRelationData, String s, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}
}
