/*
 * Cube query with only the id and manager that AQuery keeps.
 */
package jet.dataengine8.query;

import jet.dataengine.api.query.JCubeQuery;

public class CubeQuery extends AQuery implements JCubeQuery {
}
