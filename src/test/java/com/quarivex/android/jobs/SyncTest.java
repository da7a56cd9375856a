package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.DatabaseUtils;

import com.quarivex.android.FlagsActivity;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.activity.phone.LoginActivity;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.objects.SessionPopup;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.tasks.ChangeSyncTask;
import com.quarivex.android.tasks.SignInTask;
import com.quarivex.android.QuarivexApp;
import com.quarivex.server.QuarivexServer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SyncTest extends QuarivexTestBase {

    /** The account as SignInTask leaves it after a login: brands, banners, key, SID, udate "first". */
    static void login(String email, String password) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", email);
        params.put("password", password);
        new SignInTask(params, RuntimeEnvironment.getApplication(), null).execute();
        settle();
    }

    static long count(String sql) {
        return DatabaseUtils.longForQuery(CommonProvider.getInstance().getDatabaseHelper(), sql, null);
    }

    static JSONObject serverItem(String list, String field, String value) throws Exception {
        for (int i = 0; i < QuarivexServer.state().getJSONArray(list).length(); i++) {
            JSONObject o = QuarivexServer.state().getJSONArray(list).getJSONObject(i);
            if (o.optString(field).equals(value)) return o;
        }
        throw new AssertionError(value);
    }

    @Test
    public void launchStoresFiltersPopupSessionCountryAndFreeEpisode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, String> german = new HashMap<>();
        german.put("langId", "4");
        german.put("name", "German");
        german.put("status", "1");
        CommonProvider.getInstance().saveLanguages(german);
        QuarivexServer.state().getJSONArray("languages").put(new JSONObject(german).put("status", "0"));

        Robolectric.buildActivity(FlagsActivity.class).setup();
        settle();

        assertEquals(Arrays.asList("All", "English", "French"), CommonProvider.getInstance().getLanguages());
        assertEquals(4, CommonProvider.getInstance().getAllAges("US").size());
        assertEquals(api + "media/img/popup/1.png", new SessionPopup(app).getData().get("image"));
        String sid = new SettingsPreferences(app).getOneKeyValue("SID");
        assertTrue(QuarivexServer.state().getJSONObject("sessions").has(sid));
        assertEquals("US", SettingsPreferences.getCountryCode(app));
        assertEquals("BB101", new AccountPreferences(app).getOneKeyValue("freeEpisode"));
    }

    @Test
    public void firstLoginSyncStoresEpisodesBehindItsDialogAndMainPromptsTheUpgrade() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        login("max@example.com", "secret2");
        QuarivexServer.state().put("version", new JSONObject()
                .put("url", "market://details?id=com.quarivex.android").put("message", "Please update.")
                .put("title", "New version").put("ver", "1.7.0").put("type", "1").put("status", "1"));

        Robolectric.buildActivity(MainActivity.class).setup();
        settle();

        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertTrue(shown.get(0) instanceof ProgressDialog);
        assertFalse(shown.get(0).isShowing());
        assertEquals(6, count("SELECT COUNT(*) FROM product"));
        assertEquals(1, count("SELECT COUNT(*) FROM product_i18n WHERE sku_i18n='BB103' AND lang_name='French'"));
        AccountPreferences account = new AccountPreferences(app);
        assertEquals("FALSE", account.getOneKeyValue("theFirstLogin"));
        assertEquals("1", account.getOneKeyValue("udate"));
        assertEquals("English,French", account.getOneKeyValue("preferred_lang"));
        assertEquals("1,2", account.getOneKeyValue("preferred_ages"));
        assertEquals("premium", account.getOneKeyValue("subscription_plan"));
        assertEquals("TRUE", account.getOneKeyValue("subscribed"));
        assertEquals("FALSE", account.getOneKeyValue("subscription_expired"));
        AlertDialog upgrade = (AlertDialog) shown.get(shown.size() - 1);
        assertTrue(upgrade.isShowing());
        assertEquals("Go to Google Play", upgrade.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", upgrade.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void accountGoneOnTheServerLogsOutToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        login("jane@example.com", "secret1");
        serverItem("accounts", "email", "jane@example.com").put("deleted", true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", new AccountPreferences(app).getOneKeyValue("email"));
    }

    /**
     * A withdrawn brand: a bought one keeps its row and its bought and free episodes, only its
     * unbought priced ones go; one withdrawn with its purchases goes whole; an unbought one goes.
     */
    @Test
    public void withdrawnBrandKeepsBoughtEpisodesUnlessItsPurchasesAreWithdrawnToo() throws Exception {
        serverItem("products", "sku", "BB102").put("price", "0.99");
        serverItem("accounts", "email", "max@example.com").getJSONArray("purchased").put("BB103");
        login("max@example.com", "secret2");
        new ChangeSyncTask((QuarivexApp) RuntimeEnvironment.getApplication()).execute();
        settle();
        QuarivexServer.state().put("seq", 2);
        serverItem("brands", "brandsId", "1").put("deleted", true).put("modified", 2);
        serverItem("brands", "brandsId", "2").put("deleted", true).put("modified", 2);
        serverItem("brands", "brandsId", "3").put("deleted", true).put("modified", 2).put("deactivate_purchase", "1");

        new ChangeSyncTask((QuarivexApp) RuntimeEnvironment.getApplication()).execute();
        settle();

        assertEquals(1, count("SELECT COUNT(*) FROM brand WHERE brandsId=1"));
        assertEquals("BB101,BB103", DatabaseUtils.stringForQuery(CommonProvider.getInstance().getDatabaseHelper(),
                "SELECT group_concat(sku) FROM (SELECT sku FROM product WHERE brandsId='1' ORDER BY sku)", null));
        assertEquals(0, count("SELECT COUNT(*) FROM brand WHERE brandsId IN (2,3)"));
        assertEquals(0, count("SELECT COUNT(*) FROM product WHERE brandsId IN ('2','3')"));
    }
}
