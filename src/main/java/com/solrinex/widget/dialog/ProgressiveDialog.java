/*
 * Builds a dialog from a styled progress layout; setTitleText forces its title view visible and
 * then sets the text.
 */
package com.solrinex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brilaza.R;

public class ProgressiveDialog extends Dialog {
	
	private TextView mTitle;

	public ProgressiveDialog(Context context) {
		super(context,R.style.ProgressiveDialog);
		setContentView(R.layout.progress_view2);
		mTitle=(TextView) findViewById(R.id.progress_title);
		// Touches outside the dialog leave it open.
		setCanceledOnTouchOutside(false);
	}
	public void setTitleText(String title){
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(title);
	}
}
