package jet.dataengine.groupengine;

public class NormalGroupBreaker extends GroupBreaker {

	/** The model whose records break into a group at each new group-by value. */
	private GroupModel groupModel;

	public NormalGroupBreaker(GroupModel groupModel) {
		this.groupModel = groupModel;
	}
}
