package jet.datasource.hds;

import jet.xml.model.ElementNode;

/**
 * A leaf or branch node of a hierarchical data source's structure.
 */
public class HDSElementNode extends ElementNode {

	public HDSElementNode(String name) {
		super(name);
	}
}
