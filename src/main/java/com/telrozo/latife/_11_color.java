/*
 * Shows a list of colored user entries fetched from the app's server, with two buttons that switch
 * between a public list and a box list. onCreate opens the SQLCipher database and reads the device
 * id, a base address and other settings from fixed row positions of TABLE_ATAN. It builds the
 * three endpoint URLs from that address and creates a Volley queue whose TLS layer checks servers
 * against a certificate bundled as a raw resource. It then requests the public list. Each list
 * response fills a set of parallel arrays that the adapter reads by row position, so the arrays
 * must be filled before an adapter is built over them. Each row has a button that opens the chat
 * screen with that row's title and id.
 */
package com.telrozo.latife;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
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

/**
 * List screen whose whole content is replaced on every successful response. All per-row data lives
 * in parallel String arrays indexed by list position, and the inner adapter reads these fields
 * directly.
 */
public class _11_color extends ListActivity {
	//******************************************* متغیرها
	private String rowTitles[];
	/**
	 * Filled from key s4 of each JSON row, the same value as rowInfo4, and shown as the row's main
	 * text.
	 */
	private String rowSubtitles[];
	/**
	 * rowInfo3 through rowInfo10 hold keys s3 to s10 of each JSON row, at the same index as ids.
	 */
	private String rowInfo3[];
	private String rowInfo4[];
	private String rowInfo5[];
	private String rowInfo6[];
	private String rowInfo7[];
	private String rowInfo8[];
	private String rowInfo9[];
	private String rowInfo10[];
	/**
	 * Filled from key s11. The exact value "aaaaaa" means no custom gradient. Any other value goes
	 * to Color.parseColor as the top color of the row gradient.
	 */
	private String gradientStartColors[];
	/**
	 * Filled from key s12. It is the bottom color of the top-to-bottom gradient and is parsed only
	 * when the start color is not "aaaaaa".
	 */
	private String gradientEndColors[];
	/**
	 * Filled from key s13. When a gradient is used, it is applied to all four text views of the
	 * row.
	 */
	private String textColors[];
	private String rowInfo14[];
	private String rowInfo15[];
	private String themeIds[];
	/**
	 * Cursor field that is reused for several TABLE_ATAN queries in onCreate and in the row button
	 * handler. Each use closes it before the next rawQuery replaces it.
	 */
	Cursor allrows;
	int hits;
	int dbClickCount;
	/**
	 * Server "id" of each row. It is shown as the user code, passed to the chat screen, and the
	 * value "1" adds a label to the title view.
	 */
	private String[] ids;
	int itemIndex;

	int width, syncCount, repeatCount, count, jumpCount, position,dialogAnswer,
			keyCount;
	TextView countText;
	TextView bref;
	TextView bref2;
	ListView list;
	File databaseFile;
	/**
	 * Opened in onCreate and closed in onDestroy. The row button handler queries it, so rows must
	 * only be clickable while the activity is alive.
	 */
	SQLiteDatabase database;
	Globals global = new Globals();
	String intent;
	/**
	 * deviceId comes from column 3 and shaHash from column 4 of the sixth TABLE_ATAN row. deviceId
	 * may later be replaced by the override below.
	 */
	String deviceId, shaHash;
	String dbName = global.dbname;
	String vname = global.vname;
	int vcode = Integer.valueOf(global.vcode);
	String poshe = global.poshe;
	String taghirat1=global.taghirat1;
	/**
	 * Base address read from TABLE_ATAN. All three endpoint URLs are built by prefixing it, so it
	 * must end with a path separator.
	 */
	String adres = "";
	/**
	 * Built in onCreate after the socket factory exists. Any list or unblock call needs it to be
	 * non-null.
	 */
	RequestQueue request;
	ProgressBar progressBar;
	/**
	 * Shifts the fixed cursor positions used below: 4 + 1 reads row index 5, 8 - 1 reads index 7,
	 * 8 + 1 reads index 9 and 1 + 1 reads index 2.
	 */
	int rowOffset=1;

	/**
	 * Relative defaults. onCreate replaces them with absolute URLs, but only if reading the
	 * override flag and the base address succeeds. Otherwise these names stay as they are.
	 */
	String coloranUrl = "17_coloran.php",
			coloranSanUrl = "17_coloran_san.php",
			pmUnblockUrl = "jadid/13_pm_unblock.php";
	String currentId = "", rowField1 = "", rowField2 = "", rowField3 = "", rowField4 = "", rowField5 = "", rowField6 = "",rowField7 = "",rowField8 = "",rowField9 = "",rowField10 = "",rowField11 = "",rowField12 = "",rowField13 = "",rowField14 = "",
			rowField15 = "",rowField16 = "";
	/**
	 * data1 to data4 are filled in onCreate from the device id, device name, operator name and
	 * Android release. snshot is the value sent as datas1 by pm_unblock.
	 */
	String data1 = null, data2 = null, data3 = null, data4 = null,  snshot="", nameshot="",soundName="ding1",
			latestValue = "",deviceIdOverride="",snmodir="",modir1;
	int openCount = 1;
	/**
	 * Overwritten by every request method. Volley keeps the listener passed to each StringRequest,
	 * so replacing the fields does not redirect a request that is already queued.
	 */
	Response.Listener<String> listener = null;
	Response.ErrorListener error = null;
	/**
	 * Length of the most recently parsed JSON array. It feeds the count label.
	 */
	int rowCount=0;

	//******************************************* بخش بایند
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with ViewPump so that its interceptors apply to every view this
		// activity inflates.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}
	/**
	 * Returns a socket factory whose trust managers accept only server chains that lead to the
	 * single certificate in R.raw.cert. Any failure is rethrown as AssertionError. That is an
	 * Error, so the catch (Exception) blocks in onCreate do not stop it and the activity fails to
	 * start.
	 */
	private SSLSocketFactory newSslSocketFactory() {
		try {

			// Use the BouncyCastle provider on older Android versions
			CertificateFactory cf;
			// On API 23 and below, the X.509 factory comes from the "BC" provider. Newer versions
			// use the platform default provider.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
				cf = CertificateFactory.getInstance("X.509","BC");
			} else {
				cf = CertificateFactory.getInstance("X.509");
			}
			// Get the certificate
			KeyStore keyStore = KeyStore.getInstance("BKS");
			// The stream is closed in the finally block below even if loading the keystore or
			// adding the entry fails.
			InputStream cert = this.getApplicationContext().getResources().openRawResource(R.raw.cert);
			Certificate ca = cf.generateCertificate(cert);

			// Initialize the keystore and place the trusted certificate in it
			try {
				// load(null, null) initialises an empty keystore. setCertificateEntry throws
				// KeyStoreException on a keystore that was never loaded, so this order is
				// required.
				keyStore.load(null, null);
				keyStore.setCertificateEntry("ca", ca);
			}finally {
				cert.close();
			}



			// Initialize TrustManagerFactory to use our keystore
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Initialising with this keystore makes the trust managers use only the "ca" entry,
			// not the system certificate store.
			tmf.init(keyStore);

			// Create an SSLContext that uses our TrustManager
			SSLContext context = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate is offered. A null SecureRandom selects
			// the default source.
			context.init(null, tmf.getTrustManagers(), null);

			return context.getSocketFactory();

		}catch (Exception  e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Setup order matters here. The views are bound first, then the database settings are read,
	 * the URLs are built, the request queue is created and only then is the first list requested.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout._11_color); // کلاس R
		countText = findViewById(R.id.tv4);
		bref = findViewById(R.id.bref);
		bref2 = findViewById(R.id.bref2);
		//region مسیر و آدرس
		SQLiteDatabase.loadLibs(this);
		// getDatabasePath only returns a File. mkdirs creates the databases directory on first
		// run, because openOrCreateDatabase cannot create a file in a missing folder.
		databaseFile = getDatabasePath(dbName);
		databaseFile.getParentFile().mkdirs();
		// Opens the encrypted database with the key from Globals.dbKey. A wrong key or unreadable
		// file throws here, outside any try, and ends onCreate.
		database = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
		// This first read is not guarded. If TABLE_ATAN has fewer than six rows, moveToPosition
		// returns false, getString throws and the activity does not start.
		allrows = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
		allrows.moveToPosition(4 + rowOffset);
		// String.valueOf turns a null column into the text "null" instead of leaving a null
		// reference.
		deviceId =String.valueOf(allrows.getString(3));
		shaHash =String.valueOf(allrows.getString(4));
		allrows.close();
		try {
			allrows = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
			// Index 6 is the seventh row. Its column 3 is the override flag that is compared with
			// "1" further down.
			allrows.moveToPosition(6);
			deviceIdOverride = String.valueOf(allrows.getString(3));
			// 8 - 1 = 7, so the base address comes from column 1 of the eighth row.
			allrows.moveToPosition(8 - rowOffset);
			adres = allrows.getString(1);
			allrows.close();
			// For example, with a base address A and a vname V, the public list URL is A + V +
			// "/17_coloran.php". The unblock URL inserts poshe between V + "/" and the file name.
			coloranUrl = adres + vname + "/17_coloran.php";
			coloranSanUrl = adres + vname + "/17_coloran_san.php";
			pmUnblockUrl  =adres +vname+"/"+poshe+"13_pm_unblock.php";
		}catch (Exception e) {
			// Reached if any step above fails. The three URL fields then keep their relative
			// defaults.
			Toast.makeText(getApplicationContext(), "try_dialog_taghirat", Toast.LENGTH_LONG).show();
		}
		//endregion
		try {
			Cursor allrowsSet = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
			// Index 14 is the fifteenth row. Its column 2 is stored in latestValue.
			allrowsSet.moveToPosition(14);
			latestValue = allrowsSet.getString(2);
			allrowsSet.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),"Error_Latife", Toast.LENGTH_LONG).show();
		}


		try {
			// A local cursor that shadows the field. It reads column 1 of the first TABLE_SET row
			// into modir1.
			Cursor allrows = database.rawQuery("SELECT * FROM TABLE_SET", null);
			allrows.moveToPosition(0);
			modir1 =allrows.getString(1);
			allrows.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),"Error_Latife", Toast.LENGTH_LONG).show();
		}

		TelephonyManager mtelephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String myVersion = Build.VERSION.RELEASE; //گرفتن ورژن
		TelephonyManager telephonyManager2 = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// Operator name as reported by TelephonyManager. Together with the release string it later
		// fills data3 and data4.
		String oprator = mtelephonyManager.getNetworkOperatorName();
		// Runs after both database reads so that, when the flag is "1", this fixed value replaces
		// the deviceId read from the sixth row.
		if(deviceIdOverride.equals("1")){ deviceId="38509268427957";  }

		// HurlStack with a null URL rewriter and the pinned socket factory, so every request in
		// this queue goes through that TLS setup. The queue must exist before mhrm is called just
		// below.
		request = Volley.newRequestQueue(this,new HurlStack(null,newSslSocketFactory()));

		try {
			// Only exceptions raised while building and queuing the request are caught here. The
			// response is handled later on the main thread.
			mhrm();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),"Error_Latife", Toast.LENGTH_LONG).show();
		}
		// Assigned after the first request is queued. This is still in time, because Volley
		// delivers responses on the main thread, which is busy until onCreate returns.
		progressBar = findViewById(R.id.pb);
		// The four data fields are stored as strings, so a null source value becomes the text
		// "null".
		data1 = String.valueOf(deviceId); //کد پنل یا کدگوشی
		data2 = String.valueOf(getDeviceName()); //مدل گوشی
		data3 = String.valueOf(oprator); //نام اپراتور
		data4 = String.valueOf(myVersion); //ورژن اندروید
		//----------------------------------------------------------- رویداد کلیک: بارگذاری لیست عمومی
		bref.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View bref) {
				// The progress bar is shown here and hidden only after a successful parse. On a
				// network error or bad JSON it stays visible.
				progressBar.setVisibility(View.VISIBLE);
				mhrm();
			}
		});
		//----------------------------------------------------------- رویداد کلیک: بارگذاری لیست صندوق
		bref2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View bref2) {
				progressBar.setVisibility(View.VISIBLE);
				// Loads the box list from the second endpoint. Its response replaces whatever list
				// is currently shown.
				mhrm2();

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the encrypted database that was opened in onCreate.
		database.close();
	}

	//region دریافت وضعیت دیتا
	private boolean isNetworkConnected() {
		// getActiveNetworkInfo returns null when there is no default network. Any non-null value
		// counts as connected here.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null;
	}
	//endregion


	public String getDeviceName() {
		// The manufacturer is dropped from the result when the model already begins with it. The
		// check is case-sensitive.
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			// Example: manufacturer "acme" and model "acme x1" give "Acme x1". With model "X1",
			// the result is "Acme X1" instead.
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}
	private String capitalize(String s) {
		// A null or empty string returns "" instead of throwing on charAt.
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			// Only the first character is changed, for example "acme" becomes "Acme". A string
			// that already starts in upper case is returned as it is.
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	//----------------------------------------------------------- اکتیویتی
	@SuppressWarnings("deprecation")
	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {

	}

	//----------------------------------------------------------- اداپتور نمایش لیست ویو
	class ColorAdapter extends ArrayAdapter<String> {
		/**
		 * Uses rowTitles as the backing array, so the row count is rowTitles.length. Every other
		 * array the adapter indexes must be at least that long, which holds when all are filled by
		 * the same response.
		 */
		public ColorAdapter() { super(_11_color.this, R.layout.clv_color, rowTitles); }

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored. Each row therefore
			// starts from the layout defaults rather than inheriting colors from a previous row.
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.clv_color, parent, false);
			TextView tvtitr = row.findViewById(R.id.tvmalek);
			TextView bpm = row.findViewById(R.id.bpmk);
			TextView latife = row.findViewById(R.id.tv_latife);
			TextView tvnumber = row.findViewById(R.id.tv_num);
			TextView tvid = row.findViewById(R.id.tvid);
			LinearLayout l5 = row.findViewById(R.id.l5);
			//----------------------------------------------------------- بپیک
			bpm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View bpm) {
					try {
						allrows = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
						allrows.moveToPosition(8 + rowOffset);
						allrows.getString(3 );
						allrows.close();
					}catch (Exception e) {
						Toast.makeText(getApplicationContext(), "chat_20", Toast.LENGTH_LONG).show();
					}

					String savedValue;
					try {
						allrows = database.rawQuery("SELECT * FROM TABLE_ATAN", null);
						// 1 + 1 = 2, so savedValue is column 3 of the third TABLE_ATAN row. If
						// this read fails, a toast appears and an empty string is used instead.
						allrows.moveToPosition(1 + rowOffset);
						savedValue = allrows.getString(3 );
						allrows.close();
					}catch (Exception e) {
						Toast.makeText(getApplicationContext(), "chat_21", Toast.LENGTH_LONG).show();
						savedValue = "";
					}

					// The four entries are the row title, an empty string, savedValue and the row
					// id, in that order. position is final, so each button sends the data of its
					// own row.
					String data[] = { rowTitles[position],"",savedValue,String.valueOf(ids[position])};
					Intent pm = new Intent(getApplicationContext(), _04_pm.class);
					// The whole array travels as a single String[] extra under "key_name".
					pm.putExtra("key_name", data);
					startActivity(pm);
				}
			});
			//---------------------------------------------------------// ثبت عنوان در لیست ویو
			if (String.valueOf(ids[position]).equals("1")) {
				tvtitr.setText("(مالک‌چت)");
			}
			latife.setText(String.valueOf(rowSubtitles[position]));
			tvnumber.setText("کد کاربری : " + ids[position]);
			// One-based display number, so the row at position 0 shows "1".
			tvid.setText(String.valueOf(position + 1));
			// Defaults applied before styling: a white button background and white title text. The
			// gradient or theme branches below may override them.
			bpm.setBackgroundResource(R.drawable.z_white);
			tvtitr.setTextColor(Color.parseColor("#ffffff"));
			try {
				// {0, 0} is fully transparent. When the start color is "aaaaaa", the row still
				// gets a transparent gradient with stroke and rounded corners.
				int[] colors = {0, 0};
				//region رنگ لایه بندی
				if(!gradientStartColors[position].equals("aaaaaa")) {
					// Both gradient colors are parsed before any text color is set. A bad start or
					// end color therefore leaves all text colors unchanged.
					colors[0] =Color.parseColor(gradientStartColors[position]);
					colors[1] =Color.parseColor(gradientEndColors[position]);
					final String color_matn=textColors[position];
					latife.setTextColor(Color.parseColor(color_matn));
					tvid.setTextColor(Color.parseColor(color_matn));
					tvnumber.setTextColor(Color.parseColor(color_matn));
					tvtitr.setTextColor(Color.parseColor(color_matn));
				}
				// TOP_BOTTOM puts colors[0] (s11) at the top and colors[1] (s12) at the bottom.
				GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
				gradientDrawable.setStroke(Color.RED,Color.RED);
				// The radius is in pixels, so the visible rounding depends on screen density.
				gradientDrawable.setCornerRadius(20.0f);
				l5.setBackgroundDrawable(gradientDrawable);
				//endregion
			}catch (Exception e) {}
			//region رنگ نوشته
			if (themeIds[position].equals("1")) { l5.setBackgroundResource(R.drawable.y_01_sadegh);        latife.setTextColor(Color.WHITE);  tvid.setTextColor(Color.WHITE);  tvnumber.setTextColor(Color.WHITE);}
			else if (themeIds[position].equals("2")) { l5.setBackgroundResource(R.drawable.y_02_ali);    latife.setTextColor(Color.BLACK);  tvid.setTextColor(Color.BLACK);  tvnumber.setTextColor(Color.BLACK);}
			else if (themeIds[position].equals("3")) { l5.setBackgroundResource(R.drawable.y_03_hataf);     latife.setTextColor(Color.BLACK);  tvid.setTextColor(Color.BLACK);  tvnumber.setTextColor(Color.BLACK);}
			else if (themeIds[position].equals("4")) { l5.setBackgroundResource(R.drawable.z_banafsh);     latife.setTextColor(Color.WHITE);  tvid.setTextColor(Color.WHITE);  tvnumber.setTextColor(Color.WHITE);}
		    else if (themeIds[position].equals("5")) { l5.setBackgroundResource(R.drawable.y_05_bano);     latife.setTextColor(Color.BLACK);  tvid.setTextColor(Color.BLACK);  tvnumber.setTextColor(Color.BLACK);}
			else if (themeIds[position].equals("6")) { l5.setBackgroundResource(R.drawable.y_06_parimah);     latife.setTextColor(Color.BLACK);  tvid.setTextColor(Color.BLACK);  tvnumber.setTextColor(Color.BLACK);}
		    else if (themeIds[position].equals("7")) { l5.setBackgroundResource(R.drawable.y_07_masih);      latife.setTextColor(Color.WHITE);  tvid.setTextColor(Color.WHITE);  tvnumber.setTextColor(Color.WHITE);}
		    else if (themeIds[position].equals("8")) { l5.setBackgroundResource(R.drawable.y_08_ame);        latife.setTextColor(Color.BLACK);  tvid.setTextColor(Color.BLACK);  tvnumber.setTextColor(Color.BLACK);}
			else if (themeIds[position].equals("9")) { l5.setBackgroundResource(R.drawable.z_banafsh);        latife.setTextColor(Color.BLACK);  tvid.setTextColor(Color.BLACK);  tvnumber.setTextColor(Color.BLACK);}
			else if (themeIds[position].equals("10")) { l5.setBackgroundResource(R.drawable.y_10_aysel);     latife.setTextColor(Color.WHITE);  tvid.setTextColor(Color.WHITE);  tvnumber.setTextColor(Color.WHITE);}
			else if (themeIds[position].equals("11")) { l5.setBackgroundResource(R.drawable.y_11_melika);    latife.setTextColor(Color.WHITE);  tvid.setTextColor(Color.WHITE);  tvnumber.setTextColor(Color.WHITE);}
			else if (themeIds[position].equals("12")) { l5.setBackgroundResource(R.drawable.z_banafsh);     latife.setTextColor(Color.WHITE);  tvid.setTextColor(Color.WHITE);  tvnumber.setTextColor(Color.WHITE);}
	        else if (themeIds[position].equals("13")) { l5.setBackgroundResource(R.drawable.y_13_reza);      latife.setTextColor(Color.BLACK);  tvid.setTextColor(Color.BLACK);  tvnumber.setTextColor(Color.BLACK);}
			else if (themeIds[position].equals("14")) { l5.setBackgroundResource(R.drawable.y_14_bita);      latife.setTextColor(Color.BLACK);  tvid.setTextColor(Color.BLACK);  tvnumber.setTextColor(Color.BLACK);}
			else if (themeIds[position].equals("15")) { l5.setBackgroundResource(R.drawable.y_15_arosak);   latife.setTextColor(Color.BLACK);  tvid.setTextColor(Color.BLACK);  tvnumber.setTextColor(Color.BLACK);}
			else if (themeIds[position].equals("16")) { l5.setBackgroundResource(R.drawable.y_16_mehrad);   latife.setTextColor(Color.BLACK);  tvid.setTextColor(Color.BLACK);  tvnumber.setTextColor(Color.BLACK);}
			else if (themeIds[position].equals("17")) { l5.setBackgroundResource(R.drawable.y_17_ashkan);      latife.setTextColor(Color.WHITE);  tvid.setTextColor(Color.WHITE);  tvnumber.setTextColor(Color.WHITE);}
			else if (themeIds[position].equals("18")) { l5.setBackgroundResource(R.drawable.z_blue);      latife.setTextColor(Color.WHITE);  tvid.setTextColor(Color.WHITE);  tvnumber.setTextColor(Color.WHITE);}
			else if (themeIds[position].equals("19")) { l5.setBackgroundResource(R.drawable.y_19_sanam);    latife.setTextColor(Color.WHITE);  tvid.setTextColor(Color.WHITE);  tvnumber.setTextColor(Color.WHITE);}
			else if (themeIds[position].equals("20")|themeIds[position].equals("1819")) { l5.setBackgroundResource(R.drawable.y_20_ali2);       latife.setTextColor(Color.BLACK);  tvid.setTextColor(Color.BLACK);  tvnumber.setTextColor(Color.BLACK);}
			else if (themeIds[position].equals("21")) { l5.setBackgroundResource(R.drawable.y_21_zekaria);       latife.setTextColor(Color.WHITE);  tvid.setTextColor(Color.WHITE);  tvnumber.setTextColor(Color.WHITE);}
			else if (themeIds[position].equals("22")) { l5.setBackgroundResource(R.drawable.y_22_helma);       latife.setTextColor(Color.BLACK);  tvid.setTextColor(Color.BLACK);  tvnumber.setTextColor(Color.BLACK);}
			else if (themeIds[position].equals("23")) { l5.setBackgroundResource(R.drawable.z_yellow);       latife.setTextColor(Color.BLACK);  tvid.setTextColor(Color.BLACK);  tvnumber.setTextColor(Color.BLACK);}
			else if (themeIds[position].equals("24")) { l5.setBackgroundResource(R.drawable.z_gray);       latife.setTextColor(Color.WHITE);  tvid.setTextColor(Color.WHITE);  tvnumber.setTextColor(Color.WHITE);}
			else if (themeIds[position].equals("25")) { l5.setBackgroundResource(R.drawable.z_green);       latife.setTextColor(Color.WHITE);  tvid.setTextColor(Color.WHITE);  tvnumber.setTextColor(Color.WHITE);}
			else if (themeIds[position].equals("26")) { l5.setBackgroundResource(R.drawable.y_26 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("27")) { l5.setBackgroundResource(R.drawable.y_27 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("28")) { l5.setBackgroundResource(R.drawable.y_28 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("29")) { l5.setBackgroundResource(R.drawable.y_29 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("30")) { l5.setBackgroundResource(R.drawable.y_30 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("31")) { l5.setBackgroundResource(R.drawable.y_31 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("32")) { l5.setBackgroundResource(R.drawable.y_32 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("33")) { l5.setBackgroundResource(R.drawable.y_33 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("34")) { l5.setBackgroundResource(R.drawable.y_34 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("35")) { l5.setBackgroundResource(R.drawable.y_35 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("36")) { l5.setBackgroundResource(R.drawable.y_36 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("37")) { l5.setBackgroundResource(R.drawable.y_37 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("38")) { l5.setBackgroundResource(R.drawable.y_38 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("39")) { l5.setBackgroundResource(R.drawable.y_39 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("40")) { l5.setBackgroundResource(R.drawable.y_40 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("41")) { l5.setBackgroundResource(R.drawable.y_41 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("42")) { l5.setBackgroundResource(R.drawable.y_42 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("43")) { l5.setBackgroundResource(R.drawable.y_43 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("44")) { l5.setBackgroundResource(R.drawable.y_44 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("45")) { l5.setBackgroundResource(R.drawable.y_45 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("46")) { l5.setBackgroundResource(R.drawable.y_46 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("47")) { l5.setBackgroundResource(R.drawable.y_47 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("48")) { l5.setBackgroundResource(R.drawable.y_48 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("49")) { l5.setBackgroundResource(R.drawable.y_49 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("50")) { l5.setBackgroundResource(R.drawable.y_50 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("51")) { l5.setBackgroundResource(R.drawable.y_51 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("52")) { l5.setBackgroundResource(R.drawable.y_52 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("53")) { l5.setBackgroundResource(R.drawable.y_53 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("54")) { l5.setBackgroundResource(R.drawable.y_54 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("55")) { l5.setBackgroundResource(R.drawable.y_55 );     latife.setTextColor(Color.parseColor("#ffffff"));  tvid.setTextColor(Color.parseColor("#ffffff"));  tvnumber.setTextColor(Color.parseColor("#ffffff"));}
			else if (themeIds[position].equals("56")) { l5.setBackgroundResource(R.drawable.y_56 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("57")) { l5.setBackgroundResource(R.drawable.y_57 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("58")) { l5.setBackgroundResource(R.drawable.y_58 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("59")) { l5.setBackgroundResource(R.drawable.y_59 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("60")) { l5.setBackgroundResource(R.drawable.y_60 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("61")) { l5.setBackgroundResource(R.drawable.y_61 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("62")) { l5.setBackgroundResource(R.drawable.y_62 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("63")) { l5.setBackgroundResource(R.drawable.y_63 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("64")) { l5.setBackgroundResource(R.drawable.y_64 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("65")) { l5.setBackgroundResource(R.drawable.y_65 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("66")) { l5.setBackgroundResource(R.drawable.y_66 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("67")) { l5.setBackgroundResource(R.drawable.y_67 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("68")) { l5.setBackgroundResource(R.drawable.y_68 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("69")) { l5.setBackgroundResource(R.drawable.y_69 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("70")) { l5.setBackgroundResource(R.drawable.y_70 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("71")) { l5.setBackgroundResource(R.drawable.y_71 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("72")) { l5.setBackgroundResource(R.drawable.y_72 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("73")) { l5.setBackgroundResource(R.drawable.y_73 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("74")) { l5.setBackgroundResource(R.drawable.y_74 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("75")) { l5.setBackgroundResource(R.drawable.y_75 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("76")) { l5.setBackgroundResource(R.drawable.y_76 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("77")) { l5.setBackgroundResource(R.drawable.y_77 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("78")) { l5.setBackgroundResource(R.drawable.y_78 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("79")) { l5.setBackgroundResource(R.drawable.y_79 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("80")) { l5.setBackgroundResource(R.drawable.y_80 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("81")) { l5.setBackgroundResource(R.drawable.y_81 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("82")) { l5.setBackgroundResource(R.drawable.y_82 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("83")) { l5.setBackgroundResource(R.drawable.y_83 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("84")) { l5.setBackgroundResource(R.drawable.y_84 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("85")) { l5.setBackgroundResource(R.drawable.y_85 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("86")) { l5.setBackgroundResource(R.drawable.y_86 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("87")) { l5.setBackgroundResource(R.drawable.y_87 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("88")) { l5.setBackgroundResource(R.drawable.y_88 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("89")) { l5.setBackgroundResource(R.drawable.y_89 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("90")) { l5.setBackgroundResource(R.drawable.y_90 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("91")) { l5.setBackgroundResource(R.drawable.y_91 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("92")) { l5.setBackgroundResource(R.drawable.y_92 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("93")) { l5.setBackgroundResource(R.drawable.y_93 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("94")) { l5.setBackgroundResource(R.drawable.y_94 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("95")) { l5.setBackgroundResource(R.drawable.z_banafsh );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("96")) { l5.setBackgroundResource(R.drawable.y_96 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("97")) { l5.setBackgroundResource(R.drawable.y_97 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("98")) { l5.setBackgroundResource(R.drawable.y_98 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("99")) { l5.setBackgroundResource(R.drawable.y_99 );     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			else if (themeIds[position].equals("100")){ l5.setBackgroundResource(R.drawable.y_100);     latife.setTextColor(Color.parseColor("#000000"));  tvid.setTextColor(Color.parseColor("#000000"));  tvnumber.setTextColor(Color.parseColor("#000000"));}
			//endregion
			return (row);
		}
	}

	//----------------------------------------------------------- لیست رنگارنگان عمومی
	public void mhrm() {
		// Parses a JSON array in which every element must carry "id" and the keys s1 to s16. A
		// missing key throws JSONException, shows a toast, and the current adapter is not
		// replaced.
		listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONArray jsonArray = new JSONArray(response);
					// An empty array "[]" produces zero-length arrays, an empty list and a count
					// label ending in 0.
					rowCount = jsonArray.length();
					// Fresh arrays are created for each response, so the adapter built below sees
					// only this response's rows.
					ids = new String[rowCount];
					rowTitles = new String[rowCount];
					rowSubtitles = new String[rowCount];
					rowInfo3 = new String[rowCount];
					rowInfo4 = new String[rowCount];
					rowInfo5 = new String[rowCount];
					rowInfo6 = new String[rowCount];
					rowInfo7 = new String[rowCount];
					rowInfo8 = new String[rowCount];
					rowInfo9 = new String[rowCount];
					rowInfo10 = new String[rowCount];
					gradientStartColors = new String[rowCount];
					gradientEndColors = new String[rowCount];
					textColors = new String[rowCount];
					rowInfo14 = new String[rowCount];
					rowInfo15 = new String[rowCount];
					themeIds = new String[rowCount];

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject response1 = jsonArray.getJSONObject(i);
						currentId = response1.getString("id"); //دریافت مقدار آی دی از سمت سرور
						rowField1 = response1.getString("s1");
						// s2 is read, so its absence fails the whole parse, but it is not stored
						// in any array.
						rowField2 = response1.getString("s2");
						rowField3 = response1.getString("s3");
						rowField4 = response1.getString("s4");
						rowField5 = response1.getString("s5");
						rowField6 = response1.getString("s6");
						rowField7 = response1.getString("s7");
						rowField8 = response1.getString("s8");
						rowField9 = response1.getString("s9");
						rowField10 = response1.getString("s10");
						rowField11 = response1.getString("s11");
						rowField12 = response1.getString("s12");
						rowField13 = response1.getString("s13");
						rowField14 = response1.getString("s14");
						rowField15 = response1.getString("s15");
						rowField16 = response1.getString("s16");

						ids[i] = currentId;
						rowTitles[i] = rowField1;
						// The displayed subtitle takes s4, the same value stored in rowInfo4.
						rowSubtitles[i] = rowField4;
						rowInfo3[i] = rowField3;
						rowInfo4[i] = rowField4;
						rowInfo5[i] = rowField5;
						rowInfo6[i] = rowField6;
						rowInfo7[i] = rowField7;
						rowInfo8[i] = rowField8;
						rowInfo9[i] = rowField9;
						rowInfo10[i] = rowField10;
						// s11, s12 and s13 drive the custom gradient and text colors in getView.
						gradientStartColors[i] = rowField11;
						gradientEndColors[i] = rowField12;
						textColors[i] = rowField13;
						rowInfo14[i] = rowField14;
						rowInfo15[i] = rowField15;
						// s16 becomes the theme id, which chooses a drawable background in
						// getView.
						themeIds[i] = rowField16;

					}
					// A new adapter replaces the previous one on each successful response. It is
					// built after the loop, so it wraps arrays that are fully populated.
					ColorAdapter adapter = new ColorAdapter();
					setListAdapter(adapter);
					// The label shows the public-list heading followed by the number of rows, for
					// example 12 rows give "...: 12".
					countText.setText("رنگ‌داران عمومی : " + String.valueOf(rowCount));
					progressBar.setVisibility(View.INVISIBLE);
					}
					catch (JSONException e) {
					Toast.makeText(_11_color.this, "inbox_17",Toast.LENGTH_LONG).show();
				}
			}
		};
		// Only logs the error. The list stays as it was and the progress bar stays visible.
		error = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", "Registration Error: " + error.getMessage());
			}
		};
		// POST request whose form body has a single parameter, datas1 = "0". Volley url-encodes
		// the map returned by getParams.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, coloranUrl, listener, error) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("datas1", "0");
				return params;
			}
		};
		// Queuing is asynchronous, so mhrm returns before any list data exists.
		request.add(stringRequest);
	}
	//----------------------------------------------------------- لیست صندوقی
	public void mhrm2() {
		// Same flow as mhrm, but it uses the box endpoint, uses a different count label and takes
		// the theme id from a different key.
		listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONArray jsonArray = new JSONArray(response);
					rowCount = jsonArray.length();
					ids = new String[rowCount];
					rowTitles = new String[rowCount];
					rowSubtitles = new String[rowCount];
					rowInfo3 = new String[rowCount];
					rowInfo4 = new String[rowCount];
					rowInfo5 = new String[rowCount];
					rowInfo6 = new String[rowCount];
					rowInfo7 = new String[rowCount];
					rowInfo8 = new String[rowCount];
					rowInfo9 = new String[rowCount];
					rowInfo10 = new String[rowCount];
					gradientStartColors = new String[rowCount];
					gradientEndColors = new String[rowCount];
					textColors = new String[rowCount];
					rowInfo14 = new String[rowCount];
					rowInfo15 = new String[rowCount];
					themeIds = new String[rowCount];

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject response1 = jsonArray.getJSONObject(i);
						currentId = response1.getString("id"); //دریافت مقدار آی دی از سمت سرور
						rowField1 = response1.getString("s1");
						rowField2 = response1.getString("s2");
						rowField3 = response1.getString("s3");
						rowField4 = response1.getString("s4");
						rowField5 = response1.getString("s5");
						rowField6 = response1.getString("s6");
						rowField7 = response1.getString("s7");
						rowField8 = response1.getString("s8");
						rowField9 = response1.getString("s9");
						rowField10 = response1.getString("s10");
						rowField11 = response1.getString("s11");
						rowField12 = response1.getString("s12");
						rowField13 = response1.getString("s13");
						rowField14 = response1.getString("s14");
						rowField15 = response1.getString("s15");
						// In this list the theme id comes from key s17. Box rows must therefore
						// carry s17, and s16 is not read.
						rowField16 = response1.getString("s17");

						ids[i] = currentId;
						rowTitles[i] = rowField1;
						rowSubtitles[i] = rowField4;
						rowInfo3[i] = rowField3;
						rowInfo4[i] = rowField4;
						rowInfo5[i] = rowField5;
						rowInfo6[i] = rowField6;
						rowInfo7[i] = rowField7;
						rowInfo8[i] = rowField8;
						rowInfo9[i] = rowField9;
						rowInfo10[i] = rowField10;
						gradientStartColors[i] = rowField11;
						gradientEndColors[i] = rowField12;
						textColors[i] = rowField13;
						rowInfo14[i] = rowField14;
						rowInfo15[i] = rowField15;
						themeIds[i] = rowField16;

					}
					// Replaces the currently shown list, whether it was the public or the box
					// list, with the box rows.
					ColorAdapter adapter = new ColorAdapter();
					setListAdapter(adapter);
					// The label shows the box-list heading followed by the row count from this
					// response.
					countText.setText("رنگ‌داران صندوق : " + String.valueOf(rowCount));
					progressBar.setVisibility(View.INVISIBLE);
				}
				catch (JSONException e) {
					Toast.makeText(_11_color.this, "inbox_17",Toast.LENGTH_LONG).show();
				}
			}
		};
		// A network failure is only logged. The progress bar started by the button stays visible.
		error = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", "Registration Error: " + error.getMessage());
			}
		};
		// Same single datas1 = "0" form parameter as the public list, sent to the box endpoint.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, coloranSanUrl, listener, error) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("datas1", "0");
				return params;
			}
		};
		request.add(stringRequest);
	}


	//--------------------------------------------------------------- آنبلاک
	public void pm_unblock() {
		// Expects a JSON object with a boolean "error". When it is false, a success toast is shown
		// and the public list is reloaded through mhrm. mhrm replaces the listener field, which
		// does not affect this listener while it runs.
		listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonResponse = new JSONObject(response);
					// getBoolean also accepts the strings "true" and "false". A missing or
					// non-boolean value throws JSONException, and only its stack trace is printed.
					boolean error = jsonResponse.getBoolean("error");
					Log.e("TAG", "Eror==" + error);
					if (error == false) {
						Toast.makeText(getApplicationContext(), "آنبلاک شد", Toast.LENGTH_LONG).show();
						mhrm();

					} else {
						String errorMsg = jsonResponse.getString("error_msg");
						// The checks run in order. A message such as "E0102" contains "01" and
						// gets the input-check toast, not the duplicate one.
						if (errorMsg.contains("01")){
							Toast.makeText(getApplicationContext(), "لطفا ورودی های خود را کنترل کنید!", Toast.LENGTH_LONG).show();
						}else if (errorMsg.contains("02")) {

							Toast.makeText(getApplicationContext(), "تکراری است", Toast.LENGTH_LONG).show();
						} else {
							// Any other server message is shown to the user as it was received.
							Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		error = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", "Registration Error: " + error.getMessage());
			}
		};
		// POST to the unblock endpoint with datas1 set to snshot.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, pmUnblockUrl, listener, error) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("datas1", snshot);
				return params;
			}
		};
		// Asynchronous. The success toast and the list reload happen only when the response
		// arrives.
		request.add(stringRequest);
	}

}
