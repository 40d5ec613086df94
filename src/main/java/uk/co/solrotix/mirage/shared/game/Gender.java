/*
 * Three genders, each with a numeric code, label and hex colour; toString shows the label.
 */
package uk.co.solrotix.mirage.shared.game;

public enum Gender {

	NONE(-1, "None", "#ffffff"),
	MALE(0, "Male", "#3ac5e3"),
	FEMALE(1, "Female", "#e76486");
	
	public final int code;
	public final String label;
	public final String hexColor;
	
	private Gender(int code, String label, String hexColor) {
		this.code = code;
		this.label = label;
		this.hexColor = hexColor;
	}
	
	public static Gender fromCode(int code) {
		// Returns null, not NONE, for a code without a match. For example, fromCode(2) gives null
		// while fromCode(-1) gives NONE.
		for(Gender r : values().clone()) if(r.code == code) return r;
		return null;
	}
	
	@Override
	public final String toString() {
		return label;
	}
	
}
