/*
 * Fades to or from black, each with a duration of 0.25.
 */
package uk.co.solrotix.mirage.client.sprite;

public enum FadeType {
	FADE_TO_BLACK(0, 0.25f),
    FADE_FROM_BLACK(1, 0.25f);

    private int fadeId;
    public float duration;

	private FadeType(int fadeId, float duration) {
		this.fadeId = fadeId;
		this.duration = duration;
	}
}
