/*
 * Builds a read-only introduction screen from an XML raw resource. onCreate picks one of two raw
 * files depending on CommonData.isTrandition(). ParseIntroduce reads that file with a SAX parser
 * into a list of ItemInfo title/content pairs. InitView then inflates one introduce_item row per
 * entry into llAll, in the order the entries appear in the file.
 */
package fenmevia.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AcNameIntroduce extends BaseActivity {

	public class ItemInfo {
		String title = "";
		String content = "";

		public ItemInfo() {
		}

	}

	/**
	 * Seven spaces used as an indent; InitView puts it before each content text and after every
	 * line break that replaces a "#".
	 */
	private final String SPACE = "       ";
	private List<ItemInfo> list;
	private LinearLayout llAll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_name_introduce);

		setNavigation();
		InitTitle();

		int resId = 0;
		if (CommonData.isTrandition()) {
			resId = R.raw.name_introduce_tradition;
		} else {
			resId = R.raw.name_introduce_simple;
		}

		// The list must be filled before InitView runs, because InitView reads it with no null
		// check. Parse errors are only printed, so the screen then shows whatever items were read
		// before the failure, possibly none.
		this.list = new ParseIntroduce(this.getResources()
				.openRawResource(resId)).GetList();
		InitView();
	}

	private void setNavigation() {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	private void InitTitle() {

		ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public class ParseIntroduce {
		private List<ItemInfo> list;

		public ParseIntroduce(InputStream is) {
			try {
				// The list is created before parsing, so GetList never returns null, even when
				// parsing throws.
				this.list = new ArrayList<ItemInfo>();

				SAXParserFactory spfactory = SAXParserFactory.newInstance();
				SAXParser parser = spfactory.newSAXParser();
				parser.parse(is, new EventHandler());
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public List<ItemInfo> GetList() {
			return this.list;
		}

		class EventHandler extends DefaultHandler {

			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {

				// Each Item element becomes one entry, in document order, holding its Title and
				// Content attributes as given.
				if (localName.equalsIgnoreCase("Item")) {

					ItemInfo item = new ItemInfo();
					item.title = attributes.getValue("Title");
					item.content = attributes.getValue("Content");
					list.add(item);
				}

				super.startElement(uri, localName, qName, attributes);
			}

		}
	}

	public void InitView() {

		LayoutInflater inflater = LayoutInflater.from(this);

		llAll = (LinearLayout) findViewById(R.id.llAll);

		for (int i = 0; i < list.size(); i++) {
			View v = inflater.inflate(R.layout.introduce_item, null);

			TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
			TextView tvContent = (TextView) v.findViewById(R.id.tvContent);

			tvTitle.setText(list.get(i).title);
			// Only the first entry's title is centered horizontally; later titles keep the
			// placement from introduce_item.
			if (i == 0) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);

				tvTitle.setLayoutParams(params);
			}

			// For example, content "a#b" becomes SPACE + "a", a newline, then SPACE + "b", so
			// every paragraph starts indented.
			tvContent.setText(SPACE
					+ list.get(i).content.replace("#", "\n" + SPACE));

			llAll.addView(v);
		}
	}

}
