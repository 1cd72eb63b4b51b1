/*
 * Links one carousel node to its scroll position and to its owning carousel.
 */
package jp.co.cyrenia.lib.scene;

final class LinearItem {
    public SceneNode node;
    public float position;
    final LinearCarousel owner;

    LinearItem(LinearCarousel carousel) {
        owner = carousel;
    }
}
