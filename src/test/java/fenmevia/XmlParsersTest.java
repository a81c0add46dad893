/*
 * Feeds small hand-written XML lists to five parsers and checks which attribute each one maps to
 * which field. The xml helper wraps item elements in a <List> root with a UTF-8 declaration and
 * serves them as a stream. Two parsers are also tried through their String constructor, where the
 * test writes the root itself.
 */
package fenmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import fenmevia.LZCalendar.EasyInfo;
import fenmevia.LZCalendar.ParseYiJiList;
import fenmevia.ad.AdInfo;
import fenmevia.ad.ParseAd;
import fenmevia.number.ParseMobileNumber;
import fenmevia.palm.ParsePoem;
import fenmevia.paper.ParseAdPaper;

/** The XML parsers nothing calls yet, each on XML of its format. */
@RunWith(RobolectricTestRunner.class)
public class XmlParsersTest {
	private static InputStream xml(String items) {
		// The bytes are encoded as UTF-8 to match the declaration, so the Chinese attribute values
		// reach the parser unchanged.
		return new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"utf-8\"?><List>" + items + "</List>").getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void parsers() {
		// One element is spelled Item and the other item, and both are read. Level 1 gives isUse
		// true and Level 2 gives false.
		List<EasyInfo> yiji = new ParseYiJiList(xml("<Item Key=\"嫁娶\" Level=\"1\" Explain=\"男娶女嫁\"/><item Key=\"开仓\" Level=\"2\" Explain=\"开仓放粮\"/>")).GetList();
		assertEquals(2, yiji.size());
		assertEquals("嫁娶", yiji.get(0).key);
		assertTrue(yiji.get(0).isUse);
		assertFalse(yiji.get(1).isUse);
		assertEquals("开仓放粮", yiji.get(1).des);
		// A missing Level ends the parse; the items before it stay.
		assertEquals(1, new ParseYiJiList(xml("<Item Key=\"a\" Level=\"1\"/><Item Key=\"b\"/><Item Key=\"c\" Level=\"1\"/>")).GetList().size());

		List<fenmevia.palm.PalmInfo> palm = new ParsePoem(xml("<Item Title=\"生命线\" Palm=\"3\" Explain=\"长而清晰\"/>")).GetList();
		// The Palm attribute becomes Id, kept as the string "3".
		assertEquals("3", palm.get(0).Id);
		assertEquals("长而清晰", palm.get(0).Explain);

		List<fenmevia.number.MobileNumberInfo> num = new ParseMobileNumber(xml("<Item Mark=\"吉\" Result=\"大展鸿图\" Score=\"90\"/>")).GetList();
		// Result maps to Explain, and Score stays the string "90".
		assertEquals("大展鸿图", num.get(0).Explain);
		assertEquals("90", num.get(0).Score);

		List<fenmevia.paper.PaperAdInfo> paper = new ParseAdPaper(xml("<Item Title=\"招财符\" id=\"7\" Question=\"问\" Answer=\"答\"/>")).GetList();
		assertEquals("7", paper.get(0).id);
		assertEquals("答", paper.get(0).answer);
		// the String form reads the XML text itself
		assertEquals("答", new ParseAdPaper("<List><Item Title=\"招财符\" id=\"7\" Question=\"问\" Answer=\"答\"/></List>").GetList().get(0).answer);

		ParseAd ad = new ParseAd("<List><Item AdName=\"a\" Id=\"1\" ImageUrl=\"x.jpg#y.jpg\" Duration=\"5\" Type=\"CoverScreen\"/>"
				+ "<Item AdName=\"b\" Id=\"2\" Action=\"x\" ImageUrl=\"z.jpg\" Duration=\"3\" Type=\"Banner\"/></List>");
		// GetList keeps only ads of the asked type. Here, ImageUrl split on # gives two URLs, and
		// Duration is parsed to the int 5.
		List<AdInfo> cover = ad.GetList(AdInfo.COVERSCREEN);
		assertEquals(1, cover.size());
		assertEquals(2, cover.get(0).ImageUrls.length);
		assertEquals(5, cover.get(0).Duration);
		// An Action value of x yields the inner-browser constant, and without a NewUrl attribute
		// that field stays null.
		assertEquals(AdInfo.ACTION_OPEN_INNER_BROWSER, ad.GetList(AdInfo.BANNER).get(0).Action);
		assertNull(ad.GetList(AdInfo.BANNER).get(0).NewUrl);
	}
}
