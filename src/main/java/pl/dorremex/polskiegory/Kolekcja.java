/*
 * Shows the user's collection of reached peaks for eleven mountain ranges, lets the user expand
 * one range or all, sort the listed peaks, tick the 28 entries from `koronaGorPolski` to mark them
 * reached, and sync the collection with a server through `NetworkTask`. Peak data, reached peaks,
 * credentials and subscriber ids live in static fields of `PolskieGory`, which this activity reads
 * and changes directly. `onCreate` builds `PolskieGory.peaksArray` and wires every control, and
 * `onStart` then calls `refreshPasmoTekst`. Every later change to range, sort order or reached
 * peaks ends in another call to `refreshPasmoTekst`, which rebuilds all headers, HTML lists and
 * checkbox states from that shared state.
 */
package pl.dorremex.polskiegory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Collator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Kolekcja extends Activity {
  /**
   * One HTML buffer per range, indexed by range number 1..11, so slot 0 is never filled;
   * `refreshPasmoTekst` replaces each buffer on every call.
   */
  StringBuilder[] pasmoString = new StringBuilder[12];
  /**
   * Supplies the 28 records shown in the checkbox list and their peak ids as strings in
   * `kgpPeakIdsArray`; `setKoronaArrays` must run before either is read, which `onCreate` does
   * before the loop that fills the views.
   */
  KoronaGorPolski koronaGorPolski = new KoronaGorPolski();

  Button buttonWyslij, buttonPobierz, buttonUsun;
  Button buttonWyszukiwarka;
  Button buttonPasmo;
  Button buttonIdzDoGory, buttonIdzWDol;
  Button buttonPokaz1, buttonPokaz2, buttonPokaz3, buttonPokaz4, buttonPokaz5;
  Button buttonPokaz6, buttonPokaz7, buttonPokaz8, buttonPokaz9, buttonPokaz10, buttonPokaz11;
  Button buttonPokazWszystko, buttonUkryjWszystko;
  Button buttonZatwierdzKGP;
  EditText textUzytkownik, textHaslo;
  TextView labelZarzadzajKolekcja;
  
  /**
   * Used with `lastClickTime` by the three confirmation dialogs: a "Tak" click within 3000 ms of
   * the last accepted one returns at once, and since the field is shared a download also blocks an
   * upload started right after it.
   */
  private static final long MIN_CLICK_INTERVAL = 3000; // millisekund
  private long lastClickTime;
  /**
   * 0 means no range expanded, 1..11 expands that single range, 12 expands all; being static it
   * keeps its value when the activity is created again.
   */
  static int actualRange;
  /**
   * Index into `R.array.sortowanie` and the mode passed to `bubbleSort`; static so the spinner can
   * be restored to it in `onCreate`.
   */
  static int sortowanieSelected = 0; // 0 = standard, 1 = nazwa, 2 = wysokosc,...
  static int reachedPeaks = 0;
  static int totalPeaks = 0;
  /**
   * `peakId[p][i]` is the index, within the parallel arrays of `peaksArray[p]`, of the peak shown
   * at position i; each range can hold at most 1000 entries.
   */
  static int[][] peakId = new int[12][1000]; // kolejnosc wyswietlania szczytow w kazdym pasmie
  static TextView totalNag;
  static TextView[] pasmoNag = new TextView[12];
  static TextView[] pasmoOpis = new TextView[12];
  /**
   * Replaced in `onCreate` by the resource array and indexed by range number, so element 0 of that
   * resource is never displayed.
   */
  static String[] rangeDesc = new String[12];
  static TextView[] pasmoTekst = new TextView[12];
  static int[] reachedPeaksInRange = new int[12];
  static int[] totalPeaksInRange = new int[12];

  /**
   * Slots 1..28 are used and slot i shows record i-1 of `koronaGorPolski`; slot 0 stays null.
   */
  static TextView[] kgpTextView = new TextView[29];
  static CheckBox[] kgpCheckBox = new CheckBox[29];

  /**
   * Set to the running activity in `onCreate`; the navigation listeners cast it back to `Activity`
   * to finish it, and the dialogs pass it to `showInfo`.
   */
  static Context ctx;
  /**
   * Holds only the most recent dialog from `showInfo`; its button hides whichever dialog this
   * field refers to at click time.
   */
  static AlertDialog alertDialog;
  Spinner spinnerSortowanie;
  ArrayAdapter<String> spinnerArrayAdapter;
  Collator collatorPl;
  
  @Override
  public void onBackPressed() {
    // Writes the credential fields to files and to `PolskieGory` before clearing
    // `PolskieGory.czyCzytacUstawienia` and returning to the main screen.
    zapiszUstawienia();
    PolskieGory.czyCzytacUstawienia = false;
    Intent MainIntent = new Intent(getApplicationContext(), PolskieGory.class);
    startActivityForResult(MainIntent, 0);
    // Finishing keeps this activity off the back stack once the main screen has been started.
    finish(); // this = Kolekcja
  }  
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.kolekcja_layout);
    setTitle("Aplikacja Polskie Góry - Kolekcja gór");
    // Must be set before any listener or dialog runs, since they all read `ctx`.
    ctx = this;
    // Polish collation so that `comparePl` orders names with Polish letters by local alphabet
    // rules rather than by char code.
    collatorPl = Collator.getInstance(new Locale("pl", "PL"));
    
    // Builds the peak data of ranges 1..11 on every creation; `refreshPasmoTekst` in `onStart`
    // reads `peaksCounter` and the arrays of each of these, so this loop must run first.
    for (int i=1; i<=11; i++) {
      PolskieGory.peaksArray[i] = new Peaks(getApplicationContext(), i);
    }
    
    rangeDesc = getResources().getStringArray(R.array.pasmaOpisy);
    textUzytkownik = (EditText) findViewById(R.id.textUzytkownik);
    textHaslo = (EditText) findViewById(R.id.textHaslo);
    buttonPobierz = (Button) findViewById(R.id.buttonPobierz);
    buttonWyslij = (Button) findViewById(R.id.buttonWyslij);
    buttonUsun = (Button) findViewById(R.id.buttonUsun);

    // Prefills the fields from the values last stored in `PolskieGory`.
    textUzytkownik.setText(PolskieGory.uUzytkownikNazwa);
    textHaslo.setText(PolskieGory.uUzytkownikHaslo);
    labelZarzadzajKolekcja = (TextView) findViewById(R.id.labelZarzadzajKolekcja);
    refreshLabelZarzadzajKolekcja();

    buttonPasmo = (Button) findViewById(R.id.buttonPasmo);
    buttonWyszukiwarka = (Button) findViewById(R.id.buttonWyszukiwarka);
    // Opens the range screen and finishes this one, so the two do not stack.
    buttonPasmo.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Intent TabGory = new Intent(getApplicationContext(), Pasmo.class);
        startActivityForResult(TabGory, 0);
        ((Activity) ctx).finish();
      }
    }); 
    
    buttonWyszukiwarka.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Intent TabGory = new Intent(getApplicationContext(), Wyszukiwarka.class);
        startActivityForResult(TabGory, 0);
        ((Activity) ctx).finish();
      }
    }); 

    buttonIdzWDol = (Button) findViewById(R.id.buttonIdzWDol);
    // The two jump buttons pass focus to each other; `onStart` makes both focusable in touch mode,
    // without which `requestFocus` would have no effect on a touch screen.
    buttonIdzWDol.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        buttonIdzDoGory.requestFocus();
      }
    });  
    
    buttonIdzDoGory = (Button) findViewById(R.id.buttonIdzDoGory);
    buttonIdzDoGory.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        buttonIdzWDol.requestFocus();
      }
    }); 
    
    buttonPobierz.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Both fields must be non-empty before any request; `zapiszUstawienia` then copies them
        // into `PolskieGory.uUzytkownikNazwa` and `uUzytkownikHaslo`, which the dialog's requests
        // read.
        if ( (textUzytkownik.getText().toString().length() == 0) || (textHaslo.getText().toString().length() == 0) ) {
          showInfo(ctx, "Wprowadź użytkownika i hasło", "Przed połączeniem z serwerem należy wprowadzić użytkownika i hasło.");
        }
        else {
          zapiszUstawienia();
          showPobieranieKolekcjiInfo();
        }
      }
    }); 
    
    buttonWyslij.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Same check and save as the download button, so the upload requests use the current field
        // values.
        if ( (textUzytkownik.getText().toString().length() == 0) || (textHaslo.getText().toString().length() == 0) ) {
          showInfo(ctx, "Wprowadź użytkownika i hasło", "Przed połączeniem z serwerem należy wprowadzić użytkownika i hasło.");
        }
        else {
          zapiszUstawienia();
          showWysylanieKolekcjiInfo();
        }
      }
    }); 
    
    // Deleting needs no credentials, since it touches only the local collection.
    buttonUsun.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        showUsuwanieKolekcjiInfo();
      }
    }); 

    buttonPokazWszystko = (Button) findViewById(R.id.buttonPokazWszystko);
    buttonPokazWszystko.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // 12 expands every range: all reached peaks are listed and all visible ranges are sorted.
        actualRange = 12;
        refreshPasmoTekst();
      }
    });

    buttonUkryjWszystko = (Button) findViewById(R.id.buttonUkryjWszystko);
    buttonUkryjWszystko.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // 0 matches no range, so every list is left empty and only the counters in the headers
        // remain.
        actualRange = 0;
        refreshPasmoTekst();
      }
    });
    
    buttonPokaz1 = (Button) findViewById(R.id.buttonPokaz1);
    buttonPokaz2 = (Button) findViewById(R.id.buttonPokaz2);
    buttonPokaz3 = (Button) findViewById(R.id.buttonPokaz3);
    buttonPokaz4 = (Button) findViewById(R.id.buttonPokaz4);
    buttonPokaz5 = (Button) findViewById(R.id.buttonPokaz5);
    buttonPokaz6 = (Button) findViewById(R.id.buttonPokaz6);
    buttonPokaz7 = (Button) findViewById(R.id.buttonPokaz7);
    buttonPokaz8 = (Button) findViewById(R.id.buttonPokaz8);
    buttonPokaz9 = (Button) findViewById(R.id.buttonPokaz9);
    buttonPokaz10 = (Button) findViewById(R.id.buttonPokaz10);
    buttonPokaz11 = (Button) findViewById(R.id.buttonPokaz11);
    // Each button sets `actualRange` to its own range number through `setButtonListener`.
    setButtonListener(buttonPokaz1, 1);
    setButtonListener(buttonPokaz2, 2);
    setButtonListener(buttonPokaz3, 3);
    setButtonListener(buttonPokaz4, 4);
    setButtonListener(buttonPokaz5, 5);
    setButtonListener(buttonPokaz6, 6);
    setButtonListener(buttonPokaz7, 7);
    setButtonListener(buttonPokaz8, 8);
    setButtonListener(buttonPokaz9, 9);
    setButtonListener(buttonPokaz10, 10);
    setButtonListener(buttonPokaz11, 11);
    
    spinnerSortowanie = (Spinner) findViewById(R.id.spinnerSortowanie);
    spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.pg_spinner, getResources().getStringArray(R.array.sortowanie));
    spinnerArrayAdapter.setDropDownViewResource(R.layout.pg_spinner_dropdown);
    spinnerSortowanie.setAdapter(spinnerArrayAdapter);
    // Restores the last chosen order, which survives in the static field across activity
    // instances.
    spinnerSortowanie.setSelection(sortowanieSelected);
    spinnerSortowanie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          // The new order applies at once because `refreshPasmoTekst` rebuilds and sorts from
          // scratch.
          sortowanieSelected = position;
          refreshPasmoTekst();
          // Position 0 is the original order, so no message is shown for it.
          if (sortowanieSelected>0) {
            Toast.makeText(getApplicationContext(), "Posortowano " + getResources().getStringArray(R.array.sortowanie)[sortowanieSelected], Toast.LENGTH_LONG).show();              
          }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    });    
    
    koronaGorPolski.setKoronaArrays(getApplicationContext());
    for (int i=1; i<=28; i++) {
      // The views are found by name, `kolekcja_kgp1`..`kolekcja_kgp28` and
      // `checkbox_kgp1`..`checkbox_kgp28`, so the layout must define all 56 ids for `setText`
      // below to have a view.
      kgpTextView[i] = (TextView) findViewById(this.getResources().getIdentifier("kolekcja_kgp" + Integer.toString(i), "id", ctx.getPackageName()));
      // The record is HTML; `LinkMovementMethod` makes its links respond to taps.
      kgpTextView[i].setText(Html.fromHtml(koronaGorPolski.getKoronaRekord(i-1)));
      kgpTextView[i].setMovementMethod(LinkMovementMethod.getInstance());
      kgpCheckBox[i] = (CheckBox) findViewById(this.getResources().getIdentifier("checkbox_kgp" + Integer.toString(i), "id", ctx.getPackageName()));
    }
    buttonZatwierdzKGP = (Button) findViewById(R.id.buttonZatwierdzKGP);
    buttonZatwierdzKGP.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Makes the stored collection match the 28 checkboxes: a ticked entry is added if not yet
        // reached and an unticked one removed if reached, so confirming twice changes nothing
        // more. Peaks outside these 28 are never touched.
        for (int i=1; i<=28; i++) {
          if (kgpCheckBox[i].isChecked()) {
            if (!PolskieGory.isPeakReached(Integer.parseInt(koronaGorPolski.kgpPeakIdsArray[i-1]))) {
              PolskieGory.addPeakReached(Integer.parseInt(koronaGorPolski.kgpPeakIdsArray[i-1]), getApplicationContext());
            }
          }
          if (!kgpCheckBox[i].isChecked()) {
            if (PolskieGory.isPeakReached(Integer.parseInt(koronaGorPolski.kgpPeakIdsArray[i-1]))) {
              PolskieGory.removePeakReached(Integer.parseInt(koronaGorPolski.kgpPeakIdsArray[i-1]), getApplicationContext());
            }
          }
        }
        // Also resets every checkbox from the stored state at the end of the refresh.
        refreshPasmoTekst();
        showInfo(ctx, "Informacja", "W kolekcji zatwierdzono zaznaczone szczyty Korony Gór Polski");
      }
    });

  }

  public void onStart() {
    super.onStart();
    
    // The loop in `onCreate` has already filled `peaksArray`; this check guards against it being
    // absent.
    if ((PolskieGory.peaksArray == null) || (PolskieGory.peaksArray.length == 0)) {
      finish();
    }
    
    //czytaj ustawienia
    if (PolskieGory.uIntro!=1) {
      // Reads stored settings unless `PolskieGory.uIntro` equals 1.
      PolskieGory.czytajUstawienia(ctx.getApplicationContext());
    }
    
    // First rebuild of the lists; it relies on the `Peaks` objects created in `onCreate`.
    refreshPasmoTekst();
    buttonIdzDoGory.setFocusableInTouchMode(true);
    buttonIdzWDol.setFocusableInTouchMode(true);
    // Starts with focus on `buttonIdzWDol`.
    buttonIdzWDol.requestFocus();
    
    // The registration prompt appears only when no positive user id is known, and setting the flag
    // stops every later `onStart` from showing it again.
    if ((PolskieGory.uUzytkownikId<=0) && (!PolskieGory.registrationInfoShown)) {
      showRunCalcRejestracja();
      PolskieGory.registrationInfoShown = true;
    }
    
  }

  public void refreshLabelZarzadzajKolekcja() {
    // The link carries the stored user id, or "0" when none is positive.
    labelZarzadzajKolekcja.setText(Html.fromHtml(getResources().getString(R.string.label_zarzadzaj_kolekcja) + " <a href=\"https://portal.example/ranges_user_img.php?user_id=" + ((PolskieGory.uUzytkownikId>0) ? PolskieGory.uUzytkownikId : "0") + "\"><b><u>(grafika)</u></b></a>"));
    labelZarzadzajKolekcja.setMovementMethod(LinkMovementMethod.getInstance());
  }
  
  /**
   * Rebuilds the whole screen in four steps: reset every range to original order, sort the visible
   * ranges, count and render peaks per range, then fill the views and checkboxes. It must run
   * after any change to `actualRange`, `sortowanieSelected` or the reached peaks.
   */
  public void refreshPasmoTekst() {
    
    // dla kazdego pasma ustaw oryginalna kolejnosc szczytow
    for (int p=1; p<=11; p++) {
        pasmoString[p] = new StringBuilder();
        for (int i=0; i<PolskieGory.peaksArray[p].peaksCounter; i++) {
          // Identity order: position i shows peak i, so sort mode 0 or a hidden range keeps the
          // data order.
          peakId[p][i] = i;
        }
    }
    
    // posortuj wg zadanej wartosci ("0" = oryginalna, "1" = wg nazwy, "2" = wysokosc, "3" = Lng, "4" = Lat)
    bubbleSort(sortowanieSelected);
            
    totalPeaks = 0;
    reachedPeaks = 0;
    
    for (int p=1; p<=11; p++) {         
      totalPeaksInRange[p] = 0;
      reachedPeaksInRange[p] = 0;
      for (int i=0; i<PolskieGory.peaksArray[p].peaksCounter; i++) {
        // The range total counts only peaks with a non-empty `peakRange`, while the reached count
        // below includes every reached peak of the range.
        if(PolskieGory.peaksArray[p].peakRange[peakId[p][i]].length()>0) {
          totalPeaksInRange[p]++;
        }
        // A peak's global id is range times 1000 plus its original index, e.g. range 3 index 42
        // gives 3042; `peakId` supplies the original index, so sorting never changes ids.
        if ( PolskieGory.isPeakReached((p*1000) + peakId[p][i]) ) {
          reachedPeaksInRange[p]++;
          // Counting runs for every range, but text is only built for the expanded range or, with
          // 12, for all.
          if ((p == actualRange) || (actualRange == 12)) {
            // A peak without a wiki address is shown as a bold name; otherwise the name becomes a
            // link to that address.
            if (PolskieGory.peaksArray[p].peakWiki[peakId[p][i]].length()==0) {
              pasmoString[p].append("/\\ <b>" + PolskieGory.peaksArray[p].peakDesc[peakId[p][i]] + "</b> (" + Integer.toString(PolskieGory.peaksArray[p].peakAlt[peakId[p][i]]) + " m n.p.m.)");
            }
            else {
              pasmoString[p].append("/\\ <a href=\"" + PolskieGory.peaksArray[p].peakWiki[peakId[p][i]] + "\"><b><u>" + PolskieGory.peaksArray[p].peakDesc[peakId[p][i]] + "</u></b></a> (" + Integer.toString(PolskieGory.peaksArray[p].peakAlt[peakId[p][i]]) + " m n.p.m.)");
            }
        // Every listed peak gets a map link built by `PolskieGory.getMapLink` from the range and
        // the peak's coordinates.
        pasmoString[p].append( " <a href=\"" + PolskieGory.getMapLink(p, PolskieGory.peaksArray[p].peakLat[peakId[p][i]], PolskieGory.peaksArray[p].peakLng[peakId[p][i]]) + "\"><b><u>(mapa)</u></b></a>" );
        if(PolskieGory.peaksArray[p].peakRange[peakId[p][i]].length()>0) {
          pasmoString[p].append( " - " + PolskieGory.peaksArray[p].peakRange[peakId[p][i]] ); 
        }  
        pasmoString[p].append("<br/>");
        pasmoString[p].append(PolskieGory.peaksArray[p].peakInfo[peakId[p][i]]);
        pasmoString[p].append("<br/>");
           }
        }
      }
      // The empty message appears only when a single range is chosen; with 12, a range without
      // reached peaks stays blank.
      if ( (reachedPeaksInRange[p] == 0) && (p == actualRange)) {
        pasmoString[p].append("Brak zdobytych szczytów w tym paśmie<br/>");
      }
      // Overall totals are sums of the per-range counts, so they follow the same counting rules.
      totalPeaks = totalPeaks + totalPeaksInRange[p];
      reachedPeaks = reachedPeaks + reachedPeaksInRange[p];
    }

    
    // Fills the overall header, then for each range 1..11 its header with name and reached/total,
    // its description and its HTML list.
    totalNag = (TextView) findViewById(R.id.kolekcja_total);
    totalNag.setText("Razem zdobytych szczytów: " + reachedPeaks + " / " + totalPeaks);
    pasmoNag[1] = (TextView) findViewById(R.id.kolekcja_nag1);
    pasmoOpis[1] = (TextView) findViewById(R.id.kolekcja_opis1);
    pasmoTekst[1] = (TextView) findViewById(R.id.kolekcja_tekst1);
    pasmoNag[1].setText(PolskieGory.peaksArray[1].rangeName + ": " + reachedPeaksInRange[1] + " / " + totalPeaksInRange[1]);
    pasmoOpis[1].setText(rangeDesc[1]);
    pasmoTekst[1].setText(Html.fromHtml(pasmoString[1].toString()));
    pasmoTekst[1].setMovementMethod(LinkMovementMethod.getInstance());

    pasmoNag[2] = (TextView) findViewById(R.id.kolekcja_nag2);
    pasmoOpis[2] = (TextView) findViewById(R.id.kolekcja_opis2);
    pasmoTekst[2] = (TextView) findViewById(R.id.kolekcja_tekst2);
    pasmoNag[2].setText(PolskieGory.peaksArray[2].rangeName + ": " + reachedPeaksInRange[2] + " / " + totalPeaksInRange[2]);
    pasmoOpis[2].setText(rangeDesc[2]);
    pasmoTekst[2].setText(Html.fromHtml(pasmoString[2].toString()));
    pasmoTekst[2].setMovementMethod(LinkMovementMethod.getInstance());
    
    pasmoNag[3] = (TextView) findViewById(R.id.kolekcja_nag3);
    pasmoOpis[3] = (TextView) findViewById(R.id.kolekcja_opis3);
    pasmoTekst[3] = (TextView) findViewById(R.id.kolekcja_tekst3);
    pasmoNag[3].setText(PolskieGory.peaksArray[3].rangeName + ": " + reachedPeaksInRange[3] + " / " + totalPeaksInRange[3]);
    pasmoOpis[3].setText(rangeDesc[3]);
    pasmoTekst[3].setText(Html.fromHtml(pasmoString[3].toString()));
    pasmoTekst[3].setMovementMethod(LinkMovementMethod.getInstance());
    
    pasmoNag[4] = (TextView) findViewById(R.id.kolekcja_nag4);
    pasmoOpis[4] = (TextView) findViewById(R.id.kolekcja_opis4);
    pasmoTekst[4] = (TextView) findViewById(R.id.kolekcja_tekst4);
    pasmoNag[4].setText(PolskieGory.peaksArray[4].rangeName + ": " + reachedPeaksInRange[4] + " / " + totalPeaksInRange[4]);
    pasmoOpis[4].setText(rangeDesc[4]);
    pasmoTekst[4].setText(Html.fromHtml(pasmoString[4].toString()));
    pasmoTekst[4].setMovementMethod(LinkMovementMethod.getInstance());

    pasmoNag[5] = (TextView) findViewById(R.id.kolekcja_nag5);
    pasmoOpis[5] = (TextView) findViewById(R.id.kolekcja_opis5);
    pasmoTekst[5] = (TextView) findViewById(R.id.kolekcja_tekst5);
    pasmoNag[5].setText(PolskieGory.peaksArray[5].rangeName + ": " + reachedPeaksInRange[5] + " / " + totalPeaksInRange[5]);
    pasmoOpis[5].setText(rangeDesc[5]);
    pasmoTekst[5].setText(Html.fromHtml(pasmoString[5].toString()));
    pasmoTekst[5].setMovementMethod(LinkMovementMethod.getInstance());

    pasmoNag[6] = (TextView) findViewById(R.id.kolekcja_nag6);
    pasmoOpis[6] = (TextView) findViewById(R.id.kolekcja_opis6);
    pasmoTekst[6] = (TextView) findViewById(R.id.kolekcja_tekst6);
    pasmoNag[6].setText(PolskieGory.peaksArray[6].rangeName + ": " + reachedPeaksInRange[6] + " / " + totalPeaksInRange[6]);
    pasmoOpis[6].setText(rangeDesc[6]);
    pasmoTekst[6].setText(Html.fromHtml(pasmoString[6].toString()));
    pasmoTekst[6].setMovementMethod(LinkMovementMethod.getInstance());
    
    pasmoNag[7] = (TextView) findViewById(R.id.kolekcja_nag7);
    pasmoOpis[7] = (TextView) findViewById(R.id.kolekcja_opis7);
    pasmoTekst[7] = (TextView) findViewById(R.id.kolekcja_tekst7);
    pasmoNag[7].setText(PolskieGory.peaksArray[7].rangeName + ": " + reachedPeaksInRange[7] + " / " + totalPeaksInRange[7]);
    pasmoOpis[7].setText(rangeDesc[7]);
    pasmoTekst[7].setText(Html.fromHtml(pasmoString[7].toString()));
    pasmoTekst[7].setMovementMethod(LinkMovementMethod.getInstance());

    pasmoNag[8] = (TextView) findViewById(R.id.kolekcja_nag8);
    pasmoOpis[8] = (TextView) findViewById(R.id.kolekcja_opis8);
    pasmoTekst[8] = (TextView) findViewById(R.id.kolekcja_tekst8);
    pasmoNag[8].setText(PolskieGory.peaksArray[8].rangeName + ": " + reachedPeaksInRange[8] + " / " + totalPeaksInRange[8]);
    pasmoOpis[8].setText(rangeDesc[8]);
    pasmoTekst[8].setText(Html.fromHtml(pasmoString[8].toString()));
    pasmoTekst[8].setMovementMethod(LinkMovementMethod.getInstance());

    pasmoNag[9] = (TextView) findViewById(R.id.kolekcja_nag9);
    pasmoOpis[9] = (TextView) findViewById(R.id.kolekcja_opis9);
    pasmoTekst[9] = (TextView) findViewById(R.id.kolekcja_tekst9);
    pasmoNag[9].setText(PolskieGory.peaksArray[9].rangeName + ": " + reachedPeaksInRange[9] + " / " + totalPeaksInRange[9]);
    pasmoOpis[9].setText(rangeDesc[9]);
    pasmoTekst[9].setText(Html.fromHtml(pasmoString[9].toString()));
    pasmoTekst[9].setMovementMethod(LinkMovementMethod.getInstance());
    
    pasmoNag[10] = (TextView) findViewById(R.id.kolekcja_nag10);
    pasmoOpis[10] = (TextView) findViewById(R.id.kolekcja_opis10);
    pasmoTekst[10] = (TextView) findViewById(R.id.kolekcja_tekst10);
    pasmoNag[10].setText(PolskieGory.peaksArray[10].rangeName + ": " + reachedPeaksInRange[10] + " / " + totalPeaksInRange[10]);
    pasmoOpis[10].setText(rangeDesc[10]);
    pasmoTekst[10].setMovementMethod(LinkMovementMethod.getInstance());
    pasmoTekst[10].setText(Html.fromHtml(pasmoString[10].toString()));
    
    pasmoNag[11] = (TextView) findViewById(R.id.kolekcja_nag11);
    pasmoOpis[11] = (TextView) findViewById(R.id.kolekcja_opis11);
    pasmoTekst[11] = (TextView) findViewById(R.id.kolekcja_tekst11);
    pasmoNag[11].setText(PolskieGory.peaksArray[11].rangeName + ": " + reachedPeaksInRange[11] + " / " + totalPeaksInRange[11]);
    pasmoOpis[11].setText(rangeDesc[11]);
    pasmoTekst[11].setMovementMethod(LinkMovementMethod.getInstance());
    pasmoTekst[11].setText(Html.fromHtml(pasmoString[11].toString()));
    
    // Checkboxes always reflect stored state, so ticks not confirmed through `buttonZatwierdzKGP`
    // are undone by any refresh.
    for (int i=1; i<=28; i++) {
      kgpCheckBox[i].setChecked(PolskieGory.isPeakReached(Integer.parseInt(koronaGorPolski.kgpPeakIdsArray[i-1])));
    }
    
  }

  public int comparePl(String string1, String string2) { 
    // `bubbleSort` swaps only when this returns exactly 1.
    return collatorPl.compare(string1, string2); 
  } 
  
  /**
   * Bubble sort of `peakId` per visible range: each pass swaps adjacent positions that are out of
   * order, and passes repeat until one makes no swap. Mode 1 orders by name ascending, 2 by
   * altitude descending, 3 by longitude ascending, 4 by latitude descending. Example, mode 2 with
   * altitudes 500, 900, 700: the first pass yields 900, 500, 700, then 900, 700, 500; the second
   * pass makes no swap and stops.
   */
  public void bubbleSort(int sortowanie) {

    int tmpPeakId;
    boolean czySortowac;
    
    // Mode 0 leaves the identity order set by `refreshPasmoTekst`.
    if (sortowanie!=0) {
      for (int p=1; p<=11; p++) {
        // `counter` shrinks by one before each pass because the previous pass has settled its last
        // element; with 0 peaks it starts at -1, the inner loop never runs and the do-while exits
        // after one pass.
        int counter = PolskieGory.peaksArray[p].peaksCounter; 
        // Hidden ranges keep original order; they render no text, so sorting them is not needed.
        if ((p == actualRange) || (actualRange == 12)) {
          do {
            counter--;
            czySortowac = false;
            for (int i=0; i<counter; i++) {
              if (sortowanie==1) {
                if (comparePl(PolskieGory.peaksArray[p].peakDesc[peakId[p][i]], PolskieGory.peaksArray[p].peakDesc[peakId[p][i+1]]) == 1) {
                  tmpPeakId = peakId[p][i];
                  peakId[p][i] = peakId[p][i+1];
                  peakId[p][i+1] = tmpPeakId;
                  czySortowac = true;
                }
              }
              if (sortowanie==2) {
                if (PolskieGory.peaksArray[p].peakAlt[peakId[p][i]] < PolskieGory.peaksArray[p].peakAlt[peakId[p][i+1]]) {
                  tmpPeakId = peakId[p][i];
                  peakId[p][i] = peakId[p][i+1];
                  peakId[p][i+1] = tmpPeakId;
                  czySortowac = true;
                }
              }
              if (sortowanie==3) {
                if (PolskieGory.peaksArray[p].peakLng[peakId[p][i]] > PolskieGory.peaksArray[p].peakLng[peakId[p][i+1]]) {
                    tmpPeakId = peakId[p][i];
                    peakId[p][i] = peakId[p][i+1];
                    peakId[p][i+1] = tmpPeakId;
                    czySortowac = true;
                }
              }
              if (sortowanie==4) {
                if (PolskieGory.peaksArray[p].peakLat[peakId[p][i]] < PolskieGory.peaksArray[p].peakLat[peakId[p][i+1]]) {
                    tmpPeakId = peakId[p][i];
                    peakId[p][i] = peakId[p][i+1];
                    peakId[p][i+1] = tmpPeakId;
                    czySortowac = true;
                }
              }

            }
          } while (czySortowac);
        }
      }
    }
    
  }
  
  /**
   * Rewrites the private files for user name, password and user id from the fields: each file is
   * deleted first and written again only when its value is present, so an empty field leaves no
   * file. An empty field also sets the user id to -1, which removes the id file too, but leaves
   * the in-memory name or password unchanged. Errors are swallowed and the link label is refreshed
   * in every case.
   */
  public void zapiszUstawienia() {
    try {
      getApplicationContext().deleteFile("PG_UzytkownikNazwa");
      if (textUzytkownik.getText().toString().length()>0) {
        PolskieGory.uUzytkownikNazwa = textUzytkownik.getText().toString();
        FileOutputStream fos = getApplicationContext().openFileOutput("PG_UzytkownikNazwa", Context.MODE_PRIVATE);
        fos.write(PolskieGory.uUzytkownikNazwa.getBytes());
        fos.close();
      }
      else {
        PolskieGory.uUzytkownikId = -1;
      }
      getApplicationContext().deleteFile("PG_UzytkownikHaslo");
      if (textHaslo.getText().toString().length()>0) {
        PolskieGory.uUzytkownikHaslo = textHaslo.getText().toString();
        FileOutputStream fos = getApplicationContext().openFileOutput("PG_UzytkownikHaslo", Context.MODE_PRIVATE);
        fos.write(PolskieGory.uUzytkownikHaslo.getBytes());
        fos.close();
      }
      else {
        PolskieGory.uUzytkownikId = -1;        
      }
      getApplicationContext().deleteFile("PG_UzytkownikId");
      // Only a positive id is stored; -1 from a failed login leaves no id file.
      if (PolskieGory.uUzytkownikId>0) {
        FileOutputStream fos = getApplicationContext().openFileOutput("PG_UzytkownikId", Context.MODE_PRIVATE);
        fos.write(Integer.toString(PolskieGory.uUzytkownikId).getBytes());
        fos.close();        
      }
    }
    catch (Exception e) {
    }     
    refreshLabelZarzadzajKolekcja();
  }
  
  /**
   * Static so other code can show a one-button message with any context; failures to build or show
   * the dialog are swallowed and nothing appears.
   */
  public static void showInfo(Context ctx, String title, String message) {
    try {
      alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
      alertDialog.setTitle(title);
      alertDialog.setMessage(message);
      alertDialog.setButton(PolskieGory.positiveButtonText, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          alertDialog.hide();
        }
      });     
      alertDialog.setIcon(R.drawable.polskiegory_launcher);
      alertDialog.show();
    } catch (Exception e) {
      // nie pokazuj infa
    }
  }
  
  /**
   * Download flow. After confirmation it sends three requests, each waiting up to 3000 ms on the
   * calling thread: D checks the credentials and returns the user id, PE returns reached peak ids,
   * SU returns subscriber ids. Server peaks are added to the local collection, never replacing it.
   * Any exception, including a timeout or a response that does not parse, shows a connection error
   * and sets the user id to -1.
   */
  public void showPobieranieKolekcjiInfo() {
    try {
      AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.polskiegory_alert));
      builder.setMessage("Dane w telefonie zostaną uzupełnione o kolekcję z serwera. Czy na pewno chcesz pobrać swoją kolekcję gór?");
      builder.setCancelable(false)
              .setPositiveButton("Tak", new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(final DialogInterface dialog, final int id) {
                   if ((SystemClock.uptimeMillis() - lastClickTime) < MIN_CLICK_INTERVAL) {
                     return;
                   }
                   lastClickTime = SystemClock.uptimeMillis();  
                   String strResponse;
                   try {
                     // Sprawdź oraz pobierz poprawne UID
                     strResponse = new NetworkTask().execute(urlEncode("operation=D&lang=PL&rcid=" + PolskieGory.uUzytkownikNazwa + "&password=" + pwdEnc(PolskieGory.uUzytkownikHaslo))).get(3000L, TimeUnit.MILLISECONDS);
                     // This exact response text marks rejected credentials.
                     if (strResponse.equals("Autoryzacja nieudana")) {
                       showInfo(ctx, "Błąd autoryzacji", "Wystąpił błąd autoryzacji. Proszę sprawdzić użytkownika / e-mail i hasło.");
                       PolskieGory.uUzytkownikId = -1;
                       zapiszUstawienia();
                       return;
                     }
                     // A response longer than 7 characters after trimming counts as a connection
                     // error; a short one is parsed as the user id, and non-numeric text throws
                     // into the catch below.
                     if (strResponse.trim().length()>7) {
                       showInfo(ctx, "Błąd połączenia", "Wystąpił błąd połączenia. Proszę sprawdzić dostęp do Internetu.");
                       PolskieGory.uUzytkownikId = -1;
                       zapiszUstawienia();
                       return;
                     }
                     PolskieGory.uUzytkownikId = Integer.parseInt(strResponse);
                     zapiszUstawienia();
                     
                     // pobierz zdobyte szczyty
                     strResponse = new NetworkTask().execute(urlEncode("operation=PE&lang=PL&rcid=" + PolskieGory.uUzytkownikNazwa + "&password=" + pwdEnc(PolskieGory.uUzytkownikHaslo))).get(3000L, TimeUnit.MILLISECONDS);
                     // Splits the response at each "|": "1005|10012|" yields 1005, then 10012,
                     // then an empty rest, where `indexOf` returns -1 and ends the loop. Text
                     // after the last "|" is never read. An empty field keeps the previous
                     // `peakID`, which the reached check then skips.
                     int peakSeparator = 0;
                     String peakID = "";
                     while (peakSeparator > -1) {
                       peakSeparator = strResponse.indexOf("|");
                       if (peakSeparator > -1) {
                         if (peakSeparator>0) {
                           peakID = strResponse.substring(0, peakSeparator);
                         }                         
                         if (peakSeparator+1 < strResponse.length()) {
                           strResponse = strResponse.substring(peakSeparator+1);
                         }
                         else {
                           strResponse = "";
                         }
                         // Only 4- or 5-character ids are taken, matching range times 1000 plus
                         // index for ranges 1..9 and 10..11.
                         if (peakID.length()==4 || peakID.length()==5) { 
                           if (!PolskieGory.isPeakReached(Integer.parseInt(peakID))) {
                             // Appends straight into the shared array and counter;
                             // `savePeaksReached` then writes them and `refreshPasmoTekst` shows
                             // them.
                             PolskieGory.peaksReached[PolskieGory.peaksReachedCounter] = Integer.parseInt(peakID);
                             PolskieGory.peaksReachedCounter++;
                           }
                         }
                       }
                     }
                     PolskieGory.savePeaksReached(getApplicationContext());
                     refreshPasmoTekst();
                     
                     // Sprawdz rownież, czy użytkownik jest subskrybentem
                     strResponse = new NetworkTask().execute(urlEncode("operation=SU&lang=PL&rcid=" + PolskieGory.uUzytkownikNazwa + "&password=" + pwdEnc(PolskieGory.uUzytkownikHaslo))).get(3000L, TimeUnit.MILLISECONDS);
                     int subSeparator = 0;
                     String userID = "";
                     // The subscriber list is cleared and refilled from the response, split at "|"
                     // the same way as the peaks; an empty field repeats the previous `userID`.
                     PolskieGory.subscribersCounter = 0;
                     while (subSeparator > -1) {
                       subSeparator = strResponse.indexOf("|");
                       if (subSeparator > -1) {
                         if (subSeparator>0) {
                           userID = strResponse.substring(0, subSeparator);
                         }                         
                         if (subSeparator+1 < strResponse.length()) {
                           strResponse = strResponse.substring(subSeparator+1);
                         }
                         else {
                           strResponse = "";
                         }
                         PolskieGory.subscribers[PolskieGory.subscribersCounter] = Integer.parseInt(userID);
                         PolskieGory.subscribersCounter++;
                       }
                     }
                     PolskieGory.saveSubscribers(getApplicationContext());
                     
                     // Adds a thank-you when `PolskieGory.isUserSubscriber` reports the current
                     // user among the subscribers.
                     showInfo(ctx, "Informacja", "Pobrano kolekcję" + (PolskieGory.isUserSubscriber() ? ". Dziękujemy za wykupienie subskrypcji konta w aplikacji Polskie Góry :-)" : ""));
                    
                    } catch (Exception e) {
                     showInfo(ctx, "Błąd połączenia", "Wystąpił błąd połączenia. Proszę sprawdzić dostęp do Internetu.");
                     PolskieGory.uUzytkownikId = -1;
                     zapiszUstawienia();
                    }
                 }
              })
                  .setNegativeButton("Nie", new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int id) {
                           dialog.dismiss();
                      }
              })
              .setTitle("Pobieranie kolekcji")
              .setIcon(R.drawable.polskiegory_launcher);
      builder.create().show();
    } catch (Exception e) {
      // nie pokazuj infa
    }  
  }
  
  /**
   * Upload flow: after confirmation it checks the credentials with D exactly as the download does,
   * sends every local reached peak with PI, then refreshes subscribers with SU. Any exception
   * shows a connection error and sets the user id to -1.
   */
  public void showWysylanieKolekcjiInfo() {
    try {
      AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.polskiegory_alert));
      builder.setMessage("Dane na serwerze zostaną uzupełnione o kolekcję z telefonu. Czy na pewno chcesz wysłać swoją kolekcję gór?");
      builder.setCancelable(false)
              .setPositiveButton("Tak", new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(final DialogInterface dialog, final int id) {
                   if ((SystemClock.uptimeMillis() - lastClickTime) < MIN_CLICK_INTERVAL) {
                     return;
                   }
                   lastClickTime = SystemClock.uptimeMillis();  
                   String strResponse;
                   String strZdobyteSzczyty = "";
                   for (int i=0; i<PolskieGory.peaksReachedCounter; i++) {
                     // Builds the id list before any request, e.g. peaks 1005 and 3042 give
                     // "1005|3042|"; `urlEncode` later turns each "|" into "%7C".
                     strZdobyteSzczyty = strZdobyteSzczyty + PolskieGory.peaksReached[i] + "|";
                   }
                   try {
                     // Sprawdź oraz pobierz poprawne UID
                     strResponse = new NetworkTask().execute(urlEncode("operation=D&lang=PL&rcid=" + PolskieGory.uUzytkownikNazwa + "&password=" + pwdEnc(PolskieGory.uUzytkownikHaslo))).get(3000L, TimeUnit.MILLISECONDS);
                     if (strResponse.equals("Autoryzacja nieudana")) {
                       showInfo(ctx, "Błąd autoryzacji", "Wystąpił błąd autoryzacji. Proszę sprawdzić użytkownika / e-mail i hasło.");
                       PolskieGory.uUzytkownikId = -1;
                       zapiszUstawienia();
                       return;
                     }
                     if (strResponse.trim().length()>7) {
                       showInfo(ctx, "Błąd połączenia", "Wystąpił błąd połączenia. Proszę sprawdzić dostęp do Internetu.");
                       PolskieGory.uUzytkownikId = -1;
                       zapiszUstawienia();
                       return;
                     }
                     PolskieGory.uUzytkownikId = Integer.parseInt(strResponse);
                     zapiszUstawienia();
                     
                     // poslij zdobyte szczyty
                     strResponse = new NetworkTask().execute(urlEncode("operation=PI&lang=PL&rcid=" + PolskieGory.uUzytkownikNazwa + "&password=" + pwdEnc(PolskieGory.uUzytkownikHaslo) + "&peaks=" + strZdobyteSzczyty)).get(3000L, TimeUnit.MILLISECONDS);
                     // Any non-empty reply to PI is shown as an error; this path keeps the user id
                     // just stored.
                     if (strResponse.length()>0) {
                       showInfo(ctx, "Błąd połączenia", "Wystąpił błąd połączenia. Proszę sprawdzić dostęp do Internetu.");
                       return;
                     }
                     
                     // Sprawdz rownież, czy użytkownik jest subskrybentem
                     strResponse = new NetworkTask().execute(urlEncode("operation=SU&lang=PL&rcid=" + PolskieGory.uUzytkownikNazwa + "&password=" + pwdEnc(PolskieGory.uUzytkownikHaslo))).get(3000L, TimeUnit.MILLISECONDS);
                     int subSeparator = 0;
                     String userID = "";
                     PolskieGory.subscribersCounter = 0;
                     while (subSeparator > -1) {
                       subSeparator = strResponse.indexOf("|");
                       if (subSeparator > -1) {
                         if (subSeparator>0) {
                           userID = strResponse.substring(0, subSeparator);
                         }                         
                         if (subSeparator+1 < strResponse.length()) {
                           strResponse = strResponse.substring(subSeparator+1);
                         }
                         else {
                           strResponse = "";
                         }
                         PolskieGory.subscribers[PolskieGory.subscribersCounter] = Integer.parseInt(userID);
                         PolskieGory.subscribersCounter++;
                       }
                     }
                     PolskieGory.saveSubscribers(getApplicationContext());

                     showInfo(ctx, "Informacja", "Wysłano kolekcję" + (PolskieGory.isUserSubscriber() ? ". Dziękujemy za wykupienie subskrypcji konta w aplikacji Polskie Góry :-)" : ""));
                     
                    } catch (Exception e) {
                      showInfo(ctx, "Błąd połączenia", "Wystąpił błąd połączenia. Proszę sprawdzić dostęp do Internetu.");
                      PolskieGory.uUzytkownikId = -1;
                      zapiszUstawienia();
                    }
                 }
              })
                  .setNegativeButton("Nie", new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int id) {
                           dialog.dismiss();
                      }
              })
              .setTitle("Wysyłanie kolekcji")
              .setIcon(R.drawable.polskiegory_launcher);
      builder.create().show();
    } catch (Exception e) {
      // nie pokazuj infa
    }  
  }  
  
  
  public void showUsuwanieKolekcjiInfo() {
    try {
      AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.polskiegory_alert));
      builder.setMessage("Kolekcja w telefonie zostanie usunięta, natomiast pozostanie zapisana na serwerze. Czy na pewno chcesz usunąć swoją kolekcję gór?");
      builder.setCancelable(false)
              .setPositiveButton("Tak", new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(final DialogInterface dialog, final int id) {
                   if ((SystemClock.uptimeMillis() - lastClickTime) < MIN_CLICK_INTERVAL) {
                     return;
                   }
                   lastClickTime = SystemClock.uptimeMillis();  
                   
                   // usun plik
                   PolskieGory.peaksReachedCounter = 0;
                   // Only the local collection goes: the counter is zeroed and its file deleted,
                   // while the server copy stays.
                   getApplicationContext().deleteFile("PG_Kolekcja");
                   refreshPasmoTekst();
                   showInfo(ctx, "Informacja", "Usunięto kolekcję");
                 }
              })
                  .setNegativeButton("Nie", new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int id) {
                           dialog.dismiss();
                      }
              })
              .setTitle("Usuwanie kolekcji")
              .setIcon(R.drawable.polskiegory_launcher);
      builder.create().show();
    } catch (Exception e) {
      // nie pokazuj infa
    }  
  }    
  
  /**
   * Offers account registration; the page opens in a browser through `ACTION_VIEW`, and
   * `FLAG_ACTIVITY_NEW_TASK` is required because the intent is started from the application
   * context rather than an activity. If no app can open it, a toast is shown.
   */
  public void showRunCalcRejestracja() {
    try {
      AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.polskiegory_alert));
      builder.setMessage("Swoją kolekcję zdobytych szczytów możesz przechowywać na portalu RunCalc (portal.example), który umożliwia wyszukiwanie gór po nazwach oraz wybieranie ich na mapie. Kolekcję w telefonie synchronizuje się z portalem RunCalc. Kliknij \"Rejestracja\", by założyć konto.");
      builder.setCancelable(false)
              .setPositiveButton("Rejestracja", new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(final DialogInterface dialog, final int id) {                   
                   Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/index.php?go=register"));
                   i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   try { getApplicationContext().startActivity(i); } catch (Exception e) { Toast.makeText(getApplicationContext(), "Problem z uruchomieniem przeglądarki w telefonie", Toast.LENGTH_LONG).show(); }
                 }
              })
                  .setNegativeButton("Później", new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int id) {
                           dialog.dismiss();
                      }
              })
              .setTitle("Rejestracja RunCalc")
              .setIcon(R.drawable.runcalc_logo);
      builder.create().show();
    } catch (Exception e) {
      // nie pokazuj infa
    }  
  }  
  

  // Zakoduj wybrane znaki specjalne w parametrach zapytania
  protected static String urlEncode(String text) { 
    // Only the eight listed characters are percent-encoded; '&' and '=' pass through so the
    // query's own separators survive, e.g. "a b|c" becomes "a%20b%7Cc".
    StringBuffer s = new StringBuffer(); 
    for ( int i = 0; i < text.length(); i++ ) { 
      char c = text.charAt( i ); 
      switch( c ) { 
            case ' ': 
                s.append( "%20" ); 
                break; 
            case ':': 
                s.append( "%3A" ); 
                break;  
            case '-': 
                s.append( "%2D" ); 
                break; 
            case ',': 
                s.append( "%2C" ); 
                break;      
            case '<':
                s.append("%3C");
                break;
            case '>':
                s.append("%3E");
                break;
            case '|':
                s.append("%7C");
                break;
            case '/':
                s.append("%2F");
                break;
            default: 
                s.append( c ); 
                break; 
      } 
    } 
    return s.toString(); 
  }
  
  // MD5 implementation 
  public static final String md5(final String s) { 
    try {
      // Create MD5 Hash
      MessageDigest digest = java.security.MessageDigest.getInstance("MD5"); 
      // Bytes come from the platform default charset, so non-ASCII text hashes as that charset
      // encodes it.
      digest.update(s.getBytes()); 
      byte messageDigest[] = digest.digest(); 
      // Create Hex String 
      StringBuilder hexString = new StringBuilder();
      for(byte b : messageDigest) {
        // Masking with 0xFF turns a signed byte into 0..255, e.g. -1 becomes 255 and "ff", and the
        // loop pads 10 from "a" to "0a", so the result is always 32 hex digits; "" is returned
        // only if MD5 is unavailable.
        String h = Integer.toHexString(0xFF & b);
        while (h.length() < 2) h = "0" + h;
        hexString.append(h);
      }          
      return hexString.toString(); 
    } 
    catch(NoSuchAlgorithmException e) {
      e.printStackTrace();
    } 
    return ""; 
  }  

  // Haszuj haslo przy uzyciu MD5
  public static String pwdEnc(String pwd) {
    // Only the first 10 characters are hashed, after the "RC" prefix: "abcdefghijkl" is sent as
    // md5("RCabcdefghij"), so passwords that differ only after character 10 give the same hash.
    if (pwd.length()>10) pwd = pwd.substring(0,10);
    return md5("RC" + pwd);
  }
  
  /**
   * `iterator` is final so each listener keeps its own range number; a click shows only that range
   * and collapses the rest.
   */
  public void setButtonListener(Button button, final int iterator) {
    button.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        actualRange = iterator;
        refreshPasmoTekst();
      }
    });    
  }
  
}
