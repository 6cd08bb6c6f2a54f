package jet.webreport.beans;

import java.io.Serializable;

/**
 * The names of an on-the-fly resource.
 */
public class NameInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public NameInfo() {
	}
}
