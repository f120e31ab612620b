/*
 * Base row builder for BaseArrayAdapter: it holds the adapter callback and returns the recycled
 * view unchanged, possibly null, unless a subclass overrides getView.
 */
package com.zenrarix.pickup.Base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenrarix.pickup.Model.BaseModel;

public class BaseViewHolder {
    protected BaseArrayAdapter.BaseAdapterCallBack mCallBack;
    public void setCallBack(BaseArrayAdapter.BaseAdapterCallBack callBack){
        mCallBack = callBack;
    }

    public View getView(Context context, View convertView, ViewGroup parent, int position, BaseModel baseModel){
        return convertView;
    }
}
