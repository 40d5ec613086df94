/*
 * Fixed set of chat channels, each with a wire code, display label, visibility, receive and send
 * flags, a minimum privilege, a colour and help text. fromCode turns a numeric code back into a
 * channel. The codes are all distinct but do not follow declaration order, so values() order and
 * code order differ. A code with no channel resolves to MAP rather than null, so fromCode always
 * returns a usable channel.
 */
package uk.co.solrotix.mirage.shared.game;

import com.badlogic.gdx.graphics.Color;

public enum ChatChannel {
	
	/**
	 * Arguments run code, label, visible, showsHint, receivable, sendable, requiredRole,
	 * description, color, featured, then notes. showsHint comes fourth, ahead of receivable, which
	 * differs from the field order below, so check positions when editing a row.
	 */
	PARTY_CHAT(-4, "Party Chat", true, false, true, false, AdminPrivilege.PLAYER, "", Color.SKY, false, ""),
	/**
	 * requiredRole is null here and for ALL, so code reading it must handle null.
	 */
	WHISPER_CHAT(-3, "Whisper Chat", true, false, true, true, null, "", Color.WHITE, false, ""),
	CM_CHAT(-2, "CM Chat", true, false, true, false, AdminPrivilege.COMMUNITY_MODERATOR, "Internal moderation team chat", Color.GREEN, false, "Only players with access of CM and above can see and join this channel."),
	/**
	 * Along with ALL, one of only two channels whose receivable flag is false.
	 */
	CM_MONITOR(-1, "Monitor", true, false, false, true, AdminPrivilege.COMMUNITY_MODERATOR, "Every Map's chat (Data!!!)", Color.RED, false, "This chat will receive every single message from every single map in the game and can only be seen by players with access of CM and above. It is highly recommended not to use this on mobile as it will use a lot of data!"),
	/**
	 * The only channel with visible false. Its code 0 separates the negative special channels from
	 * the positive public ones.
	 */
	ALL(0, "All", false, true, false, true, null, "", Color.WHITE, false, ""),
	MAP(1, "Local", true, false, true, false, AdminPrivilege.PLAYER, "Chat with players in your zone", Color.YELLOW, false, ""),
	/**
	 * Every string after featured lands in notes, so this row gets four note lines and TRADE below
	 * gets six.
	 */
	LOOKING_FOR_PARTY(14, "Party Search", true, true, true, true, AdminPrivilege.PLAYER, "Look for a party", Color.GOLD, true, "Here you can look for other players to party with you. Be polite and don't spam :)", "Looking For Party example:", "PT 4/6 Harbingers", "All other messages will appear grey :("),
	TRADE(3, "Trade", true, true, true, true, AdminPrivilege.PLAYER, "Buy and sell items", Color.GREEN, true, "Here you can globally advertise you want to buy / sell Items. Be polite and don't spam :)", "Example of a buy listing:", "BUY lvl 20 shield - Gilead", "Example of a sell listing:", "SELL bananas >:D", "All other messages will appear grey :("),
	HELP(4, "Help", true, false, true, true, AdminPrivilege.PLAYER, "Give or receive help", Color.VIOLET, false, "Here is where you can request for help / provide help if you feel confident enough! Be polite and don't spam :)"),
	ENGLISH(2, "English", true, true, true, true, AdminPrivilege.PLAYER, "Chat globally in English", Color.WHITE, true, "Please communicate only in English! Be polite and don't spam :)"),
	GERMAN(6, "Deutsch", true, true, true, true, AdminPrivilege.PLAYER, "Chatte global auf Deutsch", Color.WHITE, true, "Bitte verständigt euch nur in Deutsch. Seid höflich und spamt nicht :)"),
	DUTCH(12, "Dutch", true, true, true, true, AdminPrivilege.PLAYER, "Chat globally in Dutch", Color.WHITE, true, "Please only speak Dutch in this channel. Be polite and don't spam :)"),
	SPANISH(9, "Espanol", true, true, true, true, AdminPrivilege.PLAYER, "Charla globalmente en Espanol", Color.WHITE, true, "Comuniquese solamente en Espanol! Sea educado y no envie spam :)"),
	FRENCH(5, "Francais", true, true, true, true, AdminPrivilege.PLAYER, "Chat globalement en Francais", Color.WHITE, true, "Veuillez communiquer uniquement en Francais! Soyez poli et ne spammez pas :)"),
	FILIPINO(10, "Filipino", true, true, true, true, AdminPrivilege.PLAYER, "Magchat lantaran sa Filipino", Color.WHITE, true, "Mangyaring makipag-ugnayan lamang sa Filipino na! Maging magalang at hindi spam :)"),
	ITALIAN(13, "Italian", true, true, true, true, AdminPrivilege.PLAYER, "Chat globally in Italian", Color.WHITE, true, "Please only speak Italian in this channel. Be polite and don't spam :)"),
	POLISH(7, "Polska", true, true, true, true, AdminPrivilege.PLAYER, "Czat na calym swiecie w Polsce", Color.WHITE, true, "Prosze komunikowac sie tylko w jezyku Polskim! Badz uprzejmy i nie spamuj :)"),
	PORTUGUESE(8, "Portugues", true, true, true, true, AdminPrivilege.PLAYER, "Conversar globalmente em Portugues", Color.WHITE, true, "Por favor, comunique apenas em Portugues! Seja educado e nao spam :)"),
	RUSSIAN(11, "Russian", true, true, true, true, AdminPrivilege.PLAYER, "Chat globally in Russian", Color.WHITE, true, "Please only speak Russian in this channel. Be polite and don't spam :)")
	
	;
	
	/**
	 * Distinct for every channel, so fromCode finds at most one match.
	 */
	public final int code;
	public final String label;
	public final boolean visible;
	public final boolean receivable;
	public final boolean sendable;
	public final AdminPrivilege requiredRole;
	public final String description;
	/**
	 * Holds all trailing constructor arguments, so rows that pass a single "" still get a
	 * one-element array.
	 */
	public final String[] notes;
	/**
	 * The same Color object passed in, often a shared libGDX constant such as Color.WHITE, so
	 * changing its components would change that constant everywhere.
	 */
	public final Color color;
	
	/**
	 * Set from the constructor's fourth and tenth arguments; unlike the other fields they are
	 * private and not final.
	 */
	private boolean showsHint;
	private boolean featured;
	
	private ChatChannel(int code, String label, boolean visible, boolean showsHint, boolean receivable, boolean sendable, AdminPrivilege requiredRole, String description, Color color, boolean featured, String...notes) {
		this.code = code;
		this.label = label;
		this.visible = visible;
		this.receivable = receivable;
		this.sendable = sendable;
		this.requiredRole = requiredRole;
		this.notes = notes;
		this.description = description;
		this.featured = featured;
		this.color = color;
		this.showsHint = showsHint;
	}
	
	// Unknown codes fall back to the local map channel
	public static ChatChannel fromCode(int code) {
		// Scans values() linearly in declaration order. fromCode(3) returns TRADE even though
		// TRADE is declared eighth, while fromCode(15) matches nothing and falls through to MAP.
		for(ChatChannel c : values()) if(c.code == code) return c;
		return MAP;
	}
	
}
