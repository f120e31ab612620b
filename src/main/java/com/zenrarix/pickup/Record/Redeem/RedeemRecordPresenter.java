/*
 * Drives the redeem record screen, which has two levels: a per-product summary of redeem counts
 * and, after a product is tapped, that product's paged order list. Each user event leads to
 * queryRedeemRecord, which stores the offset and product id in shared fields and sends one
 * request. querySuccessResult then uses those fields and the response to replace or append
 * mRecordList and to pick the header and total. Query dates are stored without slashes and shown
 * with them. attachView must run first, because the handlers here call mViewInterface.
 */
package com.zenrarix.pickup.Record.Redeem;

import android.content.Context;
import android.util.Log;

import com.zenrarix.pickup.API.RequestAction;
import com.zenrarix.pickup.API.module.ApiResponseObj;
import com.zenrarix.pickup.API.module.Response;
import com.zenrarix.pickup.Base.BaseViewInterface;
import com.zenrarix.pickup.Model.BaseModel;
import com.zenrarix.pickup.Model.JSONParser;
import com.zenrarix.pickup.Model.Product;
import com.zenrarix.pickup.Model.ProductOrder;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Record.RecordPresenter;
import com.zenrarix.pickup.Record.RecordsInterface;
import com.zenrarix.pickup.Untils.TextUntils;
import com.zenrarix.pickup.Untils.TimeUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class RedeemRecordPresenter extends RecordPresenter {

    public RedeemRecordPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(BaseViewInterface view) {
        super.attachView(view);
        // The base view is narrowed to RecordsInterface for the record-specific updates. A view
        // that does not implement it makes this cast throw.
        mViewInterface = (RecordsInterface) view;
    }

    /**
     * 初始查詢日期 → 就是當日, 起始日期與結束日期都是當日
     *
     */
    @Override
    public void viewAppearEvent() {
        super.viewAppearEvent();

        Log.d("web", "Current start = " + mQueryStartDate);
        Log.d("web", "Current end = " + mQueryEndtDate);

        // A date is filled in only when none is stored, so returning to the screen keeps dates
        // picked earlier. The shown value keeps its slashes, and the stored one drops them.
        String currentDate = mDisplayFormat.format(Calendar.getInstance().getTime());
        if(TextUntils.hasNoData(mQueryStartDate)) {
            mViewInterface.updateStartDate(currentDate);
            mQueryStartDate = currentDate.replace("/","");
        }

        if(TextUntils.hasNoData(mQueryEndtDate)) {
            mViewInterface.updateEndDate(currentDate);
            mQueryEndtDate = currentDate.replace("/","");
        }

        // Each appearance reloads from offset 0 with an empty product id, which is the summary
        // level.
        queryRedeemRecord(0, mQueryStartDate, mQueryEndtDate, "");
    }

    /**
     * List讀到最底的事件
     *
     */
    @Override
    public void reachLastItemEvent() {
        // Loads the next page while the list holds fewer rows than the last reported total. With
        // 10 rows and a total of 25, the next request starts at offset 10. A current product id
        // keeps paging inside that product's orders.
        if(mRecordList.size() < mItemTotalCount) {
            String productId = TextUntils.hasNoData(mCurrentProductId) ? "" : mCurrentProductId;
            queryRedeemRecord(mRecordList.size(), mQueryStartDate, mQueryEndtDate, productId);
        }
    }

    @Override
    public void onItemOnClickEvent(BaseModel viewModel) {
        // The tapped item must be a Product. Its id switches the screen to that product's orders,
        // starting at the first page.
        mCurrentProductId = ((Product)viewModel).getProductId();
        queryRedeemRecord(0, mQueryStartDate, mQueryEndtDate, mCurrentProductId);
    }

    /**
     * 點擊前一頁的事件
     *
     */
    @Override
    public void actionToolBackItemEvent() {
        //若ProductId已經有值, 代表目前是在看訂單清單
        if(!TextUntils.hasNoData(mCurrentProductId)) {
            mCurrentProductId = "";
            queryRedeemRecord(0, mQueryStartDate, mQueryEndtDate, mCurrentProductId);
        } else {
            mShowInterface.finishView();
        }
    }

    /**
     * API回傳資料成功的資料處理
     *
     */
    @Override
    public void querySuccessResult(String apiTag, ApiResponseObj obj) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.querySuccessResult(apiTag, obj);

        // The level shown depends on whether the response contains orders, not on
        // mCurrentProductId.
        if(apiTag.equals(RequestAction.ACTION_PICK_UP_REDEEM_RECORD)) {
            List<Product> productList = JSONParser.parse(Product.class, obj.getResult().getJSONArray("productList"));
            List<ProductOrder> orderList = JSONParser.parse(ProductOrder.class, obj.getResult().getJSONArray("productOrderList"));

            // At the order level, the paging total is the first product's redeem count, so this
            // branch needs a non-empty productList. An offset of 0 marks a fresh query and
            // replaces the list; later pages are appended.
            if(orderList.size() > 0) {
                mItemTotalCount = productList.get(0).getRedeemCount();
                mViewInterface.updateProductName(productList.get(0).getProductName());
                mViewInterface.displayProductName(true);
                mViewInterface.displayProductDividerLine(true);

                if(mOFFset == 0) {
                    mRecordList.clear();
                }

                for(ProductOrder order : orderList) {
                    mRecordList.add(order);
                }

                mViewInterface.updateDataList(mRecordList, mContext.getString(R.string.record_empty_text_redeem));
                mViewInterface.updateRecordTotalCount(String.format(mContext.getString(R.string.record_total_count_list_format), productList.get(0).getRedeemCount()));
            } else {
                // At the summary level, paging uses productTotalCount from the response. The
                // displayed total adds up the redeem counts of the products loaded so far, so
                // counts 3 and 5 show 8.
                mItemTotalCount = obj.getResult().getInt("productTotalCount");
                mViewInterface.displayProductName(false);
                mViewInterface.displayProductDividerLine(false);

                if(mOFFset == 0) {
                    mRecordList.clear();
                }

                for(Product product : productList) {
                    mRecordList.add(product);
                }

                int totalCount = 0;
                for(int i = 0; i < mRecordList.size(); i++) {
                    totalCount += ((Product) mRecordList.get(i)).getRedeemCount();
                }

                mViewInterface.updateDataList(mRecordList, mContext.getString(R.string.record_empty_text_redeem));
                mViewInterface.updateRecordTotalCount(String.format(mContext.getString(R.string.record_total_count_all_format), totalCount));
            }

        }
    }

    /**
     * API回傳資料失敗的資料處理
     *
     */
    @Override
    public void queryErrorResult(String apiTag, Response obj, String... para) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.queryErrorResult(apiTag, obj, para);
        showDefaultErrorAlert(obj);
    }


    /**
     * 取得兌換紀錄清單
     * 查詢資料固定10筆/次, offsetCount → 查詢起始位置
     * @params startDate、endDate → 查詢日期
     */
    public void queryRedeemRecord(int offsetCount, String startDate, String endDate, String productId){
        // Both values are stored before the request so the success handler can tell a fresh query
        // from a further page.
        mOFFset = offsetCount;
        mCurrentProductId = productId;

        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("storeAccountCode", mAppData.getStoreAccount());
        parameters.put("storeAccessToken",  mAppData.getStoreToken());
        parameters.put("agentAccountCode", mAppData.getAgentAccount());
        parameters.put("agentAccessToken",  mAppData.getAgentToken());
        parameters.put("queryStartDate", startDate);
        parameters.put("queryEndDate", endDate);
        parameters.put("offset", offsetCount);
        // offset counts rows already held, not pages; page size comes from DEFAULT_MAX.
        parameters.put("max", DEFAULT_MAX);
        parameters.put("productId", productId);
        queryAPI(RequestAction.ACTION_PICK_UP_REDEEM_RECORD, parameters);
    }

    /**
     * 更新查詢日期
     * @params checkDate → 要更新的日期, updateID → 更新時間的TAG
     */
    @Override
    public void updateQueryDate(String checkDate, int updateID) {
        // Stored dates have no slashes, so the opposite bound is reformatted to yyyy/MM/dd to
        // match checkDate before comparing. If that fails, the raw stored value is compared.
        StringBuffer compareDateBuffer = new StringBuffer();
        // 比較起始日期是否大於結束日期
        if (updateID == R.id.action_start_date) {
            try {
                compareDateBuffer.append(TimeUtils.convertDateFormat(mQueryEndtDate, "yyyy/MM/dd"));
            } catch(ParseException e) {
                compareDateBuffer.append(mQueryEndtDate);
            }

            // A valid start date is stored without slashes and reloads the summary from offset 0.
            // Otherwise an error dialog appears and the stored date is left unchanged.
            if (checkDateIsVaild(checkDate, compareDateBuffer.toString())){
                mViewInterface.updateStartDate(checkDate);
                mQueryStartDate = checkDate.replace("/","");
                queryRedeemRecord(0, mQueryStartDate, mQueryEndtDate, "");
            } else {
                mViewInterface.showAlertDefaultDialog(0, mContext.getString(R.string.error), mContext.getString(R.string.start_date_over_end_date), mContext.getString(R.string.confirm), "");
            }
        }

        if (updateID == R.id.action_end_date) {
            try {
                compareDateBuffer.append(TimeUtils.convertDateFormat(mQueryStartDate, "yyyy/MM/dd"));
            } catch(ParseException e) {
                compareDateBuffer.append(mQueryStartDate);
            }

            // The end date is checked the same way, with the stored start date as the lower bound.
            if (checkDateIsVaild(compareDateBuffer.toString(), checkDate)){
                mViewInterface.updateEndDate(checkDate);
                mQueryEndtDate = checkDate.replace("/", "");
                queryRedeemRecord(0, mQueryStartDate, mQueryEndtDate, "");
            } else {
                mViewInterface.showAlertDefaultDialog(0, mContext.getString(R.string.error), mContext.getString(R.string.start_date_over_end_date), mContext.getString(R.string.confirm), "");
            }
        }
    }
}
