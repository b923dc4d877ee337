/*
 * Lets the user name a food category and optionally pick a gallery picture, then writes one row to
 * the custom food category table. onCreate wires the picture and the Save button to onClick.
 * Tapping the picture starts the gallery pick, and onActivityResult stores the returned path in
 * foodCategoryImgPath and previews it. Save reads the trimmed name and that path, inserting when
 * categoryId is -1 and updating the matching row otherwise. A subclass can therefore set
 * categoryId and the fields before Save to edit an existing category.
 */
package com.dralaria.diabetesapp.carbs;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.MainActivity;
import com.dralaria.diabetesapp.database.DatabaseHandler;
import com.dralaria.diabetesapp.database.TableConstants;
import com.dralaria.diabetesapp.utils.ImageLoader;
import com.dralaria.diabetesapp.utils.Utils;

/**
 * Adds a food category with a name and an optional picture from the gallery; EditCategory reuses
 * it for an existing one.
 */
public class AddCategory extends MainActivity implements View.OnClickListener {

	/**
	 * Request code that onActivityResult matches to recognise the gallery's answer.
	 */
	private static final int SELECT_IMAGE = 1;
	protected EditText etAddCategoryName;
	protected ImageView ivAddCategoryFoodImage;
	private Button btnAddCategorySave;
	/**
	 * -1 inserts a new category; any other value updates that category.
	 */
	protected int categoryId = -1;
	/**
	 * Stays empty until a picture is picked, so a category saved without one stores an empty path.
	 */
	protected String foodCategoryImgPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfoodcategory);
		etAddCategoryName = (EditText) findViewById(R.id.etAddCategoryName);
		ivAddCategoryFoodImage = (ImageView) findViewById(R.id.ivAddCategoryFoodImage);
		btnAddCategorySave = (Button) findViewById(R.id.btnAddCategorySave);

		ivAddCategoryFoodImage.setOnClickListener(this);
		btnAddCategorySave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == ivAddCategoryFoodImage) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					SELECT_IMAGE);
		} else if (v == btnAddCategorySave) {
			// A name of only spaces trims to empty and is refused; the alert leaves the screen
			// open and nothing is written.
			if (etAddCategoryName.getText().toString().trim().equals("")) {
				Utils.showAlertMessage(this, "Category name is required!");
				return;
			}
			ContentValues values = new ContentValues();
			values.put(TableConstants.KEY_CATEGORY_NAME, etAddCategoryName.getText().toString().trim());
			values.put(TableConstants.KEY_CATEGORY_IMG_PATH, foodCategoryImgPath);
			DatabaseHandler db = new DatabaseHandler(this);
			if (categoryId == -1) {
				db.insertRecord(TableConstants.TABLE_CUSTOM_FOOD_CATEGORY, values);
			} else {
				db.updateRecord(TableConstants.TABLE_CUSTOM_FOOD_CATEGORY, values,
						TableConstants.KEY_CATEGORY_ID + " = ?", String.valueOf(categoryId));
			}
			// RESULT_OK makes FoodCategoryList reload its categories.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns a code other than RESULT_OK, so the earlier picture and path
		// stay as they were.
		if (resultCode == RESULT_OK && requestCode == SELECT_IMAGE) {
			foodCategoryImgPath = Utils.getImagePath(this, data.getData());
			// The view's tag carries the same path as the field.
			ivAddCategoryFoodImage.setTag(foodCategoryImgPath);
			new ImageLoader(this).displayImage(foodCategoryImgPath, ivAddCategoryFoodImage);
		}
	}
}
