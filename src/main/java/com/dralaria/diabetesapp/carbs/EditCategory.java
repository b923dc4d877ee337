/*
 * Reuses the add-category screen to edit a category. It renames the header and fills the inherited
 * id, image path, image view and name field from the "selectedCategory" map.
 */
package com.dralaria.diabetesapp.carbs;

import android.os.Bundle;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.utils.ImageLoader;

import java.util.HashMap;

public class EditCategory extends AddCategory {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		TextView tvAddCategoryHeader = (TextView) findViewById(R.id.tvAddCategoryHeader);
		tvAddCategoryHeader.setText("Edit Category");
		HashMap<String, String> selectedCategory = (HashMap<String, String>) getIntent()
				.getSerializableExtra("selectedCategory");
		// The id is parsed from a string, so a non-numeric value throws NumberFormatException
		// here.
		categoryId = Integer.parseInt(selectedCategory.get("category_id"));
		foodCategoryImgPath = selectedCategory.get("category_img_path");
		// A non-empty stored path loads that image. A null or empty path picks a built-in image by
		// id, so id 2 shows the snacks image, and id 9, being above 5, shows the default food
		// image.
		if (foodCategoryImgPath != null) {
			if (!foodCategoryImgPath.equals("")) {
				ivAddCategoryFoodImage.setTag(foodCategoryImgPath);
				ImageLoader imageLoader = new ImageLoader(EditCategory.this);
				imageLoader.displayImage(foodCategoryImgPath,
						ivAddCategoryFoodImage);
			} else if (categoryId > 5) {
				ivAddCategoryFoodImage
						.setImageResource(R.drawable.defaultfoodimag);
			} else if (categoryId == 1) {
				ivAddCategoryFoodImage.setImageResource(R.drawable.fruite);
			} else if (categoryId == 2) {
				ivAddCategoryFoodImage.setImageResource(R.drawable.snacks);
			} else if (categoryId == 3) {
				ivAddCategoryFoodImage.setImageResource(R.drawable.sports);
			} else if (categoryId == 4) {
				ivAddCategoryFoodImage.setImageResource(R.drawable.drink);
			} else if (categoryId == 5) {
				ivAddCategoryFoodImage.setImageResource(R.drawable.seeds);
			}
		} else if (categoryId > 5) {
			ivAddCategoryFoodImage.setImageResource(R.drawable.defaultfoodimag);
		} else if (categoryId == 1) {
			ivAddCategoryFoodImage.setImageResource(R.drawable.fruite);
		} else if (categoryId == 2) {
			ivAddCategoryFoodImage.setImageResource(R.drawable.snacks);
		} else if (categoryId == 3) {
			ivAddCategoryFoodImage.setImageResource(R.drawable.sports);
		} else if (categoryId == 4) {
			ivAddCategoryFoodImage.setImageResource(R.drawable.drink);
		} else if (categoryId == 5) {
			ivAddCategoryFoodImage.setImageResource(R.drawable.seeds);
		}
		// The category name is filled in last, after the image has been chosen.
		etAddCategoryName.setText(selectedCategory.get("category_nm"));
	}
}
