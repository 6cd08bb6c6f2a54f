package jet.server.jrc.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.server.api.admin.ResourceAlias;
import jet.server.db.resource.AliasTable;
import jet.server.intf.security.Role;
import jet.server.intf.security.SecurityService;
import jet.server.jrc.JRDataService;

/**
 * A user's aliases (own and through roles) are loaded into memory when the user logs in, then
 * resolve resource paths: an alias node, a node below an alias and the nearest alias above it;
 * they leave memory when the user logs out.
 */
class ResourceAliasManagerImplTest {

	private static Vector<ResourceAlias> aliases(ResourceAlias... a) {
		Vector<ResourceAlias> v = new Vector<>();
		for (ResourceAlias x : a)
			v.add(x);
		return v;
	}

	/** Alice has her own aliases /Sales and /Docs; her role "mgr" has /sales (taken) and /Hr. */
	private static ResourceAliasManagerImpl manager(String realm) {
		AliasTable table = new AliasTable(new jet.server.db.core.DatabaseImpl("org.hsqldb.jdbcDriver", "jdbc:hsqldb:mem:" + realm, "sa", "")) {
			public Vector getAliasesByPrincipal(String name, byte type) {
				if (type == 0 && name.equals("alice"))
					return aliases(new ResourceAliasImpl("alice", (byte) 0, "/Sales", "/", "/real/sales", false),
							new ResourceAliasImpl("alice", (byte) 0, "/Docs", "/", "/real/docs", true));
				if (type == 1 && name.equals("mgr"))
					return aliases(new ResourceAliasImpl("mgr", (byte) 1, "/sales", "/", "/real/other", false),
							new ResourceAliasImpl("mgr", (byte) 1, "/Hr", "/", "/real/hr", false));
				return null;
			}
		};
		JRDataService data = new JRDataService(realm) {
			public AliasTable getAliasTable() {
				return table;
			}
		};
		Role mgr = (Role) Proxy.newProxyInstance(Role.class.getClassLoader(), new Class[] { Role.class },
				(p, m, a) -> m.getName().equals("getParentRoleNames") ? new Vector<>() : null);
		SecurityService security = (SecurityService) Proxy.newProxyInstance(SecurityService.class.getClassLoader(),
				new Class[] { SecurityService.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getRolesNameByUser":
						Vector<String> roles = new Vector<>();
						roles.add("mgr");
						return roles;
					case "getRole":
						return mgr;
					default:
						return null;
					}
				});
		return new ResourceAliasManagerImpl(data, security);
	}

	@Test
	void loadedAliasesResolvePaths() {
		ResourceAliasManagerImpl m = manager("aliasTest1");
		assertNull(m.getValidAliasesOfUser("alice"));
		m.loadUserAliasToMem("alice");
		assertEquals(3, m.getValidAliasesOfUser("alice").size());

		assertTrue(m.isAliasNode("/SALES", "alice"));
		assertTrue(m.isAliasNode("/hr", "alice"));
		assertFalse(m.isAliasNode("/Sales/q1", "alice"));
		assertFalse(m.isAliasNode("/Sales", "bob"));
		// the user's own alias wins over the role's alias of the same path
		assertEquals("/real/sales", m.getAlias("/sales", "alice").resourcePath());

		assertTrue(m.isAliasSubNode("/Sales/q1/jan.cls", "alice"));
		assertFalse(m.isAliasSubNode("/Sales", "alice"));
		assertFalse(m.isAliasSubNode("/Other/x", "alice"));
		assertEquals("/real/sales", m.getParentAlias("/sales/q1/jan.cls", "alice").resourcePath());
		assertNull(m.getParentAlias("/Other/x", "alice"));
		assertTrue(m.getAlias("/Docs", "alice").hidden());

		// what the tree manager reads under an alias is the same path under the real folder
		ResourceAlias parent = m.getParentAlias("/Sales/q1", "alice");
		assertEquals("/real/sales/q1", ResourceAliasManagerImpl.contentPath(parent.resourcePath(),
				"/Sales/q1".substring(parent.aliasPath().length())));
		assertEquals("/b", ResourceAliasManagerImpl.contentPath("/", "/b"));
		assertEquals("/a/b", ResourceAliasManagerImpl.contentPath("/a/", "b"));

		m.removeUserAliasFromMem("alice");
		assertFalse(m.isAliasNode("/SALES", "alice"));
	}

	@Test
	void myFolderIsNeverAnAlias() {
		ResourceAliasManagerImpl m = manager("aliasTest2");
		m.loadUserAliasToMem("alice");
		assertFalse(m.isAliasNode("/USERFOLDERPATH/alice/Sales", "alice"));
		assertFalse(m.isAliasSubNode("/USERFOLDERPATH/alice/Sales", "alice"));
	}
}
