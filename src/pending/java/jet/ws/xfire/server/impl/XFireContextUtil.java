package jet.ws.xfire.server.impl;

public class XFireContextUtil {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
