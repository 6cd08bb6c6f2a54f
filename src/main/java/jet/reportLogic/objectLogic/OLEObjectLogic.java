/*
 * Interface for creating an OLE object from one file name string and reading or writing its
 * parameters by name; single parameters come back as JetProperty, whole sets as raw Hashtables.
 */
package jet.reportLogic.objectLogic;

import java.util.Hashtable;
import jet.controls.JetProperty;
import jet.report.ole.JetRptOLEObject;

/**
 * Operations on OLE objects.
 */
public interface OLEObjectLogic {

	public JetRptOLEObject createOLEObject(String SrcOrCodeFileName);

	public JetRptOLEObject setOLEObjectParameter(JetRptOLEObject aObject, String paramName, Object newValue, boolean isChangeBy);

	public JetProperty getOLEObjectParameter(JetRptOLEObject aObject, String paramName);

	public Hashtable getOLEObjectParameters(JetRptOLEObject aObject);

	public Hashtable getOLEObjectExtraParams(JetRptOLEObject aObject);
}
