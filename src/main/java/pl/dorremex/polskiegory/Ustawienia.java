/*
 * Runs the settings screen: it copies the shared static settings of PolskieGory into widgets, lets
 * the user edit them, and writes them back to those statics and to private files named PG_* in
 * zapiszUstawienia. Leaving through back or calibration always saves first and then starts
 * PolskieGory again. Peak choice goes through Peaks for the current rangeId: getPeaksArray or
 * getPeaksArrayByText sort peak indices by Polish collation into the static peakId array, and the
 * selection listeners read that array back to fill latitude, longitude and altitude. In photo
 * mode, readFileProperties prefills date, time, coordinates and altitude from the picture's EXIF
 * data.
 */
package pl.dorremex.polskiegory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Ustawienia extends Activity {

	/**
	 * Current GPS position read by this screen. Throughout, a latitude or longitude of exactly 0
	 * is treated as having no fix.
	 */
	static int actualAltitude;
	static double actualLatitude;
	static double actualLongitude;

	Spinner spinnerPasmo;
	ArrayAdapter<String> spinnerArrayAdapter;
	
	EditText textKatKamery;
	Button buttonWyczysc;
	Button buttonKalibracja;
	Button buttonSzczyty1;
	Button buttonSzczyty2;
	Spinner spinnerRozdzielczosc;
	Spinner spinnerSymulacja;
	EditText textSzerokosc;
	EditText textDlugosc;
	EditText textWysokosc;
	Spinner spinnerPobieranieWysokosci;
	EditText textRok;
	Spinner spinnerMiesiac;
	Spinner spinnerDzien;
	Spinner spinnerGodzina;
	Spinner spinnerMinuta;
	Spinner spinnerStrefa;

	Spinner spinnerSzczyty1;
	Spinner spinnerSzczyty2;
	Spinner spinnerLitery;
	
	ArrayAdapter<String> spinnerSzczytyArrayAdapter;
	ArrayAdapter<String> spinnerLiteryArrayAdapter;

	CheckBox checkboxObrot180;
	
	/**
	 * Set in onCreate and used by listeners and static dialog helpers that need an Activity
	 * context.
	 */
	static Context ctx;
	/**
	 * Shared by all show* helpers; each call replaces it, and each OK button hides whatever dialog
	 * it refers to at click time.
	 */
	static AlertDialog alertDialog;
	/**
	 * Permutation of peak indices in display order, rebuilt by each getPeaksArray or
	 * getPeaksArrayByText call. It holds at most 1000 entries, so peaksCounter must not exceed
	 * that.
	 */
	static int[] peakId = new int[1000];

	Dialog szczytyDialog;
	ListView szczytyListView;	
	EditText wyszukajSzczytEditText;
	Button szczytyLokalizacjaButton;
	Button szczytyPlus100Wysokosci;
	Button szczytyPowrotButton;
	
	Peaks peaks;
	/**
	 * Index of the range whose peaks are listed. It comes from spinnerPasmo, or from the GPS fix
	 * when position 0 is selected.
	 */
	int rangeId;
	boolean resetSpinnerSzczyty;
	/**
	 * True when the peak list starts with the two GPS rows. The spinner listener reads it to know
	 * how many leading rows to skip.
	 */
	boolean showSave;

	Collator collatorPl;	
	
	@Override
	public void onBackPressed() {
		// A peak choice is kept only in simulation mode 1; any other mode drops it.
		if (spinnerSymulacja.getSelectedItemPosition() != 1)
			PolskieGory.peakPrefId = -1;
		// With a chosen peak, the position fields are emptied so the save below deletes the
		// position files and resets the statics to 0, 0 and -1000.
		if (PolskieGory.peakPrefId > -1) {
			textSzerokosc.setText("");
			textDlugosc.setText("");
			textWysokosc.setText("");
		}
		// Saving must come before PolskieGory starts, because that screen reads the statics this
		// call writes.
		zapiszUstawienia();
		startActivityForResult(new Intent(getApplicationContext(), PolskieGory.class), 0);
		PolskieGory.calibrationMode = false;
		this.finish();		
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ustawienia_layout);

		setTitle("Aplikacja Polskie G\u00f3ry - Ustawienia");	
		
		ctx = this;
		
		spinnerPasmo = (Spinner) findViewById(R.id.spinnerPasmo);
		spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.pg_spinner, getResources().getStringArray(R.array.pasma));
		spinnerArrayAdapter.setDropDownViewResource(R.layout.pg_spinner_dropdown);
		spinnerPasmo.setAdapter(spinnerArrayAdapter);
		
		textKatKamery = (EditText) findViewById(R.id.textKatKamery);
		buttonWyczysc = (Button) findViewById(R.id.buttonWyczysc);
		buttonKalibracja = (Button) findViewById(R.id.buttonKalibracja);
		buttonSzczyty1 = (Button) findViewById(R.id.buttonSzczyty1);
		buttonSzczyty2 = (Button) findViewById(R.id.buttonSzczyty2);
		spinnerRozdzielczosc = (Spinner) findViewById(R.id.spinnerRozdzielczosc);
		spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.pg_spinner, PolskieGory.arrayRozdzielczosc);
		spinnerArrayAdapter.setDropDownViewResource(R.layout.pg_spinner_dropdown);
		spinnerRozdzielczosc.setAdapter(spinnerArrayAdapter);
		spinnerSymulacja = (Spinner) findViewById(R.id.spinnerSymulacja);
		spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.pg_spinner, getResources().getStringArray(R.array.symulacja));
		spinnerArrayAdapter.setDropDownViewResource(R.layout.pg_spinner_dropdown);
		spinnerSymulacja.setAdapter(spinnerArrayAdapter);

		textSzerokosc = (EditText) findViewById(R.id.textSzerokosc);		
		textDlugosc = (EditText) findViewById(R.id.textDlugosc);
		
		spinnerSzczyty1 = (Spinner) findViewById(R.id.spinnerSzczyty1);
		spinnerSzczyty2 = (Spinner) findViewById(R.id.spinnerSzczyty2);
		spinnerLitery = (Spinner) findViewById(R.id.spinnerLitery);

		textWysokosc = (EditText) findViewById(R.id.textWysokosc);
		spinnerPobieranieWysokosci = (Spinner) findViewById(R.id.spinnerPobieranieWysokosci);
		spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.pg_spinner, getResources().getStringArray(R.array.pobieranieWysokosci));
		spinnerArrayAdapter.setDropDownViewResource(R.layout.pg_spinner_dropdown);
		spinnerPobieranieWysokosci.setAdapter(spinnerArrayAdapter);

		checkboxObrot180 = (CheckBox) findViewById(R.id.checkboxObrot180);
		// The stored flag is 1 for checked; any other value leaves the box unchecked.
		if (PolskieGory.uObrot180 == 1)
			checkboxObrot180.setChecked(true);
		else
			checkboxObrot180.setChecked(false);

		textRok = (EditText) findViewById(R.id.textRok);

		spinnerMiesiac = (Spinner) findViewById(R.id.spinnerMiesiac);
		spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.pg_spinner, getResources().getStringArray(R.array.miesiac));
		spinnerArrayAdapter.setDropDownViewResource(R.layout.pg_spinner_dropdown);
		spinnerMiesiac.setAdapter(spinnerArrayAdapter);

		spinnerDzien = (Spinner) findViewById(R.id.spinnerDzien);
		spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.pg_spinner, getResources().getStringArray(R.array.dzien));
		spinnerArrayAdapter.setDropDownViewResource(R.layout.pg_spinner_dropdown);
		spinnerDzien.setAdapter(spinnerArrayAdapter);

		spinnerGodzina = (Spinner) findViewById(R.id.spinnerGodzina);
		spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.pg_spinner, getResources().getStringArray(R.array.godzina));
		spinnerArrayAdapter.setDropDownViewResource(R.layout.pg_spinner_dropdown);
		spinnerGodzina.setAdapter(spinnerArrayAdapter);

		spinnerMinuta = (Spinner) findViewById(R.id.spinnerMinuta);
		spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.pg_spinner, getResources().getStringArray(R.array.minuta));
		spinnerArrayAdapter.setDropDownViewResource(R.layout.pg_spinner_dropdown);
		spinnerMinuta.setAdapter(spinnerArrayAdapter);
		
		spinnerStrefa = (Spinner) findViewById(R.id.spinnerStrefa);
		spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.pg_spinner, getResources().getStringArray(R.array.strefa));
		spinnerArrayAdapter.setDropDownViewResource(R.layout.pg_spinner_dropdown);
		spinnerStrefa.setAdapter(spinnerArrayAdapter);		

		// From here the widgets are filled from the statics. Latitude and longitude of 0 and
		// altitude of -1000 mean "unset", matching what zapiszUstawienia stores for empty fields,
		// so those fields stay blank.
		spinnerPasmo.setSelection(PolskieGory.uPasmo);
		textKatKamery.setText(Integer.toString(PolskieGory.uKatKamery));
		spinnerSymulacja.setSelection(PolskieGory.uSymulacja);
		if (PolskieGory.uSzerokosc != 0)
			textSzerokosc.setText(Double.toString(PolskieGory.uSzerokosc));
		if (PolskieGory.uDlugosc != 0)
			textDlugosc.setText(Double.toString(PolskieGory.uDlugosc));
		if (PolskieGory.uWysokosc != -1000)
			textWysokosc.setText(Integer.toString(PolskieGory.uWysokosc));
		spinnerPobieranieWysokosci.setSelection(PolskieGory.uPobieranieWysokosci);
		textRok.setText(PolskieGory.uRok);
		// Month, day, hour and minute are stored as their display strings, so the position is
		// looked up by text rather than kept as an index.
		spinnerMiesiac.setSelection(((ArrayAdapter<String>)spinnerMiesiac.getAdapter()).getPosition(PolskieGory.uMiesiac));
		spinnerDzien.setSelection(((ArrayAdapter<String>)spinnerDzien.getAdapter()).getPosition(PolskieGory.uDzien));
		spinnerGodzina.setSelection(((ArrayAdapter<String>)spinnerGodzina.getAdapter()).getPosition(PolskieGory.uGodzina));
		spinnerMinuta.setSelection(((ArrayAdapter<String>)spinnerMinuta.getAdapter()).getPosition(PolskieGory.uMinuta));
		spinnerStrefa.setSelection(PolskieGory.uStrefa);

		// Resets location, date, time and mode fields and drops the background picture. Camera
		// angle, resolution, time zone and the rotation box keep their values.
		buttonWyczysc.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				spinnerPasmo.setSelection(0);
				spinnerSymulacja.setSelection(0);
				textSzerokosc.setText("");
				textDlugosc.setText("");
				textWysokosc.setText("");
				spinnerPobieranieWysokosci.setSelection(0);
				textRok.setText("");
				spinnerMiesiac.setSelection(0);
				spinnerDzien.setSelection(0);
				spinnerGodzina.setSelection(0);
				spinnerMinuta.setSelection(0);
				PolskieGory.panorunaBackgroundImg = null;
			}
		});
		
		spinnerPasmo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Position 0 with a known fix picks the range containing the current GPS position;
				// without a fix rangeId stays 0.
				rangeId = spinnerPasmo.getSelectedItemPosition();
				if (rangeId == 0 && actualLatitude != 0 && actualLongitude != 0)
					rangeId = Peaks.getRangeId(actualLatitude, actualLongitude);
				// A space character means "no letter filter", so this rebuilds the full list for
				// the new range.
				setSpinnerSzczyty(" ".toCharArray()[0], spinnerSzczyty1);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spinnerSymulacja.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Mode 1 needs latitude, longitude and altitude all filled; if any is empty, the
				// user is told to set them.
				if (spinnerSymulacja.getSelectedItemPosition() == 1)
					if (textSzerokosc.getText().toString().length() == 0 || textDlugosc.getText().toString().length() == 0 || textWysokosc.getText().toString().length() == 0)
						showUstawUlubioneMiejsceInfo(ctx);
				// Mode 4 needs a subscription; without one the mode falls back to position 2.
				if (spinnerSymulacja.getSelectedItemPosition() == 4)
					if (PolskieGory.uSubskrypcja == 1) {
						if (PolskieGory.panorunaBackgroundImg == null)
							PolskieGory.setPanorunaBackgroundImg(ctx);
						if (PolskieGory.panorunaBackgroundImg == null) {
							// Settings are saved before the picture prompt so the current field
							// values are in the statics and files.
							zapiszUstawienia();
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
								// From Android Q, reading location from photo metadata needs
								// ACCESS_MEDIA_LOCATION, so it is requested when not yet granted.
								if (ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_MEDIA_LOCATION) != PackageManager.PERMISSION_GRANTED)
								    ActivityCompat.requestPermissions((Activity)ctx, new String[] {android.Manifest.permission.ACCESS_MEDIA_LOCATION}, PolskieGory.REQUEST_ACCESS_MEDIA_LOCATION);
							}
							PolskieGory.showSelectPictureInfo(ctx, true);
						}
						// Runs even without a picture; it then tries the pg.jpg file in the app
						// directory.
						readFileProperties();
					} else {
						PolskieGory.showSubscriptionInfo(ctx, "Tryb \"Zdjęcie\" jest dostępny dla użytkowników z wykupioną subskrypcją. Ustawiono tryb \"Rysunek\".");
						// Selecting position 2 fires this listener again, but position 2 matches
						// neither branch, so nothing more happens.
						spinnerSymulacja.setSelection(2);
					}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		buttonKalibracja.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				zapiszUstawienia();
				Intent i = new Intent(getApplicationContext(), PolskieGory.class);
				startActivityForResult(i, 0);
				// These statics change after zapiszUstawienia, so the saved files keep the user's
				// mode while the calibration run uses mode 0.
				PolskieGory.calibrationMode = true;
				PolskieGory.uStyl = 0;
				PolskieGory.oldLayout = true; 
				PolskieGory.uSymulacja = 0; 
				finish();				
			}
		});
		
		buttonSzczyty1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The count includes the header row and, with a GPS fix, the two GPS rows. Two or
				// fewer entries is taken as no usable range list.
				if (spinnerSzczyty1.getCount() > 2) {
					// A fresh Peaks is loaded for the current range before the dialog's list is
					// built from it.
					peaks = new Peaks(getApplicationContext(), rangeId);
					setSzczytyListView();
					szczytyDialog.show();
				} else 
					showWybierzPasmoInfo(ctx);
			}
		});				

		buttonSzczyty2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (spinnerSzczyty1.getCount() > 2) {
					// Opens the letter spinner; its listener then fills and opens one of the peak
					// spinners.
					spinnerLitery.performClick();
				} else 
					showWybierzPasmoInfo(ctx);
			}
		});				
		
		textRok.addTextChangedListener(new TextWatcher() {

		      public void afterTextChanged(Editable s) {
		        // Only February depends on the year, through leap years, so other months need no
		        // rebuild when the year changes.
		        if (spinnerMiesiac.getSelectedItem().toString().equals("02"))
		        	setAdapterDzien();
		      }

		      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		      }

		      public void onTextChanged(CharSequence s, int start, int before, int count) {
		      } 
		});

		spinnerMiesiac.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	        	setAdapterDzien();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Polish collation makes accented initials such as Ś or Ż sort next to their base letters
		// rather than after Z.
		collatorPl = Collator.getInstance(new Locale("pl", "PL"));		
		
		// szczyty
		szczytyDialog = new Dialog(this);
		szczytyDialog.setContentView(R.layout.szczyty_popup_layout);
		szczytyDialog.setTitle("Zasymuluj lokalizację na szczycie lub zapisz dane GPS");
		szczytyDialog.setCancelable(true);
		szczytyListView = (ListView) szczytyDialog.findViewById(R.id.szczytyListView);
		wyszukajSzczytEditText = (EditText) szczytyDialog.findViewById(R.id.editText);
		wyszukajSzczytEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// The list is rebuilt on every keystroke, re-sorting all peaks each time.
				setSzczytyListView();
			}
		});
		szczytyLokalizacjaButton = (Button) szczytyDialog.findViewById(R.id.szczytyLokalizacjaButton);
		szczytyPlus100Wysokosci = (Button) szczytyDialog.findViewById(R.id.szczytyPlus100Wysokosci);
		// Checked once, when the dialog is built. The two GPS buttons stay disabled for the life
		// of this activity if there was no fix then.
		if (actualLatitude == 0 || actualLongitude == 0) {
				szczytyLokalizacjaButton.setEnabled(false);
				szczytyPlus100Wysokosci.setEnabled(false);
		}
		szczytyPowrotButton = (Button) szczytyDialog.findViewById(R.id.szczytyPowrotButton);
		szczytyLokalizacjaButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				textSzerokosc.setText(Double.toString(actualLatitude));
				textDlugosc.setText(Double.toString(actualLongitude));
				// A non-positive GPS altitude is written as 0.
				if (actualAltitude > 0)
					textWysokosc.setText(Integer.toString(actualAltitude));
				else
					textWysokosc.setText("0");
				szczytyDialog.dismiss();
			}
		});	
		szczytyPlus100Wysokosci.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Adds 100 m to the GPS altitude, or uses 100 when it is not positive. Example:
				// 1250 becomes 1350. At 9900 or above the field is left unchanged, and latitude
				// and longitude are never touched.
				if (actualAltitude < 9900) {
					textWysokosc.setText(Integer.toString((actualAltitude > 0 ? (100 + actualAltitude) : 100)));
				}
				szczytyDialog.dismiss();
			}
		});	
		szczytyPowrotButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				szczytyDialog.dismiss();
			}
		});	
	}

	@Override
	public void onStart() {
		super.onStart();
		// The resolution list is filled only once. Entry 0 is "automat" with a 0 x 0 preview size,
		// and the three lists stay index-aligned because each add happens in step.
		if (PolskieGory.arrayRozdzielczosc.size() == 0) {
			PolskieGory.arrayRozdzielczosc.add("automat");
			PolskieGory.arrayPreviewWidth.add(0);
			PolskieGory.arrayPreviewHeight.add(0);
			PolskieGory.readResolutionList(getApplicationContext());
		}
		setSpinnerRozdzielczosc();
		setSpinnerLitery();
		setSpinnerSzczyty(" ".toCharArray()[0], spinnerSzczyty1);
	}

	/**
	 * Builds the letter spinner from R.array.litery. Position 0 is a header, position 1 means all
	 * peaks, and later positions carry a letter as their first character.
	 */
	public void setSpinnerLitery() {
		spinnerLiteryArrayAdapter = new ArrayAdapter<>(this, R.layout.pg_spinner, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.litery))));
		spinnerLiteryArrayAdapter.setDropDownViewResource(R.layout.pg_spinner_dropdown);
		spinnerLitery.setAdapter(spinnerLiteryArrayAdapter);
		spinnerLitery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (spinnerLitery.getSelectedItemPosition() != 0) {
					if (spinnerLitery.getSelectedItemPosition() == 1) {
						setSpinnerSzczyty(" ".toCharArray()[0], spinnerSzczyty1);
						spinnerSzczyty1.performClick();
					}
					else {
						// The first character of the chosen entry becomes the filter. Filtered
						// lists go to the second spinner, so the first one keeps the full list.
						setSpinnerSzczyty(getResources().getStringArray(R.array.litery)[spinnerLitery.getSelectedItemPosition()].toCharArray()[0], spinnerSzczyty2);
						spinnerSzczyty2.performClick();
					}					
				}
				// Resets to the header so the same letter can be picked again. The two-argument form
				// resets without selecting again, so this listener isn't re-entered.
				spinnerLitery.setSelection(0, false);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});	
	}
	
	/**
	 * Rebuilds the given spinner's list for rangeId and attaches a listener that turns a selected
	 * row into coordinates. The spinner parameter is captured by the listener, so each spinner
	 * acts on its own list.
	 */
	public void setSpinnerSzczyty(char znakLitery, Spinner spinnerSzczyty) {
		// resetSpinnerSzczyty is true only when a real letter filter is given.
		resetSpinnerSzczyty = (znakLitery != " ".toCharArray()[0]); 
		peaks = new Peaks(getApplicationContext(), rangeId);
		showSave = false;
		// The two GPS rows are offered only when there is a fix.
		if (actualLatitude != 0 && actualLongitude != 0)
			showSave = true;
		spinnerSzczytyArrayAdapter =  new ArrayAdapter<>(this, R.layout.pg_spinner, getPeaksArray(rangeId, showSave, znakLitery));
		spinnerSzczytyArrayAdapter.setDropDownViewResource(R.layout.pg_spinner_dropdown);
		spinnerSzczyty.setAdapter(spinnerSzczytyArrayAdapter);
		spinnerSzczyty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				int n = spinnerSzczyty.getSelectedItemPosition();
				// With GPS rows, position 1 copies the GPS position into the fields and position 2
				// adds 100 m to the GPS altitude.
				if (showSave && n == 1) {
					textSzerokosc.setText(Double.toString(actualLatitude));
					textDlugosc.setText(Double.toString(actualLongitude));
					if (actualAltitude > 0)
						textWysokosc.setText(Integer.toString(actualAltitude));
					else
						textWysokosc.setText("0");
				} else 
					if (showSave && n == 2) {
						if (actualAltitude < 9900) {
							textWysokosc.setText(Integer.toString((actualAltitude > 0 ? (100 + actualAltitude) : 100)));
						}
					}
				// Converts the row position into an index in peakId by skipping the header and,
				// when present, the two GPS rows. Example with GPS rows: position 3 gives 3 - 1 -
				// 2 = 0, the first sorted peak; positions 0 to 2 give negative values and are
				// skipped.
				n--;
				if (showSave)
					n -= 2;									
				if (n >= 0) {
					// For a letter-filtered list this still works, because getPeaksArray sorts the
					// matching names to the front of peakId before filtering.
					textSzerokosc.setText(Double.toString(peaks.peakLat[peakId[n]]));
					textDlugosc.setText(Double.toString(peaks.peakLng[peakId[n]]));
					textWysokosc.setText(Integer.toString(peaks.peakAlt[peakId[n]]));
					// Packs range and peak into one number. Example: range 3, peak 42 gives 3042;
					// this works only while peak indices stay below 1000.
					PolskieGory.peakPrefId = rangeId * 1000 + peakId[n];
					Toast.makeText(getApplicationContext(), peaks.peakDesc[peakId[n]] + " (" + peaks.peakAlt[peakId[n]] + " m)", Toast.LENGTH_LONG).show();
				}
				// Going back to "<- Powrót" lets the same entry be picked again. It also keeps the
				// header visible, without selecting again.
				spinnerSzczyty.setSelection(0, false);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});		
	}
	
	/**
	 * Fills the search dialog with peaks matching the search box. A click maps the clicked name
	 * back to its peak, by text rather than by position.
	 */
	public void setSzczytyListView() {
		spinnerSzczytyArrayAdapter =  new ArrayAdapter<>(this, R.layout.pg_spinner_big, getPeaksArrayByText(wyszukajSzczytEditText.getText().toString()));
		spinnerSzczytyArrayAdapter.setDropDownViewResource(R.layout.pg_spinner_dropdown);
		szczytyListView.setAdapter(spinnerSzczytyArrayAdapter);
		szczytyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int n = peaks.getPeakIdByPeakDesc(spinnerSzczytyArrayAdapter.getItem(position));
				// -1 means no peak has that description, so the fields are left unchanged, but the
				// dialog still closes.
				if (n > -1) {
					textSzerokosc.setText(Double.toString(peaks.peakLat[n]));
					textDlugosc.setText(Double.toString(peaks.peakLng[n]));
					textWysokosc.setText(Integer.toString(peaks.peakAlt[n]));
					PolskieGory.peakPrefId = rangeId * 1000 + n;
					Toast.makeText(getApplicationContext(), peaks.peakDesc[n] + " (" + peaks.peakAlt[n] + " m)", Toast.LENGTH_LONG).show();
				}
				szczytyDialog.dismiss();
			}			
		});		
	}
	
	public void setSpinnerRozdzielczosc() {
		spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.pg_spinner, PolskieGory.arrayRozdzielczosc);
		spinnerArrayAdapter.setDropDownViewResource(R.layout.pg_spinner_dropdown);
		spinnerRozdzielczosc.setAdapter(spinnerArrayAdapter);
		// A stored index past the end of the current list falls back to 0. Example: index 5 with
		// three entries selects "automat".
		if (PolskieGory.arrayRozdzielczosc.size() > PolskieGory.uRozdzielczosc) 
			spinnerRozdzielczosc.setSelection(PolskieGory.uRozdzielczosc);
		else 
			spinnerRozdzielczosc.setSelection(0);		
	}
	
	/**
	 * Needs the peaks field to be loaded first; setSpinnerSzczyty does this just before calling.
	 * The result always begins with "<- Powrót", followed by the two GPS rows when
	 * ustawUlubioneMiejsce is true, then the sorted peak names.
	 */
	public String[] getPeaksArray(int rangeId, boolean ustawUlubioneMiejsce, char znakLitery) {
		List<String> peaksList = new ArrayList<>();
		peaksList.add("<- Powrót");
		if (ustawUlubioneMiejsce) {
			peaksList.add("\\/ Lokalizacja GPS");
			peaksList.add("+100 m wysokości");
		}
		int n = 0;
		// Insertion sort over peakId: index i is appended, then swapped toward the front one
		// neighbour at a time until the break condition holds.
		for (int i = 0; i < peaks.peaksCounter; i++) {
			peakId[i] = i;
			for (int j=0; j < i; j++) {
				// Each new index moves down past neighbours while a swap rule holds. With no
				// letter it is a plain insertion sort by Polish collation. With a letter, names
				// starting with it move ahead of those that don't, and pairs of such names are
				// kept in collation order. Only a compare result of exactly 1 counts as out of
				// order.
				if 	(!((comparePl(peaks.peakDesc[peakId[i - j - 1]], peaks.peakDesc[peakId[i - j]]) == 1) && znakLitery == " ".toCharArray()[0]) && 
					!((comparePl(peaks.peakDesc[peakId[i - j - 1]], peaks.peakDesc[peakId[i - j]]) == 1) && znakLitery != " ".toCharArray()[0] && 
					(peaks.peakDesc[peakId[i - j - 1]].startsWith(Character.toString(znakLitery)) && 
					peaks.peakDesc[peakId[i - j]].startsWith(Character.toString(znakLitery)))) && 
					!(znakLitery != " ".toCharArray()[0] && !peaks.peakDesc[peakId[i - j - 1]].startsWith(Character.toString(znakLitery)) && 
					peaks.peakDesc[peakId[i - j]].startsWith(Character.toString(znakLitery))))
					break;
				else {
					// Swaps the two neighbouring entries in peakId, moving the new index one place
					// toward the front.
					n = peakId[i - j - 1];
					peakId[i - j - 1] = peakId[i - j]; 
					peakId[i - j] = n;
				}
			}
		}
		// With a letter, only names starting with it are kept. The sort has already put all of
		// them first, so list positions line up with peakId from index 0.
		for (int i = 0; i < peaks.peaksCounter; i++) {
			if (znakLitery == " ".toCharArray()[0] || peaks.peakDesc[peakId[i]].startsWith(Character.toString(znakLitery)))
				peaksList.add(peaks.peakDesc[peakId[i]]);
		}
		return peaksList.toArray(new String[peaksList.size()]);
	}
	
	/**
	 * Sorts all peaks by Polish collation into peakId and returns the names that match searchText
	 * case-insensitively. No header or GPS rows are added, so list positions are not offset.
	 */
	public String[] getPeaksArrayByText(String searchText) {
		List<String> peaksList = new ArrayList<>();
		int n = 0;
		for (int i = 0; i < peaks.peaksCounter; i++) {
			peakId[i] = i;
			for (int j=0; j < i; j++) {
				// Swaps only when the collator result is exactly 1, the same test getPeaksArray
				// uses.
				if 	((comparePl(peaks.peakDesc[peakId[i - j - 1]], peaks.peakDesc[peakId[i - j]]) == 1))
					{
					n = peakId[i - j - 1];
					peakId[i - j - 1] = peakId[i - j]; 
					peakId[i - j] = n;
					} else
					break;
			}
		}
		for (int i = 0; i < peaks.peaksCounter; i++) {
			// Below 3 characters a name must start with the text; from 3 characters on, the text
			// may appear anywhere. Example: "ko" matches names beginning with "Ko", while "kop"
			// also matches "Wielka Kopa". An empty box matches every name, because indexOf of ""
			// returns 0.
			if ((searchText.length() < 3 && peaks.peakDesc[peakId[i]].toLowerCase().indexOf(searchText.toLowerCase()) == 0) || 
				(searchText.length() >= 3 && peaks.peakDesc[peakId[i]].toLowerCase().indexOf(searchText.toLowerCase()) > -1))
				peaksList.add(peaks.peakDesc[peakId[i]]);
		}
		return peaksList.toArray(new String[peaksList.size()]);
	}
	
	public int comparePl(String a, String b) {
		return collatorPl.compare(a, b);
	}	
	
	/**
	 * Each setting sits in its own try, so one bad field does not stop the rest. An emptied
	 * position field deletes its file and resets the static value to 0 (or -1000 for altitude); an
	 * unparsable one leaves both as they were.
	 */
	public void zapiszUstawienia() {
		// The flag is cleared before writing, whether or not any of the writes below succeed.
		PolskieGory.czyCzytacUstawienia = false;
		try {
			PolskieGory.uPasmo = spinnerPasmo.getSelectedItemPosition();
			getApplicationContext().deleteFile("PG_Pasmo");
			FileOutputStream fosUstawienie = getApplicationContext().openFileOutput("PG_Pasmo", Context.MODE_PRIVATE);
			fosUstawienie.write(Integer.toString(PolskieGory.uPasmo).getBytes());
			fosUstawienie.close();
		} catch (Exception e) { }
		
		try {
			getApplicationContext().deleteFile("PG_KatKamery");
			// An empty field or a lone "-" is written back as 0 before parsing, so those two cases
			// never throw.
			if (textKatKamery.getText().toString().length() == 0)
				textKatKamery.setText("0");
			if (textKatKamery.getText().toString().equals("-")) 
				textKatKamery.setText("0");
			PolskieGory.uKatKamery = Integer.parseInt(textKatKamery.getText().toString());
			// Clamps to the range -96 to 239. Example: 300 is saved as 239 and -120 as -96.
			if (PolskieGory.uKatKamery > 239) 
				PolskieGory.uKatKamery = 239;
			if (PolskieGory.uKatKamery < -96) 
				PolskieGory.uKatKamery = -96;
			// A value of exactly 112 also resets the altitude-source spinner to its first entry.
			if (PolskieGory.uKatKamery == 112) 
				spinnerPobieranieWysokosci.setSelection(0);
			FileOutputStream fosUstawienie = getApplicationContext().openFileOutput("PG_KatKamery", Context.MODE_PRIVATE);
			fosUstawienie.write(Integer.toString(PolskieGory.uKatKamery).getBytes());
			fosUstawienie.close();
		} catch (Exception e) { }

		try {
			PolskieGory.uRozdzielczosc = spinnerRozdzielczosc.getSelectedItemPosition();
			getApplicationContext().deleteFile("PG_Rozdzielczosc");
			FileOutputStream fosUstawienie = getApplicationContext().openFileOutput("PG_Rozdzielczosc", Context.MODE_PRIVATE);
			fosUstawienie.write(Integer.toString(PolskieGory.uRozdzielczosc).getBytes());
			fosUstawienie.close();
		} catch (Exception e) { }
		
		try {
			PolskieGory.uSymulacja = spinnerSymulacja.getSelectedItemPosition();
			getApplicationContext().deleteFile("PG_Symulacja");
			FileOutputStream fosUstawienie = getApplicationContext().openFileOutput("PG_Symulacja", Context.MODE_PRIVATE);
			fosUstawienie.write(Integer.toString(PolskieGory.uSymulacja).getBytes());
			fosUstawienie.close();
		} catch (Exception e) { }

		try {
			// Unlike the integer settings, a non-empty position value is written over the old file
			// without deleting it first.
			if (textSzerokosc.getText().toString().length() > 0) {
				PolskieGory.uSzerokosc = Double.parseDouble(textSzerokosc.getText().toString());
				FileOutputStream fosUstawienie = getApplicationContext().openFileOutput("PG_Szerokosc",
						Context.MODE_PRIVATE);
				fosUstawienie.write(Double.toString(PolskieGory.uSzerokosc).getBytes());
				fosUstawienie.close();
			} else {
				getApplicationContext().deleteFile("PG_Szerokosc");
				PolskieGory.uSzerokosc = 0;
			}
		} catch (Exception e) { }
		
		try {
			if (textDlugosc.getText().toString().length() > 0) {
				PolskieGory.uDlugosc = Double.parseDouble(textDlugosc.getText().toString());
				FileOutputStream fosUstawienie = getApplicationContext().openFileOutput("PG_Dlugosc",
						Context.MODE_PRIVATE);
				fosUstawienie.write(Double.toString(PolskieGory.uDlugosc).getBytes());
				fosUstawienie.close();
			} else {
				getApplicationContext().deleteFile("PG_Dlugosc");
				PolskieGory.uDlugosc = 0;
			}
		} catch (Exception e) { }
		
		try {
			if (textWysokosc.getText().toString().length() > 0) {
				PolskieGory.uWysokosc = Integer.parseInt(textWysokosc.getText().toString());
				FileOutputStream fosUstawienie = getApplicationContext().openFileOutput("PG_Wysokosc",
						Context.MODE_PRIVATE);
				fosUstawienie.write(Integer.toString(PolskieGory.uWysokosc).getBytes());
				fosUstawienie.close();
			} else {
				getApplicationContext().deleteFile("PG_Wysokosc");
				PolskieGory.uWysokosc = -1000;
			}
		} catch (Exception e) { }
		
		try {
			// Option 2 of the altitude source is not kept for simulation modes from position 2
			// upward; it is reset to 0 before saving.
			if (PolskieGory.uSymulacja >= 2 && spinnerPobieranieWysokosci.getSelectedItemPosition() == 2)
				spinnerPobieranieWysokosci.setSelection(0);
			PolskieGory.uPobieranieWysokosci = spinnerPobieranieWysokosci.getSelectedItemPosition();
			getApplicationContext().deleteFile("PG_PobieranieWysokosci");
			FileOutputStream fosUstawienie = getApplicationContext().openFileOutput("PG_PobieranieWysokosci",
					Context.MODE_PRIVATE);
			fosUstawienie.write(Integer.toString(PolskieGory.uPobieranieWysokosci).getBytes());
			fosUstawienie.close();
		} catch (Exception e) { }
		
		try {
			PolskieGory.uObrot180 = 0;
			if (checkboxObrot180.isChecked())
				PolskieGory.uObrot180 = 1;
			getApplicationContext().deleteFile("PG_Obrot180");
			FileOutputStream fosUstawienie = getApplicationContext().openFileOutput("PG_Obrot180",
					Context.MODE_PRIVATE);
			fosUstawienie.write(Integer.toString(PolskieGory.uObrot180).getBytes());
			fosUstawienie.close();
		} catch (Exception e) { }
		
		// Year, month, day, hour and minute are kept only in the statics here; no file is written
		// for them.
		PolskieGory.uRok = textRok.getText().toString(); 
		// A year below 1000 is taken as a short form and gets 2000 added. Example: "24" becomes
		// "2024", while "1999" stays as it is.
		if (!PolskieGory.uRok.equals("") && Integer.parseInt(PolskieGory.uRok) < 1000)
			PolskieGory.uRok = Integer.toString(Integer.parseInt(PolskieGory.uRok) + 2000);
		PolskieGory.uMiesiac = spinnerMiesiac.getSelectedItem().toString(); 
		PolskieGory.uDzien = spinnerDzien.getSelectedItem().toString(); 
		PolskieGory.uGodzina = spinnerGodzina.getSelectedItem().toString(); 
		PolskieGory.uMinuta = spinnerMinuta.getSelectedItem().toString(); 
		
		try {
			PolskieGory.uStrefa = spinnerStrefa.getSelectedItemPosition();
			getApplicationContext().deleteFile("PG_Strefa");
			FileOutputStream fosUstawienie = getApplicationContext().openFileOutput("PG_Strefa", Context.MODE_PRIVATE);
			fosUstawienie.write(Integer.toString(PolskieGory.uStrefa).getBytes());
			fosUstawienie.close();
		} catch (Exception e) { }		

		// kąt kamery 239: kierunek przełącza się między 270° a 90°
		if (PolskieGory.uKatKamery == 239)
			PolskieGory.uKierunek = ((int)(PolskieGory.uKierunek + 0.5) == 270 ? 90 : 270);		
	}
	
	/**
	 * Each show* helper builds a fresh themed dialog into the static alertDialog and swallows any
	 * failure, so a bad context simply shows nothing.
	 */
	public static void showWybierzPasmoInfo(Context ctx) {
		try {
			alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
			alertDialog.setTitle("Wybierz pasmo");
			alertDialog.setMessage("Przed wyświetleniem listy szczytów do symulacji należy wybrać z listy pasmo / grupę górską.");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.hide();
				}
			});
			alertDialog.setIcon(R.drawable.polskiegory_launcher);
			alertDialog.show();
		} catch (Exception e) { }				
	}
	
	public static void showUstawUlubioneMiejsceInfo(Context ctx) {
		try {
			alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
			alertDialog.setTitle("Ustaw ulubione miejsce");
			alertDialog.setMessage("W polach ustawień podaj współrzędne geograficzne i wysokość miejsca, które powinno zostać opisane na panoramie lub wybierz preferowany szczyt z listy.");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.hide();
				}
			});
			alertDialog.setIcon(R.drawable.polskiegory_launcher);
			alertDialog.show();
		} catch (Exception e) { }				
	}

	public static void showPobierzWlasciwosciPliku(Context ctx) {
		try {
			alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
			alertDialog.setTitle("Pobierz właściwości pliku");
			alertDialog.setMessage("Jeżeli chcesz pobrać dane z właściwości pliku zdjęcia, kliknij przycisk [Wyczyść], w polu Tryb zaznacz ponownie \"Zdjęcie\" i wybierz zdjęcie z galerii w telefonie.");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.hide();
				}
			});
			alertDialog.setIcon(R.drawable.polskiegory_launcher);
			alertDialog.show();
		} catch (Exception e) { }				
	}

	public static void showFileProperties(Context ctx, String msg) {
		try {
			alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
			alertDialog.setTitle("Dane z pliku");
			alertDialog.setMessage(msg);
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.hide();
				}
			});
			alertDialog.setIcon(R.drawable.polskiegory_launcher);
			alertDialog.show();
		} catch (Exception e) { }				
	}
	
	/**
	 * Rebuilds the day list to fit the selected month and year. It does nothing while the year is
	 * empty or the month entry is not two characters long, as with a header entry.
	 */
	public void setAdapterDzien() {
		ArrayList<String> dzien;
		String rok = textRok.getText().toString();
		String miesiac = spinnerMiesiac.getSelectedItem().toString();
		if (rok.length() > 0 && miesiac.length() == 2) {
			dzien = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.dzien)));
			switch(miesiac) {
			case "02":
			case "04":
			case "06":
			case "09":
			case "11":
				// April, June, September and November lose day 31; February first loses 31 here
				// and then 30 below.
				dzien.remove("31");
			}
			if (miesiac.equals("02")) {
				dzien.remove("30");
				// Gregorian leap rule: day 29 is kept only for years divisible by 4 and not by
				// 100, unless also divisible by 400. Example: 2024 and 2000 keep it, 1900 and 2023
				// drop it.
				if ((Integer.parseInt(rok) % 4) != 0 || ((Integer.parseInt(rok) % 100) == 0 && (Integer.parseInt(rok) % 400) != 0))
				dzien.remove("29");				
			}
			// The old selection is reset before the adapter swap, so a day that no longer exists
			// is not kept.
			spinnerDzien.setSelection(0);			
			spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.pg_spinner, dzien);
			spinnerArrayAdapter.setDropDownViewResource(R.layout.pg_spinner_dropdown);
			spinnerDzien.setAdapter(spinnerArrayAdapter);
			// The saved day is restored only when year and month still match the saved ones;
			// otherwise the new list keeps its reset selection.
			if (rok.equals(PolskieGory.uRok) && miesiac.equals(PolskieGory.uMiesiac))
				spinnerDzien.setSelection(((ArrayAdapter<String>)spinnerDzien.getAdapter()).getPosition(PolskieGory.uDzien));			
		}				
	}

	/**
	 * Fills only fields the user left empty, so typed or saved values always win over the photo's
	 * data.
	 */
	public void readFileProperties() {
		ExifInterface exif = null;
		try {
			// The pg.jpg file in the app directory is tried first. If this fails, exif stays null
			// and the fallback below may apply.
			exif = new ExifInterface(PolskieGory.getAppDir(getApplicationContext())+"pg.jpg");
		} catch (Exception e) {
		}
		// Falls back to the picture chosen through WyborZdjecia, but only when a background exists
		// and it was not set from the pg file.
		if (exif == null && PolskieGory.panorunaBackgroundImg != null && !PolskieGory.isBackgroundImgSetByPgFile) {
			try {
				InputStream in = getContentResolver().openInputStream(WyborZdjecia.selectedImageUri);
				if (in != null) {
					// ExifInterface can read from a stream only from Android N; on older versions
					// exif stays null and nothing is filled.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
						exif = new ExifInterface(in);
					in.close();
				}
			} catch (Exception e) {
				// If reading fails while time and coordinates are all empty, the user is told how
				// to load the data from the picture again.
				if (spinnerGodzina.getSelectedItem().toString().equals("") && spinnerMinuta.getSelectedItem().toString().equals("") && 
						textSzerokosc.getText().toString().equals("") && textDlugosc.getText().toString().equals(""))
					showPobierzWlasciwosciPliku(ctx);
			}
		}
		if (exif != null) {
			try {
				if (spinnerGodzina.getSelectedItem().toString().equals("") && spinnerMinuta.getSelectedItem().toString().equals("")) {
					// The EXIF DateTime format is "YYYY:MM:DD HH:MM:SS", so fixed offsets 0-4,
					// 5-7, 8-10, 11-13 and 14-16 give year, month, day, hour and minute.
					String strTime = exif.getAttribute("DateTime");
					PolskieGory.uRok =  strTime.substring(0, 4);
					PolskieGory.uMiesiac =  strTime.substring(5, 7);
					PolskieGory.uDzien =  strTime.substring(8, 10);
					textRok.setText(PolskieGory.uRok);
					spinnerMiesiac.setSelection(((ArrayAdapter<String>)spinnerMiesiac.getAdapter()).getPosition(PolskieGory.uMiesiac));
					spinnerDzien.setSelection(((ArrayAdapter<String>)spinnerDzien.getAdapter()).getPosition(PolskieGory.uDzien));
					spinnerGodzina.setSelection(((ArrayAdapter<String>)spinnerGodzina.getAdapter()).getPosition(strTime.substring(11, 13)));
					spinnerMinuta.setSelection(((ArrayAdapter<String>)spinnerMinuta.getAdapter()).getPosition(strTime.substring(14, 16)));
				}
			} catch (Exception e) {
			}
			// -1000 marks "not read from EXIF"; the elevation fallback below runs only if both
			// coordinates were read in this call.
			double szer = -1000;
			double dlug = -1000;
			try {
				if (textSzerokosc.getText().toString().equals("") && textDlugosc.getText().toString().equals("")) {
					// In EXIF, reference "S" or "W" means the value must be negated.
					szer = getCoordFromFileProperties(exif.getAttribute("GPSLatitude"), exif.getAttribute("GPSLatitudeRef").equals("S"));
					dlug = getCoordFromFileProperties(exif.getAttribute("GPSLongitude"), exif.getAttribute("GPSLongitudeRef").equals("W"));
					textSzerokosc.setText(Double.toString(szer));
					textDlugosc.setText(Double.toString(dlug));
				}
			} catch (Exception e) {
			}
			try {
				if (textWysokosc.getText().toString().equals("")) {
					// GPSAltitudeRef "1" means below sea level in EXIF. The double is truncated by
					// the int cast, so 123.9 becomes 123.
					int h = (int) getAltFromFileProperties(exif.getAttribute("GPSAltitude"), exif.getAttribute("GPSAltitudeRef").equals("1"));
					if (h != -1000) {
						// Without both coordinates, the undulation entry at index 11 is used; with
						// them, the entry for the range containing that point.
						int rangeId2 = 11;
						if (!textSzerokosc.getText().toString().equals("") && !textDlugosc.getText().toString().equals("")) 
							rangeId2 = Peaks.getRangeId(Double.parseDouble(textSzerokosc.getText().toString()), Double.parseDouble(textDlugosc.getText().toString()));						
						textWysokosc.setText(Integer.toString(h - Peaks.undulation[rangeId2]));
					}
				}
			} catch (Exception e) {
			}
			try {
				if (textWysokosc.getText().toString().equals("") && szer != -1000 && dlug != -1000) {
					// Used only when EXIF gave no usable altitude but did give coordinates.
					int h = PolskieGory.getGoogleElevation(szer, dlug, ctx);
					textWysokosc.setText(Integer.toString(h));
				}
			} catch (Exception e) {
			}			
		}
	}

	/**
	 * Converts an EXIF rational triple "deg/den,min/den,sec/den" to decimal degrees. Example:
	 * "49/1,14/1,3000/100" gives 49 + 14/60 + 30/3600, about 49.2417, or its negative when
	 * south_west is true.
	 */
	public double getCoordFromFileProperties(String coord, boolean south_west) throws NumberFormatException {
		double szerokosc;
	    try {
	    	String[] szerArray = coord.split(","); 
	    	double szer1 = Double.parseDouble(szerArray[0].split("/")[0]) / Double.parseDouble(szerArray[0].split("/")[1]);
	    	double szer2 = Double.parseDouble(szerArray[1].split("/")[0]) / Double.parseDouble(szerArray[1].split("/")[1]);
	    	double szer3_1 = Double.parseDouble(szerArray[2].split("/")[0]);
	    	double szer3_2 = Double.parseDouble(szerArray[2].split("/")[1]);
	    	double szer3 = szer3_1 / szer3_2 / 3600;
	    	szerokosc = szer1 + szer2 / 60 + szer3;
	    } catch(NumberFormatException | ArrayIndexOutOfBoundsException e) {
	        throw new NumberFormatException("Nieprawidłowy format danych współrzędnych: " + coord);
	    }
	    return (south_west ? - szerokosc : szerokosc); 
	}

	/**
	 * Parses an EXIF rational "num/den" as metres. Example: "12345/10" gives 1234.5, negated when
	 * belowSeaLevel is true. Any failure, including a null input, becomes a NumberFormatException.
	 */
	public double getAltFromFileProperties(String wysokosc, boolean belowSeaLevel) {
		double h; 
		try {
	    	double h1 = Double.parseDouble(wysokosc.split("/")[0]);
	    	double h2 = Double.parseDouble(wysokosc.split("/")[1]);
	    	h = h1 / h2;	    	
		} catch(Exception e) {
	        throw new NumberFormatException("Nieprawidłowy format danych wysokości: " + wysokosc);
	    }
	    return (belowSeaLevel ? -h : h); 
	}
}
