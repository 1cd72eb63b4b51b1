/*
 * Links one carousel node to its angle in radians and to its owning carousel.
 */
package jp.co.cyrenia.lib.scene;

final class CircularItem {
	final CircularCarousel owner;

	public float position;
	public SceneNode node;

	CircularItem(CircularCarousel carousel) {
		owner = carousel;
	}
}
