/*
 * ResourceInfo for an LC, adding its LC file plus author, author email and Buildin description
 * strings.
 */
package jet.server.intf.resource;

public interface LCInfo extends ResourceInfo {

	String getLc();
	void setLc(String lcFile);
	String getAuthor();
	String getAuthorEmail();
	String getBuildinDescription();
	void setAuthor(String author);
	void setAuthorEmail(String authorEmail);
	void setBuildinDescription(String buildinDesciption);
}
