package jet.cs.jacl;

/**
 * The condition of a record or column level permission, which can be joined with another.
 */
public interface JPolicy extends Cloneable {
	public Object clone();

	public void setIndividual(boolean individual);

	public JPolicy union(JPolicy another) throws JPolicyLinkException;

	public JPolicy intersect(JPolicy another) throws JPolicyLinkException;
}
