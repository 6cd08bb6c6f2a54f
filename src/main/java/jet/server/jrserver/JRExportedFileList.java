/*
 * Wraps a positional array of export results, exposes each slot through a casting getter, and
 * turns the non-null slots into an HTTP query string. Slots 0, 3, 4 and 5 hold single path
 * strings; slots 1, 2, 6 and 7 hold Vectors of path strings. Getters cast without checks, so a
 * slot of the wrong type fails with ClassCastException when read. Only the file-name part of each
 * path reaches the query.
 */
package jet.server.jrserver;

import java.io.File;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.api.ExportedFileList;

public class JRExportedFileList implements ExportedFileList
{
    /**
     * Layout is 0 rst, 1 HTML list, 2 PDF list, 3 text, 4 Excel, 5 PS, 6 RTF list, 7 XML list;
     * toHttpQueryString reads all eight, so a shorter array throws ArrayIndexOutOfBoundsException.
     */
    Object[] expList = null;

    /**
     * Keeps the caller's array reference, so later changes the caller makes to its slots show
     * through the getters.
     */
    public JRExportedFileList(Object[] list)
    {
        expList = list;
    }

    public String getRSTFilename()
    {
        return (String)expList[0];
    }

    public Vector getHTMLFilenameList()
    {
        return (Vector)expList[1];
    }

    /**
     * Returns a Vector of paths like the other list getters, not a single name.
     */
    public Vector getPDFFilename()
    {
        return (Vector)expList[2];
    }

    public String getTEXTFilename()
    {
        return (String)expList[3];
    }

    public String getExcelFilename()
    {
        return (String)expList[4];
    }

    public String getPSFilename()
    {
        return (String)expList[5];
    }

    public Vector getRTFFilenameList()
    {
        return (Vector)expList[6];
    }

    public Vector getXMLFilenameList()
    {
        return (Vector)expList[7];
    }

    /**
     * Parameters are appended in fixed order rst, html, pdf, text, excel, ps, rtf, xml; a null
     * slot adds nothing, and an array of all nulls gives an empty string.
     */
    public String toHttpQueryString() {
        StringBuffer buf = new StringBuffer();

        if(expList[0]!=null)
        {
            // File.getName() drops the directory, so "/out/r1.rst" contributes only "r1.rst".
            CSUtil.appendQry("jrs.rst", new File((String)expList[0]).getName(), buf);
        }

        if(expList[1]!=null)
        {
            Vector v = (Vector)expList[1];
            if(v!=null)
            {
                int sz = v.size();
                // An empty Vector adds no parameter at all; null entries inside it are skipped
                // below.
                if(sz > 0)
                {
                    StringBuffer sb = new StringBuffer();
                    String f;

                    for(int i=0; i<sz; i++)
                    {
                        f = (String)v.elementAt(i);
                        if(f!=null)
                        {
                            // List entries go through CSUtil.replWithEsc and each is followed by
                            // "&", while single-file slots are passed unescaped.
                            sb.append(CSUtil.replWithEsc(new File(f).getName()));
                            sb.append("&"); //$NON-NLS-1$
                        } // if
                    } // for
                    // If every entry was null the value is still appended, as an empty string.
                    CSUtil.appendQry("jrs.html", sb.toString(), buf);
                } // if
            } // if
        } // if

        if(expList[2]!=null)
        {
            Vector v = (Vector)expList[2];
            if(v!=null)
            {
                int sz = v.size();
                if(sz > 0)
                {
                    StringBuffer sb = new StringBuffer();
                    String f;

                    for(int i=0; i<sz; i++)
                    {
                        f = (String)v.elementAt(i);
                        if(f!=null)
                        {
                            sb.append(CSUtil.replWithEsc(new File(f).getName()));
                            sb.append("&"); //$NON-NLS-1$
                        } // if
                    } // for
                    // Same joining as the HTML list, under the PDF key.
                    CSUtil.appendQry("jrs.pdf", sb.toString(), buf);
                } // if
            } // if
        } // if

        if(expList[3] != null)
        {
            CSUtil.appendQry("jrs.text", new File((String)expList[3]).getName(), buf);
        }

        if(expList[4] != null)
        {
            CSUtil.appendQry("jrs.excel", new File((String)expList[4]).getName(), buf);
        }

        if(expList[5] != null)
        {
            CSUtil.appendQry("jrs.ps", new File((String)expList[5]).getName(), buf);
        }

        if(expList[6]!=null)
        {
            Vector v = (Vector)expList[6];
            if(v!=null)
            {
                int sz = v.size();
                if(sz > 0)
                {
                    StringBuffer sb = new StringBuffer();
                    String f;

                    for(int i=0; i<sz; i++)
                    {
                        f = (String)v.elementAt(i);
                        if(f!=null)
                        {
                            sb.append(CSUtil.replWithEsc(new File(f).getName()));
                            sb.append("&"); //$NON-NLS-1$
                        } // if
                    } // for
                    // Same joining, under the RTF key.
                    CSUtil.appendQry("jrs.rtf", sb.toString(), buf);
                } // if
            } // if
        } // if

        if(expList[7]!=null)
        {
            Vector v = (Vector)expList[7];
            if(v!=null)
            {
                int sz = v.size();
                if(sz > 0)
                {
                    StringBuffer sb = new StringBuffer();
                    String f;

                    for(int i=0; i<sz; i++)
                    {
                        f = (String)v.elementAt(i);
                        if(f!=null)
                        {
                            sb.append(CSUtil.replWithEsc(new File(f).getName()));
                            sb.append("&"); //$NON-NLS-1$
                        } // if
                    } // for
                    // Same joining, under the XML key.
                    CSUtil.appendQry("jrs.xml", sb.toString(), buf);
                } // if
            } // if
        } // if

        return buf.toString();
    } // toHttpQueryString
}
