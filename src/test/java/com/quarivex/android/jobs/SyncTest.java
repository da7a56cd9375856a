/*
 * Tests the sync that follows sign-in: running MainActivity or ChangeSyncTask, then reading
 * results from ShadowDialog's record of shown dialogs, SQL counts on the local database, and
 * stored account values. Scenarios cover a first-login sync with an upgrade prompt, an account
 * deleted on the server, and brands withdrawn between two syncs. Server state is changed before
 * the step under test runs.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.DatabaseUtils;

import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.activity.phone.LoginActivity;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.tasks.ChangeSyncTask;
import com.quarivex.android.QuarivexApp;
import com.quarivex.server.QuarivexServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SyncTest extends QuarivexTestBase {

    @Test
    public void firstLoginSyncStoresEpisodesBehindItsDialogAndMainPromptsTheUpgrade() throws Exception {
        paid("max@example.com", "2099-12-31");
        signIn("max@example.com", "secret2");
        // A server version "1.7.0" with type and status "1"; Main is expected to answer it with
        // the upgrade AlertDialog checked at the end.
        QuarivexServer.state().put("version", new JSONObject()
                .put("url", "market://details?id=com.quarivex.android").put("message", "Please update.")
                .put("title", "New version").put("ver", "1.7.0").put("type", "1").put("status", "1"));

        openMain();

        // Every dialog shown during the test, in the order shown: the progress dialog first and
        // the upgrade prompt last.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertTrue(shown.get(0) instanceof ProgressDialog);
        // The progress dialog was shown for the sync and has been dismissed by the time the data
        // is stored.
        assertFalse(shown.get(0).isShowing());
        // Six products stored, with BB103's French translation among the i18n rows.
        assertEquals(6, count("SELECT COUNT(*) FROM product"));
        assertEquals(1, count("SELECT COUNT(*) FROM product_i18n WHERE sku_i18n='BB103' AND lang_name='French'"));
        assertEquals("FALSE", account("theFirstLogin"));
        assertEquals("1", account("udate"));
        assertEquals("English,French", account("preferred_lang"));
        assertEquals("1,2", account("preferred_ages"));
        assertEquals("premium", account("subscription_plan"));
        assertEquals("TRUE", account("subscribed"));
        assertEquals("FALSE", account("subscription_expired"));
        // Taken from the end of the list, so dialogs shown in between do not shift it.
        AlertDialog upgrade = (AlertDialog) shown.get(shown.size() - 1);
        assertTrue(upgrade.isShowing());
        assertEquals("Go to Google Play", upgrade.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", upgrade.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void accountGoneOnTheServerLogsOutToLogin() throws Exception {
        signIn("jane@example.com", "secret1");
        // The server account is flagged deleted before Main opens, so the sync is what meets it.
        serverItem("accounts", "email", "jane@example.com").put("deleted", true);

        MainActivity main = openMain();

        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), next());
        // The email is cleared to an empty string, not left from the signed-in account.
        assertEquals("", account("email"));
    }

    /**
     * A withdrawn brand: a bought one keeps its row and its bought and free episodes, only its
     * unbought priced ones go; one withdrawn with its purchases goes whole; an unbought one goes.
     */
    @Test
    public void withdrawnBrandKeepsBoughtEpisodesUnlessItsPurchasesAreWithdrawnToo() throws Exception {
        // Making BB102 priced gives brand 1 an unbought priced episode beside bought BB103.
        serverItem("products", "sku", "BB102").put("price", "0.99");
        // Purchases BB103 and CC102 with a null expiry.
        paid("max@example.com", null, "BB103", "CC102");
        signIn("max@example.com", "secret2");
        // The first sync stores the full catalogue. Then the server seq and each brand's modified
        // are set to 2, so the second sync sees the withdrawals as changes.
        new ChangeSyncTask((QuarivexApp) RuntimeEnvironment.getApplication()).execute();
        settle();
        QuarivexServer.state().put("seq", 2);
        serverItem("brands", "brandsId", "1").put("deleted", true).put("modified", 2);
        serverItem("brands", "brandsId", "2").put("deleted", true).put("modified", 2);
        // Brand 3 is withdrawn with deactivate_purchase "1", so its purchases go too.
        serverItem("brands", "brandsId", "3").put("deleted", true).put("modified", 2).put("deactivate_purchase", "1");

        new ChangeSyncTask((QuarivexApp) RuntimeEnvironment.getApplication()).execute();
        settle();

        assertEquals(1, count("SELECT COUNT(*) FROM brand WHERE brandsId=1"));
        // Trace for brand 1: BB101, BB102 and BB103 were stored; BB102 is priced and unbought, so
        // it goes. The ordered subquery makes group_concat give "BB101,BB103".
        assertEquals("BB101,BB103", DatabaseUtils.stringForQuery(CommonProvider.getInstance().getDatabaseHelper(),
                "SELECT group_concat(sku) FROM (SELECT sku FROM product WHERE brandsId='1' ORDER BY sku)", null));
        assertEquals(0, count("SELECT COUNT(*) FROM brand WHERE brandsId IN (2,3)"));
        // The brand table compares brandsId as numbers and the product table as quoted strings,
        // matching how each stores it.
        assertEquals(0, count("SELECT COUNT(*) FROM product WHERE brandsId IN ('2','3')"));
    }
}
