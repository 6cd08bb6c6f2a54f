package jet.export.excel.imp.xlsx;

import java.util.ArrayList;
import java.util.List;

/**
 * The relationships of one part (its _rels/NAME.rels part): each has an id rId1, rId2 ... , a type
 * and a target part.
 */
public class RelsPart {

	private final NoneRelsPart source;

	private final List<NoneRelsPart> targets = new ArrayList<NoneRelsPart>();

	RelsPart(NoneRelsPart source) {
		this.source = source;
	}

	/**
	 * Adds a relationship to the part and returns its id; the first one added is rId1.
	 */
	public String addNoneRelsPart(NoneRelsPart part) {
		targets.add(part);
		return "rId" + targets.size();
	}
}
