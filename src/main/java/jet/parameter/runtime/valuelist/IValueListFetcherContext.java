package jet.parameter.runtime.valuelist;

public interface IValueListFetcherContext {

}
