/*
 * Shows the mountain-crown lists as linked HTML and makes the map image touchable. Each peak is
 * looked up by an integer id: id/1000 picks one of eleven Peaks sets and id%1000 is the index
 * inside it. setKoronaArrays has to load those sets and the range arrays before any lookup or list
 * building runs. A touch on the map sends the touch point through checkRangeInfo against a fixed
 * set of hotspots. The nearest hit, found through shared fields, is then shown with
 * PolskieGory.showPeakInfo.
 */
package pl.dorremex.polskiegory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KoronaGorPolski extends Activity {
    /**
     * Static, and set to this activity in onCreate; onStart reads the settings through it.
     */
    static Context ctx;
    Activity activity;
    
    //Korona Gór Polski
    TextView kgpSzczyty, koronyTekst, kgpTekst, kgpNag;      
    /**
     * One Peaks set per map index 1 to 11, created in setKoronaArrays and chosen by getPeaks.
     */
    Peaks peaks1,peaks2,peaks3,peaks4,peaks5,peaks6,peaks7,peaks8,peaks9,peaks10, peaks11;
    
    //Diadem Gór Polski
    TextView dpgNag, dpgTekst, dpgSzczyty;
    String[] dpgPeakIdsArray;
    
    String[] kpPeakIdsArray;
    TextView kpNag, kpTekst, kpSzczyty;

    //Korona Sudetów Polskich
    String[] kspPeakIdsArray;
    TextView kspNag, kspTekst, kspSzczyty;

    //Korona Sudetów
    String[] ksPeakIdsArray;
    TextView ksNag, ksTekst, ksSzczyty;
    
    /**
     * Ratio of the screen width to a base width of 800. It scales both the map image and the touch
     * hotspots, and stays 1 if the display reports no positive width.
     */
    double widthIndex = 1;
    
	String[] kgpPeakIdsArray;
	/**
	 * Indexed in parallel with kgpPeakIdsArray, so position k gives a range name, its wiki link
	 * and the id of its highest peak.
	 */
	String[] koronaRangeNamesArray, koronaRangeWikiLinksArray;

    /**
     * Scratch state for a single touch. The listener resets the distance, each checkRangeInfo call
     * may overwrite these fields, and the listener then reads the winner.
     */
    double nearestRangeDistance;
	String rangeNameReturn, highestPeakReturn, rangeWikiReturn;
	int peakAltitudeReturn;

    /**
     * Any index outside 1 to 10, including 0 or 12, falls through to peaks11. A bad id therefore
     * reads the eleventh set rather than failing here.
     */
    Peaks getPeaks(int mapIndex) {
        switch(mapIndex) {
	        case 1: {return peaks1;}
	        case 2: {return peaks2;}
	        case 3: {return peaks3;}
	        case 4: {return peaks4;}
	        case 5: {return peaks5;}
	        case 6: {return peaks6;}
	        case 7: {return peaks7;}
	        case 8: {return peaks8;}
	        case 9: {return peaks9;}
	        case 10: {return peaks10;}
	        default: {return peaks11;}
	        }
    	}
    
    @Override 
    public void onStart() {
    	super.onStart();
	    // Settings are reloaded through the stored context at each start, except when
	    // PolskieGory.uIntro equals 1.
	    if (PolskieGory.uIntro != 1) 
	    	PolskieGory.czytajUstawienia(ctx.getApplicationContext());
    }

    @Override 
    public void onBackPressed() {
    	// Back starts PolskieGory and finishes this activity instead of returning to the previous
    	// screen.
    	startActivityForResult(new Intent(this.getApplicationContext(),PolskieGory.class),0);
    	finish();
    }

	/**
	 * Builds one HTML line for crown position index: the number, the linked range name, the linked
	 * highest peak with its altitude, and a map link. Indexes 0 to 8 get a leading non-breaking
	 * space, so index 0 starts with "&nbsp;1. " and index 9 with "10. ".
	 */
	public String getKoronaRekord(int index) {
        StringBuilder o = new StringBuilder();
        if (index < 9) o.append("&nbsp;"); 
        o.append(Integer.toString(index+1) + ". ");
        o.append("<a href=\"" + koronaRangeWikiLinksArray[index] + "\"><b><u>" + koronaRangeNamesArray[index] + "</u></b></a>" + " - ");
        o.append("<a href=\"" + getPeakWiki(Integer.parseInt(kgpPeakIdsArray[index])) + "\"><b><u>" + 
        		getPeakDesc(Integer.parseInt(kgpPeakIdsArray[index])) + " (" + getPeakAlt(Integer.parseInt(kgpPeakIdsArray[index])) + ")</u></b></a>");
        // The peak id is split into map set and array index. For example, id 5190 gives map 5 and
        // index 190, which pick the latitude and longitude passed to PolskieGory.getMapLink.
        o.append(" <a href=\"" + PolskieGory.getMapLink(Integer.parseInt(kgpPeakIdsArray[index])/1000, getPeaks(Integer.parseInt(kgpPeakIdsArray[index])/1000).peakLat[Integer.parseInt(kgpPeakIdsArray[index])%1000], getPeaks(Integer.parseInt(kgpPeakIdsArray[index])/1000).peakLng[Integer.parseInt(kgpPeakIdsArray[index])%1000]) + "\"><b><u>(mapa)</u></b></a>");
        return o.toString();
	}
	
    /**
     * Has to run before any getPeak* call or list building, because those read the Peaks fields
     * and kgpPeakIdsArray without null checks.
     */
    public void setKoronaArrays(Context c) {
		 peaks1 = new Peaks(c,1); peaks2 = new Peaks(c,2); peaks3 = new Peaks(c,3); peaks4 = new Peaks(c,4); peaks5 = new Peaks(c,5);
		 peaks6 = new Peaks(c,6); peaks7 = new Peaks(c,7); peaks8 = new Peaks(c,8); peaks9 = new Peaks(c,9); peaks10 = new Peaks(c,10);
		 peaks11 = new Peaks(c,11);
    	koronaRangeNamesArray = c.getResources().getStringArray(R.array.koronaRangeNames);
    	koronaRangeWikiLinksArray = c.getResources().getStringArray(R.array.koronaRangeWikiLinks);
		kgpPeakIdsArray = c.getResources().getStringArray(R.array.kgpPeakIds); 
    }

    /**
     * Ids 5190 and 4204 return fixed text here, and getPeakAlt returns fixed altitudes for the
     * same two ids. Every other id is read from its Peaks set.
     */
    private String getPeakDesc(int id) {
        if (id == 5190) return "Rysy"; 
        if (id == 4204) return "G. Pięciu Kopców (Pilsko)";
		else return getPeaks(id/1000).peakDesc[id%1000];
	    }

	private int getPeakAlt(int id) { 
		if (id == 5190) return 2499;
        if (id == 4204) return 1542;
	    else return getPeaks(id/1000).peakAlt[id%1000];
	    }

	private String getPeakWiki(int id) {return getPeaks(id/1000).peakWiki[id%1000];}
	private String getPeakRange(int id) {return getPeaks(id/1000).peakRange[id%1000];}
	private String getPeakInfo(int id) {return getPeaks(id/1000).peakInfo[id%1000];}

	/**
	 * For each id in order, the line holds the number, then the name (linked only when the wiki
	 * entry is non-empty), the altitude in m n.p.m. and a map link. The range follows if it is
	 * non-empty, then "zdobyty" if PolskieGory reports the peak as reached. The info text goes on
	 * its own line. An empty list returns an empty string.
	 */
	private String getCrownString(String[] list) {
		if (list.length==0) return "";
		StringBuilder o = new StringBuilder();
		for (int i=0; i<list.length; i++) {
			if (getPeakWiki(Integer.parseInt(list[i])).length()==0) 
				o.append(Integer.toString(i+1) + ". " + "<b>" + getPeakDesc(Integer.parseInt(list[i])) + "</b>" + " (" + Integer.toString(getPeakAlt(Integer.parseInt(list[i]))) + " m n.p.m.)");
			else o.append(Integer.toString(i+1) + ". " + "<a href=\"" + getPeakWiki(Integer.parseInt(list[i])) + "\"><b><u>" + 
        			getPeakDesc(Integer.parseInt(list[i])) + "</u></b></a>" + " (" + Integer.toString(getPeakAlt(Integer.parseInt(list[i]))) + " m n.p.m.)");
			
			o.append(" <a href=\"" + PolskieGory.getMapLink(Integer.parseInt(list[i])/1000, getPeaks(Integer.parseInt(list[i])/1000).peakLat[Integer.parseInt(list[i])%1000], getPeaks(Integer.parseInt(list[i])/1000).peakLng[Integer.parseInt(list[i])%1000]) + "\"><b><u>(mapa)</u></b></a>");
        	if (getPeakRange(Integer.parseInt(list[i])).length()>0) o.append(" - " + getPeakRange(Integer.parseInt(list[i])));
        	if (PolskieGory.isPeakReached(Integer.parseInt(list[i]))) {o.append(" - <b>zdobyty</b>");}
        	o.append("<br/>");
			o.append(getPeakInfo(Integer.parseInt(list[i])) + "<br/>");
   		}
		return o.toString();
	}
	
	/**
	 * Counts the ids that PolskieGory.isPeakReached accepts. For example, 3 reached out of 28
	 * gives " (zdobyte szczyty: 3/28)".
	 */
	private String getReachedPeaksString(String[] list) {
		int reachedPeaks=0;
		for (int i=0; i<list.length; i++) {if (PolskieGory.isPeakReached(Integer.parseInt(list[i]))) reachedPeaks++;}
		return " (zdobyte szczyty: " + Integer.toString(reachedPeaks) + "/" + Integer.toString(list.length) + ")";
	}
    


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.korona_layout);
        setTitle("Aplikacja Polskie Góry - Góry w Polsce");
        ctx=this;

        // dostosowanie rozmiaru mapy do ekranu urządzenia
        ImageView mapaImage = (ImageView) findViewById(R.id.polskiegory_mapa);
        int displayWidth = 0;
        displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        // On a 1080-pixel-wide display, widthIndex is 1.35 and the image is set to 1080 by 432. On
        // narrower screens the image keeps its layout size, but the hotspots still shrink by
        // widthIndex below 1.
        if (displayWidth > 0) widthIndex = (double)displayWidth/800;
        if (widthIndex > 1) mapaImage.setLayoutParams(new LinearLayout.LayoutParams((int)(800*widthIndex), (int) (320*widthIndex)));

        activity = this;
        
    	// This must come before the headers below, which count reached peaks from kgpPeakIdsArray
    	// loaded here.
    	setKoronaArrays(getApplicationContext());

        
    	//Korona Gór Polski
        koronyTekst = (TextView) findViewById(R.id.korona_korony);
        koronyTekst.setText(Html.fromHtml(koronyTekst.getText() + " <a href=\"https://www.koronygor.pl\"><b><u>(link)</u></b></a>"));
        koronyTekst.setMovementMethod(LinkMovementMethod.getInstance());
        
		kgpSzczyty = (TextView) findViewById(R.id.korona_tekst3);
        kgpNag = (TextView) findViewById(R.id.korona_nag2);
        // Each header keeps its layout text and gets the reached count appended as plain text, not
        // HTML.
        kgpNag.setText(kgpNag.getText() + getReachedPeaksString(kgpPeakIdsArray));
        kgpTekst = (TextView) findViewById(R.id.korona_tekst2);
        kgpTekst.setText(Html.fromHtml(kgpTekst.getText() + " <a href=\"https://pl.wikipedia.org/wiki/Korona_G%C3%B3r_Polski\"><b><u>(link do opisu KGP w Wikipedii)</u></b></a>" + 
        		" <a href=\"https://mountain-app.example/blog.php?wpis=1095\"><b><u>(link do panoram z 28 szczytów KGP)</u></b></a>"));
        kgpTekst.setMovementMethod(LinkMovementMethod.getInstance());
      
        //Diadem Gór Polskich
        dpgPeakIdsArray = getApplicationContext().getResources().getStringArray(R.array.dpgPeakIds);
        kspPeakIdsArray = getApplicationContext().getResources().getStringArray(R.array.kspPeakIds);
        ksPeakIdsArray = getApplicationContext().getResources().getStringArray(R.array.ksPeakIds);
        kpPeakIdsArray = getApplicationContext().getResources().getStringArray(R.array.kpPeakIds);
        
        dpgNag = (TextView) findViewById(R.id.dpg_nag);
        dpgNag.setText(dpgNag.getText() + getReachedPeaksString(dpgPeakIdsArray));
        dpgTekst = (TextView) findViewById(R.id.dpg_tekst);
        dpgTekst.setText(Html.fromHtml(dpgTekst.getText() + " <a href=\"http://www.ktg.wroclaw.pl/diadem.php\"><b><u>(link)</u></b></a>"));
        dpgTekst.setMovementMethod(LinkMovementMethod.getInstance());

        dpgSzczyty = (TextView) findViewById(R.id.dpg_szczyty);

        //Korona Sudetów Polskich
        kspNag = (TextView) findViewById(R.id.ksp_nag);
        kspNag.setText(kspNag.getText() + getReachedPeaksString(kspPeakIdsArray));
        kspTekst = (TextView) findViewById(R.id.ksp_tekst);
        kspTekst.setText(Html.fromHtml(kspTekst.getText() + " <a href=\"https://pl.wikipedia.org/wiki/Korona_Sudet%C3%B3w_Polskich\"><b><u>(link)</u></b></a>"));
        kspTekst.setMovementMethod(LinkMovementMethod.getInstance());
        kspSzczyty = (TextView) findViewById(R.id.ksp_szczyty);
        
        //Korona Sudetów
        ksNag = (TextView) findViewById(R.id.ks_nag);
        ksNag.setText(ksNag.getText() + getReachedPeaksString(ksPeakIdsArray));
        ksTekst = (TextView) findViewById(R.id.ks_tekst);
        ksTekst.setText(Html.fromHtml(ksTekst.getText() + " <a href=\"https://pl.wikipedia.org/wiki/Korona_Sudet%C3%B3w\"><b><u>(link)</u></b></a>"));
        ksTekst.setMovementMethod(LinkMovementMethod.getInstance());
        ksSzczyty = (TextView) findViewById(R.id.ks_szczyty);

        kpNag = (TextView) findViewById(R.id.kp_nag);
        kpNag.setText(kpNag.getText() + getReachedPeaksString(kpPeakIdsArray));
        kpTekst = (TextView) findViewById(R.id.kp_tekst);
        kpTekst.setText(Html.fromHtml(kpTekst.getText() + " <a href=\"https://mountain-app.example/blog.php?wpis=210\"><b><u>(link)</u></b></a>"));
        kpTekst.setMovementMethod(LinkMovementMethod.getInstance());
        kpSzczyty = (TextView) findViewById(R.id.kp_szczyty);

    	//Korona Gór Polski
        StringBuilder o = new StringBuilder();
        // The bound is fixed at 28, so kgpPeakIdsArray and both range arrays need at least 28
        // entries. Fewer would throw an index exception.
        for(int i = 0; i < 28; i++) {
        	o.append(getKoronaRekord(i));
		    if (PolskieGory.isPeakReached(Integer.parseInt(kgpPeakIdsArray[i]))) {
		    	o.append(" - <b>zdobyty</b>");
		    }
        	o.append("<br/>");
        	}           	
        kgpSzczyty.setText(Html.fromHtml(o.toString()));
        kgpSzczyty.setMovementMethod(LinkMovementMethod.getInstance());
        
        //Diadem GP
        dpgSzczyty.setText(Html.fromHtml(getCrownString(dpgPeakIdsArray)));
        dpgSzczyty.setMovementMethod(LinkMovementMethod.getInstance());

        //KSP
        kspSzczyty.setText(Html.fromHtml(getCrownString(kspPeakIdsArray)));
        kspSzczyty.setMovementMethod(LinkMovementMethod.getInstance());
        
        //KS
        ksSzczyty.setText(Html.fromHtml(getCrownString(ksPeakIdsArray)));
        ksSzczyty.setMovementMethod(LinkMovementMethod.getInstance());
        
        kpSzczyty.setText(Html.fromHtml(getCrownString(kpPeakIdsArray)));
        kpSzczyty.setMovementMethod(LinkMovementMethod.getInstance());

        //Obsluga dotyku na Mapie Polski 
        mapaImage.setOnTouchListener(new View.OnTouchListener() {
  		  
					public boolean onTouch(View v, MotionEvent event) {
						final int action = event.getAction();
						switch (action) {
	  			        case MotionEvent.ACTION_DOWN: {
	  			        	//odczyt wspolrzednych punktu na mapie
	  			        	int touchx1 = (int) event.getX();
	  			        	int touchy1 = (int) event.getY();
	  			        	
	  			        	// 10000 marks "nothing hit". It is reset on every press so the
	  			        	// previous touch's winner cannot carry over.
	  			        	nearestRangeDistance = 10000;
	  			        	// Each call passes a hotspot centre in base 800-wide map coordinates
	  			        	// and the range index k it stands for. On equal distances, the earlier
	  			        	// call wins.
	  			        	checkRangeInfo(touchx1, touchy1, 87,84,9);
	  			        	checkRangeInfo(touchx1, touchy1, 101,93,2);
	  			        	checkRangeInfo(touchx1, touchy1, 125,97,17);
	  			        	checkRangeInfo(touchx1, touchy1, 123,76,25);
	  			        	checkRangeInfo(touchx1, touchy1, 148,91,23);
	  			        	checkRangeInfo(touchx1, touchy1, 140,108,18);
	  			        	checkRangeInfo(touchx1, touchy1, 170,109,13);
	  			        	checkRangeInfo(touchx1, touchy1, 175,124,20);
	  			        	checkRangeInfo(touchx1, touchy1, 159,141,11);
	  			        	checkRangeInfo(touchx1, touchy1, 172,160,16);
	  			        	checkRangeInfo(touchx1, touchy1, 193,170,3);
	  			        	checkRangeInfo(touchx1, touchy1, 200,158,10);
	  			        	checkRangeInfo(touchx1, touchy1, 200,145,15);
	  			        	checkRangeInfo(touchx1, touchy1, 182,123,24);

	  			        	checkRangeInfo(touchx1, touchy1, 261,179,22);
	  			        	checkRangeInfo(touchx1, touchy1, 188,89,26);
	  			        	
	  			        	checkRangeInfo(touchx1, touchy1, 445,285,0);
	  			        	checkRangeInfo(touchx1, touchy1, 360,240,7);
	  			        	checkRangeInfo(touchx1, touchy1, 394,222,19);
	  			        	checkRangeInfo(touchx1, touchy1, 392,251,1);
	  			        	checkRangeInfo(touchx1, touchy1, 412,232,21);
	  			        	checkRangeInfo(touchx1, touchy1, 479,235,8);
	  			        	checkRangeInfo(touchx1, touchy1, 461,251,5);
	  			        	checkRangeInfo(touchx1, touchy1, 480,267,12);
	  			        	checkRangeInfo(touchx1, touchy1, 511,264,6);
	  			        	checkRangeInfo(touchx1, touchy1, 567,261,14);
	  			        	checkRangeInfo(touchx1, touchy1, 650,294,4);
	  			        	checkRangeInfo(touchx1, touchy1, 530,90,27);
	  			        	
	  			        	// The info dialog opens only if some hotspot's box contained the
	  			        	// touch; a touch elsewhere does nothing.
	  			        	if (nearestRangeDistance < 10000) {
	  			        		Wiki.wikiBackTo = 3;
	  			        		PolskieGory.showPeakInfo(activity, rangeNameReturn, "Najwyższy szczyt: " + highestPeakReturn + " (" + Integer.toString(peakAltitudeReturn) + " m n.p.m.)",
	  			        			rangeWikiReturn, 0,0,0,0,0,0,null, null);
		  			        	}
	  			        	break;
		  			    	}
			  			// Returning true consumes every event. performClick on release keeps the
			  			// click contract for a view whose touches are all handled here.
			  			case MotionEvent.ACTION_UP: {
			  				v.performClick();
			  				break;
			  				}
						}
						
					return true;
		        }
		    });         
	}
    
	/**
	 * Scales the hotspot by widthIndex and rejects the touch when either axis is off by more than
	 * 33*widthIndex, which makes a square test. Otherwise it compares the Euclidean distance with
	 * the best so far. With widthIndex 1.35, hotspot (87,84) becomes (117,113) with a limit of 44.
	 * A touch at (130,120) gives a=13 and b=7, so the distance is sqrt(218), about 14.76.
	 */
	private void checkRangeInfo(int touchx, int touchy, int i, int j, int k) {
		int x = (int) (i*widthIndex);	        	  
		int y = (int) (j*widthIndex);	        	  
		int a = touchx - x;
		if (Math.abs(a) > (int) (33 * widthIndex)) return;
		int b = touchy - y;
		if (Math.abs(b) > (int) (33*widthIndex)) return;
		double c = a*a + b*b;
		if (Math.sqrt(c) < nearestRangeDistance) {
			nearestRangeDistance = Math.sqrt(c); 
			rangeNameReturn = koronaRangeNamesArray[k];
			highestPeakReturn = getPeakDesc(Integer.parseInt(kgpPeakIdsArray[k]));
			peakAltitudeReturn = getPeakAlt(Integer.parseInt(kgpPeakIdsArray[k]));
			rangeWikiReturn = koronaRangeWikiLinksArray[k];
		}
	}
}
