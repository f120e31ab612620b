package com.zenrarix.pickup.Widget;

/**
 * Only declared as a field of BaseViewActivity; the screens show ProgressDialog instead.
 */
public class WaitingProgressDialog {
}
