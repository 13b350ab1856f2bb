/*
 * Shows the app's modal dialogs: a full-screen warning dialog with OK and an optional Cancel, a
 * searchable country picker, and optional or forced update prompts that open the app's store page.
 * Each public warning overload forwards to showWarningDialogImpl with a fixed onlyOK flag and
 * optional button text resources. At most one warning dialog is tracked at a time, in the static
 * currentDialog, and opening a new one first hides the old one. Button taps close the dialog
 * before running the caller's listener. The country picker reads the cached country list and
 * narrows it by name prefix as the user types.
 */
package com.ixvitor.numberfinderapp.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.activities.BaseActivity;
import com.ixvitor.numberfinderapp.adapters.CountryAdapter;
import com.ixvitor.numberfinderapp.models.CountryModel;

import java.util.ArrayList;
import java.util.List;

public class DialogHelper
{

	/**
	 * The warning dialog on screen, shared by every overload. It is replaced on each call and read
	 * again by the button handlers at the moment they are tapped.
	 */
	private static DialogEx currentDialog;

	/**
	 * One-button form: onlyOK is true, so only an OK button labelled "CLOSE" appears.
	 */
	public static synchronized void showWarningDialog(Context context, String message, final View.OnClickListener okListener)
	{
		showWarningDialogImpl(context,message,okListener,null,null,true,0,0);
	}
	/**
	 * One-button form that also reports when the dialog goes away.
	 */
	public static synchronized void showWarningDialog(Context context, String message, final View.OnClickListener okListener, DialogInterface.OnDismissListener listener)
	{

		showWarningDialogImpl(context,message,okListener,null,listener,true,0,0);

	}

	/**
	 * Two-button form with the localized OK and Cancel labels.
	 */
	public static synchronized void showWarningDialog(Context context, String message, final View.OnClickListener okListener,final View.OnClickListener cancelListener)
	{

		showWarningDialogImpl(context,message,okListener,cancelListener,null,false,0,0);

	}

	/**
	 * Two-button form whose labels come from string resources; passing 0 for either id keeps the
	 * localized default for that button.
	 */
	public static synchronized void showWarningDialog(Context context, String message, final View.OnClickListener okListener, int resourceId1, final View.OnClickListener cancelListener, int resourceId2)
	{
		showWarningDialogImpl(context, message, okListener, cancelListener, null,false,resourceId1,resourceId2);

	}

	/**
	 * Two-button form that also reports when the dialog goes away.
	 */
	public static synchronized void showWarningDialog(Context context, String message, final View.OnClickListener okListener, final View.OnClickListener cancelListener, DialogInterface.OnDismissListener dismissListener)
	{
		showWarningDialogImpl(context,message,okListener,cancelListener,dismissListener,false,0,0);

	}

	/**
	 * okText and cancelText are string resource ids, and 0 means no override.
	 */
	private static synchronized void showWarningDialogImpl(Context context, String message, final View.OnClickListener okListener, final View.OnClickListener cancelListener, DialogInterface.OnDismissListener dismissListener, boolean onlyOK, int okText, int cancelText)
	{
		// Hide any earlier warning so two never stack; a failure to hide is only logged, so the
		// new dialog still appears.
		if (currentDialog != null)
		{
			try
			{
				currentDialog.hideDailog();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}


		currentDialog = new DialogEx(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		currentDialog.setContentView(R.layout.dialog_warning);
		final Button okButton = (Button) currentDialog.findViewById(R.id.okButton);
		final Button cancelButton = (Button) currentDialog.findViewById(R.id.cancelButton);
		final TextView messageView = (TextView) currentDialog.findViewById(R.id.message);

		// Localized labels are set first so that a nonzero resource id below can replace them.
		okButton.setText(LocalizationManager.getInstance().getString(LocalizationConstants.dialog_ok));
		cancelButton.setText(LocalizationManager.getInstance().getString(LocalizationConstants.dialog_cancel));

		if(okText != 0)
			okButton.setText(okText);
		if(cancelText != 0)
			cancelButton.setText(cancelText);

		try
		{
			okButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// The handler hides whatever currentDialog holds at tap time, which is this
					// dialog because older ones are hidden before a new one is assigned. The
					// listener runs after hiding, so it can open another warning without this hide
					// closing it.
					currentDialog.hideDailog();
					if (okListener != null)
						okListener.onClick(view);
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			cancelButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					currentDialog.hideDailog();
					if (cancelListener != null)
						cancelListener.onClick(view);
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			messageView.setText(message);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// The dismiss listener also fires when either button hides the dialog, because hideDailog
		// goes through dismiss.
		if (dismissListener != null)
			currentDialog.setOnDismissListener(dismissListener);

		// One-button mode hides Cancel and sets the OK label to "CLOSE", replacing the localized
		// label set above.
		if(onlyOK)
		{
			cancelButton.setVisibility(View.GONE);
			okButton.setText("CLOSE");
		}


		currentDialog.show();
	}

	public static synchronized void showCountryListDialog(final Context context, final CountryAdapter.OnItemSelectListener listener)
	{
		try
		{
			final DialogEx dialog = new DialogEx(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// ADJUST_RESIZE shrinks the window when the keyboard opens, so the list stays above
			// it.
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.dialog_country_list);
			TextView header = (TextView) dialog.findViewById(R.id.header);
			header.setText(LocalizationManager.getInstance().getString(LocalizationConstants.dialog_select_country));
			final EditText searchBox = (EditText) dialog.findViewById(R.id.searchBox);
			final RecyclerView recylerView = (RecyclerView) dialog.findViewById(R.id.list);
			recylerView.setLayoutManager(new LinearLayoutManager(context));

			// The full cached list. Every search filters this list rather than the subset on
			// screen, so deleting characters widens the results again.
			final List<CountryModel> countrties = CachedDataHelper.getCountryList().list;
			// Wraps the caller's listener. It clears the search box before reporting the pick, and
			// it closes the dialog even when there is no listener.
			final CountryAdapter.OnItemSelectListener tempListener = new CountryAdapter.OnItemSelectListener()
			{

				@Override
				public void onSelect(CountryModel model)
				{
					if (listener != null)
					{
						searchBox.setText("");
						listener.onSelect(model);

					}
					dialog.dismiss();
				}
			};

			// The adapter is created and bound only once the dialog is shown.
			dialog.setOnShowListener(new DialogInterface.OnShowListener()
			{
				@Override
				public void onShow(DialogInterface dialogInterface)
				{

					try
					{
						CountryAdapter adapter = new CountryAdapter(countrties, tempListener);
						recylerView.setAdapter(adapter);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			searchBox.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
				{

				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
				{

				}

				@Override
				public void afterTextChanged(Editable editable)
				{
					CountryAdapter adapter = ((CountryAdapter) recylerView.getAdapter());
					String search = editable.toString();
					// Non-empty text shows only prefix matches, and clearing the box restores the
					// full list. For example, typing "ge" narrows the list, and erasing it back to
					// "" shows every country again.
					if (search.length() > 0)
					{
						adapter.setmDataset(filterCountriesByTitle(countrties, search));
					}
					else
					{
						adapter.setmDataset(countrties);
					}
					adapter.notifyDataSetChanged();
				}
			});

			dialog.show();
		}

		catch(Exception e){
			e.printStackTrace();
		}



	}

	/**
	 * Optional update prompt. It is not cancelable, so the user must pick Yes or No. The activity
	 * must be a BaseActivity for getLocalString; if the cast fails, the exception is caught and
	 * logged and no dialog is shown.
	 */
	public static void showOptionalUpdateDialog(final Activity activityContext, final ActionResultListener resultListener)
	{
		try
		{

			BaseActivity activity = (BaseActivity) activityContext;
			AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
			builder.setMessage(activity.getLocalString("app_update_message"))
					.setCancelable(false)
					.setPositiveButton(activity.getLocalString("dialog_yes"), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							if (resultListener != null)
							{
								try {resultListener.onPositive();} catch (Exception e1) {}
							}

							// Opens the store app through a market: URI. If starting it throws,
							// for example when no app handles that scheme, the same page opens as
							// a web URL.
							String packageName = activityContext.getPackageName();
							try
							{
								activityContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
							}
							catch (Exception anfe)
							{
								activityContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
							}

						}
					})
					.setNegativeButton(activity.getLocalString("dialog_no"), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							if (resultListener != null)
							{
								try {resultListener.onNegative();} catch (Exception e1) {
								}
							}
						}
					});
			builder.show();
		}

		catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Forced update prompt with caller-supplied text and only an update button. The BaseActivity
	 * cast and the store fallback behave as in showOptionalUpdateDialog, and onNegative is wired
	 * only to the cancel listener.
	 */
	public static void showForceUpdateDailog(final Activity activityContext, String text, final ActionResultListener resultListener)
	{

		try
		{
			BaseActivity activity = (BaseActivity) activityContext;
			AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
			builder.setMessage(text)
					.setCancelable(false)
					.setPositiveButton(activity.getLocalString("app_update_button"), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							if (resultListener != null)
							{
								try {resultListener.onPositive();} catch (Exception e1) {}
							}
							String packageName = activityContext.getPackageName();
							try
							{
								activityContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
							}
							catch (Exception anfe)
							{
								activityContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
							}

						}
					});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialogInterface)
				{
					if (resultListener != null)
					{
						try {resultListener.onNegative();} catch (Exception e1) {
						}
					}
				}
			});
			builder.show();
		}
		catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Case-insensitive prefix match on title that keeps list order. With "ge", "Germany" and
	 * "Georgia" match but "Algeria" does not. A new list is returned and the input is left
	 * untouched.
	 */
	private static List<CountryModel> filterCountriesByTitle(List<CountryModel> list, String query)
	{
		List<CountryModel> result = new ArrayList<CountryModel>();
		for (CountryModel model : list)
		{
			if (model.title.toLowerCase().startsWith(query.toLowerCase()))
				result.add(model);
		}
		return result;
	}

	/**
	 * Dialog subclass adding hideDailog, which dismisses only while the dialog is showing and logs
	 * any exception instead of throwing. This lets it be called on a dialog that is already
	 * closed.
	 */
	public static class DialogEx extends Dialog
	{
		public DialogEx(@NonNull Context context)
		{
			super(context);
		}

		public DialogEx(@NonNull Context context, @StyleRes int themeResId)
		{
			super(context, themeResId);
		}

		protected DialogEx(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener)
		{
			super(context, cancelable, cancelListener);
		}

		public void hideDailog()
		{
			try
			{
				if (isShowing())
					super.dismiss();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}


	/**
	 * Result of an update prompt; the dialogs swallow any exception thrown by either callback.
	 */
	public interface ActionResultListener
	{
		void onPositive();
		void onNegative();
	}

}
