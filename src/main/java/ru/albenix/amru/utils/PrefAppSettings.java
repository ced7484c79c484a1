/*
 * Stores AppSettings values in SharedPreferences. Each getter reads its key and falls back to the
 * matching inherited field as the default. Each setter writes at once with apply(), or, between
 * edit() and commit() or apply(), queues the change on one shared editor so several values are
 * saved together. A key-based API exposes only the endpoint setting for generic access by name.
 */
package ru.albenix.amru.utils;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

import ru.albenix.amru.ui.adapter.serp.DisplaySearchType;

public class PrefAppSettings extends AppSettings {

	private final SharedPreferences preferences;

	/**
	 * Null outside a batch; between edit() and commit() or apply() it holds the batch that every
	 * setter adds to instead of saving at once.
	 */
	private SharedPreferences.Editor editor;

	public PrefAppSettings(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public boolean isShowNoteHelp() {
		// The inherited field is used only while the key has never been stored.
		return preferences.getBoolean("note_help_show", showNoteHelp);
	}

	public PrefAppSettings setShowNoteHelp(boolean showNoteHelp) {
		if (editor == null) {
			// Without a batch, each setter opens its own editor and applies it asynchronously.
			preferences.edit().putBoolean("note_help_show", showNoteHelp).apply();
		} else {
			editor.putBoolean("note_help_show", showNoteHelp);
		}

		return this;
	}

	public int getOldVersionCode() {
		return preferences.getInt("oldVersionCode", oldVersionCode);
	}

	public PrefAppSettings setOldVersionCode(int oldVersionCode) {
		if (editor == null) {
			preferences.edit().putInt("oldVersionCode", oldVersionCode).apply();
		} else {
			editor.putInt("oldVersionCode", oldVersionCode);
		}

		return this;
	}

	public String getEndpoint() {
		return preferences.getString("endpoint", endpoint);
	}

	public PrefAppSettings setEndpoint(String endpoint) {
		if (editor == null) {
			preferences.edit().putString("endpoint", endpoint).apply();
		} else {
			editor.putString("endpoint", endpoint);
		}

		return this;
	}

	public String getChatEndpoint() {
		return preferences.getString("chatEndpoint", chatEndpoint);
	}

	public String getPhotoUploadUrl() {
		return preferences.getString("photoUploadUrl", photoUploadUrl);
	}

	public String getStatsProxyEndpoint() {
		return preferences.getString("statsProxyEndpoint", statsProxyEndpoint);
	}

	public String getPaymentProcessingUrl() {
		return preferences.getString("paymentProcessingUrl", paymentProcessingUrl);
	}

	public String getWidget3dEndpoint() {
		return preferences.getString("widget3dEndpoint", widget3dEndpoint);
	}

	public String getJournalUrlTemplate() {
		return preferences.getString("journalUrlTemplate", journalUrlTemplate);
	}

	public String getGeocodingUrl() {
		return preferences.getString("geocodingUrl", geocodingUrl);
	}

	public String getLegacyApiEndpoint() {
		return preferences.getString("legacyApiEndpoint", legacyApiEndpoint);
	}

	/**
	 * The display type is kept as an int id, not as the DisplaySearchType itself.
	 */
	private int getDisplaySearchResultTypeId() {
		return preferences.getInt("display_search_result_type", displaySearchResultTypeId);
	}

	private PrefAppSettings setDisplaySearchResultTypeId(int displaySearchResultTypeId) {
		if(editor == null) {
			preferences.edit().putInt("display_search_result_type", displaySearchResultTypeId).apply();
		} else {
			editor.putInt("display_search_result_type", displaySearchResultTypeId);
		}
		return this;
	}

	public boolean isShowedSwipeCardsHelp() {
		return preferences.getBoolean("showedSwipeCardsHelp", showedSwipeCardsHelp);
	}

	public PrefAppSettings setShowedSwipeCardsHelp(boolean showedSwipeCardsHelp) {
		if (editor == null) {
			preferences.edit().putBoolean("showedSwipeCardsHelp", showedSwipeCardsHelp).apply();
		} else {
			editor.putBoolean("showedSwipeCardsHelp", showedSwipeCardsHelp);
		}

		return this;
	}

	public String getFirebaseId() {
		return preferences.getString("firebaseId", firebaseId);
	}

	public PrefAppSettings setFirebaseId(String firebaseId) {
		if (editor == null) {
			preferences.edit().putString("firebaseId", firebaseId).apply();
		} else {
			editor.putString("firebaseId", firebaseId);
		}

		return this;
	}

	public String getKonevAnalyticsUID() {
		return preferences.getString("konevAnalyticsUID", konevAnalyticsUID);
	}

	public PrefAppSettings setKonevAnalyticsUID(String konevAnalyticsUID) {
		if (editor == null) {
			preferences.edit().putString("konevAnalyticsUID", konevAnalyticsUID).apply();
		} else {
			editor.putString("konevAnalyticsUID", konevAnalyticsUID);
		}

		return this;
	}

	@Override
	public DisplaySearchType getDisplaySearchResultType() {
		// Copies the stored id into the inherited field before the superclass maps it to a
		// DisplaySearchType, so the result comes from preferences, not from an older in-memory
		// value.
		displaySearchResultTypeId = getDisplaySearchResultTypeId();
		return super.getDisplaySearchResultType();
	}

	@Override
	public PrefAppSettings setDisplaySearchResultType(DisplaySearchType displaySearchResultType) {
		super.setDisplaySearchResultType(displaySearchResultType);
		// Persists the inherited id field after the superclass call; this order lets that call
		// update the field before it is written.
		setDisplaySearchResultTypeId(displaySearchResultTypeId);
		return this;
	}

	public PrefAppSettings edit() {
		// Calling edit() again replaces the editor, and changes queued on the old one are then
		// never saved.
		editor = preferences.edit();
		return this;
	}

	/**
	 * Save modified preferences to the not-null {@link SharedPreferences}
	 */
	public void commit() {
		// Must follow edit(), otherwise editor is null. commit writes synchronously; resetting
		// editor sends later setters back to immediate writes.
		editor.commit();
		editor = null;
	}

	public void apply() {
		// Same as commit but asynchronous; it also must follow edit().
		editor.apply();
		editor = null;
	}

	public void clear() {
		// Removes every key in this preferences file, so the getters return the inherited defaults
		// afterwards. It ignores any open batch.
		preferences.edit().clear().apply();
	}

	public List<String> getKeys() {
		// The one key that getFieldType, getValue and setValue accept; they throw
		// IllegalArgumentException for any other key.
		return Arrays.asList(
				"endpoint");
	}

	public Class getFieldType(String key) {
		switch(key) {
			case "endpoint":
				return String.class;
			default:
				throw new IllegalArgumentException("Invalid key " + key);
		}
	}

	public Object getValue(String key) {
		switch(key) {
			case "endpoint":
				return getEndpoint();
			default:
				throw new IllegalArgumentException("Invalid key " + key);
		}
	}

	public void setValue(String key, Object value) {
		switch(key) {
			case "endpoint":
				// A non-String value fails the cast. The write follows the current batch state,
				// like a direct setEndpoint call.
				setEndpoint((String)value);
				break;
			default:
				throw new IllegalArgumentException("Invalid key " + key);
		}
	}

}
