/*
 * A version record with an Lc value, a description, a built-in description and its author's name
 * and email.
 */
package jet.server.api;

public interface LCVersionRecord extends VersionRecord {
	public String getLc();

	public String getDescription();

	public String getAuthor();

	public String getAuthorEmail();

	public String getBuildinDescription();
}
