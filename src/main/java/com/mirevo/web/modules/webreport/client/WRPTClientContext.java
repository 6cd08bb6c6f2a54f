/*
 * Keeps the web report client's shared static state and the lookups built on it. The first init
 * call loads ClientContext.properties, mime-type.properties and template.properties, turns each
 * template value into a UIDef and starts the window manager; later calls return at once. Page
 * titles, template URLs, help paths and MIME types all read those maps, so init has to run before
 * them, and destroy empties and nulls them again. Upload settings and the report home are filled
 * from the first request passed to getHttpRptServer, dictionary keys on first use, and studio
 * settings whenever their file changes.
 */
package com.mirevo.web.modules.webreport.client;

import com.mirevo.util.JRLoggerReg;
import com.mirevo.web.Result;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FontName;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.beans.RName;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.FileService;
import com.mirevo.web.modules.webreport.HelpService;
import com.mirevo.web.modules.webreport.WebReportService;
import com.mirevo.web.modules.webreport.client.util.TitleHelper;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Properties;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import jet.ReportEnv;
import jet.log.JRLogger;
import jet.server.api.admin.cfg.ConfigurationAdhocUpload;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.intf.resource.AdhocResourceManager;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.service.ManagedService;
import jet.server.service.ServiceManager;
import jet.util.SystemTools;

public final class WRPTClientContext {
    /**
     * Guards init under the class lock; it is set only once init has finished, and destroy resets
     * it so init can run again.
     */
    private static boolean isInit = false;

    /**
     * Set by init; getTemplateURL and isOpenWithFlash resolve their resources against it.
     */
    public static ServletContext context;

    /**
     * One provider per locale string, with "en" used as the key for a null locale; access is
     * synchronized on the map itself.
     */
    private static Map<String, NLSProviderImpl> nlsProviders;

    private static Properties config;

    private static Properties mimeTypes;

    /**
     * Keyed by class name; after init every remaining value is a parsed UIDef rather than a
     * string, which is why the lookups cast to UIDef.
     */
    private static Properties templateMaps;

    private static HashSet<String> dictKeys;

    /**
     * Stays 0, and uploadTypes stays null, until getHttpRptServer first runs; a null uploadTypes
     * is what triggers loading both.
     */
    private static int uploadLimit = 0;
    private static String[] uploadTypes;
    private static String webrptRoot;

    private static Config CF;

    /**
     * Modification time of studio.properties at the last load attempt; 0 means no attempt yet, and
     * -1 is stored when the file did not exist.
     */
    private static long lastModify = 0;

    private static Properties studioProps;

    private static String reportHome;

    public static void init(ServletContext _context) {
        synchronized (WRPTClientContext.class) {
            if (isInit) {
                return;
            }
            context = _context;
            ClientContext.newInstance(context);

            // On a remote server the jrd.client.trace system property picks the log level, 1 when
            // it is "true" and 4 otherwise.
            if (HttpUtil.isRemoteServer()) {
                boolean isTrace = Boolean.parseBoolean(System.getProperty("jrd.client.trace", "false"));
                JRLoggerReg.registerRMI();
                if (isTrace) {
                    JRLogger.setDebugLevel(1);
                } else {
                    JRLogger.setDebugLevel(4);
                }
            }

            webrptRoot = ClientContext.getInstance().getLocatorPath(".webreport");
            webrptRoot = FileUtil.getFilePath(webrptRoot);
            if (webrptRoot != null) {
                File webrptFile = new File(_context.getRealPath(webrptRoot));
                Logger.logI("WebReport resource path: " + webrptRoot);
                Logger.logI("WebReport real path: " + webrptFile.getAbsolutePath());

            } else {
                Logger.logE(new WRException(65538, "Can not locates WebReport"));
            }

            nlsProviders = new HashMap<String, NLSProviderImpl>();
            studioProps = new Properties();

            // ClientContext.properties
            config = Tools.getProperties("ClientContext.properties");
            // Config parses the numeric settings with defaults; a non-numeric value throws out of
            // init before isInit is set, so the next call tries again.
            CF = new Config(config);

            // mime-type.properties
            mimeTypes = Tools.getProperties("mime-type.properties");

            // template.properties
            templateMaps = Tools.getProperties("template.properties");
            // Each template value is replaced in place by its parsed UIDef; an entry that fails to
            // parse is removed from the map.
            Iterator<?> it = templateMaps.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                String val = templateMaps.getProperty(key);
                try {
                    UIDef def = UIDef.parse(val);
                    templateMaps.put(key, def);
                } catch (JSONException e) {
                    e.printStackTrace();
                    it.remove();
                }

            }

            // newInstance only builds a manager if none exists, so if getWindowManager ran earlier
            // the defaults of 60000 and 1024 stay in effect.
            WindowManager.newInstance(CF.windowDaemonPeriod, CF.expiredWindowCacheSize);

            isInit = true;
        }
    }

    /**
     * Upload limit and types are read from the admin configuration only while uploadTypes is null;
     * reportHome is taken only on a standalone server and stays null otherwise.
     */
    public static HttpRptServer getHttpRptServer(ServletRequest req) {
        HttpRptServer server = HttpUtil.getHttpRptServer((HttpServletRequest) req);
        if (uploadTypes == null) {
            ConfigurationAdhocUpload uploadcfg = server.getAdminService().getConfigService().getConfigurationAdhocUpload();
            uploadLimit = uploadcfg.getUploadUpperSize();
            uploadTypes = uploadcfg.getUploadEnableFileTypes();
        }
        if (reportHome == null && HttpUtil.isStandaloneServer()) {
            reportHome = server.getServerEnv().getHomePath();
        }
        return server;
    }

    /**
     * Returns one "../" per non-empty path segment; if the path after getFilePath is "/a/b", the
     * split gives "", "a", "b" and the result is "../../".
     */
    public static String getServletPrefix(HttpServletRequest req) {
        String path = req.getServletPath();
        path = FileUtil.getFilePath(path);
        String[] tmp = path.split("/");
        StringBuilder buf = new StringBuilder();
        for (int i = 0, len = tmp.length; i < len; i++) {
            if (tmp[i].length() > 0) {
                buf.append("../");
            }
        }
        return buf.toString();
    }

    public static String getReportHome() {
        return reportHome;
    }

    public static boolean checkLogin(ServletRequest req, ServletResponse res) throws WRException {
        return ClientContext.getInstance().checkLogin(req, res);
    }

    public static UserInfo getUserInfo(ServletRequest req) {
        return ClientContext.getInstance().getUserInfo((HttpServletRequest) req);
    }


    public static WindowManager getWindowManager() {
        return WindowManager.getInstance();
    }

    /**
     * Takes the first service listed under the class's full name and maps a null entry to
     * WRException 262146; the file and help lookups below follow the same pattern with their own
     * codes.
     */
    public static WebReportService getWebReportService() throws WRException {
        HttpRptServer server = HttpUtil.getHttpRptServer();
        ServiceManager man = server.getServiceManager();
        String type = WebReportService.class.getName();
        ManagedService service = man.listServices(type).get(0);
        if (service == null) {
            throw new WRException(262146);
        }
        return (WebReportService) service;
    }

    public static FileService getFileService() throws WRException {
        HttpRptServer server = HttpUtil.getHttpRptServer();
        ServiceManager man = server.getServiceManager();
        String type = FileService.class.getName();
        ManagedService service = man.listServices(type).get(0);
        if (service == null) {
            throw new WRException(262147);
        }
        return (FileService) service;
    }

    public static HelpService getHelpService() throws WRException {
        HttpRptServer server = HttpUtil.getHttpRptServer();
        ServiceManager man = server.getServiceManager();
        String type = HelpService.class.getName();
        ManagedService service = man.listServices(type).get(0);
        if (service == null) {
            throw new WRException(262148);
        }
        return (HelpService) service;
    }

    public static String getMIMEType(String extension) {
        return mimeTypes.getProperty(extension);
    }

    /**
     * A class with no template falls back to "***" as the title before TitleHelper composes it.
     */
    public static String getPageTitle(String className) {
        UIDef def = (UIDef) templateMaps.get(className);
        String title = def != null ? def.getPageTitle() : "***";
        return TitleHelper.getComposedTitle(title);
    }

    /**
     * Looks the title up under the class name plus "_value", so class "Foo" reads key "Foo_value".
     */
    public static String getPageTitle(String className, NLSProvider nlsProvider) {
        String title = nlsProvider.getNLSValue(className + "_value");
        return TitleHelper.getComposedTitle(title);
    }

    public static long getCloseDelay() {
        return CF.closeDelay;
    }

    /**
     * Creates each provider at most once per key because the check and the insert share the map's
     * lock; a null locale is cached under "en" but built with null.
     */
    public static NLSProvider getNLSProvider(Locale locale) {
        synchronized (nlsProviders) {
            NLSProviderImpl nlsProvider = null;
            String key = (locale == null ? "en" : locale.toString());
            nlsProvider = nlsProviders.get(key);
            if (nlsProvider == null) {
                nlsProvider = new NLSProviderImpl(locale);
                nlsProviders.put(key, nlsProvider);
            }

            return nlsProvider;
        }
    }


    /**
     * An unknown class name raises a RuntimeException; otherwise the path is webrptRoot followed
     * by the template path, and by the ServletContext contract the result is null when nothing is
     * mapped there.
     */
    public static URL getTemplateURL(String className) throws MalformedURLException {
        UIDef def = (UIDef) templateMaps.get(className);
        if (def == null) {
            throw new RuntimeException("Can not found path of " + className);
        }
        return context.getResource(webrptRoot + def.getTemplatePath());
    }

    /**
     * Both a missing help id and a failing help service fall back to the same fixed user guide
     * path; the service error is only logged as a warning.
     */
    public static String getHelpPath(String className) {
        String ret = null;
        UIDef def = (UIDef) templateMaps.get(className);
        String helpId = def != null ? def.getHelpId() : null;

        if (helpId != null) {
            try {
                HelpService hs = getHelpService();
                ret = hs.getHelpPath(helpId);
            } catch (WRException we) {
                Logger.logW(we);
                ret = "/server/en/userguide/HTML/dhtml/dhtml.htm";
            }

        } else
            ret = "/server/en/userguide/HTML/dhtml/dhtml.htm";

        return ret;
    }

    /**
     * Builds a new list of "1", "2" and "3" on each call.
     */
    public static List<String> getCustomizedReportStatus() {
        List<String> list = new ArrayList<String>();
        list.add(Integer.toString(1));
        list.add(Integer.toString(2));
        list.add(Integer.toString(3));
        return list;
    }

    /**
     * A RuntimeException from the service becomes WRException 131074; the result object is cast to
     * JCollection and copied into a new list.
     */
    public static List<FontName> getSupportedFontNames() throws WRException {
        Result result = null;
        try {
            result = getWebReportService().getSupportedFontNames();
        } catch (RuntimeException e) {
            throw new WRException(131074, e);
        }
        JCollection list = (JCollection) result.getResultObject();
        return new ArrayList<FontName>(list);
    }

    public static int getUploadSizeLimit() {
        return uploadLimit;
    }

    public static String[] getUploadFileTypes() {
        return uploadTypes;
    }

    /**
     * Going through getHttpRptServer also primes the upload settings; files are listed at the
     * empty path for the user, any failure becomes WRException 262155, and a null array gives an
     * empty list.
     */
    public static List<RName> getUserUploadResources(ServletRequest req, String user) throws WRException {
        HttpRptServer server = getHttpRptServer(req);
        AdhocResourceManager AM = UserDataToolkit.getAdhocResourceManager(server);
        ArrayList<RName> list = new ArrayList<RName>();
        String[] files = null;

        try {
            files = AM.listFiles(user, "");
        } catch (Exception e) {
            throw new WRException(262155, e);
        }

        if (files != null)
            for (int i = 0, len = files.length; i < len; i++) {
                RName e = new RName(files[i]);
                list.add(e);
            }
        return list;
    }

    /**
     * Loads once under the class lock and then returns the same shared set to every caller.
     */
    public static HashSet<String> getDictKeys() {
        synchronized (WRPTClientContext.class) {
            if (dictKeys == null) { // lazy init
                dictKeys = loadDictKeys();
            }
        }
        return dictKeys;
    }

    /**
     * Reads the template registered under this class's name one line at a time: each line is
     * trimmed, and blank lines or lines starting with "*" are skipped, so "  foo " adds "foo". On
     * an error the keys read so far are returned after logging.
     */
    private static HashSet<String> loadDictKeys() {
        InputStream ins = null;
        BufferedReader rd = null;
        HashSet<String> ret = new HashSet<String>();

        try {
            URL url = getTemplateURL(WRPTClientContext.class.getName());
            ins = url.openStream();
            rd = new BufferedReader(new InputStreamReader(ins));

            String item = null;
            while ((item = rd.readLine()) != null) {
                item = item.trim();
                if (item.startsWith("*") || item.length() == 0) {
                    continue;
                } else {
                    ret.add(item);
                }
            }
        } catch (Exception e) {
            Logger.logE(new WRException(65537));
            e.printStackTrace();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                    if (rd != null)
                        rd.close();
                } catch (IOException e) {
                }
            }
        }
        return ret;
    }

    /**
     * Defaults: close delay 30000, expired window cache size 1024, daemon period 60000 and
     * heartbeat period 180000.
     */
    private static class Config {
        long closeDelay;
        long expiredWindowCacheSize;
        long windowDaemonPeriod;
        long windowHeartbeatPeriod;

        public Config(Properties config) {
            String s = null;
            s = config.getProperty("window.close.delay", "30000");
            closeDelay = Long.parseLong(s, 10);

            s = config.getProperty("expired.window.cache.size", "1024");
            expiredWindowCacheSize = Long.parseLong(s, 10);

            s = config.getProperty("window.daemon.period", "60000");
            windowDaemonPeriod = Long.parseLong(s, 10);

            s = config.getProperty("window.heartbeat.period", "180000");
            windowHeartbeatPeriod = Long.parseLong(s);
        }
    }

    public static long getHeartbeatPeriod() {
        return CF.windowHeartbeatPeriod;
    }

    /**
     * The file is reloaded only when its modification time differs from lastModify. Because a
     * missing file gives -1 and the initial value is 0, the first call still tries one load.
     */
    public static boolean isOpenWithFlash() {
        synchronized (studioProps) {
            InputStream ins = null;
            String path = context.getRealPath("webreport/studio/entry/studio.properties");
            File f = new File(path);
            long _lastModify = -1;
            if (f.exists()) {
                _lastModify = f.lastModified();
            }
            // Reload the studio settings only when the file has changed
            if (_lastModify != lastModify) {
                try {
                    studioProps.clear();
                    URL url = FileUtil.getResource(path);
                    ins = url.openStream();
                    studioProps.load(ins);
                } catch (IOException e) {
                    Logger.logE(new WRException(65537, path));
                    e.printStackTrace();
                } finally {
                    if (ins != null) {
                        try {
                            ins.close();
                        } catch (IOException e) {
                        }
                    }
                    // Stored even when loading failed, so a broken file is not read again until
                    // its timestamp changes.
                    lastModify = _lastModify;
                }
            }
            // Returns true only when "client" equals "flash" in any case; a missing key counts as
            // "javascript".
            String client = studioProps.getProperty("client", "javascript");
            return "flash".equalsIgnoreCase(client);
        }
    }

    /**
     * A licence value of 0 means no limit: 8 system CPUs with licence 4 gives 4, and with licence
     * 0 gives 8.
     */
    public static int getCPUs() {
        int licence = ReportEnv.getCPU();
        int cpus = Math.min(SystemTools.getCPUs(), (licence == 0 ? Integer.MAX_VALUE : licence));
        return cpus;
    }

    /**
     * Stops the window manager before clearing the maps and then resets isInit; the upload
     * settings, report home, context and webrptRoot keep their values.
     */
    public static void destroy() {
        getWindowManager().destroy();
        nlsProviders.clear();
        nlsProviders = null;

        studioProps.clear();
        studioProps = null;
        lastModify = 0;

        config.clear();
        config = null;

        mimeTypes.clear();
        mimeTypes = null;

        templateMaps.clear();
        templateMaps = null;

        if (dictKeys != null) {
            dictKeys.clear();
        }
        dictKeys = null;

        CF = null;
        isInit = false;
    }


}
