/*
 * Reads a patch-information resource from the classpath line by line and sends each line to a
 * logger at trace level 4. GetLog does the reading and is shared by every logging entry point.
 * ServerPatchLog writes through the JRLogger named by LOG_EVENT_NAME, while DesignerPatchLog and
 * EnginePatchLog both go through LogPatch and the static JRLog.trace. Whenever the resource is
 * missing, empty or unreadable, the single line "No patch." stands in for the content.
 */
package com.mirevo.version;

import com.mirevo.util.JRLog;
import com.mirevo.util.JRLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class PatchLog {
    /**
     * The name is resolved by ClassLoader.getResourceAsStream, so it is relative to the classpath
     * root and has no leading slash.
     */
    private static String PATCH_INFO_FILE = "com/mirevo/version/PatchInfo.dat";
    public static String LOG_EVENT_NAME = "com.mirevo.server.logEvent";
    private static String NO_PATCH_INFO = "No patch.";
  
    /**
     * Always returns true, because GetLog already turns read failures into the marker line.
     */
    public static boolean ServerPatchLog() {
        JRLogger logger = JRLogger.getLogger(LOG_EVENT_NAME);
        String[] logInfo = PatchLog.GetLog();
        if (logInfo != null && logInfo.length > 0) {
            for (int i = 0; i < logInfo.length; ++i) {
                logger.trace(logInfo[i], 4);
            }
        }
        return true;
    }
  
    public static boolean DesignerPatchLog() {
        return PatchLog.LogPatch();
    }
  
    public static boolean EnginePatchLog() {
        return PatchLog.LogPatch();
    }
    
    private static boolean LogPatch() {
        String[] logInfo = PatchLog.GetLog();
        if (logInfo != null && logInfo.length > 0) {
            for (int i = 0; i < logInfo.length; ++i) {
                JRLog.trace(4, logInfo[i]);
            }
        }
        return true;
    }

    private static void printLog2TTY(String[] logInfo) {
        if (logInfo != null && logInfo.length > 0) {
            for (int i = 0; i < logInfo.length; ++i) System.out.println(logInfo[i]);
        }
        else System.out.println(NO_PATCH_INFO);
    }

    /**
     * The returned array always has at least one entry, because each path through the code adds
     * either file lines or the marker.
     */
    public static String[] GetLog() {
        PatchLog pl = new PatchLog();
        ClassLoader cl = pl.getClass().getClassLoader();
        // A class loaded by the bootstrap loader reports a null loader, so the thread's context
        // loader is used instead.
        if (cl == null) {
            cl = Thread.currentThread().getContextClassLoader();
        }
        InputStream ins = cl.getResourceAsStream(PATCH_INFO_FILE);
        BufferedReader fReader = null;
        Vector<String> verList = new Vector<String>();
        if (ins != null) {
          try {
              // "8859_1" is Java's alias for ISO-8859-1, which maps each byte to one char, so
              // decoding cannot fail on malformed bytes.
              fReader = new BufferedReader(new InputStreamReader(ins, "8859_1"));
              String line = "";
              while ((line = fReader.readLine()) != null) {
                verList.add(line);
              }
              fReader.close();
              // An empty resource still yields the one-entry marker list.
              if (verList.size() <= 0) verList.add(NO_PATCH_INFO);
          } catch (IOException e) {
              // Lines read before the failure are kept, so two good lines followed by an error
              // give three entries, the last one the marker.
              verList.add(NO_PATCH_INFO);
          } finally {
              try {
                  if (fReader != null) fReader.close();
                  else ins.close();
              } catch (IOException closeEx) {
              }
          }
        }
        else {
          verList.add(NO_PATCH_INFO);
        }
        String[] strList = new String[verList.size()];
        for (int i=0; i < verList.size(); i++) {
          strList[i] = verList.get(i);
        }
        return strList;
    }
}
