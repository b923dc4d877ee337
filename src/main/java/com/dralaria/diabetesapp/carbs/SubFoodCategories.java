/*
 * Shows the custom foods of one food category, passed in the intent as a map holding category_nm
 * and category_id, and lets the user add, edit or log them. onCreate reads the category, and
 * getSubCustomFoodList then queries the custom_food table on a worker thread while a progress
 * dialog is shown. The handler redraws the list on the main thread. The isToEdit flag is shared by
 * the click handlers, the handler and each new adapter, and it decides whether a row tap opens the
 * edit screen or the log screen. Results from the add and edit screens reload the list, while a
 * confirmed log closes this screen with RESULT_OK.
 */
package com.dralaria.diabetesapp.carbs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.MainActivity;
import com.dralaria.diabetesapp.database.DatabaseHandler;
import com.dralaria.diabetesapp.database.TableConstants;

import java.util.ArrayList;
import java.util.HashMap;

public class SubFoodCategories extends MainActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Request codes that onActivityResult uses to tell results apart; adding and editing both use
	 * ADD_CUSTOM_FOOD because both only need a reload.
	 */
	private static final int ADD_CUSTOM_FOOD = 1;
	private static final int ADD_CARBS = 2;
	private TextView tvFoodCategoryHeader;
	private ListView lvFoodCategoryList;
	private LinearLayout llFoodCategoryListAdd;
	private Button btnFoodCategoryListEdit, btnFoodCategoryEditDone;
	private ArrayList<HashMap<String, String>> customFoodRecords;
	private HashMap<String, String> selectedCategory;
	private int cate_id;
	private Boolean isToEdit = false;
	private ProgressDialog pd;
	/**
	 * The handler is created on the thread that builds the activity, so the list and button
	 * changes made here run on the UI thread even when the message comes from the loader thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The loader sends what 0 after its query. The edit button is shown only if the dialog
			// was still up, at least one record exists and edit mode is off.
			if (msg.what == 0) {

				if (pd != null && pd.isShowing()) {
					pd.dismiss();
					if (customFoodRecords.size() >= 1 && !isToEdit) {
						btnFoodCategoryListEdit.setVisibility(View.VISIBLE);
					}
				}

			} else if (msg.what == 1) {
				// A what 1 message brings a replacement list in obj, cast without a check. If that
				// list is empty, edit mode ends and both buttons are hidden.
				customFoodRecords = (ArrayList<HashMap<String, String>>) msg.obj;

				if (customFoodRecords.size() == 0) {
					btnFoodCategoryListEdit.setVisibility(View.GONE);
					btnFoodCategoryEditDone.setVisibility(View.GONE);
					isToEdit = false;
				}
			}
			// Both message kinds end in a redraw, so a new adapter built from the current list and
			// isToEdit replaces the old one.
			displayCustomFoodList();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customfoodcategory);
		tvFoodCategoryHeader = (TextView) findViewById(R.id.tvFoodCategoryHeader);
		lvFoodCategoryList = (ListView) findViewById(R.id.lvFoodCategoryList);
		llFoodCategoryListAdd = (LinearLayout) findViewById(R.id.llFoodCategoryListAdd);
		btnFoodCategoryEditDone = (Button) findViewById(R.id.btnFoodCategoryEditDone);
		btnFoodCategoryListEdit = (Button) findViewById(R.id.btnFoodCategoryListEdit);

		selectedCategory = (HashMap<String, String>) getIntent()
				.getSerializableExtra("selectedCategory");

		tvFoodCategoryHeader.setText(selectedCategory.get("category_nm"));
		// parseInt throws NumberFormatException if category_id is missing or not numeric, so the
		// starting intent must put both keys in the map.
		cate_id = Integer.parseInt(selectedCategory.get("category_id"));
		getSubCustomFoodList();
		llFoodCategoryListAdd.setOnClickListener(this);
		btnFoodCategoryEditDone.setOnClickListener(this);
		btnFoodCategoryListEdit.setOnClickListener(this);
		lvFoodCategoryList.setOnItemClickListener(this);
	}

	private void displayCustomFoodList() {

		lvFoodCategoryList
				.setAdapter(new CustomFoodListAdapter(SubFoodCategories.this,
						customFoodRecords, isToEdit,handler));

	}

	private void getSubCustomFoodList() {

		// Only the handler's what 0 branch dismisses this dialog.
		pd = ProgressDialog.show(SubFoodCategories.this, "",
				"Loading....");

		new Thread(new Runnable() {

			@Override
			public void run() {
				DatabaseHandler db = new DatabaseHandler(SubFoodCategories.this);
				// The int id is concatenated into the SQL; for example, cate_id 3 gives select *
				// from custom_food where category_id =3. The result is assigned from this worker
				// thread, and the list is drawn only after the handler receives message 0.
				customFoodRecords = db
						.executeQuery("select * from "
								+ TableConstants.TABLE_CUSTOM_FOOD
								+ " where "
								+ TableConstants.KEY_CATEGORY_ID
								+ " ="
								+ cate_id);
				if (customFoodRecords != null) {
					handler.sendEmptyMessage(0);
				}

			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		if (v == llFoodCategoryListAdd) {
			startActivityForResult(
					new Intent(this, AddSubFoodCategory.class).putExtra(
							"selectedCategory", selectedCategory),
					ADD_CUSTOM_FOOD);
		} else if (v == btnFoodCategoryListEdit) {
			// Entering edit mode swaps the Edit button for Done and rebuilds the adapter with
			// isToEdit true.
			btnFoodCategoryListEdit.setVisibility(View.GONE);
			btnFoodCategoryEditDone.setVisibility(View.VISIBLE);
			isToEdit = true;
			displayCustomFoodList();
		} else if (v == btnFoodCategoryEditDone) {
			isToEdit = false;
			btnFoodCategoryListEdit.setVisibility(View.VISIBLE);
			btnFoodCategoryEditDone.setVisibility(View.GONE);
			displayCustomFoodList();

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position indexes customFoodRecords directly, so this list must be the one the current
		// adapter was built from.
		if (isToEdit) {
			Intent intent = new Intent(this, EditSubFoodCategories.class)
					.putExtra("selectedCustomFood", customFoodRecords.get(position));
			intent.putExtra("selectedCategory", selectedCategory);
			// Edits reuse ADD_CUSTOM_FOOD so that a RESULT_OK from the edit screen reloads the
			// list.
			startActivityForResult(intent, ADD_CUSTOM_FOOD);
		} else {

			startActivityForResult(
					new Intent(this, AddToLog.class).putExtra(
							"selectedCustomFood", customFoodRecords.get(position)),
					ADD_CARBS);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == ADD_CUSTOM_FOOD) {
				// reload the food list
				getSubCustomFoodList();
			} else if (requestCode == ADD_CARBS) {
				// result from AddToLog activity

				setResult(RESULT_OK);
				// After AddToLog returns OK, this screen also finishes with RESULT_OK instead of
				// staying on the list.
				finish();
			}

		}
	}

}
