/*
 * Checks that the packed resource table uses the same numeric ids as the generated R class: a
 * fixed numeric drawable id resolves, and R.drawable.ic_app_logo maps back to its entry name.
 */
package fenmevia.qiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	@Test
	public void packedTableCarriesTheIdsOfR() {
		assertNotNull(RuntimeEnvironment.getApplication().getResources().getDrawable(2130837942));
		assertEquals("ic_app_logo", RuntimeEnvironment.getApplication().getResources().getResourceEntryName(R.drawable.ic_app_logo));
	}
}
