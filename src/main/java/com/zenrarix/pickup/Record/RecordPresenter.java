/*
 * Base presenter for the record lists. It holds the paging, date-range and record state, the
 * date-range check and the date picker shared by its subclasses. updateQueryDate,
 * onItemOnClickEvent, reachLastItemEvent and actionToolBackItemEvent are empty here, and
 * RecordFragment calls them with the picked date and view id, the tapped item, end-of-list and
 * toolbar-back events. Query errors show the default error alert after the base handling.
 */
package com.zenrarix.pickup.Record;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import com.zenrarix.pickup.API.module.ApiResponseObj;
import com.zenrarix.pickup.API.module.Response;
import com.zenrarix.pickup.Base.BasePresenter;
import com.zenrarix.pickup.Base.BaseViewInterface;
import com.zenrarix.pickup.Model.BaseModel;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Untils.TextUntils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class RecordPresenter extends BasePresenter {

    /**
     * It parses yyyy/MM/dd, which matches the labels the picker writes through
     * DISPLAY_DATE_FORMAT. Being lenient by default, it rolls month 13 into the next year instead
     * of failing.
     */
    protected final SimpleDateFormat mDisplayFormat = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * The width of 1 never truncates the year, and month and day are zero-padded, so 2023, 1, 5
     * prints as "2023/01/05".
     */
    protected final String DISPLAY_DATE_FORMAT = "%1d/%02d/%02d";
    protected RecordsInterface mViewInterface;


    protected final int DEFAULT_MAX = 10;
    protected int mOFFset = 0;
    protected String mQueryStartDate = "";
    protected String mQueryEndtDate = "";
    protected int mItemTotalCount;

    protected List<BaseModel> mRecordList = new ArrayList<>();
    protected String mCurrentProductId = "";


    public RecordPresenter(Context context) {
        super(context);
    }
    @Override
    public void attachView(BaseViewInterface view) {
        super.attachView(view);
        mViewInterface = (RecordsInterface) view;
    }

    @Override
    public void viewAppearEvent() {
        super.viewAppearEvent();

    }

    @Override
    public void querySuccessResult(String queryid, ApiResponseObj response) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.querySuccessResult(queryid, response);

    }

    @Override
    public void queryErrorResult(String queryid, Response response, String... msg) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.queryErrorResult(queryid, response, msg);
        // The base handling runs before the alert, and the alert uses the raw response.
        showDefaultErrorAlert(response);
    }

    public void actionToolBackItemEvent(){

    }

    /**
     * Returns false if either date is blank or fails to parse. Otherwise it returns true when
     * start is on or before end, so "2023/01/05" to "2023/01/05" passes and "2023/02/01" to
     * "2023/01/31" fails.
     */
    protected boolean checkDateIsVaild(String start, String end){
        if(TextUntils.hasNoData(start) || TextUntils.hasNoData(end)){
            return false;
        }else{
            long startDate = 0;
            long endDate = 0;
            try {
                startDate = mDisplayFormat.parse(start).getTime();
                endDate = mDisplayFormat.parse(end).getTime();
            } catch (ParseException e) {
                return false;
            }
            return startDate <= endDate;
        }
    }


    public void updateQueryDate(String date,int viewId){

    }


    protected void showDatePickerDialog(View v,String getDate){
        Log.d("web", getDate);
        int year,monthOfYear,dayOfMonth;
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        monthOfYear = now.get(Calendar.MONTH);
        dayOfMonth = now.get(Calendar.DAY_OF_MONTH);

        // The dialog starts on today unless the label splits on "/" into exactly three parts.
        // "2023/01/05" gives year 2023, month index 0 (Calendar months start at zero) and day 5.
        if(!TextUntils.hasNoData(getDate)){
            String[] date = getDate.split("/");
            if(date.length == 3){
                year = Integer.valueOf(date[0]);
                monthOfYear = Integer.valueOf(date[1]) -1;
                dayOfMonth = Integer.valueOf(date[2]);

            }
        }

        // The listener keeps the view that opened the dialog so updateQueryDate learns which
        // button was tapped by its id.
        final View onClickView = v;
        DatePickerDialog datePickerDialog = new DatePickerDialog(v.getContext(), R.style.DatePickerDialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        StringBuffer picker = new StringBuffer();
                        // The picker reports a zero-based month, so 1 is added back before
                        // formatting.
                        picker.append(String.format(DISPLAY_DATE_FORMAT, year, monthOfYear+1 , dayOfMonth));
                        Log.d("web","pick date = "+picker.toString());
                        updateQueryDate(picker.toString(),onClickView.getId());
                    }
                }, year, monthOfYear, dayOfMonth);
        // The upper limit is the current moment, so dates in the future can't be picked.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    public void onItemOnClickEvent(BaseModel data) {

    }

    public void reachLastItemEvent() {
    }
}
