package jet.report.lc;

import java.awt.Color;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.lc.LCTitleBar;
import jet.report.JRObjectTemplate;

/**
 * The title bar of a report made from a library component: the title text and the bar's
 * height, colors, font and alignment. Its title is its property Title and the bar's height its
 * Height, as the component's title bar in the thin viewer reads them (JReportLCTtile).
 */
public class JetRptTitleBar extends JRObjectTemplate {
	private JetString titleText = new JetString(this, "Title");
	private JetColor background = new JetColor(this, "Background");
	private JetColor foreground = new JetColor(this, "Foreground");
	private JetString fontFace = new JetString(this, "FontFace");
	private JetNumber fontSize = new JetNumber(this, "FontSize", 0);
	private JetNumber fontStyle = new JetNumber(this, "FontStyle", 0);
	private JetBoolean strikethrough = new JetBoolean(this, "Strikethrough");
	private JetBoolean underline = new JetBoolean(this, "Underline");
	private JetNumber hAlignment = new JetNumber(this, "HAlignment", 0);
	private JetNumber vAlignment = new JetNumber(this, "VAlignment", 0);

	public JetRptTitleBar() {
	}

	/** A title bar with the given title and the settings of the component's bar. */
	public JetRptTitleBar(LCTitleBar settings, String title) {
		titleText.set(title);
		height.setUnitValue(settings.getBarHeightInUnit());
		background.setObject(settings.getBackground());
		foreground.setObject(settings.getForeground());
		fontFace.set(settings.getFontFace());
		fontSize.set(settings.getFontSize());
		fontStyle.set(settings.getFontStyle());
		strikethrough.set(settings.isStrikethrough());
		underline.set(settings.isUnderLine());
		hAlignment.set(settings.getHorizontalAlignment());
		vAlignment.set(settings.getVerticalAlignment());
	}

	public String getInstancePrefix() {
		return "TitleBar";
	}

	public String getTitleText() {
		return titleText.get();
	}

	public void setTitleText(String text) {
		titleText.set(text);
	}

	public int getBarHeightInUnit() {
		return height.getUnit();
	}

	public Color getBackground() {
		return (Color) background.getObject();
	}

	public Color getForeground() {
		return (Color) foreground.getObject();
	}
}
