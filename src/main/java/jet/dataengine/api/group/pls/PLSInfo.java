package jet.dataengine.api.group.pls;

public class PLSInfo {
}
