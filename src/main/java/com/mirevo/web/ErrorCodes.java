/*
 * Error codes packed into an int, with the category in bits 16 and up and the specific error in
 * the low 16 bits. For example, SERV_LOGIN 262145 = 4 × 65536 + 1, so it is error 1 of category
 * SERV. OK (0) is the value ResultImpl.isOK compares against.
 */
package com.mirevo.web;

/**
 * Interface fields are implicitly public, static and final, so implementing classes can use these
 * names unqualified.
 */
public abstract interface ErrorCodes
{
  /**
   * The JAVA category value is also 0, so JAVA codes differ from OK only in their low 16 bits.
   */
  public static final int OK = 0;
  /**
   * S is 0x80000000, the int sign bit, so any code with it set is negative. C is 0xC0000000, the
   * top two bits. Both lie above bits 16–23, the highest category bits used here (UNKN), so they
   * never overlap a category or index.
   */
  public static final int S = -2147483648;
  public static final int C = -1073741824;
  /**
   * Category values are n × 65536: JAVA 0, FILE 1, NETS 2, JSON 3, SERV 4, JENG 5, PENV 6, DATA 7,
   * DHTM 8, EXPT 9, EXPR 10. Clearing a code's low 16 bits gives its category, e.g. 524301 →
   * 524288 = DHTM.
   */
  public static final int JAVA = 0;
  public static final int FILE = 65536;
  public static final int NETS = 131072;
  public static final int JSON = 196608;
  public static final int SERV = 262144;
  public static final int JENG = 327680;
  public static final int PENV = 393216;
  public static final int DATA = 458752;
  public static final int DHTM = 524288;
  public static final int EXPT = 589824;
  public static final int EXPR = 655360;
  /**
   * UNKN is 255 × 65536 (0xFF0000), far above the other categories, and UNKNOWN is its first
   * error.
   */
  public static final int UNKN = 16711680;
  public static final int UNKNOWN = 16711681;
  /**
   * Since the JAVA category is 0, these codes equal their index. AbstractActionFactory's
   * WRException(1, …) uses JAVA_EXCEPTION's value.
   */
  public static final int JAVA_EXCEPTION = 1;
  public static final int JAVA_RUNTIMEEX = 2;
  /**
   * JSON codes are declared before FILE and NETS but carry category 3.
   */
  public static final int JSON_BUILD = 196609;
  public static final int JSON_PARSE = 196610;
  public static final int FILE_IO = 65537;
  public static final int FILE_FOUND = 65538;
  public static final int NETS_IO = 131073;
  public static final int NETS_REMOTE = 131074;
  /**
   * SERV codes use indices 1 to 18 in order, then SERV_EXCEPTION takes 20, and no constant has
   * index 19.
   */
  public static final int SERV_LOGIN = 262145;
  public static final int SERV_WRPTSERVICE = 262146;
  public static final int SERV_FILESERVICE = 262147;
  public static final int SERV_HELPSERVICE = 262148;
  public static final int SERV_CONFSERVICE = 262149;
  public static final int SERV_NO_PRIVILEGE = 262150;
  public static final int SERV_UNKNOWN_RESOURCE = 262151;
  public static final int SERV_LOAD_CATALOG = 262152;
  public static final int SERV_LOAD_REPORTS = 262153;
  public static final int SERV_SAVE_REPORTS = 262154;
  public static final int SERV_USERRES = 262155;
  public static final int SERV_MANYUSERS = 262156;
  public static final int SERV_MANYLOGIN = 262157;
  public static final int SERV_SAVE_PROFILE = 262158;
  public static final int SERV_LC_NO_PRIVILEGE = 262159;
  public static final int SERV_NODE_INVALID = 262160;
  public static final int SERV_ADD_RESOURCE = 262161;
  public static final int SERV_NODEEXISTS = 262162;
  public static final int SERV_EXCEPTION = 262164;
  /**
   * DHTM codes use indices 1 to 21 in order.
   */
  public static final int DHTM_ACTION = 524289;
  public static final int DHTM_CHANNEL = 524290;
  public static final int DHTM_TERMINAL = 524291;
  public static final int DHTM_GROUP = 524292;
  public static final int DHTM_PARAMS = 524293;
  public static final int DHTM_TEMP2JSON = 524294;
  public static final int DHTM_DATA2JSON = 524295;
  public static final int DHTM_COMPONENT = 524296;
  public static final int DHTM_VALUETYPE = 524297;
  public static final int DHTM_BVRESOURCE = 524298;
  public static final int DHTM_DYNAMIC_SYNTAX = 524299;
  public static final int DHTM_DYNAMIC_CONFLICT = 524300;
  public static final int DHTM_UNSUPPORT_COMP = 524301;
  public static final int DHTM_LIMITED = 524302;
  public static final int DHTM_DATASET = 524303;
  public static final int DHTM_UI_PARSE = 524304;
  public static final int DHTM_SESSION_EXPIRED = 524305;
  public static final int DHTM_CHANNEL_EXPIRED = 524306;
  public static final int DHTM_SERVICE_CRASHED = 524307;
  public static final int DHTM_ARGUMENTS = 524308;
  public static final int DHTM_ACTIONFACTORY = 524309;
  /**
   * EXPT codes use indices 1 to 52 in order, ending with EXPT_PARSE at 589824 + 52.
   */
  public static final int EXPT_LABEL = 589825;
  public static final int EXPT_TABLE = 589826;
  public static final int EXPT_HTABLE = 589827;
  public static final int EXPT_CTTABLE = 589828;
  public static final int EXPT_CHART = 589829;
  public static final int EXPT_BOX = 589830;
  public static final int EXPT_LINE = 589831;
  public static final int EXPT_PAGE = 589832;
  public static final int EXPT_BODY = 589833;
  public static final int EXPT_CHARTLINK = 589834;
  public static final int EXPT_CTTABLE_ROW = 589835;
  public static final int EXPT_FIELD = 589836;
  public static final int EXPT_EVALUATION = 589837;
  public static final int EXPT_MAP = 589838;
  public static final int EXPT_OLE = 589839;
  public static final int EXPT_SECTION = 589840;
  public static final int EXPT_PARAGRAPH = 589841;
  public static final int EXPT_SHADOW = 589842;
  public static final int EXPT_SHAPE = 589843;
  public static final int EXPT_PICTURE = 589844;
  public static final int EXPT_SUBREPORT = 589845;
  public static final int EXPT_TABULAR = 589846;
  public static final int EXPT_UDO = 589847;
  public static final int EXPT_CTTABLE_CELL = 589848;
  public static final int EXPT_TABLE_ROW = 589849;
  public static final int EXPT_TABLE_CELL = 589850;
  public static final int EXPT_GROUPCTRL = 589851;
  public static final int EXPT_MVCONTAINER = 589852;
  public static final int EXPT_TABULAR_CELL = 589853;
  public static final int EXPT_TEXTBOX = 589854;
  public static final int EXPT_VOTABLE = 589855;
  public static final int EXPT_WC_BARCODE = 589856;
  public static final int EXPT_WC_BUTTON = 589857;
  public static final int EXPT_WC_CHECKBOX = 589858;
  public static final int EXPT_WC_DATEFIELD = 589859;
  public static final int EXPT_WC_DROPDOWN = 589860;
  public static final int EXPT_WC_FILTER = 589861;
  public static final int EXPT_WC_FORM = 589862;
  public static final int EXPT_WC_HIDDENFIELD = 589863;
  public static final int EXPT_WC_IMAGE = 589864;
  public static final int EXPT_WC_IMAGEBUTTON = 589865;
  public static final int EXPT_WC_LIST = 589866;
  public static final int EXPT_WC_MVSELECTOR = 589867;
  public static final int EXPT_WC_NAVBCONTROL = 589868;
  public static final int EXPT_WC_RADIO = 589869;
  public static final int EXPT_WC_RAND = 589870;
  public static final int EXPT_WC_RECTANGLE = 589871;
  public static final int EXPT_WC_TEXT = 589872;
  public static final int EXPT_WC_TEXTAREA = 589873;
  public static final int EXPT_WC_TEXTFIELD = 589874;
  public static final int EXPT_WC_PARAMFORM = 589875;
  public static final int EXPT_PARSE = 589876;
  /**
   * 534287 = DHTM + 9999, so this code still has category DHTM, though its index sits far above
   * the 1–21 run.
   */
  public static final int DHTM_NOPROVIDE = 534287;
  /**
   * JENG codes use indices 1 to 14 in order.
   */
  public static final int JENG_INIT = 327681;
  public static final int JENG_EXCEPTION = 327682;
  public static final int JENG_NODATA = 327683;
  public static final int JENG_EXPRESSION = 327684;
  public static final int JENG_STYLE = 327685;
  public static final int JENG_TEMPLATE = 327686;
  public static final int JENG_SIGNATURE = 327687;
  public static final int JENG_SIGNATURE_FILE = 327688;
  public static final int JENG_SIGNATURE_PASS = 327689;
  public static final int JENG_EXPORT = 327690;
  public static final int JENG_STOP = 327691;
  public static final int JENG_SAVE_REPORTS = 327692;
  public static final int JENG_LOAD_REPORTS = 327693;
  public static final int JENG_SPECIAL_TYPE = 327694;
  /**
   * PENV uses indices 1 to 3, DATA 1 to 4 and EXPR 1 to 3.
   */
  public static final int PENV_INIT = 393217;
  public static final int PENV_EXCEPTION = 393218;
  public static final int PENV_INVAILD = 393219;
  public static final int DATA_DSEXCEPTION = 458753;
  public static final int DATA_SQLEXCEPTION = 458754;
  public static final int DATA_UNKNOWN_DS = 458755;
  public static final int DATA_UNKNOWN_BV = 458756;
  public static final int EXPR_INVALID = 655361;
  public static final int EXPR_PARSEFAILED = 655362;
  public static final int EXPR_EXECFAILED = 655363;
}
