/*
 * A service with a qualified name and the interface whose operations it offers.
 */
package com.mirevo.dataservice.api.wsdl20;

import javax.xml.namespace.QName;

public interface Service {

	Interface getInterface();

	QName getName();
}
