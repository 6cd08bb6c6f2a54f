package jet.reportLogic.objectLogic.resourceLogic;

import java.util.Enumeration;
import java.util.Vector;

import jet.controls.JetBLColumnName;
import jet.controls.JetColumnName;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.report.JetRptDataContainer;
import jet.report.JetRptSubLink;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

/**
 * Fills the DataContainerInfo of a data container with the resources it uses.
 */
public class ResourceUtil {

	/**
	 * @param includingChildren whether the objects inside the container count
	 */
	public void initDataContainer(DataContainerInfo dcInfo, boolean includingChildren) {
		dcInfo.mappingNames.clear();
		dcInfo.subLinkMappingNames.clear();
		dcInfo.blColumnNames.clear();
		dcInfo.children.clear();
		collect(dcInfo, dcInfo.getDataContainer(), includingChildren);
	}

	/**
	 * The names the objects under obj refer to; a data container inside that inherits the data
	 * counts as part of this one, one with data of its own is a child container.
	 */
	private void collect(DataContainerInfo dcInfo, JetObject obj, boolean includingChildren) {
		if (!(obj instanceof JetContainable))
			return;
		DataContainerLogic logic = ObjectLogicFactory.getDataContainerLogic();
		Vector objs = ((JetContainable) obj).getChildren();
		for (int i = 0; i < objs.size(); i++) {
			JetObject o = (JetObject) objs.elementAt(i);
			if (o instanceof JetRptDataContainer && !logic.isInheritDataSet((JetRptDataContainer) o)) {
				if (includingChildren) {
					DataContainerInfo child = new DataContainerInfo((JetRptDataContainer) o,
							logic.getUsedDataSet((JetRptDataContainer) o), dcInfo);
					initDataContainer(child, true);
					dcInfo.children.add(child);
				}
				continue;
			}
			if (o instanceof JetRptSubLink) {
				addName(dcInfo.mappingNames, ((JetRptSubLink) o).mainColumn.get());
				addName(dcInfo.subLinkMappingNames, ((JetRptSubLink) o).subColumn.get());
			}
			for (Enumeration e = o.getProperties().elements(); e.hasMoreElements();) {
				JetProperty prop = (JetProperty) e.nextElement();
				if (prop.isChangeByOther())
					addName(dcInfo.mappingNames, prop.getChangeByObjectName());
				else if (prop instanceof JetColumnName || prop instanceof JetBLColumnName)
					addName(dcInfo.mappingNames, prop.toString());
				if (prop instanceof JetBLColumnName)
					addName(dcInfo.blColumnNames, prop.toString());
			}
			collect(dcInfo, o, includingChildren);
		}
	}

	private static void addName(Vector names, String name) {
		if (name != null && name.length() > 0 && !names.contains(name))
			names.add(name);
	}
}
