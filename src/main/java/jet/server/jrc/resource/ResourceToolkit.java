/*
 * Imports files from disk into the resource tree and builds ResourceInfo objects for new
 * resources, copying each report, catalog or LC file and the files it references into a per-user
 * archive folder obtained from the tree manager's version service. importResources lists one
 * directory, sorts its entries into folders, catalogs, reports and LC files with
 * filterFilesToImport, creates subfolders and recurses, then adds catalogs before reports or LC
 * files so LC files can be linked to a catalog. Reports in an older schema can be converted on the
 * way with a Converter from ConverterFactory, writing converted copies under the report home's
 * temp folder. Static state is shared by all callers: the cached history folder path, the cache of
 * converted temporary reports and the counter that keeps temporary conversion folders apart.
 */
package jet.server.jrc.resource;

import com.mirevo.report.convert.Converter;
import com.mirevo.report.convert.ConverterFactory;
import com.mirevo.web.modules.dashboard.service.util.DashboardProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.JSvrResource;
import jet.ReportEnv;
import jet.cs.CSUtil;
import jet.cs.ExProperties;
import jet.jetc.JetRptReportIOException;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.jetc.WriteFailureException;
import jet.lc.LCObject;
import jet.report.JReportUtil;
import jet.server.ServerEnv;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NodeExistsException;
import jet.server.api.exception.UnknownResource;
import jet.server.db.version.ResultDetailedInfo;
import jet.server.intf.resource.Folder;
import jet.server.intf.resource.Node;
import jet.server.intf.resource.Resource;
import jet.server.intf.resource.ResourceInfo;
import jet.server.intf.resource.Version;
import jet.server.log.ServiceLogger;
import jet.server.schedule.SchdTools;
import jet.server.storage.Storage;
import jet.server.storage.StorageEnv;
import jet.server.util.RefResource;
import jet.server.util.ServerUtil;
import jet.universe.exception.FMLFileException;
import jet.universe.exception.UniverseFileException;
import jet.upgrade.JUpgradeNotSupportedException;
import jet.util.FontSets;
import jet.util.WildcardMatcher;

/**
 * @nopublish
 */
public class ResourceToolkit
{
    /**
     * Cached history folder path; stays null until setHistDir or the first getHistDir call fills
     * it, and getHistDir then keeps returning it with a trailing separator.
     */
    private static String histDir = null;
    /**
     * Maps keys of the form "report[catalog]" to the path of the converted temporary copy made by
     * copyRptToTempDirWithConvert; every read and write of it happens inside a block synchronized
     * on this object.
     */
    private static final Properties convertedReports = new Properties();
    /**
     * Incremented on every call to copyRptToTempDirWithConvert and appended to the temporary
     * folder name, so two conversions of the same report get separate folders, e.g. "u1_4" and
     * then "u1_5".
     */
    private static long saltCount = 0;

    /**
     * Recursively import the file/folder defined by fRootPath into the
     * specified rootNode in the resource management tree. The method can
     * automatically skip the files/folders in rootNode with the same name
     * as the file/folder to import.
     *
     * @param fRootPath the root file/folder to import
     * @param rootNode the root node to which the file/folder to import is added
     * @param recursive whether import file/folder recursively.
     * @param addWhenExists whether force to add resource/folder even folder/resource
     *                      with the same name exists in the rootNode
     * @param treeManager the ResourceTreeManager maintaining the resource management tree
     * @param userID the user to access the resource.
     */
    public static void importResources(File fRootPath, Folder rootNode, boolean recursive,
            boolean addWhenExists, ResourceTreeManagerImpl treeManager,
            String userID)
    {
        // Forwards with noRealPath false; conversion stays off and folders, catalogs, reports and
        // LC files are all imported.
        importResources(fRootPath, rootNode, recursive, addWhenExists, false,
                treeManager, userID);
    }

    /**
     * Recursively import the file/folder defined by fRootPath into the
     * specified rootNode in the resource management tree.
     *
     * @param fRootPath the root file/folder to import
     * @param rootNode the root node to which the file/folder to import is added
     * @param recursive whether import file/folder recursively.
     * @param addWhenExists whether force to add resource/folder even folder/resource
     *                      with the same name exists in the rootNode
     * @param noRealPath not used
     * @param treeManager the ResourceTreeManager maintaining the resource management tree
     * @param userID the user to access the resource.
     */
    public static void importResources(File fRootPath, Folder rootNode, boolean recursive,
            boolean addWhenExists, boolean noRealPath,
            ResourceTreeManagerImpl treeManager, String userID)
    {
        // Supplies fileOnly false and a fresh empty table, so no permission values, node status or
        // deploy directories reach the created nodes.
        importResources(fRootPath, rootNode, recursive, addWhenExists, false,
                treeManager, userID, false, new Hashtable());
    }

    /**
     * Recursively import the file/folder defined by fRootPath into the
     * specified rootNode in the resource management tree. The method can
     * automatically skip the files/folders in rootNode with the same name
     * as the file/folder to import.
     *
     * @param fRootPath the root file/folder to import
     * @param rootNode the root node to which the file/folder to import is added
     * @param recursive whether import file/folder recursively.
     * @param addWhenExists whether force to add resource/folder even folder/resource
     *                      with the same name exists in the rootNode
     * @param noRealPath not used
     * @param treeManager the ResourceTreeManager maintaining the resource management tree
     * @param userID the user to access the resource.
     * @param fileOnly only import files
     */
    public static void importResources(File fRootPath, Folder rootNode, boolean recursive,
            boolean addWhenExists, boolean noRealPath,
            ResourceTreeManagerImpl treeManager, String userID, boolean fileOnly, Hashtable ht)
    {
        // Runs the full import without conversion and without an excepted file; the live-report
        // message it returns is dropped here.
        importResources(fRootPath, rootNode, recursive, addWhenExists, noRealPath, false,
                treeManager, userID, fileOnly, null, ht);
    }

    /**
     * @param fRootPath the root file/folder to import
     * @param rootNode the root node to which the file/folder to import is added
     * @param recursive whether import file/folder recursively.
     * @param addWhenExists whether force to add resource/folder even folder/resource
     *                      with the same name exists in the rootNode
     * @param treeManager the ResourceTreeManager maintaining the resource management tree
     * @param userID the user to access the resource.
     */
    public static void importResourcesWithConvert(File fRootPath, Folder rootNode,
            boolean recursive, boolean addWhenExists,
            ResourceTreeManagerImpl treeManager, String userID)
    {
        // Same as the plain import entry point but with conversion turned on and an empty options
        // table.
        importResourcesWithConvert(fRootPath, rootNode, recursive, addWhenExists,
                false, treeManager, userID, false, new Hashtable());
    }

    /**
     * @param fRootPath the root file/folder to import
     * @param rootNode the root node to which the file/folder to import is added
     * @param recursive whether import file/folder recursively.
     * @param addWhenExists whether force to add resource/folder even folder/resource
     *                      with the same name exists in the rootNode
     * @param noRealPath not used
     * @param treeManager the ResourceTreeManager maintaining the resource management tree
     * @param userID the user to access the resource.
     * @param fileOnly only import files
     */
    public static void importResourcesWithConvert(File fRootPath, Folder rootNode,
            boolean recursive, boolean addWhenExists,
            boolean noRealPath, ResourceTreeManagerImpl treeManager, String userID, boolean fileOnly, Hashtable ht)
    {
        // Identical to the plain path except isAutoConvert is true, so older-schema reports at
        // this level and in every recursed subfolder are converted before they are archived.
        importResources(fRootPath, rootNode, recursive, addWhenExists, noRealPath, true,
                treeManager, userID, fileOnly, null, ht);
    }

    /**
     * Recursively import the file/folder defined by fRootPath into the
     * specified rootNode in the resource management tree. The method can
     * automatically skip the files/folders in rootNode with the same name
     * as the file/folder to import.
     *
     * @param fRootPath the root file/folder to import
     * @param rootNode the root node to which the file/folder to import is added
     * @param recursive whether import file/folder recursively.
     * @param addWhenExists whether force to add resource/folder even folder/resource
     *                      with the same name exists in the rootNode
     * @param noRealPath not used
     * @param treeManager the ResourceTreeManager maintaining the resource management tree
     * @param userID the user to access the resource.
     * @param fileOnly only import files
     * @param exceptFile the file excepted from importing
     */
    public static String importResources(File fRootPath, Folder rootNode,
            boolean recursive, boolean addWhenExists, boolean noRealPath,
            boolean isAutoConvert, ResourceTreeManagerImpl treeManager, String userID,
            boolean fileOnly, String exceptFile, Hashtable ht)
    {
        // Collects the names of report files that RefResource.isLiveReport flags while this server
        // is not in live mode; the result looks like "LR:a.cls,b.cls", or stays null when none
        // were skipped.
        String message = null;
        String convertFileTempDir = "";
        File convertFileDir = null;
        // When "jrs.folder_with_contents" is true, permission values from the options table are
        // not attached to created folders or resources. The table is read here without a null
        // check, so callers must pass a non-null table.
        boolean folderWithContents = CSUtil.getBoolean((String) ht.get("jrs.folder_with_contents"), false);
        // With conversion on, the temp conversion folder under the report home is created up front
        // when it does not exist.
        if (isAutoConvert)
        {
            String reportHome = ServerEnv.getReportHome();
            // Avoids a doubled separator: a report home of "/opt/rh" and one of "/opt/rh/" both
            // give "/opt/rh/temp/convertFiles".
            if (!reportHome.endsWith(File.separator))
            {
                convertFileTempDir = reportHome + File.separator + "temp" + File.separator + "convertFiles";
            }
            else
            {
                convertFileTempDir = reportHome + "temp" + File.separator + "convertFiles";
            }
            convertFileDir = new File(convertFileTempDir);
            if (!convertFileDir.exists())
            {
                convertFileDir.mkdirs();
            }
        }
        // A path that does not exist or is a plain file imports nothing, and the method returns
        // null.
        if (fRootPath.exists())
        {
            if (fRootPath.isDirectory())
            {
                // Four lists indexed by TYPE_DIR, TYPE_CAT, TYPE_RPT and TYPE_LC; entries that
                // match none of the file tests are ignored.
                ArrayList<File>[] filelists = filterFilesToImport(fRootPath);
                Folder addedNode = null;
                ResourceInfo resourceInfo = null;
                Hashtable props;
                if (ht != null)
                {
                    // Style files in the deploy style directory, when one is named, are copied to
                    // the server style path before any resource is added.
                    saveStyleFiles((String) ht.get("jrs.deploy_local_style_dir"));
                }

                // With fileOnly set, subfolders are neither created nor descended into; only the
                // files directly in fRootPath are imported.
                if (!fileOnly)
                {
                    //import folders first
                    for (File fCandidate : filelists[TYPE_DIR])
                    {
                        // The excepted name is matched case-insensitively against each entry and,
                        // because it is passed down on recursion, it is skipped at every depth.
                        if (exceptFile != null && fCandidate.getName().equalsIgnoreCase(exceptFile))
                        {
                            continue;
                        }
                        try
                        {
                            // Each subfolder is created under rootNode with the directory's own
                            // name as its node name.
                            props = new Hashtable();
                            props.put("jrs.node_name", fCandidate.getName()); //$NON-NLS-1$
                            if (!folderWithContents && ht.get("jrs.permission_values") != null)
                            {
                                props.put("jrs.permission_values", ht.get("jrs.permission_values"));
                            }
                            try
                            {
                                // Cleared before the call so that a value from an earlier
                                // iteration cannot be used if this add fails.
                                addedNode = null;
                                addedNode = treeManager.addSubFolder(rootNode, props, userID);
                            }
                            catch (NodeExistsException ne)
                            {
                                //a node with the same name already exists
                                Node existingNode = rootNode.getChild(fCandidate.getName());
                                // On a name clash, an existing node of type 1 is reused as the
                                // target so the directory's contents merge into it; a child of
                                // another type, or one no longer present, causes the directory to
                                // be skipped.
                                if (existingNode == null)
                                {
                                    continue;
                                }
                                else if (existingNode.getNodeType() == 1)
                                {
                                    addedNode = (Folder) existingNode;
                                }
                                else
                                {
                                    continue;
                                }
                            }
                            // Recursion happens only when recursive is set, and the child call
                            // always passes fileOnly false so nested folders are created even if
                            // this level was file-only.
                            if (addedNode != null && recursive)
                            {
                                String tmpMessage = importResources(fCandidate, addedNode, recursive, addWhenExists, noRealPath, isAutoConvert,
                                        treeManager, userID, false, exceptFile, ht);
                                // Merges a child's message into this level's: with "LR:a.cls" here
                                // and "LR:b.cls,c.cls" from the child, the child's text after its
                                // first three characters is appended, giving
                                // "LR:a.cls,b.cls,c.cls".
                                if (tmpMessage != null && tmpMessage.indexOf("LR") != -1)
                                {
                                    if (message == null)
                                    {
                                        message = tmpMessage;
                                    }
                                    else
                                    {
                                        message = message + "," + tmpMessage.substring(tmpMessage.indexOf("LR") + 3);
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // A failure on one folder is logged and the loop moves on to the next
                            // folder.
                            ServiceLogger.logError(e, 3);
                        }
                    }
                }

                //import catalog in reverse order
                String linkedCatalog = null;
                // Catalogs are processed from the last list entry to the first, so linkedCatalog
                // ends up as the parent path of the version added for the earliest listed catalog
                // that was actually added; a skipped catalog returns a null version and leaves it
                // unchanged.
                for (int i = filelists[TYPE_CAT].size() - 1; i >= 0; i--)
                {
                    if (exceptFile != null && filelists[TYPE_CAT].get(i).getName().equalsIgnoreCase(exceptFile))
                    {
                        continue;
                    }
                    try
                    {
                        // The message element is ignored for catalogs, since only report files can
                        // be recorded as skipped live reports.
                        Object[] ret = importSingleResource(filelists[TYPE_CAT].get(i), rootNode, TYPE_CAT, addWhenExists, folderWithContents,
                                                            isAutoConvert, ht, treeManager, userID, null, message);
                        Version version = (Version) ret[1];
                        if (version != null)
                        {
                            // The parent of the returned version is taken as the catalog's node in
                            // the tree, and its absolute path is what LC files are later linked
                            // to.
                            linkedCatalog = version.getParent().getAbsolutePath();
                        }
                    }
                    catch (Exception e)
                    {
                        ServiceLogger.logError(e, 3);
                    }
                }

                // Outside "/COMPONENT_LIB" only reports are imported from this level; inside it
                // only LC files are, so each file kind is ignored in the other kind of folder.
                if (!rootNode.getAbsolutePath().startsWith("/COMPONENT_LIB"))
                {
                    //import reports
                    for (File file : filelists[TYPE_RPT])
                    {
                        if (exceptFile != null && file.getName().equalsIgnoreCase(exceptFile))
                        {
                            continue;
                        }
                        try
                        {
                            Object[] ret = importSingleResource(file, rootNode, TYPE_RPT, addWhenExists, folderWithContents,
                                                                isAutoConvert, ht, treeManager, userID, null, message);
                            // The returned message replaces the running one, carrying any name
                            // this report added to the "LR:" list.
                            message = (String) ret[0];
                        }
                        catch (Exception e)
                        {
                            ServiceLogger.logError(e, 3);
                        }
                    }
                }
                else
                {
                    // When no catalog was imported at this level, an existing resource of type 1
                    // in rootNode is searched for instead.
                    if (linkedCatalog == null)
                    {
                        // No catalog imported here: link the lcs to the first catalog
                        // on the same level in /COMPONENT_LIB/.
                        try
                        {
                            // If the user lacks privilege to list resources, the error is logged
                            // and linkedCatalog stays null, so LC files are added without a
                            // catalog link.
                            Vector<Resource> resources = treeManager.getResources(rootNode, userID);
                            for (Resource resource : resources)
                            {
                                if (resource.getResourceType() == 1)
                                {
                                    linkedCatalog = resource.getAbsolutePath();
                                    break;
                                }
                            }
                        }
                        catch (NoPrivilegeException e)
                        {
                            ServiceLogger.logError(e, 3);
                        }
                    }
                    //import lcs
                    for (File file : filelists[TYPE_LC])
                    {
                        if (exceptFile != null && file.getName().equalsIgnoreCase(exceptFile))
                        {
                            continue;
                        }
                        try
                        {
                            // Each LC file is linked to linkedCatalog when it is non-null;
                            // otherwise it is added unlinked.
                            importSingleResource(file, rootNode, TYPE_LC, addWhenExists, folderWithContents,
                                                 isAutoConvert, ht, treeManager, userID, linkedCatalog, message);
                        }
                        catch (Exception e)
                        {
                            ServiceLogger.logError(e, 3);
                        }
                    }
                }
            }
        }
        return message;
    }

    /**
     * Adds one file as a resource under rootNode and returns a two-element array: the message,
     * extended with this file's name if it is a live report skipped here, and the added Version,
     * or null when nothing was added. Exceptions from the tree manager and file access propagate
     * to the caller's loop, which logs them.
     */
    private static Object[] importSingleResource(File fCandidate, Folder rootNode, int type,
            boolean addWhenExists, boolean folderWithContents, boolean isAutoConvert, Hashtable ht,
            ResourceTreeManagerImpl treeManager, String userID, String linkedCatalog, String message) throws IOException,
            NoPrivilegeException, NodeExistsException, JetRptReportIOException
    {
        ResourceInfo resourceInfo;
        Hashtable props;
        Version version = null;
        // Only report files are checked: while the server is not in live mode, a file
        // RefResource.isLiveReport flags is not added, only recorded in the message and logged.
        if (type == TYPE_RPT && !ReportEnv.isLive() && RefResource.isLiveReport(fCandidate.getPath()))
        {
            if (message == null)
            {
                // The first skipped report starts the list, e.g. "LR:sales.cls"; later ones are
                // appended after a comma.
                message = "LR:" + fCandidate.getName();
            }
            else
            {
                message = message + "," + fCandidate.getName();
            }
            ServiceLogger.logError(2620030,
                                   new Object[] { fCandidate.getPath(), rootNode.getName() },
                                   5);
        }
        else if (addWhenExists || !rootNode.hasChild(fCandidate.getName()))
        {
            props = new Hashtable();
            props.put("jrs.node_name", fCandidate.getName()); //$NON-NLS-1$
            // Node types sent to the tree manager: catalogs use 2, LC files 4 and reports 0.
            if (type == TYPE_CAT)
            {
                props.put("jrs.node_type", String.valueOf(2)); //$NON-NLS-1$
            }
            else if (type == TYPE_LC)
            {
                props.put("jrs.node_type", String.valueOf(4)); //$NON-NLS-1$
                // The linked-catalog pair is set only for LC files and only when a catalog path
                // was found for this level.
                if (linkedCatalog != null)
                {
                    props.put("jrs.enable.linked.catalog", String.valueOf(true)); //$NON-NLS-1$
                    props.put("jrs.linked.catalog", linkedCatalog); //$NON-NLS-1$
                }
            }
            else //type == TYPE_RPT
            {
                props.put("jrs.node_type", String.valueOf(0)); //$NON-NLS-1$
                // A report's status comes from "jrs.node_status" in the options table when
                // present, otherwise "1".
                if (ht != null && ht.get("jrs.node_status") != null)
                {
                    props.put("jrs.node_status", ht.get("jrs.node_status"));
                }
                else
                {
                    props.put("jrs.node_status", String.valueOf(1)); //$NON-NLS-1$
                }
            }
            // Same rule as for folders: permission values are passed only when the import is not
            // folder-with-contents.
            if (!folderWithContents && ht.get("jrs.permission_values") != null)
            {
                props.put("jrs.permission_values", ht.get("jrs.permission_values"));
            }
            if (type == TYPE_RPT && isAutoConvert)
            {
                // The canonical path is what the converter checks and what createResourceInfo
                // later splits into folder and file name.
                String path = fCandidate.getCanonicalPath();
                Converter converter = ConverterFactory.getConverter();
                boolean isOldReport = converter.isPreviousReportSchema(path);
                if (isOldReport)
                {
                    // The catalog used for conversion is the first catalog file found beside the
                    // report on disk, falling back to the first catalog resource in rootNode; it
                    // can still be null.
                    String catalogFile = ResourceToolkit.getCatalogFromTheRealPath(path);
                    if (catalogFile == null)
                    {
                        catalogFile = getCatalogFromTheResourceFolder(rootNode);
                    }
                    resourceInfo = createResourceInfoWithConvert(path, catalogFile, userID, treeManager, ht);
                    version = treeManager.addResource(rootNode, props, resourceInfo, userID);
                }
                else
                {
                    resourceInfo = createResourceInfo(path, userID, treeManager, ht);
                    version = treeManager.addResource(rootNode, props, resourceInfo, userID);
                }

                // The converter is released once the report has been added, whether or not it was
                // converted.
                ConverterFactory.destroy();
            }
            else
            {
                // Catalogs, LC files and reports without conversion are copied into the archive
                // folder by createResourceInfo before the resource is added.
                resourceInfo = createResourceInfo(fCandidate.getCanonicalPath(), userID, treeManager, ht);
                version = treeManager.addResource(rootNode, props, resourceInfo, userID);
            }
        }
        return new Object[] { message, version };
    }

    /**
     * Size of the array built by filterFilesToImport; the TYPE_ values below are its indexes.
     */
    private static final int IMPORT_TYPES = 4;
    private static int TYPE_DIR = 0;
    private static int TYPE_CAT = 1;
    private static int TYPE_RPT = 2;
    private static int TYPE_LC = 3;

    @SuppressWarnings("unchecked")
    private static ArrayList<File>[] filterFilesToImport(File fRoot)
    {
        // Generic arrays cannot be created directly, hence the raw ArrayList array and the
        // unchecked warning suppression.
        ArrayList<File>[] ret = new ArrayList[IMPORT_TYPES];
        for (int i = 0; i < IMPORT_TYPES; ++i)
        {
            ret[i] = new ArrayList<File>();
        }

        // Called only after the caller has checked that fRoot is a directory.
        File[] files = fRoot.listFiles();

        for (File file : files)
        {
            // Tests run in this order, so a file that passes more than one test lands only in the
            // first matching list.
            if (file.isDirectory())
            {
                ret[TYPE_DIR].add(file);
            }
            else if (CSUtil.isCatalogFile(file.getName()))
            {
                ret[TYPE_CAT].add(file);
            }
            else if (CSUtil.isOrdinaryReportFile(file.getName()))
            {
                ret[TYPE_RPT].add(file);
            }
            else if (CSUtil.isLCFile(file.getName()))
            {
                ret[TYPE_LC].add(file);
            }
        }

        return ret;
    }

    /**
     * Returns the real path of the first child, in getChildren order, whose node type is 2 and
     * whose resource type is 1, or null when no child matches.
     */
    private static String getCatalogFromTheResourceFolder(Folder rootNode)
    {
        Vector vec = rootNode.getChildren();

        for (int i = 0; i < vec.size(); i++)
        {
            Node node = (Node) vec.elementAt(i);

            int nodeType = node.getNodeType();

            if (nodeType == 2)
            {
                Resource child = (Resource) node;
                ResourceInfo resInfo = child.getEntity();

                int resType = resInfo.getResourceType();

                if (resType == 1)
                {
                    return resInfo.getRealPath();
                }
            }
        }

        return null;
    }

    //returns the first catalog file found beside the given file
    private static String getCatalogFromTheRealPath(String realPath)
    {
        // Returns null when the file no longer exists, has no parent or has no catalog sibling;
        // siblings whose canonical path cannot be resolved are passed over, and the match found
        // first depends on listFiles order.
        File file = new File(realPath);

        if (file.exists())
        {
            String parentFolderPath = file.getParent();

            if (parentFolderPath != null)
            {
                File folder = new File(parentFolderPath);

                if (folder.isDirectory())
                {
                    File[] list = folder.listFiles();
                    String fileName;

                    for (int i = 0; i < list.length; i++)
                    {
                        try
                        {
                            fileName = list[i].getCanonicalPath();
                        }
                        catch (IOException e)
                        {
                            continue;
                        }

                        if (CSUtil.isCatalogFile(fileName))
                        {
                            return fileName;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Create ResourceInfo from Hashtable
     *
     * @param ht the Hashtable from which ResourceInfo attributes are got
     * @param userID the user to access the resource.
     * @param isAutoConvert whether old reports are converted
     * @return the ResourceInfo to create. If ResourceInfo type should be REPORT
     *         and the report does not exist, null is returned.
     */
    public static ResourceInfo createResourceInfo(Hashtable ht, String userID, Folder folder, boolean isAutoConvert, ResourceTreeManagerImpl treeManager) throws UnknownResource
    {
        // A missing or unparsable node type yields the default -1 and ends the method with null.
        byte type = (byte) CSUtil.parseInt((String) ht.get("jrs.node_type"), -1);
        if (type == -1)
        {
            return null;
        }

        String nodeName = (String) ht.get("jrs.node_name"); //$NON-NLS-1$
        // The node name must be non-blank and pass CSUtil.isValidNodeName; otherwise RSC_ERROR4 is
        // logged with the name and null is returned.
        if (nodeName == null || nodeName.trim().length() == 0 || !CSUtil.isValidNodeName(nodeName))
        {
            ServiceLogger.logError(JSvrResource.getMessage("RSC_ERROR4", nodeName), 3); //$NON-NLS-1$
            return null;
        }

        if (ht != null)
        {
            // Deploy style files are copied to the server style path before the type-specific info
            // is built.
            saveStyleFiles((String) ht.get("jrs.deploy_local_style_dir")); //$NON-NLS-1$
        }

        switch (type)
        {
            case 4:
            {
                LCInfoImpl lcInfo = new LCInfoImpl();
                lcInfo.setName(nodeName);
                // The LC path comes from "jrs.deploy_from_file" first and falls back to "jrs.lc";
                // a blank value in both returns null.
                String lc = (String) ht.get("jrs.deploy_from_file"); //$NON-NLS-1$
                if (lc == null || lc.trim().length() == 0)
                {
                    lc = (String) ht.get("jrs.lc");
                }

                if (lc == null || lc.trim().length() == 0)
                {
                    return null;
                }

                //check file exists
                File flc = new File(lc);
                // The LC must exist as a regular file; a directory or missing path returns null.
                if (!flc.exists() || !flc.isFile())
                {
                    return null;
                }
                //read lc info and copy lc to history folder.
                ReportLoader loader = new ReportLoader(lc, true);
                LCObject lcObj;
                try
                {
                    // The definition is loaded without initialization, only to read the author,
                    // email and description shown on the resource.
                    lcObj = (LCObject) loader.loadNoInit();
                    lcInfo.setAuthor(lcObj.getAuthor());
                    lcInfo.setAuthorEmail(lcObj.getAuthorEMail());
                    lcInfo.setBuildinDescription(lcObj.getDescription());
                    // An LC already inside the history folder is referenced in place; any other
                    // path is copied, with its referenced files, into the user's archive folder.
                    if (!lc.startsWith(getHistDir()))
                    {
                        lcInfo.setLc(copyLcToHistDir(lcObj, lc, userID, null, null, treeManager, ht));
                    }
                    else
                    {
                        lcInfo.setLc(lc);
                    }
                }
                catch (ReadFailureException e1)
                {
                    // A read failure is logged and no resource info is produced.
                    ServiceLogger.logError("read LC file error! " + e1);
                    return null;
                }
                return lcInfo;

            }

            case 1:
            {
                ResultInfoImpl rstInfo = new ResultInfoImpl();
                rstInfo.setName(nodeName);

                // Both IDs start at -1; if the report lookup succeeds but the catalog lookup
                // throws NoPrivilegeException, the report ID is set and the catalog ID is not.
                int catID = -1, rptID = -1;

                // Report and catalog IDs are resolved only when "jrs.catalog" is non-blank, using
                // paths from "jrs.report" and "jrs.catalog".
                String catName = (String) ht.get("jrs.catalog"); //$NON-NLS-1$
                if (catName != null && catName.trim().length() != 0)
                {
                    try
                    {
                        rptID = treeManager.getNodeByPath((String) ht.get("jrs.report"), userID).getID(); //$NON-NLS-1$
                        rstInfo.setReportResourceId(rptID);
                        catID = treeManager.getNodeByPath(catName, userID).getID();
                        rstInfo.setCatalogReourceId(catID);
                    }
                    catch (NoPrivilegeException e)
                    {
                        ServiceLogger.logError(e.getMessage());
                    }
                }

                rstInfo.setParamFile((String) ht.get("jrs.param_file")); //$NON-NLS-1$

                // Each key of the form "jrs.report_sheet$<sheet>" adds one sheet entry. For
                // "jrs.report_sheet$Sheet1" the entry is keyed "Sheet1", with display name from
                // "SheetDisplayName:$Sheet1", result name from the value under "Sheet1", and
                // formats from "jrs.pls_result_fmts$Sheet1" and "jrs.sec_constraint_fmts$Sheet1",
                // both defaulting to 0.
                Enumeration keys = ht.keys();
                String key, sheetName, sheetDisplayName, resultName;
                Hashtable sheetsResultDetail = new Hashtable();
                long plsResultFmts = 0, secConstraintFmts = 0;
                ResultDetailedInfo detailedInfo = null;

                while (keys.hasMoreElements())
                {
                    key = (String) keys.nextElement();
                    if (key.startsWith("jrs.report_sheet" + "$")) //$NON-NLS-1$
                    {
                        String propStr = (String) ht.get(key);

                        // A value that is missing or unparsable counts as true; only a value read
                        // as false leaves the sheet out.
                        boolean bl = CSUtil.getBoolean(propStr, true);

                        if (bl)
                        {
                            // Drops the prefix and the "$" after it, leaving only the sheet name.
                            key = key.substring("jrs.report_sheet".length() + 1);
                            sheetName = key;
                            sheetDisplayName = (String) ht.get("SheetDisplayName:$" + key);
                            resultName = (String) ht.get(key);
                            plsResultFmts = CSUtil.parseLong((String) ht.get("jrs.pls_result_fmts" + "$" + key), 0);
                            secConstraintFmts = CSUtil.parseLong((String) ht.get("jrs.sec_constraint_fmts"
                                                                                        + "$" + key), 0);
                            detailedInfo = new ResultDetailedInfo(sheetName, sheetDisplayName,
                                                                  resultName, 0, plsResultFmts,
                                                                  secConstraintFmts);
                            sheetsResultDetail.put(key, detailedInfo);
                        }
                    }
                }
                // Three fixed result kinds are each added under their own key, with format keys
                // suffixed by that key, e.g. "jrs.pls_result_fmts$jrs.rst_result"; they carry no
                // display name.
                if (ht.get("jrs.rst_result") != null)
                {
                    resultName = (String) ht.get("jrs.rst_result");
                    plsResultFmts = CSUtil.parseLong((String) ht.get("jrs.pls_result_fmts" + "$"
                            + "jrs.rst_result"), 0);
                    secConstraintFmts = CSUtil.parseLong((String) ht.get("jrs.sec_constraint_fmts"
                                                                                 + "$"
                                                                                 + "jrs.rst_result"), 0);
                    detailedInfo = new ResultDetailedInfo("jrs.rst_result", null,
                                                          resultName, 0, plsResultFmts,
                                                          secConstraintFmts);
                    sheetsResultDetail.put("jrs.rst_result", detailedInfo);
                }

                if (ht.get("jrs.wst_result") != null)
                {
                    resultName = (String) ht.get("jrs.wst_result");
                    plsResultFmts = CSUtil.parseLong((String) ht.get("jrs.pls_result_fmts" + "$"
                            + "jrs.wst_result"), 0);
                    secConstraintFmts = CSUtil.parseLong((String) ht.get("jrs.sec_constraint_fmts"
                                                                                 + "$"
                                                                                 + "jrs.wst_result"), 0);
                    detailedInfo = new ResultDetailedInfo("jrs.wst_result", null,
                                                          resultName, 0, plsResultFmts,
                                                          secConstraintFmts);
                    sheetsResultDetail.put("jrs.wst_result", detailedInfo);
                }

                if (ht.get("jrs.rsd_result") != null)
                {
                    resultName = (String) ht.get("jrs.rsd_result");
                    plsResultFmts = CSUtil.parseLong((String) ht.get("jrs.pls_result_fmts" + "$"
                            + "jrs.rsd_result"), 0);
                    secConstraintFmts = CSUtil.parseLong((String) ht.get("jrs.sec_constraint_fmts"
                                                                                 + "$"
                                                                                 + "jrs.rsd_result"), 0);
                    detailedInfo = new ResultDetailedInfo("jrs.rsd_result", null,
                                                          resultName, 0, plsResultFmts,
                                                          secConstraintFmts);
                    sheetsResultDetail.put("jrs.rsd_result", detailedInfo);
                }
                rstInfo.setSheetsResultDetails(sheetsResultDetail);

                rstInfo.setResultFile((String) ht.get("jrs.result")); //$NON-NLS-1$
                // Unset values default to 0 for result formats, -1 for report amount and 0 for
                // launch type.
                rstInfo.setResultFormats(CSUtil.parseLong(
                        (String) ht.get("jrs.result_type"), 0)); //$NON-NLS-1$
                rstInfo.setReportAmount(CSUtil.parseInt((String) ht.get("jrs.result_report_amount"), -1)); //$NON-NLS-1$
                rstInfo.setLaunchType(CSUtil.parseInt((String) ht.get("jrs.launch_type"), 0));
                rstInfo.setTaskId((String) ht.get("jrs.task_id"));
                // "jrs.expired_time" must hold a Date object, not a string; another type here
                // throws ClassCastException.
                Date expirationTime = (Date) ht.get("jrs.expired_time"); //$NON-NLS-1$
                if (expirationTime != null)
                {
                    rstInfo.setExpire(true);
                    rstInfo.setExpireationTime(expirationTime);
                    // With an expiry time, expiry is switched on and the delete method defaults to
                    // 1 when "jrs.auto_delete_method" is missing.
                    rstInfo.setExpireationMethod(CSUtil.parseInt(
                            (String) ht.get("jrs.auto_delete_method"), 1)); //$NON-NLS-1$
                }
                else
                {
                    // With no expiry time the expire flag is not set, and the stored time is
                    // placed 100 years after now.
                    GregorianCalendar calendar = new GregorianCalendar();
                    calendar.add(Calendar.YEAR, 100);
                    rstInfo.setExpireationTime(calendar.getTime());
                }

                String specifiedFolder = (String)ht.get("jrs.archive_specified_destination");
                rstInfo.setSpecifiedFolder(specifiedFolder);

                // Catalog and report version numbers default to 0 when missing.
                rstInfo.setCatalogVerNum(CSUtil.parseInt((String) ht.get("jrs.cat_version"), 0));
                rstInfo.setReportVerNum(CSUtil.parseInt((String) ht.get("jrs.rpt_version"), 0));
                return rstInfo;
            }
            case 0:
            {
                // With conversion on, the temp conversion folder under the report home is created
                // if it does not exist.
                if (isAutoConvert)
                {
                    String convertFileTempDir = "";
                    File convertFileDir = null;
                    String reportHome = ServerEnv.getReportHome();
                    if (!reportHome.endsWith(File.separator))
                    {
                        convertFileTempDir = reportHome + File.separator + "temp" + File.separator + "convertFiles";
                    }
                    else
                    {
                        convertFileTempDir = reportHome + "temp" + File.separator + "convertFiles";
                    }
                    convertFileDir = new File(convertFileTempDir);
                    if (!convertFileDir.exists())
                    {
                        convertFileDir.mkdirs();
                    }
                }

                ReportInfoImpl rptInfo = new ReportInfoImpl();

                rptInfo.setName(nodeName);
                // The report path comes from "jrs.deploy_from_file" first and falls back to
                // "jrs.report"; a blank value in both returns null.
                String rpt = (String) ht.get("jrs.deploy_from_file"); //$NON-NLS-1$
                if (rpt == null || rpt.trim().length() == 0)
                {
                    rpt = (String) ht.get("jrs.report"); //$NON-NLS-1$
                }
                if (rpt == null || rpt.trim().length() == 0)
                {
                    return null;
                }

                if (isAutoConvert)
                {
                    boolean isOldReport = false;
                    Converter converter = ConverterFactory.getConverter();
                    try
                    {
                        // A failure while checking the schema is logged and the report is treated
                        // as current, so it is copied without conversion; the converter is
                        // released straight after the check.
                        isOldReport = converter.isPreviousReportSchema(rpt);
                    }
                    catch (JetRptReportIOException e)
                    {
                        ServiceLogger.logError(e);
                    }
                    ConverterFactory.destroy();

                    if (isOldReport)
                    {
                        // The conversion catalog is the first catalog file beside the report on
                        // disk, falling back to the first catalog resource in the given folder.
                        String catalogFile = ResourceToolkit.getCatalogFromTheRealPath(rpt);
                        if (catalogFile == null)
                        {
                            catalogFile = getCatalogFromTheResourceFolder(folder);
                        }

                        //check file exists
                        File fRpt = new File(rpt);
                        if (fRpt.exists() && fRpt.isFile())
                        {
                            // The report is converted, and it and its referenced files are written
                            // into the user's archive folder; the info points at the archived
                            // copy.
                            rptInfo.setReportFile(copyRptToHistDirWithConvert(rpt, catalogFile, userID, null, null, treeManager, ht));
                            return rptInfo;
                        }
                        else
                        {
                            return null;
                        }
                    }
                    else
                    {
                        //check file exists
                        File fRpt = new File(rpt);
                        if (fRpt.exists() && fRpt.isFile())
                        {
                            // A report flagged as coming from ad hoc and already inside the
                            // history folder is referenced in place; any other report is copied
                            // into the archive folder.
                            boolean notCopy = CSUtil.getBoolean((String)ht.get("jrs.report_from_adhoc"), false);
                            if (notCopy && rpt.startsWith(getHistDir()))
                            {
                                rptInfo.setReportFile(rpt);

                            }
                            else
                            {
                                rptInfo.setReportFile(copyRptToHistDir(rpt, userID, null, treeManager, ht));
                            }
                        }
                        else
                        {
                            return null;
                        }
                        return rptInfo;
                    }
                }
                else
                {
                    //check file exists
                    File fRpt = new File(rpt);
                    // Without conversion, the same existence check and copy-or-reference rule
                    // apply as in the converted branch.
                    if (fRpt.exists() && fRpt.isFile())
                    {
                        boolean notCopy = CSUtil.getBoolean((String)ht.get("jrs.report_from_adhoc"), false);
                        if (notCopy && rpt.startsWith(getHistDir()))
                        {
                            rptInfo.setReportFile(rpt);

                        }
                        else
                        {
                            rptInfo.setReportFile(copyRptToHistDir(rpt, userID, null, treeManager, ht));
                        }

                    }
                    else
                    {
                        return null;
                    }
                    return rptInfo;
                }
            }
            case 2:
            {
                CatalogInfoImpl catInfo = new CatalogInfoImpl();
                catInfo.setName(nodeName);
                // The catalog path comes from "jrs.deploy_from_file" first and falls back to
                // "jrs.catalog"; blank or missing files return null.
                String cat = (String) ht.get("jrs.deploy_from_file"); //$NON-NLS-1$
                if (cat == null || cat.trim().length() == 0)
                {
                    cat = (String) ht.get("jrs.catalog"); //$NON-NLS-1$
                }
                if (cat == null || cat.trim().length() == 0)
                {
                    return null;
                }

                //check file exists
                File fCat = new File(cat);
                if (!fCat.exists() || !fCat.isFile())
                {
                    return null;
                }

                // The returned path points into the archive folder, where copyCatToHistDir also
                // copies referenced files and may compile the FML.
                catInfo.setCatalog(copyCatToHistDir(cat, userID, treeManager));
                return catInfo;
            }
            default:
            {
                return null; //unknown type
            }
        }
    }

    /**
     * Create ResourceInfo from resourceFile
     *
     * @param resourceFile the path of a file from which ResourceInfo attributes are got
     * @param userName the user to access the resource.
     * @return the ResourceInfo to create, or null if the file name is not a valid node name.
     */
    private static ResourceInfo createResourceInfo(String resourceFile,
            String userName, ResourceTreeManagerImpl treeManager, Map ht)
    {
        // The file name is everything after the last separator; with no separator, lastIndexOf
        // gives -1 and the whole string is used.
        int lastSeparator = resourceFile.lastIndexOf(File.separator);
        String fileName = resourceFile.substring(lastSeparator + 1);

        // An invalid name is logged and null is returned before anything is copied.
        if (fileName == null || fileName.trim().length() == 0 || !CSUtil.isValidNodeName(fileName))
        {
            ServiceLogger.logError(JSvrResource.getMessage("RSC_ERROR4", fileName), 3); //$NON-NLS-1$
            return null;
        }

        if (CSUtil.isLCFile(resourceFile))
        {
            LCInfoImpl lcInfo = new LCInfoImpl();
            lcInfo.setName(fileName);
            ReportLoader loader = new ReportLoader(resourceFile, true);
            LCObject lcObj;
            try
            {
                lcObj = (LCObject) loader.loadNoInit();
                lcInfo.setAuthor(lcObj.getAuthor());
                lcInfo.setAuthorEmail(lcObj.getAuthorEMail());
                lcInfo.setBuildinDescription(lcObj.getDescription());

                // LC files are always copied here, with no check against the history folder.
                lcInfo.setLc(copyLcToHistDir(lcObj, resourceFile, userName, null, null, treeManager, ht));
            }
            catch (ReadFailureException e1)
            {
                ServiceLogger.logError("read LC file error! " + e1);
                return null;
            }

            return lcInfo;
        }
        else if (fileName.endsWith(".cat") || fileName.endsWith(".cat.xml"))
        {
            String verFile = copyCatToHistDir(resourceFile, userName, treeManager);
            CatalogInfoImpl catalogInfo = new CatalogInfoImpl();

            catalogInfo.setName(fileName);
            catalogInfo.setCatalog(verFile);
            return catalogInfo;
        }
        else
        {
            String verFile = copyRptToHistDir(resourceFile, userName, null, treeManager, ht);
            ReportInfoImpl reportInfo = new ReportInfoImpl();

            reportInfo.setName(fileName);
            reportInfo.setReportFile(verFile);
            return reportInfo;
        }
    }

    /**
     * Same name-based dispatch as createResourceInfo, except that reports are converted with
     * catalogFile on their way into the archive folder.
     */
    private static ResourceInfo createResourceInfoWithConvert(String resourceFile, String catalogFile,
            String userName, ResourceTreeManagerImpl treeManager, Map ht)
    {
        int lastSeparator = resourceFile.lastIndexOf(File.separator);
        String fileName = resourceFile.substring(lastSeparator + 1);

        if (fileName == null || fileName.trim().length() == 0 || !CSUtil.isValidNodeName(fileName))
        {
            ServiceLogger.logError(JSvrResource.getMessage("RSC_ERROR4", fileName), 3); //$NON-NLS-1$
            return null;
        }

        if (CSUtil.isLCFile(resourceFile))
        {
            LCInfoImpl lcInfo = new LCInfoImpl();
            lcInfo.setName(fileName);
            ReportLoader loader = new ReportLoader(resourceFile, true);
            LCObject lcObj;
            try
            {
                lcObj = (LCObject) loader.loadNoInit();
                lcInfo.setAuthor(lcObj.getAuthor());
                lcInfo.setAuthorEmail(lcObj.getAuthorEMail());
                lcInfo.setBuildinDescription(lcObj.getDescription());

                lcInfo.setLc(copyLcToHistDir(lcObj, resourceFile, userName, null, null, treeManager, ht));
            }
            catch (ReadFailureException e1)
            {
                // Unlike createResourceInfo, a read failure is only logged: the LC info is still
                // returned, without metadata and without an archived path.
                ServiceLogger.logError("read LC file error! " + e1);
            }

            return lcInfo;
        }
        else if (fileName.endsWith(".cat") || fileName.endsWith(".cat.xml"))
        {
            String verFile = copyCatToHistDir(resourceFile, userName, treeManager);
            CatalogInfoImpl catalogInfo = new CatalogInfoImpl();

            catalogInfo.setName(fileName);
            catalogInfo.setCatalog(verFile);
            return catalogInfo;
        }
        else
        {
            String verFile = copyRptToHistDirWithConvert(resourceFile, catalogFile, userName, null, null, treeManager, ht);
            ReportInfoImpl reportInfo = new ReportInfoImpl();

            reportInfo.setName(fileName);
            reportInfo.setReportFile(verFile);
            return reportInfo;
        }
    }

    /**
     * Archives a report, converting it and its subreports first when they use an older schema, and
     * returns the archived path. archPath null means the user's archive folder; recursive calls
     * pass the same folder and the shared copiedSubRpts list so every report in one tree lands
     * together and each is processed once.
     */
    private static String copyRptToHistDirWithConvert(String rpt, String catalog, String userName, String archPath, Vector copiedSubRpts, ResourceTreeManagerImpl treeManager, Map ht)
    {
        String verPath = archPath;

        if (verPath == null)
        {
            verPath = treeManager.getVersionService().getArchivePath(
                    userName);
        }

        if (!verPath.endsWith(File.separator))
        {
            verPath += File.separator;
        }

        // Splits the path at its last separator: "/d/r/a.cls" gives file name "a.cls" and folder
        // "/d/r", which referenced names are resolved against.
        int lastSeparator = rpt.lastIndexOf(File.separator);
        String fileName = rpt.substring(lastSeparator + 1);
        String path = rpt.substring(0, lastSeparator);

        String convertRptPath = null;
        // Only these extensions are passed to the converter; convertOldReport returns null on
        // failure, and the original file is then copied instead.
        if (rpt.endsWith(".cls") || rpt.endsWith(".cls.xml") || rpt.endsWith(".rpt") || rpt.endsWith(".clx"))
        {
            convertRptPath = convertOldReport(rpt, catalog);
        }
        if (convertRptPath == null)
        {
            convertRptPath = rpt;
        }
        // The archive copy keeps the original file name even when its content comes from the
        // converted temp file.
        SchdTools.copyFile(new File(convertRptPath), new File(verPath, fileName));

        try
        {
            // Reference arrays are read for these report kinds: index 0 and index 6 hold report
            // files, which are converted and recursed into; 1 and 4 are copied as is; 2 goes to
            // font handling, 3 to style files and IRT_GMAPGEO to the gisinfo folder.
            if (rpt.endsWith(".cls") || rpt.endsWith(".rpt") || rpt.endsWith(".clx")
                    || rpt.endsWith(".cls.xml") || rpt.endsWith(".wls") || rpt.endsWith(".dsh"))
            {
                Vector[] refs = RefResource.getRptFilesWithoutEnv(rpt, ht );

                if (refs != null)
                {
                    if (refs[0] != null)
                    {
                        Vector v = refs[0];
                        copyRefFilesWithConvert(path, verPath, v, catalog);
                    }

                    if (refs[1] != null)
                    {
                        copyRefFiles(path, verPath, refs[1]);
                    }

                    if (refs[4] != null)
                    {
                        copyRefFiles(path, verPath, refs[4]);
                    }

                    if (refs[6] != null)
                    {
                        Vector v = refs[6];
                        copyRefFilesWithConvert(path, verPath, v, catalog);
                    }

                    // Fonts are copied from the deploy font directory when the options table names
                    // one.
                    saveFontFiles(path, rpt, ht == null ? null : (String) ht.get("jrs.deploy_local_font_dir"), refs[2]);

                    Vector styleGroups = refs[3];
                    if (styleGroups != null && styleGroups.size() > 0)
                    {
                        String srcDir = ht != null ? (String) ht.get("jrs.deploy_local_style_dir") : null; //$NON-NLS-1$
                        // Style and gisinfo files are copied by name from the deploy directories
                        // into fixed server folders, not into the archive folder.
                        copyFilesToFixedDir(srcDir, styleGroups, ServerEnv.stylePath);
                    }

                    Vector gisinfo = refs[JReportUtil.IRT_GMAPGEO];
                    if (gisinfo != null && gisinfo.size() > 0)
                    {
                        String srcDir = ht != null ? (String) ht.get("jrs.deploy_local_gisinfo_dir") : null; //$NON-NLS-1$
                        copyFilesToFixedDir(srcDir, gisinfo, ServerEnv.getGisinfoPath());
                    }

                    // copiedSubRpts records names already handled, so a subreport that appears
                    // twice or references its parent is converted only once and cycles end.
                    Vector subReports = refs[0];
                    if (subReports != null && subReports.size() > 0)
                    {
                        if (copiedSubRpts == null)
                        {
                            copiedSubRpts = new Vector();
                        }
                        for (int i = 0; i < subReports.size(); i++)
                        {
                            if (!copiedSubRpts.contains(subReports.elementAt(i)))
                            {
                                copiedSubRpts.add(subReports.elementAt(i));
                                // Recursing archives the subreport again through this method,
                                // which also copies that subreport's own references into the same
                                // folder.
                                copyRptToHistDirWithConvert(path + File.separator + (String) subReports.elementAt(i),
                                        catalog, userName, verPath, copiedSubRpts, treeManager, ht);
                            }
                        }
                    }

                    Vector detailReports = refs[6];
                    if (detailReports != null && detailReports.size() > 0)
                    {
                        if (copiedSubRpts == null)
                        {
                            copiedSubRpts = new Vector();
                        }
                        for (int i = 0; i < detailReports.size(); i++)
                        {
                            if (!copiedSubRpts.contains(detailReports.elementAt(i)))
                            {
                                copiedSubRpts.add(detailReports.elementAt(i));
                                copyRptToHistDirWithConvert(path + File.separator + (String) detailReports.elementAt(i),
                                        catalog, userName, verPath, copiedSubRpts, treeManager, ht);
                            }
                        }
                    }
                }
            }
            else if (rpt.endsWith(".xpt") || rpt.endsWith(".xpt.xml")) //$NON-NLS-1$ //$NON-NLS-2$
            {
                // For "sales.xpt" the prefix is "sales", and every sibling file matching "sales.*"
                // is copied into the archive folder.
                String prefix = fileName.substring(0, fileName.lastIndexOf(".xpt")); //$NON-NLS-1$

                WildcardMatcher matcher = new WildcardMatcher(prefix + ".*", false, 2); //$NON-NLS-1$
                File fParent = new File(path);
                String[] files = fParent.list(matcher);

                for (int i = 0; i < files.length; i++)
                {
                    SchdTools.copyFile(new File(fParent, files[i]), new File(
                            verPath, files[i]));
                }
            }
            else
            {
                // Any other extension is copied unchanged under its original name.
                SchdTools.copyFile(new File(rpt), new File(verPath, fileName));
            }
        }
        catch (Exception e)
        {
            //currently we just log any errors here
            ServiceLogger.logError(e, 2);
        }
        return verPath + fileName;
    }

    /**
     * Copies each referenced file from srcPath to destPath; files in an older report schema are
     * converted straight into the destination instead of being copied.
     */
    private static void copyRefFilesWithConvert(String srcPath, String destPath, Vector files, String catalogFile)
    {
        Converter converter = ConverterFactory.getConverter();

        if (!srcPath.endsWith(File.separator))
        {
            srcPath += File.separator;
        }

        if (files != null)
        {
            String name;
            int sz = files.size();
            for (int i = 0; i < sz; i++)
            {
                name = (String) files.elementAt(i);

                String fullPath = srcPath + name;
                boolean isOldReport = false;
                // Only these extensions are checked for an older schema; a failing check is logged
                // and the file is copied as is.
                if (fullPath.endsWith(".cls") || fullPath.endsWith(".cls.xml") || fullPath.endsWith(".rpt") || fullPath.endsWith(".clx"))
                {
                    try
                    {
                        isOldReport = converter.isPreviousReportSchema(fullPath);
                    }
                    catch (JetRptReportIOException e)
                    {
                        ServiceLogger.logError(e);
                    }
                }

                // A name resolving outside the destination, such as "../x.cls", is logged and
                // skipped before anything is written.
                if (!isWithinDir(new File(destPath), new File(destPath, name)))
                {
                    ServiceLogger.logError("Referenced file is outside the target folder: " + name);
                    continue;
                }

                if (isOldReport)//do report convert function.
                {
                    String convertFileName;
                    // Builds the destination path without a doubled separator, whether or not
                    // destPath already ends with one.
                    if (destPath.endsWith(File.separator))
                    {
                        convertFileName = destPath + name;
                    }
                    else
                    {
                        convertFileName = destPath + File.separator + name;
                    }
                    try
                    {
                        // On any of the four conversion errors the file is logged and skipped
                        // entirely; it is not copied in its original form.
                        converter.convertRptSchema(catalogFile, fullPath, convertFileName);
                    }
                    catch (ReadFailureException e)
                    {
                        ServiceLogger.logError(e);
                        continue;
                    }
                    catch (UniverseFileException e)
                    {
                        ServiceLogger.logError(e);
                        continue;
                    }
                    catch (JUpgradeNotSupportedException e)
                    {
                        ServiceLogger.logError(e);
                        continue;
                    }
                    catch (WriteFailureException e)
                    {
                        ServiceLogger.logError(e);
                        continue;
                    }

                    ConverterFactory.destroy();
                }
                else
                {
                    SchdTools.copyFile(new File(srcPath, name), new File(destPath, name));
                }
            }
        }
    }

    /**
     * Converts one report into the shared temp conversion folder under the report home and returns
     * the converted file's path, or null when conversion fails. Files with the same name share
     * that folder, so a later conversion overwrites an earlier one.
     */
    private static String convertOldReport(String rpt, String catalogFile)
    {
        Converter converter = ConverterFactory.getConverter();

        String convertFileTempDir = "";
        File convertFileDir = null;

        String reportHome = ServerEnv.getReportHome();
        if (!reportHome.endsWith(File.separator))
        {
            convertFileTempDir = reportHome + File.separator + "temp" + File.separator + "convertFiles";
        }
        else
        {
            convertFileTempDir = reportHome + "temp" + File.separator + "convertFiles";
        }

        convertFileDir = new File(convertFileTempDir);
        if (!convertFileDir.exists())
        {
            convertFileDir.mkdirs();
        }

        String fileName = new File(rpt).getName();
        // The converted file keeps the report's own file name, e.g. ".../temp/convertFiles/a.cls".
        String convertFileName = convertFileTempDir + File.separator + fileName;

        try
        {
            converter.convertRptSchema(catalogFile, rpt, convertFileName);
        }
        catch (ReadFailureException e)
        {
            ServiceLogger.logError(e);
            return null;
        }
        catch (UniverseFileException e)
        {
            ServiceLogger.logError(e);
            return null;
        }
        catch (JUpgradeNotSupportedException e)
        {
            ServiceLogger.logError(e);
            return null;
        }
        catch (WriteFailureException e)
        {
            ServiceLogger.logError(e);
            return null;
        }

        ConverterFactory.destroy();

        return convertFileName;
    }

    public static void setHistDir(String histDir)
    {
        // The value is stored as given; getHistDir appends the trailing separator on its next
        // call.
        ResourceToolkit.histDir = histDir;
    }

    public static void setReportHome(String reportHome)
    {
        //does nothing
    }

    /**
     * Resolves the history folder lazily: the shared history folder when the server uses one,
     * otherwise "history" under the home path, e.g. home "/srv/app" gives "/srv/app/history/".
     */
    protected static String getHistDir()
    {
        if (histDir == null)
        {
            if (ServerEnv.isSharedHistDir())
            {
                histDir = ServerEnv.getSharedHistDir();
            }
            else
            {
                String homePath = ServerEnv.homePath;
                if (!homePath.endsWith(File.separator))
                {
                    homePath = homePath + File.separator;
                }
                histDir = homePath + "history"; //$NON-NLS-1$
            }
        }
        // The trailing separator makes the startsWith checks in createResourceInfo match only
        // paths inside the folder, not a sibling such as "history2".
        if (!histDir.endsWith(File.separator))
        {
            histDir += File.separator;
        }

        return histDir;
    }

    /**
     * Copy catalog and its related file to history folder.
     *
     * @param cat the path of catalog
     * @param userName the user to access the catalog.
     * @return the real path of copied catalog file
     */
    private static String copyCatToHistDir(String cat, String userName, ResourceTreeManagerImpl treeManager)
    {
        String verPath = treeManager.getVersionService().getArchivePath(userName);

        if (!verPath.endsWith(File.separator))
        {
            verPath += File.separator;
        }

        int lastSeparator = cat.lastIndexOf(File.separator);
        String fileName = cat.substring(lastSeparator + 1);
        String path = cat.substring(0, lastSeparator);

        try
        {
            Vector refs = RefResource.getCatRefFiles(cat);
            if (refs != null)
            {
                // The catalog itself reaches the archive folder only through the list returned by
                // getCatRefFiles; references are resolved against the catalog's own folder.
                copyRefFiles(path, verPath, refs);
            }

            String cataName = fileName;

            try
            {
                // Compilation runs on the copy in the archive folder, so it must come after the
                // references are copied; each compile error is logged and does not stop the data
                // source copy.
                if (ServerUtil.needCompileFml(verPath, cataName))
                {
                    ServiceLogger.logDebug(5620026, cataName,
                            5);
                    ServerUtil.saveCatFml(verPath, cataName);
                }
            }
            catch (ReadFailureException e)
            {
                ServiceLogger.logError(e);
            }
            catch (UniverseFileException e)
            {
                ServiceLogger.logError(e);
            }
            catch (FMLFileException e)
            {
                ServiceLogger.logError(e);
            }
            catch (WriteFailureException e)
            {
                ServiceLogger.logError(e);
            }

            Vector hds = new Vector();
            // Data source files are gathered only when the catalog has a hierarchical data source.
            if (RefResource.hasHierDataSource(cat))
            {
                hds = getHdsFiles(cat);
                if (hds != null)
                {
                    copyRefFiles(path, verPath, hds);
                }
            }
        }
        catch (Exception e)
        {
            // Any other failure is logged, and the archive path is still returned.
            ServiceLogger.logError(e, 3);
        }

        return verPath + fileName;
    }

    /**
     * Archives an LC definition and the files it references, recursing into the reports among
     * them, and returns the archived path. References come as nine lists: 0 to 5 are copied into
     * the archive folder, 6 holds fonts, 7 style files and 8 gisinfo files.
     */
    private static String copyLcToHistDir(LCObject lcObj, String lc, String userName, String archPath, List<String> copiedSubRpts,
            ResourceTreeManagerImpl treeManager, Map ht)
    {
        String verPath = archPath;

        if (verPath == null)
        {
            verPath = treeManager.getVersionService().getArchivePath(
                    userName);
        }

        if (!verPath.endsWith(File.separator))
        {
            verPath += File.separator;
        }

        int lastSeparator = lc.lastIndexOf(File.separator);
        String fileName = lc.substring(lastSeparator + 1);
        String path = lc.substring(0, lastSeparator);

        //copy LC definition
        File lcFile = new File(lc);
        // The definition is copied before references are read, so it is archived even if reference
        // lookup fails.
        SchdTools.copyFile(lcFile, new File(verPath, fileName));

        try
        {
            List<List<String>> refs = RefResource.getLcRefFiles(lcObj, lcFile, ht);
            if (refs != null)
            {
                if (refs.get(0) != null)
                {
                    copyRefFiles(path, verPath, refs.get(0));
                }
                if (refs.get(1) != null)
                {
                    copyRefFiles(path, verPath, refs.get(1));
                }
                if (refs.get(2) != null)
                {
                    copyRefFiles(path, verPath, refs.get(2));
                }
                if (refs.get(3) != null)
                {
                    copyRefFiles(path, verPath, refs.get(3));
                }
                if (refs.get(4) != null)
                {
                    copyRefFiles(path, verPath, refs.get(4));
                }
                if (refs.get(5) != null)
                {
                    copyRefFiles(path, verPath, refs.get(5));
                }
                
                saveFontFiles(path, lc, ht == null ? null : (String) ht.get("jrs.deploy_local_font_dir"), refs.get(6));
                List<String> styleGroups = refs.get(7);
                if (styleGroups != null && styleGroups.size() > 0)
                {
                    String srcDir = ht != null ? (String) ht.get("jrs.deploy_local_style_dir") : null; //$NON-NLS-1$
                    copyFilesToFixedDir(srcDir, styleGroups, ServerEnv.stylePath);
                }

                List<String> gisinfo = refs.get(8);
                if (gisinfo != null && gisinfo.size() > 0)
                {
                    String srcDir = ht != null ? (String) ht.get("jrs.deploy_local_gisinfo_dir") : null; //$NON-NLS-1$
                    copyFilesToFixedDir(srcDir, gisinfo, ServerEnv.getGisinfoPath());
                }

                // Lists 0 to 2 are also treated as reports: each is archived through
                // copyRptToHistDir into the same folder, which copies its own references as well.
                List<String> reports = new LinkedList<String>();
                if (refs.get(0) != null)
                {
                    reports.addAll(refs.get(0));
                }
                if (refs.get(1) != null)
                {
                    reports.addAll(refs.get(1));
                }
                if (refs.get(2) != null)
                {
                    reports.addAll(refs.get(2));
                }

                // The dedup list is shared with the report recursion, so a report referenced by
                // the LC and by a subreport is archived only once.
                if (copiedSubRpts == null)
                {
                    copiedSubRpts = new LinkedList<String>();
                }
                for (String report : reports)
                {
                    if (copiedSubRpts.contains(report))
                    {
                        continue;
                    }
                    copiedSubRpts.add(report);
                    copyRptToHistDir(path + File.separator + report, userName, verPath, copiedSubRpts, treeManager, ht);
                }
            }
        }
        catch (Exception e)
        {
            // Failures are both printed and logged; the archive path is still returned.
            e.printStackTrace();
            //currently we just log any errors here
            ServiceLogger.logError(e, 3);
        }

        return verPath + fileName;
    }

    /**
     * Scans the catalog's folder for files ending ".cls", ".cls.xml", ".wls" or ".dsh" and
     * collects the data source files each one references for this catalog. Duplicates across
     * reports are kept, and the first lookup error ends the scan and propagates to the caller.
     */
    private static Vector getHdsFiles(String cat) throws Exception
    {
        Vector vt = new Vector();
        int lastSeparator = cat.lastIndexOf(File.separator);
        String path = cat.substring(0, lastSeparator);
        File catFolder = new File(path);
        if (catFolder.exists() && catFolder.isDirectory())
        {
            String[] rptFiles = catFolder.list();

            for (int i = 0; i < rptFiles.length; i++)
            {
                if (rptFiles[i] != null
                        && (rptFiles[i].endsWith(".cls")
                        || rptFiles[i].endsWith(".cls.xml")
                        || rptFiles[i].endsWith(".wls") || rptFiles[i].endsWith(".dsh")))
                {
                    String rpt = path + File.separator + rptFiles[i];
                    Vector v = null;
                    try
                    {
                        v = RefResource.getHdsFiles(cat, rpt);
                    }
                    catch (Exception e)
                    {
                        throw e;
                    }
                    if (v != null && v.size() > 0)
                    {
                        for (int j = 0; j < v.size(); j++)
                        {
                            vt.addElement(v.elementAt(j));
                        }
                    }
                }
            }
        }
        return vt;
    }

    private static String copyRptToHistDir(String rpt, String userName, String archPath,
            ResourceTreeManagerImpl treeManager, Map ht)
    {
        // Starts a fresh tree of report copies with no names yet recorded.
        return copyRptToHistDir(rpt,userName,archPath,null,treeManager,ht);
    }
    
    /**
     * Copies a report and its references into the archive folder without conversion and returns
     * the archived path. archPath null means the user's archive folder; recursive calls pass the
     * same folder and the shared dedup list so each subreport is archived once.
     */
    private static String copyRptToHistDir(String rpt, String userName, String archPath, List<String> copiedSubRpts,
            ResourceTreeManagerImpl treeManager, Map ht)
    {
        String verPath = archPath;

        if (verPath == null)
        {
            verPath = treeManager.getVersionService().getArchivePath(userName);
        }

        if (!verPath.endsWith(File.separator))
        {
            verPath += File.separator;
        }

        int lastSeparator = rpt.lastIndexOf(File.separator);
        String fileName = rpt.substring(lastSeparator + 1);
        String path = rpt.substring(0, lastSeparator);

        SchdTools.copyFile(new File(rpt), new File(verPath, fileName));

        try
        {
            // For these kinds a sibling ".auth" file with the same base name is copied too; the
            // base name ends at the first dot, so "a.b.rpt" looks for "a.auth".
            if (rpt.endsWith(".rpt") || rpt.endsWith(".clx"))
            {
                //copy the authentication file for .rpt and .clx file
                String rptName = fileName.substring(0,fileName.indexOf("."));
                File authf = new File(path, rptName + ".auth");
                if (authf.exists()) {
                    SchdTools.copyFile(new File(path, rptName + ".auth"),
                            new File(verPath, rptName + ".auth"));
                }
            }

            if (rpt.endsWith(".cls") || rpt.endsWith(".rpt") || rpt.endsWith(".clx")
                    || rpt.endsWith(".cls.xml") || rpt.endsWith(".wls") || rpt.endsWith(".dsh"))
            {
                // Same index layout as the converting variant: 0 and 6 are report lists, 1 and 4
                // copied as is, 2 fonts, 3 styles, IRT_GMAPGEO gisinfo.
                Vector[] refs = RefResource.getRptFilesWithoutEnv(rpt, ht);

                if (refs != null)
                {
                    if (refs[0] != null)
                    {
                        Vector v = refs[0];
                        copyRefFiles(path, verPath, v);
                    }

                    if (refs[1] != null)
                    {
                        copyRefFiles(path, verPath, refs[1]);
                    }

                    if (refs[4] != null)
                    {
                        copyRefFiles(path, verPath, refs[4]);
                    }

                    if (refs[6] != null)
                    {
                        Vector v = refs[6];
                        copyRefFiles(path, verPath, v);
                    }

                    saveFontFiles(path, rpt, ht == null ? null : (String) ht.get("jrs.deploy_local_font_dir"), refs[2]);

                    Vector styleGroups = refs[3];
                    if (styleGroups != null && styleGroups.size() > 0)
                    {
                        String srcDir = ht != null ? (String) ht.get("jrs.deploy_local_style_dir") : null; //$NON-NLS-1$
                        copyFilesToFixedDir(srcDir, styleGroups, ServerEnv.stylePath);
                    }

                    List<String> gisinfo = refs[JReportUtil.IRT_GMAPGEO];
                    if (gisinfo != null && gisinfo.size() > 0)
                    {
                        String srcDir = ht != null ? (String) ht.get("jrs.deploy_local_gisinfo_dir") : null; //$NON-NLS-1$
                        copyFilesToFixedDir(srcDir, gisinfo, ServerEnv.getGisinfoPath());
                    }

                    // Reports from lists 0 and 6 are recursed into after being copied, so their
                    // own references reach the same archive folder.
                    List<String> reports = new LinkedList<String>();
                    if (refs[0] != null)
                    {
                        reports.addAll(refs[0]);
                    }
                    if (refs[6] != null)
                    {
                        reports.addAll(refs[6]);
                    }

                    if (copiedSubRpts == null)
                    {
                        copiedSubRpts = new LinkedList<String>();
                    }
                    for (String report : reports)
                    {
                        if (copiedSubRpts.contains(report))
                        {
                            continue;
                        }
                        copiedSubRpts.add(report);
                        copyRptToHistDir(path + File.separator + report, userName, verPath, copiedSubRpts, treeManager, ht);
                    }
                }
            }
            else if (rpt.endsWith(".xpt") || rpt.endsWith(".xpt.xml"))
            {
                // For "sales.xpt" every sibling matching "sales.*" is copied into the archive
                // folder.
                String prefix = fileName.substring(0, fileName.lastIndexOf(".xpt"));

                WildcardMatcher matcher = new WildcardMatcher(prefix + ".*", false, 2);

                File fParent = new File(path);
                String[] files = fParent.list(matcher);

                for (int i = 0; i < files.length; i++)
                {
                    SchdTools.copyFile(new File(fParent, files[i]), new File(verPath, files[i]));
                }
            }
            else if(rpt.endsWith(".dsh"))
            {
                // Files listed by DashboardProvider are copied relative to the dashboard's folder.
                List<String> refs = DashboardProvider.getDashboardResource(rpt);
                copyRefFiles(path, verPath, refs);
            }
            else
            {
                SchdTools.copyFile(new File(rpt), new File(verPath, fileName));
            }
        }
        catch (Exception e)
        {
            //currently we just log any errors here
            ServiceLogger.logError(e, 2);
        }
        return verPath + fileName;
    }

    /**
     * Copies each named file from srcPath to destPath, keeping relative names. Names resolving
     * outside destPath are logged and skipped, and missing sources are logged and skipped while
     * the rest are still copied; a null list copies nothing.
     */
    private static void copyRefFiles(String srcPath, String destPath, List<String> files)
    {
        if (files != null)
        {
            for (String name : files)
            {
                File fSrc = new File(srcPath, name);
                if (!isWithinDir(new File(destPath), new File(destPath, name)))
                {
                    ServiceLogger.logError("Referenced file is outside the target folder: " + name);
                    continue;
                }
                if (fSrc.exists())
                {
                    SchdTools.copyFile(new File(srcPath, name), new File(destPath, name));
                }
                else
                {
                    //just log a warning message and continue to copy other files
                    ServiceLogger.logError(3620030, fSrc.getAbsolutePath(),
                            3);
                }
            }
        }
    }

    /**
     * Compares canonical paths with a trailing separator on the folder, so "/a/bc/x" is not taken
     * as inside "/a/b"; if a canonical path cannot be resolved, the file counts as outside.
     */
    private static boolean isWithinDir(File dir, File file)
    {
        try
        {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator))
            {
                base += File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Loads the "resource.alias" file for the named realm and returns null when it does not exist.
     * A load failure is only logged, so the properties may come back empty; when a resource root
     * is configured, it overrides the "/" entry.
     */
    public static ExProperties getResources(String realm)
    {
        String path = ServerEnv.realmsPath + realm
                + File.separator + "resource.alias"; //$NON-NLS-1$
        ExProperties ep = new ExProperties();
        if (!new File(path).exists())
        {
            return null;
        }
        try
        {
            ep.load(path);
        }
        catch (Exception e)
        {
            ServiceLogger.logError(e, 3);
        }
        if (ServerEnv.getResourceRoot() != null)
        {
            ep.setProperty("/", ServerEnv.getResourceRoot()); //$NON-NLS-1$
        }
        return ep;
    }

    /**
     * Copies files by bare name from srcDir into a fixed server folder and registers each copied
     * file with storage under the root that matches destDir: font, style or gisinfo. A blank
     * srcDir copies nothing, missing source files are skipped quietly, and a failed registration
     * is logged while the copied file stays in place.
     */
    private static void copyFilesToFixedDir(String srcDir, List<String> fixedFiles, String destDir)
    {
        if (srcDir != null && srcDir.trim().length() > 0)
        {
            File fSrcDir = new File(srcDir);
            boolean isFont = destDir.equals(ServerEnv.getFontPath());
            boolean isStyle = destDir.equals(ServerEnv.stylePath);
            boolean isGis = destDir.equals(ServerEnv.getGisinfoPath());
            for (String fileName : fixedFiles)
            {
                // Only the name from CSUtil.getFileNameOnly is used, both to find the source and
                // to name the copy.
                fileName = CSUtil.getFileNameOnly(fileName);
                File fSrc = new File(fSrcDir, fileName);
                if (fSrc.exists())
                {
                    SchdTools.copyFile(fSrc, new File(destDir, fileName));
                    try
                    {
                        if (isFont)
                        {
                            StorageEnv.getStorage().add(Storage.StorageRoot.FONT, fileName, null);
                        }
                        else if (isStyle)
                        {
                            StorageEnv.getStorage().add(Storage.StorageRoot.STYLE, fileName, null);
                        }
                        else if (isGis)
                        {
                            StorageEnv.getStorage().add(Storage.StorageRoot.GISINFO, fileName, null);
                        }
                    }
                    catch (Exception e)
                    {
                        ServiceLogger.logError(e, 3);
                    }
                }
            }
        }
    }

    /**
     * Copies every style file RefResource finds in the given folder into the server style path; a
     * null folder does nothing, and lookup errors are logged.
     */
    public static void saveStyleFiles(String fromStyleDir)
    {
        if (fromStyleDir == null)
        {
            return;
        }
        try
        {
            Vector styleGroups = new Vector();
            styleGroups = RefResource.getStyleFilesByExt(fromStyleDir);
            if (styleGroups != null && styleGroups.size() > 0)
            {
                copyFilesToFixedDir(fromStyleDir, styleGroups, ServerEnv.stylePath);
            }
        }
        catch (IOException e)
        {
            ServiceLogger.logError(e);
        }
    }

    /**
     * Copies the fonts a report references, plus those RefResource.getFontFiles finds for it, from
     * the deploy font directory into the server font path, then reloads the font sets when either
     * list was non-empty. Errors are logged.
     */
    private static void saveFontFiles(String path, String rpt, String fontDir, List<String> refFonts)
    {
        if (rpt == null)
        {
            return;
        }
        try
        {
            if (refFonts != null && refFonts.size() > 0)
            {
                copyFilesToFixedDir(fontDir, refFonts, ServerEnv.getFontPath());
            }

            //fonts are not looked up in dashboards
            if (rpt.endsWith(".dsh"))
            {
                return;
            }

            List<String> fonts = RefResource.getFontFiles(rpt, fontDir);
            if (fonts != null && fonts.size() > 0)
            {
                copyFilesToFixedDir(fontDir, fonts, ServerEnv.getFontPath());
            }
            if((fonts != null && fonts.size() > 0) || (refFonts != null && refFonts.size() > 0))
            {
                FontSets.reGetAllFonts();
            }
        }
        catch (Exception e)
        {
            ServiceLogger.logError(e);
        }
    }

    /**
     * Synchronized on the class, so only one conversion tree runs at a time; returns the path of a
     * converted temporary copy of the report, reusing a cached one when it is still valid.
     */
    public synchronized static String convertingOldReport(String catalog, String rpt) throws Exception{

        return copyRptToTempDirWithConvert(rpt, catalog, null,null);
    }

    /**
     * Converts a report and its subreports and detail reports into one temporary folder and caches
     * the result per report and catalog. Top-level calls pass convertPath null, which allows a
     * cache hit and picks a new folder; recursive calls pass that folder and the shared dedup
     * list. Conversion exceptions propagate, and nothing is cached for a failed report.
     */
    private static String copyRptToTempDirWithConvert(String rpt, String catalog, String convertPath,
            Vector copiedSubRpts) throws Exception
    {
        saltCount++;
        // A key such as "/h/history/u1/a.cls[/h/history/u1/c.cat]" ties the cached copy to both
        // the report and its catalog.
        String key = rpt + "[" + catalog + "]";
        String value = null;
        String convertFileName = null;
        synchronized (convertedReports)
        {
            value = convertedReports.getProperty(key);
            if        (value != null && value.length() != 0)
            {
                File tempFile = new File(value);

                // A cached path is reused only by a top-level call and only while it is still a
                // report file on disk; otherwise the entry is dropped and the report is converted
                // again.
                if (convertPath == null && tempFile.isFile() && CSUtil.isReportFile(value))
                {
                    return value;
                }
                else
                {
                    convertedReports.remove(key);
                }
            }

            if (convertPath == null)
            {
                // The folder name comes from the text eight characters after "history", up to its
                // last separator: "/h/history/u1/a.cls" gives "u1", so with saltCount 5 the folder
                // is ".../temp/runingConvertFiles/u1_5". Without "history" the current time in
                // milliseconds is used instead.
                int index = rpt.indexOf("history");
                String tempReportPath;
                if (index != -1)
                {
                    tempReportPath = rpt.substring(index + 8);
                    index = tempReportPath.lastIndexOf(File.separator);
                    tempReportPath = index == -1 ? "" : tempReportPath.substring(0, index);
                }
                else
                {
                    tempReportPath = String.valueOf(System.currentTimeMillis());
                }
                String convertFileTempDir;
                String reportHome = ServerEnv.getReportHome();
                if (!reportHome.endsWith(File.separator))
                {
                    convertFileTempDir = reportHome + File.separator + "temp" + File.separator + "runingConvertFiles" + File.separator + tempReportPath + "_" + saltCount;
                }
                else
                {
                    convertFileTempDir = reportHome + "temp" + File.separator + "runingConvertFiles" + File.separator + tempReportPath + "_" + saltCount;
                }
                convertPath = convertFileTempDir;
            }

            File convertFileDir = new File(convertPath);
            if (!convertFileDir.exists())
            {
                convertFileDir.mkdirs();
            }

            int lastSeparator = rpt.lastIndexOf(File.separator);
            String fileName = rpt.substring(lastSeparator + 1);
            String path = rpt.substring(0, lastSeparator);

            Converter converter = ConverterFactory.getConverter();

            convertFileName = convertPath + File.separator + fileName;
            //Add log
            ServiceLogger.logDebug(6620024, new Object[]{rpt, catalog, convertFileName}, 6);

            // Converts straight into the temporary folder under the report's own file name.
            converter.convertRptSchema(catalog, rpt, convertFileName);

            //Add log.
            ServiceLogger.logDebug(6620025, convertFileName, 6);
            ConverterFactory.destroy();

            if (rpt.endsWith(".cls") || rpt.endsWith(".rpt") || rpt.endsWith(".clx")
                    || rpt.endsWith(".cls.xml") || rpt.endsWith(".wls") || rpt.endsWith(".dsh"))
            {
                // References are read from the original report: subreports in list 0 and detail
                // reports in list 6 are converted recursively into the same folder, and list 4 is
                // copied as is.
                Vector[] refs = RefResource.getRptFilesWithoutEnv(rpt, null);

                if (refs != null)
                {
                    if (refs[0] != null)
                    {
                        Vector v = refs[0];
                        if (v != null && v.size() > 0)
                        {
                            if (copiedSubRpts == null)
                            {
                                copiedSubRpts = new Vector();
                            }
                            for (int i = 0; i < v.size(); i++)
                            {
                                // The shared list holds names already converted, so a report
                                // referenced more than once, or in a cycle, is converted only
                                // once.
                                if (!copiedSubRpts.contains(v.elementAt(i)))
                                {
                                    copiedSubRpts.add(v.elementAt(i));
                                    copyRptToTempDirWithConvert(path + File.separator + (String) v.elementAt(i),
                                            catalog, convertPath, copiedSubRpts);
                                }
                            }
                        }
                    }

                    if (refs[6] != null)
                    {
                        Vector v = refs[6];

                        if (v != null && v.size() > 0)
                        {
                            if (copiedSubRpts == null)
                            {
                                copiedSubRpts = new Vector();
                            }
                            for (int i = 0; i < v.size(); i++)
                            {
                                if (!copiedSubRpts.contains(v.elementAt(i)))
                                {
                                    copiedSubRpts.add(v.elementAt(i));
                                    copyRptToTempDirWithConvert(path + File.separator + (String) v.elementAt(i),
                                            catalog, convertPath, copiedSubRpts);
                                }
                            }
                        }
                    }

                    if (refs[4] != null)
                    {
                        copyRefFiles(path, convertPath, refs[4]);
                    }
                }
            }

            // Cached only after the report and all its subreports converted without an exception;
            // each recursive call also caches its own report under its own key.
            convertedReports.setProperty(key, convertFileName);
        }
        return convertFileName;
    }
	
}
