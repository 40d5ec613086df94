package uk.co.solrotix.mirage.shared.Validators;

public final class NameValidator {
	
	private static String[] reservedPrefixes = new String[]{
		"gm",
		"cm",
		"mod ",
		"moderator",
		"admin",
		"dev "
	};
	
	private static String[] bannedWords = new String[]{
		// curse words
		"fuck",
		"cunt",
		"shit",
		"dick",
		"gay",
		"pussy",
		"twat",
		"wanker",
		"asshole",
		"kurwa",
		
		// reserved words
		"admin",
		"moderator",
		"gamemaster",
		"staff",
		"owner",

		"vagina",
		"fart",
		"cock",
		"bastard",
		"hitler",
		"negro",
		"nigger",
		"nigga",
		"homosexual",
		"bitch",
		"porn",
		"stfu",
		"rimjob",
		"retard",
		"faggot",
		"nignog"
	};
	
	/**
	 * Rejects null, a trimmed length outside 3 to 12, banned substrings, reserved prefixes,
	 * anything but letters and spaces, and repeated-character or spacing patterns.
	 */
	public static boolean isValidName(final String s) {
		if(s == null) {
			return false;
		}
		
		// has correct length
		final int maxLength = 12;
		final int minLength = 3;
		if(!(s != null && s.trim().length() >= minLength && s.trim().length() <= maxLength)) {
			return false;
		}
		
		// contains banned word
		for(String word : bannedWords) {
			// Case-insensitive substring match, so a banned word inside a longer name also rejects
			// it.
			if(s.toLowerCase().contains(word.toLowerCase())) {
				return false;
			}
		}
		
		// contains reserved prefix
		for(String prefix : reservedPrefixes) {
			// Prefixes ending in a space only match when a space follows the word.
			if(s.toLowerCase().startsWith(prefix.toLowerCase())) {
				return false;
			}
		}
		
		// has only letters [a-zA-Z] and spaces
		if(!s.matches("[a-zA-Z ]*")) {
			return false;
		}
		
		// has the same character 3 or more times in a row
		if(s.toLowerCase().matches("^.*(.)\\1\\1.*$")) {
			return false;
		}
		
		// only consists of the same character
		if(s.toLowerCase().replaceAll(" ", "").matches("^(.)\\1*$")) {
			return false;
		}
		
		// contains double whitespace
		if(s.contains("  ")) {
			return false;
		}
		
		// starts or ends with whitespace
		if(s.startsWith(" ") || s.endsWith(" ")) {
			return false;
		}
		
		return true;
	}

	/**
	 * Trims, collapses runs of spaces, upper-cases only the first character; null or blank gives
	 * null.
	 */
	public static String capitalize(final String s) {
		if(s == null) {
			return null;
		}
		if(s.trim().isEmpty()) {
			return null;
		}
		
		final String trimmed = s.trim().replaceAll(" +", " ");
		final String capitalized = trimmed.substring(0, 1).toUpperCase()+trimmed.substring(1);
		
		return capitalized;
	}
}
