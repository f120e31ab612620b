/*
 * A text view for an order status. It shows the given display name and picks a background drawable
 * from the status code.
 */
package com.zenrarix.pickup.Widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.zenrarix.pickup.R;

/**
 * A status tag: the status name on a rounded background whose colour tells the status.
 */
public class StatusTagTextView extends AppCompatTextView {

    public StatusTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(String status, String statusName) {
        setText(statusName);
        int background;
        // The checks use status, not statusName, and are case-sensitive. A null status or an
        // unknown one such as "available" falls through to gray.
        if ("AVAILABLE".equals(status)) {
            background = R.drawable.rect_corner_fill_solid_green;
        } else if ("PAID".equals(status)) {
            background = R.drawable.rect_corner_fill_solid_blue;
        } else if ("EXPIRED".equals(status) || "REFUND".equals(status)) {
            background = R.drawable.rect_corner_fill_solid_light_orange;
        } else {
            background = R.drawable.rect_corner_fill_solid_gray;
        }
        setBackgroundResource(background);
    }
}
