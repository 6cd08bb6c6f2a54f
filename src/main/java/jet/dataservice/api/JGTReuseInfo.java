package jet.dataservice.api;

public interface JGTReuseInfo {

	boolean isReuse();
}
