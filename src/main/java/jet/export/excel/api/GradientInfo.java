/*
 * A gradient fill, built by adding color stops with a transparency and a position.
 */
package jet.export.excel.api;

import java.awt.Color;

/**
 * A gradient fill.
 */
public interface GradientInfo extends FillInfo {

	void addGradientStop(Color color, double transPercent, double position);
}
