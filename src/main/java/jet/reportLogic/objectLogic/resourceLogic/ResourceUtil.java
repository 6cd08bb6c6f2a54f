package jet.reportLogic.objectLogic.resourceLogic;

/**
 * Fills the DataContainerInfo of a data container with the resources it uses.
 */
public class ResourceUtil {

	/**
	 * @param includingChildren whether the objects inside the container count
	 */
	public void initDataContainer(DataContainerInfo dcInfo, boolean includingChildren) {
		throw new UnsupportedOperationException("not written yet");
	}

}
