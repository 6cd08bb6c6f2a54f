package jet.server.jrserver;

public class TempRstRec {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
