/*
 * Collects a custom food's name, an optional gallery picture and nine nutrient amounts, and saves
 * them as one row of the custom food table. The row is tied to the category id read from the
 * "selectedCategory" extra. onCreate binds the fields and reads that id. Tapping the picture
 * starts the gallery pick, whose result sets foodCategoryImagePath and shows it through
 * displayCateImage. Save builds the row from the trimmed name, the image path, the category id and
 * each nutrient, then inserts when custom_food_id is -1 or updates that food otherwise.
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

import java.util.HashMap;

/**
 * Adds a custom food with its nine nutrient values to the category passed as "selectedCategory";
 * EditSubFoodCategories reuses it for an existing food.
 */
public class AddSubFoodCategory extends MainActivity implements View.OnClickListener {

	private static final int SELECT_IMAGE = 1;
	protected EditText etAddCustomFoodName, etAddCustomFoodCarbs, etAddCustomFoodCalories, etAddCustomFoodProtiens,
			etAddCustomFoodFat, etAddCustomFoodSaturated, etAddCustomFoodSugars, etAddCustomFoodFiber,
			etAddCustomFoodCholesterol, etAddCustomFoodSodium;
	private ImageView ivAddCustomFoodImage;
	private Button btnAddCustomFoodSave;
	/**
	 * The id is kept as the text found in the intent's map and is written unchanged into every
	 * food saved here.
	 */
	private String categoryId;
	/**
	 * -1 inserts a new food; any other value updates that food.
	 */
	protected int custom_food_id = -1;
	/**
	 * Stays empty until a picture is picked, so a food saved without one stores an empty path.
	 */
	protected String foodCategoryImagePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcustomfood);
		etAddCustomFoodName = (EditText) findViewById(R.id.etAddCustomFoodName);
		etAddCustomFoodCarbs = (EditText) findViewById(R.id.etAddCustomFoodCarbs);
		etAddCustomFoodCalories = (EditText) findViewById(R.id.etAddCustomFoodCalories);
		etAddCustomFoodProtiens = (EditText) findViewById(R.id.etAddCustomFoodProtiens);
		etAddCustomFoodFat = (EditText) findViewById(R.id.etAddCustomFoodFat);
		etAddCustomFoodSaturated = (EditText) findViewById(R.id.etAddCustomFoodSaturated);
		etAddCustomFoodSugars = (EditText) findViewById(R.id.etAddCustomFoodSugars);
		etAddCustomFoodFiber = (EditText) findViewById(R.id.etAddCustomFoodFiber);
		etAddCustomFoodCholesterol = (EditText) findViewById(R.id.etAddCustomFoodCholesterol);
		etAddCustomFoodSodium = (EditText) findViewById(R.id.etAddCustomFoodSodium);
		ivAddCustomFoodImage = (ImageView) findViewById(R.id.ivAddCustomFoodImage);
		btnAddCustomFoodSave = (Button) findViewById(R.id.btnAddCustomFoodSave);

		// The launching screen must supply this extra as a map that holds KEY_CATEGORY_ID; the id
		// is read once here and reused on each save.
		HashMap<String, String> selectedCategory = (HashMap<String, String>) getIntent()
				.getSerializableExtra("selectedCategory");
		categoryId = selectedCategory.get(TableConstants.KEY_CATEGORY_ID);

		ivAddCustomFoodImage.setOnClickListener(this);
		btnAddCustomFoodSave.setOnClickListener(this);
	}

	/**
	 * Called after a gallery pick; because it is protected, a subclass can also call it once it
	 * has set foodCategoryImagePath itself.
	 */
	protected void displayCateImage() {
		ivAddCustomFoodImage.setTag(foodCategoryImagePath);
		new ImageLoader(this).displayImage(foodCategoryImagePath, ivAddCustomFoodImage);
	}

	@Override
	public void onClick(View v) {
		if (v == ivAddCustomFoodImage) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					SELECT_IMAGE);
		} else if (v == btnAddCustomFoodSave) {
			if (etAddCustomFoodName.getText().toString().trim().equals("")) {
				Utils.showAlertMessage(this, "Food name is required!");
				return;
			}
			ContentValues values = new ContentValues();
			values.put(TableConstants.KEY_CUSTOM_FOOD_NAME, etAddCustomFoodName.getText().toString().trim());
			values.put(TableConstants.KEY_CUSTOM_FOOD_IMG_PATH, foodCategoryImagePath);
			values.put(TableConstants.KEY_CATEGORY_ID, categoryId);
			// The two arrays are matched by index, so a nutrient added to one must go at the same
			// position in the other.
			EditText[] nutrientFields = { etAddCustomFoodCarbs, etAddCustomFoodCalories, etAddCustomFoodProtiens,
					etAddCustomFoodFat, etAddCustomFoodSaturated, etAddCustomFoodSugars, etAddCustomFoodFiber,
					etAddCustomFoodCholesterol, etAddCustomFoodSodium };
			String[] nutrientKeys = { TableConstants.KEY_CUSTOM_FOOD_CARBS, TableConstants.KEY_CUSTOM_FOOD_CALORIES,
					TableConstants.KEY_CUSTOM_FOOD_PROTIENS, TableConstants.KEY_CUSTOM_FOOD_FAT,
					TableConstants.KEY_CUSTOM_FOOD_SATURATED_FAT, TableConstants.KEY_CUSTOM_FOOD_SUGARS,
					TableConstants.KEY_CUSTOM_FOOD_FIBER, TableConstants.KEY_CUSTOM_FOOD_CHOLESTEROL,
					TableConstants.KEY_CUSTOM_FOOD_SODIUM };
			for (int i = 0; i < nutrientFields.length; i++) {
				// Every nutrient is parsed as a number later, so an empty field, or one that reads as
				// no number such as a lone ".", is stored as 0.
				String value = nutrientFields[i].getText().toString().trim();
				// For example, "12.5" is stored as typed, while "", "." and "0.0" all parse to 0
				// and are stored as "0"; a nonzero value keeps its trimmed text and is not
				// reformatted.
				values.put(nutrientKeys[i], Utils.parseFloat(value) == 0 ? "0" : value);
			}
			DatabaseHandler db = new DatabaseHandler(this);
			if (custom_food_id == -1) {
				db.insertRecord(TableConstants.TABLE_CUSTOM_FOOD, values);
			} else {
				db.updateRecord(TableConstants.TABLE_CUSTOM_FOOD, values, TableConstants.KEY_CUSTOM_FOOD_ID + " = ?",
						String.valueOf(custom_food_id));
			}
			// RESULT_OK makes SubFoodCategories reload its foods.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick keeps the earlier picture and path.
		if (resultCode == RESULT_OK && requestCode == SELECT_IMAGE) {
			foodCategoryImagePath = Utils.getImagePath(this, data.getData());
			displayCateImage();
		}
	}
}
