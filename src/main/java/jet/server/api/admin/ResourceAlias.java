/*
 * Maps a principal, given by name and byte type, to an alias path for a resource path, with a
 * hidden flag.
 */
package jet.server.api.admin;

public interface ResourceAlias {
	public String principalName();

	public byte principalType();

	public String aliasPath();

	public void setAliasPath(String name);

	public void setParentPath(String parentPath);

	public String resourcePath();

	public void setResourcePath(String resPath);

	public boolean hidden();
}
