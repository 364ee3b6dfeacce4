/*
 * Shows and removes dialog fragments through one FragmentManager, keeping at most one fragment per
 * tag by removing any existing one under that tag before showing a new one. A DialogListenerHolder
 * gets the saved bundle at construction and the listener on each confirm or base dialog. Each show
 * call ends with executePendingTransactions so the dialog is attached before the method returns.
 */
package com.hy.syma.widget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hy.syma.fragment.GalleryDialogFragment;
import com.hy.syma.fragment.ProgressDialogFragment;

public class DialogFactory{
	private static final String DIALOG_CONFIRM_TAG = "confirm";
	private static final String DIALOG_PROGRESS_TAG = "progress";
	public DialogListenerHolder mListenerHolder = new DialogListenerHolder();
	private FragmentManager mFragmentManager;
	public DialogFactory(FragmentManager fragmentManager, Bundle savedInstanceState){
		mFragmentManager = fragmentManager;
		// Runs in the constructor so the holder sees the saved bundle before any dialog is shown.
		mListenerHolder.getDialogListenerKey(savedInstanceState);
	}
	public void restoreDialogListener(Object dialogListener){
		mListenerHolder.restoreDialogListener(dialogListener);
	}
	public void showProgressDialog(Bundle savedInstanceState){
		// With no manager, nothing is shown.
		if(mFragmentManager != null){
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			Fragment prev = mFragmentManager.findFragmentByTag(DIALOG_PROGRESS_TAG);
			if (prev != null) {
				ft.remove(prev);
				// The removal is committed in its own transaction before show() starts another
				// with the same tag.
				ft.commit();
			}
			ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance();
			// The caller's bundle becomes the dialog's arguments, so a null bundle leaves it
			// without arguments.
			progressDialog.setArguments(savedInstanceState);
			progressDialog.show(mFragmentManager, DIALOG_PROGRESS_TAG);
			// Runs the queued show at once, so a dismissDialog call right after still finds the
			// dialog by tag.
			mFragmentManager.executePendingTransactions();
		}
	}
	public void dismissDialog(String dialogTag){
		// The cast assumes whatever sits under the tag is a BaseDialogFragment.
		BaseDialogFragment dialogFragment = (BaseDialogFragment) mFragmentManager.findFragmentByTag(dialogTag);
		if (dialogFragment != null) {
			dialogFragment.dismiss();
			
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			// Removes the fragment explicitly as well, after dismiss() has queued its own removal.
			ft.remove(dialogFragment);
			ft.commit();
		}
	}
	public void showConfirmDialog(Bundle savedInstanceState, GalleryDialogFragment.GalleryDialogListener dialogListener){
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		Fragment prev = mFragmentManager.findFragmentByTag(DIALOG_CONFIRM_TAG);
		if (prev != null) {
			ft.remove(prev);
			ft.commit();
		}
		mListenerHolder.setDialogListener(dialogListener);
		GalleryDialogFragment confirmDialog = GalleryDialogFragment.newInstance();
		confirmDialog.setArguments(savedInstanceState);
		confirmDialog.show(mFragmentManager, DIALOG_CONFIRM_TAG);
		mFragmentManager.executePendingTransactions();
	}

	public void showBaseDialog(Bundle savedInstanceState, BaseDialogFragment fragment, BaseDialogFragment.BaseDialogListener dialogListener){
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// Shares the confirm tag, so a base dialog replaces a confirm dialog and the reverse.
		Fragment prev = mFragmentManager.findFragmentByTag(DIALOG_CONFIRM_TAG);
		if (prev != null) {
			ft.remove(prev);
			ft.commit();
		}
		mListenerHolder.setDialogListener(dialogListener);
        fragment.setArguments(savedInstanceState);
        fragment.show(mFragmentManager, DIALOG_CONFIRM_TAG);
		mFragmentManager.executePendingTransactions();
	}
	
}
