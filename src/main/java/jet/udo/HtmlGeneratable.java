/*
 * Lets an object write itself as HTML with a style and give its hyperlinks and their areas.
 */
package jet.udo;

import java.awt.Rectangle;

public interface HtmlGeneratable {

	String[] getHyperLinks();

	String toHTML();

	String getStyle();

	Rectangle[] getHyperLinkAreas();
}
