package jet.server.api.admin.cfg.custom;

/**
 * A field that users add to the properties of resources.
 */
public interface CustomField {

	public String getName();
}
