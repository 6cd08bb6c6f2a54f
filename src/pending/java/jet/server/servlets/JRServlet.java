package jet.server.servlets;

public class JRServlet {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
