/*
 * Base for converting builders; fillProperties copies position and x/y coordinates from the old
 * object to the new one.
 */
package jet.reportLogic.builder;

import jet.report.JRObjectTemplate;

public abstract class ConvertingActionBuilder extends EditingActionBuilder
{
	protected void fillProperties(JRObjectTemplate src, JRObjectTemplate drt)
	{
		drt.position.setUnitValue( src.position.toUnitString() );
		drt.x.set(src.x.get());
		drt.y.set(src.y.get());
	}
}
