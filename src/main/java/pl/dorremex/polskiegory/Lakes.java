/*
 * Builds an in-memory table of lakes and reservoirs in southern Poland and nearby Czech (CZ) and
 * Slovak (SK) areas. The data is stored as six parallel arrays, and one index describes one lake
 * across all of them. The constructor first stores the range id and picks how many leading entries
 * count: 51 for any id but 5, all 145 for id 5. It then fills indices 0 to 144 with a short name,
 * latitude, longitude, altitude, a Polish description and an encyclopedia link. Package code reads
 * the arrays directly and must stop below lakesCounter; slots 145 to 199 keep their default null
 * or zero.
 */
package pl.dorremex.polskiegory;

import android.content.Context;

/**
 * Each new instance allocates its own six 200-slot arrays and runs the whole fill, so two
 * instances never share arrays. Building one for a small range still costs all 145 assignments,
 * because the range choice only changes lakesCounter, not what gets filled.
 */
public class Lakes {

    /**
     * Written only through setRangeId; the constructor sizes lakesCounter from its parameter, not
     * from this field, so reading or changing the field has no effect on which entries count.
     */
    private int rangeId;
    /**
     * Short display name for the lake at each index; the other five arrays use the same index for
     * the same lake. Names are not unique (84 and 139 differ only by the "(SK)" suffix), so the
     * index, not the name, identifies a lake.
     */
    String[] lakeDesc = new String[200];
    /**
     * Latitude in decimal degrees north; every filled value lies between 49.104263 (index 33) and
     * 51.097662 (index 5). Four decimals fix a point to about 11 m of latitude (0.0001 degrees
     * times 111 km), six decimals to about 0.1 m.
     */
    double[] lakeLat = new double[200];
    /**
     * Longitude in decimal degrees east, from 15.6505 (index 0) to 22.458479 (index 50). Near 49.2
     * degrees north one degree of longitude spans about 72.7 km, so 0.0001 degrees is about 7.3 m,
     * less than the same step in latitude.
     */
    double[] lakeLng = new double[200];
    /**
     * Whole-number altitudes; filled values run from 180 (indices 5 and 9) to 2192 (index 131).
     * Unused slots hold 0, which cannot be told apart from a real value by looking at the array,
     * so callers must bound their reads by lakesCounter.
     */
    int[] lakeAlt = new int[200];
    /**
     * Polish display text with decimal commas such as "8,321 ha"; the figures inside are prose
     * only and are never parsed, so changing them affects nothing but what is shown.
     */
    String[] lakeInfo = new String[200];
    /**
     * Percent-encoded article links, mostly on the Polish wiki host, some on the Czech or Slovak
     * one, so an opener must take the host from the string. Indices 28, 61, 121, 127 and 139 hold
     * an empty string, not a link, and a caller must test for length zero before opening it.
     */
    String[] lakeWiki = new String[200];
    /**
     * Exclusive upper bound on the valid index for this instance: 51 exposes indices 0 to 50, 145
     * exposes 0 to 144. The shown code only sets it; nothing here stops a caller from reading past
     * it.
     */
    int lakesCounter;

    /**
     * Steps run in a fixed order: store the id, choose the count, then fill the arrays. The count
     * does not depend on the fill, so the fill always writes all 145 entries whatever id is
     * passed.
     */
    Lakes(Context context, int rangeId){

        // Stored first so getRangeId answers correctly as soon as construction ends; the branch
        // below tests the parameter itself, not the stored field.
        setRangeId(rangeId);
        // Worked example: rangeId 3 fails the test for 5 and yields 51, so only indices 0 to 50
        // count; rangeId 5 yields 145 and adds the mountain ponds at 51 to 144. Any id other than
        // 5, negative ones included, takes the first branch.
        if (rangeId != 5){  //Pasmo Tatr
            // 51 is one past index 50, the last entry of the block shown for every range; moving
            // the split means changing this literal together with where entries sit.
            lakesCounter = 51;
        }
        else{
            // 145 is one past index 144, the last filled slot. Appending a lake at 145 requires
            // raising this to 146, and it will then appear only when the id is 5.
            lakesCounter = 145;
        }

        // Index 0 opens the block visible for every range. Each entry block assigns all six arrays
        // at one index; a block missing one assignment would leave that array's default null or
        // zero for the lake.
        lakeDesc[0] = "Jezioro Pilchowickie";
        lakeLat[0] = 50.9585;
        // Longitude 15.6505 is the smallest in the table, so this entry is the westernmost point a
        // map bounding box must include.
        lakeLng[0] = 15.6505;
        lakeAlt[0] = 287;
        lakeInfo[0] = "Zbiornik zaporowy na rzece Bóbr na Dolnym Śląsku o długości 7 km, powierzchni 240 ha i pojemności 50 mln m sześciennych. Powstało przez przegrodzenie w latach 1902-1912 rzeki Bóbr zaporą o wysokości 62 m i długości 290 m w koronie.";
        lakeWiki[0] = "https://pl.wikipedia.org/wiki/Jezioro_Pilchowickie";

        // Entries 1 and 2 are about 1.2 km apart: latitude differs by 0.0094 degrees (about 1.05
        // km) and longitude by 0.0070 degrees (about 0.49 km at 50.75 degrees north), giving
        // roughly 1.16 km by Pythagoras.
        lakeDesc[1] = "Wielki Staw";
        lakeLat[1] = 50.7581;
        lakeLng[1] = 15.6938;
        lakeAlt[1] = 1225;
        lakeInfo[1] = "Jezioro polodowcowe w Karkonoszach. Powierzchnia: 8,321 ha, głębokość maks. 24,4 m, pojemność: 790 573 m sześciennych.";
        lakeWiki[1] = "https://pl.wikipedia.org/wiki/Wielki_Staw_(jezioro_w_Karkonoszach)";

        lakeDesc[2] = "Mały Staw";
        lakeLat[2] = 50.7487;
        lakeLng[2] = 15.7008;
        lakeAlt[2] = 1183;
        lakeInfo[2] = "Jezioro polodowcowe w Karkonoszach u podnóża Równi pod Śnieżką i Smogorni. Powierzchnia: 2,881 ha, głębokość maks. 7,3 m.";
        lakeWiki[2] = "https://pl.wikipedia.org/wiki/Ma%C5%82y_Staw_(jezioro_w_Karkonoszach)";

        // This entry gives six decimals while entries 0 to 2 give four, so stored precision varies
        // from about 0.1 m to about 11 m; nothing reads the number of decimals.
        lakeDesc[3] = "Zbiornik Sosnówka";
        lakeLat[3] = 50.827644;
        lakeLng[3] = 15.708431;
        lakeAlt[3] = 370;
        lakeInfo[3] = "Sztuczny zalew na rzece Czerwonce, zbiornik wody pitnej w południowej części Kotliny Jeleniogórskiej, oddany do eksploatacji w 2001 r. Długość zapory głównej wynosi 1,5 km, a zapory bocznej około 300 m.";
        lakeWiki[3] = "https://pl.wikipedia.org/wiki/Sosn%C3%B3wka_(jezioro)";

        lakeDesc[4] = "Jezioro Bukowskie";
        lakeLat[4] = 50.715805;
        lakeLng[4] = 15.946455;
        lakeAlt[4] = 213;
        lakeInfo[4] = "Inaczej Zbiornik Bukówka. Jezioro zaporowe w dolinie Bobru w województwie dolnośląskim, powiecie kamiennogórskim, gminie Lubawka. Zbiornik ma powierzchnię 199 ha i pojemność około 16,9 mln m sześciennych.";
        lakeWiki[4] = "https://pl.wikipedia.org/wiki/Jezioro_Bukowskie_(Lubawka)";

        // Latitude 51.097662 is the northernmost value, and altitude 180 ties with index 9 as the
        // lowest in the whole table.
        lakeDesc[5] = "Zalew Słup";
        lakeLat[5] = 51.097662;
        lakeLng[5] = 16.127332;
        lakeAlt[5] = 180;
        lakeInfo[5] = "Zbiornik retencyjny na Nysie Szalonej, położony 1 km na północny zachód od granic administracyjnych miasta Jawora. Ma powierzchnię 4,9 km kw., pojemność 38,4 mln m sześciennych.";
        lakeWiki[5] = "https://pl.wikipedia.org/wiki/Zalew_S%C5%82up";

        lakeDesc[6] = "Jezioro Dobromierz";
        lakeLat[6] = 50.900764;
        lakeLng[6] = 16.245731;
        lakeAlt[6] = 295;
        lakeInfo[6] = "Inaczej Jezioro Dobromierskie, Zbiornik Dobromierz. Sztuczne jezioro zaporowe utworzone na rzece Strzegomce, położone na terenie Książańskiego Parku Krajobrazowego w woj. dolnośląskim.";
        lakeWiki[6] = "https://pl.wikipedia.org/wiki/Jezioro_Dobromierskie";

        // Index 7 has the longest info text among the early entries; the text is stored as one
        // literal, so any width limit must be handled where it is shown.
        lakeDesc[7] = "Jezioro Lubachowskie";
        lakeLat[7] = 50.752791;
        lakeLng[7] = 16.431545;
        lakeAlt[7] = 350;
        lakeInfo[7] = "Inaczej Bystrzyckie. Jezioro zaporowe malowniczo położone w dolinie przełomu Bystrzycy w województwie dolnośląskim (powiat wałbrzyski, gmina Walim) o powierzchni 0,5 km kw. i pojemności około 8 mln m sześciennych, powstałe na początku XX wieku po zbudowaniu powyżej Lubachowa na rzece Bystrzycy Kamiennej zapory o wysokości 44 m. Zbiornik ma około 3,2 km długości, jego szerokość nie przekracza 480 m (średnio około 300 m).";
        lakeWiki[7] = "https://pl.wikipedia.org/wiki/Jezioro_Lubachowskie";

        lakeDesc[8] = "Jezioro Bielawskie";
        lakeLat[8] = 50.681088;
        lakeLng[8] = 16.594115;
        lakeAlt[8] = 335;
        lakeInfo[8] = "Zbiornik zaporowy, który powstał w 1973 roku na dopływie rzeki Brzęczek. Nazwę Jezioro Bielawskie oficjalnie ustalono 1 stycznia 2018 roku, wcześniej zbiornik nosił nieoficjalną nazwę Zbiornik Sudety. Ma powierzchnię 0,23 km kw., pojemność około 1,46 mln m sześciennych i średnią głębokość 6,3 m.";
        lakeWiki[8] = "https://pl.wikipedia.org/wiki/Jezioro_Bielawskie";

        // Altitude 180 equals index 5; the two tie for lowest, so code that looks up "the lowest
        // lake" must decide how ties are broken.
        lakeDesc[9] = "Zalew Mietkowski";
        lakeLat[9] = 50.956052;
        lakeLng[9] = 16.618923;
        lakeAlt[9] = 180;
        lakeInfo[9] = "Jezioro Mietkowskie (Zalew Mietkowski, czasem nazywane też Jeziorem Domanickim) - największe jezioro w województwie dolnośląskim. Zalew utworzono przez wybudowanie zapory na rzece Bystrzycy w Mietkowie, około 25 km na południowy zachód od granic Wrocławia.";
        lakeWiki[9] = "https://pl.wikipedia.org/wiki/Jezioro_Mietkowskie";

        lakeDesc[10] = "Zbiornik Kamieniec";
        lakeLat[10] = 50.516874;
        lakeLng[10] = 16.822686;
        lakeAlt[10] = 325;
        lakeInfo[10] = "Zbiornik zaporowy na Nysie Kłodzkiej położony w zachodniej części Przedgórza Paczkowskiego";
        lakeWiki[10] = "https://pl.wikipedia.org/wiki/Zbiornik_Kamieniec";

        // Index 11 describes two basins under one name and one coordinate pair; the table holds
        // one point per entry, so groups appear as a single marker.
        lakeDesc[11] = "Jezioro Paczkowskie";
        lakeLat[11] = 50.480082;
        lakeLng[11] = 16.974247;
        lakeAlt[11] = 220;
        lakeInfo[11] = "Zalew Paczkowski - zbiornik retencyjny powstały w wyniku zalania spiętrzonymi wodami Nysy Kłodzkiej stawów będących wyrobiskami żwirowni, złożony z dwóch zbiorników, Kozielno i Topola. Zlokalizowany jest na granicy województwa dolnośląskiego i województwa opolskiego.";
        lakeWiki[11] = "https://pl.wikipedia.org/wiki/Zalew_Paczkowski";

        lakeDesc[12] = "Jezioro Otmuchowskie";
        lakeLat[12] = 50.463669;
        lakeLng[12] = 17.114874;
        lakeAlt[12] = 215;
        lakeInfo[12] = "Zbiornik retencyjny wybudowany w latach 1928-33 na rzece Nysa Kłodzka, tuż powyżej miasta Otmuchów, tama ziemna. Przy maksymalnym piętrzeniu zbiornik ma powierzchnię 20,6 km kw. i pojemność 130,45 hm sześciennych.";
        lakeWiki[12] = "https://pl.wikipedia.org/wiki/Jezioro_Otmuchowskie";

        // Index 13 sits at longitude 17.269053 and index 14 at 17.159008, so the list is not
        // sorted by longitude; code needing order must sort for itself.
        lakeDesc[13] = "Jezioro Nyskie";
        lakeLat[13] = 50.454649;
        lakeLng[13] = 17.269053;
        lakeAlt[13] = 210;
        lakeInfo[13] = "Zaporowy zbiornik retencyjny na Nysie Kłodzkiej zbudowany w 1971 r. Jezioro jest położone w bezpośrednim sąsiedztwie miasta powiatowego Nysa.";
        lakeWiki[13] = "https://pl.wikipedia.org/wiki/Jezioro_Nyskie";

        // Indices 14 and 15 share one lakeWiki link; any step that deduplicates by link would
        // merge them. Their altitudes differ by 526 m (1346 minus 820), and the points are about
        // 1.9 km apart (0.0084 degrees of latitude is about 0.93 km, 0.0231 degrees of longitude
        // is about 1.65 km).
        lakeDesc[14] = "Dlouhe Strane h. (CZ)";
        lakeLat[14] = 50.074566;
        lakeLng[14] = 17.159008;
        lakeAlt[14] = 1346;
        lakeInfo[14] = "Górny zbiornik elektrowni szczytowo-pompowej Dlouhé Stráně w Czechach";
        lakeWiki[14] = "https://pl.wikipedia.org/wiki/Elektrownia_szczytowo-pompowa_Dlouh%C3%A9_Str%C3%A1n%C4%9B";

        lakeDesc[15] = "Dlouhe Strane d. (CZ)";
        lakeLat[15] = 50.082938;
        lakeLng[15] = 17.182079;
        lakeAlt[15] = 820;
        lakeInfo[15] = "Dolny zbiornik elektrowni szczytowo-pompowej Dlouhé Stráně w Czechach";
        lakeWiki[15] = "https://pl.wikipedia.org/wiki/Elektrownia_szczytowo-pompowa_Dlouh%C3%A9_Str%C3%A1n%C4%9B";

        // First link on the Czech wiki host; indices 16 to 18 and 20 use it, while 19, 21, 22, 23
        // and 24 link to the Polish host even though they also carry the (CZ) suffix.
        lakeDesc[16] = "Zbiornik Śląska Harta (CZ)";
        lakeLat[16] = 49.905465;
        lakeLng[16] = 17.552524;
        lakeAlt[16] = 485;
        lakeInfo[16] = "Zbiornik na rzece Moravice w Czechach, czes. Vodní nádrž Slezská Harta";
        lakeWiki[16] = "https://cs.wikipedia.org/wiki/Vodn%C3%AD_n%C3%A1dr%C5%BE_Slezsk%C3%A1_Harta";

        // Latitude 49.830824 is south of index 16's 49.905465 although the index is higher,
        // another case showing the table keeps no north-south order.
        lakeDesc[17] = "Zbiornik Kruzberk (CZ)";
        lakeLat[17] = 49.830824;
        lakeLng[17] = 17.643608;
        lakeAlt[17] = 430;
        lakeInfo[17] = "Zbiornik na rzece Moravice w Czechach, czes. Vodní nádrž Kružberk";
        lakeWiki[17] = "https://cs.wikipedia.org/wiki/Vodn%C3%AD_n%C3%A1dr%C5%BE_Kru%C5%Beberk";
        
        // Index 18 drops back to four decimals (49.3412) after the six-decimal entries before it;
        // precision is per entry, as written.
        lakeDesc[18] = "Zbiornik Karolinka (CZ)";
        lakeLat[18] = 49.3412;
        lakeLng[18] = 18.2423;
        lakeAlt[18] = 512;
        lakeInfo[18] = "Zbiornik wodny Karolinka (czes. Vodní nádrž Karolinka, Velka Stanovnice) - zbiornik zaporowy na rzece Stanovnice, zbudowany na południe od miejscowości Karolinka w Czechach";
        lakeWiki[18] = "https://cs.wikipedia.org/wiki/Stanovnice";

        lakeDesc[19] = "Zbiornik Olesna (CZ)";
        lakeLat[19] = 49.6602;
        lakeLng[19] = 18.3137;
        lakeAlt[19] = 306;
        lakeInfo[19] = "Zbiornik wodny Olešná (czes. Vodní nádrž Olešná) - zbiornik zaporowy utworzony przez spiętrzenie wód rzeki Olešná na obszarze miasta Frydek-Mistek w Czechach";
        lakeWiki[19] = "https://pl.wikipedia.org/wiki/Zbiornik_wodny_Ole%C5%A1n%C3%A1";

        lakeDesc[20] = "Zbiornik Baska (CZ)";
        lakeLat[20] = 49.6501;
        lakeLng[20] = 18.3786;
        lakeAlt[20] = 319;
        lakeInfo[20] = "Zbiornik wodny Baška (czes. Vodní nádrž Baška) - zbiornik zaporowy utworzony przez spiętrzenie wód rzeki Baštici na obszarze miasta Frydek-Mistek w Czechach";
        lakeWiki[20] = "https://cs.wikipedia.org/wiki/Vodn%C3%AD_n%C3%A1dr%C5%BE_Ba%C5%A1ka";

        lakeDesc[21] = "Zbiornik Sance (CZ)";
        lakeLat[21] = 49.4874;
        lakeLng[21] = 18.4261;
        lakeAlt[21] = 498;
        lakeInfo[21] = "Zbiornik wodny Šance (czes. Vodní nádrž Šance) - zbiornik zaporowy na rzece Ostrawica na terenie gminy Stare Hamry w Czechach";
        lakeWiki[21] = "https://pl.wikipedia.org/wiki/Zbiornik_wodny_%C5%A0ance";

        lakeDesc[22] = "Zbiornik Zermanice (CZ)";
        lakeLat[22] = 49.718;
        lakeLng[22] = 18.4649;
        lakeAlt[22] = 290;
        lakeInfo[22] = "Zbiornik wodny Žermanice (czes. Žermanická přehrada, Vodní nádrž Žermanice) - zbiornik zaporowy utworzony przez spiętrzenie wód rzeki Łucyny w okolicy Żermanic w Czechach";
        lakeWiki[22] = "https://pl.wikipedia.org/wiki/Zbiornik_wodny_%C5%Bdermanice";

        lakeDesc[23] = "Zalew Cierlicki (CZ)";
        lakeLat[23] = 49.7635;
        lakeLng[23] = 18.4969;
        lakeAlt[23] = 276;
        lakeInfo[23] = "Zalew Cierlicki (czes. Těrlická přehrada, Vodní nádrž Těrlicko) - zbiornik zaporowy utworzony przez spiętrzenie wód rzeki Stonawki na obszarze gminy Cierlicko w Czechach";
        lakeWiki[23] = "https://pl.wikipedia.org/wiki/Zalew_Cierlicki";

        lakeDesc[24] = "Zbiornik Morawka (CZ)";
        lakeLat[24] = 49.5806;
        lakeLng[24] = 18.5381;
        lakeAlt[24] = 518;
        lakeInfo[24] = "Zbiornik wodny Morawka (czes. Vodní nádrž Morávka) - zbiornik zaporowy na rzece Morawka w Czechach, powyżej wsi Morawka";
        lakeWiki[24] = "https://pl.wikipedia.org/wiki/Zbiornik_wodny_Mor%C3%A1vka";

        // The info text names neighbouring ranges, but only the index decides which view shows
        // this lake: index 25 is below 51, so every range lists it.
        lakeDesc[25] = "Jezioro Goczałkowickie";
        lakeLat[25] = 49.932639;
        lakeLng[25] = 18.864782;
        lakeAlt[25] = 257;
        lakeInfo[25] = "Zbiornik zaporowy na Wiśle utworzony w 1956 roku przez spiętrzenie wód rzecznych zaporą w Goczałkowicach-Zdroju w województwie śląskim. Z wałów w Zabrzegu rozciąga się ładna panorama Beskidu Małego, Żywieckiego (Pilsko i Romanka widziane przez Bramę Wilkowicką), Śląskiego oraz czeskiego Śląsko-Morawskiego z Łysą Górą.";
        lakeWiki[25] = "https://pl.wikipedia.org/wiki/Jezioro_Gocza%C5%82kowickie";

        lakeDesc[26] = "Jezioro Czerniańskie";
        lakeLat[26] = 49.614722;
        lakeLng[26] = 18.926101;
        lakeAlt[26] = 550;
        lakeInfo[26] = "Zbiornik zaporowy utworzony w celach retencyjnych i jako rezerwuar wody pitnej w miejscu połączenia Białej i Czarnej Wisełki w Wiśle Czarne poprzez budowę zapory ziemnej w 1973 roku";
        lakeWiki[26] = "https://pl.wikipedia.org/wiki/Jezioro_Czernia%C5%84skie";

        lakeDesc[27] = "Jezioro Wielka Łąka";
        lakeLat[27] = 49.77146;
        lakeLng[27] = 18.969496;
        lakeAlt[27] = 478;
        lakeInfo[27] = "Zbiornik powstały po wybudowaniu betonowo-ziemnej zapory wodnej w latach 1929-1932 na rzece Wapienica oraz potoku Barbara";
        lakeWiki[27] = "https://pl.wikipedia.org/wiki/Zapora_w_Wapienicy_im._Ignacego_Mo%C5%9Bcickiego";

        // First of the five entries with an empty link; the empty literal keeps the slot non-null,
        // so string calls on it do not throw, but it is not a usable address.
        lakeDesc[28] = "Kamieniołom Kozy";
        lakeLat[28] = 49.829781;
        lakeLng[28] = 19.16455;
        lakeAlt[28] = 550;
        lakeInfo[28] = "Jeziorko zlokalizowane na obszarze dawnego kamieniołomu w Kozach";
        lakeWiki[28] = "";

        // Indices 29, 30 and 31 lie within about 0.15 degrees of latitude of each other; at 49.8
        // degrees north 0.0232 degrees of longitude (29 to 31) is about 1.7 km.
        lakeDesc[29] = "Jezioro Żywieckie";
        lakeLat[29] = 49.719028;
        lakeLng[29] = 19.197969;
        lakeAlt[29] = 342;
        lakeInfo[29] = "Zbiornik retencyjny na rzece Sole koło Żywca, położony na granicy Kotliny Żywieckiej i Beskidu Małego. Powstał po wybudowaniu zapory w Tresnej w 1966 roku. Powierzchnia: 10 km kw., głębokość maks. 26,8 m, wysokość zapory 39 m.";
        lakeWiki[29] = "https://pl.wikipedia.org/wiki/Jezioro_%C5%Bbywieckie";

        lakeDesc[30] = "Jezioro Międzybrodzkie";
        lakeLat[30] = 49.793463;
        lakeLng[30] = 19.201641;
        lakeAlt[30] = 318;
        lakeInfo[30] = "Zbiornik zaporowy na rzece Sole, w województwie śląskim. Powstał w 1937 roku, po wybudowaniu Zapory Porąbka. Pojemność jeziora wynosi 26,6 mln m sześciennych wody, powierzchnia 3,8 km kw. Długość jeziora z północy na południe wynosi ok. 5 km.";
        lakeWiki[30] = "https://pl.wikipedia.org/wiki/Jezioro_Mi%C4%99dzybrodzkie";

        lakeDesc[31] = "Jezioro Czanieckie";
        lakeLat[31] = 49.82853;
        lakeLng[31] = 19.2208;
        lakeAlt[31] = 280;
        lakeInfo[31] = "Zbiornik retencyjny wody pitnej na rzece Sole o powierzchni 45 ha, powstały w wyniku budowy zapory w Czańcu. Całkowita pojemność wynosi 1,3 mln m sześciennych, a maksymalna głębokość 6,5 m.";
        lakeWiki[31] = "https://pl.wikipedia.org/wiki/Jezioro_Czanieckie";

        // Altitude 750 is 432 m above index 30's 318; a caller sorting by altitude moves this
        // entry well away from its neighbours in index order.
        lakeDesc[32] = "Zbiornik Żar";
        lakeLat[32] = 49.787249;
        lakeLng[32] = 19.230026;
        lakeAlt[32] = 750;
        lakeInfo[32] = "Zbudowany w 1979 roku na Górze Żar zbiornik górny elektrowni szczytowo-pompowej Porąbka-Żar";
        lakeWiki[32] = "https://pl.wikipedia.org/wiki/Elektrownia_Por%C4%85bka-%C5%Bbar";

        // Latitude 49.104263 is the southernmost in the table, and the link uses the Slovak wiki
        // host, the third host in use.
        lakeDesc[33] = "Liptovska Mara (SK)";
        lakeLat[33] = 49.104263;
        lakeLng[33] = 19.52101;
        lakeAlt[33] = 560;
        lakeInfo[33] = "Zbiornik retencyjny na rzece Wag na Słowacji. Powstał w latach 1965-1975 poprzez przegrodzenie rzeki zaporą ziemną długości 1225 m (w koronie blisko 1350 m) i wysokości maksymalnej 45 m.";
        lakeWiki[33] = "https://sk.wikipedia.org/wiki/Liptovsk%C3%A1_Mara_(priehrada)";

        lakeDesc[34] = "Jezioro Mucharskie";
        lakeLat[34] = 49.822674;
        lakeLng[34] = 19.538673;
        lakeAlt[34] = 270;
        lakeInfo[34] = "Jezioro zaporowe na Skawie, dawna nazwa Zbiornik Świnna Poręba. Powierzchnia: 10,5 km kw., pojemność: 161 mln m sześciennych, wysokość zapory: 50 m.";
        lakeWiki[34] = "https://pl.wikipedia.org/wiki/Jezioro_Mucharskie";

        // Altitude 601 is 41 m above index 33's 560; both Slovak reservoirs are still below index
        // 51, so every range shows them.
        lakeDesc[35] = "Jezioro Orawskie (SK)";
        lakeLat[35] = 49.393686;
        lakeLng[35] = 19.562019;
        lakeAlt[35] = 601;
        lakeInfo[35] = "Zbiornik zaporowy u zbiegu Czarnej i Białej Orawy, słow. Vodná nádrž Orava. Powstał po ukończeniu zapory w 1954 roku. Powierzchnia: 35 km kw., głębokość maks. 38 m, objętość 0,35 km sześciennych.";
        lakeWiki[35] = "https://pl.wikipedia.org/wiki/Jezioro_Orawskie";

        // Index 36 is the first entry with an altitude above 1600, yet it sits below the split at
        // 51, so it stays visible in every range rather than only in the id-5 view.
        lakeDesc[36] = "Czarny Staw Gąs.";
        lakeLat[36] = 49.2309;
        lakeLng[36] = 20.0176;
        lakeAlt[36] = 1624;
        lakeInfo[36] = "Czarny Staw Gąsienicowy w Dolinie Gąsienicowej. Powierzchnia: 17,79 ha, głębokość maks. 51 m, pojemność: 3 798 tys. m sześciennych.";
        lakeWiki[36] = "https://pl.wikipedia.org/wiki/Czarny_Staw_G%C4%85sienicowy";

        // Altitude 1664 against 1890 for index 73, another lake of the same valley that appears
        // only in the id-5 view; a non-Tatra range therefore shows part of the valley's lakes.
        lakeDesc[37] = "Wielki Staw Polski";
        lakeLat[37] = 49.2087;
        lakeLng[37] = 20.0395;
        lakeAlt[37] = 1664;
        lakeInfo[37] = "Największe jezioro w Dolinie Pięciu Stawów Polskich. Powierzchnia: 34,14 ha, głębokość maks. 79,3 m, pojemność: 12 967 tys. m sześciennych.";
        lakeWiki[37] = "https://pl.wikipedia.org/wiki/Wielki_Staw_Polski";

        lakeDesc[38] = "Jezioro Dobczyckie";
        lakeLat[38] = 49.86813;
        lakeLng[38] = 20.046294;
        lakeAlt[38] = 270;
        lakeInfo[38] = "Zbiornik zaporowy (retencyjny) położony w województwie małopolskim pomiędzy Myślenicami a Dobczycami. Został utworzony w 1986 roku poprzez spiętrzenie wód Raby zaporą, która ma 30 m wysokości i 617 m długości.";
        lakeWiki[38] = "https://pl.wikipedia.org/wiki/Jezioro_Dobczyckie";

        // Altitude 1346 equals index 14; it is also 31 m above index 94 (1315), which lies about
        // 0.9 km away.
        lakeDesc[39] = "Szczyrbskie Jez. (SK)";
        lakeLat[39] = 49.1225;
        lakeLng[39] = 20.0581;
        lakeAlt[39] = 1346;
        lakeInfo[39] = "Szczyrbskie Jezioro, słow. Štrbské Pleso. Powierzchnia: 19,76 ha, głębokość maks. 20 m, pojemność: 1 284 tys. m sześciennych.";
        lakeWiki[39] = "https://pl.wikipedia.org/wiki/Szczyrbskie_Jezioro_(miejscowo%C5%9B%C4%87)";

        lakeDesc[40] = "W. Hińczowy Staw (SK)";
        lakeLat[40] = 49.1791;
        lakeLng[40] = 20.0594;
        lakeAlt[40] = 1945;
        lakeInfo[40] = "Veľké Hincovo pleso - Wielki Hińczowy Staw. Powierzchnia: 20,08 ha, głębokość maks. 53,7 m, pojemność: 4 138,7 tys. m sześciennych.";
        lakeWiki[40] = "https://sk.wikipedia.org/wiki/Ve%C4%BEk%C3%A9_Hincovo_pleso";

        // Index 41's info places it in the Tatras, yet with index 41 it is counted for every
        // range; visibility is by position alone, not by region.
        lakeDesc[41] = "Morskie Oko";
        lakeLat[41] = 49.1971;
        lakeLng[41] = 20.0704;
        lakeAlt[41] = 1393;
        lakeInfo[41] = "Największe jezioro w Tatrach, położone w Dolinie Rybiego Potoku u stóp Mięguszowieckich Szczytów. Na północnym brzegu stoi bardzo popularne schronisko turystyczne. Powierzchnia: 34,54 ha, głębokość maks. 50,8 m, pojemność: 9 935 tys. m sześciennych.";
        lakeWiki[41] = "https://pl.wikipedia.org/wiki/Morskie_Oko";

        // About 1.1 km from index 41: latitude differs by 0.0087 degrees (about 0.97 km) and
        // longitude by 0.0057 degrees (about 0.41 km at 49.19 degrees north).
        lakeDesc[42] = "Czarny Staw pod Rysami";
        lakeLat[42] = 49.1884;
        lakeLng[42] = 20.0761;
        lakeAlt[42] = 1579;
        lakeInfo[42] = "Staw położony na odcinku między Morskim Okiem i Rysami. Powierzchnia: 20,54 ha, głębokość maks. 76,4 m, pojemność: 7 761,7 tys. m sześciennych.";
        lakeWiki[42] = "https://pl.wikipedia.org/wiki/Czarny_Staw_pod_Rysami";

        // Altitude 529 drops back to reservoir height right after the high ponds at 36 to 42; the
        // early block mixes heights freely.
        lakeDesc[43] = "Jezioro Czorsztyńskie";
        lakeLat[43] = 49.444289;
        lakeLng[43] = 20.256407;
        lakeAlt[43] = 529;
        lakeInfo[43] = "Zaporowy zbiornik wodny na Dunajcu, w Kotlinie Nowotarskiej, pomiędzy Pieninami a Gorcami. Powstał przez zbudowanie w Niedzicy zapory wodnej pomiędzy Pieninami Spiskimi a Właściwymi.";
        lakeWiki[43] = "https://pl.wikipedia.org/wiki/Jezioro_Czorszty%C5%84skie";

        lakeDesc[44] = "Jezioro Czchowskie";
        lakeLat[44] = 49.806573;
        lakeLng[44] = 20.661184;
        lakeAlt[44] = 240;
        lakeInfo[44] = "Zbiornik retencyjny w województwie małopolskim, powstały w wyniku spiętrzenia rzeki Dunajec na zaporze wodnej w Czchowie";
        lakeWiki[44] = "https://pl.wikipedia.org/wiki/Jezioro_Czchowskie";

        lakeDesc[45] = "Jezioro Rożnowskie";
        lakeLat[45] = 49.721637;
        lakeLng[45] = 20.682127;
        lakeAlt[45] = 265;
        lakeInfo[45] = "Zbiornik zaporowy w województwie małopolskim, powstały w wyniku spiętrzenia Dunajca, w celu wybudowania Elektrowni Rożnów";
        lakeWiki[45] = "https://pl.wikipedia.org/wiki/Jezioro_Ro%C5%Bcnowskie";

        // The info text is a single short clause with no final stop; display code should not
        // expect a set sentence structure in lakeInfo.
        lakeDesc[46] = "Jezioro Klimkowskie";
        lakeLat[46] = 49.544692;
        lakeLng[46] = 21.096861;
        lakeAlt[46] = 385;
        lakeInfo[46] = "Zbiornik zaporowy utworzony na rzece Ropie w 1994 roku";
        lakeWiki[46] = "https://pl.wikipedia.org/wiki/Jezioro_Klimkowskie";

        lakeDesc[47] = "Jezioro Sieniawskie";
        lakeLat[47] = 49.553389;
        lakeLng[47] = 21.932618;
        lakeAlt[47] = 330;
        lakeInfo[47] = "Zbiornik Sieniawski, Zbiornik Wodny Besko - zalew utworzony na rzece Wisłok w 1978 roku w pobliżu miejscowości Sieniawa w gminie Rymanów na obszarze Kotliny Jasielsko-Krośnieńskiej";
        lakeWiki[47] = "https://pl.wikipedia.org/wiki/Jezioro_Sieniawskie";

        // Index 48 stands for two lakes under one coordinate pair, as its info text says; the
        // table never stores more than one point per entry.
        lakeDesc[48] = "Jeziorka Duszatyńskie";
        lakeLat[48] = 49.3135;
        lakeLng[48] = 22.167722;
        lakeAlt[48] = 701;
        lakeInfo[48] = "Nazwa dwóch (w przeszłości trzech) jezior osuwiskowych znajdujących się na zachodnich zboczach Chryszczatej";
        lakeWiki[48] = "https://pl.wikipedia.org/wiki/Jeziorka_Duszaty%C5%84skie";

        lakeDesc[49] = "Jezioro Myczkowskie";
        lakeLat[49] = 49.416243;
        lakeLng[49] = 22.429445;
        lakeAlt[49] = 365;
        lakeInfo[49] = "Zbiornik na Sanie, który powstał jako część Zespołu Elektrowni Wodnych Solina-Myczkowce i pełni rolę zbiornika wyrównawczego";
        lakeWiki[49] = "https://pl.wikipedia.org/wiki/Jezioro_Myczkowskie";

        // Index 50 is the last entry counted when lakesCounter is 51, and its longitude 22.458479
        // is the easternmost. Inserting a new all-range lake means placing it below 51, shifting
        // 51 to 144 up by one and raising both counter literals; appending it at 145 would make it
        // visible only for id 5.
        lakeDesc[50] = "Jezioro Solińskie";
        lakeLat[50] = 49.371967;
        lakeLng[50] = 22.458479;
        lakeAlt[50] = 420;
        lakeInfo[50] = "Zbiornik retencyjny położony w województwie podkarpackim w pobliżu miejscowości Solina. Powstał po wybudowaniu w 1968 roku zapory na rzekach San i Solinka. Zbiornik ma powierzchnię ok. 22 km kw i największą w Polsce pojemność (472 mln m sześciennych).";
        lakeWiki[50] = "https://pl.wikipedia.org/wiki/Jezioro_Soli%C5%84skie";

        // Index 51 opens the block counted only when lakesCounter is 145, that is only for range
        // id 5; every entry from here to 144 is invisible for other ids.
        lakeDesc[51] = "Rohackie Stawy (SK)";
        lakeLat[51] = 49.20655;
        lakeLng[51] = 19.744;
        lakeAlt[51] = 1560;
        lakeInfo[51] = "Roháčske plesá - Rohackie Stawy";
        lakeWiki[51] = "https://pl.wikipedia.org/wiki/Rohackie_Stawy";

        // About 0.7 km from index 51: latitude differs by 0.00637 degrees (about 0.71 km) and
        // longitude by 0.00423 degrees (about 0.31 km), roughly 0.77 km in all.
        lakeDesc[52] = "Czarna Młaka (SK)";
        lakeLat[52] = 49.21292;
        lakeLng[52] = 19.74823;
        lakeAlt[52] = 1370;
        lakeInfo[52] = "Czarna Młaka lub Tatliakowe Jeziorko, słow. Čierna mláka, Ťatliakovo pliesko";
        lakeWiki[52] = "https://pl.wikipedia.org/wiki/Czarna_M%C5%82aka";

        // Indices 53 and 54 are about 0.5 km apart (0.00677 degrees of longitude, about 0.49 km)
        // but 100 m apart in altitude (1830 and 1730).
        lakeDesc[53] = "W. Jaminicki Staw (SK)";
        lakeLat[53] = 49.20247;
        lakeLng[53] = 19.76325;
        lakeAlt[53] = 1830;
        lakeInfo[53] = "Vyšné Jamnícke pleso - Wyżni Jamnicki Staw";
        lakeWiki[53] = "https://pl.wikipedia.org/wiki/Wy%C5%BCni_Jamnicki_Staw";

        lakeDesc[54] = "N. Jamnicki Staw (SK)";
        lakeLat[54] = 49.20292;
        lakeLng[54] = 19.77002;
        lakeAlt[54] = 1730;
        lakeInfo[54] = "Nižné Jamnícke pleso - Niżni Jamnicki Staw";
        lakeWiki[54] = "https://pl.wikipedia.org/wiki/Ni%C5%BCni_Jamnicki_Staw";

        // The info text is a plain "Slovak name - Polish name" pair; the short form in lakeDesc is
        // what a compact list shows.
        lakeDesc[55] = "Raczkowe Stawy (SK)";
        lakeLat[55] = 49.1995;
        lakeLng[55] = 19.8052;
        lakeAlt[55] = 1700;
        lakeInfo[55] = "Račkove plesá - Raczkowe Stawy";
        lakeWiki[55] = "https://pl.wikipedia.org/wiki/Raczkowe_Stawy";

        // One entry for a group of five ponds: lat, lng and altitude give a single point for the
        // whole group.
        lakeDesc[56] = "Dudowe Stawki";
        lakeLat[56] = 49.211827;
        lakeLng[56] = 19.812769;
        lakeAlt[56] = 1666;
        lakeInfo[56] = "5 małych stawów w górnej części Doliny Starorobociańskiej w Tatrach Zachodnich";
        lakeWiki[56] = "https://pl.wikipedia.org/wiki/Dudowe_Stawki";

        // Again one point for two lakes; a map drawing one marker per index draws one marker here.
        lakeDesc[57] = "Siwe Stawki";
        lakeLat[57] = 49.2042;
        lakeLng[57] = 19.83506;
        lakeAlt[57] = 1730;
        lakeInfo[57] = "Dwa niewielkie jeziora w Dolinie Pyszniańskiej, będącej górnym odgałęzieniem Doliny Kościeliskiej w Tatrach Zachodnich";
        lakeWiki[57] = "https://pl.wikipedia.org/wiki/Siwe_Stawki";

        // Group of five under one entry; index 59 lists one pond of that group separately, about
        // 0.5 km away (0.00463 degrees of latitude).
        lakeDesc[58] = "Bystre Stawy (SK)";
        lakeLat[58] = 49.18279;
        lakeLng[58] = 19.84237;
        lakeAlt[58] = 1875;
        lakeInfo[58] = "Bystre Stawy (słow. Bystré plesá) - grupa 5 stawów w Dolinie Bystrej w słowackich Tatrach Zachodnich";
        lakeWiki[58] = "https://pl.wikipedia.org/wiki/Bystre_Stawy";

        lakeDesc[59] = "Anusine Oczko (SK)";
        lakeLat[59] = 49.17816;
        lakeLng[59] = 19.84486;
        lakeAlt[59] = 1837;
        lakeInfo[59] = "Anusine Oczko (słow. Anitino očko) - jeden z Bystrych Stawów w Dolinie Bystrej w Tatrach";
        lakeWiki[59] = "https://pl.wikipedia.org/wiki/Anusine_Oczko";

        // Altitude 1226 is the lowest among indices 51 to 144; every entry in the id-5-only block
        // is at 1226 or higher.
        lakeDesc[60] = "Smreczyński Staw";
        lakeLat[60] = 49.22226;
        lakeLng[60] = 19.86383;
        lakeAlt[60] = 1226;
        lakeInfo[60] = "Polodowcowe jezioro morenowe w polskich Tatrach Zachodnich. Nazwa pochodzi od dawnej Hali Smreczyny.";
        lakeWiki[60] = "https://pl.wikipedia.org/wiki/Smreczy%C5%84ski_Staw";

        // Empty link, the second of five; the info text still names the place.
        lakeDesc[61] = "Tomanovske plesa (SK)";
        lakeLat[61] = 49.2174;
        lakeLng[61] = 19.9102;
        lakeAlt[61] = 1600;
        lakeInfo[61] = "Tomanovske plesa - Tomanowskie Stawy";
        lakeWiki[61] = "";

        // Indices 62 to 71 lie within about 0.01 degrees of latitude and 0.013 degrees of
        // longitude, a box of about 1.1 km by 1 km, so their markers crowd together at low zoom.
        lakeDesc[62] = "Litworowy Staw Gąs.";
        lakeLat[62] = 49.23357;
        lakeLng[62] = 19.99701;
        lakeAlt[62] = 1618;
        lakeInfo[62] = "Litworowy Staw Gąsienicowy lub po prostu Litworowy Staw, dawniej nazywany także Sobkowym Stawem - jeziorko tatrzańskie z grupy Gąsienicowych Stawów. Położone jest w zachodniej części Doliny Gąsienicowej.";
        lakeWiki[62] = "https://pl.wikipedia.org/wiki/Litworowy_Staw_G%C4%85sienicowy";

        lakeDesc[63] = "Zielony Staw Gąs.";
        lakeLat[63] = 49.2286;
        lakeLng[63] = 19.9991;
        lakeAlt[63] = 1672;
        lakeInfo[63] = "Zielony Staw Gąsienicowy - należące do Gąsienicowych Stawów jezioro polodowcowe w Tatrach Wysokich";
        lakeWiki[63] = "https://pl.wikipedia.org/wiki/Zielony_Staw_G%C4%85sienicowy";

        // Indices 64 and 68 share both link and info text; they are about 143 m apart (0.00015
        // degrees of latitude, about 17 m; 0.00195 degrees of longitude, about 142 m) at the same
        // altitude of 1657.
        lakeDesc[64] = "Zach. Dwoisty Staw";
        lakeLat[64] = 49.23325;
        lakeLng[64] = 20.00305;
        lakeAlt[64] = 1657;
        lakeInfo[64] = "Jezioro tatrzańskie położone w zachodniej części Doliny Gąsienicowej";
        lakeWiki[64] = "https://pl.wikipedia.org/wiki/Dwoisty_Staw_G%C4%85sienicowy";

        // Same info text as indices 64 and 68; text equality does not mean the same lake, so
        // lakeInfo cannot serve as a key.
        lakeDesc[65] = "Kurtkowiec";
        lakeLat[65] = 49.2294;
        lakeLng[65] = 20.0032;
        lakeAlt[65] = 1686;
        lakeInfo[65] = "Jezioro tatrzańskie położone w zachodniej części Doliny Gąsienicowej";
        lakeWiki[65] = "https://pl.wikipedia.org/wiki/Kurtkowiec";

        // Indices 66 and 67 share a link and are about 52 m apart (0.00016 degrees of latitude,
        // about 18 m; 0.00067 degrees of longitude, about 49 m) with altitudes 1695 and 1693, so
        // their markers nearly coincide.
        lakeDesc[66] = "W. Czerwony Stawek";
        lakeLat[66] = 49.22765;
        lakeLng[66] = 20.00397;
        lakeAlt[66] = 1695;
        lakeInfo[66] = "Wyżni Czerwony Stawek - niewielkie i płytkie tatrzańskie jezioro położone w zachodniej części Doliny Gąsienicowej";
        lakeWiki[66] = "https://pl.wikipedia.org/wiki/Czerwone_Stawki_G%C4%85sienicowe";

        lakeDesc[67] = "N. Czerwony Stawek";
        lakeLat[67] = 49.22781;
        lakeLng[67] = 20.00464;
        lakeAlt[67] = 1693;
        lakeInfo[67] = "Niżni Czerwony Stawek - niewielkie i płytkie tatrzańskie jezioro położone w zachodniej części Doliny Gąsienicowej";
        lakeWiki[67] = "https://pl.wikipedia.org/wiki/Czerwone_Stawki_G%C4%85sienicowe";

        lakeDesc[68] = "Wsch. Dwoisty Staw";
        lakeLat[68] = 49.2331;
        lakeLng[68] = 20.005;
        lakeAlt[68] = 1657;
        lakeInfo[68] = "Jezioro tatrzańskie położone w zachodniej części Doliny Gąsienicowej";
        lakeWiki[68] = "https://pl.wikipedia.org/wiki/Dwoisty_Staw_G%C4%85sienicowy";

        // Altitude 2017 is the first value above 2000 in index order; the shortened name keeps the
        // (SK) suffix like the other Slovak entries.
        lakeDesc[69] = "Ziel. Staw Waż. (SK)";
        lakeLat[69] = 49.1593;
        lakeLng[69] = 20.0076;
        lakeAlt[69] = 2017;
        lakeInfo[69] = "Zelené pleso Krivánske, Zelené pleso pod Kriváňom - Zielony Staw Ważecki - staw położony na w górnych partiach Doliny Ważeckiej, w słowackich Tatrach Wysokich";
        lakeWiki[69] = "https://pl.wikipedia.org/wiki/Zielony_Staw_Wa%C5%Bcecki";

        lakeDesc[70] = "Długi Staw Gąs.";
        lakeLat[70] = 49.2269;
        lakeLng[70] = 20.00897;
        lakeAlt[70] = 1783;
        lakeInfo[70] = "Należące do Gąsienicowych Stawów tatrzańskie jezioro polodowcowe";
        lakeWiki[70] = "https://pl.wikipedia.org/wiki/D%C5%82ugi_Staw_G%C4%85sienicowy";

        lakeDesc[71] = "Zadni Staw Gąs.";
        lakeLat[71] = 49.22409;
        lakeLng[71] = 20.01016;
        lakeAlt[71] = 1852;
        lakeInfo[71] = "Tatrzańskie jezioro z grupy Gąsienicowych Stawów, położone jest w Dolinie Zielonej Gąsienicowej";
        lakeWiki[71] = "https://pl.wikipedia.org/wiki/Zadni_Staw_G%C4%85sienicowy";

        lakeDesc[72] = "Jamske pleso (SK)";
        lakeLat[72] = 49.13307;
        lakeLng[72] = 20.0124;
        lakeAlt[72] = 1447;
        lakeInfo[72] = "Jamski Staw (słow. Jamské pleso) - staw położony wśród wałów morenowych należących do Doliny Wa\u017Ceckiej ";
        lakeWiki[72] = "https://pl.wikipedia.org/wiki/Jamski_Staw";

        // Altitude 1890 is 226 m above index 37 (1664), the larger lake of the same valley that
        // sits in the all-range block.
        lakeDesc[73] = "Zadni Staw Polski";
        lakeLat[73] = 49.213;
        lakeLng[73] = 20.0128;
        lakeAlt[73] = 1890;
        lakeInfo[73] = "Najwyżej położone jezioro w Dolinie Pięciu Stawów Polskich. Powierzchnia: 6,47 ha, głębokość maks. 31,6 m, pojemność: 918,4 tys. m sześciennych.";
        lakeWiki[73] = "https://pl.wikipedia.org/wiki/Zadni_Staw_Polski";

        // About 0.4 km from index 77 (0.00203 degrees of latitude, about 0.23 km; 0.00776 degrees
        // of longitude, about 0.56 km), with altitude 183 m lower (1941 against 2124).
        lakeDesc[74] = "N. Teriański Staw (SK)";
        lakeLat[74] = 49.16972;
        lakeLng[74] = 20.01296;
        lakeAlt[74] = 1941;
        lakeInfo[74] = "Niżni Teriański Staw, słow. Nižné Terianske pleso. Powierzchnia: 5,47 ha, głębokość maks. 47,2 m.";
        lakeWiki[74] = "https://pl.wikipedia.org/wiki/Ni%C5%BCni_Teria%C5%84ski_Staw";

        lakeDesc[75] = "Kobyli Stawek (SK)";
        lakeLat[75] = 49.20031;
        lakeLng[75] = 20.01426;
        lakeAlt[75] = 1737;
        lakeInfo[75] = "Kobylie pliesko - Kobyli Stawek - stawek w Dolince Kobylej, w słowackich Tatrach Wysokich";
        lakeWiki[75] = "https://pl.wikipedia.org/wiki/Kobyli_Stawek";

        // The name has no (SK) suffix, unlike neighbours 75 and 77; the suffix is plain text in
        // lakeDesc, not a field, so country cannot be read reliably from it.
        lakeDesc[76] = "Wole Oko";
        lakeLat[76] = 49.20982;
        lakeLng[76] = 20.01506;
        lakeAlt[76] = 1862;
        lakeInfo[76] = "Niewielkie tatrzańskie jeziorko rozlewiskowe położone w Dolince pod Kołem u zboczy opadających z Gładkiej Przełęczy";
        lakeWiki[76] = "https://pl.wikipedia.org/wiki/Wole_Oko";

        lakeDesc[77] = "W. Teriański Staw (SK)";
        lakeLat[77] = 49.16769;
        lakeLng[77] = 20.02072;
        lakeAlt[77] = 2124;
        lakeInfo[77] = "Wyżni Teriański Staw, słow. Vyšné Terianske pleso. Powierzchnia: 5,47 ha, głębokość maks. 47,2 m.";
        lakeWiki[77] = "https://pl.wikipedia.org/wiki/Wy%C5%BCni_Teria%C5%84ski_Staw";

        lakeDesc[78] = "Zmarzły Staw Gąs.";
        lakeLat[78] = 49.224;
        lakeLng[78] = 20.0225;
        lakeAlt[78] = 1788;
        lakeInfo[78] = "Zmarzły Staw Gąsienicowy, czasami nazywany także Zmarzłym Stawem pod Zawratem - niewielkie jeziorko położone we wschodniej części Doliny Gąsienicowej";
        lakeWiki[78] = "https://pl.wikipedia.org/wiki/Zmarz%C5%82y_Staw_G%C4%85sienicowy";

        // Indices 79 and 81 are about 0.56 km apart (0.0050 degrees of latitude) and only 5 m
        // apart in height (2140 and 2145).
        lakeDesc[79] = "N. Wlk. Furkotny (SK)";
        lakeLat[79] = 49.1591;
        lakeLng[79] = 20.0256;
        lakeAlt[79] = 2140;
        lakeInfo[79] = "Nižné Wahlenbergovo pleso - Niżni Wielki Furkotny Staw - staw położony w Dolinie Furkotnej, w słowackiej części Tatr Wysokich";
        lakeWiki[79] = "https://pl.wikipedia.org/wiki/Ni%C5%BCni_Wielki_Furkotny_Staw";

        // Third lake of the same valley kept in the id-5 block; its altitude 1722 is 58 m above
        // index 37.
        lakeDesc[80] = "Czarny Staw Polski";
        lakeLat[80] = 49.2044;
        lakeLng[80] = 20.02567;
        lakeAlt[80] = 1722;
        lakeInfo[80] = "Drugie największe Jezioro w Dolinie Pięciu Stawów Polskich. Powierzchnia: 12,65 ha, głębokość maks. 50,4 m, pojemność: 2 825,8 tys. m sześciennych.";
        lakeWiki[80] = "https://pl.wikipedia.org/wiki/Czarny_Staw_Polski";

        lakeDesc[81] = "W Wlk. Furkotny (SK)";
        lakeLat[81] = 49.1641;
        lakeLng[81] = 20.0259;
        lakeAlt[81] = 2145;
        lakeInfo[81] = "Vyšné Wahlenbergovo pleso - Wyżni Wielki Furkotny Staw - staw położony w Dolinie Furkotnej, w słowackiej części Tatr Wysokich. Powierzchnia: 5,18 ha, głębokość maks. 21 m.";
        lakeWiki[81] = "https://pl.wikipedia.org/wiki/Wy%C5%BCni_Wielki_Furkotny_Staw";

        lakeDesc[82] = "N. Ciemnosmr. (SK)";
        lakeLat[82] = 49.1926;
        lakeLng[82] = 20.0295;
        lakeAlt[82] = 1674;
        lakeInfo[82] = "Niżni Ciemnosmreczyński Staw, słow. Nižné Temnosmrečinské pleso, Nižné Smrečinské pleso. Powierzchnia: 12,1 ha, głębokość maks. 37,8 m, pojemność: 1 500 tys. m sześciennych.";
        lakeWiki[82] = "https://pl.wikipedia.org/wiki/Ni%C5%BCni_Ciemnosmreczy%C5%84ski_Staw";

        // Altitude 2100 is 28 m above index 85 (2072), about 0.2 km away (0.0023 degrees of
        // latitude), matching the order the info text gives.
        lakeDesc[83] = "Kolisty Staw (SK)";
        lakeLat[83] = 49.1705;
        lakeLng[83] = 20.03514;
        lakeAlt[83] = 2100;
        lakeInfo[83] = "Kolisty Staw (słow. Okrúhle pleso) w słowackich Tatrach Wysokich. Znajduje się w najwyższej części Doliny Młynickiej, powyżej Capiego Stawu, pod Szczyrbską Przełęczą.";
        lakeWiki[83] = "https://pl.wikipedia.org/wiki/Kolisty_Staw";

        // Latitude is written with two decimals (49.24); if those are all the digits known, the
        // point is fixed only to about 1.1 km of latitude (0.01 degrees times 111 km).
        lakeDesc[84] = "Czerwony Staw";
        lakeLat[84] = 49.24;
        lakeLng[84] = 20.0358;
        lakeAlt[84] = 1654;
        lakeInfo[84] = "Czerwony Staw Pańszczycki - jeziorko tatrzańskie położone w dolinie Pańszczycy";
        lakeWiki[84] = "https://pl.wikipedia.org/wiki/Czerwony_Staw_Pa%C5%84szczycki";

        lakeDesc[85] = "Capi Staw (SK)";
        lakeLat[85] = 49.1682;
        lakeLng[85] = 20.0364;
        lakeAlt[85] = 2072;
        lakeInfo[85] = "Capie pleso - Capi Staw - staw położony w Dolinie Młynickiej w słowackiej części Tatr Wysokich";
        lakeWiki[85] = "https://pl.wikipedia.org/wiki/Capi_Staw";

        lakeDesc[86] = "W. Ciemnosmrecz. (SK)";
        lakeLat[86] = 49.1886;
        lakeLng[86] = 20.0382;
        lakeAlt[86] = 1716;
        lakeInfo[86] = "Wyżni Ciemnosmreczyński Staw, słow. Vyšné Temnosmrečinské pleso, Vyšné Smrečinské pleso. Powierzchnia: 5,55 ha, głębokość maks. 20 m.";
        lakeWiki[86] = "https://pl.wikipedia.org/wiki/Wy%C5%BCni_Ciemnosmreczy%C5%84ski_Staw";

        // Indices 87 and 88 are about 0.53 km apart (0.00475 degrees of latitude) and differ by
        // 146 m in height (1963 and 2109).
        lakeDesc[87] = "N. Kozi Staw (SK)";
        lakeLat[87] = 49.16361;
        lakeLng[87] = 20.04345;
        lakeAlt[87] = 1963;
        lakeInfo[87] = "Niżni Kozi Staw, słow. Nižné Kozie pleso - nieduży staw w środkowej części Doliny Młynickiej w słowackich Tatrach Wysokich";
        lakeWiki[87] = "https://pl.wikipedia.org/wiki/Ni%C5%BCni_Kozi_Staw";

        lakeDesc[88] = "W. Kozi Staw (SK)";
        lakeLat[88] = 49.16836;
        lakeLng[88] = 20.04524;
        lakeAlt[88] = 2109;
        lakeInfo[88] = "Wyżni Kozi Staw, słow. Vyšné Kozie pleso - nieduży staw w środkowej części Doliny Młynickiej w słowackich Tatrach Wysokich";
        lakeWiki[88] = "https://pl.wikipedia.org/wiki/Wy%C5%BCni_Kozi_Staw";

        lakeDesc[89] = "Staw n. Skokiem (SK)";
        lakeLat[89] = 49.15494;
        lakeLng[89] = 20.04536;
        lakeAlt[89] = 1801;
        lakeInfo[89] = "Staw nad Skokiem, słow. pleso nad Skokom - jezioro położone w środkowej części Doliny Młynickiej, w słowackiej części Tatr Wysokich";
        lakeWiki[89] = "https://pl.wikipedia.org/wiki/Staw_nad_Skokiem";

        // Indices 90 and 91 share altitude 1668 and are about 255 m apart (0.00026 degrees of
        // latitude, about 29 m; 0.00348 degrees of longitude, about 253 m).
        lakeDesc[90] = "Mały Staw Polski";
        lakeLat[90] = 49.21182;
        lakeLng[90] = 20.04539;
        lakeAlt[90] = 1668;
        lakeInfo[90] = "Niewielkie jezioro tatrzańskie położone w Dolinie Pięciu Stawów Polskich pomiędzy Przednim a Wielkim Stawem";
        lakeWiki[90] = "https://pl.wikipedia.org/wiki/Ma%C5%82y_Staw_Polski";

        lakeDesc[91] = "Przedni Staw Polski";
        lakeLat[91] = 49.21208;
        lakeLng[91] = 20.04887;
        lakeAlt[91] = 1668;
        lakeInfo[91] = "Najbardziej na wschód wysunięte jezioro w Dolinie Pięciu Stawów Polskich, przy którym zbudowano schronisko. Powierzchnia: 7,7 ha, głębokość maks. 34,6 m, pojemność: 1 130 tys. m sześciennych.";
        lakeWiki[91] = "https://pl.wikipedia.org/wiki/Przedni_Staw_Polski";

        lakeDesc[92] = "M. Hińczowy Staw (SK)";
        lakeLat[92] = 49.1739;
        lakeLng[92] = 20.0574;
        lakeAlt[92] = 1923;
        lakeInfo[92] = "Malé Hincovo pleso - Mały Hińczowy Staw";
        lakeWiki[92] = "https://pl.wikipedia.org/wiki/Ma%C5%82y_Hi%C5%84czowy_Staw";

        // A pair of ponds stored as one entry, like indices 48 and 57.
        lakeDesc[93] = "Szatanie Stawki (SK)";
        lakeLat[93] = 49.17008;
        lakeLng[93] = 20.06101;
        lakeAlt[93] = 1880;
        lakeInfo[93] = "Szatanie Stawki, słow. Satanie plieska - dwa niewielkie stawy znajdujące się w bruździe tektonicznej Dolinki Szataniej w Dolinie Mięguszowieckiej";
        lakeWiki[93] = "https://pl.wikipedia.org/wiki/Szatanie_Stawki";

        // Altitude 1315 is 89 m below index 60 would not hold; it is above 1226, so 60 stays the
        // lowest of the id-5-only block.
        lakeDesc[94] = "Nowe Szczyrbskie (SK)";
        lakeLat[94] = 49.11697;
        lakeLng[94] = 20.06664;
        lakeAlt[94] = 1315;
        lakeInfo[94] = "Nowe Szczyrbskie Jezioro, słow. Nové Štrbské pleso - niewielkie jezioro pochodzenia antropogenicznego w słowackich Tatrach Wysokich, na terenie miejscowości Szczyrbskie Jezioro";
        lakeWiki[94] = "https://pl.wikipedia.org/wiki/Nowe_Szczyrbskie_Jezioro";

        lakeDesc[95] = "W. Żabi Staw M. (SK)";
        lakeLat[95] = 49.17541;
        lakeLng[95] = 20.07309;
        lakeAlt[95] = 2046;
        lakeInfo[95] = "Wyżni Żabi Staw Mięguszowiecki, słow. Vyšné Žabie pleso Mengusovské - staw w słowackich Tatrach Wysokich, w Dolinie Żabiej Mięguszowieckiej";
        lakeWiki[95] = "https://pl.wikipedia.org/wiki/Wy%C5%BCni_%C5%BBabi_Staw_Mi%C4%99guszowiecki";

        // Indices 96 and 97 share altitude 1919; a sort by altitude alone leaves their relative
        // order to the sorting method.
        lakeDesc[96] = "M. Żabi Staw. M. (SK)";
        lakeLat[96] = 49.1736;
        lakeLng[96] = 20.0753;
        lakeAlt[96] = 1919;
        lakeInfo[96] = "Mały Żabi Staw Mięguszowiecki, słow. Malé Žabie pleso Mengusovské - staw w słowackich Tatrach Wysokich, w Dolinie Żabiej Mięguszowieckiej";
        lakeWiki[96] = "https://pl.wikipedia.org/wiki/Ma%C5%82y_%C5%BBabi_Staw_Mi%C4%99guszowiecki";

        lakeDesc[97] = "Wlk. Żabi Staw. M. (SK)";
        lakeLat[97] = 49.172;
        lakeLng[97] = 20.0771;
        lakeAlt[97] = 1919;
        lakeInfo[97] = "Wielki Żabi Staw Mięguszowiecki, słow. Veľké Žabie pleso Mengusovské - staw w słowackich Tatrach Wysokich, w Dolinie Żabiej Mięguszowieckiej";
        lakeWiki[97] = "https://pl.wikipedia.org/wiki/Wielki_%C5%BBabi_Staw_Mi%C4%99guszowiecki";

        // Altitude 1494 places this entry among the lower ones of the id-5 block; its info text
        // includes area and depth figures, which are display text only.
        lakeDesc[98] = "Popradzki Staw (SK)";
        lakeLat[98] = 49.1534;
        lakeLng[98] = 20.0798;
        lakeAlt[98] = 1494;
        lakeInfo[98] = "Popradzki Staw, słow. Popradské pleso, dawniej Rybi Staw, Mały Rybi Staw. Powierzchnia: 6,88 ha, głębokość maks. 17,6 m.";
        lakeWiki[98] = "https://pl.wikipedia.org/wiki/Popradzki_Staw";

        lakeDesc[99] = "Smoczy Staw (SK)";
        lakeLat[99] = 49.1664;
        lakeLng[99] = 20.0879;
        lakeAlt[99] = 2019;
        lakeInfo[99] = "Smoczy Staw, słow. Dračie pleso - staw położony w odnodze Doliny Złomisk";
        lakeWiki[99] = "https://pl.wikipedia.org/wiki/Smoczy_Staw";

        lakeDesc[100] = "W. Żabi Staw B. (SK)";
        lakeLat[100] = 49.1935;
        lakeLng[100] = 20.0929;
        lakeAlt[100] = 1702;
        lakeInfo[100] = "Wyżni Żabi Staw Białczański, słow. Vyšné Žabie pleso Bialčanské lub Bielovodsk\u00e9. Powierzchnia: 9,56 ha, głębokość maks. 24,3 m.";
        lakeWiki[100] = "https://pl.wikipedia.org/wiki/Wy%C5%BCni_%C5%BBabi_Staw_Bia%C5%82cza%C5%84ski";

        lakeDesc[101] = "N. Żabi Staw B. (SK)";
        lakeLat[101] = 49.1992;
        lakeLng[101] = 20.0937;
        lakeAlt[101] = 1695;
        lakeInfo[101] = "Niżni Żabi Staw Białczański, słow. Nižné Žabie pleso Bialčanské lub Bielovodsk\u00e9";
        lakeWiki[101] = "https://pl.wikipedia.org/wiki/Ni%C5%BCni_%C5%BBabi_Staw_Bia%C5%82cza%C5%84ski";

        // Indices 102 and 105 are about 0.77 km apart (0.0067 degrees of latitude, about 0.75 km;
        // 0.0071 degrees of longitude, about 0.52 km) and 162 m apart in altitude (1774 and 1612).
        lakeDesc[102] = "Zmarzły Staw Wys. (SK)";
        lakeLat[102] = 49.1803;
        lakeLng[102] = 20.0994;
        lakeAlt[102] = 1774;
        lakeInfo[102] = "Zmarzły Staw pod Wysoką, nazywany także Zmarzłym Stawem w Dolinie Ciężkiej, słow. Zmrzlé pleso";
        lakeWiki[102] = "https://pl.wikipedia.org/wiki/Zmarz%C5%82y_Staw_pod_Wysok%C4%85";

        lakeDesc[103] = "Rumanowy Staw (SK)";
        lakeLat[103] = 49.169691;
        lakeLng[103] = 20.100443;
        lakeAlt[103] = 2090;
        lakeInfo[103] = "Staw w Dolince Rumanowej (boczna odnoga Doliny Złomisk), w słowackich Tatrach Wysokich, słow. Rumanovo pleso";
        lakeWiki[103] = "https://pl.wikipedia.org/wiki/Rumanowy_Staw";

        lakeDesc[104] = "Zmarzły Staw Mięg. (SK)";
        lakeLat[104] = 49.1633;
        lakeLng[104] = 20.1064;
        lakeAlt[104] = 1925;
        lakeInfo[104] = "Zmarzły Staw Mięguszowiecki, słow. Ladove pleso v Zlomiskach - staw położony w Dolinie Złomisk";
        lakeWiki[104] = "https://pl.wikipedia.org/wiki/Zmarz%C5%82y_Staw_Mi%C4%99guszowiecki";

        // The info text carries area and depth figures like index 98; they stay in the string, and
        // no field holds them separately.
        lakeDesc[105] = "Ciężki Staw (SK)";
        lakeLat[105] = 49.187;
        lakeLng[105] = 20.1065;
        lakeAlt[105] = 1612;
        lakeInfo[105] = "Ciężki Staw, błędnie Czeski Staw, słow. Ťažké pleso - staw położony w dolnych partiach Doliny Ciężkiej (odnoga Doliny Białej Wody). Powierzchnia: 1,98 ha, głębokość maks. 6,1 m.";
        lakeWiki[105] = "https://pl.wikipedia.org/wiki/Ci%C4%99%C5%BCki_Staw";

        lakeDesc[106] = "Zielony Staw Kaczy (SK)";
        lakeLat[106] = 49.1774;
        lakeLng[106] = 20.1168;
        lakeAlt[106] = 1576;
        lakeInfo[106] = "Zielony Staw Kaczy, słow. Zelené Kačacie pleso - polodowcowy staw położony Dolinie Kaczej, w górnej części Doliny Białej Wody, na północ od Gerlacha";
        lakeWiki[106] = "https://pl.wikipedia.org/wiki/Zielony_Staw_Kaczy";

        lakeDesc[107] = "Litworowy Staw. B. (SK)";
        lakeLat[107] = 49.1771;
        lakeLng[107] = 20.1294;
        lakeAlt[107] = 1683;
        lakeInfo[107] = "Litworowy Staw Białowodzki, słow. Litvorové pleso - staw położony w odnodze Doliny Białej Wody - Dolinie Litworowej, w słowackiej części Tatr Wysokich";
        lakeWiki[107] = "https://pl.wikipedia.org/wiki/Litworowy_Staw_Bia%C5%82owodzki";

        // Longitude is written with two decimals (20.13); at 49.15 degrees north 0.01 degrees of
        // longitude is about 0.73 km, coarser than most neighbours.
        lakeDesc[108] = "Batyżowiecki Staw (SK)";
        lakeLat[108] = 49.1521;
        lakeLng[108] = 20.13;
        lakeAlt[108] = 1884;
        lakeInfo[108] = "Batyżowiecki Staw, słow. Batizovské pleso - staw położony w Tatrach Wysokich w środkowej części Doliny Batyżowieckiej (Batizovska dolina) u stóp najwyższego szczytu Tatr Gerlachu";
        lakeWiki[108] = "https://pl.wikipedia.org/wiki/Baty%C5%BCowiecki_Staw";

        lakeDesc[109] = "Cichy Staw (SK)";
        lakeLat[109] = 49.21645;
        lakeLng[109] = 20.13023;
        lakeAlt[109] = 1745;
        lakeInfo[109] = "Cichy Staw, słow. Tiché pleso - staw położony w górnej części Doliny Szerokiej";
        lakeWiki[109] = "https://pl.wikipedia.org/wiki/Cichy_Staw";

        // Stands for a group of four ponds under one point, as stated in its info text.
        lakeDesc[110] = "Świstowe Stawki (SK)";
        lakeLat[110] = 49.181406;
        lakeLng[110] = 20.133166;
        lakeAlt[110] = 1929;
        lakeInfo[110] = "Świstowe Stawki, słow. Hrubé plesá lub Svišťové plieska - grupa czterech małych stawków w Dolinie Świstowej, w górnej odnodze Doliny Białej Wody";
        lakeWiki[110] = "https://pl.wikipedia.org/wiki/%C5%9Awistowe_Stawki";

        // Altitude 2047 with the abbreviation "PG" in the name; the full name appears only in
        // lakeInfo.
        lakeDesc[111] = "Zmarzły Staw p. PG (SK)";
        lakeLat[111] = 49.1758;
        lakeLng[111] = 20.1382;
        lakeAlt[111] = 2047;
        lakeInfo[111] = "Zmarzły Staw pod Polskim Grzebieniem, słow. Zamrznuté pleso, Zmrznuté pleso - staw położony w Dolinie Białej Wody";
        lakeWiki[111] = "https://pl.wikipedia.org/wiki/Zmarz%C5%82y_Staw_pod_Polskim_Grzebieniem";

        lakeDesc[112] = "Zielony Staw Jaw. (SK)";
        lakeLat[112] = 49.2056;
        lakeLng[112] = 20.1419;
        lakeAlt[112] = 1815;
        lakeInfo[112] = "Zielony Staw Jaworowy, Zielony Staw Jaworzyński, Zielony Staw pod Szeroką Jaworzyńską (słow. Zelené pleso, Zelené pleso Javorové, Zelené pleso Javorinské) - staw położony w górnej części Doliny Zielonej Jaworowej (słow. Zelená Javorová dolina), odnodze Doliny Jaworowej";
        lakeWiki[112] = "https://pl.wikipedia.org/wiki/Zielony_Staw_Jaworowy";

        // About 0.9 km from index 116 (0.00814 degrees of latitude), and 266 m higher (1929
        // against 1663).
        lakeDesc[113] = "Długi Staw Wielicki (SK)";
        lakeLat[113] = 49.1659;
        lakeLng[113] = 20.1439;
        lakeAlt[113] = 1929;
        lakeInfo[113] = "Długi Staw Wielicki, słow. Dlhé pleso, Dlhé pleso Velické - staw położony w środkowych partiach Doliny Wielickiej";
        lakeWiki[113] = "https://pl.wikipedia.org/wiki/D%C5%82ugi_Staw_Wielicki";

        lakeDesc[114] = "M. Żabie Jaw. pl. (SK)";
        lakeLat[114] = 49.20242;
        lakeLng[114] = 20.14943;
        lakeAlt[114] = 1704;
        lakeInfo[114] = "Mały Żabi Staw Jaworowy, słow. Malé Žabie pleso Javorové, Malé Žabie pleso Javorinské - staw położony w Dolinie Żabiej Jaworowej, odnodze Doliny Jaworowej";
        lakeWiki[114] = "https://pl.wikipedia.org/wiki/Ma%C5%82y_%C5%BBabi_Staw_Jaworowy";

        lakeDesc[115] = "Pusty Staw Star. (SK)";
        lakeLat[115] = 49.1823;
        lakeLng[115] = 20.1538;
        lakeAlt[115] = 2055;
        lakeInfo[115] = "Pusty Staw Staroleśny, słow. Pusté pleso - staw położony w górnych partiach Doliny Staroleśnej";
        lakeWiki[115] = "https://pl.wikipedia.org/wiki/Pusty_Staw_Starole%C5%9Bny";

        // The name is shortened to fit the desc form, while lakeInfo lists the older names; search
        // code that matches on desc will miss those.
        lakeDesc[116] = "Wielicki Staw (SK)";
        lakeLat[116] = 49.15776;
        lakeLng[116] = 20.15578;
        lakeAlt[116] = 1663;
        lakeInfo[116] = "Wielicki Staw, dawniej Wielki Staw, Felkański Staw, Jezioro Felka, słow. Velické pleso - staw położony w Dolinie Wielickiej. Nad stawem zbudowano schronisko Śląski Dom (sł. Sliezsky Dom).";
        lakeWiki[116] = "https://pl.wikipedia.org/wiki/Wielicki_Staw";

        lakeDesc[117] = "W. Zbójnicki Staw (SK)";
        lakeLat[117] = 49.1787;
        lakeLng[117] = 20.15816;
        lakeAlt[117] = 1972;
        lakeInfo[117] = "Wyżni Zbójnicki (Harnarski) Staw, słow. Vyšné Zbojnícke pleso, Sestersk\u00e9 pleso I - staw położony w górnych partiach Doliny Staroleśnej";
        lakeWiki[117] = "https://pl.wikipedia.org/wiki/Wy%C5%BCni_Zb%C3%B3jnicki_Staw";

        // Indices 117, 118, 119 and 121 lie within about 0.0015 degrees of latitude; 118 and 119
        // are about 85 m apart (0.0004 degrees, about 44 m; 0.001 degrees of longitude, about 73
        // m).
        lakeDesc[118] = "P. Zbójnicki Staw (SK)";
        lakeLat[118] = 49.17856;
        lakeLng[118] = 20.1599;
        lakeAlt[118] = 1960;
        lakeInfo[118] = "Pośredni Zbójnicki (Harnarski) Staw, słow. Prostredné Zbojnícke pleso, Sestersk\u00e9 pleso II - staw położony w górnych partiach Doliny Staroleśnej";
        lakeWiki[118] = "https://pl.wikipedia.org/wiki/Po%C5%9Bredni_Zb%C3%B3jnicki_Staw";

        lakeDesc[119] = "N. Zbójnicki Staw (SK)";
        lakeLat[119] = 49.17816;
        lakeLng[119] = 20.1609;
        lakeAlt[119] = 1956;
        lakeInfo[119] = "Niżni Zbójnicki (Harnarski) Staw, słow. Nižné Sestersk\u00e9 pleso lub Nižné Zbojnícke pleso - staw położony w górnych partiach Doliny Staroleśnej";
        lakeWiki[119] = "https://pl.wikipedia.org/wiki/Ni%C5%BCni_Harnaski_Staw";

        lakeDesc[120] = "Zmarzły Staroleśny (SK)";
        lakeLat[120] = 49.184;
        lakeLng[120] = 20.1612;
        lakeAlt[120] = 2057;
        lakeInfo[120] = "Zmarzły Staw Staroleśny, słow. Ľadové pleso, Zbojnícke Ľadové pleso - staw położony w górnych partiach Doliny Staroleśnej";
        lakeWiki[120] = "https://pl.wikipedia.org/wiki/Zmarz%C5%82y_Staw_Starole%C5%9Bny";

        // Empty link, the third of five; a link opener must skip it as it does indices 28 and 61.
        lakeDesc[121] = "M. Zbójnicki Staw (SK)";
        lakeLat[121] = 49.17729;
        lakeLng[121] = 20.16185;
        lakeAlt[121] = 1966;
        lakeInfo[121] = "Mały Zbójnicki (Harnarski) Staw, słow. Malé Sestersk\u00e9 pleso lub Malé Zbojnícke pleso - staw położony w górnych partiach Doliny Staroleśnej";
        lakeWiki[121] = "";

        lakeDesc[122] = "Granacki Staw (SK)";
        lakeLat[122] = 49.1664;
        lakeLng[122] = 20.16359;
        lakeAlt[122] = 2031;
        lakeInfo[122] = "Granacki Staw, słow. Szontaghovo pleso - staw położony w górnej części Doliny Sławkowskiej";
        lakeWiki[122] = "https://pl.wikipedia.org/wiki/Granacki_Staw";

        // Indices 123 and 124 are about 0.3 km apart (0.00266 degrees of latitude) and 30 m apart
        // in height (1986 and 1956).
        lakeDesc[123] = "W. Harnaski Staw (SK)";
        lakeLat[123] = 49.18014;
        lakeLng[123] = 20.16659;
        lakeAlt[123] = 1986;
        lakeInfo[123] = "Wyżni Harnaski Staw, słow. Starolesnianske pleso - staw położony w Dolinie Staroleśnej";
        lakeWiki[123] = "https://pl.wikipedia.org/wiki/Wy%C5%BCni_Harnaski_Staw";

        lakeDesc[124] = "N. Harnaski Staw (SK)";
        lakeLat[124] = 49.17748;
        lakeLng[124] = 20.1669;
        lakeAlt[124] = 1956;
        lakeInfo[124] = "Niżni Harnaski Staw, słow. Nižné Sestersk\u00e9 pleso - jeden z Harnaskich Stawów w Dolinie Staroleśnej, położony najbardziej na południowy zachód. Niedaleko zbudowano schronisko Zbójnicka Chata.";
        lakeWiki[124] = "https://pl.wikipedia.org/wiki/Ni%C5%BCni_Harnaski_Staw";

        lakeDesc[125] = "Żabi Staw Jaw. (SK)";
        lakeLat[125] = 49.1914;
        lakeLng[125] = 20.1684;
        lakeAlt[125] = 1878;
        lakeInfo[125] = "Żabi Staw Jaworowy, słow. Žabie pleso Javorové, Žabie pleso Javorinské - staw znajdujący się w Dolinie Zadniej Jaworowej (górna część Doliny Jaworowej)";
        lakeWiki[125] = "https://pl.wikipedia.org/wiki/%C5%BBabi_Staw_Jaworowy";

        lakeDesc[126] = "Długi Staw Starol. (SK)";
        lakeLat[126] = 49.17449;
        lakeLng[126] = 20.17078;
        lakeAlt[126] = 1898;
        lakeInfo[126] = "Długi Staw Staroleśny, słow. Dlhé pleso, Dlhé pleso Studenovodsk\u00e9 - staw położony w Dolinie Staroleśnej";
        lakeWiki[126] = "https://pl.wikipedia.org/wiki/D%C5%82ugi_Staw_Starole%C5%9Bny";

        // Empty link, the fourth of five; at 1485 this is also one of the lower entries of the
        // id-5 block.
        lakeDesc[127] = "Czerw. Staw Jaw. (SK)";
        lakeLat[127] = 49.21391;
        lakeLng[127] = 20.17104;
        lakeAlt[127] = 1485;
        lakeInfo[127] = "Czerwony Staw Jaworowy, słow. Červené Javorove pleso";
        lakeWiki[127] = "";

        // A group of three ponds under one entry, like indices 56, 58 and 110.
        lakeDesc[128] = "Siwe Stawy (SK)";
        lakeLat[128] = 49.18402;
        lakeLng[128] = 20.17518;
        lakeAlt[128] = 2013;
        lakeInfo[128] = "Siwe Stawy Staroleśne, słow. Sivé plesá - grupa trzech stawów znajdujących się w górnych partiach Doliny Staroleśnej";
        lakeWiki[128] = "https://pl.wikipedia.org/wiki/Siwe_Stawy";

        lakeDesc[129] = "Warzęchowy Staw (SK)";
        lakeLat[129] = 49.17431;
        lakeLng[129] = 20.17716;
        lakeAlt[129] = 1834;
        lakeInfo[129] = "Warzęchowy Staw, słow. Vareškov\u00e9 pleso, Varechov\u00e9 pleso - staw położony w Dolinie Staroleśnej";
        lakeWiki[129] = "https://pl.wikipedia.org/wiki/Warz%C4%99chowy_Staw";

        lakeDesc[130] = "Sławkowski Stawek (SK)";
        lakeLat[130] = 49.1526;
        lakeLng[130] = 20.1833;
        lakeAlt[130] = 1676;
        lakeInfo[130] = "Sławkowkowski Stawek, słow. Slavkovské pliesko - staw położony w Dolinie Sławkowskiej";
        lakeWiki[130] = "https://pl.wikipedia.org/wiki/S%C5%82awkowski_Stawek";

        // Altitude 2192 is the highest in the table, 47 m above index 81 (2145).
        lakeDesc[131] = "Lodowy Stawek (SK)";
        lakeLat[131] = 49.19227;
        lakeLng[131] = 20.18558;
        lakeAlt[131] = 2192;
        lakeInfo[131] = "Lodowy Stawek, słow. Modré pleso - staw położony w Dolince Lodowej (odnoga Doliny Małej Zimnej Wody), pod Małym Lodowym Szczytem";
        lakeWiki[131] = "https://pl.wikipedia.org/wiki/Lodowy_Stawek";

        lakeDesc[132] = "Kołowy Staw (SK)";
        lakeLat[132] = 49.22034;
        lakeLng[132] = 20.19132;
        lakeAlt[132] = 1565;
        lakeInfo[132] = "Kołowy Staw, słow. Kolové pleso - staw położony na Kołowej Równi w środkowej części Doliny Kołowej (słow. Kolová dolina), odnogi Doliny Zadnich Koperszadów (słow. Zadné Meďodoly), należącej do Doliny Jaworowej (słow. Javorová dolina)";
        lakeWiki[132] = "https://pl.wikipedia.org/wiki/Ko%C5%82owy_Staw";

        // Indices 133 to 137 share the same closing sentence in lakeInfo and lie in a box of about
        // 0.5 km by 0.4 km (0.00452 degrees of latitude, 0.00545 degrees of longitude), so their
        // markers overlap at low zoom.
        lakeDesc[133] = "Wielki Staw Spiski (SK)";
        lakeLat[133] = 49.19284;
        lakeLng[133] = 20.19481;
        lakeAlt[133] = 2014;
        lakeInfo[133] = "Wielki Staw Spiski, słow. Veľké Spišské pleso - staw położony w Dolinie Pięciu Stawów Spiskich (górna część Doliny Małej Zimnej Wody). W dolinie zbudowano Schronisko Teryego.";
        lakeWiki[133] = "https://pl.wikipedia.org/wiki/Wielki_Staw_Spiski";

        lakeDesc[134] = "Zadni Staw Spiski (SK)";
        lakeLat[134] = 49.19457;
        lakeLng[134] = 20.19623;
        lakeAlt[134] = 2022;
        lakeInfo[134] = "Zadni Staw Spiski, również Wyżni Staw Spiski (słow. Zadné Spišské pleso, Vyšné Spišské pleso, Horné Spišské pleso) - staw położony w Dolinie Pięciu Stawów Spiskich (górna część Doliny Małej Zimnej Wody). W dolinie zbudowano Schronisko Teryego.";
        lakeWiki[134] = "https://pl.wikipedia.org/wiki/Zadni_Staw_Spiski";

        lakeDesc[135] = "Niżni Staw Spiski (SK)";
        lakeLat[135] = 49.19005;
        lakeLng[135] = 20.19638;
        lakeAlt[135] = 2000;
        lakeInfo[135] = "Niżni Staw Spiski (słow. Nižné Spišské pleso, Dolné Spišské pleso) - staw położony w Dolinie Pięciu Stawów Spiskich (górna część Doliny Małej Zimnej Wody). W dolinie zbudowano Schronisko Teryego.";
        lakeWiki[135] = "https://pl.wikipedia.org/wiki/Ni%C5%BCni_Staw_Spiski";

        lakeDesc[136] = "Pośr. Staw Spiski (SK)";
        lakeLat[136] = 49.19143;
        lakeLng[136] = 20.19843;
        lakeAlt[136] = 2013;
        lakeInfo[136] = "Pośredni Staw Spiski (słow. Prostredné Spišské pleso) - staw położony w Dolinie Pięciu Stawów Spiskich (górna część Doliny Małej Zimnej Wody). W dolinie zbudowano Schronisko Teryego.";
        lakeWiki[136] = "https://pl.wikipedia.org/wiki/Po%C5%9Bredni_Staw_Spiski";

        lakeDesc[137] = "Mały Staw Spiski (SK)";
        lakeLat[137] = 49.19032;
        lakeLng[137] = 20.20026;
        lakeAlt[137] = 2000;
        lakeInfo[137] = "Mały Staw Spiski (słow. Malé Spišské pleso) - staw położony w Dolinie Pięciu Stawów Spiskich (górna część Doliny Małej Zimnej Wody). W dolinie zbudowano Schronisko Teryego.";
        lakeWiki[137] = "https://pl.wikipedia.org/wiki/Ma%C5%82y_Staw_Spiski";

        lakeDesc[138] = "Modry stawek (SK)";
        lakeLat[138] = 49.21494;
        lakeLng[138] = 20.211373;
        lakeAlt[138] = 1865;
        lakeInfo[138] = "Modry Stawek, dawniej Niebieski Staw Kieżmarski, słow. Belasé pleso, Modré pleso - staw położony w środkowej części Doliny Jagnięcej";
        lakeWiki[138] = "https://pl.wikipedia.org/wiki/Modry_Stawek";

        // Empty link, the last of five; its name equals index 84's apart from the "(SK)" suffix,
        // another reason names cannot be keys.
        lakeDesc[139] = "Czerwony Staw (SK)";
        lakeLat[139] = 49.213381;
        lakeLng[139] = 20.213982;
        lakeAlt[139] = 1811;
        lakeInfo[139] = "Czerwony Staw, słow. Červené pleso - staw położony w Czerwonej Dolinie";
        lakeWiki[139] = "";

        // Longitude 20.213455 is smaller than index 139's 20.213982, so even within this block the
        // entries are not strictly ordered by longitude.
        lakeDesc[140] = "Żółty Stawek (SK)";
        lakeLat[140] = 49.219324;
        lakeLng[140] = 20.213455;
        lakeAlt[140] = 1950;
        lakeInfo[140] = "Żółty Stawek, słow. Žlté pliesko - stawe położony w Żółtej Kotlince, powyżej Doliny Białych Stawów (odnoga Doliny Kieżmarskiej)";
        lakeWiki[140] = "https://pl.wikipedia.org/wiki/%C5%BB%C3%B3%C5%82ty_Stawek";

        // Altitude 1545 is 67 m below index 142 (1620) although it comes first; index order
        // follows neither altitude nor position.
        lakeDesc[141] = "Zielony Staw Kieżm. (SK)";
        lakeLat[141] = 49.2095;
        lakeLng[141] = 20.2203;
        lakeAlt[141] = 1545;
        lakeInfo[141] = "Zielony Staw Kieżmarski (słow. Zelené pleso, Zelené pleso Kežmarské, Zelené pleso pod Jastrabou vežou, Zelené pleso pod Lomnickým štítom) - największy ze stawów znajdujących się w Dolinie Kieżmarskiej";
        lakeWiki[141] = "https://pl.wikipedia.org/wiki/Zielony_Staw_Kie%C5%Bcmarski";

        lakeDesc[142] = "Stręgacznik (SK)";
        lakeLat[142] = 49.21918;
        lakeLng[142] = 20.2295;
        lakeAlt[142] = 1620;
        lakeInfo[142] = "Stręgacznik, zwany też Trójkątnym Stawem lub Wyżnym Białym Stawem (słow. Trojuholníkové pleso, Trojroh\u00e9 pleso) - drugi pod względem wielkości ze stawów znajdujących się w Dolinie Białych Stawów";
        lakeWiki[142] = "https://pl.wikipedia.org/wiki/Str%C4%99gacznik";

        lakeDesc[143] = "Biały Staw Kieżm. (SK)";
        lakeLat[143] = 49.2218;
        lakeLng[143] = 20.2298;
        lakeAlt[143] = 1612;
        lakeInfo[143] = "Wielki Biały Staw, Biały Staw Kieżmarski, Biały Staw (słow. Veľké Biele pleso, Kežmarské Biele pleso, Biele pleso) - największy ze stawów znajdujących się w Dolinie Białych Stawów";
        lakeWiki[143] = "https://pl.wikipedia.org/wiki/Wielki_Bia%C5%82y_Staw";

        // Index 144 is the last filled slot; lakesCounter 145 equals this index plus one, and the
        // next free slot is 145 of the 200 allocated.
        lakeDesc[144] = "Łomnicki Staw (SK)";
        lakeLat[144] = 49.1886;
        lakeLng[144] = 20.2321;
        lakeAlt[144] = 1751;
        lakeInfo[144] = "Łomnicki Staw (błędnie Kamienny Staw, słow. Skalnaté pleso) - jezioro polodowcowe położone w Dolinie Łomnickiej, pod południowymi stokami Łomnicy. Na szczyt można wjechać koleją linową, której dolna stacja znajduje się przy stawie.";
        lakeWiki[144] = "https://pl.wikipedia.org/wiki/%C5%81omnicki_Staw";
    }

    /**
     * Only overwrites the field; lakesCounter is not recomputed. For example, building with 3 and
     * then calling this with 5 leaves lakesCounter at 51 while getRangeId returns 5.
     */
    public void setRangeId(int rangeId) {
        this.rangeId = rangeId;
    }

    /**
     * Returns the last value stored: the constructor's id, or whatever setRangeId wrote
     * afterwards.
     */
    public int getRangeId() {
        return rangeId;
    }

}
