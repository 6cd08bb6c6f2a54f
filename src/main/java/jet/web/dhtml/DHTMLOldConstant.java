/*
 * Defines the numeric codes, string keys, lookup tables and bit masks used across package
 * jet.web.dhtml, and has no methods. Classes read the fields directly. Most fields have no access
 * modifier, so only classes in the same package can use them. Many int groups are positions into a
 * String or boolean array declared nearby, so an array's entries and the codes that index it must
 * change together. Primitive and String constants are inlined by javac into the classes that read
 * them, so changing a value also means recompiling those classes. Many codes in unrelated groups
 * share values, so a number or key can only be read within its own group.
 */
package jet.web.dhtml;

/**
 * The class has only fields and the implicit public no-argument constructor. DLGNAMES and
 * isPropDlg are the only fields without static, so they can only be reached through an instance,
 * and each instance builds its own copies of both arrays.
 */
public class DHTMLOldConstant {
	/**
	 * These three separators are public, unlike most fields here, so code outside jet.web.dhtml
	 * can use them. Each is written as an int code point cast to char, so the cast must stay if a
	 * value is changed.
	 */
	public static final char   DELIM = (char)16,DELIMF = (char) 59,DELIMM = (char) 58;
    /**
     * ERROR is the only negative status, so a test of less than zero picks it out. OK is zero, and
     * the other results are small positive values.
     */
    static final int ERROR = -1,OK = 0,FIRST = 1,EXCEEDUSER = 2,EXCEEDREPORT = 3;
    /**
     * The operation codes start here and climb from UNDO = 0 to SEARCHDLG_DORESIZE = 297 across
     * the following declarations. Each name needs a value of its own, because an operation is told
     * apart only by its number. A new operation takes 298. The wizard codes below start again at 0
     * and overlap this range, so the two sets must never be compared with each other.
     */
    static final int UNDO = 0, REDO = 1, INITFIND = 2,
                     COLCHAN = 3, PAGECHAN = 4, VALCHAN = 5,
                     CONTENTFIND = 6, MCFIND = 7, FWWFIND = 8,
                     UPFIND = 9, FINDVALUE = 10,SEARCH = 11;
    static final int SORT = 12,SORTREST = 13,SORTDEL = 14,
                     SORTADD = 15,SORTUP = 16,SORTDOWN = 17,
                     SORTCOLUMN = 18,SORTORDER = 19,UPSORT = 20,
		     DOWNSORT = 21,FILTER = 22,FILTERREST = 23;
    static final int FILTERDEL = 24, FILTERCOL = 25, FILTEROP = 26,
		     FILTERVAL = 27, FILTERSW = 28, FILTERLOG = 29;
	static final int ADHOC = 30,PAGE = 31,INITPAGE = 32,DRILL = 33;
    static final int DRILLDETAIL = 34, SAVE = 35, TOC = 36,RESET = 37;
    static final int LOGOUT = 38,REFRESH = 39,UPDATE = 40,DRILLUP = 41;
	static final int DRILLDOWN = 42,SHOWHOVER = 43,STYLE = 44,STATUS = 45;
	static final int MENUSTATUS = 46,TOCWIDTH = 47,HELP = 48,BLOCKSIZE = 49;
    static final int ZOOM = 50,DRILLCHG = 51,DESIGNER = 52,INITED = 53;
    static final int NEWRPT = 54,MODIFY = 55,RESHAPE = 56,SAVECAT = 57;
    static final int SAVEAS = 58,SAVERPTDLG = 59,SAVECATDLG = 60,SAVEASDLG = 61;
    static final int NEWRPTDLG = 62,CHANGEDS = 63,CHANGEQRY = 64,CALSAVENEWRPT = 65;
    /**
     * This block carries codes 66 to 96 in order. It mixes insert and dialog operations with
     * property and field-change operations, so adding a code in the middle would shift every later
     * value and break anything that stored the old numbers.
     */
    static final int INSERT = 66,FORMAT = 67, DELOBJ = 68, FMTPAGE = 69, FMTPAGEOK = 70,
                     INSLBLDLG= 71, INSDBFDLG = 72, INSSUMDLG = 73, INSFMLDLG = 74,
                     INSPARDLG = 75,INSSPFDLG =  76, INSSECDLG = 77, INSGRPDLG =  78,
                     INSSORTDLG = 79, INSCHARTDLG = 80, INSCROSSDLG = 81, STYLEDLG = 82,
                     PREFMTDLG = 83, FLDSTYGRP = 84, WRITEPAGE = 85, BRESIZE = 86,
                     MAINPAGE = 87, OBJPROPS = 88, PROPSCHBY = 89, PROPVAL = 90, PROPOP = 91,
                     CANCELDLG = 92, FLDSTY = 93, FLDCHANGE = 94, SUMMFLD = 95, SUMMFUN = 96;
    /**
     * One code per line, running without gaps from FMLFLDCH = 97 to FMTSORTDLG = 131. GRPBYCH on
     * the next declaration continues at 132.
     */
    static final int FMLFLDCH = 97,
                     FMLGRPCH = 98,
                     FMLSTYCH = 99,
                     SECPOSITION = 100,
                     SPFFLDCH = 101,
                     SPFGRPCH = 102,
                     SPFSTYCH = 103,
                     POPUP = 104,
                     POPUPSHEET = 105,
                     DBFLDREL = 106,
                     INITSAVERPT = 107,
                     SAVERPTSUBOP = 108,
                     SVEUSRVISI = 109,
                     SVEUSRREAD = 110,
                     SVEUSRWRT = 111,
                     SVEUSRDEL = 112,
                     SVEUSRGRT = 113,
                     SVEROLVISI = 114,
                     SVEROLREAD = 115,
                     SVEROLWRT = 116,
                     SVEROLDEL = 117,
                     SVEROLGRT = 118,
                     SAVERPT = 119,
                     INITSAVERST = 120,
                     FORMATTYPE = 121,
                     EXPORTPARAM = 122,
                     INITREL = 123,
                     IMGCHANGE = 124,
                     RELLSTCH = 125,
                     RELATIVEOK = 126,
                     CHGTABSHEET = 127,
                     MODIFYC = 128,
                     PROPSCHBYC = 129,
                     FMTSECTION = 130,
                     FMTSORTDLG = 131;
    /**
     * The largest block, from GRPBYCH = 132 to SHOWDLG = 212. It covers group criteria, filter
     * dialog, crosstab, colour and new-report operations. PRINTDLG then resumes at 213.
     */
    static final int GRPBYCH = 132,GRPADVTOPN = 133, GRPADVTOPNUM = 134,
                     GRPADVKEEPOTHER = 135, GRPADVOTHER = 136, GRPSPCKEEPOTHER = 137,
                     GRPSPCOTHER = 138, GRPSPECFUN = 139, GRPORDER = 140,
                     CRIGRPNAMECH = 141, CRIOPERCH = 142, CRIOPERANDCH = 143,
                     CRIOP1CH = 144,     CRIOP2CH = 145,   CRIADD = 146,
                     CRIRMV = 147,   CRITRCLK = 148, CRIKEEP = 149, CRIOTHER = 150,
                     CRIOK = 151,    FLTLOGIC = 152, FLTFUNC = 153, FLTFLD = 154,
                     FLTEXP1 = 155,  FLTOPER = 156, FLTEXP2 = 157,  FLTEXP2TXT = 158,
                     FLTSELOPT = 159,FLTMORE = 160, FLTOK = 161,  FLTCANCEL = 162,
                     FLTPAGE = 163,  CHGSORTGROUP = 164, FIELDITEM = 165, SORTITEM = 166,
                     CHGSORT = 167,  CHGSORTORDER = 168, STYLEOP = 169,
                     SELDATA = 170, SELCLBL = 171, CROSSSELFML = 172,
                     CROSSSELFLD = 173,ADDCOL = 174,ADDROW = 175,
                     ADDCELL = 176, CROSSINDEX = 177, DELCOL = 178,
                     DELROW = 179, DELCELL = 180, ORDERCROSS = 181,
                     CELLFUNC = 182,   SORTCOL = 183,  SORTROW = 184,
                     COLCLRDLG = 185,  ROWCLRDLG = 186,         FLDCOLOR = 187,
                     MORECOLOR = 188,  COLPROPDLG = 189,        CROSSPROPDLG = 190,
                     NEWRPTCHGFROM = 191, NEWRPTIMGOK = 192, NEWRPTCHGIDX = 193,
                     NEWRPTCHGREL = 194, NEWRPTRENAME = 195, NEWRPTCHGFLD = 196,
                     NEWRPTCHGPATH = 197,       CROSSOPTION = 198, CROSSLABEL = 199,
                     FMTCROSSDLG = 200, FMTCHARTDLG = 201, CHGPROPCOLOR = 202,
		             PROPCOLOR = 203, MOREDLGSHOW = 204, MOREDLGOK = 205,
                     COMBOCHOOSE = 206,GRPFLTDLG = 207, GRPCRIDLG = 208, FMTGRPDLG = 209,
                     ADDRPTHEADER = 210,       SELRPTINFO = 211, SHOWDLG = 212;
	static final int PRINTDLG = 213,PRINT = 214, PRINTCANCEL = 215,PRINTALL = 216;
	static final int PRINTCOLLATE = 217,EXP = 218,PRINTPAGE = 219;
	static final int CHGSKIN = 220, COLSORT = 221, INITPOPUPFIND = 222,
                     POPFILTER = 223, CHGINPUTTYPE = 224, CHGPAGESIZE = 225,
                     CHGFILTERVAL = 226,POPFILTERVAL = 227,CHGFILTERN = 228,
                     COLHDFILTER = 229, SELCOLFILTERVAL = 230;
	/**
	 * The ONESTEP_ codes do not sit together. ONESTEP_SORT to ONESTEP_PRINT are 243 to 247, while
	 * ONESTEP_SAVERST is 268 and ONESTEP_EXP is 295, so a range test such as 243 to 247 does not
	 * cover all of them.
	 */
	static final int DETAIL = 231, RPTVERSION = 232, RPTOK = 233, PARAM = 234,
                     RUNDETAIL = 235, CHGRPTTAB = 236, PREVDETAIL = 237,
                     NEXTDETAIL = 238, CLOSEDETAIL = 239, CONFIRM = 240,
                     CHGFILTERVAL1 = 241, DRILLDOWNDETAIL = 242, ONESTEP_SORT = 243,
                     ONESTEP_FILTER = 244, ONESTEP_DRILL = 245, ONESTEP_SEARCH = 246,
		     ONESTEP_PRINT = 247;
    static final int SIMPLEEDIT = 248,CUSTOMIZE = 249, LOCKSCREEN = 250,
                     UNLOCKSCREEN = 251,SIMPLESAVE = 252,REFRESHTOOLBAR = 253;
    static final int CREATEREPORT = 254,SELECTTPL = 255, SELECTQRY = 256, SETGRPBY = 257,
                     SETSUMMARY = 258,SETCROSSTAB = 259,SETCHART = 260,NEXTPAGE = 261,BACKPAGE = 262;
    static final int FINISHWIZARD = 263,CANCELWIZARD = 264,CHANGEWIZARDPROP = 265,SETNEWRPTINFO = 266;
	static final int RUNNEWWITHPARAM = 267,ONESTEP_SAVERST = 268,EXIT = 269,SHOWSAVERST = 270;
	static final int	EMPTYLOCKSCREEN = 271, GETTITLEHEADER = 272,CANCELOPEN = 273,PRINTVERSIONDLG = 274,
	PRINTVERSIONALL = 275,PRINTVERSIONPAGE = 276,PRINTVERSION = 277,USEREXPORT = 278,DOWNLOADRPT = 279,RERUNENGINE=280;
	 /**
	  * From here each operation gets its own declaration, running from 281 to 297.
	  */
	 static final int DHTMLMAINPAGE = 281;
	static final int GETMAINPAGE = 282;
	static final int GROUPSORTCHANGE = 283;
	static final int SORTLISTCHANGE = 284;
	static final int ADDGROUPSORT = 285;
	static final int GROUPSORTRESET = 286;
	static final int GROUPSORTDEL = 287;
	static final int GROUPSORTADD = 288;
	static final int GROUPSORTUP = 289;
	static final int GROUPSORTDOWN = 290;
	static final int GROUPSORTORDER = 291;
	static final int UPGROUPSORT = 292;
	static final int DOWNGROUPSORT = 293;
	static final int GROUPSORTAPPLY = 294;
	static final int ONESTEP_EXP = 295;
	static final int TIMEOUT = 296;
	/**
	 * SEARCHDLG_DORESIZE = 297 is the highest operation code.
	 */
	static final int SEARCHDLG_DORESIZE = 297;
    //wizard operation name
    static final int WIZARDADDGROUP = 0,
                     WIZARDADDSUMMARY = 1,
                     WIZARDADDFIELD = 2,
                     WIZARDREMOVEGROUP = 3,
                     WIZARDREMOVESUMMARY = 4,
                     WIZARDREMOVEFIELD = 5,
                     WIZARDUPGROUP = 6,
                     WIZARDDOWNGROUP = 7,
                     WIZARDUPSUMMARY = 8,
                     WIZARDDOWNSUMMARY = 9,
                     WIZARDUPFIELD = 10,
                     WIZARDDOWNFIELD = 11,
                     WIZARDCHANGESECTION = 12,
                     WIZARDADDCOL = 13,
                     WIZARDREMOVECOL = 14,
                     WIZARDADDROW = 15,
                     WIZARDREMOVEROW = 16,
                     WIZARDADDAGG = 17,
                     WIZARDREMOVEAGG = 18,
                     WIZARDMOVECOL = 19,
                     WIZARDMOVEROW = 20,
                     WIZARDMOVEAGG = 21,
                     WIZARDCHARTTYPE = 22,
                     WIZARDADDX = 23,
                     WIZARDREMOVEX = 24,
                     WIZARDADDY = 25,
                     WIZARDREMOVEY = 26,
                     WIZARDADDZ = 27,
                     WIZARDREMOVEZ = 28,
                     WIZARDMOVEY = 29,
                     WIZARDREMOVEALLFIELD = 30,
                     WIZARDCHANGEDIR = 31,
                     WIZARDCHANGESPECFUN = 32,
                     WIZARDCHANGEFUN = 33,
                     WIZARDCHANGEBREAKFLD = 34,
                     CROSSTABCHANGEDIR = 35,
                     CROSSTABCHANGECOLOR = 36,
                     CROSSTABCHANGEFUN = 37,
                     CROSSTABCHANGELABEL = 38;

    /**
     * A one-character String. Used with String.split, "-" is not a regular-expression
     * metacharacter outside brackets, so it matches literally.
     */
    static final String REPORTID_SPLITTER = "-";
    static final String GROUPBY = "groupBy";
    static final String GROUPVALUE ="groupValue";
    static final int CROSSORIENT = 0,CELLMATRIX = 1, ROWTOTALONTOP = 2,
                     COLTOTALONLEFT = 3,REPEATROWHD = 4,AVOIDORPHADHD = 5;
    static final String CROSSORIENTID = "crossOrient";
    /**
     * The labels carry &nbsp; entities, so they show with spaces only when written into HTML. Here
     * and on the other constant arrays, final fixes only the array reference. The elements can
     * still be reassigned, and every reader of the shared array would see the change.
     */
    static final String GROUPSPECFUN[] ={"None","for&nbsp;each&nbsp;day","for&nbsp;each&nbsp;week",
                                         "for&nbsp;each&nbsp;half&nbsp;month","for&nbsp;each&nbsp;quarter",
                                         "for&nbsp;each&nbsp;half&nbsp;year","for&nbsp;each&nbsp;year"};
    /**
     * The position in this array is the operator's code. It does not follow the GE to UNEQUAL
     * codes used with OPS. For example, GROUPFLTOPER[2] is "<", while OPS[EQUAL], with EQUAL = 2,
     * is "=".
     */
    static final String GROUPFLTOPER[] = {"=",">","<","<=",">=","<>"};
    /**
     * GROUPFLTMORE has three entries and GRPFLTALLMORE has four. "AND", "OR" and "DEL" sit at the
     * same positions 0 to 2 in both, and "END" at position 3 exists only in the longer one. FLTEND
     * = 3 is therefore a valid index only into GRPFLTALLMORE.
     */
    static final String GROUPFLTMORE[] = {"AND","OR","DEL"};
    static final String GRPFLTALLMORE[] = {"AND","OR","DEL","END"};
    /**
     * Indexed by GRPFLTSELVALOPT = 0, GRPFLTSELPARAOPT = 1 and GRPFLTINPUTOPT = 2, declared on the
     * next line.
     */
    static final String GRPFLTVALOPT[] = {"Select","Parameter","Input"};
    /**
     * DEL and GRPFLTINPUTOPT are both 2 but index different arrays. DEL picks "DEL" from
     * GROUPFLTMORE or GRPFLTALLMORE, and GRPFLTINPUTOPT picks "Input" from GRPFLTVALOPT.
     */
    static final int GRPFLTSELVALOPT = 0,GRPFLTSELPARAOPT = 1,GRPFLTINPUTOPT = 2,DEL = 2,FLTEND = 3;
    /**
     * SEARCHS has the same value as DLGFIND, and DLGNAMES[18] is "searchDlg".
     */
    static final int SEARCHS = 18;
    static final int TO = 0,DOWN = 1, UP = 2;
    /**
     * Short string keys from here on. Two keys with equal text cannot be told apart by anything
     * that looks them up by string, so a new key must not reuse an existing value.
     */
    static final String OPERATION = "op";
    static final String SUBOPERATION = "subop";
    static final String HANDLE = "hd";
    static final String OBJTYPE = "ty";
    static final String FRAME = "fm";
    static final String FILENAME = "fn";
    static final String PAGENUM = "pn";
    static final String ROW = "row";
    static final String VALUE = "val";
    static final String QUALIFYNAME = "qn";
    static final String COLUMNNAME = "cn";
    static final String SAVETYPE = "sty";
    static final String PATH = "path";
    static final String ANALYPATH = "analypath";
    static final String ADVANALYZE = "advance";
    static final String COMPID = "ci";
    static final String STACKIDX = "stkidx";  //堆栈的索引，用于图形钻取
    static final String BARIDX = "baridx";    //柱形图钻取对应的柱形的索引
    static final String SHEETIDX = "shtidx";  //柱形图钻取对应的sheet的索引
    static final String COLORPOS = "colorPos";  //combo中的索引，显示为combo时该分量才有意义
    static final String DETAILRPT = "detailreport";  //钻取后的detail report
    static final String RECINDX = "recIndex";    //用于detail开关时前后的detail
    static final String ENCODE = "encode";   //encode to big5 or gb2312
    static final String RSTFORMATTYPE= "type";
    /**
     * Several keys here share text with keys elsewhere in the class. HD and HANDLE are both "hd",
     * COMP and COMPONENT are both "comp", STANDARDDF and SUBTYPE are both "st", and TOCPDF and
     * TOCSHEET are both "toc".
     */
    static final String SAVEINLOCAL = "sl",ISSINGLEFILE = "sf",NOMARGIN = "margin",
			NOHYPERLINK = "hl",NOPAGENUM = "npn",RELATIVEFS ="rfs",USETABLE ="ut",APPLETCHART = "applet",
			RL = "rl",BS = "bs",COMP = "comp",PERC = "perc",TOCPDF = "toc",DRILLPDF = "drill",
			ENCRYPT = "encrypt", PW = "pw",
			SIMULATEDMOD = "simul",STANDARDDF = "st",ISQUOTEMARK ="mark",HF = "hf",
			TEXTDELIMITER = "del",HD ="hd",VD="vd",WARP = "wp",ISEXCEL2K = "is2k",
			SHAPE ="shape",DATA = "od",SFILENAME = "sn",DHTMLDRILL = "dhtmldrill",
			GASC = "gasc", GDES = "gdes", GNONE = "gnone",GCRI = "gcri",CRIGRPNAME = "criname",
			CRIGRPOPER = "crioper",CRIGRPRAND ="crirand",
                        CRIGRPOP1 = "op1",CRIGRPOP2 = "op2",CRITABLE = "critbl";
    static final String FLTDIV ="grpFlt";
    static final String GRPSECFUN = "grpFun";
	static final String CRITERIA = "criteria";
	static final String TOPN = "topn",OTHER = "keother",TOPNVAL = "topnval",OTHERVAL = "otherval";
	static final String GRPHEADER = "headStl",GRPFOOTER = "footStl";
	static final String CRIOTHERVAL = "criotherval";
	static final String RELFROM = "relFrom",RELTO = "relTo",RELIMG = "relImg";
    /**
     * Option positions 0 to 38. The five ...ERR codes (29 to 33) sit in the same number space as
     * the options themselves, so an index past SAVELOCAL is not necessarily an option.
     */
    static final int SINGLEFILE = 0,PAGENUMBER = 1,MARGIN = 2,HYPERLINK = 3,
                     RELATIVEFONT = 4,USINGTABLE = 5,APPLET = 6,RESOLUTION = 7,
                     BROWSER = 8,COMPRESS = 9,PERCENT = 10,PDFTOC = 11,
                     PDFDRILLDOWN = 12,SIMULATED = 13,STANDARD = 14,QUOTEMARK = 15,
                     HEADERFOOTER = 16,CSVFORMAT = 17,DELIMITER = 18,HDENSITY = 19,
                     VDENSITY = 20,WORDWARP = 21,IS2K = 22,HASSHAPE = 23,ISMATCHLAYOUT = 24,
                     ONLYDATA = 25,SCHEMAFILENAME = 26,SAVELOCAL = 27 , HTMLDRILLDOWN =28,
                     RESOLUTIONERR = 29,PERCENTERR = 30,DELIMITERERR = 31,
                     HDENSITYERR = 32,VDENSITYERR = 33,PDFENCRYPT = 34,
                     PASSWORD = 35,CONFIRMPW = 36,RSTTYPE = 37,IMAGEFORMAT =38;
    /**
     * The result type codes start at 1, not 0. RSTTYPES on the next line lists the same types in
     * code order from index 0, so the label for code c is RSTTYPES[c - 1].
     */
    static final int PDF = 2,EXCEL = 4,RTF = 6,HTML = 1,TEXT = 3,PS= 5,XML = 7;
    /**
     * Worked case: EXCEL = 4 gives RSTTYPES[3], which is "Excel", and XML = 7 gives RSTTYPES[6],
     * which is "XML". Indexing with the code itself would be off by one, and XML would fall past
     * the end.
     */
    static final String[] RSTTYPES = {"HTML","PDF","Text","Excel","PostScript","Rich Text Format","XML"};
    static final int IE = 0,NETSCAPE =1;
    /**
     * Five browser codes, 0 to 4. IE and NETSCAPE on the line above repeat the first two values
     * under other names.
     */
    static final int INTERNET_EXPLORER = 0,NETSCAPE_NAVIGATOR = 1, MOZILLA_FIREFOX = 2, MOZILLA = 3, OPERA = 4;
    /**
     * Only three names, so only codes 0 to 2 index it. MOZILLA_FIREFOX = 2 gives "Mozilla", and
     * MOZILLA = 3 or OPERA = 4 would throw ArrayIndexOutOfBoundsException.
     */
    static final String[] BROWSERNAMES = {"IE","Netscape", "Mozilla"};
    /**
     * Positions match IMAGE_FORMAT_DEFAULT, IMAGE_FORMAT_JPEG and IMAGE_FORMAT_GIF on the lines
     * below. For example, IMAGE_FORMAT[IMAGE_FORMAT_GIF] is "GIF".
     */
    static final String[] IMAGE_FORMAT = {"DEFAULT", "JPEG", "GIF"};
    static final int IMAGE_FORMAT_DEFAULT = 0;
    static final int IMAGE_FORMAT_JPEG = 1;
    static final int IMAGE_FORMAT_GIF = 2;
	static final String[] WORDWRAPMODE = {"Keep&nbsp;Existing","Disable&nbsp;All","Enable&nbsp;All" };
    /**
     * SIMULATEDMODE = 0 and STANDARDMODE = 1 have the same positions as the two PDFMODE labels on
     * the next line.
     */
    static final int SIMULATEDMODE = 0,STANDARDMODE = 1;
    static final String[] PDFMODE = {"Simulated&nbsp;Printing&nbsp;Mode","Standard&nbsp;Mode&nbsp;(Since&nbsp;Version&nbsp;4)"};
    static final String SINGLEFILEID = "singlefile";
    /**
     * Field positions 0 to 26 for the report-save form: location, versioning, per-user rights (5
     * to 12), per-role rights (13 to 20) and the last options.
     */
    static final int RPTFOLDER = 0,RPTDIR = 1,REPORTNAME = 2,VERSIONMODE = 3,MAXVERSION = 4,
                     RPTUSER = 5,USERVISIBLE = 6,USERREAD = 7,USERWRITE = 8,USERDELETE = 9,
                     USEREXECUTE = 10,USERSCHEDULE = 11,USERGRANT = 12,RPTROLE = 13,ROLEVISIBLE = 14,
                     ROLEREAD = 15,ROLEWRITE = 16,ROLEDELETE = 17,ROLEEXECUTE = 18,ROLESCHEDULE = 19,
                     ROLEGRANT = 20,SUBRPTDIR = 21,DESC = 22,ARCHIVE = 23,SAVESORTCRITERIA = 24,SAVEFILTERCRITERIA = 25,REMEMBERMYCONFIG = 26;
    /**
     * These values are the positions of the two POLICY labels below: 0 is the archive label and 1
     * is the replace label.
     */
    static final int NEWVERSION = 0,RPVERSION = 1;
    static final String SAVERPTPOLICY = "saverptpolicy";
    static final String[] FOLDER = {"My Reports","Public Reports","Current"};
    static final String [] POLICY = {"Archive&nbsp;as&nbsp;a&nbsp;new&nbsp;version","Replace&nbsp;the&nbsp;old&nbsp;version"};
    /**
     * Coordinate, size and index keys. SX, SY, PX and PY are single-purpose names distinct from X
     * and Y, so each can carry its own value.
     */
    static final String X = "x",Y="y", WIDTH = "width", HEIGHT = "height",
    		            MENUWIDTH = "mw", MENUHEIGHT = "mh",
                        SHEET = "sheet", SX = "sx", SY ="sy", PX = "px",
                        PY = "py",GRPIDX = "gi",SUMIDX = "si",FLDIDX = "fi",
                        XIDX = "xi",YIDX = "yi",ZIDX = "zi";
    static final String PANEL = "pan";
    static final String MENU = "menu";
    static final String CLTW = "cw", CLTH = "ch";
    static final String WSBODY = "wsbody",WS = "ws";
    static final String TS = "ob";
    static final String CURPAGE = "page";
    static final String TOTPAGE = "curpage";
    static final String FILSHEET = "filter";
    static final String SORTSHEET = "sort";
    static final String DRILLTO = "drillto",DRILLVAL = "drillvalue";
    static final String SEARVAL = "searval";
    static final String CONNDIV = "condiv";
    static final String TREEROOT = "treeroot";
    /**
     * TOCTREE and TREEROOT on the line above both hold "treeroot", so they name the same key.
     */
    static final String DIVWAIT = "divWait",TOCTREE = "treeroot";
    static final String PAGEMARG = "pagemarg";
    static final String CNAME = "cname";
    static final String COP = "cop";
    static final String CVALUE = "cval";
    static final String CLOGIC = "clogic";
    static final String FILNOTE = "filnote";
    static final String FILPAGE = "filpage";
    static final String SWITCHBTN = "swithbtn";
    static final String DDVAL = "ddval";
    static final String TFVAL = "tfval";
    static final String TFSIZE = "tfsize";
    static final String LBLVAL = "lblval";
    static final String LBLSIZE = "lblsize";
    static final String TFN = "tfn";
    static final String BSIZE = "bsize";
    static final String SNAME = "sname";
    static final String SVALUE = "sval";
    static final String SCONTENT = "scon";
    static final String SMATCH = "smat";
    static final String SWORD = "sword";
    static final String SDOWN = "sdown";
    static final String SPAGE = "spage";
    static final String SCOL = "f_sl";
    static final String SNEXT = "snext";
    static final String SINPUT = "sinput";
    static final String WORKSHEET =	"report";
    static final String TOCSHEET = 	"toc";
    static final String CONNECT = "connect";
    static final String WEBBROWSER = "WebBrowser";
    static final String UNDOB = "undo",REDOB = "redo",UNDOM = "undom",REDOM = "redom"; //ToolBar
    static final String FINDNEXT = "findnext", FINDPREV = "findprev",PRINTBTN = "printBtn",PRINTITEM = "printItem";
    static final String TOCBTN = "tocBtn",SORTBTN = "sortBtn",FILTERBTN = "filterBtn";
	static final String GROUPSORTBTN = "groupSortBtn";
    static final String PRTFROM = "prtFrom", PRTTO = "prtTo",PRTPAGES = "prtPages";
    static final String BGCOLOR = "white";
    static final String RSCPATH = "DHTML", RPATH =".cat";
    static final String DHTML_SERVLET_PATH="dhtml_servlet_path",DHTML_JSP_PATH="dhtml_jsp_path",
                        DHTML_TRANSLATE = "dhtml_translate",DHTML_HELP_PATH ="dhtml_help_path";
    /**
     * LOGICSHORT holds two entries and LOGIC three, both indexed by AND = 0, OR = 1 and END = 2 on
     * the next line. END is valid only for LOGIC.
     */
    static final String[] LOGICSHORT = {"AND","OR"}, LOGIC = {"AND","OR","END"};
    static final int AND = 0, OR = 1, END = 2;
    /**
     * Indexed by GE to UNEQUAL on the next line. The entries are HTML entities and show as symbols
     * only when written into HTML without further escaping. Index 0 here is "&ge;", while in
     * GROUPFLTOPER it is "=".
     */
    static final String[] OPS = {"&ge;",">","=","<","&le;","&ne;"};
    /**
     * These codes are public while OPS is package-private, so code outside the package can hold an
     * operator code but cannot turn it into its label here.
     */
    public static final int GE = 0,GREATER=1,EQUAL=2,LESS=3,LE=4,UNEQUAL=5;
    static final String BLANK = "blank.html";
    static final String CONNECTH = "connect.html";
    static final String THROWABLE = "throwable.html";
    static final String LOGOUTH = "logout.html";
    static final String COLLAPSGIF = "collapsed_nt.gif";
    static final String EXPANDGIF = "expanded_nt.gif";
    static final int NOPERMISSION = 0;
    /**
     * Each right sits in its own hex digit, so rights combine with | and are tested with &. For
     * example, (VIEWRPT | MODIFYRPT) is 0x1001, and 0x1001 & OPENRPT is 0, meaning no open right.
     * NOPERMISSION = 0 has no bit set.
     */
    static final int VIEWRPT = 1,OPENRPT = 0x10,CREATERPT = 0x100,MODIFYRPT = 0x1000,DELETERPT = 0x10000; //权限定义
    /**
     * Equals VIEWRPT | OPENRPT | CREATERPT | MODIFYRPT | DELETERPT: 0x1 + 0x10 + 0x100 + 0x1000 +
     * 0x10000 = 0x11111. It must be updated if a right is added.
     */
    static final int RPTFULL = 0x11111;  //full control
    static final int ROWHEIGHT = 26,HEIGHT1 = 38;
    /**
     * Derived at compile time: MAXHEIGHT = 2 * 26 + 26 = 78 and MAXHEIGHT1 = 2 * 38 + 14 = 90.
     * Changing ROWHEIGHT or HEIGHT1 moves these too, but only in classes that are recompiled.
     */
    static final int MAXHEIGHT = 2*ROWHEIGHT+26,MAXHEIGHT1 = 2*HEIGHT1+14;
    static final int SHOW  = 0,HIDE = 1,MIN = 2;
    static final int FOK = 0,FCONFLICT = 1,FINVALID = 2,NOCHANGE = 3;
    static final String DATE = "yyyy-mm-dd",TIME = "hh:mm:ss",
                        TIMESTAMP = "yyyy-mm-dd hh:mm:ss.fffffffff";
    /**
     * Help identifiers 145 to 187. They overlap the operation codes (145 is also CRIOP1CH and 187
     * is also FLDCOLOR), so a help id and an operation code must not be mixed.
     */
    static final int HFLT = 145,HSEAR = 146,HSORT = 147,HSAVE = 148,HEXPHTML = 149,HEXPPDF = 150,
                     HEXPTXT = 151,HEXPXLS = 152,HEXPPS = 153,HEXPRTF = 154,
                     HEXPXML = 155,HFILTERN = 156,HFILTERM = 157,HPREPD = 158,HPARAM = 159,
                     HLABELDLG = 160, HLABELPROPDLG = 161, HDBFDLG = 162, HDBFPROPDLG = 163,
                     HSTYLEDLG = 164, HPARAMDLG = 165, HPARAMPROPDLG = 166, HSPECFDLG = 167,
                     HSPECFPROPDLG = 168, HIMGPROPDLG = 169, HSECDLG = 170,
                     HRPTHEADSECPROPDLG = 171, HPAGEHEADSECPROPDLG = 172,
                     HGRPHEADSECPROPDLG = 173, HRPTFOOTSECPROPDLG = 174,
                     HPAGEFOOTSECPROPDLG = 175, HDETAILSECDLG = 176, HGRPDLG = 177,
                     HSORTDLG = 178, HRPTPROPDLG = 179, HSAVEAS = 180, HNEW = 181,
                     HDEFAULT = 182, HPAGEDLG = 183, HFORMULA = 184, HSUMMARY = 185,
                     HPRINT = 186, HCUSTOMIZE = 187;
    public static final int ENTER = 13;
    static final int PAGEIDX = 0, SECIDX = 1, OBJIDX = 2;
    static final String SAVEBTN = "savebtn";
    /**
     * Concatenating two literals still gives a compile-time constant, ".paramdesc", so it is
     * inlined like the others.
     */
    static final String PARA="." + "paramdesc";
    static final int SELF = 0, PARENT = 1;
    static final int IH_INSERT = 0,IH_REPLACE = 1,IH_APPEND = 2;
    /**
     * These values share bits. RERUN = 0x11 contains LAYOUT = 0x1, PEARPARAM = 0x111 contains
     * RERUN, and GROUPSORT = 0x1111 contains PEARPARAM. A test such as (mode & LAYOUT) != 0 is
     * true for all four, so telling them apart needs ==.
     */
    static final int NORMAL = 0,LAYOUT = 1,RERUN=0x11,PEARPARAM=0x111,GROUPSORT=0x1111;
    static final String TABLE = "table";
    static final String CROSSTAB = "crosstab", CHART = "chart",
                        LABEL = "label", DBFIELD = "dbfield",
                        PICTURE = "picture", FORMULA = "formula",
                        SUMMARY = "summary", PARAMETER = "parameter",
                        SPECIAL = "special", SECTION = "section",
                        TEXTOBJ = "textobj", MEDIAFLD = "mediafld", UDO = "udo";
    static final String MAP = "map";
    /**
     * Built from SECTION, so it holds "section" and stays in step if that constant changes.
     */
    static final String[] NEEDREFOBJS = {SECTION};
    static final String GAP = "gap";
    static final String STYLEGRP = "styleGroup";
    static final String STYLENAME = "styleName";
    static final String SAVERSTPARAMS = "saveRstParams";
    static final String PARAMS = "params";
    /**
     * Instance field, neither static nor final, so the array reference itself can be replaced. Its
     * 59 names line up with the DLG... codes 0 to 58 declared below. For example, DLGGRPFILTER =
     * 35 gives "grpFltDlg", and DLGPRINTVERSION = 58 gives "Printable Version". Adding a dialog
     * means appending here, in isPropDlg and in the codes, at the same position.
     */
    String[] DLGNAMES = {"moreColorDlg", "colorDlg", "labelDlg", "saveRstDlg", "newRptDlg", "saveRptDlg",
                            "dbFieldDlg", "summaryDlg", "ParamDlg", "FormulaDlg", "specailDlg", "insertSecDlg",
                            "relativeDlg", "insertSortDlg",
                            "lablePropDlg", "DBFieldPropDlg", "summaryPropDlg", "pageDlg", "searchDlg",
                            "reportPropDlg", "ParaPropDlg", "spfPropDlg",
                            "insChartDlg", "chartPropDlg", "crosstabDlg", "crossPropDlg", "crossLabelsPanel",
                            "crossLabelsTable",
                            "rptHeadPropDlg", "rptFootPropDlg", "pageHeadPropDlg", "pageFootfPropDlg",
                            "grpHeadPropDlg", "detailPropDlg", "groupDlg",
                            "grpFltDlg", "grpCriterDlg", "styleDlg" , "prewhereDlg", "DLGRPTINFO","Print", "expHtmlDlg",
                            "expPdfDlg", "expTextDlg", "expExcelDlg", "expPsDlg", "expRtfDlg", "expXmlDlg",
                            "ParameterDlg", "filterTopN", "filterBomN", "filterValue", "PrepDetailDlg", "ConfirmDlg", "shapeDlg",
                            "imageDlg","Customize Toolbar","confirmDlg"
			, "Printable Version"};
		/**
		 * Parallel to DLGNAMES, with the same 59 positions. Worked entries: DLGLBL = 2 is false,
		 * DLGLBLPROP = 14 is true, DLGCROSSPROP = 25 is true, DLGSTYLE = 37 is true and DLGPREP =
		 * 52 is true. A length mismatch with DLGNAMES would leave some dialog with no flag.
		 */
		boolean[] isPropDlg = {false, false, false, false, false, false, false, false, false, false, false,
                        false, false, false,
                        true, true, true, false, false, false, true, true,
                        false, true, false, true, true, true, true,
                        true, true, true, true, true,
                        false, false, false, true, false, false, false, false, false, false,
                        false, false,
                        false, false, false, false, false, false, true, false, false, false, false, false, false};
        /**---------------------dialog name---------------------**/
    static final int DLGMORECOLOR = 0, DLGCOLOR = 1, DLGLBL = 2, DLGSAVERST = 3, DLGNEWRPT = 4,
                    DLGSAVERPT = 5, DLGDBF = 6, DLGSUM = 7, DLGPAR = 8, DLGFML = 9, DLGSPF = 10, DLGSEC = 11,
                     DLGRELATIVE = 12, DLGSORT = 13,
                     DLGLBLPROP = 14, DLGDBFPROP = 15, DLGSUMPROP = 16, DLGPAGE = 17,
                     DLGFIND = 18, DLGREPORT = 19, DLGPARAPROP = 20, DLGSPFPROP = 21,
                     DLGINSCHART = 22, DLGPROPCHART = 23, DLGCROSSTAB = 24, DLGCROSSPROP = 25,
                     DLGCROSSLBLS = 26, CROSSLBLSTAB = 27, DLGRPTHEADPROP = 28,DLGRPTFOOTPROP = 29,
                     DLGPAGEHEADPROP = 30, DLGPAGEFOOTPROP = 31, DLGGRPHEADPROP = 32,
                     DLGDETAILPROP = 33, DLGGROUP = 34, DLGGRPFILTER = 35,DLGGRPCRITER = 36,
                     DLGSTYLE = 37,PREWHERE = 38,DLGRPTINFO = 39,DLGPRINT = 40,DLGEXPHTML = 41,
                     DLGEXPPDF = 42,DLGEXPTEXT = 43,DLGEXPEXCEL = 44,
		     DLGEXPPS = 45,DLGEXPRTF = 46,DLGEXPXML = 47,
		     DLGPARAM = 48,DLGFILTERTOPN = 49,DLGFILTERBOMN = 50 ,
                     DLGFILTERVAL = 51, DLGPREP =52,DLGCONFIRM = 53,DLGSHAPEPROP = 54,DLGIMG = 55,DLGCUSTOMIZE = 56,DLGCONFIRM1 = 57
			, DLGPRINTVERSION = 58;
    static final String NEWRPTNAME = "newRptName",NEWRPTDS = "newRptDS"
                        ,NEWRPTQRY="newRptQry",NEWRPTFDR = "newRptFdr",
                        NEWRPTREL = "newRptRel",NEWRPTIMG = "newRptImg",
                        NEWRPTFROM = "newRptFrom", NEWRPTTO = "newRptTo";
    static final String PARENTNAME = "insParent";
    static final String LBLTEXT ="lbldlgtext"; //标签控件名
    static final String LBLSTY ="lalSty",LBLGRP = "lalGrp";//标签控件名
    static final String LBLBORDER = "lblBorderColor"; //标签边框色控件名
    static final String LBLSHADOW = "lblShadowColor"; //标签阴影色控件名
    static final String LBLFMTBGCOLOR = "lblFMTBgColor"; //标签区域底色控件名
    static final String LBLFMTFGCOLOR = "lblFMTFgColor"; //标签区域前景色控件名
    static final String LBLPATTERNCOLOR = "lblPatternColor"; //标签区域图案色控件名
    static final String LBLPATTERNSTYLE = "lblPatternStyle"; //标签复合式样名
    static final String DBFBORDER = "dbfBorderColor";
    static final String DBFSHADOW = "dbfShadowColor";
    static final String DBFFMTBGCOLOR = "dbfFMTBgColor";
    static final String DBFFMTFGCOLOR = "dbfFMTFgColor";
    static final String DBFPATTERNCOLOR = "dbfPatternColor"; //数据库字段图案色控件名
    static final String DBFPATTERNSTYLE = "dbfPatternStyle"; //数据库字段复合式样名
    static final String SPEBORDER = "speBorderColor";
    static final String SPESHADOW = "speShadowColor";
    static final String SPEFMTBGCOLOR = "speFMTBgColor";
    static final String SPEFMTFGCOLOR = "speFMTFgColor";
    static final String SPEPATTERNCOLOR = "spePatternColor"; //特殊字段图案色控件名
    static final String SPEPATTERNSTYLE = "spePatternStyle"; //特殊字段符合式样名
    static final String PARABORDER = "paraBorderColor";
    static final String PARASHADOW = "paraShadowColor";
    static final String PARAFMTBGCOLOR = "paraFMTBgColor";
    static final String PARAFMTFGCOLOR ="paraFMTFgColor";
    static final String PARAPATTERNCOLOR = "paraPatternColor"; //参数字段图案色控件名
    static final String PARAPATTERNSTYLE = "paraPatternStyle"; //参数字段复合式样名
    static final String SECRPTHDBG = "secRptHdBg",SECRPTHDSBL = "secRptHdBtLine",
                        SECRPTFTBG ="secRptFtBg",SECRPTFTSBL="secRptFtBtLine",
                        SECPGHDBG = "secPgHdBg",SECPGHDSBL = "secPgHdBtLine",
                        SECPGFTBG ="secPgFtBg",SECPGFTSBL="secPgFtBtLine",
                        SECGPHDBG ="secGpHdBg", SECGPHDSBL="secGpHdBmLine",
                        SECDETAILBG = "secDetailBg", SECDETAILSBL="secDetailBtLine";
    //---------------------------for propDlg-------------------------------
    static final String DBFTEXT = "dbfText", DBFFLD = "dbfFld", DBFFUN = "dbfFun",
                        DBFGRP = "dbfGrp", DBFSTY = "dbfSty", DBFREL = "dbfRel";
    static final String SUMTEXT="sumText", SUMFLD = "sumFld", SUMFUN = "sumFun",
                        SUMGRP = "sumGrp",SUMSTY="sumSty";
    static final String PARFLD = "parFld",PARGRP = "parGrp",PARSTY = "parSty",
                        PARVAL = "parVal",PARLIST="parList";
    static final String FMLFLD = "fmlFld", FMLGRP = "fmlGrp", FMLSTY="fmlSty";
    static final String SPEFLD = "speFld", SPEGRP = "speGrp", SPESTY="speSty";
    static final String SECPOS = "secBefore", SECGRP="secGrp",SECSTY = "secSty";
    static final String SORTASC = "sortAscend",SORTFLD = "sortField";
    static final String FSTBAR = "fstBar",SECBAR="secBar";
    static final String IMGLAND = "imgLand", IMGPORT = "imgPort";
    static final String AXISX = "chartAxisX", AXISY = "chartAxisY", AXISZ = "chartAxisZ";
    static final String TYPEGRP = "chartgrp",  TYPESUM = "chartsumm", TYPEFLD = "chartfld";
    static final String MAINTYPE = "mt", SUBTYPE = "st";
    static final String SORTVAL = "sortval",GROUPBYS = "sortDlgGroups", SORTFLDS="sortDlgFlds",
                                            SORTIMG = "sortDlgImgs",SORTBYS = "sortDlgBys";
    /**
     * SUMSHTPREX and CHART both hold "chart". The PROPASIX... letters are the bare axis names,
     * different from the chartAxis ids on AXISX to AXISZ.
     */
    static final String SUMSHTPREX = "chart", PROPASIXX = "X",PROPASIXY = "Y",PROPASIXZ = "Z",
                        PROPASIXY1 = "Y1", PROPASIXY2 = "Y2";
    static final String PROPASIX = "Axis";
    /**
     * Focus targets 0 to 5, in the same order as the group, summary, field and X, Y, Z keys
     * declared above.
     */
    static final int FOCUSGRP = 0, FOCUSSUM = 1, FOCUSFLD = 2, FOCUSX = 3, FOCUSY = 4, FOCUSZ = 5;
    static final String CATEDOWNID = "categoryDownBtn",VALUEDOWNID = "valueDownBtn",
                        STVALDOWNID = "sortValDown",STVALUPID = "sortValUp",OPTFOCUSID = "chartOptFocus";
    static final String TFREDID = "moreClrRed",TFGREENID = "moreClrGreen",TFBLUEID = "moreClrBlue",
                        SLIDERED = "slideRed",SLIDEGREEN = "slideGreen" , SLIDEBLUE = "slideBlue";
    static final int ADDFILTER = 0,ADDSORT = 1, ADDPARAM = 2;
    //crosstab prop div/tabl id
    static final String CROSSCOLDIV = "crosColDiv", CROSSROWDIV = "crosRowDiv",CROSSCELLDIV ="crosCellDiv",
                        CROSSCOLTBL = "crosColTbl", CROSSROWTBL = "crosRowTbl",CROSSCELLTBL = "crosCellTbl",
                        CROSSDEFSHEET = "crosDefSheet",CROSSOPTSHEET = "crosOptSheet", CROSSLBLSHEET = "crosLablSheet";
    static final String PARAMARCHIVE = "archive",PARAMFORMAT = "format",PARAMETERS = "parameters";
    /**
     * Each extension includes its leading dot, so it is appended straight to a base name without
     * adding one.
     */
    static final String HTMEXP = ".html", CSSEXP = ".css",GIFEXP = ".gif",JPGEXP = ".jpg"
                        , TPLXP = ".tpl";
	static final int MINWIDTH = 640,MINHEIGHT = 480;
    /**
     * Input control kinds 0 to 7. SELINDEX and SELVALUE on a later line reuse 0 and 1 for a
     * different purpose.
     */
    static final int SELCOMBO = 0, COMBO = 1, DROPLIST = 2, TEXTFID = 3, DROPCOMBO = 4, COMBONOCOLOR = 5,TEXTCOMBO = 6,COLORCOMBO = 7;
    static final String OBJPREFIX = "o";  //获取Javascript下单个对象的变量名。
    static final String VALPREFIX = "v";
    static final String DSOPREFIX = "d";
    static final int SELINDEX = 0,SELVALUE = 1;
    static final int CHARTFORM = 0,CHARTPAPER =1, CHARTLEGEND = 2,CHARTLABEL = 3;
    static final int CROSSCOL = 0, CROSSROW = 1,CROSSCELL = 2, CROSSCOLTXT = 3, CROSSROWTXT = 4;
    static final int CROSSLBLCOLTXT = 0, CROSSLBLCOLSUP = 1,
                        CROSSLBLROWTXT = 2,CROSSLBLROWSUP = 3;
    /**
     * Group ordering and function codes 0 to 6. The GASC, GDES, GNONE and GCRI strings elsewhere
     * are separate keys and are not derived from these numbers.
     */
    static final int GROUPASC = 0, GROUPDEC = 1, GROUPNONE = 2,
                GROUPCRI = 3,GROUPTOPN = 4,GROUPOTHER = 5, GROUPFUNCS = 6;
    static final int ADD = 0,REMOVE = 1;
    /**
     * NEXTDIS = 0x1 and PREVDIS = 0x10 are distinct bits, so both together give 0x11. INITIAL =
     * 0x111 contains both, so INITIAL & NEXTDIS and INITIAL & PREVDIS are each non-zero. CANFIND =
     * 0 has no bits and is the only value with none.
     */
    static final int CANFIND = 0, NEXTDIS = 1, PREVDIS = 16, INITIAL = 0x111;
    /**
     * Each row pairs a script file name with a second string. DHTML_SCRIPTS below differs at row 1
     * ("report.js" instead of "editor.js", with the same second string "script") and adds two
     * rows.
     */
    public static final String[][] DESIGN_SCRIPTS = {
        {"connect.js", "connect_js"},
        {"editor.js","script"},
        {"desgdlg.js","desgdlg"},
        {"dialog.js","dialog"},
        {"DHTMLapi.js","DHTMLapi_js"},
        {"DHTML.js", "DHTML_js"}
    };
    public static final String[][] DESIGN_CSS = {{"dialog.css","dlgcss"}};
    public static final String[][] DHTML_SCRIPTS = {
        {"connect.js", "connect_js"},
        {"report.js", "script"},
        {"desgdlg.js","desgdlg"},
        {"dialog.js","dialog"},
        {"DHTMLapi.js","DHTMLapi_js"},
        {"DHTML.js","DHTML_js"},
        {"dmpage.js","dmpage_js"},
        {"default.js","default_js"}
    };
    /**
     * Same content as DESIGN_CSS but a separate array, so changing an element of one does not
     * change the other.
     */
    public static final String[][] DHTML_CSS = {{"dialog.css","dlgcss"}};
    public static final String CSSBASE="_jreport",CSSDYNAMIC = "dynamic";
    static final int CELLWIDTH = 80,CELLHEIGHT = 20;
	/**
	 * Public sort state codes. SORTIMGS below is package-private and has four entries, so these
	 * codes reach it only from within the package.
	 */
	public static final int ASCENDING = 0,DESCENDING = 1,NOTSORTED = 2;
	/**
	 * Positions 0 and 1 match ASCENDING and DESCENDING. NOTSORTED = 2 selects the third entry, and
	 * "nosort.gif" at position 3 is not reached by any of the three codes on the line above.
	 */
	static final String SORTIMGS[] = {"ascending.gif", "descending.gif", "", "nosort.gif"};
	static final int TEXTFIELD = 0,DROPDOWNLIST = 1;
	static final String FDATEFUNS[] = {"None","Date","Day","Month","Quarter","Year"};
	static final int FNONE = 0,FDATE = 1,FDAY = 2,FMONTH = 3,FQUARTER = 4,FYEAR = 5;
	/**---------------------------printdlg--------------------------**/
	static final int PRTALL = 0,PRTCUR = 1,PRTFTO = 2;
	 /**-------------------------filter-------------------------------**/
	static final int NOSUCHCOL = -1,COLASC = 0,COLDESC = 1, COLNOSORT = 3;
	/**
	 * COLASC = 0, COLDESC = 1 and COLNOSORT = 3 index this array, so COLNOSORT gives
	 * "col_original.gif". NOSUCHCOL = -1 is not a valid index and must be handled before any
	 * lookup.
	 */
	static final String COLSORTIMGS[] = {"col_ascending.gif", "col_descending.gif", "", "col_original.gif"};
	public static final int SCROLLAUTO = 0, SCROLLYES = 1,SCROLLNO = 2;
	static final String ANCHOR = "anchor";
	/**
	 * Field positions 0 to 6 for an encoding and connection form.
	 */
	static final int ISCONVEN = 0,BECONV = 1,AFCONV = 2,ENCODING = 3,USEDEFAULT = 4,DBUSER = 5,
				PWD = 6;
	static final String FILTERMENU = "popFilter",FILTERMENUSHEET = "popFilterMenu";
	/**
	 * Six entries indexed by FILTERALL = 0 to FILTERCUSTOM = 5. FILTERVALUE = 3 selects the
	 * third-from-last entry rather than a visible label, so a caller wanting text for that case
	 * has to supply it.
	 */
	static final String FILTERTYPE[] = {"All","Top N...","Bottom N...","","More...","Filter"};
	static final int FILTERALL = 0,FILTERTOPN = 1,FILTERBOMN = 2,FILTERVALUE = 3,FILTERMORE = 4,FILTERCUSTOM = 5;
	/**
	 * ACTIVE = 0 selects "col_active.gif" and INACTIVE = 1 selects "col_inactive.gif".
	 */
	static final String COLFILTERIMGS[] = {"col_active.gif","col_inactive.gif"};
	static final int ACTIVE = 0,INACTIVE = 1;
	static final String COLFILTERLIST = "colFilterLst", COLFILTERDIV = "colFilterDiv";
	static final int POPTYPE = 0,COLTYPE = 1;
	/**
	 * BIG5 and CONFIRMYES are both 0, and GB2312 and CONFIRMNO are both 1, so the value alone does
	 * not say which pair it belongs to.
	 */
	static final int BIG5 = 0,GB2312 = 1,CONFIRMYES = 0,CONFIRMNO = 1;
    static final String CONTENT = "content", MATCHCASE = "matchcase",
                        WHOLEWORD = "wholeword", COL = "col", ISUP = "up", ASC="asc",
                        OPERATOR = "operator",
                        LOGICCONDITION = "logic";
    /**
     * 27 labels, parallel to ToolsImage and to the TOOL_ codes 0 to 26 below. Inserting one entry
     * shifts every later label away from its image and code.
     */
    static final String TOOLS[]= {
                                    "Table of Contents","Zoom","Navigator","Search","Sort","Filter",
                                    "Save","Print","Refresh","Reset","Help","Close", "Menu", "Lock Screen",
				    		 		"Skin", "Report Style", "Undo", "Redo", "Next Search",
				    		 		"Previous Search", "Export to PDF", "Export to Excel",
				    		 		"Export to RTF", "Export to HTML", "Export to Text",
				    		 		"Export to PostScript", "Export to XML"
                                 };
    /**
     * Worked case: TOOL_REFRESH = 8 gives TOOLS[8] "Refresh" with "refreshdata.gif", while
     * TOOL_RESET = 9 gives "Reset" with "refresh.gif". Each image is paired with its label by
     * position only.
     */
    static final String ToolsImage[]= {
                                  "index.gif","zoom.gif","navigator.gif","search.gif","sort.gif","filter.gif",
                                  "save.gif","print.gif","refreshdata.gif","refresh.gif","help.gif","closetoolbar.gif",
				                  "menu.gif","lock.gif","skin.gif","style.gif","undo.gif","redo.gif",
				                  "searchnext.gif","searchprev.gif",
				                  "exptopdf.gif", "exptoexcel.gif", "exptortf.gif", "exptohtml.gif",
				                  "exptotext.gif","exptops.gif","exptoxml.gif"
                              };

    /**
     * TOOL_EXPORTTOHTML = 23, for example, selects "Export to HTML" and "exptohtml.gif". These are
     * array positions, not the FLAG_ or BTN_ masks below.
     */
    static final int TOOL_TOC = 0, TOOL_ZOOM = 1, TOOL_NAVIGATOR = 2,TOOL_SEARCH = 3,TOOL_SORT = 4,
		    		 TOOL_FILTER = 5, TOOL_SAVE = 6, TOOL_PRINT = 7, TOOL_REFRESH = 8, TOOL_RESET = 9,
		    		 TOOL_HELP = 10, TOOL_CLOSE = 11, TOOL_MENU = 12, TOOL_LOCKSCREEN = 13,TOOL_SKIN = 14,
		    		 TOOL_STYLE = 15, TOOL_UNDO = 16, TOOL_REDO = 17, TOOL_NEXTSEARCH = 18, TOOL_PRESEARCH = 19,
		    		 TOOL_EXPORTTOPDF = 20, TOOL_EXPORTTOEXCEL = 21, TOOL_EXPORTTORTF = 22, TOOL_EXPORTTOHTML = 23,
		    		 TOOL_EXPORTTOTEXT = 24, TOOL_EXPORTTOPS = 25, TOOL_EXPORTTOXML = 26;


	static final String ID_SAVE_AS_MY = "id_saveas_my";
	static final String ID_SAVE_AS_PUBLIC = "id_saveas_public";
	static final String ID_SAVE_AS_CURRENT = "id_saveas_current";
	static final String ID_SAVE_RESULT_MODE_SIMULATE = "id_saverst_mode_simulated";
	static final String ID_SAVE_RESULT_MODE_PRINT = "id_saverst_mode_standard";

	//wizard
	static final String WIZARDPAGE = "page";
	static final String INIT = "init";

	static final String RPTNAME = "name";
	static final String RPTTITLE = "title";
	static final String RPTTEMPLATE = "tpl";
	static final String DATASOURCE = "ds";
	static final String QUERY = "query";
	static final String FIELD = "fld";
	/**
	 * COMPONENT and COMP are both "comp", and TYPE below shares "type" with RSTFORMATTYPE.
	 */
	static final String COMPONENT = "comp";
	static final String TYPE = "type";
	static final String INDEX = "idx";
	static final String SIZE = "size";
	static final String GROUP_FIELD = "grpfld";
	static final String DES = "des";
	static final String COLSIZE = "colsize";
	static final String COLOR = "color";
	static final String ROWSIZE = "rowsize";
	static final String AGGSIZE = "aggsize";
	static final String AGG = "agg";
	static final String AGGFUNC = "aggfunc";
	static final String SUB = "sub";
	static final String GROUP = "group";
	static final String GRPSIZE = "grpsize";
	static final String GRPSORT = "grpsort";
	static final String GRPFUN = "grpfun";
	static final String SUM = "sum";
	static final String FUN = "fun";
	static final String LAB = "lab";
	static final String CROSSTABSEC = "crosstabsec";
	static final String CHARTSEC = "chartsec";
	/**
	 * ISSORT and SORTSHEET both hold "sort", so the two keys cannot be told apart by their text.
	 */
	static final String ISSORT = "sort";
	static final String ISCOMBO = "combo";
	static final String PTYPE = "ptype";
	static final String STYPE = "stype";

    /**
     * Each FLAG_ value is one bit, from bit 0 (0x01) up to bit 19 (0x80000). Flags combine with |
     * and are tested with &. For example, FLAG_TOC | FLAG_SORT is 0x0A, and 0x0A & FLAG_FILTER is
     * 0.
     */
    public static final int FLAG_USERBAR = 0x01; // 0000 0001
    public static final int FLAG_TOC = 0x02; // 0000 0010
    public static final int FLAG_FILTER = 0x04; // 0000 0100
    public static final int FLAG_SORT = 0x08; // 0000 1000
    public static final int FLAG_SAVE = 0x10; // 0001 0000
    public static final int FLAG_EXPORT = 0x20; // 0010 0000
    public static final int FLAG_PRINT = 0x40; // 0100 0000
    public static final int FLAG_SEARCH = 0x80; // 1000 0000
    public static final int FLAG_STYLE = 0x100; // 0001 0000 0000
    public static final int FLAG_ZOOM = 0x200; // 0010 0000 0000
    public static final int FLAG_SKIN = 0x400; // 0100 0000 0000
    public static final int FLAG_POPUP = 0x800;

    public static final int FLAG_DRILL = 0x1000;
    public static final int FLAG_REFRESH = 0x2000;
    public static final int FLAG_RESET = 0x4000;
    public static final int FLAG_UNREDO = 0x8000;
    public static final int FLAG_NAVIGATE = 0x10000;
    public static final int FLAG_TOOLBAR = 0x20000;	// Menu
    public static final int FLAG_NAVIBAR = 0x40000;	// Navigate bar
    public static final int FLAG_SHOWMSTRPT = 0x80000;	// master & subreport
    
    /**
     * Only BTN_EXIT and the export codes are single bits. The small codes share bits: BTN_UNDO = 7
     * (binary 111) and BTN_SEARCH = 9 (binary 1001) both have bit 0 set, so an & test cannot tell
     * them apart, and they need ==. BTN_PREVIOUS_SEARCH and BTN_NEXT_SEARCH take BTN_SEARCH's
     * value.
     */
    public static final int BTN_UNDO = 7;   //: "Undo"
    public static final int BTN_REDO = 8;   //: "Redo"
    public static final int BTN_SEARCH = 9; //: "Regular Searching"
    public static final int BTN_PREVIOUS_SEARCH = BTN_SEARCH; //: "Previous Searching"
    public static final int BTN_NEXT_SEARCH = BTN_SEARCH; //: "Next Searching"
    public static final int BTN_FILTER = 25; //: "Filter"
    public static final int BTN_SORT = 24;   //: "Sort"
    public static final int BTN_SAVE = 18;   //: "Save"
    public static final int BTN_PRINT = 22;  //: "Print"
    public static final int BTN_REFRESH = 10;//: "Refresh"
    public static final int BTN_RESET = 99998;    //: "Default"
    public static final int BTN_EXIT = 0x800;      //: "Exit"
    public static final int BTN_HELP = 15;   //: "Help"
    public static final int BTN_EXPORT_TO_PDF = 0x2000;		//: "export to pdf"
    public static final int BTN_EXPORT_TO_EXCEL = 0x4000;	//: "export to excel"
    public static final int BTN_EXPORT_TO_RTF = 0x8000;		//: "export to rtf"
    public static final int BTN_EXPORT_TO_HTML = 0x10000;	//: "export to html"
    public static final int BTN_EXPORT_TO_TEXT = 0x20000;	//: "export to text"
    public static final int BTN_EXPORT_TO_PS = 0x40000;		//: "export to ps"
    public static final int BTN_EXPORT_TO_XML = 0x80000;		//: "export to xml"

    /**
     * Worked check: 0xFEE9F sets bits 0 to 4, 7, 9 to 11 and 13 to 19. Every BTN_ value on the
     * lines above, including BTN_RESET = 99998 (0x1869E), has all its bits inside this mask, so v
     * & BTN_ALL == v for each.
     */
    public static final int BTN_ALL = 0xFEE9F;

    /**
     * Horizontal codes start with RIGHT at 0, and vertical codes start with TOP at 0.
     */
    public static final int H_ALIGN_RIGHT = 0;
    public static final int H_ALIGN_LEFT = 1;
    public static final int H_ALIGN_CENTER = 2;
    public static final int V_ALIGN_TOP = 0;
    public static final int V_ALIGN_CENTER = 1;
    public static final int V_ALIGN_BOTTOM = 2;

    /**
     * For 1 to 9 the code is 3 times the row (top 0, centre 1, bottom 2) plus the column (left 1,
     * centre 2, right 3). For example, ALIGN_RIGHTCENTER = 3 * 1 + 3 = 6. This column order
     * differs from the H_ALIGN_ codes above, where RIGHT is 0.
     */
    public static final int ALIGN_LEFTTOP = 1;
    public static final int ALIGN_CENTERTOP = 2;
    public static final int ALIGN_RIGHTTOP = 3;
    public static final int ALIGN_LEFTCENTER = 4;
    public static final int ALIGN_CENTERCENTER = 5;
    public static final int ALIGN_RIGHTCENTER = 6;
    public static final int ALIGN_LEFTBOTTOM = 7;
    public static final int ALIGN_CENTERBOTTOM = 8;
    public static final int ALIGN_RIGHTBOTTOM = 9;
    /**
     * The justify codes 10 to 12 fall outside the 3 by 3 grid and follow it in top, centre, bottom
     * order.
     */
    public static final int ALIGN_JUSTIFYTOP = 10;
    public static final int ALIGN_JUSTIFYCENTER = 11;
    public static final int ALIGN_JUSTIFYBOTTOM = 12;

}
