package jet.webreport.service.builder;

import java.util.Properties;

import jet.datastream.Communicator;
import jet.datastream.DSTOC;
import jet.datastream.TOCNode;
import jet.rptengine.JCommunicator;
import jet.rptservice.api.design.DesignService;
import jet.webreport.util.JNode;

/**
 * Builds the table of contents tree of a report.
 */
public class TOCTreeBuilder {
	/** The service the reports run in, whose communicators hold their tables of contents. */
	private DesignService ds;

	public TOCTreeBuilder() {
	}

	public TOCTreeBuilder(DesignService ds) {
		this.ds = ds;
	}

	/** props with the settings of the table of contents tree that it does not set itself. */
	public static Properties getDefaultSetting(Properties props) {
		// the settings the tree's XML carries: none given is empty
		for (String key : new String[] { "images.path", "delay.url" })
			if (props.getProperty(key) == null)
				props.setProperty(key, "");
		return props;
	}

	/**
	 * The table of contents of the report from the node nodeValue (the node's id, the indexes of
	 * the nodes on its path joined by '_', "0" the root; null or empty: the whole table): "toc",
	 * holding for each node a "node" of its id with its "text", its "page" and its nodes.
	 */
	public JNode buildTOCTree(String rptSetId, String rptName, boolean showGroupByName, String nodeValue,
			Properties props) {
		JNode tree = new JNode("toc");
		Communicator c = ds.getCommunicator(rptSetId, rptName);
		DSTOC toc = c instanceof JCommunicator ? ((JCommunicator) c).getDSTOC() : null;
		TOCNode node = toc == null ? null : toc.getTOCNode();
		if (node == null)
			return tree;
		String id = "0";
		if (nodeValue != null && nodeValue.length() > 0) {
			String[] path = nodeValue.split("_");
			for (int i = 1; i < path.length; i++)
				node = (TOCNode) node.getNode(Integer.parseInt(path[i]));
			id = nodeValue;
		}
		tree.addChild(build(node, id));
		return tree;
	}

	private JNode build(TOCNode node, String id) {
		JNode n = new JNode("node", id);
		n.addChild(new JNode("text", node.getNodeDisplayValue()));
		n.addChild(new JNode("page", String.valueOf(node.getPage())));
		for (int i = 0; i < node.getNodeCount(); i++)
			n.addChild(build((TOCNode) node.getNode(i), id + "_" + i));
		return n;
	}
}
