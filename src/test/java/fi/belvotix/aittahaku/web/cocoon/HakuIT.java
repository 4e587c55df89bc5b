/*
 * Runs address, place-name and coordinate searches as HTTP GETs against /haku on localhost and
 * checks the returned XML element by element. haku builds the request and parses the reply into a
 * DOM; texts collects every element's text by tag name in document order, which each test then
 * compares with the values it expects.
 */
package fi.belvotix.aittahaku.web.cocoon;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/** The searches over HTTP against the webapp that the build starts, on the sample data. */
public class HakuIT {

    /**
     * Takes name, value pairs, and an odd count throws ArrayIndexOutOfBoundsException. Only values
     * are URL-encoded, so haku("osoite", "Aurakatu 2-6") requests ?osoite=Aurakatu+2-6. The port
     * comes from the jetty.port system property, 8080 by default.
     */
    private static Document haku(String... nameValues) throws Exception {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < nameValues.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(nameValues[i]).append("=").append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        URL url = new URL("http://localhost:" + System.getProperty("jetty.port", "8080") + "/haku" + query);
        try (InputStream in = url.openStream()) {
            // The factory is not namespace-aware by default, so element names keep their prefixes
            // and the tests look them up as gml:X and info:Value.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
    }

    private static List<String> texts(Document doc, String tag) {
        List<String> texts = new ArrayList<String>();
        NodeList nodes = doc.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            texts.add(nodes.item(i).getTextContent());
        }
        return texts;
    }

    @Test
    public void osoitehakuWithHouseNumbers() throws Exception {
        Document doc = haku("hakutapa", "osoitehaku", "osoite", "Aurakatu 2-6", "kunta", "Turku");
        // The range 2-6 gives five house numbers, matching the single lkm value of 5.
        assertEquals(Arrays.asList("5"), texts(doc, "lkm"));
        assertEquals(Arrays.asList("2", "3", "4", "5", "6"), texts(doc, "Osoitenro"));
        assertEquals("Aurakatu", texts(doc, "Nimi").get(0));
        assertEquals("FI", doc.getElementsByTagName("Nimi").item(0).getAttributes().getNamedItem("xml:lang").getNodeValue());
        assertEquals(Arrays.asList("239787", "6711069"), Arrays.asList(texts(doc, "gml:X").get(0), texts(doc, "gml:Y").get(0)));

        // Swedish street and municipality names are found too, and the first Nimi then carries
        // sv-FI instead of FI.
        doc = haku("hakutapa", "osoitehaku", "osoite", "Auragatan 1,3", "kunta", "Åbo");
        assertEquals(Arrays.asList("1", "3"), texts(doc, "Osoitenro"));
        assertEquals("sv-FI", doc.getElementsByTagName("Nimi").item(0).getAttributes().getNamedItem("xml:lang").getNodeValue());

        // The same street in two municipalities: each kuntanro gets its own answer
        assertEquals(Arrays.asList("1003"), texts(haku("hakutapa", "osoitehaku", "osoite", "Koulukatu 2", "kuntanro", "853"), "Tie_id"));
        assertEquals(Arrays.asList(), texts(haku("hakutapa", "osoitehaku", "osoite", "Koulukatu 2", "kuntanro", "905"), "Tie_id"));
    }

    @Test
    public void osoitehakuWithTheStreetNameAlone() throws Exception {
        // Without a house number each road comes back once, with one Osoitenro and one Piste_id
        // for each Tie_id.
        Document doc = haku("hakutapa", "osoitehaku", "osoite", "Koulukatu");
        assertEquals(Arrays.asList("1003", "2002"), texts(doc, "Tie_id"));
        assertEquals(Arrays.asList("2", "8"), texts(doc, "Osoitenro"));
        assertEquals(Arrays.asList("17", "26"), texts(doc, "Piste_id"));
        assertEquals(Arrays.asList("Turku", "Åbo", "Turku", "Vaasa", "Vasa", "Vaasa"), texts(doc, "Kuntanimi"));
    }

    @Test
    public void paikannimihakuWithTheTypeDescriptions() throws Exception {
        assertEquals(Arrays.asList("Hirvensalo", "Hirvijärvi"), texts(haku("hakutapa", "paikannimihaku", "nimi", "Hirv"), "Nimi"));

        Document doc = haku("hakutapa", "paikannimihaku", "nimi", "Hirv", "kuntanro", "729", "koodi", "210");
        assertEquals(Arrays.asList("Hirvijärvi"), texts(doc, "Nimi"));
        assertEquals(Arrays.asList("210"), texts(doc, "NR_Paikkatyyppikoodi"));
        assertEquals(Arrays.asList("Järvi", "Sjö"), texts(doc, "Paikkatyyppiselitys"));

        // Lower case and a municipality prefix still match: hirv with åb finds Hirvensalo only.
        assertEquals(Arrays.asList("Hirvensalo"), texts(haku("hakutapa", "paikannimihaku", "nimi", "hirv", "kunta", "åb"), "Nimi"));
    }

    @Test
    public void koordinaattihakuGivesTheNearestAddressesFirst() throws Exception {
        // coords is x and y separated by a space; lukumaara caps the answer at three points, which
        // come nearest first.
        Document doc = haku("hakutapa", "koordinaattihaku", "coords", "388302 6950757", "buffer", "2000", "lukumaara", "3");
        assertEquals(Arrays.asList("Asemantie 3", "Asemantie 4", "Asemantie 2"), texts(doc, "description"));
        assertEquals(Arrays.asList("388292.1814815885", "388317.1713752179", "388267.19146810286"), texts(doc, "X"));
        // Without namespace awareness the default namespace declaration is an ordinary attribute,
        // so getAttribute can read it.
        assertEquals("http://www.opengis.net/gml", doc.getDocumentElement().getAttribute("xmlns"));
    }

    @Test
    public void refusedSearchWordsAnswerWithTheValidatorsErrorCode() throws Exception {
        assertEquals(Arrays.asList("hakusana_liian_lyhyt"), texts(haku("hakutapa", "osoitehaku", "osoite", "A"), "virhe"));
        assertEquals(Arrays.asList("hakusana_tyhja"), texts(haku("hakutapa", "osoitehaku", "osoite", " "), "virhe"));
        // A place-name search given only kunta has no search word at all.
        assertEquals(Arrays.asList("ei_hakusanaa"), texts(haku("hakutapa", "paikannimihaku", "kunta", "Turku"), "virhe"));
    }

    @Test
    public void moreMatchesThanMaxRowsGiveTheFirstOnesAndAFault() throws Exception {
        Document doc = haku("hakutapa", "osoitehaku", "osoite", "Aurakatu 1-12");
        // Twelve requested numbers stop at the first ten.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"), texts(doc, "Osoitenro"));
        // subList(0, 1) checks only the first info:Value and throws if there is none.
        assertEquals(Arrays.asList("Tuloksena liian paljon osoitteita"), texts(doc, "info:Value").subList(0, 1));
    }
}
