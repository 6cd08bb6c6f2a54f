/*
 * Pairs a DbValue with two names for it, a mapping name and a qualify name.
 */
package jet.rptservice.api;

import jet.connect.DbValue;

public interface IBusinessValue {

	public String getMappingName();

	public String getQualifyName();

	public DbValue getValue();

}
