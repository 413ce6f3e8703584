/*
 * Gates entry to the app on four runtime permissions: when any is missing it shows a one-button
 * dialog that then asks the system for all of them, and when all are held it opens _01_start and
 * finishes itself. checkPermissions drives the flow through checkPermission, which both tests the
 * grants and, on success, performs the hand-off. onRequestPermissionsResult receives the system
 * answer under request code 100 and either hands off the same way or shows a dialog whose button
 * closes the activity. A static helper also probes a fixed set of system directories for a named
 * binary.
 */
package com.telrozo.latife;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class permissions extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores answers that
     * carry any other code.
     */
    private static final int REQUEST_PERMISSIONS = 100;
    /**
     * Holds this activity so the dialog's click lambda can pass it to requestPermissions.
     */
    private permissions mActivity;
    /**
     * Permissions checked and requested together, in this order; the system's result arrays follow
     * the same order.
     */
    private final ArrayList<String> permissions = new ArrayList<>(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE));
    /**
     * Registered as a field initializer because AndroidX requires launchers to be registered
     * before the activity reaches STARTED; any result it delivers reruns the permission check.
     */
    ActivityResultLauncher<Intent> startActivityIntent = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> checkPermissions());
    private Button confirmButton;
    private Button hiddenButton;
    Typeface fontTypeface;
    String mode="n";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Below Android 11 the check runs before the title feature and layout are applied, and
        // from Android 11 on it runs after setContentView; either way a fully granted set leads to
        // finish() inside onCreate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            checkPermissions();
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            checkPermissions();
        }
    }
    /**
     * Returns false at the first permission not granted, with no side effects. When every one is
     * granted it also starts _01_start and finishes this activity before returning true, so
     * callers must not show UI after a true result. An empty array counts as all granted.
     */
    private boolean checkPermission(String[] perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // A failure to launch the next screen only shows a toast; the method still returns true.
        try {
            startActivity(new Intent(this, _01_start.class));
            finish();
        } catch (Exception e) {

            Toast.makeText(permissions.this, "chat_03", Toast.LENGTH_LONG).show();
        }
        return true;
    }

    private void checkPermissions() {
        if (!checkPermission(permissions.toArray(new String[0]))) {
            for (String perm : permissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                    break;
                }
            }
            //Build Dialog
            Dialog dialog = new Dialog(permissions.this);
            // A new dialog is built on every call, so repeated checks can stack dialogs.
            dialog.setContentView(R.layout.dialog_yes_no);
            TextView title = dialog.findViewById(R.id.tv1);
            TextView text = dialog.findViewById(R.id.tv2);
            Button button1 = dialog.findViewById(R.id.b1);
            Button button2 = dialog.findViewById(R.id.b2);

           // Shrinking the second button to zero size leaves a single acknowledge button.
           button2.setLayoutParams(new LinearLayout.LayoutParams(0,0));
            // The font is loaded from assets on each call; a missing asset throws here, before the
            // dialog is shown.
            Typeface fontTypeface = Typeface.createFromAsset(getAssets(), "Fonts/h4.ttf");
            title.setTypeface(fontTypeface);
            text.setTypeface(fontTypeface);
            button1.setTypeface(fontTypeface);
            title.setText("اجازه دسترسی");
           text.setText("لطفا در پنجره بعدی اجازه دسترسی بفرمایید!");
            button1.setText("باشه");
            // Not cancelable, so the button is the only way out, and it always leads to the system
            // request.
            dialog.setCancelable(false);
            button1.setOnClickListener(view -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // All permissions are requested at once; the answer arrives in
                // onRequestPermissionsResult under code 100.
                ActivityCompat.requestPermissions(mActivity, permissions.toArray(new String[0]), REQUEST_PERMISSIONS);
            });
            // Skips showing the dialog when the activity is already finishing.
            if (!isFinishing()) {//Show if app is running
                dialog.show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("MainActivity", "requestCode: " + requestCode);
        Log.d("MainActivity", "Permissions:" + Arrays.toString(permissions));
        Log.d("MainActivity", "grantResults: " + Arrays.toString(grantResults));

        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only if every
        // entry is granted; for example {0, -1, 0, 0} sums to -1 and takes the denial branch. An
        // empty results array leaves the sum at 0 and is treated as granted.
        int permissionCheck = PackageManager.PERMISSION_GRANTED;

        if (requestCode == REQUEST_PERMISSIONS) {

            for (int perm : grantResults) {

                permissionCheck = permissionCheck + perm;

            }

            // On denial the dialog's only button closes this activity; nothing here requests the
            // permissions again.
            if (!(permissionCheck == PackageManager.PERMISSION_GRANTED)) {
                Dialog dialog = new Dialog(permissions.this);
                dialog.setContentView(R.layout.dialog_yes_no);
                TextView title = dialog.findViewById(R.id.tv1);
                TextView text = dialog.findViewById(R.id.tv2);
                Button button1 = dialog.findViewById(R.id.b1);
                Button button2 = dialog.findViewById(R.id.b2);

               button2.setLayoutParams(new LinearLayout.LayoutParams(0,0));
                Typeface fontTypeface = Typeface.createFromAsset(getAssets(), "Fonts/h4.ttf");
                title.setTypeface(fontTypeface);
                text.setTypeface(fontTypeface);
                button1.setTypeface(fontTypeface);
                title.setText("شما اجازه دسترسی ندادید!");
                text.setText("لطفا برنامه را دوباره اجرا بفرمایید و اجازه دسترسی بدهید!");
                button1.setText("باشه");
                dialog.setCancelable(false);
                button1.setOnClickListener(view -> {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    finish();
                });
                dialog.show();
            } else {

                //Return to app
                try {
                    // Same hand-off as in checkPermission: open the start screen and remove this
                    // one from the back stack.
                    startActivity(new Intent(permissions.this, _01_start.class));
                    finish();
                } catch (Exception e) {

                    Toast.makeText(permissions.this, "chat_03", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Delegates to findBinary with su.
     */
    private static boolean isRooted() {
        return findBinary("su");
    }

    /**
     * Returns true as soon as the named file exists in any of the listed directories, checked in
     * order; it tests existence only, not whether the file can be run.
     */
    public static boolean findBinary(String binaryName) {
        boolean found = false;
        String[] places = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
                "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
        for (String place : places) {
            if (new File(place + binaryName).exists()) {
                found = true;
                break;
            }
        }
        return found;
    }

}
