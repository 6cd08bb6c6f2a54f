package com.mirevo.dataservice.api.wsdl20;

/** The interface of a WSDL 2.0 service: the operations it offers. */
public interface Interface {

	InterfaceOperation[] getInterfaceOperations();
}
