/*
 * Holds one report field in the data stream: its display text, encoding conversion, value
 * formatting, line and character ranges, and a lazily built Render that paints it. Reading goes
 * through readProperties, which reads the parent's properties first and then a version-dependent
 * layout in baseRead. Writing uses beforeWrite, writeProperties and propLength, which must agree
 * on flag bits and byte counts. getText supplies text that toString cuts to the
 * startPos/stringLength range for text-object fields, and paint draws through the Render chosen by
 * createRender along a rotated, barcode or plain path.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbChar;
import jet.connect.Record;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.render.Render;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderCreator;
import jet.datastream.render.RenderGraphicsToolkit;
import jet.datastream.render.RenderText;
import jet.util.Containable;
import jet.util.Converter;
import jet.util.DbValueFormat;
import jet.util.HashVector;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.NLSBundleInfo;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.VersionControlable;

public class DSField extends JRVisiableResult {

    /**
     * Render used by paint and written out when it is a text render; set by
     * getRender(ImageObserver), getRenderWithCascade, setRender or on read.
     */
    Render render = null;

    /**
     * Cached value of the "renderType" property; null means it was never looked up or the property
     * was absent, and writeProperties then treats the render as text.
     */
    Integer renderType = null;

    /**
     * -1 is a sentinel meaning "not measured"; getStretchHeight then falls back to getHeight().
     */
    int stretchHeight = -1;
    int lineNum;
    int startPos;
    int stringLength;
    int baseline;
    int underlineWidth;
    int strikeline;
    int strikelineWidth;
    /**
     * One {start, end} int pair per wrapped line; non-null also sets the N_WORDWRAP flag bit so
     * the pairs are written and read back.
     */
    int[][] lineBreakPos = null;
    int startLine;
    int endLine;

    protected Locale locale;

    /**
     * -1 means no override, so getResolution defers to the parent class.
     */
    protected int resolution = -1;

    protected TimeZone timezone;

    private boolean isRotaion = false;
    private int beforeRotationWidth= 0;
    private int beforeRotationHeight = 0;

    /**
     * -1 means no form index; any other value sets N_FORM and adds one int to the stream.
     */
    private   int formIndex=-1;

    /**
     * Bit in flag telling the reader that a form index int follows.
     */
    static final byte N_FORM        = (byte) 64;
    /**
     * Bit in flag telling the reader that a line-break block follows.
     */
    final static byte N_WORDWRAP     = (byte) 128;

    private ImageObserver observer;
    
    //for runtime encoding conversion
    protected boolean isRuntimeConvert = false;

    //source encoding, -1 if not set
    protected int fromEncoding = -1;
    //target encoding, -1 if not set
    protected int toEncoding = -1;
    //store the nls properties
    protected JFieldValueNLSManager nlsManager;
    
    protected NLSBundleInfo nlsBundle;
    private boolean isParagraphField = false;


    public void setStringValue(String s) {
    }

    public void setLineBreakPos(int[][] lineBreakPos) {
	// An empty array is ignored and the previous positions are kept.
	if (lineBreakPos.length > 0) this.lineBreakPos = lineBreakPos;
    }

    public int[][] getLineBreakPos() {
	return this.lineBreakPos;
    }

    public void setStartLine(int startLine) {
	this.startLine = startLine;
    }

    /**
     * Sets the start line to the given value plus one.
     */
    public void setStartLine_split(int startLine) {
        this.startLine = startLine + 1;
    }

    public int getStartLine() {
	return startLine;
    }

    public void setEndLine(int endLine) {
	this.endLine = endLine;
    }

    public int getEndLine() {
	return endLine;
    }

    protected void beforeWrite() {
	super.beforeWrite();
	// These bits must be set before writing because, for version 0 or versions above 262160,
	// baseRead only reads the form index and line-break blocks when the matching bit is present.
	flag |= (formIndex!=-1) ? N_FORM : 0;
	flag |= (lineBreakPos!=null) ? N_WORDWRAP : 0;
    }

    public String getText(JRecord r) {
	// Only two object type codes are accepted; any other type throws RuntimeException.
	if (getObjectType() != 257 &&
	getObjectType() != 393473)
	throw new RuntimeException();
	String ret;
	// A non-empty "DispTextInfo" property for the given record wins over the template text.
	Propertiable displayTextP = getPropertyByName("DispTextInfo", r);
	if(displayTextP != null && !displayTextP.getObject().equals(""))
	    ret = (String)displayTextP.getObject();
	else
	    ret = getTemplate().getText(this);
	// With runtime conversion on, the encodings set through the setters are used; otherwise they
	// are refreshed from the communicator on every call, overwriting any values set earlier. -1 on
	// either side skips conversion.
	if (isRuntimeConvert) {
	    if(fromEncoding != -1 && toEncoding != -1){
		ret = Converter.convertString(ret, fromEncoding, toEncoding);
	    }
	}else {	    
	    Communicator communicator = getCommunicator();
	    fromEncoding = communicator.getFromEncoding();
	    toEncoding = communicator.getToEncoding();
	    if(fromEncoding != -1&& toEncoding != -1){
		ret = Converter.convertString(ret, fromEncoding, toEncoding);
	    }
	}
	return ret;
    }
    
    /**
     * Same as getText(JRecord) but looks up "DispTextInfo" without a record.
     */
    public String getText() {
	if (getObjectType() != 257 &&
	getObjectType() != 393473)
	throw new RuntimeException();
	String ret;
	Propertiable displayTextP = getPropertyByName("DispTextInfo");
	if(displayTextP != null && !displayTextP.getObject().equals(""))
	    ret = (String) displayTextP.getObject();
	else
	    ret=getTemplate().getText(this);
	if (isRuntimeConvert) {
	    if(fromEncoding != -1&& toEncoding != -1){
		ret = Converter.convertString(ret, fromEncoding, toEncoding);
	    }
	}else {    
	    Communicator communicator = getCommunicator();
	    fromEncoding = communicator.getFromEncoding();
	    toEncoding = communicator.getToEncoding();
	    if(fromEncoding != -1&& toEncoding != -1){
		ret = Converter.convertString(ret, fromEncoding, toEncoding);
	    }
	}
	return ret;
    }

    /**
     * sets the actual height of this field.
     * The actual height has alreay considers the word wrap, formatting...
     */
    public void setStretchHeight(int h) {
	this.stretchHeight = h;
    }
    public int getStretchHeight() {
	return stretchHeight == -1 ? getHeight() : stretchHeight;
    }

    public void setLineNum(int n) {
	this.lineNum = n;
    }
    public int getLineNum() {
	return this.lineNum;
    }
    /**
     * The short argument is widened into the int startPos that toString uses as the cut offset.
     */
    public void setStartChar(short n) {
	this.startPos = n;
    }

    /**
     * gets the start character of this field.
     * Usually, it's useful in TextObjFieldable, that is, a DSTextObj field, a DSSQL field.
     */
    public int getStartChar() {
	return this.startPos;
    }

    public void setCharLength(short n) {
	this.stringLength = n;
    }

    /**
     * get the number of chars that are in this field.
     * Usually, it's useful in TextObjFieldable, that is, a DSTextObj field, a DSSQL field.
     */
    public int getCharLength() {
	return this.stringLength;
    }

    public void setBaseline(int baseline) {
	this.baseline = baseline;
    }
    public int getBaseline() {
	// Stored in units and converted to pixels at getResolution(), which honours a local override
	// first.
	return Unit.convertUnitToPixel(baseline, getResolution());
    }
    public void setUnderlineWidth(int width){
	this.underlineWidth = width;
    }
    public int getUnderlineWidth(){
	return Unit.convertUnitToPixel(this.underlineWidth, getResolution());
    }

    public void setStrikeline(int strike){
	this.strikeline = strike;
    }
    public int getStrikeline(){
	return Unit.convertUnitToPixel(this.strikeline, getResolution());
    }

    public void setStrikelineWidth(int width){
	this.strikelineWidth = width;
    }
    public int getStrikelineWidth(){
	return Unit.convertUnitToPixel(this.strikelineWidth, getResolution());
    }

    /**
     * Each character is replaced one for one, so length and character offsets are unchanged and
     * startPos/stringLength still point at the same text.
     */
    public static final String convertTextForTextObject(String s) {
	s = s.replace('\t',' ');
	s = s.replace('\r',' ');
	s = s.replace('\n',' ');
	return s;
    }

    /**
     * Overrides in different ways
     * according to the object is TextObjFieldable or not TextObjFieldable.
     * If the object is TextobjFieldable, the text is flattened to a single line
     * and cut to this field's character range.
     */
    public String toString() {
	String s = getText();
	if (isTextobjFieldable()) {
	    s = convertTextForTextObject(s);
	    // If startPos is at or past the end, the whole flattened text is returned uncut.
	    int strLen = s.length();
	    if(startPos < strLen && startPos + stringLength <= strLen) {
		s = s.substring(startPos, startPos + stringLength);
	    }
	    else if (getObjectType() == 257 && startPos < strLen && startPos + stringLength > strLen){

		int pos = startPos;
		String sTemp = s;
		while(pos < startPos + stringLength){
		    sTemp += s;
		    pos += strLen;
		}

		s = sTemp.substring(startPos, startPos + stringLength);
	    }

	}
	return s;
    }

    private void baseRead(DataInput in,DSDataStreamable ds) throws IOException, JRStopEngineException {
	// Legacy text-object or stretch data exists only in versioned streams from 1 to 262160, or in
	// streams with no version; version 0 and higher versions skip it.
	boolean isTextObjOrStrect = true;
	if (in instanceof VersionControlable) {
	    int ver = ((VersionControlable)in).getVersion();
	    if (0 == ver || ver > 262160) {
		isTextObjOrStrect = false;
	    }
	}
	if (isTextObjOrStrect) {
	    // A text-object field reads its metrics only from a versioned stream; without a version
	    // nothing is read here.
	    if (this.isTextobjFieldable()) {
		if (in instanceof VersionControlable) {
		    int ver = ((VersionControlable)in).getVersion();
		    // Streams below 131072 store the seven metrics as shorts; later ones store ints.
		    if (ver < 131072 && ver != 0) {
			lineNum = in.readShort();
			startPos = in.readShort();
			stringLength = in.readShort();
			baseline = in.readShort();
			underlineWidth = in.readShort();
			strikeline = in.readShort();
			strikelineWidth = in.readShort();
		    } else {
			lineNum = in.readInt();
			startPos = in.readInt();
			stringLength = in.readInt();
			baseline = in.readInt();
			underlineWidth = in.readInt();
			strikeline = in.readInt();
			strikelineWidth = in.readInt();
			// Ints from streams below 131087 are rescaled by 5760/65535 into the current units,
			// e.g. 65535 becomes 5760 and 32768 becomes 2880.
			if (ver < 131087 && ver != 0) {
			    baseline = (int)Math.round(baseline * 5760.0 / 65535.0);
			    underlineWidth = (int)Math.round(underlineWidth
						  * 5760.0 / 65535.0);
			    strikeline = (int)Math.round(strikeline
						 * 5760.0 / 65535.0);
			    strikelineWidth = (int)Math.round(strikelineWidth
					 	      * 5760.0 / 65535.0);
			}
		    }
		}
	    } else {
		// Fields that are not text objects carry only their stretch height here.
		stretchHeight = in.readInt();
	    }
	}

	if (in instanceof VersionControlable) {
	    int ver = ((VersionControlable)in).getVersion();
	    // Two ints present only in this version range are read and discarded to stay aligned with
	    // the stream.
	    if(ver >= 7 && ver < 131076 ){
		for(int i = 0; i < 2; i++){
		    in.readInt();
		}
	    }

	    // A zero line count means no line-break data follows, and lineBreakPos keeps its current
	    // value.
	    if(ver >= 10 && ver < 131085) {
		int lineNum = in.readShort();
		if (lineNum != 0) {
		    lineBreakPos = readIntPairs(in, lineNum, true);
		    startLine = in.readShort();
		    endLine = in.readShort();
		}
	    } else if(ver >= 131085 && ver <= 262160 ) {
		int lineNum = in.readInt();
		if (lineNum != 0) {
		    lineBreakPos = readIntPairs(in, lineNum, false);
		    startLine = in.readInt();
		    endLine = in.readInt();
		}
	    } else if ((ver > 262160 || 0 == ver)
		&& (flag & N_WORDWRAP) != 0 ) {
		int lineNum = in.readInt();
		if (lineNum != 0) {
		    lineBreakPos = readIntPairs(in, lineNum, false);
		    startLine = in.readInt();
		    endLine = in.readInt();
		}
	    }
	    if(ver >= 131098 && ver <= 262160) {
	    	textObjParaFormatNO = in.readInt();
	    }
	    // The render-text block is preceded by a boolean, matching what writeProperties emits.
	    if(ver >= 262145 || 0 == ver) {
		boolean renderTextCanRead = in.readBoolean();
		if(renderTextCanRead){
		    readRenderTextProperties(in);
		}

		 // Versions 1 to 262160 always carry a form index; newer or unversioned streams carry it
		 // only when N_FORM is set.
		 if(ver>0 && ver<=262160){
		 	formIndex=in.readInt();
		 }else{
		 	if((flag & N_FORM) != 0 ) {
		 		formIndex=in.readInt();
		 	}
		 }
	    }
	}
	// A field NLS manager is taken from the communicator only when none is set and the manager has
	// self-defined mappings.
	if (this.nlsManager == null && ds.getCommunicator() != null) {
	    JFieldValueNLSManager nlsManager = ds.getCommunicator().getFieldNLSManager();
	    if (nlsManager != null && nlsManager.isContainSelfDefinedMapping()) {
		this.nlsManager = nlsManager;
	    }
	}
    }

    protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
        super.readProperties(in, ds);
	baseRead(in,ds);
    }

    /**
     * Returns 0 when the "renderType" property is absent; once found, the value is cached and
     * later property changes are not seen.
     */
    public int getRenderType(){
	int ret = 0;
	if(renderType != null) ret = renderType.intValue();
	else {
	    Propertiable renderTypeProperty = getPropertyByName("renderType");
	    if(renderTypeProperty != null){
		renderType =(Integer)renderTypeProperty.getObject();
		ret = renderType.intValue();
	    }
	}
	return ret;
    }

    protected void writeProperties(DataOutput out) throws IOException {
        super.writeProperties(out);
	// Block layout: count, one pair of ints per line, then startLine and endLine, the order
	// baseRead reads for the newest layout.
	if (lineBreakPos != null) {
	    out.writeInt(lineBreakPos.length);
	    for (int i = 0; i < lineBreakPos.length; i++) {
		out.writeInt(lineBreakPos[i][0]);
		out.writeInt(lineBreakPos[i][1]);
	    }
	    out.writeInt(startLine);
	    out.writeInt(endLine);
	}
	boolean renderTextCanWrited = true;
	// Render text is written only for an existing render whose type is unknown or 0; the boolean
	// tells the reader whether the block follows.
	if(render == null || (renderType != null && renderType.intValue() != 0)){
	    renderTextCanWrited = false;
	}
	out.writeBoolean(renderTextCanWrited);
	if(renderTextCanWrited){
	   writeRenderTextProperties(out);
	}
	if (formIndex!=-1) out.writeInt(formIndex);
    }

    /**
     * Layout: x, y, width, height, line count, each line as modified UTF-8, then one position pair
     * per line; readRenderTextProperties reads the same order.
     */
    protected void writeRenderTextProperties(DataOutput out) throws IOException{
	RenderText renderText = (RenderText)render;
	out.writeInt(render.getX());
	out.writeInt(render.getY());
	out.writeInt(render.getWidth());
	out.writeInt(render.getHeight());
	Vector vLines = renderText.getVLines();
	int size = (vLines == null ? 0 : vLines.size());
	out.writeInt(size);
	if(size != 0){
	    for(int i = 0; i < size; i++){
		out.writeUTF((String)vLines.get(i));
	    }
	    int[][] everyLinePos = renderText.getEveryLinePos();
	    for(int i = 0; i < size; i++){
		out.writeInt(everyLinePos[i][0]);
		out.writeInt(everyLinePos[i][1]);
	    }
	}
    }

    private void readRenderTextProperties(DataInput in) throws IOException{
	// Always builds a fresh RenderText bound to this field, replacing any existing render.
	render = new RenderText(this);
	render.setX(in.readInt());
	render.setY(in.readInt());
	render.setWidth(in.readInt());
	render.setHeight(in.readInt());
	int size = in.readInt();
	// A negative count cannot come from writeRenderTextProperties, so it is rejected before any
	// allocation.
	if (size < 0) {
	    throw new IOException("Invalid line count: " + size);
	}
	if(size != 0){
	    Vector vLines = new Vector();
	    for(int i = 0; i < size; i++){
		String str = in.readUTF();
		vLines.add(str);
	    }
	    ((RenderText)render).setVLines(vLines);
	    int[][] everyLinePos = readIntPairs(in, size, false);
	    ((RenderText)render).setEveryLinePos(everyLinePos);
	}
    }

    /**
     * Reads count pairs as shorts or ints and widens them to int.
     */
    private static int[][] readIntPairs(DataInput in, int count, boolean asShort) throws IOException {
	if (count < 0) {
	    throw new IOException("Invalid count: " + count);
	}
	// The first allocation is capped at 1024 entries and the array grows only as pairs actually
	// arrive, so a large count in a short stream fails on read instead of allocating the full size
	// up front. Example: count 3000 grows 1024 to 2048, then straight to 3000, because 2048
	// exceeds 1500.
	int[][] pairs = new int[Math.min(count, 1024)][];
	for (int i = 0; i < count; i++) {
	    if (i == pairs.length) {
		int newLen = pairs.length > count / 2 ? count : pairs.length * 2;
		pairs = Arrays.copyOf(pairs, newLen);
	    }
	    int[] pair = new int[2];
	    pair[0] = asShort ? (int)in.readShort() : in.readInt();
	    pair[1] = asShort ? (int)in.readShort() : in.readInt();
	    pairs[i] = pair;
	}
	return pairs;
    }

    /**
     * Must match writeRenderTextProperties byte for byte: 16 for the four ints, 4 for the count,
     * and for each line its UTF byte length plus the 2-byte length prefix and 8 bytes of position.
     */
    private int renderLength(Render render) {
	int len = 0;
	if(render != null && render instanceof RenderText){
	    len += 16; //x, y, width, height
	    Vector vLines = ((RenderText)render).getVLines();
	    int size = (vLines == null ? 0 : vLines.size());
	    len += 4;
	    if(size != 0){
		for(int i = 0; i < size; i++){
		    len += UTFLength((String)vLines.get(i))+ 2;
		}
		len += size * 2 * 4;  //every line pos[i][0] and pos[i][1]
	    }
	}
	return len;
    }

    protected int propLength() {
        int length = super.propLength();
	if (lineBreakPos != null) {
	    // Count int, startLine and endLine, plus 8 bytes per line pair, as written by
	    // writeProperties.
	    length += 4 + 4 + 4 + lineBreakPos.length * (4+4);
	}
	// The boolean written before the render block.
	length++; //one byte, about render
	length += renderLength(render);
	if (formIndex!=-1) length +=4;
	return length;
    }

    public boolean isTextobjFieldable() {
        // Depends on the template implementing TextobjFieldable; the cast fails otherwise.
        return ((TextobjFieldable)getTemplate()).isTextobjFieldable();
    }

    public void setLocale(Locale l) {
        this.locale=l;
    }

    public Locale getLocale() {
        // Resolved lazily from the communicator; a NullPointerException during the lookup leaves
        // locale null, so a later call tries again.
        if(locale != null)return locale;

	try{
	    locale = getCommunicator().getLocale();
	} catch(NullPointerException e) {
	    locale = null;
	}

	return locale;
    }

    public void setTimeZone(TimeZone tz) {
	this.timezone=tz;
    }

    public TimeZone getTimeZone() {
        return timezone;
    }

    public Object clone() {
        return dup(new DSField());
    }

    /**
     * Copies layout, line and locale state into obj. lineBreakPos is shared by reference, and
     * encodings, resolution, NLS manager and cache record keep obj's defaults.
     */
    public DSField dup(DSField obj) {
        super.dup(obj);
	obj.stretchHeight = this.stretchHeight;
	obj.lineNum = this.lineNum;
	obj.startPos = this.startPos;
	obj.stringLength = this.stringLength;
	obj.baseline = this.baseline;
	obj.underlineWidth = this.underlineWidth;
	obj.strikeline = this.strikeline;
	obj.strikelineWidth = this.strikelineWidth;
	obj.lineBreakPos = this.lineBreakPos;
	obj.startLine = this.startLine;
	obj.endLine = this.endLine;
	obj.locale = this.locale;
	obj.timezone = this.timezone;
	obj.textObjParaFormatNO = this.textObjParaFormatNO;
	if(render != null && render instanceof RenderText){
	    // A text render is rebuilt bound to the copy so that painting the copy does not use the
	    // original field.
	    obj.render = dupRenderText(new RenderText(obj));
	}

	obj.formIndex=this.formIndex;
        return obj;
    }

    public Render dupRenderText(RenderText newRender){
	newRender.setX(this.render.getX());
	newRender.setY(this.render.getY());
	newRender.setWidth(this.render.getWidth());
	newRender.setHeight(this.render.getHeight());
	newRender.setVLines(((RenderText)this.render).getVLines());
	newRender.setEveryLineHeight(((RenderText)this.render).getEveryLineHeight());
	newRender.setEveryLinePos(((RenderText)this.render).getEveryLinePos());
	return newRender;
    }

    /**
     * Formats the value with the template's format for its SQL type, using the locale field as
     * stored rather than the lazy lookup in getLocale.
     */
    protected String get(DbChar value) {
	String format = getTemplate().getFormat(this);
	DbValueFormat fmat = null;
	try {
	    fmat = ReportFormat.getOneFormat(value.getSqlType(), format, this.locale);
	} catch(JRInterruptedException ee){
	    if(JRLog.isError(2)) {
		JRLog.error(2, "get JRInterruptedException ", ee);
	    }
	    throw ee;
	} catch(Exception e) {
	    fmat = null;
	}
	return fmat!=null ? fmat.format(value) :value.toString();
    }

    boolean isPipe = false;
    public String toStringPipe(){
	isPipe = true;
	return this.toString();
    }

    /**
     * -1 means no paragraph format; getTextObjParaFmts then returns null.
     */
    private int textObjParaFormatNO = -1;

    public int getTextObjParaFmtNO() {
	return textObjParaFormatNO;
    }

    public void setTextObjParaFmtNO(int paraFmtNO) {
	this.textObjParaFormatNO = paraFmtNO;
    }

    public HashVector getTextObjParaFmts() {
	Containable parent = getParent();
	// A format is returned only when an index is set and the parent is a DSTextObj.
	if (textObjParaFormatNO >= 0 && parent != null && parent instanceof DSTextObj)
	    return ((DSTextObj)parent).getParaFormat(textObjParaFormatNO);
	else
	    return null;
    }
     
    /**
     * Builds a new render on each call without storing it in render; a missing "renderType"
     * property gives type 0 and clears the cached renderType.
     */
    protected Render createRender() {
	Render tempRender = null;
	Propertiable renderTypeProperty = getPropertyByName("renderType");
        if(renderTypeProperty == null) {

	    if(JRLog.isAd()){
		JRLog.print("RenderType is null or the report you opened is not version8 or earlier, It will provide Text Type to this field.");
	    }

	    renderType = null;
	    tempRender = RenderCreator.createConcreteRender(0, this);
	} else {
	    renderType = (Integer)renderTypeProperty.getObject();
            tempRender = RenderCreator.createConcreteRender(renderType.intValue(), this);
	}
	return tempRender;
    }

    public Record getSynRecord() {
	// A cached record set through setCacheRecord takes priority over the parent's lookup until
	// clearCacheRecord is called.
	if(cacheRecord != null) return cacheRecord;
	else return super.getSynRecord();
    }

    public Record getSynRecord2() {
	if(cacheRecord != null) return cacheRecord;
	else return super.getSynRecord2();
    }

    private Record cacheRecord = null;

    public void clearCacheRecord() {

	cacheRecord = null;
    }

    /**
     * Marks this field as a paragraph field and always replaces the stored render with a new one.
     */
    public Render getRenderWithCascade(){
        isParagraphField = true;
    	render = createRender();

	return render;
    }

    public Render getRender() {
	// With no stored render a new one is created and returned but not kept, so each call builds
	// another; a stored render is rebound to this field and its common properties reapplied. Both
	// paths drop the cached record.
	if(render == null) {
	    Render tempRender = createRender();

	    clearCacheRecord();

	    return tempRender;
	} else {

	    render.setField(this);
	    RenderCreator.setCommonRenderProperteis(render, this);

	    clearCacheRecord();

	    return render;
	}
    }

    public boolean hasRender() {
	return (this.render != null);
    }

    /**
     * Unlike getRender(), this stores the created render and pushes the current resolution and
     * observer into it.
     */
    public Render getRender(ImageObserver observer){
	if(render == null) {
	    render = createRender();
	}
	render.setResolution(getResolution());
	render.setImageObserver(observer);
	this.observer = observer;
	return render;
    }

    public void paint(Graphics g){
	// The flag marks that the render is painting on behalf of the field and is cleared at the end.
	Render paintRender = getRender();
	paintRender.setPaintCalledByField(true);
	double rotation = paintRender.getRotation();
	isRotaion = rotation != 0;
	// Rotation draws into the buffer from RenderGraphicsToolkit when one is returned, otherwise
	// straight onto g, and rotates back by the same angle around the same point afterwards.
	if(isRotaion){
	    BufferedImage buff=RenderGraphicsToolkit.convertGraphicsToGraphics2D(g,this.getBounds());
	    Graphics2D g2=null;
	    if(buff!=null){
		g2= (Graphics2D)buff.getGraphics();
	    }else{
		g2 = (Graphics2D)g;
	    }
	    g2.rotate(rotation,paintRender.getRotationX(),paintRender.getRotationY());
	    paintRender.paintFieldBackground(g2);
	    paintRender.paint(g2);
	    paintRender.paintFieldBorder(g2);
	    g2.rotate(-rotation,paintRender.getRotationX(),paintRender.getRotationY());
	    if(buff!=null){
		g.drawImage(buff,0,0,null);
		g2.dispose();
	    }
	}else if(paintRender instanceof RenderBarCode&&!isRotaion){
	    Rectangle r=new Rectangle(0,0,1,1);
	    // A field with zero or negative width still gets a 1x1 buffer rectangle.
	    if(this.getWidth() <= 0){
		r.setBounds(0,0,1,1);
	    }else{
		r=this.getBounds();
	    }
	    BufferedImage buff=RenderGraphicsToolkit.convertGraphicsToGraphics2D(g,r);
	    Graphics2D g2=null;
	    if(buff!=null){
		g2= (Graphics2D)buff.getGraphics();
	    }else{
		g2 = (Graphics2D)g;
	    }
	    paintRender.paintFieldBackground(g2);
	    paintRender.paint(g2);
	    paintRender.paintFieldBorder(g2);
	    if(buff!=null){
		g.drawImage(buff,0,0,null);
		g2.dispose();
	    }
	}else{

	    // Background, content, border: the same order used on every path.
	    paintRender.paintFieldBackground(g);
	    paintRender.paint(g);
	    paintRender.paintFieldBorder(g);
	}
	paintRender.setPaintCalledByField(false);
    }

    public int getBeforeRotationHeight() {
        return this.beforeRotationHeight;
    }

    public void setBeforeRotationHeight(int beforeRotationHeight) {
        this.beforeRotationHeight = beforeRotationHeight;
    }

    public int getBeforeRotationWidth() {
        return this.beforeRotationWidth;
    }

    public void setBeforeRotationWidth(int beforeRotationWidth) {
        this.beforeRotationWidth = beforeRotationWidth;
    }

    public void setFormIndex(int formIndex){
    	this.formIndex=formIndex;
    }
    public int getFormIndex(){
    	return this.formIndex;
    }

    public String getPreviousText() {
	return getText();
    }

    public void setCacheRecord(Record cacheRecord){
	this.cacheRecord = cacheRecord;
    }
    public Record getCacheRecord(){
	return this.cacheRecord;
    }

    public boolean isValid() {
	return true;
    }

   public void setRender(Render render) {
	this.render = render;
   }

    /**
     * set the field NLsmanager  
     */
    public void setNLSManager(JFieldValueNLSManager nlsManager){

	this.nlsManager = nlsManager;

    }

    public void setImageObserver(ImageObserver observer){
    	this.observer = observer;
    }

    public ImageObserver getImageObserver(){
    	return this.observer;
    }

    
    /**
     * get the report nls bundle information    
     */
    public NLSBundleInfo getNlsBundle(){
	return this.nlsBundle;
    }

    /**
     * set the report nls bundle information    
     */
    public void setNlsBundle(NLSBundleInfo nlsBundle){
	this.nlsBundle = nlsBundle;
    }
    

    public void setRuntimeComvert(boolean isRuntime) {
	this.isRuntimeConvert = isRuntime;
    }

    public void setFromEncoding(int fromEncoding) {
	this.fromEncoding = fromEncoding;
    }

    public void setToEncoding(int toEncoding) {
	this.toEncoding = toEncoding;
    }

    public int getResolution(){
	// The local override, when set, takes precedence over the inherited resolution used in every
	// unit-to-pixel getter.
	if(resolution != -1) return resolution;
	return super.getResolution();
    }

    public void setResolution(int resolution){
	this.resolution = resolution;
    }

    public boolean isParagraphField(){
        return isParagraphField;
    }
    private Rectangle autoExpandedRec = null;

    public Rectangle getAutoExpandedRec(){
        return autoExpandedRec;
    }

    /**
     * Set autoExpandedRec, for printing expanded part.
     * @param autoExpandedRec Means the part which is expanded.
     */
    public void setAutoExpandedRec(Rectangle autoExpandedRec){
        this.autoExpandedRec = autoExpandedRec;
    }
}
