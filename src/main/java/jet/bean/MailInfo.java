/*
 * Carries one mail's recipients, subject, comments and export options as package-private fields,
 * which other classes in the package read directly because no accessors exist here. Each field is
 * set once in a constructor, and no method changes it afterwards.
 */
package jet.bean;

public class MailInfo
{
    String rcpt;
    String cc;
    String bcc;
    String subject;
    String comments;
    String xsdFile;

    boolean compress;
    boolean noMargin;
    boolean isSimPrintMode;
    boolean isDataOnlyXML;

    int rptformat;
    int uWidth;
    int uHeight;
    int isCompressImage;
    
    public MailInfo(String rcpt, String cc, String bcc, String subject, String comments, boolean compress, int rptformat, boolean noMargin, int uWidth, int uHeight,boolean isSimPrintMode,int isCompressImage,boolean isDataOnlyXML,String xsdFile)
    {
        this.rcpt = rcpt;
        this.cc = cc;
        this.bcc = bcc;
        this.comments = comments;
        this.subject = subject;
        this.compress = compress;
        this.rptformat = rptformat;
        this.noMargin = noMargin;
        this.uWidth = uWidth;
        this.uHeight = uHeight;
        this.isSimPrintMode = isSimPrintMode;
        this.isCompressImage = isCompressImage;
        this.isDataOnlyXML = isDataOnlyXML;
        this.xsdFile = xsdFile;
    }
    
    /**
     * Same as the first constructor, except that image compression is passed as a flag and turned
     * into an int below.
     */
    public MailInfo(String rcpt, String cc, String bcc, String subject, String comments, boolean compress, int rptformat, boolean noMargin, int uWidth, int uHeight,boolean isSimPrintMode,boolean isCompressImage,boolean isDataOnlyXML,String xsdFile)
    {
        this.rcpt = rcpt;
        this.cc = cc;
        this.bcc = bcc;
        this.comments = comments;
        this.subject = subject;
        this.compress = compress;
        this.rptformat = rptformat;
        this.noMargin = noMargin;
        this.uWidth = uWidth;
        this.uHeight = uHeight;
        this.isSimPrintMode = isSimPrintMode;
        // true becomes 20 and false becomes -1, so passing false gives the same field value as
        // calling the first constructor with -1.
        this.isCompressImage = isCompressImage?20:-1;
        this.isDataOnlyXML = isDataOnlyXML;
        this.xsdFile = xsdFile;
    }
}
