package jet.reportset;

import java.util.Vector;
import jet.controls.JetString;
import jet.controls.JetVector;

/**
 * A data set of an on-demand query: the query and the names of the joins it uses.
 */
public class JetRptOnDemandDataSet extends JetRptDataSet {

	private JetString onDemandQueryName = new JetString(this, "OnDemandQueryName");

	private JetVector joinNames = new JetVector(this, "JoinNames");

	/** The names of the joins, in the order added. */
	public Vector<String> getJoinNames() {
		Vector<String> ret = new Vector<String>();
		Vector v = joinNames.get();
		if (v != null)
			for (Object o : v)
				ret.add(String.valueOf(o));
		return ret;
	}

	public void setOnDemandQueryName(String name) {
		onDemandQueryName.set(name);
	}

	/** Adds a join name; one already there is not added again. */
	public void addJoinName(String joinName) {
		if (joinNames.get() == null)
			joinNames.set(new Vector());
		if (!joinNames.get().contains(joinName))
			joinNames.add(joinName);
	}
}
