/*
 * Gathers the absolute paths of files that must be packaged with report sets. These are external
 * images used by pictures, maps and image-rendering fields, plus the locale property bundles of a
 * report and of its fields' data mapping files. GetResFromUniPath walks each set's naming table
 * through fillImageFileName, sharing one result list. If any picture or map takes its name from
 * elsewhere, it adds every image in the folder that IMAGE_FILTER accepts. GetResFromRptPath strips
 * the report file's extension, lists the report bundles, then merges in the mapping bundles. Both
 * methods finish by turning the list into a String array.
 */
package jet.ie;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetImgProperty;
import jet.controls.JetImgVector;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptMap;
import jet.report.JetRptParameterField;
import jet.report.JetRptPicture;
import jet.report.mode.common.RptRenderer;
import jet.reportset.JetRptReportSet;
import jet.util.ImageLoader;
import jet.util.NLSResourceBundle;
import jet.util.WildcardMatcher;

/**
 * 用来分析rpt包中的所有文件
 */
public class RSDResourceTools
{
	/**
	 * 由路径得到报表集中需要打包的图片文件
	 */
	public static String[] GetResFromUniPath(String path,
			JetRptReportSet[] rptset)
	{
		// Stays true only while every set reports fixed names; fillImageFileName is still
		// called for every set.
		boolean noChangeBy = true;
		// One list is shared by all sets, so the contains checks below and in the helpers keep a
		// path from being added twice across sets.
		List rstList = new Vector();
		for (int i = 0; i < rptset.length; i++)
		{
			noChangeBy = fillImageFileName(path, rptset[i], rstList) && noChangeBy;
		}

		if (!noChangeBy)
		{
			// At least one picture or map takes its file name from another value, so every image
			// file in the folder that passes IMAGE_FILTER is added.
			File[] fs = new File(path).listFiles(IMAGE_FILTER);
			for (int i = 0; i < fs.length; i++)
			{
				//避免重复add
				if (!rstList.contains(fs[i].getAbsolutePath()))
				{
					rstList.add(fs[i].getAbsolutePath());
				}
			}
		}
		// Paths found in the report definitions come first, followed by any paths added by the
		// folder scan.
		return listToStringArray(rstList);
	}

	/**
	 * 由rpt路径得到当前rpt中需要打包的文本文件
	 */
	public static String[] GetResFromRptPath(JetRptReportSet rptset)
	{
		String rptFullName = rptset.getFullFileName();
		// Returns null rather than an empty array when the set has no file name, so callers must
		// check for null.
		if (rptFullName == null) {
			return null;
		}

		File folder = new File(rptFullName).getParentFile();
		String rptName = new File(rptFullName).getName();
		// For example, "Sales.RPT" becomes "sales", which is the base of the bundle wildcards.
		rptName = getReportNameFromFileName(rptName);

		List rpts = getReportNLSRes(folder, rptName, rptset);
		
		// Mapping bundles are appended after the report's own bundles, and any path already
		// present is skipped by string equality.
		List dms = getDataMappingNLSRes(folder, rptset);

		for (int i = 0; i < dms.size(); i++)
		{
			if (!rpts.contains(dms.get(i)))
			{
				rpts.add(dms.get(i));
			}
		}
		
		return listToStringArray(rpts);
	}

	private static List getReportNLSRes(File folder, String rptName,
			JetRptReportSet rptset)
	{
		// Matches locale bundles named as the report base, the separator character, any text, then
		// the properties extension.
		String strWildcard = rptName + NLSResourceBundle.FILENAME_CONCAT_CHAR + "*"
				+ NLSResourceBundle.PROPS_FILE_EXTENSION;
		//不区分大小写
		FilenameFilter filter = new WildcardMatcher(strWildcard, false, 2);
		String[] names = folder.list(filter);
		// The initial capacity equals the match count and the list grows by one, since the default
		// bundle may add a single entry.
		List retList = new Vector(names.length, 1);
		for (int i = 0; i < names.length; i++)
		{
			retList.add(new File(folder, names[i]).getAbsolutePath());
		}
		// The default bundle, with no locale part, goes last and only if it exists; matching
		// ignores case.
		String[] defs = folder.list(new WildcardMatcher(rptName
				+ NLSResourceBundle.PROPS_FILE_EXTENSION, false, 2));
		for (int i = 0; i < defs.length; i++)
		{
			retList.add(new File(folder, defs[i]).getAbsolutePath());
		}
		return retList;
	}

	private static List getDataMappingNLSRes(File folder, JetRptReportSet rptset)
	{
		// Only database fields and parameter fields are inspected, because they are the types read
		// for a DataMappingFile property.
		Iterator it = rptset.getNamingTable().values().iterator();
		List retList = new Vector();
		while (it.hasNext())
		{
			Object obj = it.next();
			if (obj instanceof JetRptDBField
					|| obj instanceof JetRptParameterField)
			{
				String prefix = (String) ((JetRptField) obj)
						.getPropertyByName("DataMappingFile")
						.getObject();
				// A field whose mapping file is blank or whitespace contributes no bundles.
				if (prefix.trim().length() == 0)
				{
					continue;
				}
				String strWildcard = prefix + NLSResourceBundle.FILENAME_CONCAT_CHAR + "*"
						+ NLSResourceBundle.PROPS_FILE_EXTENSION;
				//不区分大小写
				FilenameFilter filter = new WildcardMatcher(strWildcard, false, 2);
				String[] names = folder.list(filter);
				for (int i = 0; i < names.length; i++)
				{
					if (!retList.contains(names[i]))
					{
						retList.add(new File(folder, names[i]).getAbsolutePath());
					}
				}
			}
		}
		return retList;
	}

	private static boolean fillImageFileName(String folder,
			JetRptReportSet rptset, List rstList)
	{
		// Becomes false as soon as one non-embedded picture or map takes its name from another
		// value, while the loop still collects the other fixed names.
		boolean retTag = true;
		Iterator it = rptset.getNamingTable().values().iterator();
		while (it.hasNext())
		{
			Object object = it.next();
			if (object instanceof JetRptPicture)
			{
				JetRptPicture jetImg = (JetRptPicture) object;
				// Embedded images live inside the report, so there is no file to package.
				if (jetImg.bEmbed.get())
				{
					continue;
				}
				if (jetImg.bFPictureName)
				{
					retTag = false;
				}
				else
				{
					handleJetImgPropery(folder, jetImg.sNPictureName, rstList);
				}
			}
			else if (object instanceof JetRptMap)
			{
				JetRptMap jetMap = (JetRptMap) object;
				// Maps with isData set and embedded maps are skipped, and only the remaining maps
				// can refer to an image file.
				if (jetMap.isData.get() || jetMap.bEmbed.get())
				{
					continue;
				}

				if (jetMap.src.isChangeByOther())
				{
					retTag = false;
				}
				else
				{
					handleJetImgPropery(folder, jetMap.src, rstList);
				}
			}
			else if (object instanceof JetRptField)
			{
				RptRenderer render = ((JetRptField) object).getJetRptMode()
						.getCurrentRender();
				// Render type 1 contributes both the name list of its image vector and one
				// separate image property; the two ids are property-name constants looked up by
				// number.
				if (render.getRenderType() == 1)
				{
					JetImgVector imgVec = (JetImgVector) render
							.getRenderPropertyByName(PropertyNameConstant
									.getNameByID(1061));
					if (imgVec.isEmbed())
					{
						continue;
					}
					List nameList = imgVec.getImgNameList();
					for (int i = 0; i < nameList.size(); i++)
					{
						// Each name in the list is resolved against the folder and added once.
						String file = new File(folder, (String) nameList.get(i))
								.getAbsolutePath();
						if (!rstList.contains(file))
						{
							rstList.add(file);
						}
					}
					JetImgProperty prop = (JetImgProperty) render
							.getRenderPropertyByName(PropertyNameConstant
									.getNameByID(622));
					handleJetImgPropery(folder, prop, rstList);
				}
				else if (render.getRenderType() == 3
						|| render.getRenderType() == 10)
				{
					JetBoolean fromURL = (JetBoolean) render
							.getRenderPropertyByName(PropertyNameConstant
									.getNameByID(813));
					// Render types 3 and 10 contribute their image property only when the boolean
					// property read here is true.
					if (!fromURL.get())
					{
						continue;
					}
					JetImgProperty prop = (JetImgProperty) render
							.getRenderPropertyByName(PropertyNameConstant
									.getNameByID(1581));
					handleJetImgPropery(folder, prop, rstList);
				}
			}
		}
		return retTag;
	}

	private static void handleJetImgPropery(String folder,
			String sNPictureName, List retList)
	{
		// An empty picture name adds nothing.
		if (sNPictureName.length() == 0)
		{
			return;
		}
		if (ImageLoader.isFileFormat(sNPictureName))
		{
			String fullPath = ImageLoader.getFilePath(folder, sNPictureName);
			if (fullPath.equals(sNPictureName))
			{
				//是文件名方式，且文件可能带完整路径。
				return;
			}
			if (retList.contains(fullPath))
			{
				return;
			}
			retList.add(fullPath);
		}
	}

	private static void handleJetImgPropery(String folder,
			JetImgProperty imgProp, List retList)
	{
		// An embedded image property adds nothing, and for the others only file-format values are
		// resolved against the folder.
		if (imgProp.isImageEmbed())
		{
			return;
		}
		String mKey = imgProp.get();
		if (ImageLoader.isFileFormat(mKey))
		{
			String fullPath = ImageLoader.getFilePath(folder, mKey);
			if (mKey.equals(fullPath))
			{
				return;
			}
			if (!retList.contains(fullPath))
			{
				retList.add(fullPath);
			}
		}
	}

	private static String getReportNameFromFileName(String strFileName)
	{
		// The result is always lowercase, even with no known extension; for example, "Report.txt"
		// gives "report.txt".
		strFileName = strFileName.toLowerCase();
		if (strFileName.endsWith(".cls"))
		{ //$NON-NLS-1$
			return strFileName.substring(0, strFileName.length() - ".cls".length()); //$NON-NLS-1$
		}
		else if (strFileName.endsWith(".rpt"))
		{ //$NON-NLS-1$
			return strFileName.substring(0, strFileName.length() - ".rpt".length()); //$NON-NLS-1$
		}
		return strFileName;
	}
	
	/**
	 * Accepts regular files ending in gif, jpg, bmp or png in any letter case, unless
	 * ImageLoader.getImageType returns -100 or 2 for them.
	 */
	private static final FileFilter IMAGE_FILTER = new FileFilter() {
		/* (non-Javadoc)
		 * @see java.io.FileFilter#accept(java.io.File)
		 */
		public boolean accept(File pathname)
		{
			if (pathname.isDirectory())
			{
				return false;
			}
			String name = pathname.getName().toLowerCase();
			if (name.endsWith(".gif") || name.endsWith(".jpg") || name.endsWith(".bmp") || name.endsWith(".png"))
			{
				int type = ImageLoader.getImageType(pathname);
				if (type == -100 || type == 2)
				{
					return false;
				}
				return true;
			}
			return false;
		}
	};
	
	private static String[] listToStringArray(List input)
	{
		String[] retArray = new String[input.size()];
		for (int i = 0; i < input.size(); i++)
		{
			// String.valueOf turns a null element into the text "null" instead of failing.
			retArray[i] = String.valueOf(input.get(i));
		}
		return retArray;
	}
}
