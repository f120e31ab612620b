/*
 * Tests RecordsActivity's tabbed records pages. tab moves the ViewPager and waits for the
 * fragment's view, list and rows read its ListView, and pick answers a date picker through its
 * callback. The delivery tab pages results 10 at a time and checks date order; the redeem tab goes
 * from products to one product's orders and back. The rail store gets two more tabs.
 */
package com.zenrarix.pickup.Record;

import android.app.DatePickerDialog;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrarix.pickup.AppTestBase;
import com.zenrarix.pickup.DashBoard.DashBoardActivity;
import com.zenrarix.pickup.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The records tabs, their dates and their pages. */
public class RecordsActivityTest extends AppTestBase {

    /**
     * Public and static so other tests can open records from any dashboard.
     */
    public static RecordsActivity open(DashBoardActivity dashboard) {
        return next(tap(dashboard, R.id.action_record), RecordsActivity.class);
    }

    private static View tab(RecordsActivity records, int index) {
        ViewPager pager = records.findViewById(R.id.viewpager_record);
        pager.setCurrentItem(index);
        // The tab's fragment builds its view only after the pager moves there, so this waits until
        // getView is non-null.
        waitUntil("tab " + index, () -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView() != null);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static ListAdapter list(View tab) {
        return ((ListView) tab.findViewById(R.id.list_record)).getAdapter();
    }

    /** The titles of a tab's rows, once its query has answered. */
    public static List<String> rows(RecordsActivity records, int index) {
        View tab = tab(records, index);
        ListView list = tab.findViewById(R.id.list_record);
        // Returns only the rows loaded so far, at least one.
        waitUntil("rows", () -> list.getCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private static void pick(View tab, int field, Calendar day) {
        tab.findViewById(field).performClick();
        // The field's click shows a DatePickerDialog; its date-set callback is called directly,
        // with Calendar's zero-based month as DatePicker uses it.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(),
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void deliveryTabPagesTodaysPickupsAndChecksTheDates() {
        View delivery = tab(open(loginNormalStore()), 0);
        waitUntil("the first page", () -> list(delivery).getCount() > 0);
        // The first page holds 10 rows while the total shown is 12.
        assertEquals(10, list(delivery).getCount());
        assertEquals(string(R.string.record_total_count_list_format, 12), text(delivery, R.id.tv_record_total_count));
        View first = list(delivery).getView(0, null, null);
        assertEquals("1. PN2026H0012", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // The subtitle is the date, a newline, then the time.
        assertTrue(((TextView) first.findViewById(R.id.tv_subtitle)).getText().toString().matches("\\d{4}/\\d{2}/\\d{2}\n09:50:00"));

        // Building row 9, the last loaded, asks for the next page, which brings the count to 12.
        list(delivery).getView(9, null, null);
        waitUntil("the next page", () -> list(delivery).getCount() == 12);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // An end date of yesterday comes before the default start date, so it is refused with a
        // dialog.
        pick(delivery, R.id.action_end_date, yesterday);
        confirm(dialog(string(R.string.start_date_over_end_date)));

        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);
        pick(delivery, R.id.action_start_date, weekAgo);
        // Calendar months are zero-based, hence +1: a January day gives MONTH 0 and shows as month
        // 01.
        assertEquals(String.format("%d/%02d/%02d", weekAgo.get(Calendar.YEAR), weekAgo.get(Calendar.MONTH) + 1,
                weekAgo.get(Calendar.DAY_OF_MONTH)), text(delivery, R.id.tv_start_date));
        // The week-wide range must reload with a total of 13.
        waitUntil("the wider range", () -> text(delivery, R.id.tv_record_total_count).equals(string(R.string.record_total_count_list_format, 13)));
    }

    @Test
    public void redeemTabListsProductsThenOneProductsOrdersAndBackReturns() {
        RecordsActivity records = open(loginNormalStore());
        View redeem = tab(records, 1);
        // The redeem tab first lists 2 products, with the all-time total 13.
        waitUntil("the products", () -> list(redeem).getCount() == 2);
        assertEquals(string(R.string.record_total_count_all_format, 13), text(redeem, R.id.tv_record_total_count));
        View museum = list(redeem).getView(1, null, null);
        assertEquals("故宮博物院門票", ((TextView) museum.findViewById(R.id.tv_title)).getText().toString());
        // The subtitle holds that product's count, 12.
        assertEquals("12", ((TextView) museum.findViewById(R.id.tv_subtitle)).getText().toString());

        // The arrow turns the list into that product's orders, showing the name header and a first
        // page of 10 of 12.
        museum.findViewById(R.id.action_arrow).performClick();
        waitUntil("the product's orders", () -> list(redeem).getCount() == 10);
        assertEquals("故宮博物院門票", text(redeem, R.id.tv_product_name));
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.product_name_container).getVisibility());
        assertEquals(string(R.string.record_total_count_list_format, 12), text(redeem, R.id.tv_record_total_count));

        // While a product's orders are shown, Back returns to the product list instead of closing.
        click(records, R.id.backButton);
        waitUntil("the products again", () -> list(redeem).getCount() == 2);
        assertEquals(View.GONE, redeem.findViewById(R.id.product_name_container).getVisibility());

        list(redeem).getView(1, null, null).findViewById(R.id.action_arrow).performClick();
        waitUntil("the product's orders again", () -> redeem.findViewById(R.id.product_name_container).getVisibility() == View.VISIBLE);
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);
        // Changing the range while viewing a product's orders goes back to the product list for
        // the new range.
        pick(redeem, R.id.action_start_date, weekAgo);
        waitUntil("the products of the new range", () -> redeem.findViewById(R.id.product_name_container).getVisibility() == View.GONE);
        // On the product list, Back closes the records screen.
        click(records, R.id.backButton);
        assertTrue(records.isFinishing());
    }

    @Test
    public void railStoreHasItsTwoRailTabs() {
        RecordsActivity records = open(loginRailStore());

        // The rail store has 4 tabs; tabs 2 and 3 each list one rail order.
        assertEquals(4, ((ViewPager) records.findViewById(R.id.viewpager_record)).getAdapter().getCount());
        assertEquals(List.of("1. THSR2026120055555"), rows(records, 2));
        assertEquals(List.of("1. THSR2026120066666"), rows(records, 3));
    }
}
