package jet.ie;

/**
 * The page declaration of a result file: the size, orientation and margins of its pages (in
 * units) and the number of pages.
 */
public class PageDecl {

	public int width;

	public int height;

	public int pageOrient;

	public int leftmargin;

	public int rightmargin;

	public int topmargin;

	public int bottommargin;

	public int pageCount;
}
