package jet.server.util.nls;

public class PropertyMessageResourcesFactoryUtils {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
