/*
 * Adapts a RemoteParameterRecorder to the local ParameterRecorder interface by forwarding each
 * call unchanged to the remote object. Each method absorbs every RemoteException instead of
 * rethrowing it. The two connection-level failures are logged and then passed to
 * ServerEnv.dealAdminServerCrash. Any other remote error is only logged. Callers never see a
 * remote failure, and the one query method returns null when the call fails.
 */
package jet.server.jrserver;

import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.RemoteException;

import jet.server.ServerEnv;
import jet.server.api.ParameterRecorder;
import jet.server.intf.jrs.RemoteParameterRecorder;
import jet.server.log.ServiceLogger;

import org.w3c.dom.Document;

public class JRParameterRecorder implements ParameterRecorder {

    /**
     * Set once by the constructor and never checked for null, so a null here surfaces as a
     * NullPointerException on the first call, which none of the catch blocks handle.
     */
    private RemoteParameterRecorder remoteRecorder;

    public JRParameterRecorder(RemoteParameterRecorder remoteRecorder) {
        this.remoteRecorder = remoteRecorder;
    }

    /**
     * Returns whatever the remote side returns, or null after any RemoteException, so a null
     * result can also mean the call failed.
     */
    public Document getUserParameterRecords(String userName) {
        try {
            return remoteRecorder.getUserParameterRecords(userName);
        } catch (java.rmi.ConnectException ce) {
            ServiceLogger.logError(ce);
            ServerEnv.dealAdminServerCrash();
        } catch (java.rmi.ConnectIOException cie) {
            ServiceLogger.logError(cie);
            ServerEnv.dealAdminServerCrash();
        } catch (RemoteException e) {
            ServiceLogger.logError(e);
        }
        return null;
    }

    /**
     * Failures are swallowed, so the caller cannot tell whether the trim to maxNum actually
     * happened.
     */
    public void decreaseUserParameterRecordSize(String userName, int maxNum) {
        try {
            remoteRecorder.decreaseUserParameterRecordSize(userName, maxNum);
        } catch (java.rmi.ConnectException ce) {
            ServiceLogger.logError(ce);
            ServerEnv.dealAdminServerCrash();
        } catch (java.rmi.ConnectIOException cie) {
            ServiceLogger.logError(cie);
            ServerEnv.dealAdminServerCrash();
        } catch (RemoteException e) {
            ServiceLogger.logError(e);
        }
    }

    public void appendUsedParameter(String userName, Document document) {
        try {
            remoteRecorder.appendUsedParameter(userName, document);
        } catch (java.rmi.ConnectException ce) {
            ServiceLogger.logError(ce);
            ServerEnv.dealAdminServerCrash();
        } catch (java.rmi.ConnectIOException cie) {
            ServiceLogger.logError(cie);
            ServerEnv.dealAdminServerCrash();
        } catch (RemoteException e) {
            ServiceLogger.logError(e);
        }
    }

    public void modifyUsedParameter(String userName, Document document) {
        try {
            remoteRecorder.modifyUsedParameter(userName, document);
        } catch (java.rmi.ConnectException ce) {
            ServiceLogger.logError(ce);
            ServerEnv.dealAdminServerCrash();
        } catch (java.rmi.ConnectIOException cie) {
            ServiceLogger.logError(cie);
            ServerEnv.dealAdminServerCrash();
        } catch (RemoteException e) {
            ServiceLogger.logError(e);
        }
    }

    public void removeUsedParameter(String userName, Document document) {
        try {
            remoteRecorder.removeUsedParameter(userName, document);
        } catch (java.rmi.ConnectException ce) {
            ServiceLogger.logError(ce);
            ServerEnv.dealAdminServerCrash();
        } catch (java.rmi.ConnectIOException cie) {
            ServiceLogger.logError(cie);
            ServerEnv.dealAdminServerCrash();
        } catch (RemoteException e) {
            ServiceLogger.logError(e);
        }
    }

    /**
     * Keyed by report rather than by user; it uses the same error handling as the user-keyed
     * calls.
     */
    public void deleteRptParameterRecords(String report) {
        try {
            remoteRecorder.deleteRptParameterRecords(report);
        } catch (java.rmi.ConnectException ce) {
            ServiceLogger.logError(ce);
            ServerEnv.dealAdminServerCrash();
        } catch (java.rmi.ConnectIOException cie) {
            ServiceLogger.logError(cie);
            ServerEnv.dealAdminServerCrash();
        } catch (RemoteException e) {
            ServiceLogger.logError(e);
        }
    }

    public void deleteUserParameterRecord(String userName) {
        try {
            remoteRecorder.deleteUserParameterRecord(userName);
        } catch (java.rmi.ConnectException ce) {
            ServiceLogger.logError(ce);
            ServerEnv.dealAdminServerCrash();
        } catch (java.rmi.ConnectIOException cie) {
            ServiceLogger.logError(cie);
            ServerEnv.dealAdminServerCrash();
        } catch (RemoteException e) {
            ServiceLogger.logError(e);
        }
    }
}
