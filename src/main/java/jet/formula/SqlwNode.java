package jet.formula;

/**
 * A node of the SQL where-clause form of a formula.
 */
public class SqlwNode implements java.io.Serializable {

	public SqlwNode() {
	}
}
