/*
 * An operator-information subtype that declares no members of its own.
 */
package jet.dataengine.api.expression.info;

import jet.dataengine.api.expression.IOperatorInformation;

public interface ITopNInformation extends IOperatorInformation {
}
