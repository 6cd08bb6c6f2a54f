package jet.cs;

/**
 * A task of a kind the user defined, known by its id.
 */
public interface CustomTaskIntf extends TaskIntf {
	public String getId();
}
