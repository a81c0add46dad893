/*
 * Parses raw animal_2017 with SAX into Animal objects in document order and shows each name,
 * prefixed and passed through MyUtil.TranslateChar, in a grid. Tapping a cell puts that Animal
 * under the extra key data and opens AcAnimal2017Detail.
 */
package fenmevia.ui.animal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.util.MyUtil;

/**
 * The twelve animals of raw animal_2017; a tap opens that animal's AcAnimal2017Detail.
 */
public class AcAnimal2017 extends BaseActivity {
	/**
	 * Filled once in onCreate; the adapter and the click handler index into it by grid position.
	 */
	private List<Animal> animals;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_animal2017);
		getTitleBar().setTitle(R.drawable.nav_title_symboli);
		// read runs on the main thread before the adapter is set, so the grid sees the full list
		// from its first layout.
		animals = read();
		GridView gv_grid = (GridView) findViewById(R.id.gv_grid);
		gv_grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return animals.size();
			}

			@Override
			public Object getItem(int position) {
				return animals.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is reused when the grid offers one, and only its label text is
				// replaced.
				if (convertView == null)
					convertView = getLayoutInflater().inflate(R.layout.animal2017_gridview_item, parent, false);
				((TextView) convertView.findViewById(R.id.tv_animal)).setText(
						MyUtil.TranslateChar("属" + animals.get(position).name, AcAnimal2017.this));
				return convertView;
			}
		});
		gv_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AcAnimal2017.this, AcAnimal2017Detail.class);
				// putExtra accepts the object only because Animal is Parcelable or Serializable.
				intent.putExtra("data", animals.get(position));
				startActivity(intent);
			}
		});
	}

	/**
	 * &lt;Animal Name&gt; holds &lt;Auspicious Lucky Ominous/&gt;, &lt;Luck .../&gt;, &lt;Birth .../&gt; rows
	 * and &lt;Month .../&gt; rows; attribute names are the fields' names.
	 */
	private List<Animal> read() {
		final List<Animal> list = new ArrayList<Animal>();
		try {
			InputStream is = getResources().openRawResource(R.raw.animal_2017);
			try {
				SAXParserFactory.newInstance().newSAXParser().parse(is, new DefaultHandler() {
					@Override
					public void startElement(String uri, String localName, String qName, Attributes a) {
						// A parser that is not namespace-aware may leave localName empty, so qName
						// is used in that case.
						String tag = localName == null || localName.length() == 0 ? qName : localName;
						if (tag.equals("Animal")) {
							Animal animal = new Animal();
							animal.name = a.getValue("name");
							list.add(animal);
							return;
						}
						// Rows that come before any Animal element have no owner and are skipped.
						if (list.isEmpty())
							return;
						// Every row attaches to the most recent Animal without checking nesting,
						// so a row after an Animal's closing tag still joins it.
						Animal animal = list.get(list.size() - 1);
						if (tag.equals("Auspicious")) {
							// Auspicious and Luck rows write into objects the Animal already
							// holds, so a repeated row overwrites the earlier one. Birth and Month
							// rows append one new object per element.
							animal.auspicious.lucky = a.getValue("lucky");
							animal.auspicious.ominous = a.getValue("ominous");
						} else if (tag.equals("Luck")) {
							Animal.Luck luck = animal.luck;
							// A missing or non-numeric index attribute throws here. The catch
							// below then ends the whole parse but keeps the animals read so far.
							luck.moneyIndex = Integer.parseInt(a.getValue("moneyIndex"));
							luck.causeIndex = Integer.parseInt(a.getValue("causeIndex"));
							luck.loveIndex = Integer.parseInt(a.getValue("loveIndex"));
							luck.healthIndex = Integer.parseInt(a.getValue("healthIndex"));
							luck.money = a.getValue("money");
							luck.cause = a.getValue("cause");
							luck.love = a.getValue("love");
							luck.health = a.getValue("health");
						} else if (tag.equals("Birth")) {
							Animal.Birth birth = new Animal.Birth();
							birth.year = a.getValue("year");
							birth.ageString = a.getValue("ageString");
							birth.ganzhi = a.getValue("ganzhi");
							birth.explain = a.getValue("explain");
							animal.births.add(birth);
						} else if (tag.equals("Month")) {
							Animal.Month month = new Animal.Month();
							month.timeRange = a.getValue("timeRange");
							month.ganzhiMonth = a.getValue("ganzhiMonth");
							month.monthName = a.getValue("monthName");
							month.ganzhi = a.getValue("ganzhi");
							month.tiangan = a.getValue("tiangan");
							month.tezheng = a.getValue("tezheng");
							month.dizhi = a.getValue("dizhi");
							month.taisuiyun = a.getValue("taisuiyun");
							month.explain = a.getValue("explain");
							animal.months.add(month);
						}
					}
				});
			} finally {
				// The stream is closed whether parsing succeeds or throws.
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After any failure the list holds whatever was parsed before it, possibly nothing, but it
		// is never null.
		return list;
	}
}
