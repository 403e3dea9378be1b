/*
 * Shows the first-run instructions as seven acknowledgement checkboxes. Entry to the help or main
 * screen is blocked until all seven are ticked and location, camera and, below API 30, storage
 * permissions are granted. Clicking any of the first six boxes re-runs the permission checks, and
 * each run asks the system for the first permission still missing. On success runActivity records
 * completion through zapiszIntro, which stores the shared PolskieGory.uIntro state in a private
 * file, then starts the chosen activity and closes this one.
 */
package pl.dorremex.polskiegory;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.FileOutputStream;

public class Intro extends Activity
{
    Button buttonPomoc;
    Button buttonWyjscie;
    Button buttonStart;
    CheckBox checkbox1, checkbox2, checkbox3, checkbox4, checkbox5, checkbox6, checkbox7;
    int MY_PERMISSIONS_ACCESS_FINE_LOCATION, MY_PERMISSIONS_CAMERA, MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE;

    static Activity mainActivity;

    public void onBackPressed()
    {
        finish(); // go to previous activity or exit if last
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_layout);
        setTitle("Aplikacja Polskie Góry - Wprowadzenie");

        // getExtras is null when the intent has no extras. The resulting exception is swallowed,
        // and showHelpInfo stays 0.
        Bundle bundle = getIntent().getExtras();
        int showHelpInfo = 0;

        try
        {
            showHelpInfo = bundle.getInt("showHelpInfo");
        }
        catch (Exception e) {}

        if (showHelpInfo == 1)
        {
            doAlert("Proszę zapoznać się z instrukcją, potwierdzić jej zrozumienie i zaakceptować uprawnienia aplikacji.");
        }

        // Asks for location at once, so the system prompt can appear before any box is ticked.
        checkLocationPermission(); // check for location permission

        // initialize checkboxes
        checkbox1 = (CheckBox) findViewById(R.id.intro_checkbox1);
        checkbox2 = (CheckBox) findViewById(R.id.intro_checkbox2);
        checkbox3 = (CheckBox) findViewById(R.id.intro_checkbox3);
        checkbox4 = (CheckBox) findViewById(R.id.intro_checkbox4);
        checkbox5 = (CheckBox) findViewById(R.id.intro_checkbox5);
        checkbox6 = (CheckBox) findViewById(R.id.intro_checkbox6);
        checkbox7 = (CheckBox) findViewById(R.id.intro_checkbox7);

        // uIntro 1 pre-ticks boxes 1, 2, 4, 5 and 6, and uIntro 2 also ticks box 3. Box 7 is never
        // pre-ticked, so the user always has to tick it.
        if (PolskieGory.uIntro == 1)
        {
            checkbox1.setChecked(true);
            checkbox2.setChecked(true);
            checkbox4.setChecked(true);
            checkbox5.setChecked(true);
            checkbox6.setChecked(true);
        }

        if (PolskieGory.uIntro == 2)
        {
            checkbox1.setChecked(true);
            checkbox2.setChecked(true);
            checkbox3.setChecked(true);
            checkbox4.setChecked(true);
            checkbox5.setChecked(true);
            checkbox6.setChecked(true);
        }

        // checked/clicked checkbox 1..6 - check permissions
        checkbox1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The result is ignored; the call only raises the prompt for the next missing
                // permission. Box 7 gets no such listener.
                checkPermissions();
            }
        });
        checkbox2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                checkPermissions();
            }
        });
        checkbox3.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                checkPermissions();
            }
        });
        checkbox4.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                checkPermissions();
            }
        });
        checkbox5.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                checkPermissions();
            }
        });
        checkbox6.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                checkPermissions();
            }
        });

        // initialize buttons
        buttonPomoc = (Button) findViewById(R.id.buttonPomoc);
        buttonStart = (Button) findViewById(R.id.buttonStart);
        buttonWyjscie = (Button) findViewById(R.id.buttonWyjscie);

        // clicked buttons
        buttonPomoc.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                runActivity(Pomoc.class);
            }
        });
        buttonStart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                runActivity(PolskieGory.class);
            }
        });
        buttonWyjscie.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Exit closes only this screen, without saving the intro state.
                finish();
            }
        });
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // This runs on every start, so the dark-mode info appears again each time the screen
        // returns to the foreground.
        if (PolskieGory.isDarkMode(Intro.this) == true)
        {
            // set dark view of window
            PolskieGory.showPeakInfo(Intro.this, PolskieGory.darkModeHeader, PolskieGory.darkModeInfo, "", 0, 0, 0,0, 0,-1000, null, null);
        }
    }

    public void runActivity(Class c) // go to activity by clicking button
    {
        if (checkbox1.isChecked() && checkbox2.isChecked() && checkbox3.isChecked() && checkbox4.isChecked() && checkbox5.isChecked() && checkbox6.isChecked() && checkbox7.isChecked()) // all acknowledgments
        {
            // Permissions are checked only once all seven boxes are ticked. A failed check has
            // already raised the system prompt for the first missing permission before the alert
            // below opens.
            if (checkPermissions())
            {
                // Called before the next screen starts, so PolskieGory.uIntro is already 3 when
                // that activity is created.
                zapiszIntro(); // information about intro
                // Pomoc shows its first-run notice for this flag; the main screen ignores it.
                startActivityForResult(new Intent(getApplicationContext(), c).putExtra("showHelpInfo", 1), 0); // run new activity
                // Finishing removes this screen from the back stack, so Back from the started
                // screen does not return here.
                finish(); // stop this activity
            }
            else
            {
                doAlert("Nie wszystkie uprawnienia aplikacji zostały zaakceptowane, przez co nie może ona poprawnie działać. Jeżeli przy odmowie została zaznaczona została opcja \"Nie pytaj ponownie\", to nie da się uruchomić aplikacji i należy ją odinstalować, natomiast później będzie można ją zainstalować ponownie.");
            }
        }
        else
        {
            doAlert("Proszę zapoznać się z instrukcją i potwierdzić jej zrozumienie w siedmiu punktach, w szczególności zasady wyświetlania reklam.");
        }
    }

    /**
     * Checks run in the order location, camera, storage and stop at the first one missing, so each
     * call requests at most one permission. For example, with location granted and camera missing,
     * one call prompts for camera and returns false without checking storage.
     */
    public boolean checkPermissions()
    {
        if (checkLocationPermission() == false) return false;
        if (checkCameraPermission() == false) return false;
        if (checkStoragePermission() == false) return false;

        return true;
    }

    public boolean checkLocationPermission()
    {
        // The request is asynchronous and the method returns false at once, so the user's answer
        // only counts on a later call.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_ACCESS_FINE_LOCATION);
            return false;
        }

        return true;
    }

    public boolean checkCameraPermission()
    {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_CAMERA);
            return false;
        }

        return true;
    }

    public boolean checkStoragePermission()
    {
        if (Build.VERSION.SDK_INT >= 30) return true; // not requested on API 30 and newer

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE);
            return false;
        }

        return true;
    }

    public void doAlert(String tekst)
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Informacja");
        alertDialog.setMessage(tekst);

        // OK re-asks for location and camera but not storage; storage is requested only through
        // checkPermissions.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                checkLocationPermission(); // check for location permission
                checkCameraPermission(); // check for camera permission

                alertDialog.hide();
            }
        });

        alertDialog.setIcon(R.drawable.polskiegory_launcher);
        alertDialog.show();
    }

    public void zapiszIntro()
    {
        // Only 3 is written here; onCreate pre-ticks boxes just for 1 and 2.
        PolskieGory.uIntro = 3; // information about complete information about intro
        PolskieGory.czyCzytacUstawienia = false; // to reload user data again

        // Write errors are swallowed, so uIntro stays 3 in memory even if the file is not updated.
        try
        {
            // Deleting first leaves the file holding only the new value, written as decimal text,
            // here the single character 3.
            getApplicationContext().deleteFile("PG_Intro"); // remove file with stored information
            FileOutputStream outputStream;
            outputStream = getApplicationContext().openFileOutput("PG_Intro", Context.MODE_PRIVATE);
            outputStream.write(Integer.toString(PolskieGory.uIntro).getBytes());
            outputStream.close();
        }
        catch (Exception e) {}
    }
}
