package jet.dataengine.api.group;

import java.util.Vector;

import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.groupengine.GroupModel;

public class GroupTool {

	/**
	 * The group under group whose path from it has the values dbValue, the top level's first: at
	 * each level the subgroup of that value, of the branch i[level] where it is not -1 (a parallel
	 * group model's branch); null when a level holds no group of its value.
	 */
	public static Group findGroupByGroupValues(int[] i, DbValue[] dbValue, Group group) throws DSException {
		for (int level = 0; group != null && level < dbValue.length; level++) {
			Vector subgroups = group.getSubgroups();
			group = null;
			for (int k = 0; group == null && k < subgroups.size(); k++) {
				Group sub = (Group) subgroups.elementAt(k);
				if ((i[level] == -1 || sub.getBranchIdx() == i[level]) && dbValue[level] != null && dbValue[level].equals(sub.getGroupValue()))
					group = sub;
			}
		}
		return group;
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
