package jet.rptengine.layoutManager;

public class ABSCompManager {
}
