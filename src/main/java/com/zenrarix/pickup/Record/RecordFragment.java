/*
 * Shows one list of records, chosen by a tag string passed in the fragment arguments. onCreateView
 * inflates the layout, wires a BaseArrayAdapter over mDataList whose end-of-list and item-click
 * callbacks go to the presenter, and picks a presenter subclass by tag. It then attaches itself to
 * that presenter and hooks the two date buttons to the presenter's date picker. From then on the
 * presenter drives the screen through the RecordsInterface methods here, which mostly set text or
 * visibility on views found in mContainerView. viewAppearEvent fires again each time the fragment
 * becomes visible to the user.
 */
package com.zenrarix.pickup.Record;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrarix.pickup.Base.BaseArrayAdapter;
import com.zenrarix.pickup.Base.BaseFragment;
import com.zenrarix.pickup.Model.BaseModel;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Record.Delivery.DeliveryRecordPresenter;
import com.zenrarix.pickup.Record.Redeem.RedeemRecordPresenter;
import com.zenrarix.pickup.Record.THSR.THSRHolidayRecordPresenter;
import com.zenrarix.pickup.Record.THSR.THSRTourRecordPresenter;

import java.util.ArrayList;
import java.util.List;

public class RecordFragment extends BaseFragment implements RecordsInterface{

    /**
     * newInstance writes the tag under this key and onCreateView reads it back.
     */
    static final String ARGUS_TAG = "fragment_tag";

    View mContainerView;
    ListView mRecordListView;
    List<BaseModel> mDataList = new ArrayList<>();
    BaseArrayAdapter mAdapter;

    View mEmptyView;
    String fragmentTag;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContainerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_record,container,false);
        mRecordListView = mContainerView.findViewById(R.id.list_record);
        mRecordListView.setDivider(null);
        mRecordListView.setDividerHeight(0);
        mEmptyView = mContainerView.findViewById(R.id.empty_view);
        // getArguments is used without a null check, so the fragment must come from newInstance. A
        // missing tag reads as "no_tag", which matches none of the presenter branches below.
        this.fragmentTag = getArguments().getString(ARGUS_TAG,"no_tag");

            Log.d("web", "onCreateView = " + fragmentTag);

        // Both callbacks cast the current presenter to RecordPresenter, so each presenter chosen
        // below has to be one.
        mAdapter = new BaseArrayAdapter(getActivity(),0,mDataList, new BaseArrayAdapter.
                BaseAdapterCallBack() {
            @Override
            public void reachLastItem() {
                ((RecordPresenter)mFragmentPresenter).reachLastItemEvent();
            }

            @Override
            public void onItemClick(BaseModel data) {
                ((RecordPresenter)mFragmentPresenter).onItemOnClickEvent(data);
            }
        });
        // The adapter holds mDataList itself, so updateDataList must refill that same list and
        // never replace it.
        mRecordListView.setAdapter(mAdapter);

        // Tag to presenter: "delivery" and "redeem" map directly, while "THSR_holiday" and
        // "THSR_tour" get a presenter only when the app data's isPickUpThsr flag is set.
        if(fragmentTag.equals("delivery") ){
            mFragmentPresenter = new DeliveryRecordPresenter(getContext());
        }
        if(mFragmentPresenter.getmAppData().isPickUpThsr){
            if(fragmentTag.equals("THSR_holiday")){
                mFragmentPresenter = new THSRHolidayRecordPresenter(getContext());
            }
            if(fragmentTag.equals("THSR_tour")){
                mFragmentPresenter = new THSRTourRecordPresenter(getContext());
            }
        }

        if(fragmentTag.equals("redeem")){
            mFragmentPresenter = new RedeemRecordPresenter(getContext());

        }
        // Attaching comes before any event, because the presenter reaches this fragment only
        // through the view set here.
        mFragmentPresenter.attachView(this);
        // The redeem tab is left out here, so its first viewAppearEvent comes only from
        // setUserVisibleHint.
        if( fragmentTag.equals("delivery") ||
                fragmentTag.equals("THSR_holiday") ||
                fragmentTag.equals("THSR_tour")){
            mFragmentPresenter.viewAppearEvent();
        }

        // The label's current text is passed so the picker opens on the shown date. The clicked
        // view's id later tells the presenter which end of the range was picked.
        mContainerView.findViewById(R.id.action_start_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RecordPresenter)mFragmentPresenter).showDatePickerDialog(v, ((TextView)mContainerView.findViewById(R.id.tv_start_date)).getText().toString());
            }
        });
        mContainerView.findViewById(R.id.action_end_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RecordPresenter)mFragmentPresenter).showDatePickerDialog(v, ((TextView)mContainerView.findViewById(R.id.tv_end_date)).getText().toString());
            }
        });

        return mContainerView;
    }


    @Override
    public void actionToolBarBackItemEvent() {
        ((RecordPresenter)mFragmentPresenter).actionToolBackItemEvent();
    }

    @Override
    public void updateDataList(List<BaseModel> dataList, String emptyText) {
        // An empty list sets the message and registers the empty view so the ListView shows it.
        // Otherwise the empty view is unregistered and hidden, so an earlier empty message doesn't
        // stay on screen.
        if(dataList.size() == 0){
            ((TextView)mEmptyView.findViewById(R.id.empty_text_view)).setText(emptyText);
            mRecordListView.setEmptyView(mEmptyView);
        }else{
            mRecordListView.setEmptyView(null);
            mEmptyView.setVisibility(View.GONE);
        }
        mDataList.clear();
        for (BaseModel data : dataList) {
            mDataList.add(data);
        }
        // Without this call the ListView keeps drawing the rows from before the refill.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void updateDatePickTitle(String title) {
        ((TextView)mContainerView.findViewById(R.id.tv_pick_date_title)).setText(title);
    }

    @Override
    public void updateStartDate(String displayDate) {
        ((TextView)mContainerView.findViewById(R.id.tv_start_date)).setText(displayDate);
    }

    @Override
    public void updateEndDate(String displayDate) {
        ((TextView)mContainerView.findViewById(R.id.tv_end_date)).setText(displayDate);

    }

    @Override
    public void updateProductName(String productName) {
        ((TextView)mContainerView.findViewById(R.id.tv_product_name)).setText(productName);
    }

    /**
     * GONE is used instead of INVISIBLE so the hidden container gives up its space. The two
     * toggles below behave the same way.
     */
    @Override
    public void displayProductName(boolean visible) {
        if(visible){
            mContainerView.findViewById(R.id.product_name_container).setVisibility(View.VISIBLE);
        }else {
            mContainerView.findViewById(R.id.product_name_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void displayProductDividerLine(boolean visible) {
        if(visible){
            mContainerView.findViewById(R.id.product_divider_line).setVisibility(View.VISIBLE);
        }else {
            mContainerView.findViewById(R.id.product_divider_line).setVisibility(View.GONE);
        }
    }

    @Override
    public void updateRecordTotalCount(String count) {
        ((TextView)mContainerView.findViewById(R.id.tv_record_total_count)).setText(count);
    }

    @Override
    public void displayTHSRTitle(boolean visible) {
        if(visible){
            mContainerView.findViewById(R.id.thsr_group_title).setVisibility(View.VISIBLE);
        }else{
            mContainerView.findViewById(R.id.thsr_group_title).setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check drops a visible hint that arrives while no presenter has been set.
        if(isVisibleToUser && mFragmentPresenter != null){
            mFragmentPresenter.viewAppearEvent();
        }
    }

    /**
     * This is the only place here that stores the tag argument that onCreateView depends on.
     */
    public static RecordFragment newInstance(String fragmentTag){
        RecordFragment recordFragment = new RecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUS_TAG,fragmentTag);
        recordFragment.setArguments(bundle);
        return recordFragment;
    }


    /**
     * The lifecycle overrides from here down only call super and log the callback name under the
     * "web" tag.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("web", "onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("web", "onCreate");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("web", "onActivityCreated");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("web", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("web", "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("web", "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("web", "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("web", "onDetach");
    }

}
