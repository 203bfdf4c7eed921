/*
 * Runnable that reports one device's state change to the controller's connection-state listener.
 * It passes true for kind 0 and false for any other kind. When no listener is set, it does
 * nothing.
 */
package ble.peripheral;

import app.camera.factory.ReplyCallback;

public final class StateNotifyTask implements Runnable {
    public final int kind;
    public final String deviceAddress;
    public final PeripheralController controller;

    public StateNotifyTask(PeripheralController peripheralController, String str, int i) {
        this.kind = i;
        this.controller = peripheralController;
        this.deviceAddress = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // The listener is read when the task runs, not when it is built, so a listener set
                // or cleared in between takes effect.
                ConnectionStateListener connectionStateListener = this.controller.listener;
                if (connectionStateListener != null) {
                    connectionStateListener.onStateChange(this.deviceAddress, true, null, new ReplyCallback(14));
                    break;
                }
                break;
            default:
                ConnectionStateListener connectionStateListener2 = this.controller.listener;
                if (connectionStateListener2 != null) {
                    connectionStateListener2.onStateChange(this.deviceAddress, false, null, new ReplyCallback(14));
                    break;
                }
                break;
        }
    }
}
