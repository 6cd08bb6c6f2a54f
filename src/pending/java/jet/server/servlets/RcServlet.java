package jet.server.servlets;

public class RcServlet {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
