/*
 * Receives per-section load and connection events. NavigationFooter forwards its information sync
 * here and also hands the callback to its player widget.
 */
package jp.co.cyrenia.lib.activity;

public interface LoadStateCallback {
    public abstract void onLoadFinished(SectionType sectionTpe);

    public abstract void onLoadStarted(SectionType sectionType);

    public abstract void onRefresh(SectionType sectionType);

    public abstract void onDisconnected(SectionType sectionType);

    public abstract void onConnected(SectionType sectionType);
}
