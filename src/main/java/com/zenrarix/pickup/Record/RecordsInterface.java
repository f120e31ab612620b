/*
 * Contract the record presenters use to drive the record screen: toggling header fields, showing
 * the date range and total count, and replacing the list.
 */
package com.zenrarix.pickup.Record;

import com.zenrarix.pickup.Base.BaseViewInterface;
import com.zenrarix.pickup.Model.BaseModel;

import java.util.List;

/**
 * Bridging between view and presenter.
 */

public interface RecordsInterface extends BaseViewInterface {

    void displayTHSRTitle(boolean isDisplay);

    void displayProductName(boolean isDisplay);

    void displayProductDividerLine(boolean isDisplay);

    void updateProductName(String name);

    void updateStartDate(String startDate);

    void updateEndDate(String endDate);

    void updateDatePickTitle(String format);

    void updateRecordTotalCount(String totalCount);

    /**
     * Receives the whole current list plus the text to show when it is empty.
     */
    void updateDataList(List<BaseModel> recordList, String defaultEmptyText);
}
