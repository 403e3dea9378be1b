package pl.dorremex.polskiegory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;
import java.io.FileOutputStream;

//------------------------------------------------------------------------------------------
public class PolskieGory extends Activity implements SensorEventListener {
    private static Preview mPreview;
    static int uSubskrypcja;
    static int uKatKamery;
    /**
     * -1000 marks "not set" for both the pending camera angle and the altitude.
     */
    static int uKatKameryUstaw = -1000;
    static int uWysokosc = -1000;
    static double uSzerokosc;
    static double uDlugosc;
    /**
     * Set to true by the handlers that open another screen or app without finishing this activity.
     */
    static boolean keepActivity = false;
    /**
     * -1 means no preferred peak. Otherwise it holds a key of the form rangeId * 1000 + peakId.
     */
    static int peakPrefId = -1;
    
	static Intent browserIntent;
	/**
	 * Kilometres. It starts at 30, matching the "30 km" entry of the distance list.
	 */
	static int customDistanceToPeak = 30;

	public void showRatingInfo(){
		try{

			// Any failure while building or showing the dialog is swallowed, and nothing is shown.
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PolskieGory.this, R.style.polskiegory_alert));
        	builder.setMessage("Jeżeli podoba Ci się aplikacja Polskie Góry, (D)oceń ją w sklepie Google Play :-)"
        			+ " Jeżeli masz problemy z obsługą, to proszę o zapoznanie się informacjami w sekcji Opcje -> Pomoc i przetestowanie."
        			+ " Po wystawieniu oceny ten komunikat przestanie się pokazywać.");
        	
        	// Not cancelable, so the back key cannot close it and the user has to pick a button.
        	builder.setCancelable(false)
        			.setPositiveButton("Oceniam\ndobrze", new DialogInterface.OnClickListener() {
        				@Override
        				public void onClick(DialogInterface dialog, int id) {
        					// Both rating buttons store the rating. The neutral button only
        					// dismisses, so the prompt can come back.
        					zapiszOcene();
        					keepActivity = true;
        					browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pl.dorremex.polskiegory"));
        					// The activity is started from the application context, not an
        					// Activity, and Android requires NEW_TASK for that.
        					browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        					// Starting the browser fails when no app handles the link. The user
        					// then gets a toast instead of a crash.
        					try {
        						getApplicationContext().startActivity(browserIntent);
        					} catch (Exception e) {
    		    	               Toast.makeText(getApplicationContext(), "Problem z uruchomieniem przeglądarki w telefonie", Toast.LENGTH_LONG).show();
        					}
        				}
        			})
        			.setNeutralButton("Jeszcze\ntestuję", new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					dialog.dismiss();
            			}
            		})
            		.setNegativeButton("Oceniam\nźle", new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					zapiszOcene();
        					keepActivity = true;
        					browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/ocena.php"));
        					browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        					try {
        						getApplicationContext().startActivity(browserIntent);
        					} catch (Exception e) {
		    	               Toast.makeText(getApplicationContext(), "Problem z uruchomieniem przeglądarki w telefonie", Toast.LENGTH_LONG).show();
        					}
            			}
            		})
        			.setTitle("Ocena aplikacji Polskie Góry")
        			.setIcon(R.drawable.polskiegory_ocena);
			AlertDialog alert = builder.create();
			alert.show();
		}catch(Exception e){}
	}
	
	public static void showSubscriptionInfo(final Context themainContext, String comment){
		try{

			// Static, so the dialog is themed on and shown from the passed context, which has to
			// be able to display windows.
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(themainContext, R.style.polskiegory_alert));
        	builder.setMessage(comment);
        	
        	builder.setCancelable(false)
        			.setPositiveButton("Informacje o subskrypcji", new DialogInterface.OnClickListener() {
        				@Override
        				public void onClick(DialogInterface dialog, int id) {
        					keepActivity = true;
        					try {
        						Intent i2 = new Intent(themainContext.getApplicationContext(), Subskrypcja.class);
        						themainContext.startActivity(i2);
        					} catch (Exception e) {
        				       Log.e("BillingError", "Błąd przy wyświetlaniu okna subskrypcji", e);
		    	               Toast.makeText(themainContext.getApplicationContext(), "Wystąpił problem z oknem subskrypcji", Toast.LENGTH_LONG).show();
        					}
        				}
        			})
            		.setNegativeButton("Może później", new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					dialog.dismiss();
            			}
            		})
        			.setTitle("Subskrypcja aplikacji Polskie Góry")
        			.setIcon(R.drawable.polskiegory_subskrypcja);
			
			
			AlertDialog alert = builder.create();
			alert.show();
		}catch(Exception e){}
	}

	public void showMoreOptions(final Activity dieActivity){
		try {
			
        	AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PolskieGory.this, R.style.polskiegory_alert));
        	builder.setTitle("Więcej opcji");
        	builder.setItems(new CharSequence[] {"Róża wiatrów", "Panorama udeuschle", "Zdjęcia", "Góry w Polsce", "Szczyty w paśmie", "Wyszukiwarka szczytów", "Pobieranie bazy", "Pomoc"}, new DialogInterface.OnClickListener() {
        		// The outer try only guards building and showing the dialog. Exceptions thrown
        		// later inside these click handlers, such as a null mPreview, are not caught by
        		// it.
        		public void onClick(DialogInterface dialog, int item) {
        			// Each case number is the position of its label in the array above, so the two
        			// have to be reordered together.
        			switch (item) {
        			case 0:	//kompas
        				// Exactly 0.0 on both coordinates is treated as no fix yet. A position
        				// with only one coordinate at zero passes.
        				if (PolskieGory.mPreview.actualLatitude != 0.0 && PolskieGory.mPreview.actualLongitude != 0.0) {
        					// uKatKamery takes the pending value, which is -1000 when nothing was
        					// set. Clearing the pending value means it is carried over only once.
        					uKatKamery = uKatKameryUstaw;
        					uKatKameryUstaw = -1000;

        					Kompas.actualLatitude = mPreview.actualLatitude;
        					Kompas.actualLongitude = mPreview.actualLongitude;
        					Kompas.actualAltitude = mPreview.actualAltitude;
        					Kompas.peaksCounter = mPreview.peaksCounter;
        					// Kompas.peakDesc is the same array object as mPreview.peakDesc, so
        					// the "(P) " prefix below is written into the preview's array as well.
        					Kompas.peakDesc = mPreview.peakDesc;
		                    for (int i = 0; i < mPreview.peaksCounter; i++) {
		                    	// A peak is keyed as rangeId * 1000 + peakId, so range 3 with peak
		                    	// 42 gives 3042. This matches peakPrefId only while peakId stays
		                    	// below 1000.
		                    	if ((mPreview.rangeId * 1000) + mPreview.peakId[i] == peakPrefId) {
		                    		Kompas.peakDesc[i] =  "(P) " + mPreview.peakDesc[i];
		                    	}
		                    }
        					Kompas.peakAlt = mPreview.peakAlt;
        					Kompas.peakDist = mPreview.peakDist;
        					Kompas.peakDegreesDiff = mPreview.peakDegreesDiff;
        					Kompas.showPeak = mPreview.showPeak;
        					Kompas.sunHeading = (float)mPreview.sunHeading;

        					Intent i2 = new Intent(getApplicationContext(), Kompas.class);
        					startActivityForResult(i2, 0);
        					// The caller is finished right after the launch, so the new screen
        					// replaces it instead of stacking on top of it.
        					dieActivity.finish();
        				} else {
        					showNoLocationToast();
        				}
        				break;
        			case 1:	//panorama
        				if (PolskieGory.mPreview.actualLatitude != 0.0 && PolskieGory.mPreview.actualLongitude != 0.0) {
        					keepActivity = true;
        					showUdeuschle();
        				} else {
        					showNoLocationToast();
        				}
        				break;
        			case 2:	//zdjecia
        				Toast.makeText(getApplicationContext(), "Zdjęcia w folderze PolskieGory", Toast.LENGTH_LONG).show();
        				keepActivity = true;
        				Intent i2 = new Intent(Intent.ACTION_VIEW);
        				i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        				i2.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        				startActivity(i2);
        				break;
        			case 3:	//mapa Polski
        				uKatKamery = uKatKameryUstaw;
        				uKatKameryUstaw = -1000;
        				Intent i3 = new Intent(getApplicationContext(), KoronaGorPolski.class);
        				startActivityForResult(i3, 0);
        				dieActivity.finish();
        				break;
        			// Unlike cases 0 and 1, no fix is required here, so Pasmo gets 0.0 coordinates
        			// when there is no location.
        			case 4:	//mapa pasma
        				uKatKamery = uKatKameryUstaw;
        				uKatKameryUstaw = -1000;
        				Pasmo.actualLatitude = mPreview.actualLatitude;
        				Pasmo.actualLongitude = mPreview.actualLongitude;
        				Intent i4 = new Intent(getApplicationContext(), Pasmo.class);
        				startActivityForResult(i4, 0);
        				dieActivity.finish();
        				break;
        			case 5:	//wyszukiwarka szczytów
        				uKatKamery = uKatKameryUstaw;
        				uKatKameryUstaw = -1000;
        				// The search screen reads its position from Pasmo's static fields, the
        				// same ones the range map uses.
        				Pasmo.actualLatitude = mPreview.actualLatitude;
        				Pasmo.actualLongitude = mPreview.actualLongitude;
        				Intent i5 = new Intent(getApplicationContext(), Wyszukiwarka.class);
        				startActivityForResult(i5, 0);
        				dieActivity.finish();
        				break;
        			case 6:	//pobierz bazę
        				uKatKamery = uKatKameryUstaw;
        				uKatKameryUstaw = -1000;
        				PobieranieBazy.mainActivity = dieActivity;
        				Intent i6 = new Intent(getApplicationContext(), PobieranieBazy.class);
        				startActivityForResult(i6, 0);
        				dieActivity.finish();
        				break;
        			case 7:	//pomoc
        				uKatKamery = uKatKameryUstaw;
        				uKatKameryUstaw = -1000;
        				Intent i7 = new Intent(getApplicationContext(), Pomoc.class);
        				startActivityForResult(i7, 0);
        				dieActivity.finish();
        				break;
        			}
        	    }
        	});

        	AlertDialog alert = builder.create();
        	alert.show();
		}catch(Exception e){}
	} //kono "Więcej opcji"

	public static void showDistanceKmOptions(final Activity context) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.polskiegory_alert));
			builder.setTitle("Dystans");
			// Item i maps to 15 + 5 * i km, for example item 3 gives 30 km, the default. Each
			// label must stay at the index of its case.
			builder.setItems(new CharSequence[]{"15 km", "20 km", "25 km", "30 km", "35 km", "40 km", "45 km", "50 km", "55 km", "60 km", "65 km", "70 km", "75 km", "80 km", "85 km", "90 km", "95 km"}, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					switch (item) {
						case 0:
							customDistanceToPeak = 15;
							break;
						case 1:
							customDistanceToPeak = 20;
							break;
						case 2:
							customDistanceToPeak = 25;
							break;
						case 3:
							customDistanceToPeak = 30;
							break;
						case 4:
							customDistanceToPeak = 35;
							break;
						case 5:
							customDistanceToPeak = 40;
							break;
						case 6:
							customDistanceToPeak = 45;
							break;
						case 7:
							customDistanceToPeak = 50;
							break;
						case 8:
							customDistanceToPeak = 55;
							break;
						case 9:
							customDistanceToPeak = 60;
							break;
						case 10:
							customDistanceToPeak = 65;
							break;
						case 11:
							customDistanceToPeak = 70;
							break;
						case 12:
							customDistanceToPeak = 75;
							break;
						case 13:
							customDistanceToPeak = 80;
							break;
						case 14:
							customDistanceToPeak = 85;
							break;
						case 15:
							customDistanceToPeak = 90;
							break;
						case 16:
							customDistanceToPeak = 95;
							break;
					}
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		} catch(Exception e) {}
	} //kono showDistanceKmOptions
	
	public void showNoLocationToast(){
	       Toast.makeText(getApplicationContext(), "Opcja niedostępna przy braku lokalizacji", Toast.LENGTH_LONG).show();
	}
	
	public void showAdRunCalc(){	//RunCalc
        try{
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PolskieGory.this, R.style.polskiegory_alert));
        	builder.setMessage("RunCalc - aplikacja mobilna dla biegaczy, " + "która pozwala zaplanować wycieczkę w górach i ułatwia nawigację na trasie.");
        	
        	builder.setCancelable(false)
        	.setPositiveButton("calc-app.example", new DialogInterface.OnClickListener() {
        		@Override
        		public void onClick(DialogInterface dialog, int id) {
        			keepActivity = true;
        			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://calc-app.example"));
        			browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			try {
        				getApplicationContext().startActivity(browserIntent);
        			} catch (Exception e) {
		    	               Toast.makeText(getApplicationContext(), "Problem z uruchomieniem przeglądarki w telefonie", Toast.LENGTH_LONG).show();
        			}
        		}
        	})
        	.setNegativeButton("Zamknij reklamę", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			dialog.dismiss();
        		}
        	})
        	.setTitle("Aplikacja RunCalc")
        	.setIcon(R.drawable.runcalc_logo);

        	AlertDialog alert = builder.create();
        	alert.show();
        }catch(Exception e){}

	}	//koniec showAdRunCalc
	
	public void showAdReklama(final int rangeId){ //Reklama
        try{
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PolskieGory.this, R.style.polskiegory_alert));
        	builder.setMessage("Wybrano pasmo " + getRangeNameById(getApplicationContext(), rangeId) + ". W tym miejscu może się wyświetlać Twoja reklama, "
        			+ "którą zobaczą tysiące użytkowników aplikacji. Więcej informacji na stronie internetowej.");
        	
        	builder.setCancelable(false)
        	.setPositiveButton("app-site.example", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			keepActivity = true;
        			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example"));
        			browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			try {
        				getApplicationContext().startActivity(browserIntent);
        			} catch (Exception e) {
		    	               Toast.makeText(getApplicationContext(), "Problem z uruchomieniem przeglądarki w telefonie", Toast.LENGTH_LONG).show();
        			}
        		}
        	})
        	.setNegativeButton("Zamknij reklamę", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			dialog.dismiss();
        		}
        	})
        	.setTitle("Miejsce na Twoją reklamę")
        	.setIcon(R.drawable.polskiegory_reklama);

        	AlertDialog alert = builder.create();
        	alert.show();
        }catch(Exception e){}
	}	//koniec kodu do Reklamy
	
	public void showCollectionInfo(final Context themainContext, final int peakId, final String peakName, final int hight){ //Collection
        try{
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PolskieGory.this, R.style.polskiegory_alert));
        	builder.setMessage("Znajdujesz się w pobliżu szczytu " + peakName + " (" + hight + " m n.p.m.). Czy chcesz go dodać do swojej kolekcji?");
        	
        	builder.setCancelable(false)
        	.setPositiveButton("Tak", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			// A zero uSubskrypcja means no subscription. The peak is then not added and
        			// the subscription dialog is shown instead.
        			if (uSubskrypcja == 0) {
        				showSubscriptionInfo(themainContext, "Jeżeli chcesz dodawać szczyty do kolekcji w telefonie, wykup subskrypcję.");
        			} else {
        				// The check against the collection keeps a peak from being added twice. An
        				// existing one only gets an info dialog.
        				if (!isPeakReached(peakId))	{
    						addPeakReached(peakId, getApplicationContext());
    						Toast.makeText(themainContext, "Dodano szczyt " + peakName, Toast.LENGTH_LONG).show();
        				} else {
        					showInfo(themainContext, "Szczyt w kolekcji", "Szczyt " + peakName + " (" + hight + " m n.p.m.) już istnieje w kolekcji.");
        				}
        			}
        		}
        	})
        	.setNegativeButton("Nie", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			dialog.dismiss();
        		}
        	})
        	.setTitle("Nowy szczyt do kolekcji")
        	.setIcon(R.drawable.polskiegory_launcher);

        	AlertDialog alert = builder.create();
        	alert.show();
        }catch(Exception e){}
	}	//koniec kodu do nowy szczyt do kolekcji

    public void showViewpointInfo(final Context themainContext, final int rangeId, final String landmarkName, final int landmarkHight){ //Nowy taras widokowy
        try{
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PolskieGory.this, R.style.polskiegory_alert));
        	builder.setMessage("Znajdujesz się w budynku " + landmarkName + ". Czy chcesz ustawić aktualną wysokość na poziomie tarasu widokowego (" + landmarkHight + " m n.p.m.)?");
        	
        	builder.setCancelable(false)
        	.setPositiveButton("Tak", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
					// The altitude is set in memory first, so it still applies if saving to the
					// file below fails.
					uWysokosc = landmarkHight;
					try {
						// The old file is deleted and a new private one is written with the
						// altitude as decimal text, for example 1602 becomes the bytes of "1602".
						// Write errors are ignored.
						getApplicationContext().deleteFile("PG_Wysokosc");
						FileOutputStream fos2 = getApplicationContext().openFileOutput("PG_Wysokosc", Context.MODE_PRIVATE);
						fos2.write(Integer.toString(uWysokosc).getBytes());
						fos2.close();
					} catch (Exception e){}
					// A synthetic location combines the last known coordinates with the new
					// altitude and is passed to the same handler as real fixes.
					Location location = new Location("");
					location.setLatitude(uSzerokosc);
					location.setLongitude(uDlugosc);
					location.setAltitude(uWysokosc);
					makeUseOfNewLocation(location);
        		}
        	})
        	.setNegativeButton("Nie", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			dialog.dismiss();
        		}
        	})
        	.setTitle("" + landmarkName + " - taras widokowy")
        	.setIcon(R.drawable.polskiegory_launcher);

        	AlertDialog alert = builder.create();
        	alert.show();
        }catch(Exception e){}
	}	//koniec kodu do nowy taras widokowy

	public void showSuggestedPeakInfo(final Context themainContext, String info, String landmarkName){ //Podpowiedź szczytu
        try{
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PolskieGory.this, R.style.polskiegory_alert));
        	// landmarkName is the body text and info is the title.
        	builder.setMessage(landmarkName);
        	
        	builder.setCancelable(false)
        	.setPositiveButton("Mapa", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
					mPreview.analyzeShapes = false;
					Mapa.actualLatitude = mPreview.actualLatitude;
					Mapa.actualLongitude = mPreview.actualLongitude;
					Mapa.actualAltitude = mPreview.actualAltitude;
					Mapa.mapHornHorizontalViewAngle = (float)mPreview.getHorizontalViewAngle();
					
					// A locked view sends the locked heading with mode 1. Otherwise the live
					// heading is sent with mode 2.
					if (mPreview.locked) {
						Mapa.mapHornHeading = (float)mPreview.headingLocked;
						Mapa.mapHornMode = 1;
					} else {
						Mapa.mapHornHeading = mPreview.heading;
						Mapa.mapHornMode = 2;
					}
					Mapa.mapHornDistance = mPreview.furthestMapDistance;
					Mapa.sunHeading = (float)mPreview.sunHeading;
					// Leaving for the map clears the preferred peak.
					peakPrefId = -1;
					uKatKamery = uKatKameryUstaw;
					uKatKameryUstaw = -1000;
					Intent i3 = new Intent(getApplicationContext(), Mapa.class);
					startActivityForResult(i3, 0);
					((Activity)themainContext).finish();
        		}
        	})
        	.setNegativeButton("OK", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			dialog.dismiss();
        		}
        	})
        	.setTitle(info)
        	.setIcon(R.drawable.polskiegory_launcher);

        	AlertDialog alert = builder.create();
        	alert.show();
        }catch(Exception e){}
	}	//koniec kodu do podpowiedzi szczytu
	
}
