package jet.rptengine.layoutManager;

import java.util.Vector;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.rptengine.creator.ExecuteEnv;

/**
 * Lays out the body of the report a subreport shows, in the room its subreport gives, piece
 * after piece: the flow of its children and its absolutely placed children.
 */
public class SubReportBodyLayoutManager extends BasicFlowLayoutManager {

	/** Where the flow had come when the last piece was held back on a prepare pass. */
	private int oldY;

	private boolean sonsEmpty;

	/** The data containers of the body whose layout gave no result. */
	private Vector vDataContainer;

	public SubReportBodyLayoutManager(ExecuteEnv env) {
		setEnv(env);
		spaceManager = new SpaceManager();
		absManager = new ABSCompManager(this);
	}

	/** The piece held back goes on where its flow had come. */
	public void applyOldSpace() {
		spaceManager.setFlowPosition(oldY);
	}

	public int getOldY() {
		return oldY;
	}

	public void setEmbeded(boolean embed) {
		embeded = embed;
	}

	public void setOldY(int oldY) {
		this.oldY = oldY;
	}

	public void setRecord(JRecord record) {
		setCurrentRecord(record);
	}

	public void setVDataContainer(Vector containers) {
		vDataContainer = containers;
	}

	public void set_groupTree(Group groupTree) {
		setGroupTree(groupTree);
	}

}
