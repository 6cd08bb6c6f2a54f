package jet.rptengine.layoutManager;

import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.JRVisiableResult;
import jet.report.JetRptDataContainer;
import jet.rptengine.creator.ExecuteEnv;
import util.Node;

/** Lays out the paragraphs of a text box one below the other, in the room of the box. */
public class TextBoxLayoutManager extends BasicFlowLayoutManager {

	/** Prepares the layout of the box in the environment; its room is given when it is laid out. */
	public void init(JetRptDataContainer textBox, ExecuteEnv env) {
		super.init(textBox, env);
		spaceManager = new SpaceManager();
	}

}
