package com.nearme.game.sdk.callback;

/**
 * STAND-IN for the app store's game SDK callback (see GameCenterSDK).
 */
public interface ApiCallback {
    void onSuccess(String response);

    void onFailure(String msg, int code);
}
