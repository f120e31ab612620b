/*
 * View operations the scan presenter uses to control the camera and code field.
 */
package com.zenrarix.pickup.Scan;

import com.zenrarix.pickup.Base.BaseViewInterface;

public interface ScanQRcodeInterface extends BaseViewInterface {
    void restartScan();
    void stopScan();
    void clearRedeemCode();
}
