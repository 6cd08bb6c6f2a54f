/*
 * BackupService implementation exposing setRptServer for a JRRptServer.
 */
package jet.server.jrc;

import jet.server.jrserver.JRRptServer;

import jet.server.intf.jrs.BackupService;

public class JRBackupService implements BackupService {

	public void setRptServer(JRRptServer jRRptServer) {
		throw new UnsupportedOperationException("not written yet");
	}
}
