package jet.export.html;

/**
 * Constants of the HTML export.
 */
public class HtmlConstant {

	/** The height of the page navigation bar, in pixels. */
	public static final int NavigatorBarHeight = 25;

	/** The CSS class of the bar of hyperlinks to the pages. */
	public static final String hyperlinkID = "hyperlink";

	/** The target frame of each value of the LinkURLTargetFrame property (Blank, Parent, Self, Top, Default, Custom). */
	public static final String[] LINKTAGET = { "_blank", "_parent", "_self", "_top", "_self", "" };

	/** The CSS property of each border: top, left, bottom, right. */
	public static final String[] HtmlBorderName = { "border-top", "border-left", "border-bottom", "border-right" };
}
