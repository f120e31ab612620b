/*
 * Checks rail pick-up from the rail dashboard. An order screen opens for a ticket type and
 * validates the order's last five digits and a return date, then the card screen reads a tag. The
 * success test ends by finding the pick-up among the record rows, and the other test ends in the
 * dialog naming an unknown order. pixel samples one point of the card image to check the colour
 * each screen draws.
 */
package com.zenrarix.pickup.THSR;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrarix.pickup.AppTestBase;
import com.zenrarix.pickup.DashBoard.DashBoardActivity;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Record.RecordsActivityTest;
import com.zenrarix.pickup.THSR.THSROrderDetail.THSROrderDetailActivity;
import com.zenrarix.pickup.THSR.THSRPickUp.THSRPickUpCardActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Picking up a rail order onto a card. */
public class THSRPickUpTest extends AppTestBase {

    /**
     * Samples the bitmap at (10, 10), so the image must be a BitmapDrawable at least 11 pixels
     * wide and high.
     */
    private static int pixel(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(10, 10);
    }

    @Test
    public void holidayOrderIsCheckedPickedUpOntoTheCardAndRecorded() {
        enableNfc();
        DashBoardActivity dashboard = loginRailStore();
        THSRDashBoardActivity rail = next(tap(dashboard, R.id.action_pick_up_thr), THSRDashBoardActivity.class);
        THSROrderDetailActivity order = next(tap(rail, R.id.action_thr_vacation), THSROrderDetailActivity.class);
        assertEquals(0xFFEF9A9A, pixel(order.findViewById(R.id.image_thsr_card)));

        // Fewer than five digits is refused with an error on the field.
        type(order, R.id.order_last_five_number, "123");
        click(order, R.id.action_send_order_info);
        assertEquals(string(R.string.thsr_order_number_error_message), ((EditText) order.findViewById(R.id.order_last_five_number)).getError().toString());

        type(order, R.id.order_last_five_number, "12345");
        click(order, R.id.action_send_order_info);
        // With five digits but no date chosen, sending writes a prompt into the return date field
        // in red.
        EditText returnDate = order.findViewById(R.id.return_date);
        assertEquals(string(R.string.thsr_order_return_date_message), returnDate.getText().toString());
        assertEquals(Color.RED, returnDate.getCurrentTextColor());

        click(order, R.id.return_date);
        AlertDialog picker = (AlertDialog) latestDialog();
        // The chosen day is today plus three, so the expected title and field texts are built from
        // the same Calendar.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        ((DatePicker) picker.findViewById(R.id.alert_date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes this
        // table from Sunday. MONTH is zero-based, hence the + 1 in the expected texts.
        String[] weekdays = {"日", "一", "二", "三", "四", "五", "六"};
        assertEquals(string(R.string.thsr_date_picker_display_title, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH), "星期" + weekdays[day.get(Calendar.DAY_OF_WEEK) - 1]),
                ((TextView) picker.findViewById(R.id.alert_title)).getText().toString());
        confirm(picker);
        assertEquals(string(R.string.thsr_date_picker_display_confirm, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH)), returnDate.getText().toString());

        click(order, R.id.action_send_order_info);
        ActivityController<THSRPickUpCardActivity> card = nextController(order, THSRPickUpCardActivity.class);
        assertEquals(string(R.string.thsr_holiday), text(card.get(), R.id.title));
        assertEquals(0xFFE53935, pixel(card.get().findViewById(R.id.image_thsr_card)));

        // The tag completes the pick-up, and after the success dialog the rail dashboard is
        // started.
        card.newIntent(tag(0x01, 0x02, 0x03, 0x04));
        confirm(dialog(string(R.string.thsr_pick_up_card_alert_success_message)));
        next(card.get(), THSRDashBoardActivity.class);

        // Record rows are read through RecordsActivityTest's helpers; a row ending with the order
        // number shows that the pick-up was recorded.
        assertTrue(RecordsActivityTest.rows(RecordsActivityTest.open(dashboard), 2).stream().anyMatch(row -> row.endsWith(". THSR2026120112345")));
    }

    @Test
    public void unknownOrderIsACardError() {
        enableNfc();
        THSRDashBoardActivity rail = next(tap(loginRailStore(), R.id.action_pick_up_thr), THSRDashBoardActivity.class);
        THSROrderDetailActivity order = next(tap(rail, R.id.action_thr_ticket), THSROrderDetailActivity.class);
        type(order, R.id.order_last_five_number, "00000");
        // Opening the date picker and confirming its preset day is enough to pass the date check.
        click(order, R.id.return_date);
        confirm(latestDialog());
        click(order, R.id.action_send_order_info);
        ActivityController<THSRPickUpCardActivity> card = nextController(order, THSRPickUpCardActivity.class);
        assertEquals(string(R.string.thsr_tour), text(card.get(), R.id.title));

        card.newIntent(tag(0x01, 0x02, 0x03, 0x04));
        // For an unknown order, the card tap ends in a dialog naming the typed digits.
        dialog("查無此高鐵訂單：00000");
    }
}
