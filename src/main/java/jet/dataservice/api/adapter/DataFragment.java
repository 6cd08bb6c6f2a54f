package jet.dataservice.api.adapter;

/** Data an adapter extracts for one data component (table, chart, crosstab, ...). */
public interface DataFragment {
}
