/*
 * Edits a note as plain text and hands it back. onCreate shows the text passed in the "note" extra
 * with the cursor at its end. Done hides the keyboard and finishes with RESULT_OK and the edited
 * text under the same key.
 */
package com.dralaria.diabetesapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dralaria.diabetesapp.R;

public class AddNote extends MainActivity implements View.OnClickListener {
	private EditText etAddNoteNote;
	private Button btnAddNoteDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnote);
		etAddNoteNote = (EditText) findViewById(R.id.etAddNoteNote);
		btnAddNoteDone = (Button) findViewById(R.id.btnAddNoteDone);
		// The extra must be present because its length is read right after; Add always supplies
		// it.
		String note = getIntent().getStringExtra("note");
		etAddNoteNote.setText(note);
		etAddNoteNote.setSelection(note.length());
		btnAddNoteDone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnAddNoteDone) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etAddNoteNote.getWindowToken(), 0);
			setResult(RESULT_OK, new Intent().putExtra("note", etAddNoteNote.getText().toString()));
			finish();
		}
	}
}
