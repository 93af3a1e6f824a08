package app.listeners;

/**
 * The marker the game hands to LQSDK.init.
 */
public interface SdkMarker {
}
