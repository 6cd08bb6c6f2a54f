package jet.api;

/**
 * A summary of the catalog: its name, description, function, the field it summarizes and the
 * field it groups by, with the special function it may have.
 */
public class SummaryInfo {

	private String name;

	private String description;

	private String function;

	private String field;

	private String groupBy;

	private SpecFuncInfo specFuncInfo;

	public SummaryInfo(String name, String description, String function, String field, String groupBy) {
		this.name = name;
		this.description = description;
		this.function = function;
		this.field = field;
		this.groupBy = groupBy;
	}

	public String getDescription() {
		return description;
	}

	public String getField() {
		return field;
	}

	public String getFunction() {
		return function;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public String getName() {
		return name;
	}

	public SpecFuncInfo getSpecFuncInfo() {
		return specFuncInfo;
	}

	public void setSpecFuncInfo(SpecFuncInfo specFuncInfo) {
		this.specFuncInfo = specFuncInfo;
	}

}
