/*
 * Checks NameUtils surname lists and surname history, and the favourites store: add, list, check
 * and remove, on the database that NameDatabaseTest installs. Favourites are expected to be kept
 * in simplified text, keyed by surname and name, with a later add of the same pair replacing the
 * earlier one.
 */
package fenmevia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NameUtilsTest {
	Context c;

	@Before
	public void installDatabase() {
		c = RuntimeEnvironment.getApplication();
		NameDatabaseTest.installDb(c);
	}

	@Test
	public void surnameListsAndHistory() {
		// fenmevia.name.NameUtils and this package's NameUtils must give equal flat surname lists.
		List<String> flat = fenmevia.name.NameUtils.GetFirstNameList(c);
		assertEquals(flat, NameUtils.GetFirstNameList(c));
		assertEquals("赵", flat.get(0));
		assertTrue(flat.contains("欧阳") && flat.contains("诸葛") && flat.contains("王"));
		assertFalse(flat.contains("明"));

		// The display list merges some double surnames into one entry joined by #. Two such pairs,
		// 欧阳#司马 and 诸葛#上官, each turn two entries into one, so the list is two items shorter than
		// the flat one.
		List<String> shown = NameUtils.GetMyFirstNameList(c);
		assertTrue(shown.contains("欧阳#司马"));
		assertTrue(shown.contains("诸葛#上官"));
		assertEquals(flat.size() - 2, shown.size());

		assertTrue(NameUtils.GetFirstNameHistory("张", c).contains("张弓"));
		// A traditional surname finds the same history as its simplified form. 钱 has none, and a
		// non-surname gives null.
		assertEquals(NameUtils.GetFirstNameHistory("欧阳", c), NameUtils.GetFirstNameHistory("歐陽", c));
		assertNull(NameUtils.GetFirstNameHistory("钱", c));
		assertNull(NameUtils.GetFirstNameHistory("明", c));
	}

	@Test
	public void favouritesAddListRemove() {
		// The store must start empty, since each test gets a fresh Robolectric application.
		assertTrue(NameUtils.ReadList(c).isEmpty());
		NameUtils.AddItem(fav("王", "明月", 0), c);
		NameUtils.AddItem(fav("歐陽", "華", 1), c);
		// The same surname and name added again replaces the first entry rather than adding a
		// third.
		NameUtils.AddItem(fav("王", "明月", 1), c);

		List<FavNameInfo> list = NameUtils.ReadList(c);
		assertEquals(2, list.size());
		// The traditional 歐陽 and 華 are stored in simplified form.
		assertEquals("欧阳", list.get(1).firstName);
		assertEquals("华", list.get(1).name);
		// Gender 1 shows that the later add won, and the entry keeps its first place.
		assertEquals(1, list.get(0).gender);
		assertTrue(NameUtils.IsFavorite("歐陽", "華", c));

		assertTrue(NameUtils.RemoveItem("欧阳", "华", c));
		// A second removal finds nothing and returns false.
		assertFalse(NameUtils.RemoveItem("欧阳", "华", c));
		assertFalse(NameUtils.IsFavorite("欧阳", "华", c));
		assertEquals("明月", NameUtils.ReadList(c).get(0).name);
	}

	private static FavNameInfo fav(String firstName, String name, int gender) {
		FavNameInfo f = new FavNameInfo();
		f.firstName = firstName;
		f.name = name;
		f.gender = gender;
		return f;
	}
}
