/*
 * Manages the named display profiles of one realm, each a Properties set of feature flags, plus a
 * config Properties that lists which profiles exist. Without clustering, data lives in .properties
 * files under the realm directory; with clustering it lives in PropsTable rows. In both modes a
 * realm-scoped ClusterMap holds the current config and the loaded profiles. Every public method
 * first re-reads the config from that map, then writes the backing store, and finally puts the
 * changed objects back into the map so other readers see them. Methods that change data first
 * require an admin submitter.
 */
package jet.server.jrserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.ReportEnv;
import jet.server.ServerEnv;
import jet.server.api.ProfileManager;
import jet.server.api.RptServerException;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.cluster.blocks.MapAttr;
import jet.server.cluster.blocks.MapFactory;
import jet.server.db.cfg.PropsTable;
import jet.server.db.core.GlobalDataService;
import jet.server.intf.security.SecurityService;
import jet.server.jrc.security.UserDataToolkit;

public class JRProfileManager implements ProfileManager {
    /**
     * Suffix appended to the encoded name to form a profile key; the key is used as a file name, a
     * PropsTable row suffix and a config entry.
     */
    private static final String PROFILE = "_profile";
    /**
     * Suffix of the config entries whose values are the display names; getAllProfileNames lists
     * names by scanning for it.
     */
    private static final String PROFILE_NAME = "_name";
    private static final String PROFILE_CONFIG_FILE = "profile_cfg";
    private static final String REPORT_PROFILE_MAPPING_FILE = "report_profile";
    private static final String DEFAULT_PROFILE_NAME = "Default";
    private String realmName;
    /**
     * Always ends with the file separator, so file names can be appended directly.
     */
    private String realmPath;
    private Properties profileConfig;
    /**
     * Profile Properties keyed by profile key, shared through profileMap under "dhtml_profiles";
     * entries may be absent and are then loaded lazily by getProfile.
     */
    private Map profiles;
    /**
     * Assigned only when clustering is enabled and used only in clustered branches; otherwise it
     * stays null.
     */
    private PropsTable propsTable;
    private ClusterMap profileMap;

    public JRProfileManager(String remoteRealmsPath, String realmName) throws
            Exception {
        this.realmName = realmName;
        this.realmPath = remoteRealmsPath + realmName + File.separator;
        if (ServerEnv.isClusterEnabled()) {
            this.propsTable = GlobalDataService.getInstance().getPropsTable();
        }
        this.profileMap = MapFactory.getMapForRealm(realmName,
                MapAttr.PROFILE_MANAGER);
        this.profiles = new Hashtable();
        this.profileConfig = new Properties();
        String path = realmPath + PROFILE_CONFIG_FILE + ".properties";
        // A config already in the cluster map wins over disk and the table, so only the first
        // manager built for a realm loads from storage.
        if (this.profileMap.containsKey("profile_config_" + realmName)) {
            this.profileConfig = (Properties) this.profileMap.get(
                    "profile_config_" + realmName);
            if (this.profileMap.containsKey("dhtml_profiles")) {
                this.profiles = (Map) this.profileMap.get("dhtml_profiles");
            }
        } else {
            File pFile = new File(path);
            if (ServerEnv.isClusterEnabled()) {
                // In clustered mode the table copy is preferred; the file is read only when the
                // table has nothing, and is then pushed into the table.
                Properties pConfig = this.propsTable.queryProp("profile_config_" +
                        realmName);
                if (pConfig != null && pConfig.size() > 0) {
                    profileConfig = pConfig;
                } else if (pFile.exists()) {
                    loadProperties(profileConfig, path);
                    this.propsTable.doUpdateProp("profile_config_" + realmName,
                            profileConfig, true);
                }
                // Must precede getAllProfileNames, which reads the config back from profileMap; if
                // the config were not stored there first, that call would get null and fail.
                profileMap.put("profile_config_" + realmName, profileConfig);
                String [] profileNames = getAllProfileNames();
                for (int i = 0; i < profileNames.length; i++) {
                    Properties profile = new Properties();
                    String profileKey = encode(profileNames[i]) + PROFILE;
                    String profilePath = realmPath + profileKey +
                            ".properties";
                    File proFile = new File(profilePath);
                    Properties props = this.propsTable.queryProp("realm_" +
                            realmName + profileKey);
                    // Each profile follows the same order as the config: table first, then file,
                    // else empty. It is written back to the table either way, so every listed
                    // profile gets a row.
                    if (props != null && props.size() > 0) {
                        profile = props;
                    } else if (proFile.exists()) {
                        loadProperties(profile, profilePath);
                    }
                    this.propsTable.doUpdateProp("realm_" + realmName +
                            profileKey, profile, true);
                    this.profiles.put(profileKey, profile);
                }
                profileMap.put("dhtml_profiles", profiles);
            } else {
                // Without clustering, a missing config file is created empty so the load below
                // cannot fail; profiles are not preloaded here, and getProfile reads them on
                // demand.
                if (!pFile.exists()) {
                    File file = new File(path);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }
                loadProperties(this.profileConfig, path);
                profileMap.put("profile_config_" + realmName, profileConfig);
            }
        }
    }

    private boolean isAdminUser(String realmName, String user) {
        SecurityService securityService = UserDataToolkit.getSecurityService(
                realmName);
        if (securityService == null) {
            // With no security service for the realm, only the literal user "admin" counts as an
            // administrator.
            return "admin".equals(user);
        }
        return securityService.isAdminUser(user);
    }

    /**
     * Hex form of String.hashCode. For example, "a" has hash 97 and gives "61", so its key is
     * "61_profile". Negative hashes print as unsigned, so -1 gives "ffffffff". Names with equal
     * hash codes share one key, so the second of them is reported as already existing.
     */
    private String encode(String profileName) {
        int i = profileName.hashCode();
        return Integer.toHexString(i);
    }

    /**
     * The checks run in order: admin rights, a non-empty name, then a duplicate key. Those
     * exceptions are thrown before the try, so they keep their own codes. Any storage failure
     * after that is wrapped in a RptServerException.
     */
    public void addProfile(String profileName, Properties prop, String submitter) throws
            RptServerException {
        if (!isAdminUser(realmName, submitter)) {
            throw new RptServerException(600036);
        }
        if (profileName == null || profileName.trim().length() == 0) {
            throw new RptServerException(600037);
        }
        String tmp = prop.getProperty("jrs.profile");
        // The caller's Properties is modified in place; afterwards "jrs.profile" always equals
        // profileName.
        if (tmp == null || tmp.trim().length() == 0 || !tmp.equals(profileName)) {
            prop.put("jrs.profile", profileName);
        }
        String profileKey = encode(profileName) + PROFILE;
        profileConfig = (Properties) profileMap.get("profile_config_" +
                realmName);
        if (profileConfig.containsKey(profileKey)) {
            throw new RptServerException(600038,
                    new Object[] {profileName}, null);
        }
        try {
            // Stamped on every add and update, using Date.toString text.
            prop.put("jrs.profile_last_modified", new Date().toString());
            if (!ServerEnv.isClusterEnabled()) {
                String path = realmPath + profileKey + ".properties";
                File pFile = new File(path);
                // Parent directories and the file are created first, because writeFile opens a
                // FileOutputStream on the path.
                if (!pFile.exists()) {
                    File file = new File(path);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                prop.store(bo, null);
                byte[] buff = bo.toByteArray();
                ByteArrayInputStream bi = new ByteArrayInputStream(buff);
                writeFile(bi, path);
            } else {
                propsTable.doUpdateProp("realm_" + realmName + profileKey, prop,
                        true);
            }
            // Two config entries per profile: key to name marks existence for containsKey checks,
            // and key plus "_name" supplies the listing.
            profileConfig.put(profileKey, profileName);
            profileConfig.put(encode(profileName) + PROFILE_NAME, profileName);
            if (!ServerEnv.isClusterEnabled()) {
                String configPath = realmPath + PROFILE_CONFIG_FILE +
                        ".properties";
                ByteArrayOutputStream bo1 = new ByteArrayOutputStream();
                profileConfig.store(bo1, null);
                byte[] buff1 = bo1.toByteArray();
                ByteArrayInputStream bi1 = new ByteArrayInputStream(buff1);
                writeFile(bi1, configPath);
            } else {
                propsTable.doUpdateProp("profile_config_" + realmName,
                        profileConfig, true);
            }
            // The map is updated only after the backing store succeeded, so a failed write leaves
            // the shared config as it was.
            profileMap.put("profile_config_" + realmName, profileConfig);
            profiles.put(profileKey, prop);
            profileMap.put("dhtml_profiles", profiles);
        } catch (Exception e) {
            throw new RptServerException(e);
        }
    }

    /**
     * Returns the values of all "_name" entries. The order follows the Properties enumeration, not
     * insertion order, and the result is empty if no profile was added.
     */
    public String [] getAllProfileNames() {
        Vector v = new Vector();
        profileConfig = (Properties) profileMap.get("profile_config_" +
                realmName);
        Enumeration it = profileConfig.keys();
        while (it.hasMoreElements()) {
            String key = (String) it.nextElement();
            if (key.endsWith(PROFILE_NAME)) {
                v.add(profileConfig.get(key));
            }
        }
        String [] ret = new String[v.size()];
        // Copies index for index; running backwards does not change the order of the result.
        for (int i = v.size() - 1; i >= 0; i--) {
            ret[i] = "" + v.get(i);
        }
        return ret;
    }

    /**
     * Returns a fresh default for a null, blank or "Default" name, and null for an unknown name. A
     * known profile is served from the shared map or loaded from storage and cached. Any load
     * failure also returns null.
     */
    public Properties getProfile(String profileName) {
        if (profileName == null || profileName.trim().length() == 0) {
            return getDefaultProfile();
        }
        // "Default" is compared after trimming, but the lookup below encodes the untrimmed name,
        // so " x" and "x" are different profiles.
        if (DEFAULT_PROFILE_NAME.equals(profileName.trim())) {
            return getDefaultProfile();
        }
        String profileKey = encode(profileName) + PROFILE;
        profileConfig = (Properties) profileMap.get("profile_config_" +
                realmName);
        if (profileConfig.containsKey(profileKey)) {
            // Refreshes the local reference from the cluster map so a profile cached by another
            // manager is found before storage is read.
            if (this.profileMap.containsKey("dhtml_profiles")) {
                this.profiles = (Map) this.profileMap.get("dhtml_profiles");
            }
            Properties ret = (Properties) profiles.get(profileKey);
            if (ret == null) {
                ret = new Properties();
                String path = realmPath + profileKey + ".properties";
                try {
                    if (ServerEnv.isClusterEnabled()) {
                        ret = this.propsTable.queryProp("realm_" + realmName +
                                profileKey);
                    } else {
                        loadProperties(ret, path);
                    }
                    profiles.put(profileKey, ret);
                    profileMap.put("dhtml_profiles", profiles);
                } catch (Exception e) {
                    return null;
                }
            }
            return ret;
        } else {
            return null;
        }
    }

    /**
     * Does not check that the profile exists: an unknown name only deletes nothing and rewrites an
     * unchanged config.
     */
    public void removeProfile(String profileName, String submitter) throws
            RptServerException {
        if (!isAdminUser(realmName, submitter)) {
            throw new RptServerException(600036);
        }
        String profileKey = encode(profileName) + PROFILE;
        try {
            if (!ServerEnv.isClusterEnabled()) {
                String path = realmPath + profileKey + ".properties";
                File pFile = new File(path);
                if (pFile.exists()) {
                    pFile.delete();
                }
            } else {
                this.propsTable.deleteProp("realm_" + realmName + profileKey);
            }
            profileConfig = (Properties) profileMap.get("profile_config_" +
                    realmName);
            // Both config entries must go, or the name would still be listed or still block a
            // later add of the same name.
            profileConfig.remove(profileKey);
            profileConfig.remove(encode(profileName) + PROFILE_NAME);
            if (!ServerEnv.isClusterEnabled()) {
                String configPath = realmPath + PROFILE_CONFIG_FILE +
                        ".properties";
                ByteArrayOutputStream bo1 = new ByteArrayOutputStream();
                profileConfig.store(bo1, null);
                byte[] buff1 = bo1.toByteArray();
                ByteArrayInputStream bi1 = new ByteArrayInputStream(buff1);
                writeFile(bi1, configPath);
            } else {
                propsTable.doUpdateProp("profile_config_" + realmName,
                        profileConfig, true);
            }
            profileMap.put("profile_config_" + realmName, profileConfig);
        } catch (Exception e) {
            throw new RptServerException(e);
        }
    }

    /**
     * Unlike addProfile, this requires the key to exist. It rewrites only the profile data, not
     * the config, because the name-to-key entries do not change.
     */
    public void updateProfile(String profileName, Properties prop,
                              String submitter) throws
            RptServerException {
        if (!isAdminUser(realmName, submitter)) {
            throw new RptServerException(600036);
        }
        if (profileName == null || profileName.trim().length() == 0) {
            throw new RptServerException(600037);
        }
        String tmp = prop.getProperty("jrs.profile");
        if (tmp == null || tmp.trim().length() == 0 || !tmp.equals(profileName)) {
            prop.put("jrs.profile", profileName);
        }
        String profileKey = encode(profileName) + PROFILE;
        profileConfig = (Properties) profileMap.get("profile_config_" +
                realmName);
        // The same error code as the duplicate case in addProfile is used here for a missing
        // profile.
        if (!profileConfig.containsKey(profileKey)) {
            throw new RptServerException(600038,
                    new Object[] {profileName}, null);
        }
        try {
            prop.put("jrs.profile_last_modified", new Date().toString());
            if (!ServerEnv.isClusterEnabled()) {
                String path = this.realmPath + profileKey + ".properties";
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                prop.store(bo, null);
                byte[] buff = bo.toByteArray();
                ByteArrayInputStream bi = new ByteArrayInputStream(buff);
                writeFile(bi, path);
            } else {
                this.propsTable.doUpdateProp("realm_" + this.realmName +
                        profileKey, prop, true);
            }
            this.profiles.put(profileKey, prop);
            this.profileMap.put("dhtml_profiles", this.profiles);
        } catch (Exception e) {
            throw new RptServerException(e);
        }
    }

    public Properties getDefaultProfile() {
        // Application bars and plain viewer features are enabled; the ad hoc features follow the
        // ReportEnv.isWebAdHoc setting.
        return getDefaultProfile(true, ReportEnv.isWebAdHoc(), true);
    }
    
    /**
     * Builds a new Properties each call, so callers may modify it freely. Values are the strings
     * "true" or "false". The first group follows enableApp, the ad hoc group follows enableAdhoc
     * and the viewer group follows enableDhtm. The context-menu entries are always "true". For
     * example, (true, false, true) gives dhtml.adhoc "false" and dhtml.save "true".
     */
    public static Properties getDefaultProfile(boolean enableApp, boolean enableAdhoc,
            boolean enableDhtm){
        Properties defaultProfile = new Properties();
        defaultProfile.put("dhtml.userbar", String.valueOf(enableApp));
        defaultProfile.put("dhtml.reportsetbar", String.valueOf(enableApp));
        defaultProfile.put("dhtml.toolbar", String.valueOf(enableApp));
        defaultProfile.put("dhtml.toc", String.valueOf(enableApp));
        defaultProfile.put("dhtml.menu", String.valueOf(enableApp));
        defaultProfile.put("dhtml.popup", String.valueOf(enableApp));
        defaultProfile.put("dhtml.contextmenu.displayname", "true");
        defaultProfile.put("dhtml.contextmenu.filter", "true");
        defaultProfile.put("dhtml.contextmenu.sort", "true");
        defaultProfile.put("dhtml.contextmenu.goto", "true");
        defaultProfile.put("dhtml.contextmenu.drill", "true");
        defaultProfile.put("dhtml.contextmenu.show_or_hide", "true");
        defaultProfile.put("dhtml.contextmenu.rotate", "true");
        defaultProfile.put("dhtml.contextmenu.reset", "true");
        defaultProfile.put("dhtml.contextmenu.refresh", "true");
        defaultProfile.put("dhtml.contextmenu.search", "true");
        defaultProfile.put("dhtml.contextmenu.charttype", "true");
        defaultProfile.put("dhtml.contextmenu.tochart", "true");
        defaultProfile.put("dhtml.contextmenu.tocrosstab", "true");
        defaultProfile.put("dhtml.contextmenu.linkreport", "true");
        defaultProfile.put("dhtml.contextmenu.detailreport", "true");
        defaultProfile.put("dhtml.contextmenu.delete", "true");
        defaultProfile.put("dhtml.contextmenu.bcFilter", "true");
        defaultProfile.put("dhtml.contextmenu.properties", "true");
        defaultProfile.put("dhtml.contextmenu.expand", "true");
        defaultProfile.put("dhtml.contextmenu.style", "true");
        defaultProfile.put("dhtml.dso", String.valueOf(enableAdhoc));
        defaultProfile.put("dhtml.toolbox", String.valueOf(enableAdhoc));
        defaultProfile.put("dhtml.adhoc", String.valueOf(enableAdhoc));
        defaultProfile.put("dhtml.tochart", String.valueOf(enableAdhoc));
        defaultProfile.put("dhtml.tocrosstab", String.valueOf(enableAdhoc));
        defaultProfile.put("dhtml.rotatecrosstab", String.valueOf(enableAdhoc));
        defaultProfile.put("dhtml.split", String.valueOf(enableAdhoc));
        defaultProfile.put("dhtml.merge", String.valueOf(enableAdhoc));
        defaultProfile.put("dhtml.create", String.valueOf(enableAdhoc));
        defaultProfile.put("dhtml.preview", String.valueOf(enableAdhoc));
        defaultProfile.put("dhtml.charttype", String.valueOf(enableAdhoc));
        defaultProfile.put("dhtml.bcfilter", String.valueOf(enableAdhoc));
        defaultProfile.put("dhtml.drill", String.valueOf(enableAdhoc));
        defaultProfile.put("dhtml.grid", String.valueOf(enableAdhoc));
        defaultProfile.put("dhtml.pivot", String.valueOf(enableAdhoc));
        defaultProfile.put("dhtml.insert_or_remove", String.valueOf(enableAdhoc));
        defaultProfile.put("dhtml.create_reportset", String.valueOf(enableAdhoc));
        defaultProfile.put("dhtml.create_report", String.valueOf(enableAdhoc));
        defaultProfile.put("dhtml.resize", String.valueOf(enableAdhoc));
        defaultProfile.put("dhtml.move", String.valueOf(enableAdhoc));
        defaultProfile.put("dhtml.save", String.valueOf(enableDhtm));
        defaultProfile.put("dhtml.saveas", String.valueOf(enableDhtm));
        defaultProfile.put("dhtml.filter", String.valueOf(enableDhtm));
        defaultProfile.put("dhtml.sort", String.valueOf(enableDhtm));
        defaultProfile.put("dhtml.saveresult", String.valueOf(enableDhtm));
        defaultProfile.put("dhtml.print", String.valueOf(enableDhtm));
        defaultProfile.put("dhtml.search", String.valueOf(enableDhtm));
        defaultProfile.put("dhtml.style", String.valueOf(enableDhtm));
        defaultProfile.put("dhtml.zoom", String.valueOf(enableDhtm));
        defaultProfile.put("dhtml.skin", String.valueOf(enableDhtm));
        defaultProfile.put("dhtml.refresh", String.valueOf(enableDhtm));
        defaultProfile.put("dhtml.reset", String.valueOf(enableDhtm));
        defaultProfile.put("dhtml.unredo", String.valueOf(enableDhtm));
        defaultProfile.put("dhtml.nav", String.valueOf(enableDhtm));
        defaultProfile.put("dhtml.pagesetup", String.valueOf(enableDhtm));
        defaultProfile.put("dhtml.group", String.valueOf(enableDhtm));
        defaultProfile.put("dhtml.help", String.valueOf(enableDhtm));
        defaultProfile.put("dhtml.open", String.valueOf(enableDhtm));
        defaultProfile.put("dhtml.goto", String.valueOf(enableDhtm));
        defaultProfile.put("dhtml.recordnumber", String.valueOf(enableDhtm));
        return defaultProfile;
    }

    /**
     * Copies the stream in chunks of up to 512000 bytes. FileOutputStream truncates an existing
     * file, so the content is replaced, not appended. Both streams are closed after a normal copy.
     */
    private void writeFile(InputStream input, String path) throws IOException {
        int cacheSize = 512000;
        byte[] buffer = new byte[cacheSize];
        int nLength = 0;
        FileOutputStream os = new FileOutputStream(path);
        while ((nLength = input.read(buffer, 0, cacheSize)) != -1) {
            os.write(buffer, 0, nLength);
        }
        input.close();
        os.close();
    }

    /**
     * Merges the file's entries into props, keeping keys the file lacks, and closes the stream
     * even when parsing fails.
     */
    private void loadProperties(Properties props, String path) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            props.load(in);
        } finally {
            in.close();
        }
    }

}
