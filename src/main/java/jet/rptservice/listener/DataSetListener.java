/*
 * Declares no fields, constructors or methods, so its instances carry nothing.
 */
package jet.rptservice.listener;

public class DataSetListener {
}
