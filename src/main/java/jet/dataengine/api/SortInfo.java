package jet.dataengine.api;

public class SortInfo {
}
