/*
 * Resource info with type code 4 that holds an lc file path, returned by both getLc and
 * getRealPath. It also holds author, author email and built-in description strings, set and read
 * through plain accessors; the lc path stays null until setLc is called.
 */
package jet.server.jrc.resource;

import jet.server.intf.resource.LCInfo;

public class LCInfoImpl extends ResourceInfoImpl implements LCInfo {

	protected String lcFile = null;
	protected String author;
	protected String authorEmail;
	protected String buildinDescription;

	public LCInfoImpl() {
		setResourceType(4);
	}

	public String getRealPath() {
		return lcFile;
	}

	public String getLc() {
		return lcFile;
	}

	public void setLc(String lcFile) {
		this.lcFile = lcFile;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorEmail() {
		return authorEmail;
	}

	public String getBuildinDescription() {
		return buildinDescription;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAuthorEmail(String authorEmail) {
		this.authorEmail = authorEmail;
	}

	public void setBuildinDescription(String buildinDesciption) {
		this.buildinDescription = buildinDesciption;
	}
}
