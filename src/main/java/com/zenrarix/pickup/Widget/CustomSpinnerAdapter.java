/*
 * Adapts a mixed list of agent and store objects for spinners. The same layout resource is used
 * for closed and dropped-down rows, and ArrayAdapter's row text is then overwritten with the agent
 * or store name. Items of any other type keep the text ArrayAdapter set, which is their
 * toString().
 */
package com.zenrarix.pickup.Widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrarix.pickup.Model.AgentInformation;
import com.zenrarix.pickup.Model.StoreInformation;

import java.util.List;

/**
 * Agent and store spinners: each row, closed and dropped down, shows the item's name.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<Object> {

    public CustomSpinnerAdapter(Context context, int resource, List<Object> items) {
        super(context, resource, items);
        // Using the same resource for the drop-down means both kinds of row come from one layout,
        // so both casts below see the same view type.
        setDropDownViewResource(resource);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // With no field id given, ArrayAdapter expects the resource's root to be a TextView, which
        // is what makes this cast hold.
        return showName((TextView) super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return showName((TextView) super.getDropDownView(position, convertView, parent), position);
    }

    private TextView showName(TextView row, int position) {
        Object item = getItem(position);
        // Only these two types are renamed. Any other item keeps the text super already set.
        if (item instanceof AgentInformation) {
            row.setText(((AgentInformation) item).getAgentName());
        } else if (item instanceof StoreInformation) {
            row.setText(((StoreInformation) item).getStoreName());
        }
        return row;
    }
}
