package jet.server.util.nls;

public class PropertyMessageResourcesFactory {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
