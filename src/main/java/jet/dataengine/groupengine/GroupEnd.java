package jet.dataengine.groupengine;

/** What a group gives after its last child (group type 2). */
public class GroupEnd extends GroupImpl {

	GroupEnd(GroupImpl parent) {
		super(parent);
	}

	public int getGroupType() {
		return 2;
	}
}
