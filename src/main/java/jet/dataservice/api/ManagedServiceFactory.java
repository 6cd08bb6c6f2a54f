/*
 * Creates a ManagedService through a concrete factory that is loaded by class name at run time.
 * That class must subclass this one and have an accessible no-argument constructor.
 * createManagedDataService fetches the factory and calls its createManagedService.
 */
package jet.dataservice.api;

import jet.dataengine.api.DSException;
import jet.server.service.ManagedService;

public abstract class ManagedServiceFactory {

		private static ManagedServiceFactory conFactory = null;

		protected ManagedServiceFactory() {
		}

		public static synchronized ManagedService createManagedDataService() throws DSException {
			ManagedServiceFactory dsf = getManagedServiceFactory();
			return dsf.createManagedService();
		}

		protected abstract ManagedService createManagedService() throws DSException;

		// Loads the concrete factory implementation by reflection
		private synchronized static ManagedServiceFactory getManagedServiceFactory() throws DSException{
		 try{
			// conFactory is never assigned in this class, so while it is null each call builds a
			// new factory instance by reflection.
			if (conFactory == null) {
				Class dsfClass = Class.forName("jet.dataservice.impl.ManagedDataServiceConcreteFactory");
				return (ManagedServiceFactory) dsfClass.newInstance();
			}
			else {
				return conFactory;
			}

		 }catch(InstantiationException e){
			 // Instantiation and access failures map to error 4265, and a missing class maps to
			 // 4266, each wrapping the cause.
			 throw new DSException(4265, e);
		 }catch(IllegalAccessException e){
			 throw new DSException(4265, e);
		 }catch(ClassNotFoundException e){
			 throw new DSException(4266, e);
		 }
		}
	}
