package jet.rptservice.api.design;

import java.util.List;

/**
 * An object whose values an action (a link, a drill) takes: the values it shows and the name of the object.
 */
public interface ActionWithValueInfo {

	public String getObjectName();

	public List getAvailableValues();

}
