/*
 * Lets the user pick a two-color top-to-bottom gradient and a text color for a preview card, then
 * posts the chosen hex codes to a server script. onCreate opens an encrypted SQLCipher database to
 * read two stored values (sent as sha and bat or datas1) and a base address from which the script
 * URLs are built. It then creates a Volley queue whose HTTPS connections trust only the bundled
 * certificate. Colors flow from an AmbilWarna picker into the int fields color0 to color2 and the
 * three hex EditTexts; cid records which slot the open picker edits, and mSetColorButton repaints
 * the preview.
 */
package com.telrozo.latife;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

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

import org.json.JSONException;
import org.json.JSONObject;

import yuku.ambilwarna.AmbilWarnaDialog;

public class __14_Rang_Saz extends AppCompatActivity {

    private Button mSetColorButton;
    private View mColorPreview;
    /**
     * Holds the last color confirmed in any picker dialog, whichever slot cid selected.
     */
    private int End_Color = Color.WHITE;

    private Button firstColorButton;
    private Button secondColorButton;
    private Button thirdColorButton;
    private EditText color0Edit ,color1Edit ,color2Edit ;
    /**
     * Defaults for the gradient's top (color0) and bottom (color1) stops. The hex fields are
     * rewritten from these only after a picker is confirmed, so until then the EditTexts keep
     * whatever text they already hold.
     */
    private int color0 = Color.rgb(236, 19, 186);
    private int color1 = Color.rgb(18, 212, 235);
    private int color2 = Color.WHITE;
    /**
     * Slot the next picker confirmation writes to: 0 is the gradient top, 1 the gradient bottom
     * and 2 the text color. Each color button sets it before opening its dialog, and
     * mSetColorButton reads it to choose between repainting text and rebuilding the gradient.
     */
    int cid = 0;
    /**
     * URL of the check_a.php script, filled in by onCreate. It shares its name with the method
     * start_baner(), which Java allows because fields and methods live in separate namespaces.
     */
    String start_baner = "";
    ImageView img;
    TextView tvtozih , tvesm , tvbio , tvsaat , tvid , tvmatn , tvgozaresh , tvdrj , bcopy;
    LinearLayout gradientLayout , bazaarLayout;
    TextView magham;
    TextView gfgTextView;

    RequestQueue request ;
    /**
     * Both callbacks are replaced each time start_baner() or pm_rang() runs. Each StringRequest
     * receives the objects current at its construction, so a request already queued keeps its own
     * listeners.
     */
    Response.Listener<String> listener = null;
    Response.ErrorListener error = null;

    /**
     * Field initializers run in declaration order at construction, so global must exist before
     * dbName, vname, vcode, poshe and taghirat1 read from it. Integer.valueOf throws
     * NumberFormatException during construction if vcode is not a decimal integer.
     */
    Globals global = new Globals();
    String dbName = global.dbname;
    String vname = global.vname;
    int vcode = Integer.valueOf(global.vcode);
    String poshe = global.poshe;
    String taghirat1 = global.taghirat1;

    /**
     * Subtracted from 8 to choose the row that holds the base address, giving cursor position 7,
     * which is the eighth row.
     */
    int rowOffset = 1;
    /**
     * Base address prefix for both script URLs; it stays empty when the database read fails.
     */
    String adres = "";
    SQLiteDatabase mydb;
    Cursor allrows;
    String psn;
    File databaseFile;
    String sha7 ;
    /**
     * This initial value is built while adres is still empty; onCreate overwrites it from the
     * stored address.
     */
    String pm_rang = adres+vname+"/"+poshe+"13_pm_rang.php";
    int maxdrj = 360 ;
    int maxrang = 130 ;
    /**
     * Posts psn as datas1 to the start_baner URL. On a reply with error false it shows user field
     * 1 in magham; otherwise it maps error_msg codes to toasts. It relies on onCreate having
     * already set request and the URL field, because both are read as they stand when it runs.
     */
    public void start_baner(){

        listener= new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // This local Boolean shadows the error listener field inside the callback. A
                    // missing or non-boolean error key throws JSONException, which is only
                    // printed, so the user sees nothing.
                    final Boolean error = obj.getBoolean("error");
                    Log.e("TAG", "Eror==" + error);

                    if (!error) {
                        JSONObject user = obj.getJSONObject("user");
                        final String msg1 = user.getString("1");

                        magham.setText(msg1);
                        // getInt runs after setText, so if key 1 is not numeric, the JSONException
                        // is thrown with magham already updated.
                        int msg4 = user.getInt("1");
                    }
                    else {
                        String errorMsg = obj.getString("error_msg");
                        // error_msg is matched by substring: text containing 01 gets the first
                        // fixed toast, text containing 02 the second, and anything else is shown
                        // verbatim. A message containing both codes matches 01 first.
                        if (errorMsg.contains("01")){
                            Toast.makeText(__14_Rang_Saz.this,"لطفا ورودی های خود را کنترل کنید!",Toast.LENGTH_LONG).show();}
                        else if (errorMsg.contains("02")){Toast.makeText(__14_Rang_Saz.this,"تکراری است",Toast.LENGTH_LONG).show();}
                        else{Toast.makeText(__14_Rang_Saz.this,errorMsg,Toast.LENGTH_LONG).show();}
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        error= new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Registration Error: " + error.getMessage());
            }
        };

        // The parenthesized name resolves to the String field, not the method, because a bare
        // identifier without a call is a variable.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, (start_baner), listener, error) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it encodes the POST body, so psn is read at that
                // point, not when the request is created.
                Map<String, String> params = new HashMap<String, String>();
                params.put("datas1", psn);
                return params;
            }
        };
        request.add(stringRequest);
    }
    /**
     * Builds a TLS socket factory whose trust store holds only the certificate in R.raw.cert.
     * Connections made through it therefore accept only server chains that validate against that
     * certificate. Any failure while loading the certificate, keystore or context is rethrown as
     * an AssertionError, an Error that onCreate does not catch.
     */
    private SSLSocketFactory newSslSocketFactory() {
        try {
            // The Bouncy Castle provider is used on API 23 and older
            CertificateFactory cf;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                cf = CertificateFactory.getInstance("X.509");
            else
                cf = CertificateFactory.getInstance("X.509", "BC");
            // Get an instance of the Bouncy Castle KeyStore format
            KeyStore keyStore = KeyStore.getInstance("BKS");

            InputStream inputStream = getApplicationContext().getResources().openRawResource(R.raw.cert);
            // Get the certificate
            Certificate cert = cf.generateCertificate(inputStream);
            try {
                // Load the keyStore with the certificate
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", cert);
            } finally {
                inputStream.close();
            }
            // Initialize a new TMF with the KeyStore we made
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            // Create an SSLContext that uses our TMF (TrustManager)
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // makes the context use the default source.
            sslContext.init(null, tmf.getTrustManagers(), null);
            // Socket factory for the request queue's HurlStack
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Wires the screen in a fixed order: views first, then the database values and URLs, then the
     * request queue, fonts, the initial preview from the hex fields, and finally the click
     * handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The title feature must be requested before setContentView adds content, which is why
        // this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.__14_rangsaz);

        img = findViewById(R.id.img);
        tvtozih = findViewById(R.id.tvtozih);
        tvesm = findViewById(R.id.tvesm);
        tvbio = findViewById(R.id.tvbio);
        tvsaat = findViewById(R.id.tvsaat);
        tvid = findViewById(R.id.tvid);
        tvmatn = findViewById(R.id.tvmatn);
        tvgozaresh = findViewById(R.id.tvgozaresh);
        tvdrj = findViewById(R.id.tvdrj);
        bcopy = findViewById(R.id.bcopy);

        color0Edit = findViewById(R.id.et1);
        color1Edit = findViewById(R.id.et2);
        color2Edit = findViewById(R.id.et3);
        gradientLayout = findViewById(R.id.lb);
        magham = findViewById(R.id.magham);
        bazaarLayout = findViewById(R.id.l7);


        gfgTextView = findViewById(R.id.gfg_heading);
        firstColorButton = findViewById(R.id.b1);
        secondColorButton = findViewById(R.id.b2);
        thirdColorButton = findViewById(R.id.b3);
        bcopy = findViewById(R.id.bcopy);
        mSetColorButton = findViewById(R.id.set_color_button);
        mColorPreview = findViewById(R.id.preview_selected_color);


        try {
            // SQLCipher's native libraries must be loaded before any database is opened.
            SQLiteDatabase.loadLibs(this);
            databaseFile = getDatabasePath(dbName);
            // Creates the databases directory if it is absent, so openOrCreateDatabase can make
            // the file there.
            databaseFile.getParentFile().mkdirs();
            mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this), null);
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN", null);
            // Position 5 is the sixth row, and columns 3 and 4 supply sha7 and psn. A cursor with
            // fewer rows or columns throws, which lands in the catch below.
            allrows.moveToPosition(5);
            sha7 = String.valueOf(allrows.getString(3));
            psn = String.valueOf(allrows.getString(4));
            allrows.close();

            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN",null);
            allrows.moveToPosition(8-rowOffset);
            adres = allrows.getString(1);
            allrows.close();
            // Writes cy into column s5 of the row whose ID is 4.
            mydb.execSQL("UPDATE TABLE_ATAN SET s5 = 'cy' WHERE ID = '4'");
            mydb.close();
            // Both script URLs are built from the stored address and vname. If any statement above
            // throws, they keep their initial values and the pm_02 toast appears.
            pm_rang = adres+vname+"/13_pm_rang.php";
            start_baner = adres+vname+"/check_a.php";
        } catch (Exception e) {
            Toast.makeText(this, "pm_02", Toast.LENGTH_LONG).show();
        }


        // The queue is created even when the database block failed. Its HurlStack opens
        // connections through the factory from newSslSocketFactory, so every request from
        // start_baner and pm_rang uses that trust store.
        request = Volley.newRequestQueue(this, new HurlStack(null, newSslSocketFactory()));
        //region fontsize
        try {
            // createFromAsset throws if the font cannot be loaded; the start_10 toast then appears
            // and none of the typeface changes below are applied.
            Typeface regularfont = Typeface.createFromAsset(getAssets(),"Fonts/h3.ttf");
            tvtozih.setTypeface(regularfont);
            tvdrj.setTypeface(regularfont);
            tvesm.setTypeface(regularfont);
            tvbio.setTypeface(regularfont);
            tvsaat.setTypeface(regularfont);
            tvid.setTypeface(regularfont);
            tvmatn.setTypeface(regularfont);
            tvgozaresh.setTypeface(regularfont);
            firstColorButton.setTypeface(regularfont);
            secondColorButton.setTypeface(regularfont);
            thirdColorButton.setTypeface(regularfont);
            bcopy.setTypeface(regularfont);
        } catch (Exception e) {
            Toast.makeText(this, "start_10", Toast.LENGTH_LONG).show();
        }
        //endregion
        try {
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on empty or malformed text. The catch then shows a toast,
            // and any text colors set before the failing call stay applied.
            tvmatn.setTextColor(Color.parseColor(String.valueOf(color2Edit.getText())));
            tvgozaresh.setTextColor(Color.parseColor(String.valueOf(color2Edit.getText())));
            tvesm.setTextColor(Color.parseColor(String.valueOf(color2Edit.getText())));
            tvsaat.setTextColor(Color.parseColor(String.valueOf(color2Edit.getText())));
            tvbio.setTextColor(Color.parseColor(String.valueOf(color2Edit.getText())));
            tvdrj.setTextColor(Color.parseColor(String.valueOf(color2Edit.getText())));

            // Index 0 (field et1) becomes the top of the TOP_BOTTOM gradient and index 1 (field
            // et2) the bottom.
            int[] pallet = {Color.parseColor(String.valueOf(color0Edit.getText())),Color.parseColor(String.valueOf(color1Edit.getText()))};

            GradientDrawable currentGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, pallet);
            currentGradientDrawable.setStroke(-65536, Color.RED);
            // The radius is given in pixels.
            currentGradientDrawable.setCornerRadius(20);
            gradientLayout.setBackgroundDrawable(currentGradientDrawable);
        } catch (Exception e) {
            Toast.makeText(this, "خطا", Toast.LENGTH_LONG).show();
        }
        //region pm
        pm_rang = adres+vname+"/13_pm_rang.php";
        // Tapping img re-reads all three hex fields, so hand-typed codes are applied the same way
        // as at startup, with the same partial result on a malformed field.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    tvmatn.setTextColor(Color.parseColor(String.valueOf(color2Edit.getText())));
                    tvgozaresh.setTextColor(Color.parseColor(String.valueOf(color2Edit.getText())));
                    tvesm.setTextColor(Color.parseColor(String.valueOf(color2Edit.getText())));
                    tvsaat.setTextColor(Color.parseColor(String.valueOf(color2Edit.getText())));
                    tvbio.setTextColor(Color.parseColor(String.valueOf(color2Edit.getText())));
                    tvdrj.setTextColor(Color.parseColor(String.valueOf(color2Edit.getText())));

                    int[] pallet = {Color.parseColor(String.valueOf(color0Edit.getText())),Color.parseColor(String.valueOf(color1Edit.getText()))};

                    GradientDrawable currentGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, pallet);
                    currentGradientDrawable.setStroke(-65536, Color.RED);
                    currentGradientDrawable.setCornerRadius(20);
                    gradientLayout.setBackgroundDrawable(currentGradientDrawable);
                } catch (Exception e) {
                    Toast.makeText(__14_Rang_Saz.this, "خطا", Toast.LENGTH_LONG).show();
                }
            }});

        // Starts an edit intent limited to one fixed package, carrying a details URI. The tvtozih
        // handler below fires the identical intent.
        bazaarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setData(Uri.parse("bazaar://details?id=com.example.latife"));
                intent.setPackage("com.jaldatia.bazaar");
                startActivity(intent);
            }
        });

        tvtozih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setData(Uri.parse("bazaar://details?id=com.example.latife"));
                intent.setPackage("com.jaldatia.bazaar");
                startActivity(intent);
            }
        });
        // Asks for confirmation before submitting. Only the yes button calls pm_rang, and both
        // buttons dismiss the dialog. Any exception while building it, such as a missing font
        // asset or view id, shows the chat_22 toast instead.
        bcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    final Dialog dialog = new Dialog(__14_Rang_Saz.this);
                    dialog.setContentView(R.layout.dialog_yes_no);

                    final TextView tv1 = dialog.findViewById(R.id.tv1);
                    final TextView tv2 = dialog.findViewById(R.id.tv2);
                    Button yes = dialog.findViewById(R.id.b1);
                    Button no = dialog.findViewById(R.id.b2);
                    Typeface tf0 = Typeface.createFromAsset(getAssets(), "Fonts/f1.ttf");
                    Typeface tf1 = Typeface.createFromAsset(getAssets(), "Fonts/f5.ttf");
                    yes.setTypeface(tf0);
                    no.setTypeface(tf0);
                    tv2.setTypeface(tf1);
                    tv1.setTypeface(tf0);
                    tv1.setText(String.valueOf("تغییر رنگ پیام عمومی"));
                    tv2.setText(String.valueOf("آیا میخواهید این رنگ را برای «پیام عمومی» خود انتخاب کنید؟"));
                    yes.setText(String.valueOf("بله"));
                    no.setText(String.valueOf("انصراف"));
                    yes.setBackgroundResource(R.drawable.z_green);
                    no.setBackgroundResource(R.drawable.z_red);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // pm_rang only enqueues the request, so the dialog closes at once and
                            // the result arrives later as a toast.
                            pm_rang();
                            dialog.cancel();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    Toast.makeText(__14_Rang_Saz.this, "chat_22", Toast.LENGTH_LONG).show();
                }
            }
        });

    //endregion

        firstColorButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//region Color

                        // cid is set before the picker opens because the picker's onOk reads cid,
                        // not which dialog fired, to choose the slot.
                        cid= 0;
                        openColorPickerDialogue1();
                    }//endregion
                }
        );
        secondColorButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//region Color

                        cid= 1;
                        openColorPickerDialogue2();
                    }//endregion
                }
        );
        thirdColorButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//region Color

                        cid= 2;
                        openColorPickerDialogue3();
                    }//endregion
                }
        );

        // Repaints from the int fields, not the EditTexts. With cid 2, only the six text colors
        // change; with cid 0 or 1, the gradient is rebuilt from color0 and color1.
        mSetColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cid == 2){
                    tvmatn.setTextColor(color2);
                    tvgozaresh.setTextColor(color2);
                    tvesm.setTextColor(color2);
                    tvsaat.setTextColor(color2);
                    tvbio.setTextColor(color2);
                    tvdrj.setTextColor(color2);
                }
                else {
                    int[] pallet = {color0, color1};
                    try {
                        GradientDrawable currentGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, pallet);
                        currentGradientDrawable.setStroke(-65536, Color.RED);
                        currentGradientDrawable.setCornerRadius(20);
                        gradientLayout.setBackgroundDrawable(currentGradientDrawable);
                    } catch (Exception e) {
                        Toast.makeText(__14_Rang_Saz.this, "خطا", Toast.LENGTH_LONG).show();
                    }
                }
            }

        });
    }

    /**
     * Opens the picker seeded with color0. On OK, the branch chosen by cid stores the color, shows
     * it in mColorPreview and on its button, and writes it to the matching hex field. It then
     * triggers mSetColorButton so the preview updates at once; cancel changes nothing.
     */
    public void openColorPickerDialogue1() {

        AmbilWarnaDialog colorPickerDialogue = new AmbilWarnaDialog(this, color0, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                if (cid == 0){
                    End_Color = color;
                    color0 = color;
                    mColorPreview.setBackgroundColor(color0);
                    // Masking with 0xFFFFFF drops the alpha byte, and %06X pads to six uppercase
                    // hex digits. For the default Color.rgb(236, 19, 186), 0xFFEC13BA becomes
                    // #EC13BA.
                    String colorTextHTML = String.format("#%06X", (0xFFFFFF & color0));
                    color0Edit.setText(String.valueOf(colorTextHTML));
                    firstColorButton.setBackgroundColor(color0);
                }
                else if (cid == 1) {
                    End_Color = color;
                    color1 = color;
                    mColorPreview.setBackgroundColor(color1);
                    String colorTextHTML = String.format("#%06X", (0xFFFFFF & color1));
                    color1Edit.setText(String.valueOf(colorTextHTML));
                    secondColorButton.setBackgroundColor(color1);
                }
                else if (cid == 2) {
                    End_Color = color;
                    color2 = color;
                    mColorPreview.setBackgroundColor(color2);
                    thirdColorButton.setBackgroundColor(color2);
                    String colorTextHTML = String.format("#%06X", (0xFFFFFF & color2));
                    color2Edit.setText(String.valueOf(colorTextHTML));
                }
                // callOnClick runs the set-color handler synchronously, using the cid currently in
                // effect.
                mSetColorButton.callOnClick();
            }
        });

        colorPickerDialogue.show();
    }

    /**
     * Same flow as openColorPickerDialogue1 but seeded with color1; the slot written still follows
     * cid.
     */
    public void openColorPickerDialogue2() {
        AmbilWarnaDialog colorPickerDialogue2 = new AmbilWarnaDialog(this, color1, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                if (cid == 0){
                    End_Color = color;
                    color0 = color;
                    mColorPreview.setBackgroundColor(color0);
                    String colorTextHTML = String.format("#%06X", (0xFFFFFF & color0));
                    color0Edit.setText(String.valueOf(colorTextHTML));
                    firstColorButton.setBackgroundColor(color0);
                }
                else if (cid == 1) {
                    End_Color = color;
                    color1 = color;
                    mColorPreview.setBackgroundColor(color1);
                    String colorTextHTML = String.format("#%06X", (0xFFFFFF & color1));
                    color1Edit.setText(String.valueOf(colorTextHTML));
                    secondColorButton.setBackgroundColor(color1);
                }
                else if (cid == 2) {
                    End_Color = color;
                    color2 = color;
                    mColorPreview.setBackgroundColor(color2);
                    thirdColorButton.setBackgroundColor(color2);
                    String colorTextHTML = String.format("#%06X", (0xFFFFFF & color2));
                    color2Edit.setText(String.valueOf(colorTextHTML));
                }
                mSetColorButton.callOnClick();
            }
        });

        colorPickerDialogue2.show();
    }

    /**
     * Seeded with color2. Confirming with cid 2 stores the text color; for a blue of 0xFF0000FF,
     * the hex field receives #0000FF.
     */
    public void openColorPickerDialogue3() {
        AmbilWarnaDialog colorPickerDialogue3 = new AmbilWarnaDialog(this, color2, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                if (cid == 0){
                    End_Color = color;
                    color0 = color;
                    mColorPreview.setBackgroundColor(color0);
                    String colorTextHTML = String.format("#%06X", (0xFFFFFF & color0));
                    color0Edit.setText(String.valueOf(colorTextHTML));
                    firstColorButton.setBackgroundColor(color0);
                }
                else if (cid == 1) {
                    End_Color = color;
                    color1 = color;
                    mColorPreview.setBackgroundColor(color1);
                    String colorTextHTML = String.format("#%06X", (0xFFFFFF & color1));
                    color1Edit.setText(String.valueOf(colorTextHTML));
                    secondColorButton.setBackgroundColor(color1);
                }
                else if (cid == 2) {
                    End_Color = color;
                    color2 = color;
                    mColorPreview.setBackgroundColor(color2);
                    thirdColorButton.setBackgroundColor(color2);
                    String colorTextHTML = String.format("#%06X", (0xFFFFFF & color2));
                    color2Edit.setText(String.valueOf(colorTextHTML));
                }
                mSetColorButton.callOnClick();
            }
        });

        colorPickerDialogue3.show();
    }

    /**
     * Posts the three hex fields as c1, c2 and c3, with sha7 as sha and psn as bat, to the pm_rang
     * URL. A reply whose user field 1 equals yes shows the first toast, and any other value shows
     * the second. Error replies use the same code mapping as start_baner.
     */
    public void pm_rang(){
        listener= new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    final Boolean error = obj.getBoolean("error");
                    Log.e("TAG", "Eror==" + error);
                    if (!error) {
                        JSONObject user = obj.getJSONObject("user");
                        // equals is case-sensitive, so Yes or YES takes the else branch.
                        if (user.getString("1").equals("yes")){
                            Toast.makeText(__14_Rang_Saz.this.getApplicationContext(),
                                    "فعال شد", Toast.LENGTH_LONG).show();
                        }
                        else{
                            Toast.makeText(__14_Rang_Saz.this.getApplicationContext(),
                                    "الماس های شما کم است!", Toast.LENGTH_LONG).show();
                        }

                    }
                    else {
                        String errorMsg = obj.getString("error_msg");
                        if (errorMsg.contains("01")){
                            Toast.makeText(__14_Rang_Saz.this.getApplicationContext(),"لطفا ورودی های خود را کنترل کنید!",Toast.LENGTH_LONG).show();}
                        else if (errorMsg.contains("02")){Toast.makeText(__14_Rang_Saz.this.getApplicationContext(),"تکراری است",Toast.LENGTH_LONG).show();}
                        else{Toast.makeText(__14_Rang_Saz.this.getApplicationContext(),errorMsg,Toast.LENGTH_LONG).show();}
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
        StringRequest stringRequest = new StringRequest(Request.Method.POST, (pm_rang), listener, error) {
            @Override
            protected Map<String, String> getParams() {
                // Values come from the EditTexts rather than the int fields, so hand-typed codes
                // are sent as typed even if they were never applied to the preview.
                Map<String, String> params = new HashMap<String, String>();
                params.put("sha", sha7);
                params.put("c1", String.valueOf(color0Edit.getText()));
                params.put("c2", String.valueOf(color1Edit.getText()));
                params.put("c3", String.valueOf(color2Edit.getText()));
                params.put("bat", psn);
                return params;
            }
        };
        request.add(stringRequest);
    }
    @Override
    public void onBackPressed(){
        finish();
        startActivity(new Intent(this, _01_start.class));
    }
}
