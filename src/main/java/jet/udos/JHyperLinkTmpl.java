/*
 * A report object template whose display value, display image and alt text are JetString
 * properties named after those fields.
 */
package jet.udos;

import jet.controls.JetString;
import jet.report.JRObjectTemplate;

public class JHyperLinkTmpl extends JRObjectTemplate {

	public JetString displayValue = new JetString(this, "DisplayValue");
	public JetString displayImage = new JetString(this, "DisplayImage");
	public boolean bFalt;
	public String sNalt;
	public JetString alt = new JetString(this, "Alt");
}
