package jet.dataengine.api.group;

import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.groupengine.GroupModel;

public class GroupTool {

	public static Group findGroupByGroupValues(int[] i, DbValue[] dbValue, Group group) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DbValue[] getBottomNValues(int i, String s, Group group) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JDbBufferData getOriginalValueList(Group[] group, GroupModel[] groupModel, String s, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DbValue[] getTopNValues(int i, String s, Group group) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JDbBufferData getValueList(Group[] group, GroupModel[] groupModel, String s, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JDbBufferData getValueList(Group group, String s, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}
}
