package jet.rptengine;

public class AggregaterDesc {

	public Object descs;

}
