/*
 * Assembles and writes the workbook-level record stream of a binary spreadsheet file. The stream
 * is an ordered list of records that opens with a BOF and closes with an EOF, and the constructor
 * prefills it with default settings, fonts, number formats, cell formats, styles, one bound sheet,
 * a shared string table and that table's index record. Sheet writers register fonts, formats, XFs,
 * colours, strings, pictures and per-sheet formula, chart, image and shape lists through this
 * object, which dedupes them and hands back indexes. Before writing, updateBoundSheetName and then
 * updateBoundsheetInfo fill in sheet names and each sheet's stream offset; the getLength call
 * inside the latter also sets the string table offset and fills its index record, which output
 * relies on. Optional records such as the palette, drawing group, SupBook and ExternSheet are
 * inserted next to records found by opcode.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;
import java.awt.Image;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jet.export.util.ImageEncoder;

import util.RandomAccessStream;

public final class GlobalWorksheet
{
    /**
     * Code page written into both the interface header and the code page record; setCodePage keeps
     * the two in step afterwards.
     */
    final static short DEFCODEPAGE = 1200;
    Sst sst = null;
    /**
     * One entry per sheet; the constructor seeds a single placeholder named "new sheet", and
     * updateBoundSheetName grows or shrinks the list to match the real sheets.
     */
    private BoundSheetList boundsheets = new BoundSheetList();
    /**
     * Count of distinct pictures added to the drawing group; picture numbers are 1-based, so the
     * first picture gets 1.
     */
    private int picNum = 0; 
    /**
     * Workbook-global records in write order; output and getLength walk it front to back, so the
     * position of each insert decides where that record lands in the file.
     */
    ArrayList<Biff> records = new ArrayList<Biff>(30);
    Prot4REV prot4rev;
    InterfaceHDR interfacehdr;
    Mms mms;
    WriteAccess writeaccess;
    CodePage codepage;
    Dsf dsf;
    TabId tabid;
    FngroupCount fng;
    WindowProtect wprotect;
    Protect protect;
    PassWord pass;
    Prot4REVPass protpass;
    Window1 window1;
    Backup backup;
    HideOBJ obj;
    Date1904 date1904;
    Precision precision;
    RefreshAll refresh;
    BookBool bookbool;
    UseSelfs useselfs;
    Country country;
    Extsst extsst;
    private Palette palette = new Palette();
    MessageKey maker;
    /**
     * Maps a picture's content digest, written as its signed byte values in decimal, to the
     * picture number it was given, so identical image bytes are stored once.
     */
    Hashtable<String, Integer> imgs = new Hashtable<String, Integer>();
    /**
     * The constructor fills indexes 0 to 20, so cell formats registered later through getXfIndex
     * start at 21 unless they equal an existing entry.
     */
    private XfList xfList = new XfList(50);
    private BFontList fontList = new BFontList();
    private FormatList formatList = new FormatList();

    /**
     * Returns the index of the first (fromBeg true) or last record with the given opcode. If none
     * matches, 0 is returned, which is the index of the leading BOF, so a caller inserting at the
     * result would insert at the very front.
     */
    private int searchRecordPos(int recordType,boolean fromBeg){
        int size = records.size();
        int pos = 0;
        if(fromBeg==true){
            for(int i =0;i<size;i++){
                Biff temp = records.get(i);
                if(temp.opcode()== recordType){
                    pos = i;
                    break;
                }
            }
        }else{
            for(int i =size-1;i>=0;i--){
                Biff temp = records.get(i);
                if(temp.opcode()== recordType){
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }

    /**
     * Records are added in the order they are written. The palette, drawing group and SupBook
     * inserts find their places by searching these records by opcode, so reordering these adds can
     * move them; insertSST instead relies on the EOF staying last.
     */
    public GlobalWorksheet(boolean shareLabel)
    {
        // initialize the 1st BOF
        records.add(new Bof((short)5, (short)0x10d3,(short)65));

        interfacehdr = new InterfaceHDR(DEFCODEPAGE);
        records.add(interfacehdr);

        mms = new Mms();
        records.add(mms);

        records.add(new InterfaceEND());

        writeaccess = new WriteAccess(System.getProperty("user.name"));
        records.add(writeaccess);

        codepage = new CodePage(DEFCODEPAGE);
        records.add(codepage);

        dsf = new Dsf();
        records.add(dsf);

        tabid = new TabId();
        short [] tabidarray = new short[] {0};
        tabid.setTabIndex(tabidarray);
        records.add(tabid);

        fng = new FngroupCount((short)0x000e);
        records.add(fng);

        wprotect = new WindowProtect();
        records.add(wprotect);

        protect = new Protect();
        records.add(protect);

        pass = new PassWord();
        records.add(pass);

        prot4rev = new Prot4REV();
        records.add(prot4rev);

        protpass = new Prot4REVPass();
        records.add(protpass);

        window1 = new Window1( (short) 0x0168, (short) 0x010e, (short)0x3a5c, (short)0x23be, (short)0x38, (short)0x0000, (short)0x0000, (short)0x01, (short)0x258);
        records.add(window1);



        backup = new Backup();
        records.add(backup);

        obj = new HideOBJ();
        records.add(obj);

        date1904 = new Date1904();
        records.add(date1904);

        precision = new Precision();
        precision.fFullPrec = 1;
        records.add(precision);

        refresh = new RefreshAll();
        records.add(refresh);

        bookbool = new BookBool();
        records.add(bookbool);

        // The same font object is added four times, so font indexes 1 to 4 all hold the default
        // font, and the first different font a sheet registers gets index 5.
        records.add(fontList);
        BFont font = new BFont();
        fontList.add(font);
        fontList.add(font);
        fontList.add(font);
        fontList.add(font);

        // These entries keep the fixed indexes given here; custom format strings registered later
        // are numbered from 50 upward by FormatList.
        records.add(formatList);
        formatList.add(new Format((short)0x05,"\"$\"#,##0_);\\(\"$\"#,##0\\)"));
        formatList.add(new Format((short)0x06,"\"$\"#,##0_);[Red]\\(\"$\"#,##0\\)"));
        formatList.add(new Format((short)0x07,"\"$\"#,##0.00_);\\(\"$\"#,##0.00\\)"));
        formatList.add(new Format((short)0x08,"\"$\"#,##0.00_);[Red]\\(\"$\"#,##0.00\\)"));
        formatList.add(new Format((short)0x2a,"_(\"$\"* #,##0_);_(\"$\"* \\(#,##0\\);_(\"$\"* \"-\"_);_(@_)"));
        formatList.add(new Format((short)0x29,"_(* #,##0_);_(* \\(#,##0\\);_(* \"-\"_);_(@_)"));
        formatList.add(new Format((short)0x2c,"_(\"$\"* #,##0.00_);_(\"$\"* \\(#,##0.00\\);_(\"$\"* \"-\"??_);_(@_)"));
        formatList.add(new Format((short)0x2b,"_(* #,##0.00_);_(* \\(#,##0.00\\);_(* \"-\"??_);_(@_)"));

        records.add(xfList);
        Xf xf = new Xf((short)0x0000, (short)0x0000, (short)0xfff5, (short)0x0020,(short)0x0000, (short)0x0000, (short)0x00, (short)0x00, (short)0x20c0);
        xfList.add(xf);

        xf = new Xf((short)0x0001, (short)0x0000, (short)0xfff5, (short)0x0020,(short)0xf400, (short)0x0000, (short)0x00, (short)0x00, (short)0x20c0);
        xfList.add(xf);
        xf = new Xf((short)0x0001, (short)0x0000, (short)0xfff5, (short)0x0020,(short)0xf400, (short)0x0000, (short)0x00, (short)0x00, (short)0x20c0);
        xfList.add(xf);
        xf = new Xf((short)0x0002, (short)0x0000, (short)0xfff5, (short)0x0020,(short)0xf400, (short)0x0000, (short)0x00, (short)0x00, (short)0x20c0);
        xfList.add(xf);

        xf = new Xf((short)0x0002, (short)0x0000, (short)0xfff5, (short)0x0020,(short)0xf400, (short)0x0000, (short)0x00, (short)0x00, (short)0x20c0);
        xfList.add(xf);
        xf = new Xf((short)0x0000, (short)0x0000, (short)0xfff5, (short)0x0020,(short)0xf400, (short)0x0000, (short)0x00, (short)0x00, (short)0x20c0);
        xfList.add(xf);
        xf = new Xf((short)0x0000, (short)0x0000, (short)0xfff5, (short)0x0020,(short)0xf400, (short)0x0000, (short)0x00, (short)0x00, (short)0x20c0);
        xfList.add(xf);
        xf = new Xf((short)0x0000, (short)0x0000, (short)0xfff5, (short)0x0020,(short)0xf400, (short)0x0000, (short)0x00, (short)0x00, (short)0x20c0);
        xfList.add(xf);
        xf = new Xf((short)0x0000, (short)0x0000, (short)0xfff5, (short)0x0020,(short)0xf400, (short)0x0000, (short)0x00, (short)0x00, (short)0x20c0);
        xfList.add(xf);
        xf = new Xf((short)0x0000, (short)0x0000, (short)0xfff5, (short)0x0020,(short)0xf400, (short)0x0000, (short)0x00, (short)0x00, (short)0x20c0);
        xfList.add(xf);
        xf = new Xf((short)0x0000, (short)0x0000, (short)0xfff5, (short)0x0020,(short)0xf400, (short)0x0000, (short)0x00, (short)0x00, (short)0x20c0);
        xfList.add(xf);
        xf = new Xf((short)0x0000, (short)0x0000, (short)0xfff5, (short)0x0020,(short)0xf400, (short)0x0000, (short)0x00, (short)0x00, (short)0x20c0);
        xfList.add(xf);
        xf = new Xf((short)0x0000, (short)0x0000, (short)0xfff5, (short)0x0020,(short)0xf400, (short)0x0000, (short)0x00, (short)0x00, (short)0x20c0);
        xfList.add(xf);
        xf = new Xf((short)0x0000, (short)0x0000, (short)0xfff5, (short)0x0020,(short)0xf400, (short)0x0000, (short)0x00, (short)0x00, (short)0x20c0);
        xfList.add(xf);
        xf = new Xf((short)0x0000, (short)0x0000, (short)0xfff5, (short)0x0020,(short)0xf400, (short)0x0000, (short)0x00, (short)0x00, (short)0x20c0);
        xfList.add(xf);
        xf = new Xf();
        xfList.add(xf);

        //Add for style
        xf=new Xf((short)1, (short)0x002b, (short)0xfff5, (short)0x0020,(short)0xf800, (short)0x0000, (short)0x00, (short)0x00, (short)0x20c0);
        xfList.add(xf);
        xf=new Xf((short)1, (short)0x0029, (short)0xfff5, (short)0x0020,(short)0xf800, (short)0x0000, (short)0x00, (short)0x00, (short)0x20c0);
        xfList.add(xf);
        xf=new Xf((short)1, (short)0x002c, (short)0xfff5, (short)0x0020,(short)0xf800, (short)0x0000, (short)0x00, (short)0x00, (short)0x20c0);
        xfList.add(xf);
        xf=new Xf((short)1, (short)0x002a, (short)0xfff5, (short)0x0020,(short)0xf800, (short)0x0000, (short)0x00, (short)0x00, (short)0x20c0);
        xfList.add(xf);
        xf=new Xf((short)1, (short)0x0009, (short)0xfff5, (short)0x0020,(short)0xf800, (short)0x0000, (short)0x00, (short)0x00, (short)0x20c0);
        xfList.add(xf);

        // Add for STYLE
        Style style=new Style((short)0x8010,(byte)0x03,(byte)0xFF);
        records.add(style);
        style=new Style((short)0x8011,(byte)0x06,(byte)0xFF);
        records.add(style);
        style=new Style((short)0x8012,(byte)0x4,(byte)0xFF);
        records.add(style);
        style=new Style((short)0x8013,(byte)0x07,(byte)0xFF);
        records.add(style);
        style=new Style((short)0x8000,(byte)0x0,(byte)0xFF);
        records.add(style);
        style=new Style((short)0x8014,(byte)0x05,(byte)0xFF);
        records.add(style);

        useselfs = new UseSelfs();
        records.add(useselfs);

        // lbPlyPos is only a placeholder here; updateBoundsheetInfo overwrites it with the sheet's
        // real stream offset.
        BoundSheet boundsheet = new BoundSheet();
        boundsheet.lbPlyPos=0x0;
        boundsheet.setSheetname("new sheet");
        boundsheets.add(boundsheet);
        records.add(boundsheets);

        country = new Country();
        records.add(country);

        // The string table and its index record sit together before the EOF; getLength fills the
        // index record from the table, so the table must stay ahead of it.
        sst = new Sst();
        records.add(sst);

        extsst = new Extsst((short) 8);
        records.add(extsst);

        records.add(new Eof());
    }
    public GlobalWorksheet(){
        this(false);
    }

    /**
     * Reconciles the bound sheet list with sheetInfos: existing entries are renamed, extra infos
     * get new entries, and surplus entries are removed from the end. Example: one entry and three
     * infos renames index 0 and appends indexes 1 and 2; three entries and one info renames index
     * 0 and removes index 2, then index 1.
     */
    void updateBoundSheetName(ArrayList sheetInfos){
        int size = sheetInfos.size();
        int bsize = boundsheets.size();
        if(bsize<=size){
            for(int i =bsize;--i>=0;){
                updateBoundsheet(boundsheets.get(i),((SheetInfo)sheetInfos.get(i)).getSheetName(),i);
            }
            for(int i =bsize;i<size;i++){
                BoundSheet bsr = new BoundSheet();
                boundsheets.add(bsr);
                updateBoundsheet(bsr,((SheetInfo)sheetInfos.get(i)).getSheetName(),i);
            }
        }else{
            for(int i =size;--i>=0;){
                updateBoundsheet(boundsheets.get(i),((SheetInfo)sheetInfos.get(i)).getSheetName(),i);
            }
            for(int i =bsize;--i>=size;){
                boundsheets.remove(i);
            }
        }
    }

    /**
     * Sets each bound sheet's stream offset and returns the total length of the globals plus all
     * sheets. Example: globals of 1000 bytes and sheets of 500 and 300 bytes give offsets 1000 and
     * 1500 and a result of 1800. Needs at least one bound sheet and at least as many sheetInfos as
     * bound sheets, so it runs after updateBoundSheetName.
     */
    int updateBoundsheetInfo(ArrayList sheetInfos)throws IOException{
        int bsize = boundsheets.size();
        // The TabId record's length depends on the sheet count, so it is resized before getLength
        // measures the globals.
        fixTabIdRecord();
        bsize = boundsheets.size();
        int len = getLength();
        BoundSheet bsr = boundsheets.get(0);
        bsr.lbPlyPos = len;
        for(int i =0;i<bsize-1;i++){
            len += ((SheetInfo)sheetInfos.get(i)).getLength();
            bsr = boundsheets.get(i+1);
            bsr.lbPlyPos = len;
        }
        len += ((SheetInfo)sheetInfos.get(bsize-1)).getLength();
        return len;
    }
    /**
     * Maps each sheet name, both plain and single-quoted, to a generic name built from its
     * position (Sheet1, Sheet2 and so on); readyFormula rewrites sheet references with it.
     */
    private Hashtable<String, String> nameMap = new Hashtable<String,String>();
    /**
     * Maps the same plain and quoted names to the zero-based sheet index, which readyFormula
     * passes to addSheetRef.
     */
    private Hashtable<String, Integer> indexMap = new Hashtable<String,Integer>();
    /**
     * A null name falls back to the generic name, so index 2 gives Sheet3. Both forms of the name
     * are registered so formulas may reference the sheet quoted or unquoted. Entries for old names
     * are never removed.
     */
    private void updateBoundsheet(BoundSheet bs,String sheetname,int index){
        String normNm = "Sheet"+(index+1);
        bs.setSheetname(sheetname==null?normNm:sheetname);
        String key = bs.getSheetname();
        nameMap.put( key, normNm);
        Integer va = new Integer(index);
        indexMap.put( key,  va);

        // also register the quoted form of the name, with inner quotes doubled
        char[] temp = bs.getSheetname().toCharArray();
        // Example: a sheet named Q1's data is also registered as 'Q1''s data'.
        StringBuffer buf = new StringBuffer();
        buf.append("'");
        for(int k = 0;k<temp.length;k++){
            char ch = temp[k];
            if(ch=='\''){
                buf.append("''");
            }else{
                buf.append(ch);
            }
        }
        buf.append("'");
        key = buf.toString();
        nameMap.put( key, normNm);
        indexMap.put( key,  va);
    }
    /**
     * Writes one tab id per bound sheet, counting from 0; three sheets give {0, 1, 2}.
     */
    private void fixTabIdRecord(){
        int bsize = boundsheets.size();
        short [] tia = new short[bsize];
        for(short k=0;k<tia.length;k++){
            tia[k] = k;
        }
        tabid.setTabIndex(tia);
    }
    /**
     * Returns a built-in format index when DataFormat knows the string. Otherwise it returns a
     * custom index from 50 upward and adds a Format record the first time that string is seen.
     */
    public short getFormatIndex(String formatString)
    {
        return formatList.indexOf(formatString);
    }
    Xf getXf(short idx){
        return xfList.getXf(idx);
    }
    /**
     * Returns the zero-based position of an equal XF, appending the XF when none matches; a null
     * XF maps to 0.
     */
    public int getXfIndex(Xf xf)
    {
        return xfList.indexOf(xf);
    }
    /**
     * Returns a 1-based font index; BFontList.indexOf handles the null and full-list cases.
     */
    public int getFontIndex(BFont font){
        return fontList.indexOf(font);
    }
    public int getColorIndex(int color){
        return palette.getColorIndex(color);
    }
    public void addColor(int color){
        palette.addColor(color);
    }
    /**
     * The palette record is inserted only when merge reports true, just before the last record
     * with opcode 0x0160. Each call that inserts adds the palette again, so it belongs after all
     * colours have been added.
     */
    public void makePalette(){
        if(palette.merge()){
            int palPos = searchRecordPos(0x0160,false);
            records.add(palPos, palette);
        }
    }

    // Shared String Table
    public void insertSST(){
        // Replaces the string table and its index record with empty ones, so strings added earlier
        // through addString are dropped.
        records.remove(sst);
        records.remove(extsst);
        sst=new Sst();
        extsst = new Extsst((short) 8);
        // The index record goes just before the final EOF. Inserting at size minus 2 then lands on
        // the index record's position, so the stream ends with string table, index record, EOF.
        records.add(records.size() - 1, extsst);
        records.add(records.size() - 2, sst);
    }

    // Protection
    public boolean getProt4REV(){
        return prot4rev.fRevLock == 1;
    }

    /**
     * true is stored as 1 and false as 0; each boolean getter here treats only 1 as true.
     */
    public void setProt4REV(boolean b){
        prot4rev.fRevLock = (b == true ? (short) 0x0001 : (short) 0x0000);
    }

    // Other
    public void setCodePage(short code){
        // Both records get the same value; getCodePage reads it back from the interface header.
        interfacehdr.cv = (code);
        codepage.cv = (code);
    }

    public short getCodePage(){
        return interfacehdr.cv;
    }

    public void setUsername(String username){
        writeaccess.stName = new BUnicode(username);
    }

    public String getUsername(){
        return new String(writeaccess.stName.rgb);
    }

    public void setDsf(short fdsf) {
        dsf.fDSF = (fdsf);
    }

    public short  getDsf(){
        return dsf.fDSF;
    }

    public void setFNGroupCount(short count){
        fng.cFnGroup = (count);
    }

    public short getFNGroupCount(){
        return fng.cFnGroup;
    }

    // Protection
    public void setWindowProtect(boolean protect) {
        wprotect.fLockWn = (protect == true ? (short) 0x0001 : (short) 0x0000);
    }

    public boolean getWindowProtect() {
        return wprotect.fLockWn == 1;
    }

    public void setProtect(boolean bprotect) {
        protect.fLock = (bprotect == true ? (short) 0x0001 : (short) 0x0000);
    }

    public boolean getProtect() {
        return protect.fLock == 1;
    }

    public void setPassword(short password) {
        pass.wPassword = (password);
    }

    public short  getPassword() {
        return pass.wPassword;
    }

    public void setProtPassword(short password){
        protpass.wRevPass = (password);
    }

    public short getProtPassword(){
        return protpass.wRevPass;
    }

    // BOOK Backup Option
    public void setBackup(short ubackup){
        backup.fBackupFile = (ubackup);
    }

    public short getBackup(){
        return backup.fBackupFile;
    }

    // OBJHideALL

    public void setHideObj(short hideobj) {
        obj.fHideObj = (hideobj);
    }

    public short  getHideObj(){
        return obj.fHideObj;
    }

    // Date System
    public void setDate(short date) {
        date1904.f1904 = (date);
    }

    public short  getDate(){
        return date1904.f1904;
    }

    // Precision
    public void setFullPrecision(boolean fullprecision) {
        precision.fFullPrec = (fullprecision == true ? (short) 0x0001 : (short) 0x0000);
    }

    public boolean getFullPrecision() {
        return precision.fFullPrec == 1;
    }
    // Recalculate All
    public void setRefreshAll(boolean refreshall){
        refresh.fRefreshAll = (refreshall == true ? (short) 0x0001 : (short) 0x0000);
    }

    public boolean getRefreshAll(){
        return refresh.fRefreshAll == 1;
    }

    // Saved Link Values
    public void setSaveLinkValues(short value) {
        bookbool.fNoSaveSupp = (value);
    }

    public short  getSaveLinkValues(){
        return  bookbool.fNoSaveSupp;
    }

    // Write Self
    public void setUseSelfFlag(short flag){
        useselfs.fUseElfs = (flag);
    }

    public short  getUseSelfFlag(){
        return useselfs.fUseElfs;
    }


    // Country config
    public void setDefaultCountry(short dcountry) {
        country.iCountryDef = (dcountry);
    }

    public short getDefaultCountry(){ return country.iCountryDef; }

    public void setCurrentCountry(short ccountry ) {
        country.iCountryWinIni = (ccountry );
    }

    public short  getCurrentCountry ( ){
        return country.iCountryWinIni ;
    }
    /**
     * Only makes sure the drawing group record exists, creating it and inserting it at
     * searchGroupPos the first time any chart, shape or picture needs it.
     */
    void addChartRef(int chartIdex,int sheeetNum){
        if(group == null){
            group = new MsoDrawingGroup();
            int chartpos = searchGroupPos();
            records.add(chartpos,group);
        }
    }
    /**
     * Same lazy creation of the drawing group as addChartRef.
     */
    void addShapeRef(int shapeIdx,int sheetNum){
        if(group == null){
            group = new MsoDrawingGroup();
            int chartpos = searchGroupPos();
            records.add(chartpos,group);
        }
    }
    /**
     * Keeps the highest sheet number that holds formulas; -1 means none so far.
     */
    void setHasFormula(int sheetNum){
        if(hasSumSheetNum<sheetNum){
            hasSumSheetNum = sheetNum;
        }
    }
    void handleFormula(){
        addFormula();
    }
    /**
     * Highest zero-based sheet index referenced from a formula, raised by addSheetRef; -1 means
     * there are no cross-sheet references, in which case addFormula inserts nothing.
     */
    private int refIndx = -1;
    /**
     * Inserts one SupBook and, right after it, one ExternSheet whose entries cover sheets 0 to
     * refIndx. Example: refIndx 2 gives three Xti entries, (0,0,0), (0,1,1) and (0,2,2). Each call
     * inserts another pair, and refIndx only reflects formulas already passed through
     * readyFormula, so this runs after all of them.
     */
    private void addFormula(){
        int size = refIndx+1;
        if(size!=0){
            byte[] rgch = new byte[]{1,4};
            // inserted right after the Country record
            int supBookIndex = searchRecordPos(140,false)+1;
            records.add(supBookIndex++,new SupBook((short) 0x0003, rgch));
            Xti[] xtis = new Xti[size];
            for(int k=0;k<size;k++){
                xtis[k] = new Xti((short)0, (short)k, (short)k);
            }
            records.add(supBookIndex++,new ExternSheet((short)size,xtis));
        }
    }
    private int hasSumSheetNum = -1;
    private MsoDrawingGroup group;
    private List stInfo;
    private String[] sheetNames;

    /**
     * Picture numbers are 1-based while the drawing group counts references from 0, hence the
     * minus one; the group must already exist, which addRecofPicture ensures.
     */
    void addOneImageRef(int sheetNum,int imgIdex){
        group.addOneRef(imgIdex-1);
    }
    /**
     * Returns the 1-based picture number for these image bytes. A digest seen before returns its
     * stored number; otherwise the bytes go into the drawing group and get the next number.
     * Example: three distinct pictures get 1, 2 and 3, and a repeat of the second returns 2.
     */
    private int addRecofPicture(byte[] img){
        int ret = 1;
        if(maker == null){
            maker = new  MessageKey();
        }

        // The key is the digest bytes printed as signed decimals one after another, so bytes 12
        // and -3 give "12-3".
        byte[] dig = maker.getDigest(img);
        StringBuffer buf = new StringBuffer();
        for(int i =0;i<dig.length;i++){
            buf.append(dig[i]);
        }
        String key = buf.toString();
        Integer indx = imgs.get(key);
        if(indx==null){
            if(group == null){
                group = new MsoDrawingGroup();
                int chartpos = searchGroupPos();
                records.add(chartpos,group);
            }
            group.addImage(img,dig);
            picNum++;
            imgs.put(key,new Integer(picNum));
            ret = picNum;
        }else{
            ret = indx.intValue();
        }
        return ret;
    }
    // the drawing group goes before the last Sst record
    private int searchGroupPos(){
        return searchRecordPos(252,false);
    }
    /**
     * Appends without looking for an equal font and returns the new size, which is the new font's
     * 1-based index, matching BFontList.indexOf.
     */
    int addChartFonts(BFont font){
        fontList.add(font);
        return fontList.size();
    }
    /**
     * Always reports true.
     */
    boolean isShareLabel(){return true;}
    /**
     * For each record, the scratch stream is rewound and the record writes itself into it,
     * returning its byte count; that count and out are then handed to stream.write. Run getLength
     * first so the string table offset and its index record are current.
     */
    void output(OutputStream out,RandomAccessStream stream)throws IOException{
        int size = records.size();
        for(int i =0;i<size;i++){
            Object obj = records.get(i);
            if(obj instanceof Biff){
                stream.seek(0);
                stream.write(((Biff)obj).output(stream),out);
            }else{
                int bs = boundsheets.size();
                for(int j = 0;j<bs;j++){
                    stream.seek(0);
                    stream.write( boundsheets.get(j).output(stream), out);
                }
            }
        }
    }
    /**
     * Sums the lengths of all global records. Along the way it stores the running length at the
     * string table as that table's start offset, and copies the table's getDsst value and entry
     * list into the index record. The index record follows the table, so the table's own length is
     * already counted when its entries are copied.
     */
    int getLength()throws IOException{
        int length = 0;
        int size = records.size();
        for(int i =0;i<size;i++){
            Object obj = records.get(i);
            if(obj instanceof Sst){
                sst.setSstBeginOff(length);
            }
            if(obj instanceof Extsst){
                extsst.dSst=(short) sst.getDsst();
                Isstinf [] list = sst.getIsstinfList();
                extsst.rgiSstinf = list;
            }
            if(obj instanceof Biff){
                length += ((Biff)obj).getLength();
            }else{
                int bs = boundsheets.size();
                for(int j = 0;j<bs;j++){
                    length += boundsheets.get(j).getLength();
                }
            }
        }
        return length;
    }
    /**
     * Clears and drops the record lists and records; afterwards most methods would fail on the
     * nulled fields, so the object cannot be reused.
     */
    void free(){
        boundsheets.clear();
        records.clear();
        boundsheets = null;
        records = null;
        if(xfList!=null){
            xfList.clear();
            xfList = null;
        }
        if(fontList!=null){
            fontList.clear();
            fontList = null;
        }
        prot4rev = null;
        interfacehdr = null;
        mms = null;
        writeaccess = null;
        codepage = null;
        dsf = null;
        tabid = null;
        fng = null;
        wprotect = null;
        protect = null;
        pass = null;
        protpass = null;
        window1 = null;
        backup = null;
        obj = null;
        date1904 = null;
        precision = null;
        refresh = null;
        bookbool = null;
        useselfs = null;
        country = null;
        extsst = null;
        palette = null;
        sst = null;
    }

    /**
     * Growable array of records, written back to back as a single entry of records. Its opcode is
     * the list's type, and its length and output are the sums of its elements'.
     */
    class ListBase extends Biff{
        protected int type;
        protected transient Biff[] elementData;
        protected int size;
        ListBase(int cap){
            elementData = new Biff[cap];
        }

        /**
         * A null is ignored, though capacity is still ensured.
         */
        void add(Biff bf){
            ensureCapacity(size+1);
            if(bf!=null){
                elementData[size++] = bf;
            }
        }
        int size(){
            return size;
        }
        public int opcode(){
            return type;
        }
        public int getLength(){
            int len = 0;
            for(int i = 0;i<size;i++){
                len+=elementData[i].getLength();
            }
            return len;
        }
        public int output(RandomAccessStream stream) throws IOException{
            int len = 0;
            for(int i = 0;i<size;i++){
                len+=elementData[i].output(stream);
            }
            return len;
        }
        void clear(){
            for(int i = 0;i<size;i++){
                elementData[i]=null;
            }
            size = 0;
        }
        /**
         * Grows to one and a half times the old size plus one, so 50 slots become 76, or straight
         * to minCapacity if that is larger.
         */
        private void ensureCapacity(int minCapacity) {
        int oldCapacity = elementData.length;
        if (minCapacity > oldCapacity) {
        Object oldData[] = elementData;
        int newCapacity = (oldCapacity * 3)/2 + 1;
        if (newCapacity < minCapacity)
            newCapacity = minCapacity;
            elementData = new Biff[newCapacity];
            System.arraycopy(oldData, 0, elementData, 0, size);
        }
    }
    }
    class FormatList extends ListBase{
        public static final int FORMATLIST= 0x041e; // 1054
        private Hashtable<String, Integer> formats = new Hashtable<String,Integer>();
        /**
         * Next custom format index; custom strings are numbered from 50 up, one number per
         * distinct string.
         */
        private int numformats = 50;

        FormatList(){
            super(225);
            type = FORMATLIST;
        }
        /**
         * DataFormat.getFormat returning -1 means the string is not built in; otherwise that index
         * is returned and no record is added. Custom strings are cached in formats, so each gets a
         * single Format record. Example: the first two new strings get 50 and 51, and repeating
         * the first returns 50 again.
         */
        short indexOf(String format){
            if(DataFormat.getFormat(format)!=-1)
                return DataFormat.getFormat(format);
            Integer index = formats.get(format);
            if(index == null){
                index = new Integer(numformats);

                add(new Format((short)numformats,format));
                formats.put(format,index);
                numformats++;
            }
            return (short)index.intValue();
        }
    }
    private class BFontList extends ListBase{
        public static final int FONTLIST = 0x31;
        BFontList(){
            super(255);
            type = FONTLIST;
        }
        /**
         * Indexes are 1-based and a null font maps to 1. An equal font returns its position plus
         * one; otherwise the font is appended and its index is the new size. Once 255 fonts exist,
         * a second pass calls equal with true and, failing that, returns 1 instead of adding.
         */
        int indexOf(BFont ft){
            if(ft==null){
                return 1;
            }
            int size = size();
            for(int i =0;i<size;i++){
                if(ft.equal((BFont)elementData[i],false)){
                    return i+1;
                }
            }
            if(size == 255){
                for(int i =0;i<size;i++){
                    if(ft.equal((BFont)elementData[i],true)){
                        return i+1;
                    }
                }
                return 1;
            }
            add(ft);
            return size();
        }
    }
    /**
     * No type is set here, so the opcode stays 0.
     */
    class BoundSheetList extends ListBase{
        BoundSheetList(){
            super(  160);
        }

        /**
         * Shifts later entries left by one, so removing index 1 from [a, b, c] leaves [a, c].
         */
        public void remove(int idx){
            elementData[idx] = null;
            int len = size()-idx-1;
            System.arraycopy(elementData,idx+1,elementData,idx,len);
            size--;
        }

        public BoundSheet get(int idx){
            return (BoundSheet)elementData[idx];
        }
    }
    private class XfList extends ListBase{
        public static final int XFLIST = 0xE0;
        XfList(int initialCapacity){
            super(initialCapacity);
            type = XFLIST;
        }
        public  Xf getXf(short idx){
            return (Xf)elementData[idx];
        }
        /**
         * Unlike fonts, XF indexes are 0-based. A null XF maps to 0, and a new XF is appended and
         * gets the old size as its index.
         */
        int indexOf(Xf xf){
            if(xf==null){
                return 0;
            }
            int size = size();
            for(int i =0;i<size;i++){
                if(xf.equal((Xf)elementData[i])){
                    return i;
                }
            }
            add(xf);
            return size()-1;
        }
    }
    /**
     * Set once any sheet reports an irregular name; resetSheetName never clears it.
     */
    private boolean hasNotRegularSheet = false;
    private boolean[] notRegularSheets;
    /**
     * Rebuilds the cache only when it is missing or the sheet count has changed, so changes to
     * sheet infos that keep the same count are not picked up. Sheets whose getUnRegSheetName is
     * null keep a null name and a false flag. setSheetInfo must be called first.
     */
    private void resetSheetName(){
        if(sheetNames==null||sheetNames.length!=stInfo.size()){
            int size = stInfo.size();
            sheetNames = new String[size];
            notRegularSheets = new boolean[size];
            for(int i = 0;i<size;i++){
                String temp = ((SheetInfo)stInfo.get(i)).getUnRegSheetName();
                if(temp != null){
                    sheetNames[i] = temp;
                    notRegularSheets[i]=((SheetInfo)stInfo.get(i)).isNotRegularSheetName();
                    hasNotRegularSheet |= notRegularSheets[i];
                }
            }
        }
    }
    String[] getSheetNames(){
        resetSheetName();
        return sheetNames;
    }
    /**
     * Stores the list as given; resetSheetName reads it later.
     */
    void setSheetInfo(ArrayList sheetInfo){
        stInfo = sheetInfo;
    }
    boolean hasNotRegularSheet(){
        resetSheetName();
        return hasNotRegularSheet;
    }
    boolean[] getNotRegular(){
        resetSheetName();
        return notRegularSheets;
    }
    /**
     * Converts the colour to packed RGB through Tool and returns the palette index narrowed to
     * short.
     */
    public short getColorIndex(Color color)
    {
        return (short)getColorIndex(Tool.getColorRGB(color));
    }
    private Hashtable<Integer, List<ChartStore>> chartTable = new Hashtable<Integer, List<ChartStore>>();
    /**
     * Appends charts to the list stored for sheet num, creating that list when absent; an empty
     * input leaves the table unchanged. storeFormula, storeImage and storeShape follow the same
     * rule.
     */
    void storeChart(int num,List<ChartStore> charts){
        int size = charts.size();
        if(size>0){
            Integer key = new Integer(num);
            List<ChartStore> temp = chartTable.get(key);
            if(temp == null){
                temp = new ArrayList<ChartStore> (size);
            }
            for(int i = 0;i<size;i++){
                temp.add(charts.get(i));
            }
            chartTable.put(key,temp);
        }
    }
    private Hashtable<Integer, List<Formula>> formulaTable = new Hashtable<Integer, List<Formula>>();
    /**
     * Besides storing, it raises the highest formula sheet number through setHasFormula.
     */
    void storeFormula(int num,List<Formula> formulas){
        int size = formulas.size();
        if(size>0){
            Integer key = new Integer(num);
            List temp = formulaTable.get(key);
            if(temp == null){
                temp = new ArrayList<Formula> (size);
            }
            for(int i = 0;i<size;i++){
                temp.add(formulas.get(i));
            }
            formulaTable.put(key,temp);
            setHasFormula(num);
        }
    }

    private Hashtable<Integer, List<ImageStore>> imagesTable = new Hashtable<Integer, List<ImageStore>>();
    private Hashtable<Integer, List<ShapeStore>> shapesTable = new Hashtable<Integer, List<ShapeStore>>();

    /**
     * Returns the images stored for that sheet and removes them, or returns null when none were
     * stored.
     */
    List<ImageStore> removeImage(int num){
        Integer key = new Integer(num);
        return imagesTable.remove(key);
    }
    List<ShapeStore> removeShape(int num){
        Integer key = new Integer(num);
        return shapesTable.remove(key);
    }


    void storeImage(int num,List<ImageStore> images){
        int size = images.size();
        if(size>0){
            Integer key = new Integer(num);
            List temp = imagesTable.get(key);
            if(temp == null){
                temp = new ArrayList<ImageStore> (size);
            }
            for(int i = 0;i<size;i++){
                temp.add(images.get(i));
            }
            imagesTable.put(key,temp);
        }
    }
    void storeShape(int num,List<ShapeStore> shapes){
        int size = shapes.size();
        if(size>0){
            Integer key = new Integer(num);
            List temp = shapesTable.get(key);
            if(temp == null){
                temp = new ArrayList<ShapeStore> (size);
            }
            for(int i = 0;i<size;i++){
                temp.add(shapes.get(i));
            }
            shapesTable.put(key,temp);
        }
    }
    /**
     * Rewrites each sheet reference before a '!' into its generic SheetN name and records every
     * referenced sheet index. Example: with sheets named A and x y at indexes 0 and 1, SUM(A!B1,'x
     * y'!C2) becomes SUM(Sheet1!B1,Sheet2!C2). A formula without '!' is returned untouched.
     */
    Formula readyFormula(Formula formula){
        String fm = formula.getFormulaStr();
        char[] contents = fm.toCharArray();
        if(needParse(contents)){
            StringBuffer buf = new StringBuffer();
            SplitFormlar split = new SplitFormlar(contents);
            while(split.hasMoreTokens()){
                int len = split.getCurLenght();
                char[] temp = split.nextToken();
                // A lone comma from the splitter is copied through as a separator.
                if(len == 1 && temp[0] == ','){
                    buf.append(",");
                    continue;
                }
                StringBuffer tempBuff = new StringBuffer();
                boolean isNotNull = false;
                boolean inQuote = false;
                for(int k = 0;k<temp.length;k++){
                    char ch = temp[k];
                    // Spaces before the first kept character of a segment are dropped; spaces
                    // after it are kept.
                    if(ch==' '){
                        if(isNotNull)//to trim
                            tempBuff.append(ch);
                        continue;
                    }
                    // Quote state only affects operators, so a '+' inside a quoted sheet name does
                    // not end the segment.
                    if(ch=='\''){
                        inQuote = !inQuote;
                    }
                    // The text collected since the last operator or '(' is taken as the sheet
                    // name. An unknown name marks the formula as an error and returns it with its
                    // original string.
                    if(ch=='!'){
                        String nm = tempBuff.toString();
                        String va = nameMap.get( nm );
                        if(va==null){
                            formula.setIsError(true);
                            return formula;
                        }
                        Integer v = indexMap.get(nm);
                        if(v != null){
                            addSheetRef(v.intValue());
                        }
                        buf.append(va);
                        buf.append('!');
                        tempBuff = new StringBuffer();
                        isNotNull = false;
                        continue;
                    }else if(ch=='(' || (!inQuote && "+-*/&^=<>:".indexOf(ch)>=0)){
                        tempBuff.append(ch);
                        buf.append(tempBuff.toString());
                        tempBuff = new StringBuffer();
                        isNotNull = false;
                        continue;
                    }else{
                        tempBuff.append(ch);
                        isNotNull = true;
                    }
                }
                buf.append(tempBuff.toString());
            }
            formula.setFormulaStr(buf.toString());
        }
        return formula;
    }
    /**
     * True when the formula contains any '!'.
     */
    private boolean needParse(char[] contents){
        for(int k = 0;k<contents.length;k++){
            if(contents[k]=='!'){
                return true;
            }
        }
        return false;
    }
    /**
     * Splits a formula into runs of non-comma characters and single commas; commas inside quotes
     * or parentheses are split as well.
     */
    class SplitFormlar{
        private int curIdx = 0;
        private int curLen = 0;
        private char[] fms;
        SplitFormlar(char[] formulars){
            fms = formulars;
        }
        // a length of 1 right after a comma marks the separator itself
        public int getCurLenght(){
            return curLen;
        }
        /**
         * Moves past the next token and reports whether there was one. A run stops before a comma
         * without consuming it; at a comma the token is that comma alone, with length 1. Example:
         * "A,,B" yields "A", ",", ",", "B".
         */
        boolean hasMoreTokens(){
            curLen = 0;
            if(curIdx<fms.length){
                while(curIdx<fms.length){
                    if(fms[curIdx] == ','){
                        if(curLen == 0){
                            curIdx++;
                            curLen = 1;
                        }
                        break;
                    }else{
                        curLen++;
                        curIdx++;
                    }
                }
                return true;
            }
            return false;
        }
        /**
         * Copies the curLen characters that end at curIdx, so it must follow a call to
         * hasMoreTokens that returned true.
         */
        char[] nextToken(){
            char[] ret = new char[curLen];
            int idx = curIdx-curLen;
            for(int k =0;k<curLen;k++){
                ret[k]=fms[idx++];
            }
            return ret;
        }
    }

    /**
     * Returns the formulas stored for the sheet and removes them, or returns null when none were
     * stored.
     */
    List<Formula> removeFormula(int sheetNum) {
         if(formulaTable.size()==0){
            return null;
        }
        Integer key = new Integer(sheetNum);
        return formulaTable.remove(key);
    }

    List<ChartStore> removeChart(int sheetNum)    {
        if(chartTable.size()==0){
            return null;
        }
        Integer key = new Integer(sheetNum);
        return chartTable.remove(key);
    }
    /**
     * Keeps the highest index seen; addFormula sizes ExternSheet from it.
     */
    void addSheetRef(int sheetIdx){
        if(refIndx<sheetIdx){
            refIndx = sheetIdx;
        }
    }
    public void addColor(Color fc){
        palette.addColor(Tool.getColorRGB(fc));
    }
    /**
     * Maps a key from MessageKey.getKey to the picture number, so an image seen before is not
     * encoded to PNG again.
     */
    private Hashtable<String, Integer> imgIndex = new Hashtable<String,Integer>();
    /**
     * Encodes a new image to PNG and passes the bytes to addRecofPicture. That method also dedupes
     * by content, so two different images with identical PNG bytes share a number. Returns the
     * 1-based picture number.
     */
    int getImageIndex(Image img) throws IOException {
        int ret;
        if(maker == null){
            maker = new  MessageKey();
        }
        String key = maker.getKey(img);
        Integer indx = imgIndex.get(key);
        if(indx == null){
            ImageEncoder encoder = new ImageEncoder();
            byte [] b=encoder.renderImageToPNG(img);
            ret = addRecofPicture(b);
            indx=new Integer(ret);
            imgIndex.put(key,indx);
        }
        return indx.intValue();
    }

    /**
     * Delegates to the current string table; insertSST replaces that table and drops what was
     * added before.
     */
    public int addString(BUnicodeRich value) throws IOException{
        return sst.addString(value);
    }
}
