/*
 * Calls the private checkBLbyPermission through reflection, passing business logic built from
 * named categories and stub access controllers. An InvalidResource thrown by the controller comes
 * out of the method, wrapped by reflection. A controller that denies every category yields
 * business logic with no categories. That holds even when a second filter, one that allows
 * everything, runs on the same service instance in another thread during the first filter's
 * permission check.
 */
package jet.rptservice.design;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.acl.Permission;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mirevo.security.api.Permissions;
import com.mirevo.security.api.exception.InvalidResource;

import jet.BehindLicence;
import jet.rptservice.security.AccessController;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.impl.BusinessLogic;
import jet.universe.businesslogic.impl.Category;

/** The design service hands out a business logic filtered by what the user may see. */
class DesignServiceImplTest {

	@BeforeEach
	void pass() {
		BehindLicence.pass();
	}

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	/**
	 * Looks the private method up by its parameter types on each call; invoke wraps anything the
	 * method throws in an InvocationTargetException.
	 */
	private static Method checkBLbyPermission() throws Exception {
		Method m = DesignServiceImpl.class.getDeclaredMethod("checkBLbyPermission", JBusinessLogic.class,
				AccessController.class, Permission.class);
		m.setAccessible(true);
		return m;
	}

	/**
	 * Builds business logic with one category per name, in the order given.
	 */
	private static BusinessLogic businessLogic(String... categories) throws Exception {
		BusinessLogic bl = new BusinessLogic();
		for (String name : categories) {
			Category c = new Category();
			c.setName(name);
			bl.addCategory(c);
		}
		return bl;
	}

	@Test
	void aCategoryUnknownToTheAccessControllerFailsTheFilter() throws Exception {
		AccessController unknown = new AccessController() {
			public boolean hasPermission(String resourceName, Permission permission) throws InvalidResource {
				// Every permission check fails by reporting the resource as unknown.
				throw new InvalidResource(resourceName);
			}
		};
		InvocationTargetException e = assertThrows(InvocationTargetException.class, () -> checkBLbyPermission()
				.invoke(new DesignServiceImpl(), businessLogic("Sales"), unknown, Permissions.P_VISIBLE));
		// The cause must be the controller's own InvalidResource, so the method lets that
		// exception out instead of handling it.
		assertInstanceOf(InvalidResource.class, e.getCause());
	}

	@Test
	void aFilterKeepsItsOwnRootWhileAnotherThreadFilters() throws Exception {
		// Both filters below run on this one service instance.
		DesignServiceImpl service = new DesignServiceImpl();
		AccessController all = new AccessController() {
			public boolean hasPermission(String resourceName, Permission permission) {
				return true;
			}
		};
		// denies everything; while it checks its first category another user's filter runs through
		AccessController none = new AccessController() {
			// Only the first permission check starts the other filter, so that filter runs exactly
			// once.
			boolean first = true;

			public boolean hasPermission(String resourceName, Permission permission) {
				if (first) {
					first = false;
					// The other thread filters a Stock category with the allow-all controller.
					// Runnable cannot throw checked exceptions, so any failure is wrapped in
					// IllegalStateException.
					Thread other = new Thread(() -> {
						try {
							checkBLbyPermission().invoke(service, businessLogic("Stock"), all, Permissions.P_VISIBLE);
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
					});
					other.start();
					try {
						// join waits until the other filter has finished, so it runs completely in
						// the middle of this filter's first check.
						other.join();
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
				}
				// Every category is denied, including Sales.
				return false;
			}
		};
		JBusinessLogic bl = (JBusinessLogic) checkBLbyPermission().invoke(service, businessLogic("Sales"), none,
				Permissions.P_VISIBLE);
		// Sales was denied, so no categories remain. If the other thread's allowed Stock category
		// showed up here, the length would be 1.
		assertEquals(0, bl.getCategories().length);
	}
}
