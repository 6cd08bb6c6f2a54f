package jet.bean;

import com.mirevo.util.JRLog;

import java.awt.FileDialog;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;

import jet.ReportEnv;
import jet.datastream.Communicator;
import jet.ie.RSTLoadControler;
import jet.ie.VersionException;
import jet.log.JRLogger;
import jet.log.JRLoggingUtil;
import jet.util.RandomInputable;

/***************************************************************************
* JRSetResultViewer is a bean which display report set.
*
****************************************************************************/
public class JRSetResultViewer
{
    public static final int IE = 0;
    public static final int NETSCAPE = 1;

    public static final int vOff = 0;
    public static final int vDebug = 1;
    public static final int vError = 4;

    private String reportSetName = null;
    private boolean notCommunicator = true;
    private boolean showButton = false;
    private Hashtable viewerTable = new Hashtable(1);

    private RSTLoadControler load;
    private Communicator communicator;

/**
 * Constructor: Construct JRSetResultViewer which display report as rst file.
 *
 * @param rstReportSetName, the rst file.
 * @exception IOException if the rst file can not be read
 * @exception VersionException if rst version is different from class version
 */
    public JRSetResultViewer(String rstReportSetName) 
            throws IOException, VersionException
    {
        load = new RSTLoadControler(rstReportSetName);
        load.openFile();
        reportSetName = rstReportSetName;
    }

/**
 * Constructor: Construct JRSetResultViewer which display report as data set.
 *
 * @param communicator
 */
    public JRSetResultViewer(Communicator communicator)
    {
        this.communicator = communicator;
        this.notCommunicator = false;
    }

    /**
     * Constructor: Construct JRSetResultViewer which display report as rst inputstream.
     *
     * @param ins, the rst input stream
     * @param zip, whether the stream is zipped
     */
    public JRSetResultViewer(InputStream ins,boolean zip) 
           throws VersionException, IOException
    {
        load = new RSTLoadControler(ins,zip);
        load.openFile();
    }

    public JRSetResultViewer(RandomInputable rInputable) 
            throws VersionException
    {
        load = new RSTLoadControler(rInputable);
        load.openFile();
    }

/**
 * set JRResultViewer show button if showButton == true, not show if showButton == false.
 *
 * @param showButton, true -show button, false -not show button
 */
    public void setShowButton(boolean showButton)
    {
        this.showButton = showButton;
    }

/**
 * Get all the report information as Map. The Key is report name,
 * the value is a Vector.
 * <p>
 * The Vector get viewername of the report , then you can get JRResultViewer by the report name
 * and viewer name.<br>
 * display the report you just have to pass a JRResultViewer to your UI component.
 *
 * @exception VersionException if rst version is different from class version
 * @return returnMap, Map
 */
    public Map getReportInfo()
        throws VersionException
    {
        if(notCommunicator)
        {
            return load.getReportInfos();
        }
        else
        {
            Map ret = new Hashtable();
            Vector temp = new Vector(1);
            String tempStr[] = {"Report", "", ""};
            temp.add(tempStr);
            ret.put("report", temp);
            return ret;
        }
    }

/**
 * get JRResultViewer by the report name and viewer name
 *
 * @param reportName, the report name
 * @param viewerName, the viewer name
 * @exception VersionException if rst version is different from class version
 * @return ret, JRResultViewer
 */
    public JRResultViewer getResultViewer(String reportName, String viewerName)
        throws VersionException
    {
        JRResultViewer ret = null;

        if(notCommunicator)
        {
            String key = reportName + viewerName;

            if(viewerTable.containsKey(key))
            {
                ret = (JRResultViewer)viewerTable.get(key);
            }
            else
            {
                Communicator commu = load.getCommunicator(reportName,
                                                          viewerName);

                if(commu != null)
                {
                    ret = new JRResultViewer(showButton, commu);
                    viewerTable.put(key, ret);
                }
            }
        }
        else
        {
            String key = "tempStoreResultViewer";

            if(viewerTable.containsKey(key))
            {
                ret = (JRResultViewer)viewerTable.get(key);
            }
            else
            {
                ret = new JRResultViewer(showButton, communicator);
                viewerTable.put(key, ret);
            }
        }

        return ret;
    }

/**
 * copy the loaded rst file to a file chosen in a save dialog.
 *
 * @param parent, the Frame
 * @return "OK" if success, "No report load" if no report or the dialog is cancelled, "Error:..." if error and write error log
 */
    public String saveAs(JFrame parent)
    {
        String sRet = "No report load";

        if(reportSetName != null)
        {
            FileDialog fd = new FileDialog(parent, "Save As...", FileDialog.SAVE);
            fd.setFile("*.rst");
            fd.show();

            String fName = fd.getFile();
            String fDir = fd.getDirectory();

            if(fName == null)
                return sRet;

            try
            {
                FileInputStream fr = new FileInputStream(reportSetName);
                try
                {
                    FileOutputStream fw = new FileOutputStream(fDir + fName);
                    try
                    {
                        int ch;

                        while((ch = fr.read()) != -1)
                            fw.write(ch);
                    }
                    finally
                    {
                        fw.close();
                    }
                }
                finally
                {
                    fr.close();
                }

                sRet = "OK";
            }
            catch(FileNotFoundException fnfe)
            {
                sRet = "Error: can not open file " + reportSetName;

                if(JRLog.isError(2))
                {
                    JRLog.error(2, 2402903, reportSetName);
                }
            }
            catch(IOException ioe)
            {
                sRet = "Error: can not save file " + fDir + fName;

                if(JRLog.isError(2))
                {
                    JRLog.error(2, 2402903, fDir + fName);
                }
            }
        }

        return sRet;
    }

    /**
     * exit. Clear all the memory
     */
    public void exit()
    {
        if(viewerTable != null)
        {
            Enumeration en = viewerTable.elements();
            while(en.hasMoreElements())
                ((JRResultViewer)en.nextElement()).exit();

            viewerTable.clear();
            viewerTable=null;
        }
        if(load != null)
         try{
            load.clear();
         }
         catch(VersionException e)
         {
             if(JRLog.isAd())
                 JRLog.print(e);
         }
    }

    public void closeLog()
    {
    }

    public static Vector getAllPrinters()
    {
        return JRResultViewer.getAllPrinters();
    }

    public String getTempPath()
    {
        return ReportEnv.temporaryPath;
    }

    public void setHomePath(String homepath)
    {
        ReportEnv.homePath=homepath;
    }

    /**
     * config log
     * @param fileName log file name
     * @return true if success , false if not
     */
     public boolean setLogFile(String fileName)
     {
        return JRLoggingUtil.configLog(fileName);
     }

/**
 * set temp path
 * @param sTempPath, temp path string
 */
    public void setTempPath(String sTempPath)
    {
        ReportEnv.temporaryPath = sTempPath;

        if(!ReportEnv.temporaryPath.endsWith(File.separator))
        {
            ReportEnv.temporaryPath += File.separator;
        }

        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, 5402914, ReportEnv.temporaryPath);
        }
    }

    /**
 * set debug level, for example setShowInfoLevel(vDebug)
 *
 * @param level, the debug level
 */
    public void setShowInfoLevel(int level)
    {
        JRLogger.setDebugLevel(level);
    }

}
