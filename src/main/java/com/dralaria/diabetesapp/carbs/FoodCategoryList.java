/*
 * Lists the custom food categories and leads to adding, editing or browsing them. The records are
 * read from the database on a background thread and handed back through mHandler. mHandler runs on
 * the main thread and rebuilds the list adapter for every message; it is also passed to the
 * adapter, which can send a changed list back under code 1. An edit toggle decides whether a row
 * tap opens the category's foods or edits the category. Results from the screens it starts either
 * reload the list or, after carbs are added, close this screen with RESULT_OK.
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

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.MainActivity;
import com.dralaria.diabetesapp.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class FoodCategoryList extends MainActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private LinearLayout llFoodCategoryListAdd;
	private ListView lvFoodCategoryList;
	private ArrayList<HashMap<String, String>> allCategoryRecords;
	private static final int ADDOREDIT_CATEGORY = 1;
	private static final int ADD_CARBS = 2;
	private ProgressDialog pd;
	private Button btnFoodCategoryListEdit;
	private Button btnFoodCategoryEditDone;
	/**
	 * Decides what a row tap opens and is passed to each new adapter; the two edit buttons are
	 * shown one at a time to match it.
	 */
	private Boolean isToEdit = false;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. Code 0 means
	 * loading finished: the progress dialog is dismissed, and the edit button appears if at least
	 * one category exists and edit mode is off. Code 1 carries a replacement list; when that list
	 * is empty, both edit buttons hide and edit mode ends.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				if (pd != null) {
					if (pd.isShowing()) {
						pd.dismiss();
						if (allCategoryRecords.size() >= 1 && !isToEdit) {
							btnFoodCategoryListEdit.setVisibility(View.VISIBLE);
						}
					}
				}
			} else if (msg.what == 1) {

				allCategoryRecords = (ArrayList<HashMap<String, String>>) msg.obj;
				if (allCategoryRecords.size() == 0) {
					btnFoodCategoryListEdit.setVisibility(View.GONE);
					btnFoodCategoryEditDone.setVisibility(View.GONE);
					isToEdit = false;
				}
			}
			// Runs for every message code, so the adapter is rebuilt from the current list and
			// edit flag each time.
			getListView();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.customfoodcategory);
		lvFoodCategoryList = (ListView) findViewById(R.id.lvFoodCategoryList);
		llFoodCategoryListAdd = (LinearLayout) findViewById(R.id.llFoodCategoryListAdd);
		btnFoodCategoryListEdit = (Button) findViewById(R.id.btnFoodCategoryListEdit);
		btnFoodCategoryEditDone = (Button) findViewById(R.id.btnFoodCategoryEditDone);

		getAllFoodCategory();

		llFoodCategoryListAdd.setOnClickListener(this);
		btnFoodCategoryListEdit.setOnClickListener(this);
		btnFoodCategoryEditDone.setOnClickListener(this);
		lvFoodCategoryList.setOnItemClickListener(this);
	}

	protected void getListView() {

		lvFoodCategoryList.setAdapter(new CategoryListAdapter(
				FoodCategoryList.this, allCategoryRecords, isToEdit, mHandler));
	}

	private void getAllFoodCategory() {

		pd = ProgressDialog.show(this, "", "Loading...");
		new Thread(new Runnable() {

			@Override
			public void run() {

				DatabaseHandler db = new DatabaseHandler(FoodCategoryList.this);
				// The list is assigned before message 0 is sent, so the handler sees the loaded
				// records; a null result sends no message.
				allCategoryRecords = db
						.executeQuery("select * from custom_food_category");
				if (allCategoryRecords != null) {
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {

		if (v == llFoodCategoryListAdd) {
			startActivityForResult(new Intent(FoodCategoryList.this,
					AddCategory.class), ADDOREDIT_CATEGORY);
		} else if (v == btnFoodCategoryListEdit) {
			btnFoodCategoryListEdit.setVisibility(Button.GONE);
			btnFoodCategoryEditDone.setVisibility(Button.VISIBLE);
			isToEdit = true;
			getListView();
		} else if (v == btnFoodCategoryEditDone) {
			isToEdit = false;
			btnFoodCategoryListEdit.setVisibility(Button.VISIBLE);
			btnFoodCategoryEditDone.setVisibility(Button.GONE);
			getListView();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK acts. An added or edited category reloads the list from the database,
		// while carbs added from a category's foods pass RESULT_OK on and close this screen too.
		if (resultCode == RESULT_OK) {
			if (requestCode == ADDOREDIT_CATEGORY) {
				getAllFoodCategory();
			} else if (requestCode == ADD_CARBS) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// position indexes the current list, and the chosen record goes as an extra to
		// EditCategory in edit mode or to SubFoodCategories otherwise.
		if (isToEdit) {
			startActivityForResult(new Intent(FoodCategoryList.this,
					EditCategory.class)
					.putExtra("selectedCategory", allCategoryRecords
							.get(position)), ADDOREDIT_CATEGORY);
		} else {
			startActivityForResult(new Intent(FoodCategoryList.this,
					SubFoodCategories.class)
					.putExtra("selectedCategory", allCategoryRecords
							.get(position)), ADD_CARBS);
		}
	}
}
