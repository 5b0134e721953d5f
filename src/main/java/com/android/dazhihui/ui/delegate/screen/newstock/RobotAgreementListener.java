/*
 * Callback for RobotController, called on the main thread once per successful agreement reply.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

public interface RobotAgreementListener {
    void onRobotAgreement(RobotController.RobotAgreement agreement);
}
