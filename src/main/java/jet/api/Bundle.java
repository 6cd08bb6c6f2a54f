/*
 * Copies a report, with the data source its query uses, into a catalog of its own so it can be
 * saved as a self-contained report or kept in a report catalog. The mergeReport methods open or
 * receive a report, save the current universe and restore it in a finally block, then call bundle.
 * bundleCatalog opens a report or report set by name and passes each report to its private
 * overload. Both paths register the report in a source MultiUserDesigner and open a destination
 * designer, usually on a catalog built from a default universe with a fresh copy of the source
 * connection. They then run the shared mergeTool and delete the side files the work leaves.
 */
package jet.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.report.JetRptDBField;
import jet.report.JetRptDataSource;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptReportPanel;
import jet.reportset.DataSet;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.exception.FMLFileException;
import jet.universe.exception.UniverseFileException;

public class Bundle {
	/**
	 * Shared by every call on this Bundle; callers treat a null result from its merge as success.
	 */
	MergeResourceTool mergeTool = new MergeResourceTool();

	/**
	 * Bundles the report of handle from catalog file catName back into the same folder under the
	 * same handle, e.g. catName "/r/sales.cat" and handle "q1" read q1 from sales.cat in /r and
	 * write q1.cls there.
	 */
	public  boolean mergeReport(String  catName, String handle) throws
	ReadFailureException,
	UniverseFileException,
	IOException,
	WriteFailureException,
	FMLFileException{
		File catFile = new File(catName);
		return mergeReport(catFile.getParent(), catFile.getName(), handle, catFile.getParent(), handle);
	}

	/**
	 * Tries the .cls file first and the .clx file only when that gives no handle; returns false
	 * when neither opens. The finally block quits the designer and sets back the universe current
	 * on entry, so the caller's universe is unchanged whatever happens.
	 */
	public  boolean  mergeReport(String srcPath,String srcFilename,String reportHandle, String destPath, String destHandle) throws
	ReadFailureException,
	UniverseFileException,
	IOException,
	WriteFailureException,
	FMLFileException{
		boolean result=false;
		JetUUniverse curUniv = JetUUniverse.GetCurrentUniverse();
		MultiUserDesigner designer=new MultiUserDesigner(srcPath, srcFilename);
		try {
		designer.setCallerID("89Sfdswer470eGs190dfew324C");
		String handle=designer.open(reportHandle+".cls");
		if(handle==null) handle=designer.open(reportHandle+".clx");
		if (handle !=null) {
			JetRptReportPanel report=(JetRptReportPanel)designer.getObj(handle);
			result=bundle(report, destPath, srcFilename,destHandle+".cls");
		}
		} finally {
		designer.quit();
		JetUUniverse.setUniverse(curUniv);
		}
		return result;
	}

	/**
	 * Same as the four-argument form with saveCLS true.
	 */
	public  boolean mergeReport(JetRptReportPanel report, String catName, String destHandle) throws
	ReadFailureException,
	UniverseFileException,
	IOException,
	WriteFailureException,
	FMLFileException{
		return mergeReport(report, catName, destHandle,true);
	}
	
	/**
	 * Bundles a report already in memory into catName's folder, using catName's file name as the
	 * catalog name; saveCLS goes on to saveTo. The entry universe is restored even when bundle
	 * throws.
	 */
	public  boolean mergeReport(JetRptReportPanel report,  String catName, String destHandle, boolean saveCLS) throws
	ReadFailureException,
	UniverseFileException,
	IOException,
	WriteFailureException,
	FMLFileException{
		boolean result=false;
		File catFile = new File(catName);		
		JetUUniverse curUniv = JetUUniverse.GetCurrentUniverse(); 
		try {
		result=bundle(report, catFile.getParent(), catFile.getName(),destHandle+".cls", saveCLS);
		} finally {
		JetUUniverse.setUniverse(curUniv);
		}
		return result;
	}

	private  boolean bundle(JetRptReportPanel theReport,String path,String name,String newName) throws
	WriteFailureException,
	ReadFailureException,
	IOException,
	FMLFileException,
	UniverseFileException{
		return bundle(theReport, path, name, newName, true);
	}

	/**
	 * Builds a temporary catalog newName + ".cat" in path, merges the report into it, saves the
	 * result as a self-contained report, then deletes the temporary files. Returns false when the
	 * merge reports a problem, otherwise whether saveTo gave a handle.
	 */
	private  boolean bundle(JetRptReportPanel theReport,String path,String name,String newName,boolean saveCLS) throws
	IOException,
	WriteFailureException,
	FMLFileException,
	ReadFailureException,
	UniverseFileException{
		JetRptReportPanel report;
		JetRptDataSource jds;
		JetUQueriable query;
		JetUUniverse srcUnv;
		MultiUserDesigner src,dest;
		JetUUniverse destUnv;
		String fullName;
		String fmlFilename;
		File backupFile;
		File fmlFile;
		FileInputStream fi;
		String sourceName = "";
		String queryName = "";
		String srcHandle=null;
		String handle=null;
		File file=null;   
		report=theReport;
		// Universe, source name and query name are read before anything changes; they locate the
		// query in the source catalog.
		jds=report.getDataSource();
		srcUnv=jds.getUniverse();
		sourceName=jds.sourceName.get();
		queryName=jds.uQueryName.get();

		query=srcUnv.getQueriableByResourceName(sourceName,queryName);
		fullName=srcUnv.getFullFileName();
		// Keeps only the file name, e.g. "/r/sales.cat" gives "sales.cat", since the catalog API
		// takes folder and name separately.
		fullName=fullName.substring(fullName.lastIndexOf(File.separator)+1);
		src=new MultiUserDesigner(new MultiUserCatalogAPI(srcUnv.getFilePath(), fullName));
		src.setCallerID("89Sfdswer470eGs190dfew324C");
		handle = report.getInstName();
		srcHandle=handle;
		// The report is put under its instance name in src before createHandles, so src can
		// resolve it by that handle although it was not opened from a catalog.
		src.handles.put(handle,report);
		src.createHandles(report, handle);

		// the target catalog has the report's own name: move the existing FML file aside first
		boolean needStore = name.equalsIgnoreCase(handle+".cat");
		fmlFilename = null;
		fmlFile = null;
		if (needStore){
			// The FML file is moved to its name + ".src" in its own folder (the source catalog's). It
			// is moved back at the end only when fmlFilename was set here.
			fmlFile = srcUnv.getFMLFile(sourceName);
			// Case is ignored in needStore, so name "Q1.CAT" with handle "q1" sets it.
			if (fmlFile.exists()){
				fmlFilename = fmlFile.getName();
				File tempFile = new File(fmlFile.getParentFile(),fmlFilename+".src");
				fmlFile.renameTo(tempFile);
				fmlFile = tempFile;
			}
		}
		// Two universes are built on the same catalog path: one is written, the other is handed to
		// the catalog API for editing. Their data source has the report's data source name (an
		// unnamed one would load as a second "Data Source 1" in the self-contained report).
		destUnv=JetUUniverse.BuildDefaultUniverse(new File(path, name).getPath(), sourceName);
		JetUUniverse editUnv=JetUUniverse.BuildDefaultUniverse(new File(path, name).getPath(), sourceName);
		// A user data source gets no connection. For other queries, a copy of the source
		// connection, after removeall, goes to the destination universe and a further copy to the
		// edit universe, each database entry being added where missing.
		if(!(query instanceof JetUUserDataSource)){
			JetUConnection con= srcUnv.getDatabase(sourceName).getConnection().createNew();
			JetUDatabase db;
			con.removeall();
			db=destUnv.getDatabase(sourceName);
			if(db==null) destUnv.addDatabase(sourceName);
			db=editUnv.getDatabase(sourceName);
			if(db==null) editUnv.addDatabase(sourceName);								
			destUnv.getDatabase(sourceName).add(con);
			editUnv.getDatabase(sourceName).add(con.createNew());									
		}
		// The catalog name ends in the whole newName, e.g. destHandle "q1" gives "q1.cls.cat".
		dest = new MultiUserDesigner(new MultiUserCatalogAPI(destUnv,editUnv, path, newName+".cat"));
		dest.setCallerID("89Sfdswer470eGs190dfew324C");
		backupFile = null;
		// A catalog already at path/name is moved to name + ".src" so the work does not overwrite
		// it; it is moved back on both success and failure.
		if (needStore){
			backupFile = new File(path,name);
			if (backupFile.exists()){
				File tempFile = new File(path,name+".src");
				backupFile.renameTo(tempFile);
				backupFile = tempFile;
			}
		}
		// A null result from merge is taken as success. Any other result returns false without
		// saving; the moved files are put back.
		if ((mergeTool.merge(src,dest,handle,"mirevo"))== null){
			// The destination FML file is opened before saveTo; its bytes become the report's
			// formulae for saveSelfReport.
			fi= new FileInputStream(destUnv.getFMLFile(sourceName));
			handle=src.saveTo(srcHandle,newName,dest, saveCLS);
			report=(JetRptReportPanel)dest.getObj(handle);
			jds = report.getDataSource();
			IOException ioe=null;
			try{
				byte[] classcode=new byte[fi.available()];
				fi.read(classcode);
				jds.setFormulae(classcode);
				jds.add(destUnv);
				dest.saveSelfReport(handle);
			}catch(IOException ie){
				ioe=ie;
			}finally{
				jds.remove(destUnv);
				jds.setUniverse(srcUnv);
				jds.setFormulae(new byte[0]);
				fi.close();
			}

			//delete the temporary catalog
			file = new File(path, newName+".cat");
			file.delete();
			//rename it back
			if (backupFile != null && backupFile.exists()){
				file = new File(path, name);
				backupFile.renameTo(file);
			}
			// The FML file made for the destination universe is deleted; the source FML file moved
			// aside earlier then gets its own name back.
			file = destUnv.getFMLFile(sourceName);
			file.delete();
			if (fmlFilename != null){
				file = new File(fmlFile.getParentFile(), fmlFilename);
				fmlFile.renameTo(file);
			}
			// Backup files of both catalog names and the report's paramdesc file in path are
			// deleted; File.delete just returns false when a file is absent.
			file = new File(path, newName + ".cat" + ".backup");
			file.delete();
			file = new File(path, name + ".backup");
			file.delete();
			file = new File(path, handle + ".paramdesc");
			file.delete();
			MultiUserDesigner temp = new MultiUserDesigner(new MultiUserCatalogAPI(srcUnv.getFilePath(), fullName));
			temp.quit();
			dest.quit();
			src.quit();
			if (ioe != null) throw ioe;
			// A null handle from saveTo returns false even after a successful merge.
			return handle!=null;
		}
		// On a failed merge nothing is saved or deleted; only the moved catalog and FML file are
		// put back before the designers quit.
		if (backupFile != null && backupFile.exists())
			backupFile.renameTo(new File(path, name));
		if (fmlFilename != null)
			fmlFile.renameTo(new File(fmlFile.getParentFile(), fmlFilename));
		dest.quit();
		src.quit();
		return false;
	}
	/**
	 * Bundles reportFilename from the source catalog into the catalog of the same file name in
	 * destPath; returns true only when every bundle succeeds.
	 */
	public boolean bundleCatalog(String srcPath, String srcFilename, String reportFilename, String destPath) throws
	IOException,
	WriteFailureException,
	FMLFileException,
	ReadFailureException,
	UniverseFileException{
		MultiUserDesigner src = new MultiUserDesigner(srcPath, srcFilename);
		src.setCallerID("89Sfdswer470eGs190dfew324C");
		String handle = src.open(reportFilename);
		// a report that can't be opened is not bundled, as in mergeReport
		if (handle == null) {
			src.quit();
			return false;
		}
		if (src.getObj(handle) instanceof JetRptReportSet) {
			// a report set: each of its query data sets is bundled as a report of its query that shows
			// the names the set's reports show
			JetRptReportSet set = (JetRptReportSet) src.getObj(handle);
			// the names its fields, parameter fields and charts show and its groups are by
			Vector mappings = new Vector();
			JetRptDataSource.addMappingNames(mappings, set);
			DataSet[] dataSets = set.getAllDataSet();
			boolean result = true;
			// Data sets without a query name are skipped. Each other one gets a new report named
			// handle_i on its source and query, e.g. set "sales" and i 2 give "sales_2". A failed
			// create marks the result false, and the loop goes on.
			for (int i = 0; i < dataSets.length; i++) {
				if (dataSets[i].getQueryName() == null)
					continue;
				String rpt = src.create(new File(srcPath, handle + "_" + i), handle + "_" + i,
						dataSets[i].getDataSourceName(), dataSets[i].getQueryName(), null);
				if (rpt == null) {
					result = false;
					continue;
				}
				// The first handle of getHandles(rpt, 9, -1) is cast to the detail panel, where
				// one editable DB field per mapping name is added.
				JetRptDetailPanel detail = (JetRptDetailPanel) src.getObj(src.getHandles(rpt, 9, -1)[0]);
				for (int j = 0; j < mappings.size(); j++) {
					JetRptDBField field = new JetRptDBField();
					field.setEditable();
					field.columnName.set((String) mappings.get(j));
					detail.add(field);
				}
				// Once any data set fails, &= keeps the result false while later ones are still
				// bundled.
				result &= bundleCatalog(src, rpt, srcFilename, destPath);
			}
			src.quit();
			return result;
		}
		// A single report is bundled directly; src is quit on either path.
		boolean result = bundleCatalog(src, handle, srcFilename, destPath);
		src.quit();
		return result;
	}

	/** Bundles the report of the handle, opened in src, into the catalog srcFilename of destPath. */
	private boolean bundleCatalog(MultiUserDesigner src, String handle, String srcFilename, String destPath) throws
	IOException,
	WriteFailureException,
	FMLFileException,
	ReadFailureException,
	UniverseFileException{
		MultiUserDesigner dest = null;
		boolean needStore=true;
		JetUUniverse destUnv = null;

		String sourceName = "";
		File file = new File(destPath, srcFilename);

		// A catalog already at the destination is opened and its universe reused, so reports
		// bundled one after another into one destination share it. Otherwise a new one is built
		// from the report's data source as in bundle.
		if (file.exists())
			needStore=false;

		if (needStore ){		
			JetRptReportPanel report;
			JetRptDataSource jds;
			JetUQueriable query;
			JetUUniverse srcUnv;
			JetUUniverse editUnv;

			report=(JetRptReportPanel)src.getObj(handle);
			jds=report.getDataSource();
			sourceName = jds.sourceName.get();
			String queryName = "";
			srcUnv=jds.getUniverse();
			queryName=jds.uQueryName.get();
			query=srcUnv.getQueriableByResourceName(sourceName,queryName);
			// destPath and srcFilename are joined without a separator, so destPath must end in
			// one, e.g. "/out/" and "sales.cat" give "/out/sales.cat".
			destUnv = JetUUniverse.BuildDefaultUniverse(destPath + srcFilename, sourceName);
		    editUnv= JetUUniverse.BuildDefaultUniverse(destPath+srcFilename, sourceName);
			if(!(query instanceof JetUUserDataSource)){
				JetUConnection con= srcUnv.getDatabase(sourceName).getConnection().createNew();
				JetUDatabase db;
				con.removeall();
				db=destUnv.getDatabase(sourceName);
				if(db==null) destUnv.addDatabase(sourceName);
				destUnv.getDatabase(sourceName).add(con);
				editUnv.getDatabase(sourceName).add(con.createNew());									
			}
			dest = new MultiUserDesigner(new MultiUserCatalogAPI(destUnv,editUnv, destPath, srcFilename));
			dest.setCallerID("89Sfdswer470eGs190dfew324C");
		}else{
			dest = new MultiUserDesigner(destPath, srcFilename);
			dest.setCallerID("89Sfdswer470eGs190dfew324C");
			destUnv =dest.getCatalogAPI().getCatalog();
		}
		// The result is kept so the FML, paramdesc and backup files are deleted and dest is quit
		// whether or not the merge succeeded; src stays open for the caller to quit.
		boolean result = mergeTool.merge(src,dest,handle,"mirevo")== null;
		file = destUnv.getFMLFile(sourceName);
		file.delete();
		file = new File(destPath, handle + ".paramdesc");
		file.delete();
		file = new File(destPath, destUnv.getName() + ".cat" + ".backup");
		file.delete();
		dest.quit();
		return result;
	}

}
