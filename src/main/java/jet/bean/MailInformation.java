/*
 * Holds every setting needed to mail a report: addresses, subject and body text, which output
 * formats to attach, and the file name, image precision and parameter object for each format.
 * Per-format flags, precisions and names live in parallel arrays indexed by the mail type
 * constants. HTML and text settings also have maps keyed by the type's decimal string, and a
 * single default object is used when a type has no map entry. The convenience setters create that
 * default parameter object on first use. Custom serialization writes the address, message and
 * account fields through a reversible byte encoding, and copy() builds a separate duplicate.
 */
package jet.bean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>
 * Description: Email报表参数设置，封装了所有设置值
 * </p>
 */
public class MailInformation implements Serializable {

	private String url = null;

	private boolean bSendNotice;

	private boolean isMailSend = true;

	/** 序列化用参数 */
	private static final long serialVersionUID = 20051119L;

	/* 不同浏览器的图表Applet版本 */
	public static final int IE = 0;

	public static final int NETSCAPE = 1;

	/* Html图片不同透明度的表示 */
	public static final int VISIBLE = 0;

	public static final int HIDDEN = 1;

	/* 图片显示精度 */
	public static final int PRECISION_HIGH = 2; // 图片最精确

	public static final int PRECISION_LOW = 1; // 图片次精确

	public static final int PRECISION_ANY = 0; // 以前的默认值

	/** 邮件类型 */
	public static final int HTMLMAIL = 0x00;

	/** 邮件类型 */
	public static final int PLAINTXT = 0x01;

	/** 邮件类型-- html文件格式 */
	public static final int HTMLFILE = 0x02;

	/** 邮件类型-- PDF文件格式 */
	public static final int PDFFILE = 0x03;

	/** 邮件类型-- RST文件格式 */
	public static final int RSTFILE = 0x04;

	/** 邮件类型-- PS文件格式 */
	public static final int PSFILE = 0x06;

	/** 邮件类型-- xls文件格式 */
	public static final int XLSFILE = 0x07;

	/** 邮件类型-- RTF文件格式 */
	public static final int RTFFILE = 0x08;

	/** 邮件类型-- xml文件格式 */
	public static final int XMLFILE = 0x09;

	/** 邮件类型-- Txt邮件内容 */
	public static final int TXTMAIL = 0x0B;

	/**
	 * 最大的选项长度加1
	 */
	private static final int LENGTH = 0x0C;

	/**
	 * The six address and message fields are transient, so default serialization skips them;
	 * writeObject and readObject carry them in encoded form, in a fixed order.
	 */
	private transient String from = null;

	private transient String rcpt = null;

	private transient String cc = null;

	private transient String bcc = null;

	private transient String subject = null;

	private transient String comments = null;

	// 是否zip打包
	private boolean archiveCompress;

	/**
	 * Default HTML settings: getHtmlParameter returns this when a type has no entry in
	 * htmlParameters, and every HTML convenience setter below edits only this object.
	 */
	private HtmlParameter htmlParameter;

	/**
	 * Keyed by String.valueOf(type); filled only by setHtmlParameter, which also flags that type
	 * as enabled.
	 */
	private Hashtable htmlParameters = new Hashtable(
			2);

	/**
	 * Keyed by Integer.toString(format), which gives the same decimal string as the HTML map; only
	 * TXTMAIL and PLAINTXT keys are ever stored.
	 */
	private Hashtable textParameters = new Hashtable(
			2);

	/**
	 * Default text settings, returned by getTextParameter when a format has no map entry, and
	 * edited by the text convenience setters.
	 */
	private TextParameter textParameter = null;

	private PDFParameter pdfParameter;

	private PSParameter psParameter = null;

	private RtfParameter rtfParameter = null;

	private XmlParameter xmlParameter = null;

	private ExcelParameter excelParameter = null;

	/**
	 * Indexed by the mail type constants; the length of 12 covers indexes 0 through 0x0B
	 * (TXTMAIL), and every accessor silently ignores an index outside that range.
	 */
	private boolean[] formats = new boolean[LENGTH];

	/**
	 * Filled with PRECISION_ANY by the no-argument constructor, which every other constructor
	 * reaches.
	 */
	private int[] precises = new int[LENGTH];

	/**
	 * Written only through the private setMailFileName, so a name is stored only by a
	 * format-specific setter, or by setHtmlParameter or setTextParameter with a file name.
	 */
	private String[] fileNames = new String[LENGTH];

	private String[] fileNamesFmt = new String[LENGTH];

	private String encoding;

	private boolean rstAsCompressed = false;

	/* 邮件的大小限制 */
	private long maxSize = -1;

	/* 保存邮箱文件夹 */
	private String folder;

	/* 保存文件名字 */
	private String name = null;

	/*
	 * 邮件账号验证信息：第一个元素是账号用户名，第二个元素是密码，第三个元素是发件人地址。
	 * 序列化时经过混淆后写出。
	 */
	private transient String[] mailAuthencatorMessage = null;

	/**
	 * Not transient, so default serialization keeps it; it is set to true only in
	 * setAuthencatorMessage and is never reset in this class.
	 */
	private boolean isAuthencator;

	/**
	 * Extra attachments: created on first use by setOtherAttachedFile, added to on each later
	 * call, and dropped by clear().
	 */
	private Vector others;

	private String nameFmt;

	/**
	 * Every other constructor chains here, so each instance starts with all precision slots at
	 * PRECISION_ANY.
	 */
	public MailInformation() {
		for (int i = 0; i < this.precises.length; i++) {
			this.precises[i] = PRECISION_ANY;
		}
	}

	/**
	 * Only the address and message fields are filled; every format flag stays false and every
	 * parameter object stays null.
	 */
	public MailInformation(String from, String rcpt, String cc, String bcc,
			String subject, String comments) {
		this();
		this.from = from;
		this.rcpt = rcpt;
		this.cc = cc;
		this.bcc = bcc;
		this.comments = comments;
		this.subject = subject;
	}

	/**
	 * Builds a fresh default parameter object for HTML, text, PDF, PS, RTF, XML and Excel from the
	 * flat arguments. No format is flagged in formats and no file name is stored, so getMailFormat
	 * still returns false for every type until setMailFormat or a format-specific setter is
	 * called.
	 */
	public MailInformation(String from, String rcpt, String cc, String bcc,
			String subject, String comments,
			// html参数
			boolean archiveCompress, boolean bChartApplet, boolean isMultiFile,
			boolean bUsingTable, boolean hyperlink, boolean pageno,
			boolean absolute, boolean bincdrilldownfile, boolean noMarginHtml,
			int browser,
			// text参数
			int udchWidth, int udchHeight, int resolution, boolean compress,
			boolean bRepeat, boolean quoteMark, boolean hasHeadFoot,
			char delimiter,
			// pdf参数
			boolean noMarginPDF, boolean isPrintMode, boolean isTransparent,
			int isCompressImage,
			// ps参数
			boolean noMarginPS,
			// RtfParameter
			boolean noMarginRTF,
			// xml参数
			boolean isOnlyData, String xsdFile,
			// excel参数
			int isWordWrap, boolean isBiff8, boolean bToc, boolean bDrill,
			String encoding) {
		this(from, rcpt, cc, bcc, subject, comments);
		this.archiveCompress = archiveCompress;
		this.htmlParameter = new HtmlParameter();

		this.htmlParameter.setIsExportToMultiFiles(isMultiFile);
		this.htmlParameter.setHasHyperlink(hyperlink);
		this.htmlParameter.setHasPageNumber(pageno);
		this.htmlParameter.setIsAbsoluteFontSize(absolute);
		this.htmlParameter.setIsIncludeDrillDownFile(bincdrilldownfile);
		this.htmlParameter.setIsNoMargin(noMarginHtml);
		this.htmlParameter.setBrowserType(browser);

		this.textParameter = new TextParameter();

		this.textParameter.setUDCHWidth(udchWidth);
		this.textParameter.setUDCHHeight(udchHeight);
		this.textParameter.setResolution(resolution);
		this.textParameter.setCompress(compress);

		this.textParameter.setRepeat(bRepeat);
		this.textParameter.setUseQuoteMark(quoteMark);
		this.textParameter.setHasHeadFoot(hasHeadFoot);
		this.textParameter.setDelimiter(delimiter);

		this.pdfParameter = new PDFParameter();
		this.pdfParameter.setNoMargin(noMarginPDF);
		this.pdfParameter.setIsSimPrintMode(isPrintMode);
		this.pdfParameter.setTransparent(isTransparent);
		this.pdfParameter.setImageCompressRatio(isCompressImage);

		this.psParameter = new PSParameter();
		this.psParameter.setNoMargin(noMarginPS);

		this.rtfParameter = new RtfParameter();
		this.rtfParameter.setNoMargin(noMarginRTF);

		this.xmlParameter = new XmlParameter();
		this.xmlParameter.setOnlyData(isOnlyData);
		this.xmlParameter.setSchemaFile(xsdFile);

		this.excelParameter = new ExcelParameter();
		this.excelParameter.setWordWrapType(isWordWrap);
		this.excelParameter.setBiff8(isBiff8);

		// The TOC and drill flags are stored on the PDF parameter object, not on the Excel one.
		this.pdfParameter.setToc(bToc);
		this.pdfParameter.setDrill(bDrill);

		this.encoding = encoding;
	}

	/**
	 * Default fields go first, then the six strings in a fixed order, then the account array's
	 * length and its entries. readObject reads in exactly this order, so changing the order on one
	 * side misreads every field after the change.
	 */
	private void writeObject(ObjectOutputStream output) throws IOException {
		output.defaultWriteObject();

		encryptString(output, this.from);
		encryptString(output, this.rcpt);
		encryptString(output, this.cc);
		encryptString(output, this.bcc);
		encryptString(output, this.subject);
		encryptString(output, this.comments);

		// A length of -1 marks a null array, so readObject leaves the field null; an empty array
		// writes 0 and reads back as an empty array.
		int length = (this.mailAuthencatorMessage == null) ? -1
				: this.mailAuthencatorMessage.length;

		output.writeInt(length);
		for (int i = 0; i < length; i++) {
			encryptString(output, this.mailAuthencatorMessage[i]);
		}
	}

	/**
	 * Writes one string as an int with its UTF-8 byte length, then three parts, each as an int
	 * length followed by its bytes. For a null value all four ints are -1 and no bytes follow. For
	 * an empty value four zeros are written.
	 */
	private void encryptString(ObjectOutputStream output, String value)
			throws IOException {
		int len = -1;
		byte[] byte1 = null;
		byte[] byte2 = null;
		byte[] byte3 = null;
		if (value != null) {
			byte[] values = value.getBytes("UTF-8");
			len = values.length;

			// 分成3部分
			int len1 = 0;
			int len2 = 0;
			// Part sizes come from len / 3 and len % 3. For len 7: len3 = 2 and mod = 1, so the
			// parts hold 3, 2 and 2 bytes. For len 8: mod = 2, so the parts hold 3, 3 and 2 bytes.
			int len3 = len / 3;
			int mod = len % 3;
			switch (mod) {
			case 0:
				len1 = len3;
				len2 = len3;
				break;
			case 1:
				len1 = len3 + 1;
				len2 = len3;
				break;
			default:
				len1 = len3 + 1;
				len2 = len1;
				break;
			}

			byte1 = new byte[len1];
			byte2 = new byte[len2];
			byte3 = new byte[len3];

			int bI1 = 0;
			int bI2 = 0;
			int bI3 = 0;
			// Deals the bytes out by position using (i + 1) % 3. For example, i = 0 gives 1 and
			// goes to part 1, i = 1 gives 2 and goes to part 2, and i = 2 gives 0 and goes to part
			// 3. Part 1 therefore holds indexes 0, 3, 6 and so on, part 2 holds 1, 4, 7, and part
			// 3 holds 2, 5, 8.
			for (int i = 0; i < len; i++) {
				mod = (i + 1) % 3;
				switch (mod) {
				case 0:
					byte3[bI3++] = values[i];
					break;
				case 1:
					byte1[bI1++] = values[i];
					break;
				default:
					byte2[bI2++] = values[i];
					break;
				}
			}
			// 每部分按位置循环叠加各自的密钥字节
			byte[] enB1 = new byte[] { (byte) 1, (byte) 2, (byte) 3,
					(byte) 4, (byte) 5, (byte) 6, (byte) 7, (byte) 8 };
			byte[] enB2 = new byte[] { (byte) 9, (byte) 10, (byte) 11,
					(byte) 12, (byte) 13, (byte) 14, (byte) 15, (byte) 16 };
			byte[] enB3 = new byte[] { (byte) 17, (byte) 18, (byte) 19,
					(byte) 20, (byte) 21, (byte) 22, (byte) 23, (byte) 24 };
			// Each part adds a key byte chosen by i % 8, so the key repeats every 8 positions. The
			// byte cast makes the sum wrap within a byte, which lets the matching subtraction in
			// unEncryptString restore the original value exactly.
			int modB1 = 0;
			if (byte1 != null) {
				int enLen1 = enB1.length;
				for (int i = 0; i < byte1.length; i++) {
					modB1 = i % enLen1;
					byte1[i] = (byte) (byte1[i] + enB1[modB1]);
				}
			}
			if (byte2 != null) {
				int enLen2 = enB2.length;
				for (int i = 0; i < byte2.length; i++) {
					modB1 = i % enLen2;
					byte2[i] = (byte) (byte2[i] + enB2[modB1]);
				}
			}
			if (byte3 != null) {
				int enLen3 = enB3.length;
				for (int i = 0; i < byte3.length; i++) {
					modB1 = i % enLen3;
					byte3[i] = (byte) (byte3[i] + enB3[modB1]);
				}
			}
		}
		// The total length is written first, so the reader can size the reassembled array before
		// it reads the parts.
		output.writeInt(len);

		len = -1;
		if (byte1 != null) {
			len = byte1.length;
		}
		output.writeInt(len);
		if (len > -1) {
			output.write(byte1);
		}

		len = -1;
		if (byte2 != null) {
			len = byte2.length;
		}
		output.writeInt(len);
		if (len > -1) {
			output.write(byte2);
		}

		len = -1;
		if (byte3 != null) {
			len = byte3.length;
		}
		output.writeInt(len);
		if (len > -1) {
			output.write(byte3);
		}
	}

	/**
	 * Reverses encryptString, reading the same four-int layout. A total length of -1 returns null,
	 * so null fields round-trip as null.
	 */
	private String unEncryptString(ObjectInputStream input) throws IOException {
		int len = input.readInt();
		byte[] values = null;
		byte[] byte1 = null;
		byte[] byte2 = null;
		byte[] byte3 = null;
		if (len > -1) {
			values = new byte[len];
		}

		// The part lengths are taken from the stream rather than recomputed. readFully either
		// fills the whole array or throws EOFException when the stream ends early.
		int len1 = input.readInt();
		if (len1 > -1) {
			byte1 = new byte[len1];
			input.readFully(byte1);
		}

		int len2 = input.readInt();
		if (len2 > -1) {
			byte2 = new byte[len2];
			input.readFully(byte2);
		}

		int len3 = input.readInt();
		if (len3 > -1) {
			byte3 = new byte[len3];
			input.readFully(byte3);
		}

		byte[] enB1 = new byte[] { (byte) 1, (byte) 2, (byte) 3,
				(byte) 4, (byte) 5, (byte) 6, (byte) 7, (byte) 8 };
		byte[] enB2 = new byte[] { (byte) 9, (byte) 10, (byte) 11,
				(byte) 12, (byte) 13, (byte) 14, (byte) 15, (byte) 16 };
		byte[] enB3 = new byte[] { (byte) 17, (byte) 18, (byte) 19,
				(byte) 20, (byte) 21, (byte) 22, (byte) 23, (byte) 24 };

		// Subtracts the same key bytes at the same cycling positions, undoing the addition modulo
		// 256.
		int modB1 = 0;
		if (byte1 != null) {
			int enLen1 = enB1.length;
			for (int i = 0; i < byte1.length; i++) {
				modB1 = i % enLen1;
				byte1[i] = (byte) (byte1[i] - enB1[modB1]);
			}
		}
		if (byte2 != null) {
			int enLen2 = enB2.length;
			for (int i = 0; i < byte2.length; i++) {
				modB1 = i % enLen2;
				byte2[i] = (byte) (byte2[i] - enB2[modB1]);
			}
		}
		if (byte3 != null) {
			int enLen3 = enB3.length;
			for (int i = 0; i < byte3.length; i++) {
				modB1 = i % enLen3;
				byte3[i] = (byte) (byte3[i] - enB3[modB1]);
			}
		}

		int mod = 0;
		int bII1 = 0;
		int bII2 = 0;
		int bII3 = 0;
		// Re-interleaves the parts with the same (i + 1) % 3 mapping used when writing, taking the
		// next unread byte of the chosen part. The loop never runs when the total length is -1.
		for (int i = 0; i < len; i++) {
			mod = (i + 1) % 3;
			switch (mod) {
			case 0:
				values[i] = byte3[bII3++];
				break;
			case 1:
				values[i] = byte1[bII1++];
				break;
			default:
				values[i] = byte2[bII2++];
				break;
			}
		}
		if (values != null) {
			return new String(values, "UTF-8");
		}
		return null;
	}

	/**
	 * Mirrors writeObject step for step: default fields, then from, rcpt, cc, bcc, subject and
	 * comments, then the account array.
	 */
	private void readObject(ObjectInputStream input) throws IOException,
			ClassNotFoundException {
		input.defaultReadObject();

		this.from = unEncryptString(input);

		this.rcpt = unEncryptString(input);

		this.cc = unEncryptString(input);
		this.bcc = unEncryptString(input);
		this.subject = unEncryptString(input);
		this.comments = unEncryptString(input);

		int flag = input.readInt();

		// After default deserialization the transient array is null, and it stays null when the
		// stored length is -1.
		if (flag != -1) {
			this.mailAuthencatorMessage = new String[flag];
		}

		for (int i = 0; i < flag; i++) {
			this.mailAuthencatorMessage[i] = unEncryptString(input);
		}
	}

	/**
	 * Authenticator账号信息
	 * 
	 * @param username
	 *            账号用户名称
	 * @param passWord
	 *            账号用户密码
	 * @param fromAddress
	 *            发件人地址
	 */
	public final void setAuthencatorMessage(String username, String passWord,
			String fromAddress) {
		// Replaces any earlier account array. It also overwrites from with fromAddress, so
		// getMailFrom returns that address until setMailFrom is called again.
		this.mailAuthencatorMessage = new String[3];
		this.mailAuthencatorMessage[0] = username;
		this.mailAuthencatorMessage[1] = passWord;
		this.mailAuthencatorMessage[2] = fromAddress;
		this.from = fromAddress;
		this.isAuthencator = true;
	}

	/**
	 * 邮件 Authenticator账号信息
	 */
	public final String[] getMailAuthencatorMessage() {
		// Returns the internal array itself, so changes made by the caller are seen by this object
		// and by later serialization.
		return this.mailAuthencatorMessage;
	}

	/**
	 * 是否需要邮件账号验证
	 */
	public final boolean isAuthencator() {
		return this.isAuthencator;
	}

	/**
	 * Any format index outside 0 to 11 is ignored without an error.
	 */
	public void setMailFormat(int format, boolean value) {
		if (format >= 0 && format < LENGTH) {
			this.formats[format] = value;
		}
	}

	public void setPrecise(int format, int precise) {
		if (format >= 0 && format < LENGTH) {
			this.precises[format] = precise;
		}
	}

	/**
	 * XLSFILE always reports PRECISION_ANY, whatever setPrecise stored for it; any other
	 * out-of-range format also gets PRECISION_ANY.
	 */
	public int getPrecise(int format) {
		if (format == XLSFILE) {
			return PRECISION_ANY;
		}
		if (format >= 0 && format < LENGTH) {
			return this.precises[format];
		}
		return PRECISION_ANY;
	}

	private void setMailFileName(int format, String fileName) {
		if (format >= 0 && format < LENGTH) {
			this.fileNames[format] = fileName;
		}
	}

	public void setMailFileNameFmt(int format, String fileNameFmt) {
		if (format >= 0 && format < LENGTH) {
			this.fileNamesFmt[format] = fileNameFmt;
		}
	}

	public String getMailFileNameFmt(int format) {
		if (format >= 0 && format < LENGTH) {
			return this.fileNamesFmt[format];
		}
		return null;
	}

	/**
	 * Returns false for an out-of-range index, the same result as a format that was never enabled.
	 */
	public boolean getMailFormat(int format) {
		if (format >= 0 && format < LENGTH) {
			return this.formats[format];
		}
		return false;
	}

	public String getFileName(int format) {
		if (format >= 0 && format < LENGTH) {
			return this.fileNames[format];
		}
		return null;
	}

	public void setMailFrom(String from) {
		this.from = from;
	}

	public String getMailFrom() {
		return this.from;
	}

	public void setMailTo(String rcpt) {
		this.rcpt = rcpt;
	}

	public String getMailTo() {
		return this.rcpt;
	}

	public void setCarbonCopy(String cc) {
		this.cc = cc;
	}

	public String getCarbonCopy() {
		return this.cc;
	}

	public void setBlindCarbonCopy(String bcc) {
		this.bcc = bcc;
	}

	public String getBlindCarbonCopy() {
		return this.bcc;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getComments() {
		return this.comments;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setArchiveCompress(boolean archiveCompress) {
		this.archiveCompress = archiveCompress;
	}

	public boolean isArchiveCompress() {
		return this.archiveCompress;
	}

	/**
	 * Adds to the existing list rather than replacing it; a null or empty argument leaves the list
	 * unchanged. The element objects are shared with the caller's Vector.
	 */
	public void setOtherAttachedFile(Vector other) {
		if (other != null) {
			int size = other.size();
			if (size > 0) {
				if (this.others == null) {
					this.others = new Vector(size);
				}

				for (int i = 0; i < size; i++) {
					this.others.add(other.get(i));
				}
			}
		}
	}

	public boolean isRSTFile() {
		return getMailFormat(RSTFILE);
	}

	public String getRSTFileName() {
		return this.getFileName(RSTFILE);
	}

	/**
	 * Only stores the name; isRSTFile stays false until setMailFormat(RSTFILE, true) is called.
	 */
	public void setRSTFileName(String rstFileName) {
		this.setMailFileName(RSTFILE, rstFileName);
	}

	public boolean isCompressedRST() {
		return this.rstAsCompressed;
	}

	public void setRstAsCompressed(boolean isCompress) {
		this.rstAsCompressed = isCompress;
	}

	public Vector getOtherAttachedFile() {
		return this.others;
	}

	/**
	 * The type is flagged as enabled even when htmlParameter is null, and getHtmlParameter then
	 * falls back to the default object for it.
	 */
	public void setHtmlParameter(int type, HtmlParameter htmlParameter) {
		if (htmlParameter != null) {
			this.htmlParameters.put(String.valueOf(type), htmlParameter);
		}
		// 是否导出HTML
		this.setMailFormat(type, true);
	}

	public void setHtmlParameter(int type, String fileName,
			HtmlParameter htmlParameter) {
		this.setHtmlParameter(type, htmlParameter);
		// html 导出名称
		this.setMailFileName(type, fileName);
	}

	/**
	 * The lookup key String.valueOf(type) matches the key used by setHtmlParameter. The result may
	 * be null when no entry exists and no default object has been created.
	 */
	public HtmlParameter getHtmlParameter(int type) {
		HtmlParameter ret = (HtmlParameter) this.htmlParameters.get(String
				.valueOf(type));
		if (ret == null) {
			ret = this.htmlParameter;
		}
		return ret;
	}

	/**
	 * This setter and the other HTML convenience setters change only the default object, so a type
	 * that has its own entry in htmlParameters keeps its own settings.
	 */
	public void setOverflowType(int overflowType) {
		if (this.htmlParameter == null) {
			this.htmlParameter = new HtmlParameter();
		}
		this.htmlParameter.setOverflowType(overflowType);
	}

	public void setChartappletHtml(boolean bChartApplet) {
	}

	public void setMultiFileHtml(boolean isMultiFile) {
		if (this.htmlParameter == null) {
			this.htmlParameter = new HtmlParameter();
		}
		this.htmlParameter.setIsExportToMultiFiles(isMultiFile);
	}

	public void setTableFormatHtml(boolean bUsingTable) {
	}

	public void setHyperlink(boolean hyperlink) {
		if (this.htmlParameter == null) {
			this.htmlParameter = new HtmlParameter();
		}
		this.htmlParameter.setHasHyperlink(hyperlink);
	}

	public void setPageNumber(boolean pageno) {
		if (this.htmlParameter == null) {
			this.htmlParameter = new HtmlParameter();
		}
		this.htmlParameter.setHasPageNumber(pageno);
	}

	public void setAbsoluteFontSize(boolean absolute) {
		if (this.htmlParameter == null) {
			this.htmlParameter = new HtmlParameter();
		}

		this.htmlParameter.setIsAbsoluteFontSize(absolute);
	}

	public void setDrillDownHtml(boolean bincdrilldownfile) {
		if (this.htmlParameter == null) {
			this.htmlParameter = new HtmlParameter();
		}
		this.htmlParameter.setIsIncludeDrillDownFile(bincdrilldownfile);
	}

	public void setNoMarginHtml(boolean noMarginHtml) {
		if (this.htmlParameter == null) {
			this.htmlParameter = new HtmlParameter();
		}
		this.htmlParameter.setIsNoMargin(noMarginHtml);
	}

	/**
	 * Browser values other than IE or NETSCAPE are ignored, and no default object is created for
	 * them.
	 */
	public void setBrowser(int browser) {
		if (browser == IE || browser == NETSCAPE) {
			if (this.htmlParameter == null) {
				this.htmlParameter = new HtmlParameter();
			}
			this.htmlParameter.setBrowserType(browser);
		}
	}

	public void setHtmlResolution(int resolution) {
		if (this.htmlParameter == null) {
			this.htmlParameter = new HtmlParameter();
		}
		this.htmlParameter.setResolution(resolution);
	}

	public void setHtmlChartImageFormat(int chartImageFormatType) {
		if (this.htmlParameter == null) {
			this.htmlParameter = new HtmlParameter();
		}
		this.htmlParameter.setExportImageType(chartImageFormatType);
	}

	/**
	 * 
	 * 邮件中 txt 报表的属性
	 * 
	 * @param textParameter
	 *            文本参数
	 */
	public void setTextParameter(TextParameter textParameter) {
		// Stores the settings under PLAINTXT with no file name.
		setTextParameter(PLAINTXT, null, textParameter);
	}

	/**
	 * 
	 * 邮件中 txt 报表的属性
	 * 
	 * @param format
	 *            格式
	 * @param fileName
	 *            文件名
	 * @param textParamter
	 *            文本参数
	 */
	public void setTextParameter(int format, String fileName,
			TextParameter textParamter) {
		// Any format other than TXTMAIL or PLAINTXT is ignored entirely; no flag, name or
		// parameter is stored.
		if (format == TXTMAIL || format == PLAINTXT) {
			// 是否导出TXT
			this.setMailFormat(format, true);
			// TXT导出文件名
			this.setMailFileName(format, fileName);
			// Hashtable rejects null values, so a null textParamter throws NullPointerException
			// here, after the flag and file name have already been stored.
			this.textParameters.put(Integer.toString(format), textParamter);
		}
	}

	/**
	 * 导出名和文本参数
	 * 
	 * @param fileName
	 *            文件名
	 * @param textParameter
	 *            纯文本参数
	 */
	public void setTextParameter(String fileName, TextParameter textParameter) {
		this.setTextParameter(PLAINTXT, fileName, textParameter);
	}

	/**
	 * Falls back to the default text object when the format has no entry; this may return null if
	 * neither exists.
	 */
	public TextParameter getTextParameter(int format) {
		TextParameter ret = (TextParameter) this.textParameters.get(Integer
				.toString(format));
		if (ret == null) {
			ret = this.textParameter;
		}
		return ret;
	}
	
	/**
	 * Like the other text convenience setters, this edits only the default object, not the entries
	 * in textParameters.
	 */
	public void setForWindows(boolean forWindows) {
		if (this.textParameter == null) {
			this.textParameter = new TextParameter();
		}
		this.textParameter.setForWinExport(forWindows);
	}

	public void setCharWidth(int udchWidth) {
		if (this.textParameter == null) {
			this.textParameter = new TextParameter();
		}
		this.textParameter.setUDCHWidth(udchWidth);
	}

	public void setCharHeight(int udchHeight) {
		if (this.textParameter == null) {
			this.textParameter = new TextParameter();
		}
		this.textParameter.setUDCHHeight(udchHeight);
	}

	public void setResolution(int resolution) {
		if (this.textParameter == null) {
			this.textParameter = new TextParameter();
		}
		this.textParameter.setResolution(resolution);
	}

	public void setCompressText(boolean compress) {
		if (this.textParameter == null) {
			this.textParameter = new TextParameter();
		}
		this.textParameter.setCompress(compress);
	}

	public void setRepeatText(boolean bRepeat) {
		if (this.textParameter == null) {
			this.textParameter = new TextParameter();
		}
		this.textParameter.setRepeat(bRepeat);
	}

	public void setQuoteMark(boolean quoteMark) {
		if (this.textParameter == null) {
			this.textParameter = new TextParameter();
		}
		this.textParameter.setUseQuoteMark(quoteMark);
	}

	public void setKeepHeadFoot(boolean hasHeadFoot) {
		if (this.textParameter == null) {
			this.textParameter = new TextParameter();
		}
		this.textParameter.setHasHeadFoot(hasHeadFoot);
	}

	public void setDelimiter(char delimiter) {
		if (this.textParameter == null) {
			this.textParameter = new TextParameter();
		}
		this.textParameter.setDelimiter(delimiter);
	}

	/**
	 * Flags PDFFILE first, then stores the reference, which may be null; a later PDF convenience
	 * setter then creates a fresh default object.
	 */
	public void setPDFParameters(PDFParameter pdfParameter) {
		this.setMailFormat(PDFFILE, true);
		this.pdfParameter = pdfParameter;
	}

	public void setPDFParameters(String fileName, PDFParameter pdfParameter) {
		this.setPDFParameters(pdfParameter);
		this.setMailFileName(PDFFILE, fileName);
	}

	public PDFParameter getPDFParameters() {
		return this.pdfParameter;
	}

	public void setPdfPassword(String pdfPassword) {
		if (this.pdfParameter == null) {
			this.pdfParameter = new PDFParameter();
		}
		this.pdfParameter.setPassword(pdfPassword);
	}

	public void setToc(boolean bToc) {
		if (this.pdfParameter == null) {
			this.pdfParameter = new PDFParameter();
		}
		this.pdfParameter.setToc(bToc);
	}

	public void setDrill(boolean bDrill) {
		if (this.pdfParameter == null) {
			this.pdfParameter = new PDFParameter();
		}
		this.pdfParameter.setDrill(bDrill);
	}

	public void setNoMarginPDF(boolean noMarginPDF) {
		if (this.pdfParameter == null) {
			this.pdfParameter = new PDFParameter();
		}
		this.pdfParameter.setNoMargin(noMarginPDF);
	}

	public void setPrintModePDF(boolean isPrintMode) {
		if (this.pdfParameter == null) {
			this.pdfParameter = new PDFParameter();
		}
		this.pdfParameter.setIsSimPrintMode(isPrintMode);
	}

	public void setTransparentImage(boolean isTransparent) {
		if (this.pdfParameter == null) {
			this.pdfParameter = new PDFParameter();
		}
		this.pdfParameter.setTransparent(isTransparent);
	}

	public void setCompressImage(int isCompressImage) {
		if (this.pdfParameter == null) {
			this.pdfParameter = new PDFParameter();
		}
		this.pdfParameter.setImageCompressRatio(isCompressImage);
	}

	/**
	 * Same pattern as the PDF setter: flag PSFILE, then store the given object as it is.
	 */
	public void setPSParameter(PSParameter psParameter) {
		this.setMailFormat(PSFILE, true);
		this.psParameter = psParameter;
	}

	public void setPSParameter(String fileName, PSParameter psParameter) {
		this.setPSParameter(psParameter);
		this.setMailFileName(PSFILE, fileName);
	}

	public PSParameter getPSParameter() {
		return this.psParameter;
	}

	public void setNoMarginPS(boolean noMarginPS) {
		if (this.psParameter == null) {
			this.psParameter = new PSParameter();
		}
		this.psParameter.setNoMargin(noMarginPS);
	}

	public void setRtfParameter(RtfParameter rtfParameter) {
		this.setMailFormat(RTFFILE, true);
		this.rtfParameter = rtfParameter;
	}

	public void setRtfParameter(String fileName, RtfParameter rtfParameter) {
		this.setRtfParameter(rtfParameter);
		this.setMailFileName(RTFFILE, fileName);
	}

	public RtfParameter getRtfParameter() {
		return this.rtfParameter;
	}

	public void setNoMarginRTF(boolean noMarginRTF) {
		if (this.rtfParameter == null) {
			this.rtfParameter = new RtfParameter();
		}
		this.rtfParameter.setNoMargin(noMarginRTF);
	}

	public void setXmlParameter(XmlParameter xmlParameter) {
		this.setMailFormat(XMLFILE, true);
		this.xmlParameter = xmlParameter;
	}

	public void setXmlParameter(String fileName, XmlParameter xmlParameter) {
		this.setXmlParameter(xmlParameter);
		this.setMailFileName(XMLFILE, fileName);
	}

	public XmlParameter getXmlParameter() {
		return this.xmlParameter;
	}

	public void setOnlyDataXML(boolean isOnlyData) {
		if (this.xmlParameter == null) {
			this.xmlParameter = new XmlParameter();
		}
		this.xmlParameter.setOnlyData(isOnlyData);
	}

	/**
	 * Returns false and changes nothing for a null or blank path. Otherwise it creates the XML
	 * object if needed, stores the path and returns true.
	 */
	public boolean setXSDFile(String xsdFile) {
		if (xsdFile == null || xsdFile.trim().length() <= 0) {
			return false;
		}

		if (this.xmlParameter == null) {
			this.xmlParameter = new XmlParameter();
		}
		this.xmlParameter.setSchemaFile(xsdFile);
		return true;
	}

	/**
	 * Enabling XLSFILE here does not affect precision, because getPrecise always answers
	 * PRECISION_ANY for that type.
	 */
	public void setExcelParameter(ExcelParameter excelParameter) {
		this.setMailFormat(XLSFILE, true);
		this.excelParameter = excelParameter;
	}

	public void setExcelParameter(String filename,
			ExcelParameter excelParameter) {
		this.setExcelParameter(excelParameter);
		this.setMailFileName(XLSFILE, filename);
	}

	public ExcelParameter getExcelParameter() {
		return this.excelParameter;
	}

	public void setIsBiff8(boolean isBiff8) {
		if (this.excelParameter == null) {
			this.excelParameter = new ExcelParameter();
		}
		this.excelParameter.setBiff8(isBiff8);
	}

	public void setWordWrap(int isWordWrap) {
		if (this.excelParameter == null) {
			this.excelParameter = new ExcelParameter();
		}
		this.excelParameter.setWordWrapType(isWordWrap);
	}

	/**
	 * Creates the Excel object on first use, so this may be called before any Excel parameter has
	 * been set.
	 */
	public void setExcelParam(int param) {
		if (this.excelParameter == null) {
			this.excelParameter = new ExcelParameter();
		}
		this.excelParameter.setParam(param);
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getEncoding() {
		return this.encoding;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getFolder() {
		return this.folder;
	}

	public void setFilename(String filename) {
		this.name = filename;
	}

	public String getFilename() {
		return this.name;
	}

	public void setFilenameFmt(String filenameFmt) {
		this.nameFmt = filenameFmt;
	}

	public String getFilenameFmt() {
		return this.nameFmt;
	}

	/**
	 * maxSize starts at -1 and keeps that value until this setter is called.
	 */
	public void setLimitSize(long smtpMaxSize) {
		this.maxSize = smtpMaxSize;
	}

	public long getLimitSize() {
		return this.maxSize;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public String getURL() {
		return this.url;
	}

	public void setSendNotice(boolean bSendNotice) {
		this.bSendNotice = bSendNotice;
	}

	public boolean isSendNotice() {
		return this.bSendNotice;
	}

	/**
	 * 邮件是否已经发送
	 */
	public void setSentMail(boolean isMailSend) {
		this.isMailSend = isMailSend;
	}

	public boolean isSentMail() {
		return this.isMailSend;
	}

	/**
	 * Drops only the extra attachment list; every other setting is kept.
	 */
	public void clear() {
		this.others = null;
	}

	/**
	 * Default parameter objects are duplicated through their own copy() methods, and the arrays
	 * are cloned so the two instances have separate slots. Strings and the per-type map entries
	 * are shared between them.
	 */
	public MailInformation copy() {
		MailInformation ret = new MailInformation();
		ret.from = this.from;
		ret.rcpt = this.rcpt;
		ret.cc = this.cc;
		ret.bcc = this.bcc;
		ret.subject = this.subject;
		ret.comments = this.comments;
		ret.archiveCompress = this.archiveCompress;
		if (htmlParameter != null) {
			ret.htmlParameter = this.htmlParameter.copy();
		}
		// Per-type HTML and text objects are put into the copy as they are, so changing one of
		// them affects both instances.
		Enumeration key = this.htmlParameters.keys();
		while (key.hasMoreElements()) {
			Object key1 = key.nextElement();
			ret.htmlParameters.put(key1, this.htmlParameters.get(key1));
		}
		key = this.textParameters.keys();
		while (key.hasMoreElements()) {
			Object key1 = key.nextElement();
			ret.textParameters.put(key1, this.textParameters.get(key1));
		}
		if (this.textParameter != null) {
			ret.textParameter = this.textParameter.copy();
		}
		if (this.pdfParameter != null) {
			ret.pdfParameter = this.pdfParameter.copy();
		}
		if (this.psParameter != null) {
			ret.psParameter = this.psParameter.copy();
		}
		if (this.rtfParameter != null) {
			ret.rtfParameter = this.rtfParameter.copy();
		}
		if (this.xmlParameter != null) {
			ret.xmlParameter = this.xmlParameter.copy();
		}
		if (this.excelParameter != null) {
			ret.excelParameter = this.excelParameter.copy();
		}
		// Cloning gives the copy its own arrays, so setMailFormat, setPrecise or a file-name
		// setter on one instance leaves the other unchanged.
		ret.formats = this.formats.clone();
		ret.precises = this.precises.clone();
		ret.fileNames = this.fileNames.clone();
		ret.fileNamesFmt = this.fileNamesFmt.clone();
		ret.encoding = this.encoding;
		ret.rstAsCompressed = this.rstAsCompressed;
		ret.maxSize = this.maxSize;
		ret.folder = this.folder;
		ret.name = this.name;
		ret.url = this.url;
		ret.bSendNotice = this.bSendNotice;
		ret.isMailSend = this.isMailSend;
		if (mailAuthencatorMessage != null) {
			ret.mailAuthencatorMessage = this.mailAuthencatorMessage
					.clone();
		}
		ret.isAuthencator = this.isAuthencator;
		if (this.others != null) {
			// Vector.clone copies the list structure but not its elements, so attachments added
			// later to one list do not appear in the other, while the element objects stay shared.
			ret.others = (Vector) this.others.clone();
		}
		ret.nameFmt = this.nameFmt;
		return ret;
	}
}
