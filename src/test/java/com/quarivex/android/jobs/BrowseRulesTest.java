/*
 * Seeds the local catalog through the provider and checks the queries behind the browsing grids.
 * These cover filters by language, age, country and letter, the order of featured brands, paging
 * by count and offset, the slideshow mix of banners and brands, and which episodes can still be
 * downloaded. Each test writes its rows, mostly through brand(), which fills in status, show-list
 * flag and property id. It then reads back ids or names in the order the provider returns them.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;

import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.provider.CommonProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/** The catalog queries the browsing grids rest on: filters, paging, slideshow, downloadable episodes. */
public class BrowseRulesTest extends QuarivexTestBase {

    /**
     * One shared provider instance, so the rows each test writes are read back through the same
     * object.
     */
    private static final CommonProvider db = CommonProvider.getInstance();

    /**
     * The defaults are put first, so key/value pairs given in more override them, e.g. order_by or
     * hide_mobile.
     */
    private static void brand(String id, String name, String languages, String age, String... more) {
        HashMap<String, String> row = map("brandsId", id, "property_id", "0", "name", name, "languages", languages,
                "age", age, "status", "1", "is_show_list", "1");
        row.putAll(map(more));
        db.saveBrands(row);
    }

    /**
     * Gives only the brand ids, in the order getBrands returns its rows, so the assertions also
     * check ordering.
     */
    private static List<String> brands(String... params) {
        List<String> ids = new ArrayList<>();
        for (HashMap<String, String> row : db.getBrands(map(params))) ids.add(row.get("brandsId"));
        return ids;
    }

    @Test
    public void brandGridFiltersByLanguageAgeCountryAndLetter() {
        brand("1", "Apes", "English", "1,2");
        brand("2", "Bats", "French", "3");
        brand("3", "The Cows", "English, French", "2", "isfeature", "1", "order_by", "2");
        brand("4", "Ducks", "Arabic", "1", "out_site", "LB", "isfeature", "1", "order_by", "1");
        brand("5", "Eels", "English", "1", "hide_mobile", "1");
        // Brand 5 carries hide_mobile 1 and is missing from every list in this test.
        assertEquals(Arrays.asList("1", "2", "3", "4"), brands("lang_selected", "All", "age_selected", "0"));
        assertEquals(Arrays.asList("2", "3"), brands("lang_selected", "French", "age_selected", "0"));
        // preferred_lang narrows the list like a language choice even while lang_selected stays
        // All.
        assertEquals(Arrays.asList("1", "3"), brands("lang_selected", "All", "preferred_lang", "English", "age_selected", "0"));
        assertEquals(Arrays.asList("2"), brands("lang_selected", "All", "age_selected", "3"));
        // A list of ages matches any brand having either age: Apes (1,2), Bats (3) and Ducks (1).
        assertEquals(Arrays.asList("1", "2", "4"), brands("lang_selected", "All", "age_selected", "1,3"));
        assertEquals(Arrays.asList("4"), brands("lang_selected", "All", "age_selected", "0", "countryCode", "LB"));
        // The Cows falls under C-D together with Ducks.
        assertEquals(Arrays.asList("3", "4"), brands("lang_selected", "All", "age_selected", "0", "alpha_selected", "C-D"));
        // Featured brands come in order_by order, 1 before 2, not in id order.
        assertEquals(Arrays.asList("4", "3"), brands("lang_selected", "All", "age_selected", "0", "featured", "1"));
    }

    @Test
    public void brandGridPagesWithoutGapsOrRepeats() {
        // 20 brands give a first page of 15 (ids 10 to 24) and a second page of the remaining 5,
        // with no id in both.
        for (int i = 10; i < 30; i++) brand(String.valueOf(i), "Show " + i, "English", "1");
        List<String> first = brands("lang_selected", "All", "age_selected", "0", "count", "15", "offset", "0");
        List<String> second = brands("lang_selected", "All", "age_selected", "0", "count", "15", "offset", "15");
        assertEquals(15, first.size());
        assertEquals(Arrays.asList("25", "26", "27", "28", "29"), second);
        assertEquals("24", first.get(14));
    }

    @Test
    public void slideshowHidesPromotionsFromSubscribersAndKeepsOutSiteToItsCountry() {
        // Each pair is a banner id and its hide flag; banner 2 has hide 1 and drops out when the
        // first argument of getSilderBrands is true.
        String[][] banners = {{"1", "0"}, {"2", "1"}};
        for (String[] b : banners) {
            db.saveBanners(map("banner_id", b[0], "banner_name", "Banner " + b[0], "status", "1", "order_by", b[0], "hide", b[1]));
        }
        brand("1", "Apes", "English", "1", "isfeature", "1", "is_slider", "1");
        brand("4", "Ducks", "Arabic", "1", "out_site", "LB", "isfeature", "1", "is_slider", "1");
        assertEquals(Arrays.asList("Banner 1", "Apes", "Ducks"), names(db.getSilderBrands(true, "US")));
        assertEquals(Arrays.asList("Banner 1", "Banner 2", "Apes", "Ducks"), names(db.getSilderBrands(false, "US")));
        // For LB only the out-site brand Ducks is listed, with neither banners nor other brands.
        assertEquals(Arrays.asList("Ducks"), names(db.getSilderBrands(false, "LB")));
    }

    @Test
    public void downloadsGoByLanguageAndOnlyFinishedOnesAreOnTheDevice() {
        for (String sku : new String[]{"A1", "A2"}) {
            db.saveProduct(map("sku", sku, "brandsId", "1", "languages", "English, French", "status", "1"));
        }
        // A1 already has an English download row, so in English only A2 is offered, while in
        // French both still are.
        db.createDownload(map("sku", "A1", "language", "English", "status", "1"));
        HashMap<String, String> query = map("brand_id", "1", "lang", "English");
        assertEquals(Arrays.asList("A2"), db.getSkusDownload(query));
        query.put("lang", "French");
        assertEquals(Arrays.asList("A1", "A2"), db.getSkusDownload(query));
        // With subscribed set to an empty string, the query reports none of the stored download
        // rows as being on the device.
        query.put("subscribed", "");
        assertEquals(0, db.getEpisodesOnDevice(query).size());
    }

    /**
     * Keeps the row order, so the slideshow assertions check banners before brands.
     */
    private static List<String> names(List<HashMap<String, String>> rows) {
        List<String> names = new ArrayList<>();
        for (HashMap<String, String> row : rows) names.add(row.get("name"));
        return names;
    }
}
