package jet.cs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The purpose of this class is helping the Engines create the new file name
 * from provided file name template.
 * 
 */
public class FileNameFromTemplate
{
    /** Current year 4 characters */
    private static final String CURRENT_YEAR = "yyyy";

    /** Current year 2 characters */
    private static final String CURRENT_YEAR_SHORT = "yy";

    /** Current month */
    private static final String CURRENT_MONTH = "MM";

    /** Current day of month */
    private static final String CURRENT_DAY = "dd";

    /** Current hour */
    private static final String CURRENT_HOUR = "hh";

    /** Current hour in 24-hour format */
    private static final String CURRENT_HOUR24 = "HH";

    /** Current minutes */
    private static final String CURRENT_MINUTE = "mm";

    /** Current seconds */
    private static final String CURRENT_SECOND = "ss";

     /** Current meridiem */
    private static final String CURRENT_MERIDIEM = "m";

    /** User name */
    private static final String CURRENT_NAME = "name";

    /** Current language */
    private static final String CURRENT_LANGUAGE = "language";

    /** User time zone */
    private static final String CURRENT_ZONE = "zone";

    /** System file encoding */
    private static final String CURRENT_ENCODING = "encoding";

    /** Country/Region */
    private static final String CURRENT_REGION = "region";

    /** Catalog name with path */
    private static final String CURRENT_PATHCAT = "pathcat";

    /** Catalog name without path, with extension */
    private static final String CURRENT_CAT = "CAT";

    /** Catalog name without path and extension */
    private static final String CURRENT_CATNOEXT = "cat";

    /** Report set name with path */
    private static final String CURRENT_PATHCLS = "pathcls";

    /**
     * Report set name without path, with extension
     */
    private static final String CURRENT_CLS = "CLS";

    /**
     * Report set name without path and extension
     */
    private static final String CURRENT_CLSNOEXT = "cls";

    /** Sheet name */
    private static final String CURRENT_SHEET = "sheet";

    /**
     * Ordinal letter; each one stands for one digit of the generated number.
     */
    private static final String CURRENT_ZERO = "z";
    
    /**
     * Pad digit for two-digit time fields, and the digit used in the DecimalFormat ordinal
     * pattern.
     */
    private static final String NUMBER_NO = "0";

    /** Meridiem */
    private static final String AFTERNOON = "PM";

    private static final String FORENOON = "AM";

     /** Prefix of a backup template */
    private static final String BACKUP = "bak";

    /** Escape character; a bracketed part following it is kept as literal text */
    private static final String CLEW_CHAR = "$";

    /** Replace the error character */
    private static final String REPLACE_CHAR = ".";
    
    /**
     * Can't use these characters in a file name.
     */
    private static final String NOT_USE_IN_FILENAME = "/\":*?<>|";
    
    /** Refers the filepath can't use these characters */
    private static final String NOT_USE_IN_FILEPATH = "\":*?<>|";
    
    /** Front bracket */
    private static final String FRONT_BRACKET = "[";

    /** Back bracket */
    private static final String BACK_BRACKET = "]";
    
    private static final String EXT_HTML = ".html";
    
    private static final String LINE_END="_";
    
    /** Directory path */
    private static String dirPath = "";
    
    private static String bakScript = "";
    
    /**
     * Matches a run of '$', an optional bracketed part with no brackets inside, and any trailing
     * '$', e.g. "$[yyyy]" or "$$".
     */
    private static final String REG_EACAPE = "(\\$)+(\\[[^\\[\\]]*\\]){0,1}(\\$)*";
    private static final String REG_CURRENT_YEAR = "\\[" + CURRENT_YEAR + "\\]";
    private static final String REG_CURRENT_YEAR_SHORT = "\\[" + CURRENT_YEAR_SHORT + "\\]";
    private static final String REG_CURRENT_MONTH = "\\[" + CURRENT_MONTH + "\\]";
    private static final String REG_CURRENT_DAY = "\\[" + CURRENT_DAY + "\\]";
    private static final String REG_CURRENT_HOUR = "\\[" + CURRENT_HOUR + "\\]";
    private static final String REG_CURRENT_HOUR24 = "\\[" + CURRENT_HOUR24 + "\\]";
    private static final String REG_CURRENT_MINUTE = "\\[" + CURRENT_MINUTE + "\\]";
    private static final String REG_CURRENT_SECOND = "\\[" + CURRENT_SECOND + "\\]";
    private static final String REG_CURRENT_MERIDIEM = "\\[" + CURRENT_MERIDIEM + "\\]";
    private static final String REG_CURRENT_NAME = "\\[" + CURRENT_NAME + "\\]";
    private static final String REG_CURRENT_LANGUAGE = "\\[" + CURRENT_LANGUAGE + "\\]";
    private static final String REG_CURRENT_ZONE = "\\[" + CURRENT_ZONE + "\\]";
    private static final String REG_CURRENT_ENCODING = "\\[" + CURRENT_ENCODING + "\\]";
    private static final String REG_CURRENT_REGION = "\\[" + CURRENT_REGION + "\\]";
    private static final String REG_CURRENT_PATHCAT = "\\[" + CURRENT_PATHCAT + "\\]";
    private static final String REG_CURRENT_CAT = "\\[" + CURRENT_CAT + "\\]";
    private static final String REG_CURRENT_CATNOEXT = "\\[" + CURRENT_CATNOEXT + "\\]";
    private static final String REG_CURRENT_PATHCLS = "\\[" + CURRENT_PATHCLS + "\\]";
    private static final String REG_CURRENT_CLS = "\\[" + CURRENT_CLS + "\\]";
    private static final String REG_CURRENT_CLSNOEXT = "\\[" + CURRENT_CLSNOEXT + "\\]";
    private static final String REG_CURRENT_SHEET = "\\[" + CURRENT_SHEET + "\\]";
    /**
     * One or more 'z' in brackets; callers compile it case-insensitively, so "[ZZ]" counts too.
     */
    private static final String REG_CURRENT_ZERO = "\\[" + CURRENT_ZERO + "+\\]";

    /**
     * Use the Catalog name, report set name, sheet name to create file
     * name from the user designated template.
     * <p>
     * The file name can use the following name, {@link #CURRENT_YEAR},
     * {@link #CURRENT_MONTH}. If the name contains an error character('/',
     * '"', '<', '>', '?', '*', ':', '|'), the error character will be replaced by '.'.
     * On platforms whose separator is '/', the '/' is kept.
     * <p>
     * 
     * @param strPath
     *            directory of the file
     * @param strName
     *            file name template
     * @param rcatName
     *            catalog path and name
     * @param rrptSetName
     *            report set path and name
     * @param sheetName
     *            sheet name
     * @return file name of create
     */
    public static String getFileNameFromTemplate(String strPath, String strName, String rcatName, String rrptSetName, String sheetName)
    {
    	// replace the characters not allowed in the name; '/' is kept where it is the separator
        strName = replaceErrorCharByFileChar(strName.trim(), "/".equals(File.separator) ? NOT_USE_IN_FILEPATH 
                : NOT_USE_IN_FILENAME, REPLACE_CHAR);
        String strTemp = strName;
        dirPath = strPath;
        int lastBracket = -1;

        // Without any ']' there is nothing to substitute, so the cleaned name is returned as it
        // is.
        lastBracket = strTemp.lastIndexOf(BACK_BRACKET);
 		if (lastBracket >= 0)
 		{
            strTemp = parseFileName(strPath, strTemp, rcatName, rrptSetName, sheetName, false);
 			return strTemp;
        }
   		return strName;
   	}
   	
   	/**
   	 * Builds a directory path from a template. Only '*', '?', '<', '>' and '|' are replaced, so
   	 * '/', '\' and ':' survive. Ordinal parts are not expanded and no directory is listed.
   	 */
   	public static String getPathNameFromTemplate(String dynPath, String catName, String rptSetName, String sheetName){
        dynPath = replaceErrorCharByFileChar(dynPath.trim(), "*?<>|", REPLACE_CHAR);
        String strTemp = dynPath;
        int lastBracket = strTemp.lastIndexOf(BACK_BRACKET);
        if (lastBracket >= 0)
        {
            // A null directory is accepted because the directory branch of parseFileName returns
            // before the directory is used.
            strTemp = parseFileName(null, strTemp, catName, rptSetName, sheetName, true);
            return strTemp;
        }
   		return dynPath;
   	}
   	
   	/**
	 * If the string has <code>"/"</code>, then get the string of the last
	 * <code>"/"</code> place to the last string
	 * <p>
	 * 
	 * @param fileName
	 *            String with <code>"/"</code>
	 * @return String of string after the last <code>"/"</code>
	 */
	private static String getNameWithoutPath(String fileName)
	{
		String ret = fileName;
		int ndx = 0;
		if (ret != null)
		{
			// Strips everything up to the last '/', e.g. "a/b/c.cat" gives "c.cat". Backslashes
			// are not treated as separators.
			while ((ndx = ret.indexOf("/")) >= 0)
			{
				ret = ret.substring(ndx + 1);
			}
		}
		return ret;
	}

	/**
	 * If the file name has <code>"."</code>, then get the string subtract the
	 * <code>"."</code> and its follow string.
	 * <p>
	 * 
	 * @param fileName
	 *            String with <code>"."</code>
	 * @return String subtract the <code>"."</code> and its follow string.
	 */
	private static String getNameWithoutExt(String fileName)
	{
		String ret = fileName;
		int ndx = 0;
		if (ret != null)
		{
			while ((ndx = ret.indexOf(".")) >= 0)
			{
				ret = ret.substring(0, ndx);
			}
		}
		return ret;
    }
    
    /**
     * Returns the tokens that are found in the specified data string delimited.
     * <p>
     * 
     * @param str
     *            String containing delimiters
     * @param strDelimit
     *            designated delimiters
     * @return Vector string with delimiters
     */
    private static Vector parseUserFilename(String str, String strDelimit)
    {
        Vector tokens = new Vector();
        String userDelimiters = strDelimit;
        if (str != null)
        {
            // Delimiters come back as tokens of their own, e.g. "a[yyyy]b" gives "a", "[", "yyyy",
            // "]", "b". A null string gives an empty vector.
            StringTokenizer st = new StringTokenizer(str, userDelimiters, true);
            while (st.hasMoreTokens())
            {
                tokens.addElement(st.nextToken());
            }
        }
        return tokens;
    }
   	
    /**
     * Use the replace string to replace the error string.
     * <p>
     * 
     * @param str
     *            string that need to be splited
     * @param beStr
     *            error string
     * @param toStr
     *            replace string
     * @return the replaced string
     */
    private static String replaceErrorCharByFileChar(String str, String beStr, String toStr)
    {
        String ret = null;
        // Runs of forbidden characters collapse into one replacement, and leading or trailing ones
        // are dropped, e.g. "a::b*" gives "a.b". An empty string, or one made only of forbidden
        // characters, yields null.
        StringTokenizer st = new StringTokenizer(str, beStr);
        while (st.hasMoreTokens())
        {
            if (ret == null)
            {
                ret = st.nextToken().toString();
            }
            else
            {
                ret += toStr + st.nextToken().toString();
            }
        }
        return ret;
    }

    /**
     * Check the validity of the file name template.
     * <p>
     * 
     * @param fileName
     *            file name template
     * @return validity of file name(true valid, false invalid)
     */
    public static boolean checkFileNameWithTemplate(String fileName)
    {
        String stTemp = null;
        Vector tokens = new Vector();
        int count = 0;
        stTemp = fileName;
        tokens = parseUserFilename(stTemp, "[]");
        if ((count = tokens.size()) > 0)
        {
            for (int i = 0; i < count; i++)
            {
                stTemp = (String) tokens.elementAt(i);
                // For an escape '$' before a bracketed part, an empty part such as "$[]" is
                // rejected. Otherwise the whole "[ ... ]" is skipped without checking its keyword.
                if (stTemp.endsWith(CLEW_CHAR))
                {                	
                    if (i + 2 < count && ((String) tokens.elementAt(i + 2)).equals(BACK_BRACKET))
                    {
                        return false;
                    }
                    else
                    {
                    	if (i + 3 < count && ((String) tokens.elementAt(i + 3)).equals(BACK_BRACKET))
                        {
                            i += 3;
                        }
                    }
                }
                else if (stTemp.equals(BACK_BRACKET))
                {
                    // A ']' is valid only as the third token of "[", keyword, "]".
                    if (i - 2 < 0)
                    {
                        return false;
                    }
                    else if (!((String) tokens.elementAt(i - 2)).equals(FRONT_BRACKET))
                    {
                        return false;
                    }
                }
                else if (stTemp.equals(FRONT_BRACKET))
                {
                    // A '[' needs exactly one token and then ']' after it, so nested or empty
                    // brackets fail here.
                    if (i + 2 >= count)
                    {
                        return false;
                    }
                    else if (!((String) tokens.elementAt(i + 2)).equals(BACK_BRACKET))
                    {
                        return false;
                    }
                    else
                    {
                        stTemp = (String) tokens.elementAt(i + 1);
                        // Accepted keywords are the names above, matched case-sensitively,
                        // anything starting with "bak" in any case, or a run of 'z' in either
                        // case.
                        if (!stTemp.equals(CURRENT_YEAR)
                                && !stTemp.equals(CURRENT_YEAR_SHORT)
                                && !stTemp.equals(CURRENT_MONTH)
                                && !stTemp.equals(CURRENT_DAY)
                        		&& !stTemp.equals(CURRENT_HOUR)
                                && !stTemp.equals(CURRENT_HOUR24)
                                && !stTemp.equals(CURRENT_MINUTE)
                                && !stTemp.equals(CURRENT_SECOND)
                                && !stTemp.equals(CURRENT_MERIDIEM)
                                && !stTemp.equals(CURRENT_NAME)
                                && !stTemp.equals(CURRENT_ZONE)
                                && !stTemp.equals(CURRENT_ENCODING)
                                && !stTemp.equals(CURRENT_REGION)
                                && !stTemp.equals(CURRENT_LANGUAGE)                           	
                                && !stTemp.equals(CURRENT_PATHCAT)
                                && !stTemp.equals(CURRENT_CAT)
                                && !stTemp.equals(CURRENT_CATNOEXT)
                                && !stTemp.equals(CURRENT_PATHCLS)
                                && !stTemp.equals(CURRENT_CLS)
                                && !stTemp.equals(CURRENT_SHEET)
                                && !stTemp.equals(CURRENT_CLSNOEXT)
                                && !stTemp.toLowerCase().startsWith(BACKUP.toLowerCase())
                                && everyIsSame(stTemp, CURRENT_ZERO)<0)
                        {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Every character of fileName must equal sam ignoring case, and the result is the count of
     * characters. It returns -1 if one differs or either argument is null, and 0 for an empty
     * string.
     */
    private static int everyIsSame(String fileName, String sam)
    {
        int ret = 0;
        if (fileName != null && sam != null)
        {
            for (int i = 0; i < fileName.length(); i++)
            {
                if (i + 1 <= fileName.length())
                {
                    if (!fileName.substring(i, i + 1).equalsIgnoreCase(sam))
                    {
                        return -1;
                    }
                    ret++;
                }
            }
            return ret;
        }
        return -1;
    }
    
    /**
     * Shared by all calls, so listing existing files and creating the reserved file happen as one
     * step within this JVM.
     */
    private static Object parseFileLock = new Object();
    
    /**
     * Parse the file name template, use the template to change the real file
     * name.
     * <p>
     * 
     * @param directory
     *            	The directory in which the file is created.
     * @param fileName
     *            	The new file name template.
     *            	(maybe use the values of numbers, letter, symbols of [$])
     * @param catName
     *            	The catalog's path and name.
     * @param reportSet
     *            	ReportSet's name.
     * @param sheetName
     *            	The sheet name of the document,
     *            	use to create the file name, it will be ignored if null.
     * @param isDir
     *            	if it is true, it is the directory name or
     *            	it's the output file name.
     * @return String  	The real file name
     */
    private static String parseFileName(String directory, String fileName, String catName, String reportSet, String sheetName, boolean isDir)
    {
        Hashtable props = System.getProperties();
        GregorianCalendar calendar = new GregorianCalendar();

         // get the file name from template	
        String ret = fileName;

        String dir = directory;

        // a directory may keep '/' as separator
        String notUseInFile = isDir ? NOT_USE_IN_FILEPATH : NOT_USE_IN_FILENAME;
        
        Vector para = new Vector();

        // escaped parts become MessageFormat placeholders and are restored at the end
        Pattern p = Pattern.compile(REG_EACAPE);
        Matcher m = p.matcher(ret);
        int index = 0;
        StringBuffer sb = new StringBuffer();
        int last = 0;
        // Each match longer than one character becomes a placeholder and is stored without its
        // first '$', e.g. "r$[yyyy].txt" becomes "r{0}.txt" with "[yyyy]" in para. The keyword
        // replacements below then cannot touch escaped text. A lone '$' stays in the text.
        while (m.find())
        {
            String group = m.group();
            if(group ==null || group.length()<=1)
            {
                continue;
            }
            sb.append(escapeFormat(ret.substring(last, m.start()))).append("{" + index + "}");
            last = m.end();
            para.add(index ++, group.substring(1));
        }
        ret = sb.append(escapeFormat(ret.substring(last))).toString();

        
        String year = Integer.toString(calendar.get(Calendar.YEAR));
        ret = ret.replaceAll(REG_CURRENT_YEAR, year);
        // [yy] keeps the last two digits of the four-digit year.
        ret = ret.replaceAll(REG_CURRENT_YEAR_SHORT, year.substring(year.length() - 2));
        
        // Calendar months start at 0, hence +1. Every time field below is padded to two digits,
        // e.g. 3 becomes "03".
        String month = Integer.toString(calendar.get(Calendar.MONTH) + 1);
        if (month.length() < 2)
        {
            month = NUMBER_NO + month;
        }
        ret = ret.replaceAll(REG_CURRENT_MONTH, month);
        
        String day = Integer.toString(calendar.get(Calendar.DATE));
        if (day.length() < 2)
        {
            day = NUMBER_NO + day;
        }
        ret = ret.replaceAll(REG_CURRENT_DAY, day);
        
        // Calendar.HOUR runs from 0 to 11, so noon and midnight both give "00". [HH] below uses 0
        // to 23.
        String hour = Integer.toString(calendar.get(Calendar.HOUR));
        if (hour.length() < 2)
        {
            hour = NUMBER_NO + hour;
        }
        ret = ret.replaceAll(REG_CURRENT_HOUR, hour);
        
        String hour24 = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
        if (hour24.length() < 2)
        {
            hour24 = NUMBER_NO + hour24;
        }
        ret = ret.replaceAll(REG_CURRENT_HOUR24, hour24);
        
        String minute = Integer.toString(calendar.get(Calendar.MINUTE));
        if (minute.length() < 2)
        {
            minute = NUMBER_NO + minute;
        }
        ret = ret.replaceAll(REG_CURRENT_MINUTE, minute);
        
        String second = Integer.toString(calendar.get(Calendar.SECOND));
        if (second.length() < 2)
        {
            second = NUMBER_NO + second;
        }
        ret = ret.replaceAll(REG_CURRENT_SECOND, second);
        
        String ampm = calendar.get(Calendar.AM_PM) == Calendar.AM ? FORENOON : AFTERNOON;
        ret = ret.replaceAll(REG_CURRENT_MERIDIEM, ampm);
        
        /**
         * System properties may be missing, so they are checked for null.
         */
        String name = (String) props.get("user.name");
        if (name != null)
        {
            ret = ret.replaceAll(REG_CURRENT_NAME, name);
        }

        String language =(String) props.get("user.language");
        if (language != null)
        {
            ret = ret.replaceAll(REG_CURRENT_LANGUAGE, language);
        }
        
        // Zone IDs such as "America/New_York" contain '/', which becomes '.' in a file name but is
        // kept in a directory path.
        String zone = (String) props.get("user.timezone");
        if (zone != null)
        {
            zone = replaceErrorCharByFileChar(zone, notUseInFile,
                    REPLACE_CHAR);
            ret = ret.replaceAll(REG_CURRENT_ZONE, zone);
        }
        
        String encoding = (String) props.get("file.encoding");
        if (encoding != null)
        {
            ret = ret.replaceAll(REG_CURRENT_ENCODING, encoding);
        }
        
        String region = (String) props.get("user.country");
        if (region != null)
        {
            ret = ret.replaceAll(REG_CURRENT_REGION, region);
        }

        // [pathcat] is the whole catalog path with forbidden characters replaced, so in a file
        // name "r/a.cat" becomes "r.a.cat". [CAT] and [cat] differ only by case and are matched
        // case-sensitively.
        if (catName != null)
        {
            String cat = replaceErrorCharByFileChar(catName,
                        notUseInFile, REPLACE_CHAR);
            ret = ret.replaceAll(REG_CURRENT_PATHCAT, quoteValue(cat));
            
            String catWithoutPath = getNameWithoutPath(catName);
            catWithoutPath = replaceErrorCharByFileChar(catWithoutPath, notUseInFile,
                        REPLACE_CHAR);
            ret = ret.replaceAll(REG_CURRENT_CAT, quoteValue(catWithoutPath));
            
            // [cat] is the name after the last '/' with its extension removed by
            // CSUtil.removeExtName.
            String catNoExt = getNameWithoutPath(catName);
            catNoExt = CSUtil.removeExtName(catNoExt);
            catNoExt = replaceErrorCharByFileChar(catNoExt, notUseInFile,
                        REPLACE_CHAR);
            ret = ret.replaceAll(REG_CURRENT_CATNOEXT, quoteValue(catNoExt));
        }
        // The report set gets the same three forms as the catalog.
        if (reportSet != null)
        {
            String rpt = replaceErrorCharByFileChar(reportSet,
                        notUseInFile, REPLACE_CHAR);
            ret = ret.replaceAll(REG_CURRENT_PATHCLS, quoteValue(rpt));
            
            String rptWithoutPath = getNameWithoutPath(reportSet);
            rptWithoutPath = replaceErrorCharByFileChar(rptWithoutPath, notUseInFile,
                        REPLACE_CHAR);
            ret = ret.replaceAll(REG_CURRENT_CLS, quoteValue(rptWithoutPath));
            
            String rptNoExt = getNameWithoutPath(reportSet);
            rptNoExt = CSUtil.removeExtName(rptNoExt);

            rptNoExt = replaceErrorCharByFileChar(rptNoExt, notUseInFile,
                        REPLACE_CHAR);
            ret = ret.replaceAll(REG_CURRENT_CLSNOEXT, quoteValue(rptNoExt));
        }
        if (sheetName != null)
        {
            String sheetValue = replaceErrorCharByFileChar(sheetName,
                        notUseInFile, REPLACE_CHAR);
            ret = ret.replaceAll(REG_CURRENT_SHEET, quoteValue(sheetValue));
        }
        // Directories skip ordinal handling, so a "[z]" part stays as literal text in the path.
        if (isDir)
        {
            MessageFormat mf = new MessageFormat(ret);
            ret = mf.format(para.toArray());
            return ret;
        }
        File fDir = new File(dir);
        // tmp keeps the placeholders so the real name can be rebuilt later. fileRegex becomes the
        // pattern that existing numbered files must match.
        String tmp = ret;
        String fileRegex = tmp;

        Vector vTmp = new Vector();
        for (int i = 0; i < para.size(); i++)
        {
            String str = (String) para.get(i);
            // Backslashes and brackets in escaped parts are backslash-escaped, so they match
            // literally and are not taken for an ordinal below, e.g. "[zz]" becomes "\[zz\]".
            str = str.replace("\\", "\\\\").replaceAll("\\[", "\\\\\\[").replaceAll("\\]", "\\\\\\]");
            vTmp.add(i, str);
        }

        // Backslashes of the names match themselves.
        MessageFormat mf = new MessageFormat(fileRegex.replace("\\", "\\\\"));
        fileRegex = mf.format(vTmp.toArray());

        // Braces, dots, parentheses and plus signs must be escaped before the ordinals are
        // replaced, because the "{n,}" quantifiers and groups added next must stay regex syntax.
        fileRegex = fileRegex.replaceAll("\\{", "\\\\\\{").replaceAll("\\}",
                "\\\\\\}").replaceAll("\\.", "\\\\\\.").replaceAll("\\(", "\\\\\\(")
                .replaceAll("\\)", "\\\\\\)").replaceAll("\\+", "\\\\\\+");
        
        p = Pattern.compile(REG_CURRENT_ZERO,Pattern.CASE_INSENSITIVE);
        m = p.matcher(fileRegex);
        boolean hasOrdinal = false;
        while (m.find())
        {
            String group = m.group();
            if(group ==null)
            {
                continue;
            }
            hasOrdinal = true;
            // Each [z...] of n letters becomes a group of at least n digits, e.g. "rep[zzz].html"
            // gives the pattern "rep([0-9]{3,})\.html". Group length minus 2 drops the brackets.
            fileRegex = replaceFirst(fileRegex,REG_CURRENT_ZERO, 
                    "([0-9]{" + (group.length()-2) + ",})",Pattern.CASE_INSENSITIVE);
        }

        // A '$' left from escaped parts must match itself in the pattern.
        fileRegex = fileRegex.replaceAll("\\$", "\\\\\\$");
        

        /**
         * The generation of file list and determination of biggest number
         * should be handled in whole cycle.
         */
        synchronized (parseFileLock)
        {
            // File.list returns null when the directory cannot be read, and getMaxOrdinal then
            // starts at 1.
            String[] fs = fDir.list(new OrdinalFileFilter(fileRegex));
            
            mf = new MessageFormat(tmp);
            tmp = mf.format(para.toArray());

            // Positions are taken in the name with escaped parts restored, which has the same
            // layout as the files found.
            m = p.matcher(tmp);
            Matcher mRet = p.matcher(ret);

            int ser = 0;
            Pattern fp = Pattern.compile(fileRegex);
            while (m.find())
            {
                String group = m.group();
                if (group == null)
                {
                    continue;
                }
                int start = m.start();
                int end = m.end();            
                // Each file gives the number from its own matching group, so a number wider than
                // its letters is read whole. Otherwise each earlier ordinal is taken as 2
                // characters shorter than its bracketed form, hence the ser * 2 shift. For
                // "a[zz]b[zzz].txt" and the file "a07b123.txt", the second group at 6..11 reads
                // characters 4..7, which is "123".
                long max = fs != null && fs.length > 0 ? -1 : getMaxOrdinal(fs, 0, 0);
                for (int i = 0; fs != null && i < fs.length; i++)
                {
                    Matcher fm = fp.matcher(fs[i]);
                    String[] one = new String[] { fs[i] };
                    long value = fm.matches() && ser < fm.groupCount()
                            ? getMaxOrdinal(one, fm.start(ser + 1), fm.end(ser + 1))
                            : getMaxOrdinal(one, start - ser * 2, end - 2 - ser * 2);
                    max = Math.max(max, value);
                }
                if(max<0)
                {
                continue;
                }
                ser++;
                if(!mRet.find())
                {
                    break;
                }
                // The original group text decides the width. "[zzz]" gives the DecimalFormat
                // pattern "000", so 8 prints as "008" and a longer number is not cut.
                String realGroup = mRet.group();
                String pattern = replaceAll(realGroup.substring(1,realGroup.length()-1),CURRENT_ZERO,NUMBER_NO,Pattern.CASE_INSENSITIVE);
                
                String replacement = new DecimalFormat(pattern).format(max);
                // ret still holds the bracketed groups in order, so the first remaining one is the
                // one just matched.
                ret = replaceFirst(ret, REG_CURRENT_ZERO, replacement, Pattern.CASE_INSENSITIVE);
                
            }

            mf = new MessageFormat(ret);
            ret = mf.format(para.toArray());
            
            // An empty file is created under the lock to reserve the name, so the next call finds
            // it and picks the next number. An IOException becomes a RuntimeException.
            if(hasOrdinal)
            {
                try
                {
                    new FileOutputStream(new File(dir,ret)).close();
                }
                catch (IOException e)
                {
                    throw new RuntimeException(e);
                }
            }
            return ret;
        }
    }

    /**
     * According the file names in the fs, it generates one more biggest number
     * than the maximum value. While the file names size is equal to zero, the
     * ordinal number start with one.
     * <p>
     * @param fs
     *            the file names array
     * @param start
     *            the start position of the ordinal number
     * @param end
     *            the end position of the ordinal number
     * @return the long value generated
     */
    private static long getMaxOrdinal(String[] fs, int start, int end)
    {
    // Without files the ordinal starts at 1. Otherwise it is one more than the largest number
    // read, e.g. files numbered 1 and 7 give 8.
    if (fs != null && fs.length > 0)
    {
    long ret = -1;
    for (int i = 0; i < fs.length; i++)
    {
    String f = fs[i];
        // A part that does not parse is read as -1.
        long value = CSUtil.parseLong(f.substring(start, end), -1);
    if (value >= ret)
    {
    ret = value + 1;
    }
    }
    return ret;
    }
        return 1;
    }
    
    /** Quotes apostrophes and braces so MessageFormat keeps them as text. */
    private static String escapeFormat(String s)
    {
        return s == null ? null : s.replace("'", "''").replace("{", "'{'").replace("}", "'}'");
    }

    /** Prepares a name for use as a literal regex replacement inside a MessageFormat pattern. */
    private static String quoteValue(String s)
    {
        return s == null ? null : Matcher.quoteReplacement(escapeFormat(s));
    }

    /**
     * The int is passed to Pattern.compile as flags; callers use it for case-insensitive matching
     * of [z...] groups.
     */
    private static String replaceFirst(String str,String regex,String replacement,int limit)
    {
        Pattern p = Pattern.compile(regex, limit);
        Matcher m = p.matcher(str);
        return m.replaceFirst(replacement);
    }
    
    private static String replaceAll(String str,String regex,String replacement,int limit)
    {
        Pattern p = Pattern.compile(regex, limit);
        Matcher m = p.matcher(str);
        return m.replaceAll(replacement);
    }
}
