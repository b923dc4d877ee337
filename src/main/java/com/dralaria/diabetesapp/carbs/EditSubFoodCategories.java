/*
 * Reuses the add-custom-food screen to edit a custom food, filling the inherited id, image path
 * and input fields from the "selectedCustomFood" map.
 */
package com.dralaria.diabetesapp.carbs;

import android.os.Bundle;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;

import java.util.HashMap;

public class EditSubFoodCategories extends AddSubFoodCategory {

	private TextView tvAddCustomFoodHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		HashMap<String, String> selectedCustomFood = (HashMap<String, String>) getIntent()
				.getSerializableExtra("selectedCustomFood");
		tvAddCustomFoodHeader = (TextView) findViewById(R.id.tvAddCustomFoodHeader);
		tvAddCustomFoodHeader.setText("Edit custom Food");
		etAddCustomFoodName.setText(selectedCustomFood.get("custom_food_name"));
		// Only a non-empty image path replaces the inherited path and is displayed; otherwise the
		// parent's image state is left as it is.
		if (!selectedCustomFood.get("custom_food_img_path").equals("")) {
			foodCategoryImagePath = selectedCustomFood
					.get("custom_food_img_path");
			displayCateImage();
		}
		custom_food_id = Integer.parseInt(selectedCustomFood
				.get("custom_food_id"));
		// Each nutrient string goes through Float.parseFloat and back to text, so a stored "5"
		// shows as "5.0", and a missing or non-numeric value throws here.
		etAddCustomFoodCarbs.setText(String.valueOf(Float
				.parseFloat(selectedCustomFood.get("carbs"))));
		etAddCustomFoodCalories.setText(String.valueOf(Float
				.parseFloat(selectedCustomFood.get("calories"))));
		etAddCustomFoodCholesterol.setText(String.valueOf(Float
				.parseFloat(selectedCustomFood.get("CHOLESTEROL"))));
		etAddCustomFoodFat.setText(String.valueOf(Float
				.parseFloat(selectedCustomFood.get("fat"))));
		etAddCustomFoodFiber.setText(String.valueOf(Float
				.parseFloat(selectedCustomFood.get("fiber"))));
		etAddCustomFoodProtiens.setText(String.valueOf(Float
				.parseFloat(selectedCustomFood.get("protiens"))));
		etAddCustomFoodSaturated.setText(String.valueOf(Float
				.parseFloat(selectedCustomFood.get("saturatedFat"))));
		etAddCustomFoodSodium.setText(String.valueOf(Float
				.parseFloat(selectedCustomFood.get("sodium"))));
		etAddCustomFoodSugars.setText(String.valueOf(Float
				.parseFloat(selectedCustomFood.get("sugar"))));
	}
}
