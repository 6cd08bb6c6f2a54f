/*
 * Renders report output into a PDF through an iText PdfWriter and the writer's direct content
 * stream. The constructors bind the writer to a file or stream, work out the image quality and may
 * apply encryption. open() then sets the first page and fetches the direct content, and the
 * drawing methods stroke, fill, clip, link, write text and place images on it. Callers pass
 * coordinates with a top-left origin, and convertY flips them against paperSize, so open must run
 * before any drawing. Static helpers apply encryption and signatures to a PdfStamper, and dispose
 * closes the document and drops the state.
 */
package jet.export.pdf;

import com.mirevo.util.JRLog;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfAction;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfDestination;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfOutline;
import com.lowagie.text.pdf.PdfSignatureAppearance;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Vector;

import jet.bean.PDFParameter;
import jet.datastream.TOCNode;
import jet.export.util.ImageEncoder;
import jet.util.IntKeyHashtable;
import jet.util.MessageDigestMaker;

public class PDFWriter implements PDFConstants {
    /**
     * One toolkit shared by all instances, used only to look up font metrics for getFontMetrics.
     */
    static Toolkit _toolkit = Toolkit.getDefaultToolkit();
    
    /**
     * Static cache from AWT Font to its FontMetrics, shared by every PDFWriter; dispose on any
     * instance empties it for all of them.
     */
    static HashMap _fontMetrics = new HashMap();
    
    PDFFont font;
    Dimension paperSize;
    /**
     * The document being built; it supplies page size, page breaks, encoding and base fonts.
     */
    PdfExt _pdf;
    boolean embedded = false;
    
    PdfWriter writer;
    /**
     * Direct content of the writer, set by open; every drawing call goes through it.
     */
    PdfContentByte contentBytes;
    /**
     * Converted iText images keyed by the numeric image id, so a bitmap drawn many times is
     * encoded only once per writer.
     */
    IntKeyHashtable imgs;
    MessageDigestMaker mdmaker;
    
    /**
     * Quality percentage for ImageEncoder, passed as isCompress / 100f; -1 means images go to
     * iText unencoded. Example: a compress ratio of 30 gives 70, which reaches the encoder as
     * 0.7f.
     */
    int isCompress = -1;
    /**
     * Memo from an AWT Image to its digest-derived id, filled by getImgID.
     */
    HashMap _imgIDCache = new HashMap();
    
    /**
     * parameter must not be null, since its compression ratio is read before the later null check.
     */
    public PDFWriter(PdfExt pdf, String filename, PDFParameter parameter)
    throws IOException, DocumentException {
        _pdf = pdf;
        writer = PdfWriter.getInstance(pdf, new BufferedOutputStream(new FileOutputStream(filename)));
        int compressRadio = parameter.getImageCompressRatio();
        // Transparent output leaves isCompress at -1, so images skip the encoder and go to iText
        // directly.
        if (parameter.isTransparent()){
        	compressRadio = -1;
        } else {
        	// Ratios outside 0 to 100 also leave isCompress at -1, turning encoding off.
        	isCompress = (compressRadio >= 0 && compressRadio <= 100) ? 100 - compressRadio : -1;
        }
        imgs = new IntKeyHashtable();
        mdmaker = new MessageDigestMaker();
        
        // Encryption is applied here only when no signature is requested; with a signature it is
        // left to signAndEncrypt on a stamper.
        if (parameter != null && !parameter.hasSignature()){    
			encrypt(writer, parameter);
		}
    }
    
    /**
     * Same setup as the file constructor, but it writes to the caller's stream without adding a
     * buffer.
     */
    public PDFWriter(PdfExt pdf, OutputStream stream, PDFParameter parameter) throws DocumentException {
        _pdf = pdf;
        writer = PdfWriter.getInstance(pdf, stream);
        int compressRadio = parameter.getImageCompressRatio();
        if (parameter.isTransparent()){
        	compressRadio = -1;
        } else {
        	isCompress = (compressRadio >= 0 && compressRadio <= 100) ? 100 - compressRadio : -1;
        }
        imgs = new IntKeyHashtable();
		mdmaker = new MessageDigestMaker();
        if (parameter != null && !parameter.hasSignature()){    
			encrypt(writer, parameter);
		}
    }
    
    /**
     * The page size must be set before open so the first page gets it; paperSize is stored because
     * convertY flips every y against its height.
     */
    public void open(Dimension pageSize, Color backgroundColor) {
        paperSize = pageSize;
        
        Rectangle page =
            new Rectangle(0, 0, paperSize.width, paperSize.height);
        page.setBackgroundColor(backgroundColor);
        
        _pdf.setPageSize(page );
        _pdf.open();
        
        contentBytes = writer.getDirectContent();
    }
    
    /**
     * Starts each later page. The size is set before newPage so the new page takes it, and
     * paperSize is updated so later y flips use the new height.
     */
    void initPdfPage(Dimension pageSize, Color backgroundColor) throws DocumentException {
        paperSize = pageSize;
        
        Rectangle page =
            new Rectangle(0, 0, paperSize.width, paperSize.height);
        page.setBackgroundColor(backgroundColor);
        
        _pdf.setPageSize(page );

        _pdf.newPage();
    }
    
    void clip(float x, float y, float width, float height) {
        // PDF rectangles are anchored at their lower-left corner, so the bottom edge is flipped
        // from y + height. Example: page height 800, y 100, height 50 gives a bottom edge of 650.
        contentBytes.rectangle(x, convertY(y + height), width, height);
        contentBytes.clip();
        // Ends the path without painting it, so the rectangle only narrows the clip and draws
        // nothing.
        contentBytes.newPath();
    }
    
    void clip(float x, float y, float width, float height, float radius) {
        float arcWidth = radius;
        // Clamps the arc to the shorter side before halving it into a corner radius. Example:
        // width 40, height 20, radius 30 becomes 20, then a corner radius of 10.
        if (arcWidth > height || arcWidth > width) {
		    arcWidth = (height < width) ? height : width;
		}
        contentBytes.roundRectangle(x, convertY(y + height), width, height, arcWidth / 2);
        contentBytes.clip();
        contentBytes.newPath();
    }
    
    /**
     * Pair with restoreState to bound a clip, a dash pattern or a color change.
     */
    void saveState() {
        contentBytes.saveState();
    }
    
    void restoreState() {
        contentBytes.restoreState();
    }
    
    /**
     * Does nothing unless encryption is requested.
     */
    public static void encrypt(PdfWriter writer, PDFParameter parameters) throws DocumentException {
		if (parameters == null || !parameters.hasEncryption()) return;

		int permissions;
		String ownerPassword = parameters.getOwnerPassword();
		String userPassword = parameters.getUserPassword();
		permissions = parameters.getPermissions();
		// With no owner password, the user password also serves as owner and the configured
		// permissions are replaced by the fixed value 2108.
		if (ownerPassword == null
				|| ownerPassword.length() == 0) {
			ownerPassword = userPassword;
			permissions = 2108;
		}
		writer.setEncryption(parameters.isStrength128Bits(), userPassword,
							 ownerPassword, permissions);
	}	
    
    /**
     * Same rules as the writer variant, applied to an existing document through a stamper.
     */
    public static void encrypt(PdfStamper stamper, PDFParameter parameters) throws DocumentException {
		if (parameters == null || !parameters.hasEncryption()) return;

		int permissions;
		String ownerPassword = parameters.getOwnerPassword();
		String userPassword = parameters.getUserPassword();
		permissions = parameters.getPermissions();
		if (ownerPassword == null
				|| ownerPassword.length() == 0) {
			ownerPassword = userPassword;
			permissions = 2108;
		}
		stamper.setEncryption(parameters.isStrength128Bits(), userPassword,
							 ownerPassword, permissions);
	}
	
	public static void signAndEncrypt(KeyStore ks, PdfStamper stamper, PDFParameter parameters)
			throws DocumentException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException {
		// Encryption is set before the signature details, and it runs even when no signature
		// follows.
		encrypt(stamper, parameters);
		if (parameters == null || !parameters.hasSignature()) return;

		// Takes the first alias in the keystore and uses the digital ID file password to unlock
		// its private key.
		String alias = ks.aliases().nextElement();
		PrivateKey key = (PrivateKey) ks.getKey(alias,
				parameters.getDigitalIDFilePassword().toCharArray());
		Certificate[] chain = ks.getCertificateChain(alias);
		PdfSignatureAppearance sap = stamper.getSignatureAppearance();
		// No CRL list is passed; the filter comes from the method number.
		sap.setCrypto(key, chain, null, getSignatureMethod(parameters.getSignatureMethod()));
		sap.setReason(parameters.getSigningReason());
		sap.setLocation(parameters.getSigningLocation());
		sap.setContact(parameters.getSigningContact());
	}
	
	/**
	 * Maps 0, 1 and 2 to the self-signed, VeriSign and Windows certificate filters; any other
	 * number falls back to self-signed.
	 */
	private static PdfName getSignatureMethod(int methodName) {
		PdfName signatureMethod = null;
		
		switch(methodName) {
			case 0:
				signatureMethod = PdfSignatureAppearance.SELF_SIGNED;
				break;
			case 1:
				signatureMethod = PdfSignatureAppearance.VERISIGN_SIGNED;
				break;
			case 2:
				signatureMethod = PdfSignatureAppearance.WINCER_SIGNED;
				break;
			default:
				signatureMethod = PdfSignatureAppearance.SELF_SIGNED;
		}
		
		return signatureMethod;
	}
	
    /**
     * Uses one password as both user and owner password, with 128-bit strength and permissions
     * 2108; null or empty does nothing, and failures are logged, not thrown.
     */
    public void setEncryption(String password) {
        if (password == null || password.length() == 0) return;
        
        try {
            writer.setEncryption(true, password, password, 2108);
        } catch (DocumentException e) {
            if(JRLog.isError(2)){
                JRLog.error(2, 2401006, e);
            }
        }
    }
    
    /**
     * The node becomes a top-level outline entry and its children hang below it. Positions are
     * converted to points at 72 per inch and flipped, and zoom 0 in an XYZ destination keeps the
     * reader's current zoom.
     */
    void drawToc(TOCNode tocNode){
    	TOCNode subNode;
    	if (tocNode == null){
    		return;
    	}
    	
    	String text = tocNode.getNodeDisplayValue(); 
    	float x = Unit.convertUnitToPixel(tocNode.getX(), 72);
    	float y = convertY(Unit.convertUnitToPixel(tocNode.getY(), 72));
    	int pageNum = tocNode.getPage();
    	PdfAction action0 = PdfAction.gotoLocalPage(pageNum, new PdfDestination(PdfDestination.XYZ, x, y, 0), writer);	
    	PdfOutline rootOut = new PdfOutline( contentBytes.getRootOutline(), action0, text );
    	
    	int count = tocNode.getNodeCount();
		for (int i = 0; i < count; i ++){
			subNode = (TOCNode) tocNode.getNode(i);
			drawTocNodes(rootOut, subNode);
		}    	    	
    }
    
    /**
     * Walks the children depth-first, in index order, so the outline keeps the tree's shape and
     * sibling order.
     */
    private void drawTocNodes(PdfOutline parentOut, TOCNode tocNode){
    	TOCNode subNode;
    	if (tocNode == null){
    		return;
    	}
    	
    	String text = tocNode.getNodeDisplayValue(); 
    	float x = Unit.convertUnitToPixel(tocNode.getX(), 72);
    	float y =  convertY(Unit.convertUnitToPixel(tocNode.getY(), 72));
    	int pageNum = tocNode.getPage();
    	PdfAction aAction = PdfAction.gotoLocalPage(pageNum, new PdfDestination(PdfDestination.XYZ, x, y, 0), writer);
    	PdfOutline outLine = new PdfOutline(parentOut, aAction, text);
    	
		int count = tocNode.getNodeCount();
		for (int i = 0; i < count; i ++){
			subNode = (TOCNode) tocNode.getNode(i);
			drawTocNodes(outLine, subNode);
		}    	    	
    }
    
    public void setEncoding(String encoding) {
    	_pdf.setEncoding(encoding);
    }
    
    /**
     * The font and embedding flag are read by the drawString(str, x, y, color) overload, which
     * fails if no font has been set.
     */
    public void setFont(PDFFont font, boolean embedded) {
        this.font = font;
        this.embedded = embedded;
    }
    
    /**
     * Each Font is asked for its metrics only once; later calls return the cached object.
     */
    public static FontMetrics getFontMetrics(Font f) {
        Object obj = _fontMetrics.get(f);
        if (obj != null) {
            return (FontMetrics) obj;
        }
        FontMetrics fm = _toolkit.getFontMetrics(f);
        _fontMetrics.put(f, fm);
        return fm;
    }
    
    /**
     * After this call the instance can no longer draw, and the static metrics cache is emptied for
     * every writer.
     */
    public void dispose() {
        _pdf.close();
        imgs.clear();
        imgs = null;
        writer = null;
        contentBytes = null;
        _pdf = null;
        _fontMetrics.clear();
    }
    
    /**
     * Line style
     */
    public void setBorderStyle(float width, int style)
    {
        // A style of zero or less leaves both the dash pattern and the line width as the previous
        // drawing left them.
        if( style > 0 )
        {
	 		float lw = setLineDash( width, style );
        	setBorderWidth( lw );
        }
    }

    /**
     * Sets the dash pattern for the style; the bold styles widen the line
     * and then share the pattern of their plain counterpart.
     */
    private float setLineDash(float width, int style)
    {
        float unitsOn   = 1;
   	    float unitsOff  = 1;   
        float phase     = 0;
       
    	// The bold styles 6, 8, 9, 11, 12 and 14 widen lw by 1.5 and fall through to their plain
    	// case, so they share its pattern but scaled to the wider line. Example: width 2 with
    	// style 9 gives lw 3, dashes of 3 on and 4.5 off, and a returned line width of 3.
    	float lw = width;
        switch( style )
        {
        case 6:
			 lw = getBoldLineWidth(lw);
        case 1:
        	 // Phase alone means a solid line, which also clears any earlier dash.
        	 contentBytes.setLineDash( phase );
        	 break;

        case 2:
			 unitsOn = lw * 4;
			 unitsOff = lw * 3;
        	 contentBytes.setLineDash( unitsOn,unitsOff,phase );
        	 break;

        case 9:
			 lw = getBoldLineWidth(lw);
        case 3:
			 unitsOn = lw;
			 unitsOff = (float)(lw * 1.5);
        	 contentBytes.setLineDash( unitsOn,unitsOff,phase );
        	 break;

        case 12:
			 lw = getBoldLineWidth(lw);
        case 4:
        {
			 float[] data = new float[4];  	
			 // Dash-dot pattern: a 5-unit dash, a 3-unit gap, a 1-unit dot and a 3-unit gap, all
			 // scaled by lw.
			 data[0] = lw * 5;
			 data[1] = lw * 3;
			 data[2] = lw;
			 data[3] = lw * 3;
        	 contentBytes.setLineDash( data,phase );
        	 break;
        }

        case 8:
			 lw = getBoldLineWidth(lw);
        case 7:
			 unitsOn = lw * 5;
			 unitsOff = lw * 3;
        	 contentBytes.setLineDash( unitsOn,unitsOff,phase );
        	 break;

        case 11:
        	 lw = getBoldLineWidth(lw);
        case 10:
        	 // Dash lengths here are fixed and do not follow lw; style 11 only makes the stroke
        	 // wider.
        	 unitsOn = 12;
        	 unitsOff = 7;
        	 contentBytes.setLineDash( unitsOn,unitsOff,phase );
        	 break;

        case 14:
			 lw = getBoldLineWidth(lw);
        case 13:
        {
			 // Dash-dot-dot pattern: one long dash followed by two dots, each separated by a
			 // 3-unit gap.
			 float[] tData = new float[6];  	
			 tData[0] = lw*5;
			 tData[1] = lw*3;
			 tData[2] = lw;
			 tData[3] = lw*3;
			 tData[4] = lw;
			 tData[5] = lw*3;
        	 contentBytes.setLineDash( tData,phase );
        	 break;
        }
        
        case 15:
        case 16:
        case 17:
        	 contentBytes.setLineDash( phase );
        	 break;
        // Unknown styles leave the dash pattern alone but still return the width, so the line
        // width is still set.
        default :
        	break;
        }
        return lw;
    }

    private float getBoldLineWidth(float lw)
    {
    	return lw * (float)1.5;
    }
    
    private void setBorderWidth(float width)
    {
		contentBytes.setLineWidth( width );
    }
    
     private void setLineJoin( int JoinStyle )
    {
        contentBytes.setLineJoin( JoinStyle );
    }
    
    private void setLineCap( int CapStyle )
    {
    	contentBytes.setLineCap( CapStyle );
    }   

    /**
     * A null color keeps the stroke color from the previous drawing; the dash and width settings
     * also stay set for later calls.
     */
    public void drawLine(float x1, float y1, float x2, float y2, float bdWidth, int bdStyle, Color color) {
		if (color != null) {
		    setStrokeColor(color);
		}
        setBorderStyle(bdWidth, bdStyle);
		
		contentBytes.moveTo(x1, convertY(y1));
		contentBytes.lineTo(x2, convertY(y2));
		contentBytes.stroke();
    }
    
	/**
	 * A null color fills with the current fill color; the rectangle is anchored at the flipped
	 * bottom edge.
	 */
	public void fillRect(float x, float y, float width, float height, Color color) {
		if (color != null) {
			setColor(color);
		}
		contentBytes.rectangle(x, convertY(y + height), width, height);
		contentBytes.fill();
	}
	
	public void fillRect(java.awt.Rectangle rect, Color color) {
	    fillRect(rect.x, rect.y, rect.width, rect.height, color);
	}
    
    public void drawRect(float x, float y, float width, float height, float bdWidth, int bdStyle, Color color) {
        if (color != null) {
		    setStrokeColor(color);
		}
        setBorderStyle(bdWidth, bdStyle);
		contentBytes.rectangle(x, convertY(y + height), width, height);
		contentBytes.stroke();
	}
	
	public void drawRect(java.awt.Rectangle rect, float bdWidth, int bdStyle, Color color) {
	    drawRect(rect.x, rect.y, rect.width, rect.height, bdWidth, bdStyle, color);
	}

	public void drawRoundRect(float x, float y, float width, float height, float arcWidth, float arcHeight, float bdWidth, int bdStyle, Color color) {
		if (color != null) {
		    setStrokeColor(color);
		}
        setBorderStyle(bdWidth, bdStyle);
		// The same clamp as the rounded clip: the arc is capped at the shorter side and halved
		// into the corner radius.
		if (arcWidth > height || arcWidth > width) {
		    arcWidth = (height < width) ? height : width;
		}
		contentBytes.roundRectangle(x, convertY(y + height), width, height, arcWidth / 2);
		contentBytes.stroke();
	}
	
	public void fillRoundRect(float x, float y, float width, float height, float arcWidth, float arcHeight, Color color) {
		if (color != null) {
		    setColor(color);
		}		
			if (arcWidth > height || arcWidth > width) {
				arcWidth = (height < width) ? height : width;
			}
			contentBytes.roundRectangle(x, convertY(y + height), width, height, arcWidth / 2);
		
		contentBytes.fill();
	}

	public void drawOval(float x, float y, float width, float height, float bdWidth, int bdStyle, Color color) {
		if (color != null) {
		    setStrokeColor(color);
		}
        setBorderStyle(bdWidth, bdStyle);
		// The ellipse is given by two opposite corners of its box, and each y is flipped
		// separately.
		contentBytes.ellipse(x, convertY(y),
			x + width, convertY(y + height));
		contentBytes.stroke();
	}
	
	public void fillOval(float x, float y, float width, float height, Color color) {
		if (color != null) {
		    setColor(color);
		}
		contentBytes.ellipse(x, convertY(y),
			x + width, convertY(y + height));
		contentBytes.fill();
	}
    
    public void drawArc(float x, float y, float width, float height, float startAngle, float arcAngle, float bdWidth, int bdStyle, Color color) {
    	if(color != null){
        	setStrokeColor(color);
        }
        setBorderStyle(bdWidth, bdStyle);
        
        // Angles go to iText's arc unchanged, measured on the box given by its two flipped
        // corners.
        contentBytes.arc(x,convertY(y),x + width, convertY(y + height), startAngle, arcAngle);
        contentBytes.stroke();
    }
	
	public void fillArc(float x, float y, float width, float height, float startAngle, float arcAngle, Color color) {
	    if(color != null) {
	        setColor(color);
	    }
	    contentBytes.arc(x,convertY(y),x + width, convertY(y + height), startAngle, arcAngle);
	    contentBytes.fill();
	} 
    
    public void drawFileLink(String filename, float x, float y, float width, float height) {
        PdfAction act = new PdfAction(filename, 1);
        // The link area is given by its lower-left corner, at convertY(y) - height, and its
        // upper-right corner, at convertY(y).
        contentBytes.setAction(act, x, convertY(y) - height, x + width, convertY(y));
    }

    public void drawLocalLink(int pn, float x, float y, float width, float height) {
        // The link jumps to page pn in this document; the area is placed the same way as a file
        // link.
        PdfAction act = PdfAction.gotoLocalPage(pn, new PdfDestination(PdfDestination.XYZ, -1, 10000, 0), writer);
        contentBytes.setAction(act, x, convertY(y) - height, x + width, convertY(y));
    }
    
    public void drawURLLink(String linkInfo, float x, float y, float width, float height) {
    	// The text is trimmed first, and a leading backslash marks a local file path, which
    	// becomes a launch action instead of a URI.
    	linkInfo = linkInfo.trim();
    	PdfAction act;
        if (linkInfo.startsWith("\\")) {
        	//local file
        	act = new PdfAction(linkInfo, null, null, null);
        } else
        	act = new PdfAction(linkInfo);

        contentBytes.setAction(act, x, convertY(y) - height, x + width, convertY(y));
    }

    /**
     * Draws the text left aligned through ColumnText with the given font style.
     */
    public void drawString(String str, BaseFont baseFont, int style, float fontSize, float x, float y, Color color) {
        setColor(color);
        contentBytes.setRGBColorStroke(color.getRed(), color.getGreen(), color.getBlue());
        com.lowagie.text.Font f = new com.lowagie.text.Font(baseFont, fontSize, style);
        Phrase p = new Phrase(str, f);
        ColumnText.showTextAligned(contentBytes, Element.ALIGN_LEFT, p, x, convertY(y), 0);
    }

    /**
     * Draws the text directly into the content stream.
     */
    public void drawString(String str, BaseFont baseFont, float fontSize, float x, float y, Color color) {
        // color must not be null. The text matrix places the baseline start at x and the flipped
        // y.
        setColor(color);
        contentBytes.beginText();
        contentBytes.setFontAndSize(baseFont, fontSize);
        contentBytes.setTextMatrix(x, convertY(y));
        contentBytes.showText(str);
        contentBytes.endText();
    }
    
    /**
     * Null or empty text, or a null color, draws nothing. The base font is picked for the string
     * from the font given to setFont.
     */
    public void drawString(String str, float x, float y, Color color) throws IOException, DocumentException {
        if (str == null || str.length() == 0 || color == null)
            return;
        
        BaseFont baseFont = _pdf.getBaseFont(str, font, embedded, false);
        drawString(str, baseFont, font.getSize(), x, y, color);
    }
    
    /**
     * Only the first character is tested, against the CJK Unified Ideographs range U+4E00 to
     * U+9FFF; null or empty text gives false.
     */
    boolean isCJKString(String str) {
        boolean isCJK = false;
        if (str != null && str.length() > 0) {
            char c = str.charAt(0);
            isCJK = (c >= 0x4e00 && c <= 0x9fff);
        }
        return isCJK;
    }
	
    /**
     * The digest is computed once per Image key and cached, so repeated lookups for the same image
     * cost no hashing.
     */
    protected String getImgID(Image img){
    	Object id = _imgIDCache.get(img);
    	if (id != null){
    		return ""+id.toString();
    	}
    	Integer idNum = mdmaker.generate(img);
		_imgIDCache.put(img, idNum);
		return idNum.toString(); 
    } 
	/** 
     * Writes the image at the specified position.
     */   
    public void drawImage(Image img, float x, float y, float width, float height, String imgID) {
    	if(img !=  null) {
    		String id = null; 

	        // Without an explicit id, one is made from the image's digest; either way the id must
	        // parse as an int to serve as the cache key.
	        if (imgID == null) {
				id = "" + mdmaker.generate(img);
            } else {
				id = imgID;
            }
    	
    		int key = Integer.parseInt(id);
			com.lowagie.text.Image image = (com.lowagie.text.Image) imgs.get(key);

			try {
				if (image == null) {
					// With compression off, iText converts the AWT image itself; otherwise the
					// image is encoded to bytes at the chosen quality first.
					if (isCompress == -1) {
						image = com.lowagie.text.Image.getInstance(img, null);
					} else {
						ImageEncoder encode = new ImageEncoder();
						byte[] b = encode.encoderImage(img, isCompress / 100f);
						image = com.lowagie.text.Image.getInstance(b);
					}
					imgs.put(key, image);
				}
				// The cached image object is shared, so its position and scale are reset before
				// each placement.
				image.setAbsolutePosition(x, convertY(y + height));
				image.scaleAbsolute(width,height);
				contentBytes.addImage(image);
			} catch (IOException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, 2401007, e);
				}
			} catch (DocumentException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, 2401007, e);
				}
			}
    	}
    }
    
    /**
     * Stores the finished line and its flag in step, so both vectors keep the same index, then
     * returns an empty buffer for the next line.
     */
    StringBuffer breakLine(StringBuffer sb, Vector vstrs, Vector vEn, boolean en) {
        vstrs.addElement(sb.toString());
        vEn.addElement(new Boolean(en));
        return new StringBuffer();
    }
    
    public final void setColor(Color color) {
        contentBytes.setRGBColorFill(color.getRed(), color.getGreen(), color.getBlue());
    }
    
    public final void setStrokeColor(Color color) {
        contentBytes.setRGBColorStroke(color.getRed(), color.getGreen(), color.getBlue());
    }
    
    /**
     * Turns a top-down y into PDF's bottom-up y. Example: page height 800 and y 120 give 680.
     */
    final public float convertY(double y) {
        return (float) (paperSize.height - y);
    }
    
    /**
     * Returns a Graphics2D that draws on the direct content and renders text as shapes.
     */
    public Graphics2D getGraphics(float width, float height) {
        return contentBytes.createGraphicsShapes(width, height);
    }
    
}
