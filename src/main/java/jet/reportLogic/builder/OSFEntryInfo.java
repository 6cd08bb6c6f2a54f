package jet.reportLogic.builder;

public class OSFEntryInfo {
}
