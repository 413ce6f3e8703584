/*
 * Settings screen that loads stored preferences from rows of the encrypted table TABLE_ATAN, shows
 * them in switches, radio buttons, a seek bar and six background tiles, and writes changes back
 * one row at a time. onCreate binds the views, opens the database, reads each value by cursor
 * position, applies the values to the widgets, and only then registers the listeners. Most
 * listeners write to the database as soon as they fire; the font size and link text are written
 * only by the save button, which then closes the screen. Each read at cursor position p, column
 * index c pairs with a write to ID p+1, column sc, so position 16, index 1 pairs with ID 17, s1;
 * this only lines up while SELECT * returns rows in ID order starting at 1.
 */
package com.telrozo.latife;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class __01_settings extends Activity {

    SeekBar sba,sbr,sbg,sbb;
    EditText etlink;
    Button bsave;
    Switch swch1,swch2;
    SQLiteDatabase mydb;
    TextView tv,tvdel;
    Cursor allrows;
    ImageView iv1,iv2,iv3,iv4,iv5,iv6;
    LinearLayout l1,l2,l3,l4,l5,l6;
    LinearLayout lmodiriat;
    private SeekBar mSeekBar;
    SeekBar seekbar1;
    /**
     * ding and psn2 keep these initial values if the load in onCreate throws before reaching their
     * assignments.
     */
    String psn,sha7,modir1,ding="ding1",psn2="";
    Boolean abi,sabz;
    String color_select="";
    private TextView tvnemone;
    int stepCount =1;
    String size_stk="big";
    String bg_select="bg";

    private RadioGroup rg;
    private RadioButton rbsefid,rbabi,rbsabz,rbbig,rbsmall;

    TextView tvn,tvpish;
    LinearLayout llinks;
    String matn_link,link;

    TextView tvsize;
    Button bens;
    /**
     * Last seek bar value; it is mirrored to the preview text size and the size label.
     */
    int progressChangedValue=0;
    File databaseFile;
    int fontsize;
    String shot1="sh1t",color1="",modir2;
    /**
     * Toggle state for tv's text colour: 0 means the next click turns it white, 1 means the next
     * click turns it black.
     */
    int colortv=0;
    int a7=0;
    int nemone=0;
    String nemone2="";


    /**
     * These fields are set while the activity object is constructed, before onCreate;
     * Integer.valueOf throws NumberFormatException there if the vcode string is not a whole
     * number.
     */
    Globals global = new Globals();
    String databaseName = global.dbname;
    String vname =global.vname;
    int vcode = Integer.valueOf(global.vcode);
    String poshe=global.poshe;
    String taghirat1=global.taghirat1;
    String adres="";
    String lshot;




    /**
     * Wraps the base context so views inflated by this activity pass through ViewPump's
     * interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.__01_settings);


        etlink=findViewById(R.id.etlink);
        swch1=findViewById(R.id.swch1);
        seekbar1 = findViewById(R.id.seekbar1);
        tvn=findViewById(R.id.tvn);
        tvpish=findViewById(R.id.tvpish);
        tvsize=findViewById(R.id.tvsize);
        bens=findViewById(R.id.bens);


        bsave=findViewById(R.id.bsave);
        llinks=findViewById(R.id.llinks);
        lmodiriat=findViewById(R.id.lmodiriat);
        swch2=findViewById(R.id.swch2);


        sba=findViewById(R.id.sba);
        sbr=findViewById(R.id.sbr);
        sbg=findViewById(R.id.sbg);
        sbb=findViewById(R.id.sbb);
        tvnemone=findViewById(R.id.tvnemone);


        rg=findViewById(R.id.rg);
        rbsefid=findViewById(R.id.rbsefid);
        rbabi=findViewById(R.id.rbabi);
        rbsabz=findViewById(R.id.rbsabz);



        tv=findViewById(R.id.tv);
        tvdel=findViewById(R.id.tvdel);

        l1=findViewById(R.id.l1);
        l2=findViewById(R.id.l2);
        l3=findViewById(R.id.l3);
        l4=findViewById(R.id.l4);
        l5=findViewById(R.id.l5);
        l6=findViewById(R.id.l6);
        iv1=findViewById(R.id.iv1);
        iv2=findViewById(R.id.iv2);
        iv3=findViewById(R.id.iv3);
        iv4=findViewById(R.id.iv4);
        iv5=findViewById(R.id.iv5);
        iv6=findViewById(R.id.iv6);
        rbbig=findViewById(R.id.rbbig);
        rbsmall=findViewById(R.id.rbsmall);



        // seekbar1 and mSeekBar hold the same view. The listener attached here also fires for
        // setProgress calls made through seekbar1 later, such as the initial
        // setProgress(fontsize).
        mSeekBar = findViewById(R.id.seekbar1);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // When Progress value changed.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress_value, boolean fromUser) {
                progressChangedValue = progress_value;
                // The single-argument setTextSize takes scaled pixels, so progress 14 gives the
                // preview text a size of 14sp.
                tvn.setTextSize(progressChangedValue);
                tvsize.setText(String.valueOf(progressChangedValue));
            }

            // Notification that the user has started a touch gesture.
            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            // Notification that the user has finished a touch gesture
            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
            }
        });


        try {
            // SQLCipher's native libraries must be loaded before any database is opened.
            SQLiteDatabase.loadLibs(this);
            databaseFile = getDatabasePath(databaseName);
            // Creates the databases directory so that openOrCreateDatabase can create the file on
            // first run.
            databaseFile.getParentFile().mkdirs();
            mydb = SQLiteDatabase.openOrCreateDatabase(databaseFile, Globals.dbKey(this),null);
            // Cursor positions are zero-based. If a position is out of range, the following
            // getString call throws, and every field after it keeps its earlier value.
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN",null);
            allrows.moveToPosition(5);
            // String.valueOf turns a null column into the text "null", so psn and sha7 are never
            // null after this line, unlike the fields read below.
            psn=String.valueOf(allrows.getString(3));
            sha7=String.valueOf(allrows.getString(4));
            allrows = mydb.rawQuery("SELECT * FROM TABLE_ATAN",null);
            allrows.moveToPosition(0);
            modir1=allrows.getString(1);
            allrows.moveToPosition(14);
            modir2=allrows.getString(2);
            allrows.moveToPosition(1);
            ding=allrows.getString(2);
            allrows.moveToPosition(2);
            // Saved preview font size; bsave writes it back to ID 3, s1.
            fontsize=allrows.getInt(1);
            allrows.moveToPosition(6);
            psn2=allrows.getString(3);
            allrows.moveToPosition(9);
            matn_link=allrows.getString(2);
            allrows.moveToPosition(9);
            link=allrows.getString(1);
            allrows.moveToPosition(11);
            shot1=allrows.getString(2);
            allrows.moveToPosition(10);
            color1=allrows.getString(3);
            allrows.moveToPosition(10);
            color_select=allrows.getString(2);
            allrows.moveToPosition(16);
            bg_select=allrows.getString(1);
            allrows.moveToPosition(26);
            size_stk=allrows.getString(6);

        }catch (Exception ex){
            // Any failure during the load shows this toast and lets onCreate continue with
            // whatever values were assigned before the failure.
            Toast.makeText(getApplicationContext(), "try1", Toast.LENGTH_LONG).show();
        }

        // All six tiles start white, and at most one is then highlighted red. The initial value
        // "bg" matches no branch, so no tile is highlighted.
        l1.setBackgroundColor(Color.WHITE);
                l2.setBackgroundColor(Color.WHITE);
        l3.setBackgroundColor(Color.WHITE);
        l4.setBackgroundColor(Color.WHITE);
        l5.setBackgroundColor(Color.WHITE);
        l6.setBackgroundColor(Color.WHITE);

        if(bg_select.equals("bg1")){
            l1.setBackgroundColor(Color.RED);
        }else if(bg_select.equals("bg2")){
            l2.setBackgroundColor(Color.RED);
        }else if(bg_select.equals("bg3")){
            l3.setBackgroundColor(Color.RED);
        }else if(bg_select.equals("bg4")){
            l4.setBackgroundColor(Color.RED);
        }else if(bg_select.equals("bg5")){
            l5.setBackgroundColor(Color.RED);
        }else if(bg_select.equals("bg6")){
            l6.setBackgroundColor(Color.RED);
        }

        TelephonyManager telManager;
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telManager = (TelephonyManager)getSystemService(__01_settings.this.TELEPHONY_SERVICE);
        // A psn2 of "1" or "2" replaces psn with a fixed value; any other value keeps the one read
        // from position 5.
        if(psn2.equals("1")) {
            psn = "35047193645209";
        }



        else if(psn2.equals("2")){
            psn = "86586106296241";
        }


        // The single | evaluates all three equals calls. If any of them matches, lmodiriat gets
        // new full-width, wrap-height layout params that replace the ones from the layout file.
        if((modir1.equals("music_on"))|(modir2.equals("a4"))|(psn.equals("352614093145276")))
        {
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lmodiriat.setLayoutParams(params);
        }


        // The same layout change is applied to llinks when link is exactly "l" or psn matches.
        if((link.equals("l"))|(psn.equals("352614093145276")))
        {
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llinks.setLayoutParams(params);
        }

        // Through the seek bar listener, this also sets the preview size and the size label to the
        // stored value.
        seekbar1.setProgress(fontsize);
        etlink.setText(matn_link);
       // The switches are set before their change listeners are registered, so restoring the saved
       // state writes nothing back.
       if(ding.equals("ding1"))
            swch1.setChecked(true);
        else
            swch1.setChecked(false);

        if(shot1.equals("sh1t"))
            swch2.setChecked(true);
        else
            swch2.setChecked(false);

        // abi and sabz record whether color1 contains "5" or "3". For example, "35" enables both
        // options, and an empty string disables both.
        abi=(color1.indexOf("5")>=0);

        sabz=(color1.indexOf("3")>=0);

        if(!abi)rbabi.setEnabled(false);
        if(!sabz)rbsabz.setEnabled(false);
        // "5" selects rbabi and "3" selects rbsabz; any other value, including "0" and "", falls
        // back to rbsefid.
        if(color_select.equals("5"))
        {
            rbabi.setChecked(true);
        }else if(color_select.equals("3")){
            rbsabz.setChecked(true);
        }else {
            rbsefid.setChecked(true);
        }

        // Only the exact text "big" checks rbbig; any other stored value checks rbsmall.
        if(size_stk.equals("big")) {
            rbbig.setChecked(true);

        }else {
            rbsmall.setChecked(true);
        }


        // Stores "0" in ID 11, s2. On the next load this value falls into the rbsefid branch.
        rbsefid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    color_select="0";
                    mydb.execSQL("UPDATE TABLE_ATAN SET s2 = '" + color_select + "' WHERE ID = '11'");

                }
                catch(Exception ex){
                    Toast.makeText(getApplicationContext(), "try_save_emza", Toast.LENGTH_LONG).show();
                }

            }
        });
        // Writes the literal 'small' to ID 27, s6, which onCreate reads back from position 26,
        // column index 6.
        rbsmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    mydb.execSQL("UPDATE TABLE_ATAN SET s6 = 'small' WHERE ID = '27'");
                }
                catch(Exception ex){
                    Toast.makeText(getApplicationContext(), "try_save_emza", Toast.LENGTH_LONG).show();
                }
            }
        });

        rbbig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    mydb.execSQL("UPDATE TABLE_ATAN SET s6 = 'big' WHERE ID = '27'");
                }
                catch(Exception ex){
                    Toast.makeText(getApplicationContext(), "try_save_emza", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Each of the six tile listeners highlights its own tile red and turns the other five
        // white, then stores "bgN" in ID 17, s1. onCreate reads that value back from position 16
        // to restore the highlight. The listeners differ only in N.
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l1.setBackgroundColor(Color.RED);
                l2.setBackgroundColor(Color.WHITE);
                l3.setBackgroundColor(Color.WHITE);
                l4.setBackgroundColor(Color.WHITE);
                l5.setBackgroundColor(Color.WHITE);
                l6.setBackgroundColor(Color.WHITE);
                try{
                    mydb.execSQL("UPDATE TABLE_ATAN SET s1 = 'bg1' WHERE ID = '17'");

                }
                catch(Exception ex){
                    Toast.makeText(getApplicationContext(), "try_save_emza", Toast.LENGTH_LONG).show();
                }
            }
        });

        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l1.setBackgroundColor(Color.WHITE);
                l2.setBackgroundColor(Color.RED);
                l3.setBackgroundColor(Color.WHITE);
                l4.setBackgroundColor(Color.WHITE);
                l5.setBackgroundColor(Color.WHITE);
                l6.setBackgroundColor(Color.WHITE);
                try{
                    mydb.execSQL("UPDATE TABLE_ATAN SET s1 = 'bg2' WHERE ID = '17'");

                }
                catch(Exception ex){
                    Toast.makeText(getApplicationContext(), "try_save_emza", Toast.LENGTH_LONG).show();
                }
            }
        });

        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l1.setBackgroundColor(Color.WHITE);
                l2.setBackgroundColor(Color.WHITE);
                l3.setBackgroundColor(Color.RED);
                l4.setBackgroundColor(Color.WHITE);
                l5.setBackgroundColor(Color.WHITE);
                l6.setBackgroundColor(Color.WHITE);
                try{
                    mydb.execSQL("UPDATE TABLE_ATAN SET s1 = 'bg3' WHERE ID = '17'");

                }
                catch(Exception ex){
                    Toast.makeText(getApplicationContext(), "try_save_emza", Toast.LENGTH_LONG).show();
                }
            }
        });

        iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l1.setBackgroundColor(Color.WHITE);
                l2.setBackgroundColor(Color.WHITE);
                l3.setBackgroundColor(Color.WHITE);
                l4.setBackgroundColor(Color.RED);
                l5.setBackgroundColor(Color.WHITE);
                l6.setBackgroundColor(Color.WHITE);
                try{
                    mydb.execSQL("UPDATE TABLE_ATAN SET s1 = 'bg4' WHERE ID = '17'");

                }
                catch(Exception ex){
                    Toast.makeText(getApplicationContext(), "try_save_emza", Toast.LENGTH_LONG).show();
                }

            }
        });

        iv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l1.setBackgroundColor(Color.WHITE);
                l2.setBackgroundColor(Color.WHITE);
                l3.setBackgroundColor(Color.WHITE);
                l4.setBackgroundColor(Color.WHITE);
                l5.setBackgroundColor(Color.RED);
                l6.setBackgroundColor(Color.WHITE);
                try{
                    mydb.execSQL("UPDATE TABLE_ATAN SET s1 = 'bg5' WHERE ID = '17'");

                }
                catch(Exception ex){
                    Toast.makeText(getApplicationContext(), "try_save_emza", Toast.LENGTH_LONG).show();
                }
            }
        });
        iv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l1.setBackgroundColor(Color.WHITE);
                l2.setBackgroundColor(Color.WHITE);
                l3.setBackgroundColor(Color.WHITE);
                l4.setBackgroundColor(Color.WHITE);
                l5.setBackgroundColor(Color.WHITE);
                l6.setBackgroundColor(Color.RED);
                try{
                    mydb.execSQL("UPDATE TABLE_ATAN SET s1 = 'bg6' WHERE ID = '17'");

                }
                catch(Exception ex){
                    Toast.makeText(getApplicationContext(), "try_save_emza", Toast.LENGTH_LONG).show();
                }
            }
        });




        // Resets the preview to 14. The setProgress call triggers the seek bar listener, which
        // repeats the same updates; nothing is stored until bsave is pressed.
        tvpish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressChangedValue=14;
                tvn.setTextSize(progressChangedValue);
                tvsize.setText(String.valueOf(progressChangedValue));
                seekbar1.setProgress(14);
            }
        });


        // The abi check repeats the disabled state set above, so a click writes "5" only when
        // color1 allowed it.
        rbabi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(abi) {
                    try{
                        color_select="5";
                        mydb.execSQL("UPDATE TABLE_ATAN SET s2 = '" + color_select + "' WHERE ID = '11'");
                    }
                    catch(Exception ex){
                        Toast.makeText(getApplicationContext(), "try_save_emza", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Same as rbabi, but for "3", guarded by sabz.
        rbsabz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sabz) {
                    try{
                        color_select="3";
                        mydb.execSQL("UPDATE TABLE_ATAN SET s2 = '" + color_select + "' WHERE ID = '11'");
                    }
                    catch(Exception ex){
                        Toast.makeText(getApplicationContext(), "try_save_emza", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });





        // A RadioGroup's click listener fires for touches on the group's own area, not on its
        // child buttons, which handle their own clicks; it shows a fixed message.
        rg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(__01_settings.this, "" + "شما میتوانید رنگ مورد نظرتان را از فروشگاه فعال کنید!", Toast.LENGTH_SHORT).show();
            }
        });



        // Saves the seek bar progress to ID 3, s1 and the edited text to ID 10, s2. The
        // confirmation toast and finish() run even after a failed write, in which case the failure
        // toast is shown first.
        bsave.setOnClickListener(new View.OnClickListener() {
            String matn;
            @Override
            public void onClick(View v) {

                matn=String.valueOf(etlink.getText());
                try {
                    mydb.execSQL("UPDATE TABLE_ATAN SET s1 = '" + String.valueOf(seekbar1.getProgress()) + "' WHERE ID = '3'");
                    // Each line break becomes three spaces, so "a\nb" is stored as "a   b".
                    matn=matn.replace("\n","   ");
                    // bound as a parameter so quotes in the text cannot break the statement
                    mydb.execSQL("UPDATE TABLE_ATAN SET s2 = ? WHERE ID = '10'", new Object[]{matn});
                }catch(Exception ex){
                    Toast.makeText(getApplicationContext(), "try_save_emza", Toast.LENGTH_LONG).show();
                }
                Toast.makeText(getApplicationContext(), "ذخیره شد", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        // Only clears the field; the empty text is stored only if the user then presses bsave.
        tvdel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etlink.setText("");
            }
        });
        // Toggles the colour on screen only; the state in colortv is not stored.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(colortv==0){
                    tv.setTextColor(Color.WHITE);
                    colortv=1;
                }else{
                        colortv=0;
                        tv.setTextColor(Color.BLACK);
                    }

            }
        });
        // Closes the screen without writing the seek bar or the text field. Changes made through
        // the listeners are already stored.
        bens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Keeps shot1 in step with the switch and stores "sh1t" or "sh0t" in ID 12, s2, which is
        // read back from position 11.
        swch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) shot1 = "sh1t";
                else shot1 = "sh0t";
                try{
                    mydb.execSQL("UPDATE TABLE_ATAN SET s2 = '"+shot1+"' WHERE ID = '12'");


                }catch(Exception ex){
                    Toast.makeText(getApplicationContext(), "try_modiriat", Toast.LENGTH_LONG).show();

                }
            }
        });

        // Stores "ding1" or "ding0" in ID 2, s2, which is read back from position 1 to restore
        // swch1.
        swch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) ding = "ding1";
                else ding = "ding0";
                try{
                    mydb.execSQL("UPDATE TABLE_ATAN SET s2 = '"+ding+"' WHERE ID = '2'");

                }catch(Exception ex){
                    Toast.makeText(getApplicationContext(), "try_save_emza", Toast.LENGTH_LONG).show();

                }
            }
        });

    }
    /**
     * Behaves like bens: pending font size and link text changes are discarded.
     */
    @Override
    public void onBackPressed() {
       finish();
    }
    /**
     * If the model name starts with the manufacturer name (a case-sensitive check), only the
     * capitalised model is returned. Otherwise the result is the capitalised manufacturer, a
     * space, and the model, for example "maker" and "m1" give "Maker m1".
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
     * Returns "" for null or empty input. Otherwise it upper-cases only the first character, so
     * "abc" becomes "Abc", and a string that already starts upper-case is returned unchanged.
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


}
