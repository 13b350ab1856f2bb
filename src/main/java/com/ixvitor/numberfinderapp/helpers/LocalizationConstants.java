package com.ixvitor.numberfinderapp.helpers;

/**
 * Keys for translated strings looked up through LocalizationManager.getString. Each value equals
 * its field name. A key missing from the loaded translations is shown as the key text itself, so a
 * typo in a value shows up on screen as raw text such as "dialog_ok".
 */
public class LocalizationConstants
{
	//DIALOG
	public static final String dialog_ok = "dialog_ok";
	/**
	 * DialogHelper uses dialog_ok and dialog_cancel as the default warning button labels, and
	 * dialog_select_country as the country picker header.
	 */
	public static final String dialog_cancel    = "dialog_cancel";
	/**
	 * The update prompt reads the yes and no texts through BaseActivity.getLocalString with the
	 * literal strings, not through these constants.
	 */
	public static final String dialog_yes = "dialog_yes";
	public static final String dialog_no = "dialog_no";
	public static final String dialog_select_country  =  "dialog_select_country";

	//TOAST
	public static final String toast_success  = "toast_success";
	/**
	 * Values must match the keys of the saved translation map exactly, case included. Changing a
	 * value here without changing the stored translations makes getString return the key.
	 */
	public static final String toast_fail  = "toast_fail";

	public static final String captcha_code_hint = "captcha_code_hint";
	public static final String captcha_send = "captcha_send";
	public static final String captcha_description_label = "captcha_description_label";

	public static final String rate_title = "rate_title";
	public static final String rate_description = "rate_description";
	public static final String rate_send = "rate_send";
	public static final String rate_cancel = "rate_cancel";

	/**
	 * The update dialogs pass these two keys as literals, so changing either value here does not
	 * change what those dialogs show.
	 */
	public static final String app_update_button = "app_update_button";
	public static final String app_update_message = "app_update_message";

	public static final String intro_title = "intro_title";
	public static final String intro_description = "intro_description";
	public static final String intro_button_go = "intro_button_go";
	public static final String intro_bottom_description = "intro_bottom_description";

	public static final String main_search_title = "main_search_title";
	public static final String permission_title = "permission_title";
	public static final String permission_description = "permission_description";
	public static final String permission_button_search = "permission_button_search";
	public static final String main_search_history_title = "main_search_history_title";
	public static final String main_search_button_clear_history = "main_search_button_clear_history";
	public static final String main_search_edit_hint = "main_search_edit_hint";
	public static final String main_search_no_record_found_description = "main_search_no_record_found_description";
	public static final String no_connection = "no_connection";

	public static final String search_result_subtitle = "search_result_subtitle";
	public static final String search_result_join_text = "search_result_join_text";
	public static final String other_results_title = "other_results_title";
	public static final String ad_loading_message = "ad_loading_message";
	public static final String search_result_button_subscribe_text = "search_result_button_subscribe_text";
	public static final String search_result_button_show   = "search_result_button_show";

	public static final String main_contacts_allow = "main_contacts_allow";
	public static final String main_contacts_goto_settings = "main_contacts_goto_settings";
	public static final String main_contacts_permission_warn = "main_contacts_permission_warn";
	public static final String main_contacts_title = "main_contacts_title";
	public static final String main_search_history_empty_list = "main_search_history_empty_list";

	public static final String main_more_title = "main_more_title";
	public static final String more_privacy = "more_privacy";
	public static final String more_terms = "more_terms";
	public static final String more_language = "more_language";
	public static final String more_about = "more_about";
	public static final String more_contact = "more_contact";

	public static final String about_title = "about_title";
	public static final String terms_title = "terms_title";
	public static final String privacy_title = "privacy_title";
	public static final String language_title = "language_title";

	public static final String contact_title = "contact_title";
	public static final String contact_description = "contact_description";
	public static final String contact_email_hint = "contact_email_hint";
	public static final String contact_message_hint = "contact_message_hint";
	public static final String contact_button_send = "contact_button_send";
	public static final String warning_missing_fields = "warning_missing_fields";

	public static final String try_premium_title = "try_premium_title";
	public static final String try_premium_description = "try_premium_description";
	public static final String try_premium_later = "try_premium_later";
	public static final String try_premium_button_try_free = "try_premium_button_try_free";
	public static final String try_premium_item_not_defined = "try_premium_item_not_defined";

	public static final String splash_no_connection_message = "splash_no_connection_message";
	public static final String splash_no_connection_title = "splash_no_connection_title";

	public static final String premium_description_store = "premium_description_store";
	public static final String premium_action_button_store = "premium_action_button_store";
	public static final String premium_most_popular = "premium_most_popular";
	public static final String premium_restore_error_message = "premium_restore_error_message";
	public static final String premium_description_deeplink = "premium_description_deeplink";
	public static final String premium_description_reward = "premium_description_reward";
	public static final String premium_action_button_deeplink = "premium_action_button_deeplink";


}
