package jet.cs.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import jet.JCliResource;
import jet.cs.CSMail;
import jet.cs.CSUtil;
import jet.cs.CustomTaskManager;
import jet.cs.FileNameFromTemplate;
import jet.cs.JRMail;
import jet.cs.QuickSort;
import jet.export.pdf.SignatureTools;
import jet.util.EncodingSupport;
import jet.util.HeadlessHelper;

/**
 * Static helper methods, mostly delegating to CSUtil.
 */
public class APIUtil {
    /**
     * One map shared process-wide through the static methods below; entries stay until removed.
     * Hashtable synchronizes each call, but a put followed by a get from different callers is not
     * one atomic step.
     */
    private static Hashtable tempHt = new Hashtable();

    /** Clients should not instantiate APIUtil. */
    private APIUtil() {
    }


    /**
     * Parses the string argument as a signed decimal
     * integer. The characters in the string must all be decimal
     * digits. Except that the first character can be a plus sign
     * '<code>+</code>' or a minus sign '<code>-</code>' to indicate
     * a positive or negative value, respectively. The resulting integer
     * value is returned, exactly as if the argument and the radix (10)
     * were given as arguments to the
     * {@link java.lang.Integer#parseInt(java.lang.String, int)}
     * method.
     *
     * @param      str	a string containing the <code>int</code>
     * representation to be parsed.
     * @return     the integer value represented by the argument in decimal.
     */
    public static int parseInt (String str) {
        return (CSUtil.parseInt(str));
    }

    /**
     * Parses the string argument as a signed decimal
     * integer. The characters in the string must all be decimal
     * digits. Except that the first character can be a plus sign
     * '<code>+</code>' or a minus sign '<code>-</code>' to indicate
     * a positive or negative value, respectively. The resulting integer
     * value is returned, exactly as if the argument and the radix (10)
     * were given as arguments to the
     * {@link java.lang.Integer#parseInt(java.lang.String, int)}
     * method.
     *
     * @param      str	a string containing the <code>int</code>
     * @param      defVal the default value to return
     * @return     the integer value represented by the argument in decimal.
     */
    public static int parseInt(String str, int defVal) {
        return (CSUtil.parseInt(str, defVal));
    }

    /**
     * Parses the string argument as a signed decimal
     * long. The characters in the string must all be decimal
     * digits. Except that the first character can be a plus sign
     * '<code>+</code>' or a minus sign '<code>-</code>' to indicate
     * a positive or negative value, respectively. The resulting long
     * value is returned, exactly as if the argument and the radix (10)
     * were given as arguments to the
     * {@link java.lang.Long#parseLong(java.lang.String, int)}
     * method.
     *
     * @param      str	a string containing the long
     * representation to be parsed.
     * @return     the long value represented by the argument in decimal.
     */
    public static long parseLong(String str) {
        return (CSUtil.parseLong(str));
    }

    /**
     * Parses the string argument as a signed decimal
     * long. The characters in the string must all be decimal
     * digits. Except that the first character can be a plus sign
     * '<code>+</code>' or a minus sign '<code>-</code>' to indicate
     * a positive or negative value, respectively. The resulting long
     * value is returned, exactly as if the argument and the radix (10)
     * were given as arguments to the
     * {@link java.lang.Long#parseLong(java.lang.String, int)}
     * method.
     *
     * @param      str	a string containing the long
     * representation to be parsed.
     * @param      defVal the default value to return
     * @return     the long value represented by the argument in decimal.
     */
    public static long parseLong(String str, int defVal) {
        return (CSUtil.parseLong(str, defVal));
    }

    /**
     * Parses the string argument as a signed decimal
     * long. The characters in the string must all be decimal
     * digits. Except that the first character can be a plus sign
     * '<code>+</code>' or a minus sign '<code>-</code>' to indicate
     * a positive or negative value, respectively. The resulting long
     * value is returned, exactly as if the argument and the radix (10)
     * were given as arguments to the
     * {@link java.lang.Long#parseLong(java.lang.String, int)}
     * method.
     *
     * @param      str	a string containing the long
     * @param      defVal the default value to return
     * @return     the long value represented by the argument in decimal.
     */
    public static long parseLong(String str, long defVal) {
        return (CSUtil.parseLong(str, defVal));
    }

    /**
     * Returns whether the string is "true" or pass the string's toLowerCase method.
     *
     * @param      s	a string containing the <code>boolean</code>.
     * @return     the boolean.
     */
    public static boolean getBoolean(String s) {
        return (CSUtil.getBoolean(s));
    }

    /**
     * Returns whether the string is "true" or pass the string's toLowerCase method.
     *
     * @param      s	a string containing the <code>boolean</code>.
     * @param      defVal the default value to return
     * @return     the boolean.
     */
    public static boolean getBoolean(String s, boolean defVal) {
        return (CSUtil.getBoolean(s, defVal));
    }

    /**
         * Gets the default time zone.
         * @return the default time zone.
         */
        public static String getDefaultTimeZone(){
        	return CSUtil.getDefaultTimeZone();
        }

    /**
     * Translate the Throwable to a string and return.
     *
     * @param      t a throwable variable.
     * @return     the string representation of the throwable, empty if it is null.
     */
    public static String getStackTraceString (Throwable t) {
        StringWriter stringWriter = new StringWriter();

        // A null throwable yields an empty string, never null.
        if (t != null) {
            PrintWriter writer = new PrintWriter(stringWriter);

            t.printStackTrace(writer);
        }

        return (stringWriter.toString());
    }

    /**
      * Translate the date to a string for the given time zone.
      *
      * @param      dt        a Date object.
      * @param      timeZone  a time zone object.
      * @return     the string represents this Date object.
      */
    public static String toDateTimeString(Date dt, TimeZone timeZone) {
        return (CSUtil.toDateTimeString(dt, timeZone));
    }

    /**
     * Translates a date into a string value in Windows short format.
     * @param   date   the Date object need translate.
     * @return  String   the string(in Window Short format) represent this Date object.
     */
     public static String toWinDateString(Date date) {
         return (CSUtil.getWinDate(date));
     }

     /**
     * Translates a date into a string value in Windows sortable format.
     * @param   	date   the Date object need translate.
     * @return  	String   the string(in Window sortable format) represent this Date object.
     */
     public static String toSortableWinDateString(Date date) {
         return (CSUtil.getSortableWinDate(date));
     }

     /**
     * Translates a date into a string value in Windows showing on the head of page format.
     * @param   date   the Date object need translate.
     * @return  String   the string represent this Date object.
     */
     public static String toWinDateStringShowing(Date date) {
         return (CSUtil.getWinDateInHead(date));
     }

     /**
     * Translates a date into a string value in Windows short format with second at the end of date.
     * @param   date   the Date object need translate.
     * @return  String   the string(in Window Short format) represent this Date object.
     */
     public static String toWinDateSecondString(Date date) {
         return (CSUtil.getWinDateWithSec(date));
     }

    /**
     * Translate the elapsed milliseconds to a time string.
     * @param      timeMillis the elapsed time in milliseconds.
     * @return     the string represents this time.
     */
    public static String getTimeElapseString(long timeMillis) {
        return (CSUtil.getTimeElapseString(timeMillis));
    }

    /**
     * Get the string value of jobInstance's lauchType.
     * @param      launchType the value need to be translated.
     * @return     the string value of jobInstance's lauchType.
     */
    public static String getLaunchTypeString(int launchType) {
        return (CSUtil.getLaunchTypeString(launchType));
    }

    /**
     * Get the display name defined by user of task class, if the task class is not registered, this method will return null value.
     * @param      taskClass the task class name.
     * @return     the display name of the task, or null.
     */
    public static String getDisplayNameOfTask(String taskClass){
        try {
            // Any exception, not only an unregistered class, becomes null, so callers cannot tell
            // the two cases apart.
            return (CustomTaskManager.getDisplayName(taskClass));
        }catch (Exception e){
            return null;
        }
    }


     /**
     * Parse the parameter values from the input stream into a Hashtable.
     * @param input the input stream to parse.
     */

      public static Hashtable parseParamValues(InputStream input) throws java.io.IOException {
        return (CSUtil.parseParamValues(input));
     }


    /**
     * Add the path2 to path1.
     * @param      path1, path2 the paths.
     * @return     the new path, consisted of path1 and path2.
     */
    public static String addUrlPath(String path1, String path2) {
        // Each of these two wrappers delegates to a different CSUtil method (addUrlPaths here,
        // addURLPath below), so they are not interchangeable without checking both targets.
        return (CSUtil.addUrlPaths(path1, path2));
    }

    /**
     * Add the path2 to path1.
     * @param       path1, path2 the paths.
     * @return     the new path, consisted of path1 and path2.
     */
    public static String addUrlPaths(String path1, String path2) {
        return (CSUtil.addURLPath(path1, path2));
    }

    /**
     * Convert the path against the given root.
     * @param      path the pathname.
     * @param      root the root of path.
     * @return     the converted path.
     */
    public static String convertToAbsPath(File path, File root) {
        return (CSUtil.convertToAbsPath(path, root));
    }

     /**
     * Gets the path and the file name from the url.
     * @param  url the url to be parsed.
     * @return the path and the file name in a array. The first is the path, the second is the file name.
     */
    public static String[] getPathAndName(String url) {
        return (CSUtil.getPathAndName(url));
    }

    /**
     * Convert the elements in a vector into one uri encoding.
     * @param vector
     * @return a string which uri encodes comes from each element
     */
    public static String VectorToURLEncodedString(Vector vector) {
        return (CSUtil.VectorToURLEncodedString(vector));
    }

     /**
     * Rewrites the mail properties through a JRMail built from them.
     * @param propMail: the mail property.
     */
    public static void transferJRMailProperties(Properties propMail) {
        	java.util.Vector v = new Vector(1);
            // The JRMail built from propMail is handed back, in a one-element vector, to
            // JRMail.toProperties together with the same propMail. The return value is discarded,
            // so any effect reaches the caller only through propMail.
            JRMail mailIn = new JRMail(propMail);
            v.addElement(mailIn);
            JRMail.toProperties(v, propMail);
    }
    /**
     * Gets the mail properties.
     * @param propMail: the mail properties.
     * @param isNormalMail: 是否为普通邮件，如果不是则按照专业邮件做
     */
    public static Properties makeMailProperty(Properties propMail, boolean isNormalMail) {
        	java.util.Vector v = new Vector(1);
            // true builds a CSMail and false a JRMail. Either way JRMail.toProperties receives a
            // one-element vector along with the same propMail.
            Object mailIn = isNormalMail ? new CSMail(propMail):new JRMail(propMail);
            v.addElement(mailIn);
            return JRMail.toProperties(v, propMail);
    }

    /**
     * Gets the encoding name,index,description info.
     * @return encoding info array.
     */
    public static String[][] getSupportedEncodings(){
        // This returns the shared static array itself, not a copy, so a change made by one caller
        // is seen by every other caller.
        return EncodingSupport.encodings;
    }

    /**
     * Gets the supported encoding names.
     * @return list of supported encoding names.
     */
    public static String[] getSupportedEncodingNames(){
        return EncodingSupport.getSupportedEncodingNames();
    }

    /**
     * Gets the supported encoding descriptions.
     * @return list of supported encoding descriptions.
     */
    public static String[] getSupportedEncodingDescriptions(){
        return EncodingSupport.getSupportedEncodingDescriptions();
    }

    /**
     * Gets the encoding name by input.
     * @return the encoding name.
     */
    public static String getEncodingNameByDescription(String strDesc){
        return EncodingSupport.getEncodingNameByDescription(strDesc);
    }

    /**
     * Gets the encoding description by input.
     * @return the encoding description.
     */
    public static String getEncodingDescriptionByName(String strName){
        return EncodingSupport.getEncodingDescriptionByName(strName);
    }

    /**
     * Get the file or path extension name.
     * @param path The fileor path string
     *
     * @return    the extension name
     */
    public static String getExtName(String path) {
        return CSUtil.getExtName(path);
    }

    /**
     * Remove the extenstion name of the path
     * @param path The path
     * @return the path without the extension name.
     */
    public static String removeExtName(String path) {
        return CSUtil.removeExtName(path);
    }

    /**
     * Get name without extenstion.
     *
     */
    public static String getNameWithoutExt(String fileName){
        return (CSUtil.getNameWithoutExt(fileName));
    }

    /**
     * Get name without extenstion.
     *
     */
    public static String getNameWithoutExt(String fileName, boolean removeWholeExt){
        return (CSUtil.getNameWithoutExt(fileName, removeWholeExt));
    }

    /**
     * Get node name without extenstion.
     *
     */
    public static String getNodeNameWithoutExt(String nodeName, boolean removeWholeExt){
        return (CSUtil.getNodeNameWithoutExt(nodeName, removeWholeExt));
    }

    /**
     * Get the file name without directory.
     * @return The file name without directory.
     */
    public static String getFileNameWithoutDir(String path) {
        return ( CSUtil.getFileNameWithoutDir(path));
    }

    // blank or null names are never valid templates
    public static boolean checkFileNameWithTemplate(String fileNameTemplate){
        if(fileNameTemplate == null || fileNameTemplate.trim().length() <= 0)
          return false;

        // The trim is used only for the blank test; the template is passed on untrimmed.
        return FileNameFromTemplate.checkFileNameWithTemplate(fileNameTemplate);
    }

    /**
     * Read the file content into String.
     * @param strFile The file that need be read
     * @return the content of the file
     */
    public static String writeFileToString(File strFile){
        return CSUtil.writeFileToString(strFile);
    }


    /**
     * Parses the query string into properties.
     * @param query The query that will be parsed.
     *
     * @return 	the parsed properties.
     */
    public static Properties parseQuery(String query){
        return (CSUtil.parseQuery(query));
    }

   /**
    * Replaces the String's html special chars with entities, and returns the result.
    * <br>
    * Can handle null input string.
    * <br>
    * @param originalString
    * @return the String's content has been html escaped.
    */
   public static String escapeHtmlSpecialChars(String originalString) {
       // Null and empty input are returned as the same reference.
       if (null == originalString || 0 == originalString.length()){
           return originalString;
       }

       StringBuffer buff = new StringBuffer();
       char c;
        int sz;
        boolean modified = false;
        sz = originalString.length();
        for (int i = 0; i < sz; i++) {
            c = originalString.charAt(i);
            // Only <, >, & and the double quote are replaced; a single quote passes through. For
            // example "a<b & c" becomes "a&lt;b &amp; c".
            switch (c) {
            case '<':
                buff.append("&lt;");
                modified = true;
                break;
            case '>':
                buff.append("&gt;");
                modified = true;
                break;
            case '&':
                buff.append("&amp;");
                modified = true;
                break;
            case '"':
                buff.append("&quot;");
                modified = true;
                break;
            default:
                buff.append(c);
            }
        }

        // When nothing was replaced, the original reference is returned, not an equal copy.
        if (modified) {
            return buff.toString();
        } else {
            return originalString;
        }
    }

    /**
     * Sort the vector asc or desc by a column.
     * @param vectorOfObject, vectorOfColString, sortDirection.
     * @return vectorOfObject sorted.
     */
    public static Vector sortAsCol(Vector vectorOfObject,Vector vectorOfColString, boolean sortDirection)  {
        return QuickSort.sort(vectorOfObject,vectorOfColString, sortDirection);
    }

     /**
     * Sort the table rows asc or desc by a column, ignoring case.
     * @param dataTable data need sorted.
     * @param colIndex int need sorted.
     * @param SDirection sort direction: 0 for asc and 1 for desc.
     * @return dataTable sorted.
     */
    public static String[][] sortAsCol(String[][] dataTable,int colIndex,int SDirection)  {
        int i, j,low,high;
        int sp;           // stack pointer
        String vLo[];

        int N = dataTable.length;
        // Zero or one row is already in order and is returned as is.
        if (N < 2) {
            return dataTable;
        }

        // The stack holds the [low, high] ranges still to partition, so no recursion is used. The
        // N < 2 return above matters here: for N = 1, N/2 is 0 and stack[0] below would be out of
        // bounds.
        int[][] stack = new int[N/2][2];
        sp = 0;
        stack[sp][0] = 0;
        stack[sp][1] = N-1;

        // Only 0 (ascending) and 1 (descending) sort; any other SDirection returns the table
        // unchanged. Rows are swapped in place, so the caller's array is reordered and the same
        // array is returned. Keys are the lower-cased cell text, so a null cell in colIndex throws
        // NullPointerException.
        if ( SDirection == 0){
            while (sp >= 0) {
                low = stack[sp][0];
                high = stack[sp][1];
                i = low;
                j = high;
                sp--;
                if (low < high) {
                    // The middle row is the pivot, e.g. low = 0, high = 5 gives p = 2. Its
                    // lower-cased key is copied into t first, so the pivot row moving during swaps
                    // does not change the key.
                    int p = (low + high) / 2;
                    String t = dataTable[p][colIndex].toLowerCase();
                    while (i <= j) {
                        // The i < high and j > low bounds keep both scans inside the current
                        // range.
                        while (i < high && (dataTable[i][colIndex].toLowerCase().compareTo(t)) < 0) {
                            i++;
                        }
                        while (j > low && (dataTable[j][colIndex].toLowerCase().compareTo(t)) > 0) {
                            j--;
                        }
                        // Rows equal to the pivot are swapped too, and i and j always step past
                        // them, so the loop ends even when every key in the range is equal.
                        if (i <= j) {

                            vLo = dataTable[i];
                            dataTable[i] = dataTable[j];
                            dataTable[j] = vLo;
                            i++;
                            j--;
                        }
                    }
                    // After partitioning, rows low..j are not above the pivot and rows i..high are
                    // not below it. Each side with two or more rows is pushed for a later pass.
                    if (low < j) {
                        sp++;
                        stack[sp][0] = low;
                        stack[sp][1] = j;
                    }
                    if (i < high) {
                        sp++;
                        stack[sp][0] = i;
                        stack[sp][1] = high;
                    }
                }
            }
        }else if (SDirection == 1) {
            while (sp >= 0) {
                low = stack[sp][0];
                high = stack[sp][1];
                i = low;
                j = high;
                sp--;
                if (low < high) {
                    int p = (low + high) / 2;
                    String t = dataTable[p][colIndex].toLowerCase();
                    while (i <= j) {
                        // This is the same partition as the ascending branch with both comparisons
                        // reversed, so larger keys move to the front.
                        while (i < high && (dataTable[i][colIndex].toLowerCase().compareTo(t)) > 0) {
                            i++;
                        }
                        while (j > low && (dataTable[j][colIndex].toLowerCase().compareTo(t)) < 0) {
                            j--;
                        }
                        if (i <= j) {

                            vLo = dataTable[i];
                            dataTable[i] = dataTable[j];
                            dataTable[j] = vLo;
                            i++;
                            j--;
                        }
                    }
                    if (low < j) {
                        sp++;
                        stack[sp][0] = low;
                        stack[sp][1] = j;
                    }
                    if (i < high) {
                        sp++;
                        stack[sp][0] = i;
                        stack[sp][1] = high;
                    }
                }
            }
        }
        return dataTable;
    }

    /**
     * According the hashtable value to return task display name for PublishRptTask
     * @param ht Hashtable need be parser
     * @return String the string for display PublishRptTask
     */
    public static String getPublishRptTaskDisplayName(Hashtable ht){
    	// ht must not be null. For any task class other than PublishRptTask the class value is
    	// returned unchanged, or null if it is missing.
    	String s = (String)ht.get("jrs.task_class");
    	if ((s != null) && s.equals("jet.server.schedule.jrtasks.PublishRptTask")) {
            // For PublishRptTask the result is the CS_MSG codes of the enabled targets, joined by
            // commas in the fixed order version, disk, mail, FTP, printer, fax. For example,
            // to_disk and to_mail set to true give "CS_MSG_204,CS_MSG_205", and no target set to
            // true gives "". A missing flag counts as false through the default passed to
            // getBoolean.
            s = "";
            if (CSUtil.getBoolean((String)ht.get("jrs.to_version"),false))
                s = "CS_MSG_203";
            if (CSUtil.getBoolean((String)ht.get("jrs.to_disk"),false)) {
                if (!s.equals(""))
                    s += ",";
                s += "CS_MSG_204";
            }
            if (CSUtil.getBoolean((String)ht.get("jrs.to_mail"),false)) {
                if (!s.equals(""))
                    s += ",";
                s += "CS_MSG_205";
            }
            if (CSUtil.getBoolean((String)ht.get("jrs.to_FTP"),false)) {
                if (!s.equals(""))
                    s += ",";
                s += "CS_MSG_251";
            }
            if (CSUtil.getBoolean((String)ht.get("jrs.to_printer"),false)) {
                if (!s.equals(""))
                    s += ",";
                s += "CS_MSG_206";
            }
            if (CSUtil.getBoolean((String)ht.get("jrs.to_fax"),false)) {
                if (!s.equals(""))
                    s += ",";
                s += "CS_MSG_283";
            }
    	}
        return s;
    }

     /**
     * Check email address to see if it is valid.
     * @param address the email address.
     * @return true if valid, false otherwise.
     */
    public static boolean isValidEmailAddress(String address) {
        int altPos = 0;
        int lastDotPos = 0;

        // address must not be null. indexOf finds the first @; a later @ makes the address invalid.
        altPos = address.indexOf("@");
        // The two indexes point at different characters and so cannot be equal. The altPos <=
        // lastDotPos test therefore means the last dot comes after the @, and "a.b@c" fails.
        lastDotPos = address.lastIndexOf(".");

        //rule 1, There must be one @
        if ((altPos > 0) && (altPos == address.lastIndexOf("@")) && (altPos <= lastDotPos)) {
            //rule 2, There must be at least one . on/after the @
            if ((lastDotPos == (address.length() - 1)) ||
                (lastDotPos == (altPos + 1))) //bad .
                return false;
            return true;
        } else
            return false;
    }

    /**
     * Check node name to see if it is valid.
     * @param name  node name
     * @return true if valid, false otherwise.
     */
    public static boolean isValidNodeName(String name) {
        return (CSUtil.isValidNodeName(name));
    }

    /**
     * Get year, month and date from the given date.
     * @param dt the date need to be got.
     * @return	array contains year, month (1-based) and date.
     */
    public static int[] getYearMonthDate(Date dt) {
        int ret[] = {-1, -1, -1};

        // Date.getYear counts from 1900 and getMonth counts from 0, so January gives 1 in ret[1].
        // These getters read the date in the default time zone. The -1 starting values are always
        // overwritten, and a null dt throws.
        ret[0]  = dt.getYear() + 1900;
        ret[1] = dt.getMonth() + 1;
        ret[2] = dt.getDate();

        return ret;
    }

    // removes the uploaded files under the given path
    public static void deleteDirectory(String dirPath) throws SecurityException{
        CSUtil.deleteUploadedFiles(dirPath);
    }


    /**
     * Get the report related files under the folder.
     *
     * @param folderName the folder path.
     * @return	Vector[], a Vector array of the related files.
     */
    public static Vector[] getRptRelatedFiles(String folderName) throws SecurityException{
        return  (CSUtil.getRptRelatedFiles(folderName));
    }


     /**
     * Get the LC related files under the folder.
     *
     * @param folderName the folder path.
     * @return	Vector[], a Vector array of the related files.
     */
    public static Vector[] getLcRelatedFiles(String folderName) throws Exception{
       return CSUtil.getLcRelatedFiles(folderName);
    }

     /**
         * Return if the resource is a report.
         * @param path The resource path.
         * @return true if the resource is a report
         */
        public static boolean isReportFile(String path) {
            return CSUtil.isReportFile(path);
        }

    public static boolean isCatalogFile(String path) {
            return CSUtil.isCatalogFile(path);
        }

        public static boolean isLCFile(String path) {
            return CSUtil.isLCFile(path);
        }

        public static String[] getLogicalFolderAndName(String path) {
            return CSUtil.getLogicalFolderAndName(path);
        }

     public static void putTempValueToHt(String htKey, String htValue) {
         // Hashtable rejects null keys and values, so such pairs are silently ignored here instead
         // of throwing.
         if(htKey != null && htValue != null)
           tempHt.put(htKey, htValue);
     }

     public static Object getTempValueFromHt(String htKey) {
         // A missing key gives null; a null key throws NullPointerException from Hashtable.
         return tempHt.get(htKey);
     }

     public static void removeTempValueInHt(String htKey) {
         // Removing an absent key does nothing; a null key throws NullPointerException.
         tempHt.remove(htKey);
     }

      /**
         * Check the digitalID and password before save it.
         * @param digitalID
         *        Digital ID file as an InputStream
         * @param password
         *        Password for Digital ID
         * @return null for success or a string for message error.
         */
       public static String checkDigitalIDFileAndPassword(InputStream digitalID, String password) {
           int status = SignatureTools.checkDigitalIDFileAndPassword(digitalID,password);
           String message = null;
        // Status 100, and any status other than 101 or 102, gives null, which the contract above
        // reads as success.
        if (status == 102) {
          message = JCliResource.getMessage("CS_MSG_240");
        }
        else if (status == 101) {
          message = JCliResource.getMessage("CS_MSG_241");
        }
        else if (status == 100) {
          message = null;
        }

        return message;
      }

    /**
     * Gets the screen resolution.
     * @return the screen resolution of the platform.
     */
    public static int getScreenResolution(){
    	return HeadlessHelper.getScreenResolution();
    }

    /**
         * Return if this resouce is located in LC.
         * @param resourcePath The resource path.
         * @return true if the resource is LC resource
         */
    public static boolean isLCResource(String resourcePath) {
			// This is a plain case-sensitive prefix test, so "/COMPONENT_LIBX" also matches and
			// "/component_lib" does not; null gives false.
			if(resourcePath != null && resourcePath.startsWith("/COMPONENT_LIB"))
				return true;
			return false;
		}

}
