/*
 * Static helpers for the DHTML web layer. The request helpers resolve the session id, report set
 * id, report name and user session from request attributes, parameters and the server's session
 * manager, and parseOpenRptParams joins them with runtime parameters into the table a report run
 * needs. The resource helpers add results and resources, walk folders and check permissions, and
 * all of them go through the server's resource manager. The rest are string, HTML, escaping, JSON,
 * file, zip and array utilities. Shared state is limited to the static fields: parseOpenRptParams
 * writes BuildInVersion and ReportNameIfCannotGet, the addResultInReport pair reads and clears
 * ReportNameIfCannotGet, and getActionOpName fills actionOpMap on its first call.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jet.JDException;
import jet.JDHTMLResource;
import jet.JException;
import jet.cs.util.APIUtil;
import jet.css.CssStyleSheetManager;
import jet.export.pdf.SignatureTools;
import jet.server.ServerEnv;
import jet.server.api.PathInfo;
import jet.server.api.Permissions;
import jet.server.api.ResultFiles;
import jet.server.api.ResultVersionRecord;
import jet.server.api.RptServerException;
import jet.server.api.UserSession;
import jet.server.api.VersionRecord;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NodeExistsException;
import jet.server.api.exception.UnknownResource;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUserSessionManager;
import jet.server.api.http.HttpUtil;
import jet.server.intf.jrs.ExResourceManager;
import jet.server.schedule.JRResultFiles;
import jet.server.util.nls.NlsClientResource;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.web.dhtml.util.WebUtil;
import jet.webreport.service.ResourceKit;
import jet.webreport.util.FileUtil;

/**
 * DHTMLUtil provides a group of useful tools for general purpose.
 */

public class DHTMLUtil {

    //toolkit function check flag
    static public boolean BuildInVersion = true;
    /**
     * Set by parseOpenRptParams to the "jrs.result" name when a result document version is opened
     * without a report name. The seven-argument addResultInReport falls back to it when rptName is
     * null, and the five-argument one sets it back to null after an add that did not throw. Being
     * static, it is shared by every request.
     */
    static public String ReportNameIfCannotGet = null;
    /**
     * Filled on the first call to getActionOpName. It maps the decimal text of an int constant of
     * DHTMLConstant to that constant's name, and stays null until then.
     */
    private static HashMap actionOpMap = null;

    private transient PropertyMessageResourcesFactory msgFactory = null;

    private String Language = null;


    /**
     * Returns the date symbols for the specified session.
     * @param request the HttpServletRequest.
     * @return a JSONObject which contains the date symbols.
     */
    public static JSONObject getDateSymbols( HttpServletRequest request ) {
        // The locale comes from NlsClientResource built on the request, not from
        // request.getLocale(), so the symbols follow the language that resource resolves for the
        // request.
        NlsClientResource nlsRes = new NlsClientResource( request );
        Locale locale = nlsRes.getLocale();
        return ClientContext.getDateSymbols(locale);
    }

    /**
     * Concatenate SessionID, RptSetId and RptName as runtime id.
     * @param SessionID sessionID.
     * @param RptSetId reportsetid.
     * @param RptName report name.
     * @return runtime id.
     */
    public static String buildRuntimeID( String SessionID, String RptSetId, String RptName ) {
        // Example: session "s1", set "7" and name "a.cls" give "s1-7-a.cls". A null part becomes
        // the text "null", and a dash inside any part makes the id impossible to split back into
        // its three parts.
        return SessionID + "-" + RptSetId + "-" + RptName;
    }


    /**
     * Get the error message via checkcode.
     * @param checkCode checking code.
     * @param language the language.
     * @return the corresponding error message. It returns null if the checkCode doesn't match any of the cases.
     *
     */
    public static String getErrorMsg( int checkCode, String language ) {
        // The factory is fetched for the requested language, but only case 9 reads from it. Codes
        // 3, 4, 5 and 8 come from JDHTMLResource without any language argument.
        PropertyMessageResourcesFactory msgFactory = getMessageFactory(language);
        // Any code other than 3, 4, 5, 8, 9 and 10 leaves this null, and the caller receives null.
        String errorMsg = null;
        switch ( checkCode ) {
            case 3:
                errorMsg = JDHTMLResource.getMessage(String.valueOf(1000093));
                break;
            case 4:
                errorMsg = JDHTMLResource.getMessage(String.valueOf(1000094));
                break;
            case 5:
                errorMsg = JDHTMLResource.getMessage(String.valueOf(1000096));
                break;
            case 8:
                errorMsg = JDHTMLResource.getMessage(String.valueOf(1000097));
                break;
            case 9:
                errorMsg = msgFactory.getMessage("31013101");
                break;
            case 10:
                // Case 10 returns a complete script block that alerts and closes the window, so
                // the caller must write it into the page as markup rather than escape it as text.
                errorMsg = "<script>alert(\"Wrong catalog. Please select right version of catalog.\");window.close();</script>";
                break;
        }
        return errorMsg;
    }

    /**
     * Return the file real path in server.
     * @param userId userId.
     * @param fileName file name.
     * @return the real path of the file, or the path in the user's archive if it cannot be resolved.
     */
    public static String getReportRealPath( String userId, String fileName ) {
        String realPath = null;
        try {
            // Any failure in the lookup, including a null PathInfo, is swallowed, so the method
            // falls through to the archive path below instead of throwing.
            realPath = getResourceManager().getPathInfo( userId,fileName ).getRealPath();
        } catch ( Exception e ) {
            realPath = null;
        }
        // Fallback: the folder part is dropped, so "/a/b/r.cls" becomes "r.cls" under the user's
        // archive directory, whether or not a file exists there.
        if ( realPath == null ) {
            String onlyName = removePathInfo( fileName );
            realPath = getVersionFile( userId, onlyName );
        }
        return realPath;
    }

    /**
     * get rptset id.
     * @param request HttpServletRequest.
     * @return rptset id.
     */
    public static String getRptSetId( HttpServletRequest request ) {
        // The attribute is checked before the parameter, so a forward or include that sets
        // "rptsetid" as an attribute overrides the value the client sent.
        String rptSetId = ( String ) request.getAttribute( "rptsetid" );
        if ( rptSetId == null )
            rptSetId = request.getParameter( "rptsetid" );

        // Only the "forTestLoadRunner" parameter with the text "true" (any case) turns on the
        // fallback, because Boolean.valueOf gives false for anything else and for null. The
        // fallback then takes a cached id from the session's list by the "rptsetidIndex"
        // parameter.
        if ( rptSetId == null ) {
            // For Load Runner test:
            boolean forTestLoadRunner = Boolean.valueOf( request.getParameter( "forTestLoadRunner" ) ).booleanValue();
            if ( forTestLoadRunner )
                rptSetId = getRptSetIdForTest( request );
            else
                rptSetId = null;
        }
        return rptSetId;
    }

    /**
     * Get report name.
     * @param request a servlet request that a client makes to the server
     * @return report name.
     */
    public static String getRptName( HttpServletRequest request ) {
        // As with getRptSetId, the attribute wins over the parameter here, but there is no test
        // fallback. The result is null when neither is present.
        Object ret = ( String ) request.getAttribute( "rptname" );
        if ( ret != null )
            return ( String ) ret;
        ret = request.getParameter( "rptname" );
        return ( String ) ret;
    }

    /**
     * Gets the sessionID of current session.
     * @param request HttpServletRequest.
     * @return session id value.
     */
    public static String getSessionID( HttpServletRequest request ) {
        // Here the parameter wins over the attribute, the reverse of getRptSetId and getRptName.
        String sessionId = request.getParameter( "sessionid" );
        if ( sessionId == null )
            sessionId = ( String )request.getAttribute( "sessionid" );
        if ( sessionId == null ) {
            // With no id in the request, the id comes from the server's user session.
            // getUserSession returns null when its lookup fails, and this line then throws
            // NullPointerException to the caller.
            UserSession us = getUserSession( request );
            return us.getID();
        }
        return sessionId;
    }

    /**
     * Gets the user session.
     * @param request a HttpServletRequest.
     * @return user session for current request. Return null if any exception occurs.
     */
    public static UserSession getUserSession( HttpServletRequest request ) {
        UserSession us = null;
        try {
            // Both the server lookup and the session lookup are inside the try, so any failure is
            // logged at level 2 and shows up only as a null result.
            HttpUserSessionManager umg = HttpUtil.getHttpRptServer( request ).getHttpUserSessionManager();
            us = umg.getUserSession( request );
        } catch ( Exception e ) {
            JDLog.error( 2, e );
        }
        return us;
    }

    /**
     * use JSInfo and SchedulerInfo to run report.
     *
     * @param request HttpServletRequest.
     * @param runParams the run report parameters.
     * @return a Map that contains the run report command and run report result.
     * @throws jet.JDException JD Exception
     */
    public static Map runReport( HttpServletRequest request, Map runParams ) throws JDException {
        // Delegates to WebActLogic with both boolean flags false. What those flags select is
        // decided there.
        return WebActLogic.runReport( request, runParams, false, false );
    }

    /**
     * Gets all parameters from the request object and puts them into a Hashtable implementation.
     * @param request HttpServletRequest
     * @return The Hashtable implementation that contains request parameters.
     */
    public static Hashtable getParameters( HttpServletRequest request ) {
        Hashtable params = new Hashtable();
        try {
            Enumeration enNames = request.getParameterNames();
            // The null check lets a request with no parameter enumeration produce a table that
            // holds only "translate".
            while ( enNames != null && enNames.hasMoreElements() ) {
                String name = ( String )enNames.nextElement();
                String[] values = request.getParameterValues( name );
                // A multi-valued parameter is stored as the whole String[], a single value as a
                // String, and a parameter with zero values adds nothing.
                if ( values.length > 1 ) {
                    params.put( name, values );
                } else if ( values.length == 1 ) {
                    // For "sessionid" and "rptsetid" the value is routed through the resolvers.
                    // Because the parameter is present, getSessionID returns it unchanged, while
                    // getRptSetId lets a "rptsetid" attribute replace it.
                    if ( name.equals( "sessionid" ))
                        params.put( name, getSessionID( request ));
                    else
                        if ( name.equals( "rptsetid" )) {
                            String rptSetId = getRptSetId( request );
                            if ( rptSetId != null )
                                params.put( name, getRptSetId( request ));
                            else
                                params.put( name, values[ 0 ] );
                        } else
                            params.put( name, values[ 0 ] );
                }

                // After the parameter is stored, a request attribute of the same name replaces it,
                // so attributes win for every name that also arrives as a parameter. Attributes
                // with no matching parameter are not copied.
                String value = ( String ) request.getAttribute( name );
                if ( value != null )
                    params.put( name, value );

            }
            // "translate" is put after the loop, so it holds the request URI ("" when there is
            // none) and overwrites any parameter of that name.
            params.put( "translate", request.getRequestURI() == null ? "" : request.getRequestURI() );
        } catch ( Exception ex ) {
            if ( JDLog.isError( 2 ))
                JDLog.error( 2, ex );
            // Any exception discards the partial results and returns an empty table. Callers
            // therefore see a failure the same way as a request without parameters.
            params = new Hashtable();
        }
        return params;
    }

    /**
     * Returns the status of test for load runner.
     * @param request HttpServletRequest.
     * @return true if test for load runner; otherwise, return false.
     */
    public static boolean forTestSession( HttpServletRequest request ) {
        // Same test as in getRptSetId: true only when the parameter text equals "true", ignoring
        // case.
        boolean ret = false;
        String tmp = request.getParameter( "forTestLoadRunner" );
        if ( tmp != null )
            ret = Boolean.valueOf( tmp ).booleanValue();
        return ret;
    }

    /**
     * get report set id , use in load runtest.
     *
     * @param request HttpServletRequest
     * @return report set id.
     */
    private static synchronized String getRptSetIdForTest( HttpServletRequest request ) {
        // Both this method and setRptSetIdForTest are static synchronized, so they hold the same
        // class lock while reading from and appending to a session's rptSetIdList.
        String rptSetId = null;
        String sessionId = getSessionID( request );
        if ( sessionId != null ) {
            DHTMLService service = DHTMLService.getInstance();
            DHTMLSession session = service.getDHTMLSession( sessionId );
            if ( session != null ) {
                try {
                    // A missing or non-numeric "rptsetidIndex" throws here, and the empty catch
                    // leaves null. A negative index throws in get and also ends as null, and an
                    // index at or past the list size skips the lookup.
                    int rptsetidIndex = Integer.parseInt( request.getParameter( "rptsetidIndex" ));
                    if ( session.rptSetIdList.size() > rptsetidIndex )
                        rptSetId = ( String ) session.rptSetIdList.get( rptsetidIndex );
                    // Every lookup that parses its index is traced to standard output, even when
                    // the result is null.
                    System.out.println( "Get: sessionId=" + sessionId + "\trptsetidIndex=" + rptsetidIndex + "\trptSetId=" + rptSetId );
                } catch ( Exception e ) {
                    ;
                }
            }
        }
        return rptSetId;

    }

    /**
     * Set report set id for a specified session.
     * @param sessionId an ID for the session
     * @param rptSetId the new report set id for the session
     */
    public static synchronized void setRptSetIdForTest( String sessionId, String rptSetId ) {
        DHTMLService service = DHTMLService.getInstance();
        DHTMLSession session = service.getDHTMLSession( sessionId );
        if ( session != null ) {
            // Only sessions already flagged by setForTestLoadRunner record ids. parseOpenRptParams
            // calls that method first and this one right after.
            if ( session.forTestLoadRunner ) {
                // 1. It is used for test;
                // 2. New rptSetId
                if ( !session.rptSetIdList.contains( rptSetId )) {
                    // The contains check keeps each id once, in first-seen order, and the
                    // "rptsetidIndex" parameter counts in that order.
                    session.rptSetIdList.add( rptSetId );
                    System.out.println( "Put: sessionId=" + sessionId + "\trptsetid=" + rptSetId );
                }
            }
        }
    }

    /**
     * Set for test load runner.
     * @param sessionId an ID for the session
     */
    public static void setForTestLoadRunner( String sessionId ) {
        // The flag is only set here and nothing in this class clears it. An unknown session id
        // does nothing.
        DHTMLService service = DHTMLService.getInstance();
        DHTMLSession session = service.getDHTMLSession( sessionId );
        if ( session != null )
            session.forTestLoadRunner = true;
    }

    /**
     * This function is used to check if the current user is Chrome.
     * @param request current HttpServletRequest of user.
     * @return true if the current user is Chrome; otherwise, return false.
     */
    public static boolean isChrome( HttpServletRequest request ) {
        // An Opera user agent that also contains "Chrome" gives 4, not 6, because getBrowserType
        // tests for Opera first.
        return ( getBrowserType( request ) == 6 ) ? true : false;
    }

    /**
     * This function is used to check which kind of browser the user is using.
     * @param request current HttpServletRequest of user.
     * @return the type of the user's navigator: 0-IE or unknown; 1-Netscape; 2-Mozilla;
     *         3-Firefox; 4-Opera; 6-Chrome.
     */
    public static int getBrowserType( HttpServletRequest request ) {
        // The tests run in a fixed order and the first substring hit wins. A typical Chrome agent
        // "Mozilla/5.0 ... Chrome/..." gives 6 because "Chrome" is tested before "Mozilla", and
        // "MSIE" is tested before "Mozilla" for the same reason. The value 5 is never returned.
        int type = 0;
        String userAgent = request.getHeader( "User-Agent" );
        // Without a User-Agent header the result is 0, the same value as IE or an unknown browser.
        if ( userAgent == null )
            return type;
        if ( userAgent.indexOf( "Opera" ) >= 0 )
            type = 4;
        else if ( userAgent.indexOf( "Chrome" ) >= 0 )
            type = 6;
        else if ( userAgent.indexOf( "Netscape" ) >= 0 )
            type = 1;
        else if ( userAgent.indexOf( "Firefox" ) >= 0 )
            type = 3;
        else if ( userAgent.indexOf( "MSIE" ) >= 0 )
            type = 0;
        else if ( userAgent.indexOf( "Mozilla" ) >= 0 )
            type = 2;
        return type;
    }

    /**
     * isRMIEnv.
     * @param servlet servlet
     * @return true if it's a remote server; otherwise, return false.
     */
    public static boolean isRMIEnv( HttpServlet servlet ) {
        return HttpUtil.isRemoteServer();
    }

    /**
     * the function is to sort the values .
     * @param sortType sort type.
     * @param array a reportName array.
     * @return the array after sorted.
     */

    public static String[] sortArray( String[] array, int sortType ) {
        // Types 0 and 1 sort ascending, ignoring case by comparing upper-cased copies. Any other
        // sortType returns the array untouched. The sort works in place, so the caller's array is
        // reordered as well.
        if ( sortType == 0 || sortType == 1 )
            Arrays.sort( array, new Comparator<String>() {
                public int compare( String ar1, String ar2 ) {
                    return ar1.toUpperCase().compareTo( ar2.toUpperCase());
                }
            } );
        if ( sortType == 1 ) {
            // Arrays.asList is a view backed by the same array, so reversing the list reverses the
            // array itself, giving descending order for type 1.
            Collections.reverse( Arrays.asList( array ) );
        }
        return array;
    }

    /**
     * the function is to sort the values .
     * @param sortType sort type.
     * @param array a reportName array.
     * @return the array after sorted.
     */
    public static String[][] sortArray( String[][] array, int sortType ) {
        if ( sortType == 0 || sortType == 1 )
            Arrays.sort( array, new Comparator<String[]>() {
                public int compare( String[] ar1, String[] ar2 ) {
                    // Rows compare on column 1 only, ignoring case, so every row needs at least
                    // two entries and a non-null second one.
                    return ar1[ 1 ].toUpperCase().compareTo( ar2[ 1 ].toUpperCase());
                }
            } );
        if ( sortType == 1 ) {
            // Descending order is built into a new array instead of reversing in place. The rows
            // are the same row objects as the input, and the two-element rows allocated here are
            // replaced at once. Unlike the one-dimensional overload, the caller's array stays
            // ascending for type 1.
            String[][] tem = new String[array.length][2];
            int j = 0;
            for ( int i = array.length - 1; i >= 0; i-- ) {
                tem[j++] = array[i];
            }
            return tem;
        }
        return array;
    }

    /**
     * To get the URL for the specified web application.
     *
     * @param request a servlet request that a client makes to the server.
     * @param webAppName the name of the WebApplication
     * @return the URL for the specified web application.
     */
    public static String getWebAppUrl( HttpServletRequest request, String webAppName ) {
        return HttpUtil.getWebAppUrl( request, webAppName );
    }

    /**
     * In the no-frame connect page, script text is wrapped in a hidden textarea named "jro_jsText"
     * instead of a script element, so the page holds it as text.
     */
    static private String CONNECTPAGE_MAKR = "<TEXTAREA NAME=\"jro_jsText\" style=\"display:none;\">";

    /**
     * scriptBegin and scriptEnd must be called with the same flag so the opening and closing tags
     * match.
     */
    public static String scriptBegin( boolean isNoFrame_ConnectPage ) {
        if ( isNoFrame_ConnectPage )
            return CONNECTPAGE_MAKR;
        return "<script language=\"JavaScript\">\n";
    }

    public static String scriptEnd( boolean isNoFrame_ConnectPage ) {
        if ( isNoFrame_ConnectPage )
            return "</TEXTAREA>";
        return "\n</script>";
    }

    //Get run report params.
    public static Hashtable parseOpenRptParams( HttpServletRequest request, Map runParams ) throws JDException {
        // Collects every setting for the report run. runParams values win over request parameters
        // for the report set id, report name and catalog, and all runParams entries are later
        // copied over this table wholesale.
        Hashtable params = new Hashtable();
        try {
            String RptSetId = null;
            String reportName = null;
            String catalogFile = null;
            String hasStyle = null;
            String styleGroup = null;
            String recordNumstr = "-1";

            // Hashtable refuses null values, so when "jrs.has_style" is "true", "jrs.style_group"
            // must also be sent. Otherwise the put below throws and the call fails as JDException.
            hasStyle = request.getParameter( "jrs.has_style" );
            styleGroup = request.getParameter( "jrs.style_group" );

            // The service is fetched up front because its config supplies the record limit and it
            // creates report set ids further down.
            DHTMLClientService service = DHTMLServiceFactory.getDHTMLClientService( request );
            if ( hasStyle != null && hasStyle.equalsIgnoreCase( "true" )) {
                params.put( "style_group", styleGroup );
            }

            if ( runParams != null ) {
                RptSetId = ( String ) runParams.get( "rptsetid" );
                reportName = ( String ) runParams.get( "jrs.report" );
                // Within runParams, "catalog_name" takes precedence over "jrs.catalog".
                catalogFile = ( String ) runParams.get( "catalog_name" );

                if ( catalogFile == null ) {
                    catalogFile = ( String ) runParams.get( "jrs.catalog" );
                }
            }

            // Lookup order for the report set id: runParams, then the parameter, then the
            // attribute. This is the reverse of getRptSetId, which checks the attribute first.
            if ( RptSetId == null )
                RptSetId = request.getParameter( "rptsetid" );
            if ( RptSetId == null )
                RptSetId = ( String )request.getAttribute( "rptsetid" );

            if ( reportName == null )
                reportName = request.getParameter( "jrs.report" );

            if ( catalogFile == null )
                catalogFile = request.getParameter( "jrs.catalog" );

            // When no report and no catalog were named, the query string may name both. For
            // "/f/c.cat&r.cls" the catalog is "/f/c.cat" and the report "/f/r.cls": the text up to
            // ".cat" is the catalog, one separator character is skipped, and the report is placed
            // in the catalog's folder.
            String translate = request.getQueryString();
            if ( translate != null && reportName == null && catalogFile == null && translate.indexOf( ".cat" ) > 0
                 && translate.indexOf( ".cls" ) > 0 ) {
                int catindex = translate.indexOf( ".cat" );
                int clsindex = translate.indexOf( ".cls" );
                if ( catindex > 0 && catindex < clsindex ) {
                    catalogFile = translate.substring( 0, catindex + 4 );
                    int tmpindex = catalogFile.lastIndexOf( "/" );
                    if ( tmpindex > 0 && tmpindex < catindex ) {
                        reportName = catalogFile.substring( 0, tmpindex + 1 );
                        reportName += translate.substring( catindex + 5, clsindex + 4 );
                    }
                } else if ( clsindex > 0 && catindex > clsindex ) {
                    // The reverse order "/f/r.cls&c.cat" gives the same pair. When the first
                    // file's last slash is at position 0, as in "/c.cat&r.cls", only that first
                    // file is set and the other stays null.
                    reportName = translate.substring( 0, clsindex + 4 );
                    int tmpindex = reportName.lastIndexOf( "/" );
                    if ( tmpindex > 0 && tmpindex < clsindex ) {
                        catalogFile = reportName.substring( 0, tmpindex + 1 );
                        catalogFile += translate.substring( clsindex + 5, catindex + 4 );
                    }
                }
            }

            // Path-info fallback: "/folder/c.cat/r.cls" gives catalog "/folder/c.cat" and report
            // "/folder/r.cls". The last segment is the report, the one before it the catalog, and
            // both replace any name already found. The path needs at least two slashes, or charAt
            // runs below zero and the call fails as JDException.
            if ( reportName == null || catalogFile == null ) {
                translate = request.getPathInfo();
                if ( translate != null && translate.indexOf( ".cls" ) != -1 && translate.indexOf( ".cat" ) != -1 ) {
                    String folderName = "";
                    String catName = "";
                    String rptName = "";
                    String paramString = translate;
                    char temp;
                    int point = paramString.length() - 1;
                    while ( ( temp = paramString.charAt( point ) ) != '/' ) {
                        point--;
                        rptName = temp + rptName;
                    }
                    point--;
                    while ( ( temp = paramString.charAt( point ) ) != '/' ) {
                        point--;
                        catName = temp + catName;
                    }
                    folderName = paramString.substring( 0, point );
                    catalogFile = folderName + "/" + catName;
                    reportName = folderName + "/" + rptName;
                }
            }

            // getUserSession returns null on failure, and us.getID() then throws, which the catch
            // at the end rethrows as JDException.
            UserSession us = getUserSession( request );
            String rptPath = request.getParameter( "jrs.path" );
            String sessionId = us.getID();
            String userName = us.getUserID();
            String rptSheet = request.getParameter( "rptsheet" );
            // The sheet flag is read under "jrs.report_sheet$" plus the "rptsheet" value. With no
            // "rptsheet" the key ends in "null".
            String runSheet = request.getParameter( "jrs.report_sheet$" + rptSheet );

            String useDefaultDBUser = request.getParameter( "default_use_default_ds_user" );
            String dbuser = request.getParameter( "default_user" );
            String dbpsw = request.getParameter( "default_pswd" );
            String encodeing = request.getParameter( "jrs.rpt_encoding" );

            String enableConvertEncode = request.getParameter( "jrs.has_convert_enc" );
            String fromEncode = request.getParameter( "jrs.from_encoding" );
            String toEncode = request.getParameter( "jrs.to_encoding" );
            if ( encodeing != null ) {
                params.put( "encoding", encodeing );
            }

            if ( enableConvertEncode != null && enableConvertEncode.equalsIgnoreCase( "true" ) ) {
                if ( fromEncode != null )
                    params.put( "convert_from_encoding", fromEncode );
                if ( toEncode != null )
                    params.put( "convert_to_encoding", toEncode );
            }

            if ( useDefaultDBUser != null && useDefaultDBUser.equalsIgnoreCase( "false" ) ) {
                Hashtable dsUser = new Hashtable();
                // Explicit database credentials are sent only when "default_use_default_ds_user"
                // equals "false". They are stored under the data source key "default" as a {user,
                // password} pair.
                dsUser.put( "default", new String[]
                        { dbuser, dbpsw } );
                params.put( "user_password", dsUser );
            }

            // The record limit comes from the DHTML config per session and report set, and is
            // stored as text. RptSetId can still be null at this point.
            int recordNum = service.getDHTMLConfig().getRecordNumber( sessionId, RptSetId );
            recordNumstr = String.valueOf( recordNum );
            params.put( "limited_records", recordNumstr );

            String fromDesigner = request.getParameter( "ispreviewfordesigner" );

            if ( fromDesigner != null )
                params.put( "ispreviewfordesigner", fromDesigner );

            // A single sheet from "rptsheet" is stored as text. The loop at the end replaces it
            // with a Vector when any "jrs.report_sheet$" parameter is true.
            if ( runSheet != null && runSheet.equalsIgnoreCase( "true" ))
                params.put( "jrs.report_sheet", rptSheet );

            //get runtime params
            if ( runParams != null && runParams.size() > 0 ) {
                // When runParams has entries, every entry is copied over what was set above. The
                // report parameters then come from its "run_report_Params" text instead of the
                // "jrs.param$" request parameters.
                Set keys = runParams.keySet();
                Iterator ikeys = keys.iterator();
                while ( ikeys.hasNext() ) {
                    Object key = ikeys.next();
                    params.put( key, runParams.get( key ));
                }

                // A Properties object is stored under "param_properties" in both branches, even
                // when it is empty.
                Properties p = new Properties();
                // "run_report_Params" is split like a query string: "a=1&b=x=y" yields a=1 and
                // b="x=y". Pieces without "=" are dropped and no URL decoding is done. The
                // appended "&" makes the last piece end the same way as the others.
                String rptParams = ( String ) runParams.get( "run_report_Params" );
                if ( rptParams != null ) {
                    rptParams = rptParams.trim();
                    rptParams = rptParams + "&";
                    int startindex = 0;
                    int index = rptParams.indexOf( "&", startindex );
                    while ( index != -1 ) {
                        String tmp = rptParams.substring( startindex, index );
                        startindex = index + 1;
                        index = rptParams.indexOf( "&", startindex );
                        if ( tmp != null && tmp.indexOf( "=" ) != -1 ) {
                            String key = tmp.substring( 0, tmp.indexOf( "=" ));
                            String value = tmp.substring( tmp.indexOf( "=" ) + 1 );
                            p.setProperty( key, value );
                        }
                    }
                }
                params.put( "param_properties", p );

            } else {
                Properties p = new Properties();
                Enumeration e = request.getParameterNames();
                while ( e.hasMoreElements() ) {
                    String temp = ( String )e.nextElement();
                    // Each "jrs.param$NAME" parameter becomes property NAME, for example
                    // "jrs.param$p_Id=5" gives p_Id=5. Only the first value of a multi-valued
                    // parameter is kept.
                    if ( temp.startsWith( "jrs.param$" ))
                        p.setProperty( temp.substring( "jrs.param$".length(), temp.length() ), request.getParameter( temp ));
                }
                params.put( "param_properties", p );
            }

            //get version params
            //build the resultfile first
            HttpRptServer httpRptServer = DHTMLHttpUtil.getHttpRptServer( request );
            ExResourceManager rmgr = ( ExResourceManager ) DHTMLHttpUtil.getHttpRptServer( request ).getResourceManager();

            // There are three ways to decide where output is saved: a stored result version when
            // "jrs.rst_version" is sent, an explicit resource folder and file, or neither, in
            // which case catalog dependencies and the report path are added instead of
            // "save_file_name".
            String rst_version = request.getParameter( "jrs.rst_version" );
            if ( rst_version != null ) {
                // A non-numeric version number throws NumberFormatException, which the catch at
                // the end rethrows as JDException.
                int verNumber = Integer.parseInt( rst_version );
                String versionId = request.getParameter( "jrs.version_id" );
                ResultVersionRecord rstVer;

                // A version node id wins over the lookup by name and number.
                if ( versionId != null ) {
                    rstVer = rmgr.getResultVersionByNodeID( versionId );
                } else {
                    // These static flags are shared by all requests. A report name selects a
                    // report result version, otherwise the name comes from "jrs.result" and is
                    // kept in ReportNameIfCannotGet for addResultInReport.
                    if ( reportName != null ) {
                        rstVer = rmgr.getResultVersion( userName, reportName, verNumber );
                        BuildInVersion = true;
                    } else {
                        reportName = request.getParameter( "jrs.result" );
                        rstVer = rmgr.getResultDocVersion( userName, reportName, verNumber );
                        ReportNameIfCannotGet = reportName;
                        BuildInVersion = false;
                    }
                }

                // A missing version record ends the call as JDException with code 910077.
                if ( rstVer == null )
                    throw new JDException( 910077 );
                Hashtable verHt = rstVer.getAllReportResultFiles();
                // RSD result files are preferred, and report result files are the fallback.
                ResultFiles files = ( ResultFiles ) verHt.get( "jrs.rsd_result" );

                if ( files == null ) {
                    files = ( ResultFiles ) verHt.get( "jrs.report_result" );
                }
                // The history directory and the RSD file name are joined without adding a
                // separator.
                String RSDFileName = rmgr.getHistDir() + files.getRsdFileName();

                params.put( "save_file_name", RSDFileName );
            } else {
                // if the jrs.resource_path and jrs.file exist, use it for saving
                String jrs_resource_path = request.getParameter( "jrs.resource_path" );
                String jrs_file = request.getParameter( "jrs.file" );
                if ( jrs_resource_path != null && jrs_file != null ) {
                    String realPath = null;
                    // The resource path must be absolute within the repository. A relative path
                    // fails the whole call.
                    if ( !jrs_resource_path.startsWith( "/" ))
                        throw new Exception( "resouce path " + jrs_resource_path + " must begin with '/'." );
                    realPath = rmgr.getRealPath( userName, jrs_resource_path );

                    if ( realPath == null || realPath.trim().length() == 0 ) {
                        // Fallback when the repository has no real path: resource root "/srv/res/"
                        // with "/a/b" gives folder "/srv/res/a/b/". Slashes become the platform
                        // separator, and a trailing separator is ensured.
                        String inDir = jrs_resource_path;
                        String fDir = ServerEnv.getResourceRoot();
                        if ( fDir.endsWith( File.separator ))
                            fDir = fDir.substring( 0, fDir.length() - 1 );
                        fDir += inDir.replace( '/', File.separator.charAt( 0 ) );
                        if ( !fDir.endsWith( File.separator ))
                            fDir += File.separator;
                        File rstFold = new File( fDir );
                        // isInsideFolder compares canonical paths, so a "jrs.file" that climbs out
                        // with ".." fails this test, as does a folder that does not exist.
                        if ( !rstFold.exists() || !isInsideFolder( ServerEnv.getResourceRoot(), fDir + jrs_file ))
                            throw new Exception( "path " + jrs_resource_path + " does not exist." );
                        realPath = fDir;
                    } else {
                        if ( !realPath.endsWith( File.separator ))
                            realPath += File.separator;
                    }
                    // The file must also resolve inside the chosen folder itself, whichever branch
                    // produced that folder.
                    if ( !isInsideFolder( realPath == null ? "" : realPath, realPath + jrs_file ))
                        throw new Exception( "file " + jrs_file + " is not inside path " + jrs_resource_path + "." );
                    params.put( "save_file_name", realPath + jrs_file );
                } else {
                    PathInfo pathinfo = null;
                    String catPath = null;

                    // Catalog dependencies are added only when a report is named and it does not
                    // end in ".clx". ResourceKit receives the catalog path, the version (-1 when
                    // none was given), the user and the report set id.
                    if ( catalogFile != null ) {
                        String vernumstr = request.getParameter( "jrs.cat_version" );
                        int vernum = -1;
                        // The version counts only when it parses as an int other than -1. Both
                        // branches read the same catalog path, so the version only changes what is
                        // passed to ResourceKit.
                        if ( vernumstr != null && !vernumstr.trim().equals( "" ) && APIUtil.parseInt( vernumstr, -1 ) != -1 ) {
                            vernum = Integer.parseInt( vernumstr );
                            catPath = rmgr.getPathInfo( userName, catalogFile ).getPath();
                        } else {
                            pathinfo = rmgr.getPathInfo( userName, catalogFile );
                            catPath = pathinfo.getPath();
                        }

                        if ( reportName != null ) {
                            //if the file type is clx we do not put the resource dependents.
                            if ( !reportName.trim().toLowerCase().endsWith( ".clx" ) ) {
                                if ( catPath != null ) {
                                    params.put( "catalog_name", catalogFile );

                                    // The id is created before the dependencies are registered, so
                                    // they use the same id that is stored in "rpt_set_id" at the
                                    // end.
                                    if ( RptSetId == null )
                                        RptSetId = service.createReportSetId();

                                    ResourceKit.putOpenRptDependentInfo( catPath, vernum, userName, false, RptSetId, params );
                                }
                            }
                        }

                    }

                    String reportPath = null;
                    // "rpt_set_name" holds the report's real server path. Old-format reports are
                    // converted by the service against the catalog path, and the converted path is
                    // stored instead.
                    if ( reportName != null ) {
                        pathinfo = rmgr.getPathInfo( userName, reportName );
                        if ( pathinfo != null ) {
                            reportPath = pathinfo.getRealPath();

                            // catPath is null here when no catalog was named, and the conversion
                            // then receives null.
                            if ( service.isOldReport( reportPath ))
                                reportPath = service.convertingOldReport( catPath, reportPath );
                            params.put( "rpt_set_name", reportPath );
                        }
                    }
                }
            }

            // Host, port and scheme are taken from this request, so they reflect the address the
            // client used to reach the server.
            String serverHost = request.getServerName();
            String serverPort = String.valueOf( request.getServerPort() );
            String serverScheme = request.getScheme();

            params.put( "serverhost", serverHost );
            params.put( "serverport", serverPort );
            params.put( "serverscheme", serverScheme );
            // The engine's single-thread setting is passed as text, "true" or "false".
            params.put( "single_thread", ServerEnv.getEngineSingleThread() + "" );

            // "report_name" falls back to "jrs.path". Hashtable refuses null values, so one of the
            // two must be present or the call fails as JDException.
            if ( reportName != null )
                params.put( "report_name", reportName );
            else
                params.put( "report_name", rptPath );

            params.put( "sessionid", sessionId );
            params.put( "username", userName );
            params.put( "browser", String.valueOf( getBrowserType( request )));

            // The extra-channel flag is asked of the same server's session manager and stored as
            // "true" or "false".
            params.put( "isExtraChannel", String.valueOf( httpRptServer.getHttpUserSessionManager().isExtraChannel( request )));

            // If no earlier step supplied a report set id, one is created here, so "rpt_set_id" is
            // always present when the call succeeds.
            if ( RptSetId == null )
                RptSetId = service.createReportSetId();

            // for load runner
            if ( Boolean.valueOf( request.getParameter( "forTestLoadRunner" )).booleanValue()) {
                // Test mode flags the DHTML session and records this report set id, so later
                // requests can pick it by "rptsetidIndex".
                setForTestLoadRunner( sessionId );
                setRptSetIdForTest( sessionId, RptSetId );
            }

            params.put( "rpt_set_id", RptSetId );

            // Fallback locale from the first Accept-Language entry split at "-": "de-AT,en" gives
            // Locale("de","AT") and "fr" gives Locale("fr"). A three-part tag keeps only its
            // language, and no header gives the JVM default.
            Locale locale = request.getLocale();
            if ( locale == null ) {
                String langStr = request.getHeader( "Accept-Language" );
                if ( langStr != null ) {
                    String[] temp = langStr.split( "," )[ 0 ].split( "-" );
                    if ( temp.length == 2 ) {
                        locale = new Locale( temp[ 0 ], temp[ 1 ] );
                    } else {
                        locale = new Locale( temp[ 0 ] );
                    }
                } else {
                    locale = Locale.getDefault();
                }

            }
            params.put( "locale", locale );

            //for extended channel.
            Vector vRptSheetNames = new Vector();
            // Final pass: every "jrs." parameter except "jrs.param$" ones is copied as is,
            // overwriting earlier values under the same key. Each "jrs.report_sheet$NAME" set to
            // true adds NAME to the sheet list.
            Enumeration names = request.getParameterNames();
            while ( names.hasMoreElements() ) {
                String name = ( String )names.nextElement();
                // Raw "jrs.report" and "jrs.catalog" parameters are also copied here under their
                // own keys, alongside the resolved names stored above.
                if ( name != null && name.startsWith( "jrs." ) && !name.startsWith( "jrs.param$" ))
                    params.put( name, request.getParameter( name ));

                //for Multiple Sheets.
                if ( name != null && name.startsWith( "jrs.report_sheet$" )) {
                    if ( Boolean.valueOf( request.getParameter( name )).booleanValue()) {
                        rptSheet = name.substring( name.indexOf( "jrs.report_sheet$" ) + "jrs.report_sheet$".length() );
                        vRptSheetNames.add( rptSheet );
                    }
                }
            }

            if ( vRptSheetNames.size() > 0 )
                params.put( "jrs.report_sheet", vRptSheetNames );

        } catch ( Exception ex ) {
            // Any failure, checked or runtime, is wrapped in JDException, so partial tables are
            // never returned.
            throw new JDException( ex );
        }
        return params;
    }


    /**
     * Both paths are made canonical, which resolves ".", ".." and symbolic links, and the folder
     * gets a trailing separator. Thus "/data/ab/x" is not inside "/data/a", and "/data/a/../b/f"
     * becomes "/data/b/f", which is outside "/data/a/".
     */
    private static boolean isInsideFolder( String folder, String filePath ) throws IOException {
        String base = new File( folder ).getCanonicalPath();
        if ( !base.endsWith( File.separator ))
            base += File.separator;
        return new File( filePath ).getCanonicalPath().startsWith( base );
    }

    /**
     * This function is to replace all the "<XX>" with space.
     * @param str string.
     * @return string of replacement.
     */
    public static String clearHtml( String str ) {
        // Only tags of one to four word characters with no attributes or slash match: "a<br>b</p>"
        // becomes "a b</p>". Each match becomes a single space.
        Pattern p = Pattern.compile( "<\\w{1,4}>" );
        Matcher m = p.matcher( str );
        StringBuffer sb = new StringBuffer();

        while ( m.find() ) {
            m.appendReplacement( sb, " " );
        }

        m.appendTail( sb );

        return sb.toString();
    }

    /**
     * WriteCommonCSS().
     * @param strDivID div id.
     * @return the style block.
     * @throws IOException IOException.
     */
    public static StringBuffer writeCommonCSS( String strDivID ) throws IOException {
        // With id "rpt" the rules are scoped as "#rpt body" and "#rpt form". With null or "" they
        // apply to the body and form of the whole page. The result wraps the rules in an HTML
        // comment inside the style element.
        try {
            if ( strDivID == null || strDivID.equals( "" )) {
                strDivID = "";
            } else {
                strDivID = "#" + strDivID;
            }
            StringBuffer sbOut = new StringBuffer();
            sbOut.append( "<style type=\"text/css\">" );
            sbOut.append( "<!--\n" );
            sbOut.append( strDivID + " body {" );
            sbOut.append( "   color: #000000;" );
            sbOut.append( "   margin:0px;" );
            sbOut.append( "   padding: 0px;" );
            sbOut.append( "}" );
            sbOut.append( strDivID + " form {" );
            sbOut.append( "   margin: 0px;" );
            sbOut.append( "   padding: 0px;" );
            sbOut.append( "}" );
            sbOut.append( "\n" );
            sbOut.append( "-->" );
            sbOut.append( "</style>" );
            return sbOut;
        } catch ( Exception ex ) {
            return null;
        }
    }

    /**
     * Build Displayname List Array.
     * @param list pairs of [name, display name]
     * @return string[][] list.
     */
    public static String[][] buildDisplayNameListArray( String[][] list ) {
        // Null input returns null. Otherwise the array is changed in place and returned.
        if ( list == null )
            return ( String[][] ) null;

        // The duplicate check finishes for all rows before any renaming, so appending a suffix
        // cannot create or hide matches during this call. Example: [a,X], [b,X], [c,Y] becomes
        // X(a), X(b), Y.
        boolean[] hasSame = new boolean[ list.length ];

        for ( int i = 0; i < list.length; i++ ) {
            hasSame[ i ] = false;

            for ( int j = 0; j < list.length; j++ ) {
                // Every pair of rows is compared, so the cost grows with the square of the row
                // count, and every display name must be non-null.
                if ( i != j && list[ i ][ 1 ].equals( list[ j ][ 1 ] )) {
                    hasSame[ i ] = true;
                    break;
                }
            }
        }

        for ( int i = 0; i < list.length; i++ ) {
            if ( hasSame[ i ] )
                list[ i ][ 1 ] += "(" + list[ i ][ 0 ] + ")";
        }

        return list;
    }


    /**
     * Build Displayname List.
     * @param displayName a hashtable contains displayname
     * @return resultTable
     */
    public static Hashtable buildDisplayNameList( Hashtable displayName ) {
        // Returns a new table and leaves the input unchanged. Example: {a=X, b=X, c=Y} yields
        // {a=X(a), b=X(b), c=Y}, the same rule as buildDisplayNameListArray. Keys and values must
        // be Strings.
        if ( displayName == null )
            return null;

        Enumeration keys = displayName.keys();
        String[][] list = new String[ displayName.size() ][ 2 ];
        Hashtable temp = new Hashtable(); // store the result
        String key;
        String value;
        boolean isPutDisplayName = true;

        // put the key-value into String[][] list
        int i = 0;
        while ( keys.hasMoreElements() ) {
            key = ( String ) keys.nextElement();
            value = ( String ) displayName.get( key );
            list[ i ][ 0 ] = key;
            list[ i ][ 1 ] = value;
            i++;
        }

        // find the Display Name
        for ( i = 0; i < list.length - 1; i++ ) {
            // Each entry is compared only with later ones. A later duplicate gets its suffix from
            // put, and the current entry gets it through the else branch. putIfAbsent stops the
            // plain name from replacing a suffix that an earlier match already wrote for this key.
            isPutDisplayName = true;

            for ( int j = i + 1; j < list.length; j++ ) {
                if ( list[ i ][ 1 ].equals( list[ j ][ 1 ] )) {
                    temp.put( list[ j ][ 0 ], list[ j ][ 1 ] + "(" + list[ j ][ 0 ] + ")" );
                    isPutDisplayName = false;
                }

                if ( isPutDisplayName )
                    temp.putIfAbsent( list[ i ][ 0 ], list[ i ][ 1 ] );
                else
                    temp.put( list[ i ][ 0 ], list[ i ][ 1 ] + "(" + list[ i ][ 0 ] + ")" );
            }
        }

        // Every index before the last is written in the loop, and the last only when it matched an
        // earlier entry. A size mismatch therefore means the last entry is unique, so it is added
        // plain. This also covers a one-entry table, where the loop never runs.
        if ( list.length != temp.size() )
            temp.put( list[ list.length - 1 ][ 0 ], list[ list.length - 1 ][ 1 ] );
        return temp;
    }


    /**
     * To get the width of the specified page size.
     * The unit is inch, rounded to two decimals.
     *
     * @param pageType the page type defined in Unit.
     * @param orientation the page orientation defined in Unit.
     * @return the width of the specified page size
     */

    public static double getPageWidth( int pageType, int orientation ) {
        Dimension pageSize = Unit.getUnitPaperSize( pageType, orientation );

        // Unit's paper size is converted to inches, then rounded to two decimals: 8.2666 becomes
        // Math.round(826.66) = 827, then 8.27.
        return Math.round( Unit.convertUnitToInch( pageSize.width ) * 100.0 ) / 100.0;
    }

    /**
     * Gets the height of the specified page size.
     * The unit is inch, rounded to two decimals.
     *
     * @param pageType the page type defined in Unit.
     * @param orientation the page orientation defined in Unit.
     * @return the height of the specified page size.
     */
    public static double getPageHeight( int pageType, int orientation ) {
        Dimension pageSize = Unit.getUnitPaperSize( pageType, orientation );

        return Math.round( Unit.convertUnitToInch( pageSize.height ) * 100.0 ) / 100.0;
    }


    /**
     * This function is used to check if the PDF digital ID file is valid and the password is correct.
     * If correct, open this PDF file;
     * if wrong, popup error message and don't open.
     */
    public static String checkPDFDigitalIDFile( DHTMLClientService service,
                                                String sessionId,
                                                String dRptSetId,
                                                String dRptName,
                                                byte[] byteArrayContent,
                                                InputStream is,
                                                String password,
                                                boolean isNoFrame ) {
        // Every outcome returns a script block that shows one alert message. The outcome code
        // comes from SignatureTools, which reads the stream and password.
        StringBuffer buf = new StringBuffer();

        //check the input values of digitalIDFile, password
        //it will return: 100(successfully), 101(password incorrect), 102(Digital ID file error)
        int digitalIDCheckState = 0;
        digitalIDCheckState = SignatureTools.checkDigitalIDFileAndPassword( is, password );

        // Only the code decides what happens here; byteArrayContent is used only on success.
        switch ( digitalIDCheckState ) {
            case 100:
                if( JDLog.isAd() ) {
                    JDLog.print( "Status_OK" );
                }
                buf.append( "<script language=\"javaScript\">\n" );
                buf.append( "    alert(\"" +JDHTMLResource.getMessage(String.valueOf( 1000044 )) + "\");\n" );

                // A no-frame page closes its parent window, and a framed page closes its own
                // window.
                if ( isNoFrame )
                    buf.append( "    window.parent.close();\n" );
                else
                    buf.append( "    window.close();\n" );
                buf.append( "</script>\n" );

                // Only on success, and only when a service was passed, is the content stored for
                // the report sheet. On the error codes the close call sits inside a JavaScript
                // comment, so the window stays open.
                if ( service != null ) {
                    service.setDHTMLRptSheetByteArrayContent( sessionId, dRptSetId, dRptName, byteArrayContent );
                }
                break;
            case 101:
                if( JDLog.isAd() ) {
                    JDLog.print( "Status_PasswordIncorrect" );
                }
                buf.append( "<script language=\"javaScript\">\n" );
                buf.append( "    alert(\"" + JDHTMLResource.getMessage(String.valueOf( 1000045 )) + "\");\n" );
                buf.append( "    //window.close();\n" );
                buf.append( "</script>\n" );
                break;
            case 102:
                if( JDLog.isAd() ) {
                    JDLog.print( "Status_DigitalIDError" );
                }
                buf.append( "<script language=\"javaScript\">\n" );
                buf.append( "    alert(\"" + JDHTMLResource.getMessage(String.valueOf( 1000046 )) + "\");\n" );
                buf.append( "    //window.close();\n" );
                buf.append( "</script>\n" );
                break;
            // An unknown code shows the same message as a digital ID error.
            default:
                buf.append( "<script language=\"javaScript\">\n" );
                buf.append( "    alert(\"" + JDHTMLResource.getMessage(String.valueOf( 1000046 )) + "\");\n" );
                buf.append( "    //window.close();\n" );
                buf.append( "</script>\n" );
                break;
        }
        return buf.toString();
    }

    /**
     * Passes null for the request. Every resource-manager call in this class goes through this
     * method or the same server lookup.
     */
    public static ExResourceManager getResourceManager() {
        return ( ExResourceManager ) DHTMLHttpUtil.getHttpRptServer( null ).getResourceManager();
    }


    /**
     * The manager takes the path first and the user second, the reverse of this method's
     * parameters.
     */
    public static boolean isResourceNode( String userName, String path ) {
        return getResourceManager().isNodeExist( path, userName );
    }

    /**
     * Add a catalog/report/result/report.Once the method successes,a
     * VersionRecord object will be return. The method will throw
     * NoPrivilegeException if user doesn't have permission to wirte in the
     * specified resource path; throw NodeExistsException if the resource with
     * the same name has been existed in the repository; and also throw
     * UnknownResource if the folder indicated by <code>resourcePath</code> is
     * not a valid folder in the repository.
     * @param userId the username who add resource
     * @param folderPath   the resource path indicates the location
     * @param nodetype  the node type of this resource.
     * @param catalogname  only used for rpt/result
     * @param nodename the display name of the resource which maybe the same as
     * file name, or system generated
     * @param versionPath   _path indicates the resource file's locally stored
     * path, which is a absolute path on server side.
     * @param enableLinkCatalogMode  support linking report to mr catalog
     * @param isLinkCatalogMode   if mr catalog present, support linking report
     * to mr catalog
     * @param decs the resource description value
     * @return the VersionRecord Object that stores the history.
     * @throws NoPrivilegeException NoPrivilegeException
     * @throws NodeExistsException NodeExistsException
     * @throws UnknownResource UnknownResource
     */
    public static VersionRecord addResource( String userId, String folderPath, byte nodetype, String catalogname, String nodename, String versionPath
                                                                                            , boolean enableLinkCatalogMode, boolean isLinkCatalogMode, String decs )
            throws NoPrivilegeException, NodeExistsException, UnknownResource {

        // Hashtable refuses null values, so catalogname, nodename, decs and versionPath must all
        // be non-null. The node type is sent as its decimal text.
        Hashtable htRst = new Hashtable();
        htRst.put( "jrs.node_type", String.valueOf( nodetype ));
        htRst.put( "jrs.catalog", catalogname );
        htRst.put( "jrs.node_name", nodename );
        htRst.put( "jrs.node_desc", decs );
        htRst.put( "jrs.deploy_from_file", versionPath );

        // Archiving a new version is requested for every resource added here.
        htRst.put( "jrs.enable_archive_policy", "true" );
        htRst.put( "jrs.archive_new_version", "true" );

        htRst.put( "jrs.report_from_adhoc", "true" );

        // Link settings are written only when linking is enabled. Linking names catalogname as the
        // linked catalog and turns inheritance off, otherwise inheritance is turned on. With
        // linking disabled none of these keys is sent.
        if ( enableLinkCatalogMode ) {
            if ( isLinkCatalogMode ) {
                htRst.put( "jrs.enable.linked.catalog", "true" );
                htRst.put( "jrs.linked.catalog", catalogname );
                htRst.put( "jrs.is.use.inherited", "false" );
            } else {
                htRst.put( "jrs.enable.linked.catalog", "false" );
                htRst.put( "jrs.is.use.inherited", "true" );
            }
        }

        return getResourceManager().addResource( userId, folderPath, htRst, null );
    }


    /**
     * The method is use to add result in the specified report ,which is call by RPT server.
     * @param userId    the username who add resource
     * @param rptName The name of the report.
     * @param rstName    the name of the result
     * @param versionPath  _path indicates the resource file's locally stored
     * path, which is a absolute path on server side.
     * @param sessionId the specified session's sessionid
     * @param rptSetId the rpt set id of the session to run the report.
     * @param rptId the id of the report sheet.
     * @return the VersionRecord Object that stores the history
     * @throws NoPrivilegeException NoPrivilegeException
     * @throws UnknownResource Represents that a specified resource is not known 'resource not found'.
     */

    public static VersionRecord addResultInReport( String userId, String rptName, String rstName, String versionPath,
                                                   String sessionId, String rptSetId,String rptId )
            throws NoPrivilegeException, UnknownResource {
        DHTMLClientService service = DHTMLServiceFactory.getDHTMLClientService();

        Hashtable htRst = new Hashtable();
        String suffix;
        // Splits off the extension: "/h/r1.rsd" gives suffix ".rsd" and base "/h/r1", and a path
        // with no dot gets an empty suffix.
        int pos = versionPath.lastIndexOf( "." );
        if ( pos == -1 )
            suffix = "";
        else {
            suffix = versionPath.substring( pos );
            versionPath = versionPath.substring( 0, pos );
        }

        ExResourceManager jrrmgr = getResourceManager();

        JRResultFiles jrf = new JRResultFiles( null, suffix );

        // The base is mapped to the remote history file. The history directory part is then cut
        // off so the stored path is relative to it: "/hist/" with "/hist/r1" gives "r1".
        versionPath = jrrmgr.getRemoteHistFile( versionPath );

        String histDir = jrrmgr.getRemoteHistDir();
        versionPath = ( versionPath.indexOf( histDir ) != -1 ) ? ( versionPath.substring( histDir.length() ) ) : versionPath;

        // Only ".rsd" results are registered under "jrs.rsd_result".
        if ( ".rsd".equals( suffix )) {
            htRst.put( "jrs.rsd_result", versionPath );
        }

        htRst.put( "jrs.node_type", String.valueOf( 1 ));
        htRst.put( "jrs.node_name", rstName );
        // The sheet id is registered three ways: flagged as a sheet, mapped to the file path with
        // its suffix restored, and used as its own display name.
        htRst.put("jrs.report_sheet$" + rptId, "true");
        htRst.put(rptId , versionPath + suffix );
        htRst.put("SheetDisplayName:$" + rptId , rptId );
        // Falls back to the name parseOpenRptParams kept when it opened a result document without
        // a report name.
        if ( rptName == null )
            rptName = ReportNameIfCannotGet;

        htRst.put( "jrs.report", rptName);

        // Both branches store the same "jrs.result". An RSD report set additionally turns the
        // archive policy off.
        if ( !( service.isRsdFile( sessionId, rptSetId )) ) {
            htRst.put( "jrs.result", versionPath );
        } else {
            htRst.put( "jrs.result", versionPath );
            htRst.put( "jrs.enable_archive_policy", "false" );
        }

        // The result format comes from JRResultFiles built on the suffix.
        htRst.put( "jrs.result_type", String.valueOf( jrf.getResultFormats() ));

        htRst.put( "jrs.archive_specified_destination", jrrmgr.getRemoteHistDir() );

        return addResultInReport( userId, rptName, htRst, sessionId, rptSetId );
    }

    /**
     * The method use to add result in the report which is RPT local.
     * @param userId the username who add resource
     * @param rptName the rpt name of the result
     * @param htRst the ResultProperties for the result
     * @param sessionId the specified session's sessionid
     * @param rptSetId the rpt set id of the session to run the report.
     * @return the VersionRecord Object that stores the history
     * @throws NoPrivilegeException NoPrivilegeException
     * @throws UnknownResource Represents that a specified resource is not known 'resource not found'.
     */

    public static VersionRecord addResultInReport( String userId, String rptName, Hashtable htRst, String sessionId, String rptSetId )
            throws UnknownResource, NoPrivilegeException {

        DHTMLClientService service = DHTMLServiceFactory.getDHTMLClientService();

        VersionRecord vr = null;

        String rptname = rptName;

        // rptName must be non-null and contain a slash: "/f/r.cls" gives folder "/f". Without a
        // slash, substring(0, -1) throws here, before the try, so the exception reaches the
        // caller.
        String folderPath = rptname.substring( 0, rptname.lastIndexOf( "/" ));

        try {
            ExResourceManager rm = getResourceManager();

            // The permission checks use the "jrs.report" entry of htRst, which the seven-argument
            // overload sets to rptName.
            String onlyname = ( String ) htRst.get( "jrs.report" );
            // For non-RSD sets the result goes into the report when the user may write it, and
            // otherwise into the user's own folder.
            if ( !( service.isRsdFile( sessionId, rptSetId ))) {
                boolean permWrite = false;
                // Write permission is only asked for an existing node, so a missing report counts
                // as no permission.
                if ( rm.isNodeExist( onlyname, userId )) {
                    permWrite = rm.checkPermission( userId, onlyname, Permissions.P_WRITE );
                }
                if ( permWrite ) {
                    vr = rm.addResultInReport( userId, rptName, htRst );
                } else {
                    // The fallback node name is the bare file name without its extension:
                    // "/f/sales.cls" gives "sales", added under "/USERFOLDERPATH/<user>/".
                    onlyname = onlyname.substring( onlyname.lastIndexOf( "/" ) + 1,
                                                   onlyname.length() );
                    if ( onlyname.lastIndexOf( "." ) > 0 )
                        onlyname = onlyname.substring( 0, onlyname.lastIndexOf( "." ) );
                    htRst.put( "jrs.node_name", onlyname );
                    String UserFolderStr = "/USERFOLDERPATH";
                    folderPath = UserFolderStr + "/" + userId + "/";
                    vr = rm.addResource( userId, folderPath, htRst, null );
                }
            } else {
                // decided for this call alone: a static flag is overwritten by the saves of other users
                boolean BuildInVersion;
                // A suffix matches when its last occurrence ends exactly at the end of the name.
                // For "/f/a.cls", lastIndexOf(".cls") + 4 equals the length, so the name counts as
                // a report file. ".cls.xml" needs 8 characters instead of 4.
                if ( rptName.lastIndexOf( ".cls" ) + 4 != rptName.length() &&
                     rptName.lastIndexOf( ".clx" ) + 4 != rptName.length() &&
                     rptName.lastIndexOf( ".rpt" ) + 4 != rptName.length() &&
                     rptName.lastIndexOf( ".cls.xml" ) + 8 != rptName.length()   ) {
                    BuildInVersion = false;
                } else {
                    BuildInVersion = true;
                }
                // Report files follow the same permission rule as the non-RSD branch above.
                if ( BuildInVersion ) {
                    boolean permWrite = false;
                    if ( rm.isNodeExist( onlyname, userId )) {
                        permWrite = rm.checkPermission( userId, onlyname, Permissions.P_WRITE );
                    }
                    if ( permWrite ) {
                        vr = rm.addResultInReport( userId, rptName, htRst );
                    } else {
                        onlyname = onlyname.substring( onlyname.lastIndexOf( "/" ) + 1,
                                                       onlyname.length() );
                        if ( onlyname.lastIndexOf( "." ) > 0 )
                            onlyname = onlyname.substring( 0, onlyname.lastIndexOf( "." ) );
                        htRst.put( "jrs.node_name", onlyname );
                        String UserFolderStr = "/USERFOLDERPATH";
                        folderPath = UserFolderStr + "/" + userId + "/";
                        vr = rm.addResource( userId, folderPath, htRst, null );
                    }
                } else {
                    // Other RSD results keep the full file name, extension included, and are added
                    // to the report's own folder rather than the user folder.
                    onlyname = onlyname.substring( onlyname.lastIndexOf( "/" ) + 1,
                                                   onlyname.length() );
                    htRst.put( "jrs.node_name", onlyname );
                    folderPath = folderPath + "/";
                    vr = rm.addResource( userId, folderPath, htRst, null );
                }
            }
            // Cleared only after an add that did not throw, so a failure leaves the fallback name
            // in place for the next call.
            ReportNameIfCannotGet = null;
        } catch ( Exception e ) {
            // Every exception, including NoPrivilegeException and UnknownResource from the
            // manager, is logged and turns into a null return, so callers must check for null.
            if ( JDLog.isError( 2 ) )
                JDLog.error( 2, e );
        }
        return vr;
    }


    /**
     * Find All children directories in rootpath and return the all children directories' pathinfo.
     * @param userName the user name
     * @param rootpath the rootpath's Path, as root to find all its children
     * @return ArrayList with pathInfo's Path of directories.
     * @throws JDException if the folders cannot be read.
     */

    public static ArrayList<String> getAllDirectory( String userName, String rootpath ) throws JDException {
        // Walks depth first. Each child folder is listed, then its descendants, skipping paths
        // already present. Example: root "/r" holding "/r/a", which holds "/r/a/b", gives ["/r/a",
        // "/r/a/b"].
        ArrayList<String> ret_al = new ArrayList<String>();
        ArrayList<String> al = null;

        ArrayList<String> dirlist = new ArrayList<String>();
        ArrayList<String> dirlistname = new ArrayList<String>();
        Vector dirs = null;

        try {
            // A read failure at any depth ends the whole walk as JDException.
            dirs = getResourceManager().getFoldersInPath( userName, rootpath );
        } catch ( Exception e ) {
            throw new JDException( e );
        }

        int dirSize = 0;
        if ( dirs != null )
            dirSize = dirs.size();

        // A folder without subfolders returns a list holding only itself. The root therefore
        // appears in the result only when it has no children, which getAllReports checks for.
        if ( dirSize == 0 ) {
            //If no sub directory in the path, return the original path info.
            dirlist.add( rootpath );
            ret_al = dirlist;
            return ret_al;
        } else {
            for ( Enumeration dirsemu = dirs.elements(); dirsemu.hasMoreElements(); ) {
                PathInfo tmpPathInfo = ( PathInfo )dirsemu.nextElement();
                dirlist.add( tmpPathInfo.getPath() );
                dirlistname.add( tmpPathInfo.getName() );
                al = getAllDirectory( userName, tmpPathInfo.getPath() );

                for ( int i = 0; i < al.size(); i++ ) {
                    // A leaf child's recursive result is the child itself, already added just
                    // above, so contains stops it from being listed twice.
                    if ( !dirlist.contains( al.get( i ) ) ) {
                        dirlist.add( al.get( i ) );
                    }
                }

            }

            ret_al = dirlist;
            return ret_al;
        }
    }

    /**
     * Return the orignal child directories pathinfo and their simple name and their hierachy name by ArrayList.
     * @param userName the user name
     * @param rootpath the rootpath's Path, as root to find all its children
     * @return ArrayList[]. ret_al[0]= All Sub Folder Relative Path, like as "/rootpath/dir1/dir2..."
     *                      ret_al[1]= Sub Folder Simple Name, only one directory's name, like as "dirname"
     *                      ret_al[2]= Sub Folder Hierachy Name, one "-" per nesting level followed by the simple name
     * @throws JDException if the folders cannot be read.
     */
    public static ArrayList[] IdentifyDirArrayList( String userName, String rootpath ) throws JDException {
        // The TreeSet orders paths by plain String comparison and drops duplicates, so entry i of
        // all three lists refers to the same folder.
        TreeSet<String> sortedset = new TreeSet<String>();

        String iterstr = null;
        String prefix_str = "-";
        ArrayList<String> al = null;
        ArrayList[] ret_al = null;

        al = getAllDirectory( userName, rootpath );

        if ( al != null ) {
            ret_al = new ArrayList[3]; //[pathinfo simpleName, hierachyName]

            ret_al[ 0 ] = new ArrayList(); //sorted pathinfo
            ret_al[ 1 ] = new ArrayList(); //simpleName
            ret_al[ 2 ] = new ArrayList(); //hierachyName

            // The set is reused after the sorted paths are copied out, and cleared before each
            // use.
            sortedset.clear();//clear for the first use

            for ( int i = 0; i < al.size(); i++ ) {
                sortedset.add( al.get( i ) );
            }

            Iterator iter = sortedset.iterator();
            while ( iter.hasNext() ) {
                iterstr = ( String )iter.next();
                ret_al[ 0 ].add( iterstr );
            }

            // Get the simple name and the hierachy name of these separate pathinfo.
            sortedset.clear();//clear for the later use
            for ( int i = 0; i < ret_al[ 0 ].size(); i++ ) {
                String tmpstr = ( String )ret_al[ 0 ].get( i );

                // The simple name is the text after the last slash.
                int idx = tmpstr.lastIndexOf( "/" );
                String dirname = tmpstr.substring( idx + 1, tmpstr.length() );
                ret_al[ 1 ].add( dirname );

                // One "-" per level below the first: "/r/a" splits into ["", "r", "a"], length 3,
                // giving "-a", and "/r/a/b" gives "--b".
                String[] tmpstrarr = tmpstr.split( "\\/" );
                String tmp_hira = "";
                for ( int j = 0; j < tmpstrarr.length - 2 ; j++ ) {
                    tmp_hira += prefix_str;
                }

                tmp_hira +=  dirname;
                ret_al[ 2 ].add( tmp_hira );

            }
        }

        return ret_al;
    }

    /**
     * The function is to Check the User has the Permission to Save to The Public Folder or not.
     * Self - to Check the The Public Folders Permission info.
     * @param userName the user name
     * @param rootpath the rootpath's Path
     * @return perm.
     * @throws JDException if the permission cannot be checked.
     */
    public static boolean getSaveToPubDirPermission( String userName, String rootpath ) throws JDException {
        // Checks write permission on the path exactly as given. Errors are logged and rethrown as
        // JDException, whereas getDirWritePermission returns false.
        boolean perm = false;

        try {
            perm = getResourceManager().checkPermission( userName, rootpath, Permissions.P_WRITE );
        } catch ( Exception e ) {
            if ( JDLog.isError( 2 ) )
                JDLog.error( 2, e );

            throw new JDException( e );
        }

        return perm;
    }

    /**
     * The function is to Check the User has the Write Permission to the Public Folder or not.
     * @param userName the user name
     * @param rootpath the rootpath's Path
     * @return perm1.
     * @throws JDException JDException.
     */
    public static boolean getDirWritePermission( String userName, String rootpath ) throws JDException {
        boolean perm1 = false;
        ExResourceManager rm = getResourceManager();
        String folder;
        try {
            // For a file the parent folder is checked. When the path does not exist (an
            // UnknownResource cause) the parent is assumed, and any other failure checks the path
            // as given.
            PathInfo pInfo = rm.getPathInfo( userName, rootpath );
            if ( pInfo.isDir() ) {
                folder = rootpath;
            } else {
                folder = FileUtil.getFilePath( rootpath );
            }
        } catch ( Exception e ) {
            if ( e.getCause() instanceof UnknownResource ) {
                folder = FileUtil.getFilePath( rootpath );
            } else {
                folder = rootpath;
            }
        }
        // Any failure of the permission check is logged at level 3 and yields false.
        try {
            //write permission for current folder
            perm1 = getResourceManager().checkPermission( userName, folder, Permissions.P_WRITE );
        } catch ( Exception e ) {
            if ( JDLog.isError( 3 ) )
                JDLog.error( 3, e );
        }
        return perm1;
    }


    /**
     * Find All report resource file' pathinfo in rootpath' subfiles and return their name by ArrayList.
     * @param userName the user name
     * @param rootpath the rootpath's Path, as root to find all its children
     * @return ArrayList of files name
     * @throws JDException if the folders or reports cannot be read.
     */

    public static ArrayList<String> getAllReports( String userName, String rootpath ) throws JDException {
        ArrayList<String> reportname = new ArrayList<String>();
        ArrayList<String> dirlist = null;

        Vector rpts = null;

        // getAllDirectory excludes the root when it has subfolders, so the root's own reports are
        // read separately below.
        dirlist = getAllDirectory( userName, rootpath );
        //the root path must add to the list,or the report maybe missing
        Vector rootrpts = null;
        ExResourceManager rmgr = DHTMLUtil.getResourceManager();
        try {
            //add root rpt info
            rootrpts = rmgr.getReportsInPath( userName, rootpath );
        } catch ( Exception e ) {
            if ( JDLog.isAd() )
                JDLog.print( "e=" + e );
        }

        // Root reports are added only when the root is missing from dirlist. A leaf root is in
        // dirlist and is listed by the loop instead, so it is not read twice.
        if ( rootrpts != null && !dirlist.contains( rootpath ) ) {
            for ( int i = 0; i < rootrpts.size(); i++ )
                reportname.add( ( ( PathInfo )rootrpts.get( i ) ).getPath() );
        }

        for ( int i = 0; i < dirlist.size(); i++ ) {
            String tmpdir = dirlist.get( i );
            try {
                rpts = rmgr.getReportsInPath( userName, tmpdir );

                // A null listing becomes a one-element Vector holding an empty string. The
                // PathInfo cast below fails on it, and the catch ends that folder with no names
                // added.
                if ( rpts == null ) {
                    rpts = new Vector();
                    String blank = "";
                    rpts.add( blank );
                }
            } catch ( Exception e ) {
                if ( JDLog.isError( 2 ) )
                    JDLog.error( 2, e );
                throw new JDException( e );
            }

            // The empty catch ends the current folder at the first entry that fails. Names already
            // added stay, and the next folder is still read.
            try {
                for ( int j = 0; j < rpts.size(); j++ ) {
                    PathInfo tmpPathInfo = null;
                    tmpPathInfo = ( PathInfo )rpts.get( j );

                    reportname.add( tmpPathInfo.getPath() );

                }
            } catch ( Exception e ) {
            }
        }
        return reportname;
    }


    /**
     * Find All report resource file' pathInfo in rootpath and return their name by Vector.
     * @param userName the user name
     * @param rootpath the rootpath's Path
     * @return Vector of files name
     * @throws JDException JDException.
     */

    public static Vector getAllReportsOnlyInRootPath( String userName, String rootpath ) throws JDException {
        Vector reportname = new Vector();
        Vector rpts = null;
        Vector rootrpts = null;
        ExResourceManager rmgr = DHTMLUtil.getResourceManager();
        try {
            //add root rpt info
            rootrpts = rmgr.getReportsInPath( userName, rootpath );
        } catch ( Exception e ) {
            if ( JDLog.isAd() )
                JDLog.print( "e=" + e );
        }

        // A failure reading the folder is only traced, and the result is then empty. Subfolders
        // are not read.
        if ( rootrpts != null ) {
            for ( int i = 0; i < rootrpts.size(); i++ )
                reportname.add( ( ( PathInfo )rootrpts.get( i ) ).getPath() );
        }

        // The same Vector is passed as both arguments of APIUtil.sortAsCol, and its result
        // replaces the list.
        reportname = APIUtil.sortAsCol( reportname, reportname, true );
        return reportname;
    }

    /**
     * Builds "<local archive path><separator><bare name>" from the user's archive path mapped to a
     * local path. Nothing checks that the file exists.
     */
    public static String getVersionFile( String userId, String fileName ) {
        fileName = removePathInfo( fileName );
        ExResourceManager rmgr = getResourceManager();
        String temp = rmgr.getArchivePath( userId );
        temp = rmgr.getLocalPath( temp );
        temp += File.separator + fileName;
        return temp;
    }

    /**
     * "/" is looked for first and the platform separator only when there is no slash, so "a\b/c"
     * yields "c". Null and blank names return unchanged.
     */
    public static String removePathInfo( String name ) {
        if ( name == null || name.trim().equals( "" ) )
            return name;

        int index = name.lastIndexOf( "/" );

        if ( index < 0 )
            index = name.lastIndexOf( File.separator );
        if ( index >= 0 )
            name = name.substring( index + 1 );
        return ( name == null ? null : name );
    }

    /**
     * get the HTTP URL of some file can be referred by a catalog.
     * @param sessionID the session ID
     * @param manager ResourceManager Object
     * @param uid user ID
     * @param catalogName catalog name
     * @param catalogReferName file name referred by catalog
     * @param versionNumber version
     * @return HTTP URL
     * @throws JDException JDException
     */

public static String getURLForCatalogReferedFile( String sessionID, ExResourceManager manager,
                                                  String uid, String catalogName, String catalogReferName, int versionNumber ) throws JDException {
    String ReferedFileURL = "";
    try {

        // A name containing "/" is returned unchanged. A bare name is turned into a full URL that
        // fetches the file next to the catalog through the send-file web application.
        if ( catalogReferName.indexOf( "/" ) == -1 ) //a plain file name beside the catalog
        {
            DHTMLClientService service = DHTMLServiceFactory.getDHTMLClientService();
            String host = service.getDHTMLConfig().getHostName( sessionID );
            String port = service.getDHTMLConfig().getHostPort( sessionID );
            String scheme = service.getDHTMLConfig().getUserScheme( sessionID );

            String path = scheme + "://" + host + ":" + port;
            ReferedFileURL = getURLForCatalogReferedFile( uid, catalogName, catalogReferName );

            // The helper always appends "?", so the index is positive here.
            int servletIdx = ReferedFileURL.indexOf( "?" );

//       The catalog name may appear both in the starting path and in the query,
//       only the last path segment before the '?' is taken for the replacement.
            int idx = -1;
            // The walk moves slash by slash up to the "?". It stops when the next slash lies
            // inside the query or there is none, leaving realStr as the last path segment with its
            // leading slash: "/app/sendfile?..." gives "/sendfile".
            int tempIdx = -1;
            String realStr = "";
            while ( idx < servletIdx ) {
                tempIdx = idx;
                idx = ReferedFileURL.indexOf( "/", idx + 1 );

                //end at the end of the path or the ?:
                if(idx > servletIdx || idx == -1){
                    realStr = ReferedFileURL.substring( tempIdx, servletIdx );
                    break;
                }
            }

            String repStr = realStr + "/" + catalogReferName;
            // replaceAll reads realStr as a regular expression and replaces every match in the
            // whole URL, query included, turning "/sendfile" into "/sendfile/ref.css" so the
            // referred name becomes an extra path segment.
            ReferedFileURL = ReferedFileURL.replaceAll( realStr, repStr );
            ReferedFileURL = path + ReferedFileURL;

        } else {
            // a path is returned directly.
            return catalogReferName;
        }
    } catch ( Exception e ) {
        throw new JDException( e );
    }

    return ReferedFileURL;
}


    private static String getURLForCatalogReferedFile( String userID, String catalogFileName, String referFileName ) {

        // The catalog name must contain the platform separator. With "/" as separator, "/d/c.cat"
        // and "ref.css" give "/d/ref.css", which is placed in the query together with the user id.
        String parent = catalogFileName.substring( 0, catalogFileName.lastIndexOf( File.separator ) );
        String fullReferFileName = "";
        if ( !parent.endsWith( File.separator ) ) {
            fullReferFileName = parent + File.separator + referFileName;
        } else {
            fullReferFileName = parent + referFileName;
        }
        StringBuffer buf = new StringBuffer();
        buf.append( ServerEnv.getJSPWebAppName( "jsp.webapp.sendfile" ) ).append( "?" );
        buf.append( "jrs.file" ).append( "=" ).append( fullReferFileName );
        buf.append( "&" ).append( "jrs.uid" ).append( "=" ).append( userID );
        return buf.toString();

    }

    public static String escapeQuotation( String src ) {
        // A backslash goes before each double and single quote: It's becomes It\'s. Existing
        // backslashes are copied unchanged.
        StringCharacterIterator iter = new StringCharacterIterator( src );
        char c;
        StringBuffer buf = new StringBuffer();
        for ( c = iter.first(); c != StringCharacterIterator.DONE; c = iter.next() ) {
            switch ( c ) {
                case '"':
                    buf.append( "\\\"" );
                    break;
                case '\'':
                    buf.append( "\\'" );
                    break;
                default:
                    buf.append( c );
                    break;
            }
        }
        return buf.toString();
    }

    /**
     * Escapes single quotes as well.
     */
    public static String toHtmlString( String src ) {
        return toHtmlString( src, false );
    }

    public static String toHtmlString( String src, boolean noSingleQuotes ) {
        // All characters are handled in one pass, so an existing entity is escaped again: "&lt;"
        // becomes "&amp;lt;". Each space becomes "&nbsp;", so runs of spaces keep their width and
        // the text no longer wraps at them.
        StringCharacterIterator iter = new StringCharacterIterator( src );
        char c;
        StringBuffer buf = new StringBuffer();
        for ( c = iter.first(); c != StringCharacterIterator.DONE; c = iter.next() ) {
            switch ( c ) {
                case '&':
                    buf.append( "&amp;" );
                    break;
                case '"':
                    buf.append( "&quot;" );
                    break;
                // With noSingleQuotes the apostrophe is kept as is, and every other character is
                // escaped the same way.
                case '\'':
                    if ( noSingleQuotes )
                        buf.append( c );
                    else
                        buf.append( "&apos;" );
                    break;
                case '<':
                    buf.append( "&lt;" );
                    break;
                case '>':
                    buf.append( "&gt;" );
                    break;
                case ' ':
                    buf.append( "&nbsp;" );
                    break;
                default:
                    buf.append( c );
                    break;
            }
        }
        return buf.toString();
    }


    public static String toScriptString( String oriStr ) {
        String str = null;
        // Null in gives null out. Raw quotes are escaped first, then the entity "&apos;" also
        // becomes \', so "a'b" and "a&apos;b" both give a\'b. The doubled backslashes are needed
        // because replaceAll treats a backslash in the replacement as an escape.
        if ( oriStr != null )
            str = oriStr.replaceAll( "'", "\\\\'" ).replaceAll( "&apos;", "\\\\'" ).replaceAll( "\"", "\\\\\"" );

        return str;
    }

    /**
     * To parse an XML expression sentence into several words.
     * The expression sentence can be like:
     * "XXX&amp;YYY".
     * The corresponding return type is a string vector object including "XXX", "YYY".
     *
     * @param sentence: The expression sentence;
     * @param separator: The separator in the sentence, like '&',',' ...;
     * @param escape: The escape char in the sentence, like '&';
     * @return A vector storing the words.
     *
     * @exception ParseException if the escape char is followed by neither the escape char nor the separator
     */
    public static Vector parseWord( String sentence, char separator, char escape ) throws ParseException {
        // Example with separator ',' and escape '&': "a&,b,c&&d" gives ["a,b", "c&d"]. An empty
        // sentence gives [""], and a trailing separator adds a final "".
        StringCharacterIterator iter = new StringCharacterIterator( sentence );
        char c;
        StringBuffer buf = new StringBuffer();
        Vector words = new Vector();

        for ( c = iter.first(); c != StringCharacterIterator.DONE; c = iter.next() ) {
            if ( c == escape || c == separator ) {
                if ( c == escape ) {
                    // The character after an escape must be the escape or the separator. An escape
                    // at the very end reads DONE here and throws ParseException at the index past
                    // the text.
                    c = iter.next();
                    if ( c == escape || c == separator ) {
                        if ( c == escape || c == separator ) {
                            buf.append( c );
                        }
                    } else {
                        throw new ParseException( "parse expression error", iter.getIndex() );
                    }
                } else if ( c == separator ) {
                    words.add( buf.toString() );
                    buf = new StringBuffer();
                }
            } else {
                buf.append( c );
            }
        }
        // The text after the last separator always becomes the final word, even when it is empty.
        words.add( buf.toString() );
        return words;
    }

    /**
     * To get index ArrayList from resource toolbar id array & availabe toolbar id array.
     *
     * @param aList Resource toolbar id List
     * @param aAvailist Availabe toolbar id List
     * @return index ArrayList, record element index in Availabe toolbar id array which is in Resource toolbar id array.
     */

    public static List ConvertItemIdToIndex( List aList, List aAvailist ) {
        // For each id of aList in order, this finds the position of the first equal id in
        // aAvailist. Ids that are not available are skipped: aList [5,9,2] with aAvailist [2,5]
        // gives [1,0]. Both lists must hold Integers.
        ArrayList ret = new ArrayList();

        for ( int i = 0; i < aList.size(); ++i ) {
            for ( int j = 0; j < aAvailist.size(); ++j ) {
                if ( ( ( Integer )aList.get( i ) ).intValue() == ( ( Integer )aAvailist.get( j ) ).intValue() ) {
                    ret.add( new Integer( j ) );
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * compress files list into zip file.
     * @param zipfilename the zip file name.
     * @param filesList the list of files.
     * @return flag.
     */

    public static boolean zip( String zipfilename, Vector filesList ) {
        ZipOutputStream zo = null;
        FileInputStream fi = null;
        try {
            FileOutputStream fo = new FileOutputStream( zipfilename );
            zo = new ZipOutputStream( fo );
            for ( int i = 0; i < filesList.size(); i++ ) {
                String filename = ( String )filesList.elementAt( i );
                File fileToZip = new File( filename );
                fi = new FileInputStream( fileToZip );
                // The whole file is held in memory in a buffer sized by File.length().
                byte[] buff = new byte[( int )fileToZip.length()];
                fi.read( buff );
                // Only the file name becomes the entry name, so two files with the same name in
                // different folders give a duplicate entry. ZipOutputStream rejects that, and the
                // call returns false.
                filename = removePath( filename );
                zo.putNextEntry( new ZipEntry( filename ) );
                zo.write( buff );
                zo.closeEntry();
                fi.close();
            }
            zo.close();
            return true;
        } catch ( Exception e ) {
            if ( JDLog.isError( 2 ) )
                JDLog.error( 2, e );
            // Any failure is logged and reported as false. A partly written zip file stays on
            // disk.
            return false;
        } finally {
            closeQuietly( fi );
            closeQuietly( zo );
        }
    }

    /**
     * Tolerates null, and a close error is only logged, so cleanup in a finally block cannot
     * replace the outcome of the try.
     */
    private static void closeQuietly( Closeable c ) {
        if ( c == null )
            return;
        try {
            c.close();
        } catch ( IOException e ) {
            if ( JDLog.isError( 2 ) )
                JDLog.error( 2, e );
        }
    }

    private static String removePath( String filename ) {
        // Looks only for the platform separator, unlike removePathInfo, which tries "/" first.
        int lastIndex = filename.lastIndexOf( File.separatorChar );
        if ( lastIndex != -1 ) {
            filename = filename.substring( lastIndex + 1, filename.length() );
            return filename;
        }
        return filename;
    }

    //  write toolbar btn html with special default toolbarbtn for IE.

    public static String writeToolBarBtnHTML( String[] item, String strEvent ) {
        // Returns the attribute text for a toolbar button. A third entry "true" gives class
        // "toolbarIconOn_spec" with empty mouse handlers, a second entry "true" gives the disabled
        // class, and otherwise the normal class applies. strEvent is appended after the handlers.
        String strClassName = "";

        // item[0] must be numeric whenever item is non-null, because it is parsed before the
        // length check and a non-number throws NumberFormatException.
        if ( item != null && Integer.parseInt( item[ 0 ] ) == 32 ) {
            int ddfe = 54;
        }

        // Any array without exactly three entries yields "".
        if ( item == null || item.length != 3 )
            return strClassName;

        if ( item[ 2 ] != null && item[ 2 ].equals( "true" ) ) {
            strClassName = "class=\"toolbarIconOn_spec\" onmouseout=\"\" ";
            strClassName += "onmouseover=\"\" onmousedown=\"\" " + strEvent;
        } else if ( item[ 1 ] != null && item[ 1 ].equals( "true" ) ) {
            // Each handler calls _Disabled on the element first, so hover and press styles change
            // only while the button is enabled.
            strClassName = "class=\"toolbarIconDisabled\" disabled=true onmouseout=\"if(!_Disabled(this)) this.className='toolbarIconOut';\" ";
            strClassName += "onmouseover=\"if(!_Disabled(this)) this.className='toolbarIconOver';\" onmousedown=\"if(!_Disabled(this)) this.className='toolbarIconOn';\" ";
            strClassName += "onmouseup=\"if(!_Disabled(this)) this.className='toolbarIconOut';\" " + strEvent;
        } else {
            strClassName = "class=\"toolbarIconOut\" onmouseout=\"if(!_Disabled(this)) this.className='toolbarIconOut';\" ";
            strClassName += "onmouseover=\"if(!_Disabled(this)) this.className='toolbarIconOver';\" onmousedown=\"if(!_Disabled(this)) this.className='toolbarIconOn';\" ";
            strClassName += "onmouseup=\"if(!_Disabled(this)) this.className='toolbarIconOut';\" " + strEvent;
        }
        return strClassName;
    }

    //getting username (from session or HttpServletRequest).
    public static String getUserName( HttpServletRequest request ) {

        // When no user session can be found, the name comes from HttpUtil.getUser instead.
        UserSession us = getUserSession( request );
        if ( us == null )
            return HttpUtil.getUser( request );
        else
            return us.getUserID();
    }


    public static String msg( int key, Object[] args ) {
        return JDHTMLResource.getMessage( String.valueOf( key ), args );
    }

    public static String msg( int key, Object arg ) {
        return JDHTMLResource.getMessage( String.valueOf( key ), arg );
    }


    /**
     * Gets the message for the key, or the key itself if there is none.
     */
    public static String msg( int key ) {
        // Any exception or missing message returns the key as text, for example "1000123".
        // generateJsMsg relies on this to find where the messages end.
        String ret = null;
        try {
            ret = JDHTMLResource.getMessage( String.valueOf( key ) );
        } catch ( Exception e ) {
            ret = null;
        }

        if ( ret == null )
            return String.valueOf( key );
        return ret;
    }


    /**
     * get all value of Messages_dhtml.java and some messages from Messages.java
     *  for js.
     *@return    The jsMessage value
     */
    public static String  generateJsMsg() {
        // Message 1000000 is parsed as the number of messages, and a non-number throws
        // NumberFormatException.
        String countstr = JDHTMLResource.getMessage( String.valueOf( 1000000 ) );
        int count = Integer.parseInt( countstr );
        StringBuffer ret = new StringBuffer();
        ret.append( "function build_msgs(){\n" );
        ret.append( "    DHTMLMessages[0] = \"\";\n" );
        //for customer modify message.
        int initley = 1000001;
        // Keys are read one after another from 1000001 up, so JavaScript entry i holds key 1000000
        // + i and entry 0 is "".
        for ( int i = 1; i <= count; i++ ) {
            // A seven-character result starting with "1000" is how msg reports a missing key, so
            // output stops at the first gap even when the count is higher.
            String message = msg( initley );
            // stop at the first key without a message
            if ( message.length() == 7 &&
                 ( message.substring( 0, 4 ) ).equals( "1000" )) {
                break;
            }
            // Message text goes between double quotes without escaping, so messages must not
            // contain double quotes or line breaks.
            ret.append( "    DHTMLMessages[" ).append( String.valueOf( i ) ).append( "] = \"" )
                    .append( message ).append( "\";\n" );
            initley++;
        }

        ret.append( "}\n" );
        return ret.toString();


    }


    /**
     * Decodes a string encoded by escape.
     *
     * @param  str  the encoded string
     * @return      the decoded string
     */


    public static String unescape( String str ) {
        return decode( str );
    }


    /* URL encode a string*/
    public static String escape( String str ) {
        // Null stays null. ASCII digits, letters and "_" are kept, other characters below 0x100
        // become "%xx" and higher ones "%uxxxx", in lowercase hex: "a b€" gives "a%20b%u20ac".
        if ( str == null )
            return str;

        StringBuffer ret = new StringBuffer();
        char c;
        int len = str.length();

        for ( int i = 0; i < len; i++ ) {
            c = str.charAt( i );
            // The ranges are '0'-'9', 'A'-'Z' and 'a'-'z', so "-", "." and "*" are escaped too.
            if (( c > '/' && c < ':' ) || ( c > '@' && c < '[' ) ||
                ( c > '`' && c < '{' ) || c == '_' ) {
                ret.append( c );
            } else if ( c < 0x10 ) {
                // Padding keeps the digit count fixed: "\n" gives "%0a" and U+0101 gives "%u0101".
                ret.append( "%0" );
                ret.append( Integer.toString( c, 16 ));
            } else if ( c >= 0x10 && c < 0x100 ) {
                ret.append( '%' );
                ret.append( Integer.toString( c, 16 ));
            } else if ( c > 0xff && c < 0x1000 ) {
                ret.append( "%u0" );
                ret.append( Integer.toString( c, 16 ));
            } else if ( c > 0xfff && c < 0x10000 ) {
                ret.append( "%u" );
                ret.append( Integer.toString( c, 16 ));
            }
        }

        return ret.toString();
    }

    /* URL decode a string*/
    public static String get_filter_StringValue_fromeUI( String str, boolean isUserInput ) throws UnsupportedEncodingException {
        String re = unescape( str );
        return re;
    }

    /* URL decode a string*/
    public static String decode( String str ) {
        // Two passes: first every "%uXXXX" becomes its character, then every "%XX": "a%20b%u20ac"
        // gives "a b€". Because the passes run in order, a "%" produced by the first pass is
        // decoded again by the second, so "%u002541" ends as "A".
        if ( str == null )
            return str;
        String temp = str;
        temp = "";

        int index = str.indexOf( "%u" );

        char ch = ' ';

        while ( index >= 0 ) {
            // A "%u" with fewer than four characters after it stops the first pass, and the rest
            // is copied as is.
            if ( index + 6 > str.length() )
                break;
            temp += str.substring( 0, index );
            String sub = str.substring( index + 2, index + 6 );
            str = str.substring( index + 6, str.length() );

            try {
                ch = ( char )Integer.parseInt( sub, 16 );
                temp += new String( new char[]{ch} );
            } catch ( NumberFormatException e ) {
                // Invalid hex keeps the four characters but drops the "%u" marker, so "%uzzzz"
                // becomes "zzzz".
                temp += sub;
            }

            index = str.indexOf( "%u" );

        }
        temp += str;

        // The second pass works on the output of the first, and "%" with fewer than two characters
        // after it stops it.
        index = temp.indexOf( "%" );
        String temp1 = "";

        while ( index >= 0 ) {
            if ( index + 3 > temp.length() )
                break;
            temp1 += temp.substring( 0, index );
            String sub = temp.substring( index + 1, index + 3 );
            temp = temp.substring( index + 3, temp.length() );

            try {
                ch = ( char )Integer.parseInt( sub, 16 );
                temp1 += new String( new char[]{ch} );
            } catch ( NumberFormatException e ) {
                // As in the first pass, invalid hex keeps the two characters and drops the "%".
                temp1 += sub;
            }

            index = temp.indexOf( "%" );

        }
        temp1 += temp;

        return temp1;
    }


    /**
     * The function is to get the content from the URL.
     * @param url  the url of the content to load.
     * @return   String
     */

    public static String getContentFromUrl( String url ) {

        // Lines are read with the platform default charset and each is followed by "\n", so "\r\n"
        // endings become "\n". On IOException the text read so far is returned, possibly "".
        StringBuffer buf = new StringBuffer();
        InputStream in = null;
        BufferedReader reader = null;
        try {
            URL loadURL = new URL( url );
            URLConnection conn = loadURL.openConnection();
            in = conn.getInputStream();
            reader = new BufferedReader( new InputStreamReader( in ) );
            String line;
            while ( ( line = reader.readLine() ) != null ) {
                buf.append( line ).append( "\n" );
            }
        } catch ( IOException ioe ) {
            // The failure is logged with message code 2910072 and the exception.
            if ( JDLog.isError( 2 )) {
                JDLog.error( 2, 2910072, ioe );
            }
        } finally {
            if ( in != null ) {
                try {
                    in.close();
                } catch ( IOException ioe ) {
                    if ( JDLog.isError( 2 ))
                        JDLog.error( 2, ioe );
                }
            }
            if ( reader != null ) {
                try {
                    reader.close();
                } catch ( IOException ioe ) {
                    if ( JDLog.isError( 2 ))
                        JDLog.error( 2, ioe );
                }
            }
        }
        return buf.toString();
    }

    // Returns the innermost JException in the cause chain, or the given one if there is none.
    public static JException getOriginalJException( JException jrex ) {
        // Each JException found along the causes replaces the previous one, so for causes
        // RuntimeException, JException X, IOException, JException Y the result is Y.
        JException originaljrex = null;
        Throwable tmpex = jrex.getCause();
        while ( tmpex != null ) {
            if ( tmpex instanceof JException )
                originaljrex = ( JException )tmpex;
            tmpex = tmpex.getCause();
        }

        if ( originaljrex != null && originaljrex instanceof JException )
            return originaljrex;
        return jrex;
    }


    /**
     *
     * set temp value to session.
     * @param session user's session
     * @param obj the value to store
     * @return the name of the session attribute holding the value.
     */

    public static String setTempParamter( HttpSession session, Object obj ) {

        Random random = new Random();
        // The key is the text of a random non-negative int, except that
        // Math.abs(Integer.MIN_VALUE) stays negative and can yield "-2147483648".
        String key = String.valueOf( Math.abs( random.nextInt() ) );

        // A key equal to an existing attribute name replaces that attribute. The caller must keep
        // the returned key to read the value back.
        session.setAttribute( key, obj );

        return key;
    }

    public static char[] copyText( String filePath ) throws IOException {
        File file = new File( filePath );
        return copyText( file );
    }

    /**
     * The text is decoded with the platform default charset in 4096-character chunks.
     */
    public static char[] copyText( File file ) throws IOException {
        CharArrayWriter charaw = null;
        InputStreamReader in = null;
        // A null or missing file returns null rather than throwing, and an empty file returns an
        // empty array.
        if ( file != null && file.exists() ) {
            char[] buf = new char[4096];
            try {
                in = new InputStreamReader( new FileInputStream( file ) );
                charaw = new CharArrayWriter();
                int length;
                while ( ( length = in.read( buf, 0, buf.length ) ) != -1 ) {
                    charaw.write( buf, 0, length );
                }
            } finally {
                // The reader is closed even when read throws, and the exception still propagates.
                if ( in != null ) {
                    in.close();
                }
                if ( charaw != null ) {
                    charaw.flush();
                }
            }
        }
        return ( charaw == null ) ? null : charaw.toCharArray();
    }


    public static byte[] copyOctet( String filePath ) throws IOException {
        File file = new File( filePath );
        return copyOctet( file );
    }

    public static byte[] copyOctet( File file ) throws IOException {
        ByteArrayOutputStream byteos = null;
        FileInputStream in = null;
        // Same contract as copyText for raw bytes: null for a null or missing file, and an empty
        // array for an empty file.
        if ( file != null && file.exists() ) {
            byte[] buf = new byte[4096];
            try {
                in = new FileInputStream( file );
                byteos = new ByteArrayOutputStream();
                int length;
                while ( ( length = in.read( buf, 0, buf.length ) ) != -1 ) {
                    byteos.write( buf, 0, length );
                }
            } finally {
                if ( in != null ) {
                    in.close();
                }
                if ( byteos != null ) {
                    byteos.flush();
                }
            }
        }
        return ( byteos == null ) ? null : byteos.toByteArray();
    }

    /**
     * Copies oldPath into newPath recursively. Any entry, at any depth, whose name equals except
     * after trimming is skipped, so except must be non-null. newPath must already exist for
     * top-level files. Errors are only logged, including the null listing that list() gives when
     * oldPath is not a readable folder.
     */
    public static void copyFolder( String oldPath, String newPath, String except ) {

        try {
            File oldDir = new File( oldPath );
            String[] file = oldDir.list();
            File temp = null;
            for ( int i = 0; i < file.length; i++ ) {
                // Only except is trimmed; entry names are compared exactly.
                if ( except.trim().equals( file[ i ] ))
                    continue;
                if ( oldPath.endsWith( File.separator ))
                    temp = new File( oldPath + file[ i ] );
                else
                    temp = new File( oldPath + File.separator + file[ i ] );

                if ( temp.isFile() ) {
                    FileInputStream input = new FileInputStream( temp );
                    FileOutputStream output = null;
                    try {
                        // A file of the same name in the target is overwritten.
                        output = new FileOutputStream( newPath + File.separator + ( temp.getName() ).toString() );
                    byte[] b = new byte[5120];
                    int len;
                    while (( len = input.read( b )) != -1 ) {
                        output.write( b, 0, len );
                    }
                    output.flush();
                    output.close();
                    input.close();
                    } finally {
                        closeQuietly( output );
                        closeQuietly( input );
                    }
                }

                if ( temp.isDirectory() ) {
                    // The target subfolder is created before recursing, so files in it have a
                    // place to land.
                    new File( newPath + File.separator + file[ i ] ).mkdirs();
                    copyFolder( oldPath + File.separator + file[ i ], newPath + File.separator + file[ i ], except );
                }
            }
        } catch ( Exception e ) {
            if ( JDLog.isError( 2 ) )
                JDLog.error( 2, e );
        }
    }

    public static void copyFile( String oldPathFile, String newPathFile ) {

        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File( oldPathFile );
            if ( oldfile.exists() && !oldPathFile.equals( newPathFile )) { //文件存在时
                InputStream inStream = new FileInputStream( oldPathFile ); //读入原文件
                FileOutputStream fs = null;
                try {
                    // The target file is created or truncated. The source is copied only when it
                    // exists and the two path strings differ, and failures are only logged.
                    fs = new FileOutputStream( newPathFile );
                byte[] buffer = new byte[1444];

                while (( byteread = inStream.read( buffer )) != -1 ) {
                    bytesum += byteread; //字节数 文件大小
                    fs.write( buffer, 0, byteread );
                }
                inStream.close();
                fs.close();
                } finally {
                    closeQuietly( fs );
                    closeQuietly( inStream );
                }
            }
        } catch ( Exception e ) {
            if ( JDLog.isError( 2 ) )
                JDLog.error( 2, e );
        }
    }
    public static void sendToErrorpage( HttpServletRequest request,
                                        HttpServletResponse response,
                                        Throwable t, boolean needOpen , boolean needClear) {
        // The flag holds 0x4 when needOpen, otherwise 0x1, plus 0x2 when needClear, so both true
        // give 6. WebActLogic interprets the bits.
        int flag = 0;

        if(needOpen)
        {
            flag |= 0x4;
        }
        else
        {
            flag |= 0x1;
        }

        if(needClear)
           flag |= 0x2;

        WebActLogic.sendToErrorpage(request, response, t, flag);
    }

    public static Throwable[] getAllDHTMLExceptions(HttpServletRequest request) {
        Throwable[] dhtmlexceptions = null;

        try {
            DHTMLClientService service = DHTMLServiceFactory.getDHTMLClientService(request);
            String sessionID = getSessionID(request);
            String rptsetID = getRptSetId(request);
            dhtmlexceptions = service.getDHTMLExceptions(sessionID,rptsetID);
        }
        catch (Exception e1) {
            // On failure the caller gets a one-element array holding the lookup's own exception.
            // On success it gets whatever the service returns, which may be null.
            Throwable[] exs = {e1};
            dhtmlexceptions = exs;
        }

        return dhtmlexceptions;
    }
    /**
     * Maps an aggregate name, ignoring case, to its code. The codes do not follow name order
     * ("Average" is 6, "Minimum" 3). Unknown names give -1, and null throws NullPointerException.
     */
    public static int getMapFunctionValue(String name)
    {
        if (name.equalsIgnoreCase("Count"))
            return 1;
        else if (name.equalsIgnoreCase("Sum"))
            return 2;
        else if (name.equalsIgnoreCase("Average"))
            return 6;
        else if (name.equalsIgnoreCase("Maximum"))
            return 4;
        else if (name.equalsIgnoreCase("Minimum"))
            return 3;
        else if (name.equalsIgnoreCase("PopulationStdDev"))
            return 8;
        else if (name.equalsIgnoreCase("PopulationVariance"))
            return 9;
        else if (name.equalsIgnoreCase("StdDev"))
            return 10;
        else if (name.equalsIgnoreCase("Variance"))
            return 11;
        else if (name.equalsIgnoreCase("DistinctCount"))
            return 5;
        return -1;
    }

    public static String replaceAllString(String src, String patten, String replacement)
    {
        // The pattern is compiled on every call, and "$" and "\" in the replacement follow
        // Matcher.replaceAll's group and escape rules.
        Pattern p = Pattern.compile(patten);
        Matcher m = p.matcher(src);
        return m.replaceAll(replacement);
    }

    public static String getCatalogName(String userName, String resourcePath)
    {
        HttpRptServer httpRptServer = DHTMLHttpUtil.getHttpRptServer(null);
        PathInfo pathinfo = null;
        try {
            // Returns the resource's real path, not a name. The result is null when the node is
            // missing or the server throws RptServerException, which is logged.
            pathinfo = httpRptServer.getResourceManager().getPathInfo( userName, resourcePath );
            if ( pathinfo == null )
                return null;
            return pathinfo.getRealPath();
        }
        catch ( RptServerException e ) {
            if ( JDLog.isError( 2 ) )
                JDLog.error( 2, null, e );
        }

        return null;
    }


    /**
     * Adds a leading and a trailing slash where missing: "a/b" becomes "/a/b/" and "/" stays "/".
     * Null or "" gives "".
     */
    public static String getWebPath(String oriPath)
    {
        if(oriPath == null || oriPath.equals(""))
            return "";
        String path = oriPath;
        if(!oriPath.startsWith("/"))
            path = "/" + path;
        if(!oriPath.endsWith("/"))
            path = path + "/";
        return path;
    }

    public static String getWebContextPath(String dhtmlCtxPath)
    {
        String contextPath = "";
        // Returns the first path segment with its slash: "/ctx/dhtml" gives "/ctx". A single
        // segment such as "/ctx" gives "" because indexOf returns -1 and the end index becomes 0.
        if(dhtmlCtxPath.length() > 1 && dhtmlCtxPath.startsWith("/") )
                contextPath = dhtmlCtxPath.substring(0,dhtmlCtxPath.substring(1).indexOf("/")+1);
        return contextPath;
    }

    /**
     * Writes "[1,2,3]". A null array throws, unlike the two-dimensional overload, which returns
     * null for one.
     */
    public static String toString(int[] arr)
    {
        StringBuffer buf = new StringBuffer("[");
        for(int i = 0; i < arr.length; i++)
        {
            buf.append(arr[i]);
            if(i < arr.length - 1)
                buf.append(",");
        }
        buf.append("]");
        return buf.toString();
    }

    /**
     * Rows are nested in the same format: {{1,2},{3}} gives "[[1,2],[3]]". A null row throws.
     */
    public static String toString(int[][] arr)
    {
        if(arr == null)
            return null;
        StringBuffer buf = new StringBuffer("[");
        for(int i = 0 ; i < arr.length ; i++)
        {
            buf.append( toString(arr[i]));
            if(i < arr.length - 1)
                buf.append(",");
        }
        buf.append("]");
        return buf.toString();
    }

    public static void setCurrentLanguage(HttpServletRequest request)
    {
        String localeStr = request.getParameter("jrs.language");
        if(localeStr == null)
            return;
        String sessionId = getSessionID(request);
        DHTMLClientService service = null;
        try
        {
            service = DHTMLServiceFactory.getDHTMLClientService(request);
        }
        catch (Exception e)
        {
            service = null;
        }

        if(service != null)
        {
            // Acts only when "jrs.language" is sent and the service can be obtained. The DHTML
            // session is created for the id and user before the language is set on it.
            String userName = getUserName(request);
            // Create the session.
            service.createDHTMLSession(sessionId, userName);
            DHTMLConfig config = service.getDHTMLConfig();
            config.setCurrentUILanguage(sessionId, null, null, localeStr);
        }
    }

    public static Vector getRunningReportsInfo(HttpServletRequest request)
    {
        DHTMLClientService service = null;
        try
        {
            service = DHTMLServiceFactory.getDHTMLClientService(request);
        }
        catch (Exception e)
        {
            service = null;
            if ( JDLog.isError( 2 ) )
                JDLog.error( 2, e );
        }

        // Returns an empty Vector when the service cannot be obtained.
        if (service == null)
            return new Vector();
        String userName = getUserName(request);
        Hashtable key = new Hashtable();
        key.put("for","background");
        key.put("userName",userName);
        // The key table asks for "background" runtime info of this user, and the service's Vector
        // under "result" is returned as is.
        Hashtable re = service.handleDHTMLRunTimeInfo(key);
        return (Vector)re.get("result");
    }

    public static String convertArrayToJSArray(String[] array)
    {
        if(array == null || array.length == 0)
            return "[]";
        String revalue = "[";
        for (int i = 0; i < array.length; i++)
        {
            // Null entries are skipped and the last comma is cut: {"a", null, "b"} gives
            // ["a","b"], and all nulls give "[]". Values are not escaped, so they must not contain
            // double quotes.
            if (array[i]!=null)
            {
                revalue += "\"" + array[i] +"\",";
            }
        }
        if(revalue.length()>1)
            return revalue.substring(0,revalue.length()-1)+"]";
        else return "[]";
    }

    public static String convertArrayToJSArray(String[][] array)
    {
        // Only the first row's length is checked. Rows with a null or empty first entry, or a null
        // second entry, are skipped.
        if(array == null || array.length ==0 || array[0].length!=2)
            return "[]";
        String reValue = "[";
        for (int i = 0;i < array.length;i++)
        {
            if( array[i][0]!=null && array[i][1]!=null && !"".equals(array[i][0]))
            {
                reValue += "[\"" + array[i][0]+"\",\"" + array[i][1]+ "\"],";
            }
        }
        if(reValue.length()>1)
            return reValue.substring(0,reValue.length()-1)+"]";
        else return "[]";
    }

    /**
     * Synchronized on the class so only one thread fills the map. Scanning DHTMLConstant's public
     * fields, it maps each int value to its field name, starting at "UNKNOWN_OP" and stopping at
     * the first field after it that is not an int.
     */
    public static synchronized String getActionOpName(int op)
    {
        if(actionOpMap == null){
            Field[] f = DHTMLConstant.class.getFields();
            actionOpMap = new HashMap();
            boolean isOp = false;
            for(int i = 0; i < f.length; i++){
                if(isOp){
                    if(f[i].getType() == int.class){
                        try
                        {
                            // Passing a Class object to getInt works because static fields ignore
                            // the instance argument.
                            actionOpMap.put(String.valueOf(f[i].getInt(DHTMLConstant.class)), f[i].getName());
                        }
                        catch (IllegalArgumentException e)
                        {
                            e.printStackTrace();
                        }
                        catch (IllegalAccessException e)
                        {
                            e.printStackTrace();
                        }
                    }else{
                        break;
                    }
                }else if("UNKNOWN_OP".equals(f[i].getName())){
                    // "UNKNOWN_OP" itself is included when it is an int, and from here on every
                    // following field is checked.
                    isOp = true;
                    try
                    {
                        if(f[i].getType() == int.class)
                            actionOpMap.put(String.valueOf(f[i].getInt(DHTMLConstant.class)), f[i].getName());
                    }
                    catch (IllegalArgumentException e)
                    {
                        e.printStackTrace();
                    }
                    catch (IllegalAccessException e)
                    {
                        e.printStackTrace();
                    }

                }
            }
        }
        // An unknown code returns null. When two constants share a value, the one read last
        // supplies the name.
        return (String)actionOpMap.get(String.valueOf(op));
    }
    public static void main(String[] arg)
    {
        convertArrayToJSArray(PropertyConstant.STYLE_CHART_IMAGE_MAP);
    }

    public static long getBackgroundTimeOut(HttpServletRequest request)
    {
        String backgroundEnable = (String) WebUtil.getRequestParam(request, "jrs.background.mode");
        if (backgroundEnable != null && backgroundEnable.equalsIgnoreCase("true"))
        {
            String backgroundTimeout_Hour = (String) WebUtil.getRequestParam(request, "jrs.background.hours");
            String backgroundTimeout_Min = (String) WebUtil.getRequestParam(request, "jrs.background.minutes");
            String backgroundTimeout_Sec = (String) WebUtil.getRequestParam(request, "jrs.background.seconds");
            
            // Result in seconds. With background mode on in the request, hours, minutes and
            // seconds must all be present, otherwise the result is -1. A part that does not parse
            // counts as 0, so "1", "30" and "x" give 3600 + 1800 + 0 = 5400.
            if (backgroundTimeout_Hour != null && backgroundTimeout_Min != null && backgroundTimeout_Sec != null)
            {
                long backgroundTimeout_Hour_long = 0;
                try
                {
                    backgroundTimeout_Hour_long = Long.parseLong(backgroundTimeout_Hour);
                }
                catch (Exception e)
                {
                    
                }
                
                long backgroundTimeout_Min_long = 0;
                try
                {
                    backgroundTimeout_Min_long = Long.parseLong(backgroundTimeout_Min);
                }
                catch (Exception e)
                {
                    
                }
                
                long backgroundTimeout_Sec_long = 0;
                try
                {
                    backgroundTimeout_Sec_long = Long.parseLong(backgroundTimeout_Sec);
                }
                catch (Exception e)
                {
                    
                }
                
                long time = backgroundTimeout_Hour_long * 60L * 60L + backgroundTimeout_Min_long * 60L + backgroundTimeout_Sec_long;
                
                return time;
            }   
        }
        else
        {
            // Without request mode, the user preference is used when its edit flag is "true", then
            // the default preference, otherwise -1. Here the stored timeout must parse, or
            // NumberFormatException propagates.
            HttpRptServer httpRptServer = DHTMLHttpUtil.getHttpRptServer(request);
            String userName = HttpUtil.getUser(request);
            Properties preference = httpRptServer.getUserDHTMLPreferenceManager().getUserPreference(userName);
            backgroundEnable = preference.getProperty("dhtml.background.mode.timeout.edit");

            if (backgroundEnable != null && backgroundEnable.equalsIgnoreCase("true"))
            {
                long time = Long.parseLong(preference.getProperty("dhtml.background.mode.timeout"));
                return time;
            }   
            
            preference = httpRptServer.getUserDHTMLPreferenceManager().getDefaultUserPreference();
            backgroundEnable = preference.getProperty("dhtml.background.mode.timeout.edit");

            if (backgroundEnable != null && backgroundEnable.equalsIgnoreCase("true"))
            {
                long time = Long.parseLong(preference.getProperty("dhtml.background.mode.timeout"));
                return time;
            }   
        }
        return -1;
    }

    
    /**
     * 72 points per inch. For non-negative sizes this rounds half up: 1.01 inches is 72.72, giving
     * 73.
     */
    public static int convertInchToPt(double size)
    {
        int realValue = new Double(size * 72).intValue();

        int tempValue = new Double(size * 72 + 0.5).intValue();

        if(realValue < tempValue)
            realValue = tempValue;
        

        return realValue;
    }

    /**
     * The user comes from HttpUtil.getUser, and without one the default preference is read. A null
     * key gives null.
     */
    public static String getPreferenceValue(HttpServletRequest request, String preferenceKey)
    {
        HttpRptServer httpRptServer = DHTMLHttpUtil.getHttpRptServer(request);
        String userName = HttpUtil.getUser(request);
        Properties preference = null;
        if(userName == null){
            preference = httpRptServer.getUserDHTMLPreferenceManager().getDefaultUserPreference();
        } else {
            preference = httpRptServer.getUserDHTMLPreferenceManager().getUserPreference(userName);
        }
        return preferenceKey == null ? null: preference.getProperty(preferenceKey);
    }

    public static String getStyleFilePath(String styleName)
    {
        String styleFileName = null;

        if (styleName != null)
        {
            // Names containing "Customize", or exactly "None*.css" or "Inherit_Style", are
            // returned as given. Any other name loses ".css" and everything after it and gets
            // "<CSS>" unless it already ends in "*" or "<CSS>". "Blue.css" becomes "Blue<CSS>"
            // before CssStyleSheetManager resolves it.
            if ((styleName.indexOf("Customize") >= 0)
                || styleName.equals("None*.css")
                || styleName.equals("Inherit_Style"))  // Dynamic Style.
            {
                styleFileName = styleName;
            }
            else  // Default Style.
            {
                if (styleName.indexOf(".css") > 0)
                    styleName = styleName.substring(0, styleName.indexOf(".css"));
                if(!styleName.endsWith("*")&&!styleName.endsWith("<CSS>"))
                    styleName = styleName + "<CSS>";
                styleFileName = CssStyleSheetManager.getSuportStyleFullPath(styleName);
            }
        }
        

        return styleFileName;
    }

    static public String getDefaultToolbarItems(DHTMLConfig dhtmlConfig, String SessionID, String RptSetId)
    {
        // Three comma-separated groups of "|"-separated item ids, for the Standard, View and
        // Analysis sections in that order.
        String info = "16|17|18|19|20|22|0|7|8|43|0|,0|11|13|0|25|24|9|1|0|,0|28|29|0|23|0|,";
        // String.split drops trailing empty strings, so the final comma adds no fourth group and
        // the length is 3.
        String[] infos =info.split(",");
        if(infos.length != 3)
        {
            return "[[Standard,\"\"],[View,\"\"],[Analysis,\"\"]]";
        }

        //check final items:
        StringBuffer reValue = new StringBuffer();
        String feature;
        reValue.append("[[\"Standard\",\"");
        String[] items = infos[0].split("\\|");
        for (int i = 0; i < items.length; i++)
        {
            feature = (String)DHTMLConfigImpl.getFeatureMap().get(items[i]);
            // && binds tighter than ||, so the test reads "0" or (non-empty and enabled). A "0"
            // item is always kept. An id missing from the feature map is checked as feature "".
            // Each group ends with a "|", as in "16|17|0|".
            if("0".equals(items[i]) || !"".equals(items[i]) && dhtmlConfig.isFeatureEnabled(SessionID, RptSetId, feature == null?"":feature))
                reValue.append(items[i] + "|");
        }
        reValue.append("\"],[\"View\",\"");
        items = infos[1].split("\\|");
        for (int i = 0; i < items.length; i++)
        {
            feature = (String)DHTMLConfigImpl.getFeatureMap().get(items[i]);
            if("0".equals(items[i]) || !"".equals(items[i]) && dhtmlConfig.isFeatureEnabled(SessionID, RptSetId, feature == null?"":feature))
                reValue.append(items[i] + "|");
        }
        reValue.append("\"],[\"Analysis\",\"");
        items = infos[2].split("\\|");
        for (int i = 0; i < items.length; i++)
        {
            feature = (String)DHTMLConfigImpl.getFeatureMap().get(items[i]);
            if("0".equals(items[i]) || !"".equals(items[i]) && dhtmlConfig.isFeatureEnabled(SessionID, RptSetId, feature == null?"":feature))
                reValue.append(items[i] + "|");
        }
        reValue.append("\"]]");
        return reValue.toString();
    }

    public static String getDefaultCompStyle(HttpServletRequest request)
    {
        String userName = getUserName(request);
        HttpRptServer server = null;
        String defaultStyle = null;
        try
        {
            // Any failure is printed and null is returned. When the user preference has no style
            // group, the default preference is used.
            server = DHTMLHttpUtil.getHttpRptServer(request);
            Properties userDHTMLPreference = server.getUserDHTMLPreferenceManager().getUserPreference(userName);
            defaultStyle = userDHTMLPreference.getProperty("dhtml.stylegroup");
            if(defaultStyle == null)
            {
                userDHTMLPreference = server.getUserDHTMLPreferenceManager().getDefaultUserPreference();
                defaultStyle = userDHTMLPreference.getProperty("dhtml.stylegroup");
            }
        }
        catch (Exception ex)
        {
            server = null;
            ex.printStackTrace();
        }
        return defaultStyle;
    }
    /**
     * Package-level access to DHTMLToolkitImpl's per-language message factory, used by
     * getErrorMsg.
     */
    static PropertyMessageResourcesFactory getMessageFactory(String language)
    {
        return DHTMLToolkitImpl.getMessageFactory(language);
    }
    /**
     * Tranform an java.util.Hashtable to a json string.
     * Currently only support String/int/boolean/Hashtable value.
     * @param ht the table to transform
     * @return the json string
     */

    public static String toJSON(Hashtable ht)
    {
        // Keys must be Strings and are written unquoted. Strings go through toScriptString, so
        // {a="x'y", n=3} gives {a:"x\'y",n:3} in Hashtable order. Nested tables recurse.
        Enumeration e = ht.keys();
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        while(e.hasMoreElements())
        {
            String key = (String)e.nextElement();
            Object value = ht.get(key);
            String values = null;
            if(value instanceof Hashtable)
                values = toJSON((Hashtable)value);
            else if(value instanceof String)
                values = "\"" + toScriptString((String)value) + "\"";
            else if(value instanceof Boolean)
                values = ((Boolean)value).toString();
            else if (value instanceof Integer)
                values = ((Integer)value).toString();

            // A value of any other type leaves values null, and StringBuffer writes it as null.
            buf.append(key).append(":").append(values);
            if(e.hasMoreElements())
                buf.append(",");
        }
        buf.append("}");

        return buf.toString();
    }

    /**
     * Tranform an array to a json string.
     * Currently only support String value.
     * @param array the array to transform
     * @return the json string
     */

    public static String toJSON(String[] array)
    {
        StringBuffer buf = new StringBuffer();

        buf.append("[");
        for(int idx = 0, length = array.length; idx < length; )
        {
            String value = array[idx];
            // A null element passes through toScriptString as null and is written as "null" inside
            // quotes.
            buf.append("\"").append(toScriptString(value)).append("\"");
            ++idx;
            if(idx != length)
                buf.append(",");
        }
        buf.append("]");

        return buf.toString();
    }

    /**
     * Searches from the end, so the last match wins: ["a","b","a"] with "a" gives 2. A null
     * element throws, and -1 means not found.
     */
    public static int indexOf(String[] list,String target)
    {
        int index = -1;
        for(int i = list.length - 1; i >= 0; i--)
        {
            if(list[i].equals(target))
            {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Same last-match search for ints, and a null list gives -1.
     */
    public static int indexOf(int[] list, int target)
    {
        if(list == null)
            return -1;
        int index = -1;
        for(int i = list.length - 1; i >= 0; i--)
        {
            if(list[i] == target)
            {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Builds [display name, full path] pairs. Styles without a path are dropped, the "<CSS>"
     * suffix is removed from the display name, and "None" is moved to the front.
     */
    public static String[][] getStyleList()
    {
        List styleList = CssStyleSheetManager.getSupportStyleNameList();

        if(styleList==null)
            styleList = new Vector();
        Vector retlist = new Vector();
        for (int i = 0; i < styleList.size(); i++)
        {
            String[] temp = new String[2];
            temp[0] = (String) styleList.get(i);
            temp[1] = CssStyleSheetManager.getSuportStyleFullPath(temp[0]);
            // The path is looked up with the full list name before "<CSS>" is cut from the display
            // name.
            if(temp[1] != null){
                int idx = temp[0].indexOf("<CSS>");
                if(idx != -1)
                    temp[0] = temp[0].substring(0,idx );
                if(temp[0].equals("None"))
                    retlist.add(0,temp);
                else
                    retlist.add(temp);
            }
        }
        String[][] ret = (String[][]) retlist.toArray(new String[0][2]);
        return ret;
    }
}
