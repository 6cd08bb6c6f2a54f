package jet.dataservice.impl.adapter;

public abstract class AbstractAdapter {
}
