/*
 * Converts report files between binary and XML form, and re-saves a catalog under a new path.
 * Every handled failure is logged through JDebug and turned into a null or false result rather
 * than thrown. Both converters split the input path into folder and name, choose the output
 * folder, and delegate to ObjectToXML or XMLToObject. Each returns the last entry of the vector
 * that call produces.
 */
package jet.api;

import guitools.toolkit.JDebug;

import java.io.File;
import java.util.Vector;

import jet.Env;
import jet.ReportEnv;
import jet.export.xml.LoadXSDException;
import jet.export.xml.ObjectToXML;
import jet.export.xml.XMLToObject;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.universe.JetUUniverse;
import jet.universe.UniverseEditor;
import jet.universe.exception.UniverseFileException;

public class XMLConverter {

	static public final int vOff = 0;

	static public final int vDebug = 1;

	static public final int vError = 4;
	public XMLConverter() {
		// The environment check runs at construction, so it comes before any conversion call.
		ReportEnv.checkEnv(new Object(), null, 0);
	}
	
	public void setDebugLevel (int level) {
		int debugLevel = 0;	
		// OR-ing into zero passes level through unchanged, so setDebugLevel(vDebug | vError) sets
		// 5.
		debugLevel |= level;
		JDebug.setDebugLevel(debugLevel);
	}
/**
 *设置LOG文件位置。
 */
	public boolean setLogFile(String logFile) {
		return JDebug.setLog(logFile);
	}
/**
 * 将binaryFileName的二进制文件保存为XML文件，binaryFileName可以为绝对路径，或者文件名，
 * xmlFileFolder为保存XML文件夹的路径，若为null，则将XML文件保存在与binary文件同目录下面。
 * @param binaryFileName
 * @param xmlFileFolder
 * @return 返回生成的XML文件的路径。
 */
	public String B2XML(String binaryFileName, String xmlFileFolder) {
		String fileName = null;
		try {
			int idx = binaryFileName.lastIndexOf(File.separator);
			String folder = System.getProperty("user.dir"); 
			
			// The test is idx > 0, so a name whose only separator is at index 0 counts as a bare
			// name. With separator "/", "reports/a" gives folder "reports" and fileName "/a",
			// which keeps the separator.
			if (idx > 0) {
				folder = binaryFileName.substring(0, idx);
				fileName = binaryFileName.substring(idx);
			}else {
				fileName = binaryFileName;
			}
			
			// Only file types 1 and 6 are converted; any other type returns null before output is
			// written.
			int Type = Env.getFileType(fileName);
			if (Type != 1 && Type != 6) {
				return null;
			}
			// A null xmlFileFolder writes beside the source, or under user.dir when the name had
			// no folder part.
			File outPath = new File((xmlFileFolder == null) ? folder : xmlFileFolder, fileName + ".xml");
			Vector vOut = ObjectToXML.JetFileToXML(binaryFileName, outPath.getPath());
			
			return (String) vOut.lastElement();
		}
		catch (WriteFailureException ew) {
			JDebug.WARNING(ew);
			return null;
		}
		catch (LoadXSDException e) {
			JDebug.WARNING(e);
			return null;
		}
		
		
	}
/**
 * 将xmlFileName的XML文件保存为二进制文件，xmlFileName可以为绝对路径，或者文件名，
 * binaryFileFolder为保存binary文件夹的路径，若为null，则将binary文件保存在与XML文件同目录下面。
 * @param xmlFileName
 * @param binaryFileFolder
 * @return 返回生成的binary文件的路径。
 */
	public String XML2B(String xmlFileName, String binaryFileFolder) {
		String fileName = null;
		try {
			int idx = xmlFileName.lastIndexOf(File.separator);
			String folder = System.getProperty("user.dir"); 
			
			if (idx > 0) {
				folder = xmlFileName.substring(0, idx);
				fileName = xmlFileName.substring(idx);
			}else {
				fileName = xmlFileName;
			}
			// The extension check ignores case, so "A.XML" passes.
			if (!fileName.toLowerCase().endsWith(".xml")) {
				return null;
			}
			File outPath = new File((binaryFileFolder == null) ? folder : binaryFileFolder, Env.delXMLExt(fileName));

			Vector vOut = XMLToObject.toObject(xmlFileName, outPath.getPath());
			
			return (String) vOut.lastElement();
		}
		catch (LoadXSDException e) {
			JDebug.WARNING(e);
			return null;
		}
		catch (WriteFailureException ew) {
			JDebug.WARNING(ew);
			return null;
		} catch (ReadFailureException er) {
			JDebug.WARNING(er);
			return null;
		}
	}
	public boolean saveAs(String srcCatFullPath, String destCatFullPath) {
		JetUUniverse cat = null;
		boolean bRet  = false;
		try {
			// The current universe is cleared before loading and then set to the loaded catalog,
			// so the save runs against it.
			JetUUniverse.setUniverse(null);
			cat = JetUUniverse.LoadNoCache(srcCatFullPath);
			
			boolean bSetEditor = false;
			// An editor is attached only when missing, and is removed after saving only when it
			// was attached here.
			if (cat.editor == null) {
				bSetEditor = true;
				cat.editor = new UniverseEditor(cat);
			}
			
			JetUUniverse.setUniverse(cat);
			cat.setFullFileName(new File(destCatFullPath));
			bRet = cat.SaveNoParseFml();
			
			if (bSetEditor) {
				cat.editor = null;
			}
			
		}
		catch (ReadFailureException e) {
			JDebug.WARNING(e);
		}
		catch (UniverseFileException eu) {
			JDebug.WARNING(eu);
		}
		catch (WriteFailureException ew) {
			JDebug.WARNING(ew);
		}
		// False means either the save returned false or one of the caught exceptions occurred.
		return bRet;
	}
}
