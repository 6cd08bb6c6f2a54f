package jet.server.jrc;

import jet.server.intf.jrs.RemoteCustomFieldManager;

public class JRRemoteCustomFieldManager implements RemoteCustomFieldManager {
}
