package jp.quavalor.popinfo.sdk;

/** Broadcast receiver for C2DM messages. */
public final class PopinfoC2DMReceiver extends ServiceStarterReceiver {
}
