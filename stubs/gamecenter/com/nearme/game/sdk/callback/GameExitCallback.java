package com.nearme.game.sdk.callback;

/**
 * STAND-IN for the app store's game SDK exit callback (see GameCenterSDK).
 */
public interface GameExitCallback {
    void exitGame();
}
