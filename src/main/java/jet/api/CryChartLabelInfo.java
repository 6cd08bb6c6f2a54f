/*
 * Collects chart titles as TitleInfo objects in a Hashtable keyed by title type, alongside a
 * horizontal flag.
 */
package jet.api;

import java.awt.Font;
import java.util.Enumeration;
import java.util.Hashtable;

public class CryChartLabelInfo extends ChartLabelInfo {
    private Hashtable htTitles;
    private boolean isHorizontal;

    public CryChartLabelInfo() {
        this.htTitles = null;
        this.htTitles = new Hashtable();
    }

    public CryChartLabelInfo(boolean isHorizontal) {
        this.htTitles = null;
        this.htTitles = new Hashtable();
        this.isHorizontal = isHorizontal;
    }

    /**
     * Joins the titles with a space after each one, in the Hashtable's enumeration order, which
     * need not match the order they were added.
     */
    public String toString() {
        String s = "";
        for (Enumeration e = this.htTitles.elements(); e.hasMoreElements(); ) {
            TitleInfo titleInfo = (TitleInfo) e.nextElement();
            s = s + titleInfo.toString() + " ";
        }
        return s;
    }

    public boolean addTitle(int iType, String txt, String fontFace, int fontSize) {
        return addTitle(iType, txt, fontFace, fontSize, 0);
    }

    /**
     * Null or empty text is refused with false. Otherwise a Font is built from the face, style and
     * size, and the title replaces any earlier title of the same type. The four-argument form
     * passes style 0, which is Font.PLAIN.
     */
    public boolean addTitle(int iType, String txt, String fontFace, int fontSize, int style) {
        if (txt != null && txt.length() > 0) {
            Font font = new Font(fontFace, style, fontSize);
            TitleInfo titleInfo = new TitleInfo(iType, txt, font);
            this.htTitles.put(new Integer(iType), titleInfo);
            return true;
        }
        return false;
    }

    Enumeration getAllTitles() {
        return this.htTitles.elements();
    }

    public boolean isHorizontal() {
        return this.isHorizontal;
    }

    public void setHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
    }

    public Hashtable getHtTable() {
        return this.htTitles;
    }
}
