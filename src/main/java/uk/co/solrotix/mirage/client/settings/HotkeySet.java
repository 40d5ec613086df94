/*
 * Names the key group used for hotkeys, stored by numeric id, with the keys shown as its label.
 */
package uk.co.solrotix.mirage.client.settings;

public enum HotkeySet {
	Q_E_R(0, "Q, E, R"),
	F_KEYS(1, "F1, F2, F3"),
    NUMERIC_KEYS(2, "1, 2, 3");

    public int id;
	private String label;

	private HotkeySet(int id, String label) {
		this.id = id;
		this.label = label;
	}
	
	public static final HotkeySet fromId(int id) {
		for (final HotkeySet opt : values())
			if (opt.id == id)
				return opt;
		
		// Any id other than 0, 1 or 2 gives Q_E_R.
		return Q_E_R;
	}

	@Override
	public final String toString() {
		return this.label;
	}
}
