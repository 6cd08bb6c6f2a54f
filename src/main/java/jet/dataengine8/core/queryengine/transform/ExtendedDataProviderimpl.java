package jet.dataengine8.core.queryengine.transform;

public class ExtendedDataProviderimpl {
}
