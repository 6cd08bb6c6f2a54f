package jet.controls;

import java.awt.Color;

/**
 * A colour property; no colour (null) is transparent.
 */
public class JetColor extends JetProperty {
	private static final long serialVersionUID = 1L;

	private boolean canTransparent;

	public JetColor() {
	}

	public JetColor(JetObject owner, String name) {
		super(owner, name);
	}

	public JetColor(JetObject owner, String name, Color value) {
		super(owner, name, value);
	}

	/** canTransparent tells whether the colour may be left transparent (null). */
	public JetColor(JetObject owner, String name, Color value, boolean canTransparent) {
		super(owner, name, value);
		this.canTransparent = canTransparent;
	}

	public int getPropType() {
		return 2;
	}

	public Color get() {
		return (Color) value;
	}

	protected Object convert(Object value) {
		if (value == null || value instanceof Color)
			return value;
		if (value instanceof Number)
			return new Color(((Number) value).intValue());
		return parse(value.toString());
	}

	/** "Transparent" or empty text is no colour; else a number, decimal or 0x/# hex, of the RGB. */
	protected Object parse(String text) {
		if (text == null)
			return null;
		String t = text.trim();
		if (t.length() == 0 || t.equalsIgnoreCase("Transparent"))
			return null;
		if (t.startsWith("#"))
			t = "0x" + t.substring(1);
		return new Color(Long.decode(t).intValue());
	}

	public String toUnitString() {
		return value == null ? null : String.valueOf(((Color) value).getRGB());
	}
}
