package uk.co.solrotix.mirage.shared.UfSAgJGtnU4FPx;

import java.util.regex.Pattern;

/**
 * Checks the email addresses typed on the login, register and recovery pages.
 */
public final class InputValidator {

	private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s.]+$");

	private InputValidator() {
	}

	/**
	 * True for a non-null address no longer than maxLength in the form name@domain.tld.
	 */
	public static boolean isValid(final String email, final int maxLength) {
		return email != null && email.length() <= maxLength && EMAIL.matcher(email).matches();
	}
}
