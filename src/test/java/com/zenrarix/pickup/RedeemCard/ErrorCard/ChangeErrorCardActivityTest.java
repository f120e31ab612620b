/*
 * Drives the faulty-card replacement under Robolectric. An outer number is checked, a card
 * category is picked from a list dialog, and a new card is read from a tag on the scan screen;
 * querying that tag afterwards lists one row. A second test ends in a dialog naming an outer
 * number that has no card. returnedCardScreen picks how the card screen comes back from the launch
 * mode the manifest declares, so the first test holds for either mode.
 */
package com.zenrarix.pickup.RedeemCard.ErrorCard;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenrarix.pickup.AppTestBase;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.RedeemCard.CardDetail.CardDetailActivity;
import com.zenrarix.pickup.RedeemCard.ErrorCard.Change.ScanNewCardActivity;
import com.zenrarix.pickup.RedeemCard.RedeemCardActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Replacing a faulty card. */
public class ChangeErrorCardActivityTest extends AppTestBase {

    @Test
    public void faultyCardIsReplacedByTheTappedOne() throws Exception {
        enableNfc();
        // A controller, not only the activity, is kept for the card screen so that the returning
        // intent can later be handed to it through newIntent.
        ActivityController<RedeemCardActivity> query = nextController(tap(loginNormalStore(), R.id.action_card), RedeemCardActivity.class);
        ChangeErrorCardActivity change = next(tap(query.get(), R.id.action_error_card_handle), ChangeErrorCardActivity.class);

        // With the field still empty, the query is refused with an error on the field and no
        // screen is started.
        click(change, R.id.action_query_card_error_code);
        assertEquals(string(R.string.thsr_change_error_card_code_error), ((EditText) change.findViewById(R.id.card_error_code)).getError().toString());
        assertNull(shadowOf(change).getNextStartedActivity());

        type(change, R.id.card_error_code, "TP0000003");
        click(change, R.id.action_query_card_error_code);
        // The category dialog is waited for instead of read at once, because it shows only after
        // the lookup completes. Its items can be read only once both the dialog and its list view
        // exist.
        waitUntil("the categories", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog categories = ShadowAlertDialog.getLatestAlertDialog();
        // Index 1 is the second list item; choosing and confirming it carries that name to the
        // scan screen's title.
        assertEquals("觀光四日券", shadowOf(categories).getItems()[1].toString());
        shadowOf(categories).clickOnItem(1);
        confirm(categories);

        ActivityController<ScanNewCardActivity> scan = nextController(change, ScanNewCardActivity.class);
        assertEquals("觀光四日券", text(scan.get(), R.id.title));
        ImageView image = scan.get().findViewById(R.id.image_thsr_card);
        // One pixel at (10, 10) is compared to check the card image drawn for the chosen category.
        assertEquals(0xFF1E88E5, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(10, 10));

        // The replacement card arrives as a tag intent, and the success dialog must be confirmed
        // before the change leads back to the card screen.
        scan.newIntent(tag(0x0B, 0x0B, 0x0B, 0x0B));
        confirm(dialog(string(R.string.thsr_change_error_card_alert_success_message)));
        ActivityController<RedeemCardActivity> again = returnedCardScreen(scan.get(), query);
        // Reading the same tag on the returned card screen opens its detail with exactly one row.
        again.newIntent(tag(0x0B, 0x0B, 0x0B, 0x0B));
        CardDetailActivity detail = next(again.get(), CardDetailActivity.class);
        assertEquals(1, ((android.widget.ListView) detail.findViewById(R.id.list_card_detail)).getAdapter().getCount());
    }

    /**
     * The card screen that the change's CLEAR_TOP intent reaches, as the host delivers it: a
     * singleTop screen already below takes it through onNewIntent, otherwise a new one is created.
     */
    private ActivityController<RedeemCardActivity> returnedCardScreen(ScanNewCardActivity scan, ActivityController<RedeemCardActivity> below) throws Exception {
        // peek leaves the intent in the started list, so nextController can still take it if a new
        // screen has to be created.
        Intent intent = shadowOf(scan).peekNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // getActivityInfo can throw NameNotFoundException, which is why this helper declares
        // throws Exception.
        if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            return below.newIntent(intent);
        }
        return nextController(scan, RedeemCardActivity.class);
    }

    @Test
    public void unknownOuterNumberShowsTheCardError() {
        RedeemCardActivity query = next(tap(loginNormalStore(), R.id.action_card), RedeemCardActivity.class);
        ChangeErrorCardActivity change = next(tap(query, R.id.action_error_card_handle), ChangeErrorCardActivity.class);
        type(change, R.id.card_error_code, "TP9999999");
        click(change, R.id.action_query_card_error_code);
        // The dialog naming the typed number is only looked for, not confirmed, because nothing
        // follows it.
        dialog("查無此卡片外碼：TP9999999");
    }
}
