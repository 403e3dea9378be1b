package pl.dorremex.polskiegory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.widget.Toast;
import java.util.List;

/**
 * Most state is static and shared with other activities, such as the flying-mode home position and
 * the once-per-run dialog flags.
 */
public class PolskieGory extends Activity implements SensorEventListener {

    private static Preview mPreview;
    
    static boolean czyCzytacUstawienia = true;
    static boolean flyingMode = false;
    static boolean backFromFlyingMode = false;
    static double homeLat, homeLng;
    static int homeAlt;

    /**
     * -1000 marks an unset heading, altitude or pending camera angle. finishFlyingMode and the
     * "Wracam" button both rely on this marker.
     */
    static double uSzerokosc, uDlugosc, uKierunek = -1000;
    static int uWysokosc = -1000, uSymulacja, uKatKamery, uKatKameryUstaw = -1000;

    static boolean threadSensors;

    /**
     * Each flag is set before its dialog is attempted, so a dialog that fails to show is not
     * retried.
     */
    static boolean gpsInfoShown, compassUnavailableInfoShown, compassUnpreciseInfoShown, peaksInfoShown, googleErrorShown;

    static AlertDialog alertDialog, gpsAlertDialog, googleErrorAlertDialog, googleWarningAlertDialog;

    static Intent browserIntent;
    
    static String headingChangesString = "";

    static boolean keepActivity = false;

    static String positiveButtonText = "OK";
        
    /**
     * Any failure to build or show the dialog is swallowed, so nothing appears; the same applies
     * to the other dialog helpers.
     */
    public static void showStoragePermissionInfo(final Context ctx) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert));
            
            builder.setMessage("Twój telefon posiada system Android 11, w którym występują problemy z uprawnieniami do zapisywania plików. Jeżeli chcesz robić zdjęcia, przejdź na stronę aplikacji, żeby naprawić ten problem.");
            builder.setCancelable(false)
            .setPositiveButton("Strona aplikacji", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Set before leaving for the browser so the activity can tell this exit apart
                    // from others.
                    keepActivity = true;
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://peaks-app.example/blog.php?wpis=751"));
                    // NEW_TASK is required when starting an activity from a context that may not
                    // be an Activity.
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        ctx.startActivity(browserIntent);
                    } catch (Exception e) {
                        Toast.makeText(ctx, "Problem z uruchomieniem przeglądarki w telefonie" , Toast.LENGTH_LONG).show();
                    }

                }
            })
            .setNegativeButton("Rozumiem, dziękuję", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            })
            .setTitle("Problem uprawnień")
            .setIcon(R.drawable.polskiegory_launcher);
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
        }
    }
    
    /**
     * ctx must be an Activity, because it is cast and finished after the download screen starts.
     * The theme comes from this, not ctx.
     */
    public void showDatabaseDownloadInfo(final Context ctx, String title, String message) {
        try {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.polskiegory_alert));
        
        builder.setMessage(message);
        builder.setCancelable(false)
        .setPositiveButton("Pobierz", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent i = new Intent(getApplicationContext(), PobieranieBazy.class);
                startActivityForResult(i, 0);
                ((Activity) ctx).finish();
            }
        })
        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        })
        .setTitle(title)
        .setIcon(R.drawable.polskiegory_launcher);
        AlertDialog alert = builder.create();
        alert.show();
        } catch (Exception e) {
        }        
    }
    
    public static void showSelectPictureInfo(final Context ctx, final boolean redirectToSettings) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert));
            
            // mPreview must already be set; otherwise the call fails, the exception is swallowed
            // and no dialog is shown.
            builder.setMessage("W ustawieniach wybrano tryb \"Zdjęcie\", ale nie znaleziono pliku o nazwie pg.jpg lub pg.png w pamięci telefonu w folderze " + getAppDirName(mPreview.ctx) + ". Czy chcesz wybrać plik ze zdjęciem do opisania z galerii w telefonie?");
            builder.setCancelable(false)
            .setPositiveButton("Wybierz zdjęcie", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent i = new Intent(ctx.getApplicationContext(), WyborZdjecia.class);
                    // The choice is passed through a static field, so it must be set before the
                    // activity starts.
                    WyborZdjecia.redirectToSettings = redirectToSettings;
                    ((Activity) ctx).startActivityForResult(i, 0);
                    ((Activity) ctx).finish();
                }
            })
            .setNegativeButton("Nie, dziękuję", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            })
            .setTitle("Problem z plikiem ze zdjęciem")
            .setIcon(R.drawable.polskiegory_launcher);
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
        }
    }
    
    /**
     * id must be a valid index into R.array.pasma; an out-of-range id throws, and nothing here
     * catches it.
     */
    public static String getRangeNameById(Context ctx, int id) {
        String[] bResult = ctx.getResources().getStringArray(R.array.pasma);
        return bResult[id];
    }
    
    public static void showGpsInfo(Context ctx) {
        gpsInfoShown = true;
        try {
        // showGpsProblemInfo reuses this same static dialog and flag, so only one GPS dialog is
        // referenced at a time.
        gpsAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
        gpsAlertDialog.setTitle("Informacja o GPS");
        gpsAlertDialog.setMessage("Urządzenie nie uzyskało jeszcze sygnału GPS. Włącz GPS w ustawieniach urządzenia lub przemieść się w miejsce, gdzie sygnał będzie lepszy. W ekstremalnych sytuacjach konieczny może być restart telefonu.");
        gpsAlertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                gpsAlertDialog.hide();
            }
        });
        gpsAlertDialog.setIcon(R.drawable.polskiegory_launcher);
        gpsAlertDialog.show();
        } catch (Exception e) {
        }
    }
    
    public static void showCompassUnavailableInfo(Context ctx) {
        compassUnavailableInfoShown = true;
        try {
        final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
        alertDialog.setTitle("Informacja o kompasie");
        alertDialog.setMessage("W urządzeniu nie wykryto kompasu lub są problemy z jego działaniem. Opis panoramy można przesuwać przeciągając palcem na boki.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.hide();
            }
        });
        alertDialog.setIcon(R.drawable.polskiegory_launcher);
        alertDialog.show();
        } catch (Exception e) {
        }
    }
    
    public static void showGpsProblemInfo(Context ctx) {
        gpsInfoShown = true;
        try {
        gpsAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
        gpsAlertDialog.setTitle("Brak modułu GPS");
        gpsAlertDialog.setMessage("To urządzenie nie posiada modułu GPS. Wybierz Opcje -> Ustawienia, żeby zasymulować lokalizację i wygenerować rysunek panoramy.");
        gpsAlertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                gpsAlertDialog.hide();
            }
        });
        gpsAlertDialog.setIcon(R.drawable.polskiegory_launcher);
        gpsAlertDialog.show();
        } catch (Exception e) {
        }
    }

    public static void showCompassUnpreciseInfo(Context ctx) {
        compassUnpreciseInfoShown = true;
        try {
        final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
        alertDialog.setTitle("Kalibracja kompasu");
        alertDialog.setMessage("Skalibruj kompas kręcąc telefonem ósemki w powietrzu. Kompas można też wyłączyć jednym kliknięciem w ekran i włączyć ponownie w taki sam sposób.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.hide();
            }
        });
        alertDialog.setIcon(R.drawable.kompas_kalibracja_m);
        alertDialog.show();
        } catch (Exception e) {
        }
    }

    public static void showGoogleElevationError(Context ctx) {
        googleErrorShown = true;
        try {
        googleErrorAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
        googleErrorAlertDialog.setTitle("Błąd usługi Google");
        googleErrorAlertDialog.setMessage("Nie można pobrać wysokości z usługi Google. Proszę sprawdzić, czy urządzenie ma dostęp do Internetu. Przestawiono sposób pobierania wysokości na \"GPS i baza\".");
        googleErrorAlertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                googleErrorAlertDialog.hide();
            }
        });
        googleErrorAlertDialog.setIcon(R.drawable.polskiegory_launcher);
        googleErrorAlertDialog.show();
        } catch (Exception e) {
        }
    }

    public static void showGoogleElevationWarning(Context ctx) {
        try {
        // No shown flag is set here, so callers decide how often the warning appears. The blocked
        // notice reuses this field.
        googleWarningAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
        googleWarningAlertDialog.setTitle("Ostrzeżenie o usłudze Google");
        googleWarningAlertDialog.setMessage("Korzystanie z usługi Google wymaga pobierania dużych ilości danych z Internetu i ich analizy, co może znacznie spowolnić działanie aplikacji. Lepiej zmienić w ustawieniach sposób pobierania wysokości z \"Google\" na \"GPS i baza\", żeby aplikacja korzystała z danych wewnętrznych.");
        googleWarningAlertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                googleWarningAlertDialog.hide();
            }
        });
        googleWarningAlertDialog.setIcon(R.drawable.polskiegory_launcher);
        googleWarningAlertDialog.show();
        } catch (Exception e) {
        }
    }

    public static void showGoogleElevationBlocked(Context ctx) {
        try {
        googleWarningAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
        googleWarningAlertDialog.setTitle("Ostrzeżenie o usłudze Google");
        googleWarningAlertDialog.setMessage("Korzystanie z usługi Google jest udostępnione wyłącznie dla administratora aplikacji Polskie Góry. Sposób pobierania wysokości został automatycznie zmieniony na \"GPS i baza\".");
        googleWarningAlertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                googleWarningAlertDialog.hide();
            }
        });
        googleWarningAlertDialog.setIcon(R.drawable.polskiegory_launcher);
        googleWarningAlertDialog.show();
        } catch (Exception e) {
        }
    }

    public static void showPeaksInfo(Context ctx, String text) {
        peaksInfoShown = true;
        try {
        final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
        alertDialog.setTitle("Informacja o szczytach");
        alertDialog.setMessage(text);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.hide();
            }
        });
        alertDialog.setIcon(R.drawable.polskiegory_launcher);
        alertDialog.show();
        } catch (Exception e) {
        }
    }
    
    public static void showPeakInfo(final Context ctx, String title, String message, final String peakWiki, final double actualLatitude, final double actualLongitude, final int actualAltitude, final double uLatitude, final double uLongitude, final int uAltitude, List<String> MassifPeaks, List<Integer> MassifPeaksColor) {
        try {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert));
        
        // MassifPeaksColor needs at least as many entries as MassifPeaks, otherwise the exception
        // is swallowed and no dialog appears. Each peak becomes one coloured line such as "1.
        // name".
        if (MassifPeaks != null && MassifPeaksColor != null) {
            SpannableStringBuilder tmp = new SpannableStringBuilder();
            SpannableString SS;
            
            ForegroundColorSpan foregroundSpan;
                       
            tmp.append(message).append("");
            for (int i = 0; i < MassifPeaks.size(); i++) {
                SS = new SpannableString((i+1) + ". " + MassifPeaks.get(i) + "\n");
                foregroundSpan = new ForegroundColorSpan(MassifPeaksColor.get(i));
                SS.setSpan(foregroundSpan, 0, SS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tmp.append(SS);
            }
            builder.setMessage(tmp);
        } else {
            builder.setMessage(message);
        }
        builder.setCancelable(false)
        .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        })
        .setTitle(title)
        .setIcon(R.drawable.polskiegory_launcher);
        // A null peakWiki throws and the whole dialog is skipped; an empty one just omits the
        // Wikipedia button.
        if (peakWiki.length() > 0) {
            builder.setNeutralButton("Wikipedia", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The pending camera angle is applied and reset to the -1000 marker before
                    // leaving; the fly and return buttons do the same.
                    uKatKamery = uKatKameryUstaw;
                    uKatKameryUstaw = -1000;
                    Wiki.wikiURL = peakWiki;
                    Intent intent = new Intent(ctx, Wiki.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                    ((Activity) ctx).finish();
                }
            });
        }
        // Flying is offered only outside flying mode, with a positive latitude (0 means no fix),
        // and when uSymulacja is not 1.
        if (!flyingMode && actualLatitude > 0 && uSymulacja != 1) {
            builder.setNegativeButton("Lecę tam", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    uKatKamery = uKatKameryUstaw;
                    uKatKameryUstaw = -1000;
                    flyingMode = true;
                    backFromFlyingMode = true;
                    // The real position is saved as home, and the peak becomes the simulated
                    // position with uSymulacja = 2. czyCzytacUstawienia is cleared so these values
                    // are kept.
                    homeLat = actualLatitude;
                    homeLng = actualLongitude;
                    homeAlt = actualAltitude;
                    czyCzytacUstawienia = false;
                    uSzerokosc = uLatitude;
                    uDlugosc = uLongitude;
                    uWysokosc = uAltitude;
                    uSymulacja = 2;
                    // The starting heading comes from the peak and the actual position, shifted by
                    // -90 and normalised by getHeading360.
                    uKierunek = getHeading360((float) getDirection(uLatitude, uLongitude, actualLatitude, actualLongitude) - 90);
                    Intent intent = new Intent(ctx, FlyingMode.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ((Activity) ctx).finish();
                    ctx.startActivity(intent);
                    mPreview.invalidate();
                }
            });
        } else if (flyingMode && uAltitude == -1000) {
            builder.setNegativeButton("Wracam", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    uKatKamery = uKatKameryUstaw;
                    uKatKameryUstaw = -1000;
                    flyingMode = false;
                    backFromFlyingMode = true;
                    finishFlyingMode();
                    Intent intent = new Intent(ctx, FlyingMode.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ((Activity) ctx).finish();
                    ctx.startActivity(intent);
                    mPreview.invalidate();
                }
            });
        }
        AlertDialog alert = builder.create();
        alert.show();
        } catch (Exception e) {
        }
    }

    /**
     * czyCzytacUstawienia stays false while the simulated values are cleared. The heading is
     * turned by 180 degrees, for example 30 becomes getHeading360(-150).
     */
    public static void finishFlyingMode() {
        czyCzytacUstawienia = false;
        uSzerokosc = 0;
        uDlugosc = 0;
        uWysokosc = -1000;
        uSymulacja = 0;
        uKierunek = getHeading360((float) uKierunek - 180);
        czyCzytacUstawienia = true;
    }
    
    public static void showInfo(Context ctx, String title, String message) {
        try {
        alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.hide();
            }
        });
        alertDialog.setIcon(R.drawable.polskiegory_launcher);
        alertDialog.show();
        } catch (Exception e) {
        }
    }
    
    // Watches the compass and GPS state once a second until 15 s after start
    protected void runSensors() {
        Thread thread = new Thread(new Runnable() {
            float headingChange = 0;
            public void run() {
                headingChangesString = "";
                // This worker gets a Looper, but loop() is never called, so nothing is processed
                // from its queue.
                Looper.prepare();
                while (threadSensors) {
                	// On Android 11 (API R) and newer, none of the GPS or compass checks run; the
                	// loop only waits for the 15 s cut-off.
                	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // Times here are tenths of a second: currentTimeMillis()/100 is compared with
                    // mPreview.startTime, so 70 is 7 s, 100 is 10 s and 150 is 15 s after start.
                    // Heading is sampled only during the first 7 s and only while the view is not
                    // locked.
                    if (System.currentTimeMillis() / 100 - mPreview.startTime < 70 && !mPreview.locked) {
                        if (mPreview.headingChangesCounter > 0) {
                            headingChange = Math.abs((float) mPreview.getDegreesDiff(mPreview.heading, mPreview.headingPrev));
                            mPreview.headingChanges = mPreview.headingChanges + headingChange;
                            headingChangesString = headingChangesString + Float.toString(mPreview.heading) + " " + Float.toString(mPreview.headingPrev) + " " + headingChange + " | ";
                        }
                        // A heading of exactly 0 is not counted as a sample, so it never becomes
                        // headingPrev.
                        if (mPreview.heading != 0) {
                            mPreview.headingPrev = mPreview.heading;
                            mPreview.headingChangesCounter = mPreview.headingChangesCounter + 1;
                        }
                    }
                    // After 10 s with latitude still 0, a GPS hint is requested once. Message
                    // codes 1, 2 and 3 are handled by mHandler, not on this thread.
                    if (System.currentTimeMillis() / 100 - mPreview.startTime > 100 && !gpsInfoShown && mPreview.actualLatitude == 0) {
                        mHandler.sendEmptyMessage(1);
                    }
                    // A compass that reported no movement at all within 7 s is treated as missing.
                    // Setting locked also stops further sampling and the imprecision check, so at
                    // most one compass dialog is requested.
                    if (System.currentTimeMillis() / 100 - mPreview.startTime > 70 && !compassUnavailableInfoShown && mPreview.headingChanges == 0 && !mPreview.locked) {
                        mHandler.sendEmptyMessage(2);
                        mPreview.locked = true;
                    }
                    
                    // The average heading jump per step must exceed 5 degrees. Because the first
                    // sample has no predecessor, counter - 0.99 stands in for the number of
                    // differences. For example, 30 degrees over 6 samples gives 30 / 5.01 ≈ 5.99,
                    // which counts as imprecise. Requiring more than 5 samples keeps the divisor
                    // at 5.01 or more.
                    if (System.currentTimeMillis() / 100 - mPreview.startTime > 70 && !compassUnpreciseInfoShown && mPreview.headingChangesCounter > 5 && (mPreview.headingChanges / (mPreview.headingChangesCounter - 0.99)) > 5 && !(mPreview.locked)) {
                        headingChangesString = headingChangesString + Float.toString(mPreview.headingChanges) + "/" + Float.toString(mPreview.headingChangesCounter) + " ";
                        // The calibration dialog is requested only when actualAltitude % 5 is 2, 3
                        // or 4. Otherwise the flag is set, so the check is not repeated.
                        if (mPreview.actualAltitude % 5 > 1) {
                            mHandler.sendEmptyMessage(3);
                        } else {
                            compassUnpreciseInfoShown = true;
                        }
                    }
                	}
                                        
                    // Clearing threadSensors ends the loop, after at most one more 1 s sleep, and
                    // a later runSensors call depends on the flag being set again.
                    if (System.currentTimeMillis() / 100 - mPreview.startTime > 150) threadSensors = false;

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {}
                }
            }
        });
        thread.start();
    }
    
}
