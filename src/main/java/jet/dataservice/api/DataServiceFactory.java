/*
 * Creates JDataService instances through a concrete factory that is loaded by class name at run
 * time. That class must subclass this one and have an accessible no-argument constructor.
 * createDataSerivce fetches the factory and passes the config to its create method.
 */
package jet.dataservice.api;

import jet.dataengine.api.DSException;

public abstract class DataServiceFactory {

	private static DataServiceFactory conFactory = null;

	protected DataServiceFactory() {
	}

	public static synchronized JDataService createDataSerivce(DataServiceConfig conf) throws DSException {
		DataServiceFactory dsf = getDataServiceFactory();
		return dsf.create(conf);
	}

	protected abstract JDataService create(DataServiceConfig conf) throws DSException;

	// Loads the concrete factory implementation by reflection
	private synchronized static DataServiceFactory getDataServiceFactory() throws DSException{
	 try{
		// conFactory is never assigned in this class, so while it is null each call builds a new
		// factory instance by reflection.
		if (conFactory == null) {
			Class dsfClass = Class.forName("jet.dataservice.impl.DataServiceConcreteFactory");
			return (DataServiceFactory) dsfClass.newInstance();
		}
		else {
			return conFactory;
		}

	 }catch(InstantiationException e){
		 // Instantiation and access failures map to error 4263, and a missing class maps to 4264,
		 // each wrapping the cause.
		 throw new DSException(4263, e);
	 }catch(IllegalAccessException e){
		 throw new DSException(4263, e);
	 }catch(ClassNotFoundException e){
		 throw new DSException(4264, e);
	 }
	}
}
