package jet.portlet.factory;

public interface ServiceFactoryManager {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
