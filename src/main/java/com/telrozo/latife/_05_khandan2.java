/*
 * Fetches one page of messages from a server over TLS that trusts only a bundled certificate,
 * stores them in an encrypted local table and shows them as a list. onCreate opens the SQLCipher
 * database, empties TABLE_INBOX2 and TABLE_pm2, reads the server address from TABLE_ATAN and
 * builds the endpoint URL. The buttons set the page offset and call khandan2(), which posts the
 * two number fields and the offset. The response handler inserts each returned object into
 * TABLE_INBOX2 and then calls ref(), which rebuilds the parallel arrays that MessageAdapter reads
 * by list position. khandan2() depends on the request queue and URL that onCreate sets up, and
 * ref() must run after the inserts.
 */
package com.telrozo.latife;

import android.app.ListActivity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class _05_khandan2 extends ListActivity {
	/**
	 * allrows is reused: first for the TABLE_ATAN settings read in onCreate, then for TABLE_INBOX2
	 * in ref; allrows2 holds the short-lived per-message count queries.
	 */
	Cursor allrows, allrows2;
	/**
	 * Parallel arrays with one slot per TABLE_INBOX2 row, filled newest first by ref and read by
	 * the same list position in getView; payam2 sizes the adapter, so the arrays getView reads
	 * must be at least as long as payam2.
	 */
	private String[] payam2, tarikh2, sn2, saat2, esm2, sim2, android2, goshi2, snyou2, no2, shek2, version2,
			index_in, index_up, index_new, psn_1, psn_2;
	ListView list;
	EditText et1, et2;
	String intent, psn;
	SQLiteDatabase mydb;
	TextView et3, tvbadi, tvghabli;
	Globals global = new Globals();
	String dbName = global.dbname;
	String vname = global.vname;
	String poshe = global.poshe;
	/**
	 * Converts the 1-based settings row number to a cursor position, so row 8 is read at position
	 * 7.
	 */
	int rowOffset = 1;
	File databaseFile;
	/**
	 * adres is the server base address from the settings table and khandan2 is the full endpoint
	 * URL built from it; both stay empty if the settings read in onCreate throws.
	 */
	String adres = "", khandan2 = "";
	RequestQueue request;
	Button bkhndn, bpaste1, bpaste2;
	ProgressBar pb1;
	/**
	 * Result offset that moves in steps of 10; the page number shown in et3 is page / 10 + 1, so
	 * an offset of 20 shows "3". It is sent to the server as dates3.
	 */
	int page = 0;
	String pm_bg = "";
	/**
	 * Hold the fields of the JSON object being handled in onResponse; each array element
	 * overwrites them before its insert.
	 */
	private String s1 = "", s2 = "", s3 = "", s4 = "", s5 = "", s6 = "", s7 = "", s8 = "", s9 = "", s10 = "",
			s11 = "", s12 = "", s13 = "", s14 = "", s15 = "";
	/**
	 * araye collects a text dump of every object in the latest response and is reset at the start
	 * of each response.
	 */
	String psn2 = "", araye = "";
	int repeatCount, status, openCount = 1, index, id_2, height, width, count;
	String inbox_new = "";
	Response.Listener<String> listener = null;
	Response.ErrorListener error = null;
	String snn = "9", aab = "";
	String time;
	/**
	 * item1 is set to 0 once a response has been parsed.
	 */
	int breaking = 0, item1 = 1, dar, daryaft;
	int j, k, lent, version, kpkCount, pageIndex;

	/**
	 * Builds a socket factory whose trust store holds only the certificate in R.raw.cert: the
	 * certificate is parsed as X.509, stored under alias "ca" in an empty BKS key store, and that
	 * store initialises the trust managers of a TLS context. Any checked failure is rethrown as an
	 * AssertionError, which is unchecked and leaves the caller.
	 */
	private SSLSocketFactory newSslSocketFactory() {
		try {

			CertificateFactory cf;
			// On API level 23 and lower the factory comes from the provider named "BC"; newer
			// levels use the default provider.
			if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {

				cf = CertificateFactory.getInstance("X.509", "BC");
			} else {

				cf = CertificateFactory.getInstance("X.509");
			}

			KeyStore ksStore = KeyStore.getInstance("BKS");
			InputStream in = this.getApplicationContext().getResources().openRawResource(R.raw.cert);

			Certificate ca = cf.generateCertificate(in);

			try {
				// Initialize the keystore with
				// the provided trusted certificates
				ksStore.load(null, null);

				// The stream is closed after the entry is stored, whether or not loading the store
				// succeeds.
				ksStore.setCertificateEntry("ca", ca);
			} finally {
				in.close();
			}

			TrustManagerFactory trustManagerFactory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(ksStore);

			// Create an SSLContext that uses the TrustManager
			SSLContext context = SSLContext.getInstance("TLS");
			// No key managers are passed, so no client certificate is offered, and null selects
			// the default source of randomness.
			context.init(null, trustManagerFactory.getTrustManagers(), null);

			return context.getSocketFactory();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context routes view inflation for this activity through ViewPump.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout._05_khandan2);
		bpaste1 = findViewById(R.id.bpaste1);
		bpaste2 = findViewById(R.id.bpaste2);
		pb1 = findViewById(R.id.pb1);
		bkhndn = findViewById(R.id.bkhndn);
		et1 = findViewById(R.id.et1);
		et2 = findViewById(R.id.et2);
		et3 = findViewById(R.id.et3);
		tvbadi = findViewById(R.id.tvbadi);
		tvghabli = findViewById(R.id.tvghabli);

		try {

			// The native libraries must be loaded before any database call; the parent folder is
			// created so openOrCreateDatabase can create the file on first run, keyed by
			// Globals.dbKey.
			SQLiteDatabase.loadLibs(this);
			databaseFile = getDatabasePath(dbName);
			databaseFile.getParentFile().mkdirs();
			mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
			// Both working tables are emptied on each start, so the list shows only results
			// fetched during this session.
			mydb.execSQL("DELETE FROM TABLE_INBOX2 ");
			mydb.execSQL("DELETE FROM TABLE_pm2 ");

			// the server address is kept in the settings table
			allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
			// Position 7 is settings row 8, and column 1 of that row holds the base address; the
			// URL becomes adres + vname + "/" + poshe + "05_khandan2.php".
			allrows.moveToPosition(8 - rowOffset);
			adres = allrows.getString(1);
			khandan2 = adres + vname + "/" + poshe + "05_khandan2.php";

		} catch (Exception e) {

			// On any failure above, only a toast is shown and the activity continues with whatever
			// fields were set.
			Toast.makeText(this, "inbox-4", Toast.LENGTH_LONG).show();
		}

		// Volley sends through HurlStack with the pinned socket factory from newSslSocketFactory;
		// the null argument means no URL rewriting.
		request = Volley.newRequestQueue(this, new HurlStack(null, newSslSocketFactory()));
		// With the starting offset of 0 the page field shows "1".
		et3.setText(String.valueOf((page / 10) + 1));

		tvbadi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Next page: the offset grows by 10 with no upper limit; when a page comes back
				// empty, onResponse steps back by clicking tvghabli.
				page = page + 10;
				et3.setText(String.valueOf((page / 10) + 1));
				try {
					mydb.execSQL("DELETE FROM TABLE_INBOX2 ");
					mydb.execSQL("DELETE FROM TABLE_pm2 ");
					khandan2();
					// The progress bar is shown once the request is queued and is hidden again
					// only in onResponse after the response parses as a JSON array.
					pb1.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					Toast.makeText(_05_khandan2.this, "inbox-4", Toast.LENGTH_LONG).show();
				}

			}
		});
		tvghabli.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Previous page: on offset 0 the handler returns without clearing the tables or
				// sending a request.
				if (page > 0) {
					page = page - 10;
					et3.setText(String.valueOf((page / 10) + 1));
				} else {
					return;
				}

				try {
					mydb.execSQL("DELETE FROM TABLE_INBOX2 ");
					mydb.execSQL("DELETE FROM TABLE_pm2 ");
					khandan2();

					pb1.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					Toast.makeText(_05_khandan2.this, "inbox-4", Toast.LENGTH_LONG).show();
				}
			}
		});
		bkhndn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search button always restarts at offset 0 and fetches the first page for the
				// current et1 and et2 values.
				page = 0;
				try {
					mydb.execSQL("DELETE FROM TABLE_INBOX2 ");
					mydb.execSQL("DELETE FROM TABLE_pm2 ");
					khandan2();

					pb1.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					Toast.makeText(_05_khandan2.this, "inbox-4", Toast.LENGTH_LONG).show();
				}
				et3.setText(String.valueOf((page / 10) + 1));
			}
		});

		bpaste1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// Keeps only ASCII digits from the clipboard text, so "12-34 5" becomes "12345";
				// String.valueOf turns an empty clipboard (null) into "null", which strips to an
				// empty string.
				String pasteData = String.valueOf(clipboard.getText()).replaceAll("[^0-9]", "");

				System.out.println(pasteData);
				et1.setText(pasteData);
			}
		}

		);
		bpaste2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				String pasteData = String.valueOf(clipboard.getText()).replaceAll("[^0-9]", "");

				System.out.println(pasteData);
				et2.setText(pasteData);
			}
		});

		et1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping a number field clears it so a new value can be typed or pasted.
				et1.setText("");
			}
		});
		et2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				et2.setText("");
			}
		});
		et3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	/**
	 * Returns the model alone when it already starts with the manufacturer name, otherwise
	 * "Manufacturer model"; for manufacturer "maker" and model "M2" the result is "Maker M2".
	 */
	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Upper-cases only the first character; null or empty input gives "", and "abc" gives "Abc".
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * Rebuilds every display array from TABLE_INBOX2, adds three TABLE_PM2 counts per message and
	 * installs a fresh adapter; any exception shows a toast and leaves the previous adapter in
	 * place.
	 */
	private void ref() {
		try {
			allrows = mydb.rawQuery("SELECT * FROM TABLE_INBOX2  ", null);
			int count = allrows.getCount();
			payam2 = new String[count];
			tarikh2 = new String[count];
			sn2 = new String[count];
			saat2 = new String[count];
			tarikh2 = new String[count];
			esm2 = new String[count];
			sim2 = new String[count];
			android2 = new String[count];
			goshi2 = new String[count];
			snyou2 = new String[count];
			no2 = new String[count];
			shek2 = new String[count];
			version2 = new String[count];
			index_in = new String[count];
			index_up = new String[count];
			index_new = new String[count];
			psn_1 = new String[count];
			psn_2 = new String[count];

			int x = 0;
			for (int i = 0; i < count; i++) {

				// Each slot starts as "a" before the reverse loop below fills it.
				sn2[i] = "a";
				payam2[i] = "a";
				snyou2[i] = "a";
				esm2[i] = "a";
				version2[i] = "a";
				goshi2[i] = "a";
				tarikh2[i] = "a";
				sim2[i] = "a";
				saat2[i] = "a";
				android2[i] = "a";
				shek2[i] = "a";
				index_in[i] = "a";
				index_up[i] = "a";
				index_new[i] = "a";
				psn_1[i] = "a";
				psn_2[i] = "a";

			}

			// rows are listed newest first
			for (int i = count - 1; i > -1; i--) {
				// x counts up while i counts down, so with 3 rows cursor position 2 goes to slot
				// 0, position 1 to slot 1 and position 0 to slot 2.
				allrows.moveToPosition(i);

				// Columns are read by index, so the TABLE_INBOX2 column order must match these
				// positions.
				psn_1[x] = allrows.getString(3);
				psn_2[x] = allrows.getString(4);
				sn2[x] = allrows.getString(1);
				payam2[x] = allrows.getString(2);
				snyou2[x] = allrows.getString(4);
				esm2[x] = allrows.getString(5);
				version2[x] = allrows.getString(6);
				goshi2[x] = allrows.getString(7);
				tarikh2[x] = allrows.getString(8);
				saat2[x] = allrows.getString(9);
				sim2[x] = allrows.getString(10);
				android2[x] = allrows.getString(15);
				shek2[x] = allrows.getString(12);
				// index_up counts TABLE_PM2 rows whose s4 equals this message's column-1 value,
				// index_in counts rows whose s1 equals it, and index_new counts the index_in rows
				// with s15 = '0'; each cursor is closed right after counting.
				allrows2 = mydb.rawQuery("SELECT * FROM TABLE_PM2 WHERE s4=?", new String[] { String.valueOf(sn2[x]) });
				index_up[x] = String.valueOf(allrows2.getCount());
				allrows2.close();
				allrows2 = mydb.rawQuery("SELECT * FROM TABLE_PM2 WHERE s1=?", new String[] { String.valueOf(sn2[x]) });
				index_in[x] = String.valueOf(allrows2.getCount());
				allrows2.close();
				allrows2 = mydb.rawQuery("SELECT * FROM TABLE_PM2 WHERE s1=? and s15='0'",
						new String[] { String.valueOf(sn2[x]) });
				index_new[x] = String.valueOf(allrows2.getCount());
				allrows2.close();
				x++;
			}
			allrows.close();
			// A new adapter is built on every refresh, so the list length always equals the row
			// count just read.
			setListAdapter(new MessageAdapter());
		} catch (Exception e) {
			Toast.makeText(_05_khandan2.this, "inbox-2", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds the success and error callbacks and a POST request to the khandan2 URL, then queues
	 * it; Volley runs the callbacks on the main thread. The request queue and URL must already
	 * have been set up in onCreate.
	 */
	public void khandan2() {

		listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				try {
					// The body must be a JSON array of objects, each with keys id and s1 to s15; a
					// missing key throws JSONException, which stops the loop, shows a toast and
					// skips ref and the progress-bar reset.
					JSONArray jArray = new JSONArray(response);
					araye = "";

					for (int i = 0; i < jArray.length(); i++) {

						JSONObject jObject = jArray.getJSONObject(i);

						araye += " id: " + jObject.getString("id") + "\n s1: " + jObject.getString("s1") + "\n s2: "
								+ jObject.getString("s2") + "\n s3: " + jObject.getString("s3") + "\n s4: "
								+ jObject.getString("s4") + "\n s5: " + jObject.getString("s5") + "\n s6: "
								+ jObject.getString("s6") + "\n s7: " + jObject.getString("s7") + "\n s8: "
								+ jObject.getString("s8") + "\n s9: " + jObject.getString("s9") + "\n s10: "
								+ jObject.getString("s10") + "\n s11: " + jObject.getString("s11") + "\n s12: "
								+ jObject.getString("s12") + "\n s13: " + jObject.getString("s13") + "\n s14: "
								+ jObject.getString("s14") + "\n s15: " + jObject.getString("s15") + "\n\n";

						s1 = jObject.getString("s1");
						s2 = jObject.getString("s2");
						s3 = jObject.getString("s3");
						s4 = jObject.getString("s4");
						s5 = jObject.getString("s5");
						s6 = jObject.getString("s6");
						s7 = jObject.getString("s7");
						s8 = jObject.getString("s8");
						s9 = jObject.getString("s9");
						s10 = jObject.getString("s10");
						s11 = jObject.getString("s11");
						s12 = jObject.getString("s12");
						s13 = jObject.getString("s13");
						s14 = jObject.getString("s14");
						s15 = jObject.getString("s15");
						// A JSON null read through getString comes back as the text "null"; such
						// an object is not stored and only a toast is shown.
						if (s2.equals("null")) {
							Toast.makeText(_05_khandan2.this, "null", Toast.LENGTH_LONG).show();
						} else {

							try {
								mydb.execSQL(
										"INSERT INTO TABLE_INBOX2 (s1,s2,s3,s4,s5,s6,s7,s8,s9,s10,s11,s12,s13,s14,s15) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
										new Object[] { s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13, s14,
												s15 });
								// After each stored message the TABLE_ATAN row with ID 11 has s1
								// set to 'pm_1'.
								mydb.execSQL("UPDATE TABLE_ATAN SET s1 = 'pm_1' WHERE ID = '11'");
							} catch (Exception e) {
								Toast.makeText(_05_khandan2.this, "inbox-4", Toast.LENGTH_LONG).show();
							}
						}
					}
					// An empty page shows a toast and clicks tvghabli, which steps back one page
					// and refetches; on offset 0 that click does nothing.
					if (jArray.length() == 0) {
						Toast.makeText(_05_khandan2.this, "پیامی پیدا نشد", Toast.LENGTH_LONG).show();
						tvghabli.callOnClick();
					}
					pb1.setVisibility(View.INVISIBLE);
					// ref runs after all inserts, and the tables were cleared before the request,
					// so the list shows only this page.
					ref();
					item1 = 0;

				} catch (JSONException e) {

					Toast.makeText(_05_khandan2.this, "eshkal", Toast.LENGTH_LONG).show();
				}

			}
		};
		error = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and HTTP errors are only logged; the list and the progress bar are left
				// as they are.
				Log.e("TAG", "Registration Error: " + error.getMessage());
			}
		};
		StringRequest stringRequest = new StringRequest(Request.Method.POST, khandan2, listener, error) {
			@Override
			protected Map<String, String> getParams() {

				// Volley calls getParams while building the request body, so the field values are
				// read at send time rather than when khandan2() is called.
				Map<String, String> params = new HashMap<String, String>();
				params.put("dates1", String.valueOf(et1.getText()));
				params.put("dates2", String.valueOf(et2.getText()));
				params.put("dates3", String.valueOf(page));

				return params;
			}
		};

		request.add(stringRequest);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

	}

	/**
	 * Backed by payam2, so the list length is payam2.length; getView reads every other array by
	 * the same position.
	 */
	class MessageAdapter extends ArrayAdapter<String> {
		public MessageAdapter() {
			super(_05_khandan2.this, R.layout.clv_khandan2, payam2);
		}

		@Override

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			// A new row view is inflated on every call and convertView is not reused.
			View view = inflater.inflate(R.layout.clv_khandan2, parent, false);
			final TextView tvread = view.findViewById(R.id.tvread);
			final TextView tvpayam = view.findViewById(R.id.tvpayam);
			TextView tvtarikh = view.findViewById(R.id.tvtarikh);
			final TextView tvsaat = view.findViewById(R.id.tvsaat);
			TextView tvversion = view.findViewById(R.id.tvversion);
			final TextView tvesm = view.findViewById(R.id.tvesm);
			ImageView img = view.findViewById(R.id.img);
			TextView tvindex_in = view.findViewById(R.id.tvindex_in);
			TextView tvindex_up = view.findViewById(R.id.tvindex_up);
			TextView tvpsn1 = view.findViewById(R.id.tvpsn1);
			TextView tvpsn2 = view.findViewById(R.id.tvpsn2);
			final TextView tvesm2 = view.findViewById(R.id.tvesm2);
			LinearLayout lb = view.findViewById(R.id.lb);
			LinearLayout lba = view.findViewById(R.id.lba);

			// Tapping a message copies its text to the clipboard and confirms with a short toast.
			tvpayam.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					clipboard.setText(String.valueOf(tvpayam.getText()));
					Toast.makeText(getBaseContext(), "کپی شد", Toast.LENGTH_SHORT).show();
				}
			});
			// The font is loaded from assets on every getView call and applied to both name
			// fields.
			Typeface tf = Typeface.createFromAsset(getAssets(), "Fonts/h2.ttf");
			tvesm.setTypeface(tf);
			tvesm2.setTypeface(tf);
			lba.setRotation(180);
			tvpayam.setText(String.valueOf(payam2[position]));
			tvversion.setText("شماره کاربری : " + version2[position]);
			tvsaat.setText(String.valueOf(saat2[position]));
			tvtarikh.setText(String.valueOf(tarikh2[position]));
			tvesm.setText(String.valueOf(esm2[position]));
			tvesm2.setText(String.valueOf(sim2[position]));
			tvindex_in.setText("⬇" + index_in[position]);
			tvindex_up.setText("⬆" + index_up[position]);
			tvpsn1.setText(String.valueOf(psn_1[position]));
			tvpsn2.setText(String.valueOf(psn_2[position]));
			// The unread badge is collapsed to 0×0 and only sized to its content, with the
			// index_new count, when android2 is "0".
			tvread.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
			if (android2[position].equals("0")) {
				tvread.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tvread.setText(String.valueOf(index_new[position]));
			}
			// Rows whose version2 equals the current text of et2 get a tinted background and left
			// gravity; all other rows are right-aligned.
			if (version2[position].equals(String.valueOf(et2.getText()))) {
				lb.setBackgroundColor(Color.parseColor("#E0CFE3"));
				lba.setGravity(Gravity.LEFT);
			} else {
				lba.setGravity(Gravity.RIGHT);
			}
			// shek2 values "1" to "60" pick the matching stk01 to stk60 drawable; any other value,
			// such as "0" or "61", shows the empty drawable and collapses the image to 0×0.
			if (shek2[position].equals("1")) {
				img.setImageResource(R.drawable.stk01);
			} else if (shek2[position].equals("2")) {
				img.setImageResource(R.drawable.stk02);
			} else if (shek2[position].equals("3")) {
				img.setImageResource(R.drawable.stk03);
			} else if (shek2[position].equals("4")) {
				img.setImageResource(R.drawable.stk04);
			} else if (shek2[position].equals("5")) {
				img.setImageResource(R.drawable.stk05);
			} else if (shek2[position].equals("6")) {
				img.setImageResource(R.drawable.stk06);
			} else if (shek2[position].equals("7")) {
				img.setImageResource(R.drawable.stk07);
			} else if (shek2[position].equals("8")) {
				img.setImageResource(R.drawable.stk08);
			} else if (shek2[position].equals("9")) {
				img.setImageResource(R.drawable.stk09);
			} else if (shek2[position].equals("10")) {
				img.setImageResource(R.drawable.stk10);
			} else if (shek2[position].equals("11")) {
				img.setImageResource(R.drawable.stk11);
			} else if (shek2[position].equals("12")) {
				img.setImageResource(R.drawable.stk12);
			} else if (shek2[position].equals("13")) {
				img.setImageResource(R.drawable.stk13);
			} else if (shek2[position].equals("14")) {
				img.setImageResource(R.drawable.stk14);
			} else if (shek2[position].equals("15")) {
				img.setImageResource(R.drawable.stk15);
			} else if (shek2[position].equals("16")) {
				img.setImageResource(R.drawable.stk16);
			} else if (shek2[position].equals("17")) {
				img.setImageResource(R.drawable.stk17);
			} else if (shek2[position].equals("18")) {
				img.setImageResource(R.drawable.stk18);
			} else if (shek2[position].equals("19")) {
				img.setImageResource(R.drawable.stk19);
			} else if (shek2[position].equals("20")) {
				img.setImageResource(R.drawable.stk20);
			} else if (shek2[position].equals("21")) {
				img.setImageResource(R.drawable.stk21);
			} else if (shek2[position].equals("22")) {
				img.setImageResource(R.drawable.stk22);
			} else if (shek2[position].equals("23")) {
				img.setImageResource(R.drawable.stk23);
			} else if (shek2[position].equals("24")) {
				img.setImageResource(R.drawable.stk24);
			} else if (shek2[position].equals("25")) {
				img.setImageResource(R.drawable.stk25);
			} else if (shek2[position].equals("26")) {
				img.setImageResource(R.drawable.stk26);
			} else if (shek2[position].equals("27")) {
				img.setImageResource(R.drawable.stk27);
			} else if (shek2[position].equals("28")) {
				img.setImageResource(R.drawable.stk28);
			} else if (shek2[position].equals("29")) {
				img.setImageResource(R.drawable.stk29);
			} else if (shek2[position].equals("30")) {
				img.setImageResource(R.drawable.stk30);
			} else if (shek2[position].equals("31")) {
				img.setImageResource(R.drawable.stk31);
			} else if (shek2[position].equals("32")) {
				img.setImageResource(R.drawable.stk32);
			} else if (shek2[position].equals("33")) {
				img.setImageResource(R.drawable.stk33);
			} else if (shek2[position].equals("34")) {
				img.setImageResource(R.drawable.stk34);
			} else if (shek2[position].equals("35")) {
				img.setImageResource(R.drawable.stk35);
			} else if (shek2[position].equals("36")) {
				img.setImageResource(R.drawable.stk36);
			} else if (shek2[position].equals("37")) {
				img.setImageResource(R.drawable.stk37);
			} else if (shek2[position].equals("38")) {
				img.setImageResource(R.drawable.stk38);
			} else if (shek2[position].equals("39")) {
				img.setImageResource(R.drawable.stk39);
			} else if (shek2[position].equals("40")) {
				img.setImageResource(R.drawable.stk40);
			} else if (shek2[position].equals("41")) {
				img.setImageResource(R.drawable.stk41);
			} else if (shek2[position].equals("42")) {
				img.setImageResource(R.drawable.stk42);
			} else if (shek2[position].equals("43")) {
				img.setImageResource(R.drawable.stk43);
			} else if (shek2[position].equals("44")) {
				img.setImageResource(R.drawable.stk44);
			} else if (shek2[position].equals("45")) {
				img.setImageResource(R.drawable.stk45);
			} else if (shek2[position].equals("46")) {
				img.setImageResource(R.drawable.stk46);
			} else if (shek2[position].equals("47")) {
				img.setImageResource(R.drawable.stk47);
			} else if (shek2[position].equals("48")) {
				img.setImageResource(R.drawable.stk48);
			} else if (shek2[position].equals("49")) {
				img.setImageResource(R.drawable.stk49);
			} else if (shek2[position].equals("50")) {
				img.setImageResource(R.drawable.stk50);
			} else if (shek2[position].equals("51")) {
				img.setImageResource(R.drawable.stk51);
			} else if (shek2[position].equals("52")) {
				img.setImageResource(R.drawable.stk52);
			} else if (shek2[position].equals("53")) {
				img.setImageResource(R.drawable.stk53);
			} else if (shek2[position].equals("54")) {
				img.setImageResource(R.drawable.stk54);
			} else if (shek2[position].equals("55")) {
				img.setImageResource(R.drawable.stk55);
			} else if (shek2[position].equals("56")) {
				img.setImageResource(R.drawable.stk56);
			} else if (shek2[position].equals("57")) {
				img.setImageResource(R.drawable.stk57);
			} else if (shek2[position].equals("58")) {
				img.setImageResource(R.drawable.stk58);
			} else if (shek2[position].equals("59")) {
				img.setImageResource(R.drawable.stk59);
			} else if (shek2[position].equals("60")) {
				img.setImageResource(R.drawable.stk60);
			} else {
				img.setImageResource(R.drawable.empty);
				img.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
			}
			return view;
		}
	}
}
