/*
 * Drives the food screens end to end with the AppDriver helpers: one test builds a category with a
 * picked picture, renames it, adds and edits a food, then deletes a food and a category and checks
 * that each delete cascades to custom_food and Carbs rows. The other test logs a seeded food for
 * today through the category, food, time and note screens and checks the day's totals against that
 * food's per-unit values times the quantity. It then edits the quantity, steps a day forward and
 * back, and removes the entry. Each screen is reached by tapping on the one before, and each child
 * is handed back to its parent before the parent is checked again.
 */
package com.dralaria.diabetesapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dralaria.diabetesapp.activity.AddNote;
import com.dralaria.diabetesapp.activity.StringPicker;
import com.dralaria.diabetesapp.carbs.AddCategory;
import com.dralaria.diabetesapp.carbs.AddSubFoodCategory;
import com.dralaria.diabetesapp.carbs.AddToLog;
import com.dralaria.diabetesapp.carbs.Carbs;
import com.dralaria.diabetesapp.carbs.DisplayCarbsValues;
import com.dralaria.diabetesapp.carbs.EditAddToLog;
import com.dralaria.diabetesapp.carbs.EditCategory;
import com.dralaria.diabetesapp.carbs.EditSubFoodCategories;
import com.dralaria.diabetesapp.carbs.FoodCategoryList;
import com.dralaria.diabetesapp.carbs.SubFoodCategories;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Job 15: food categories, foods and the day's food log. */
public class CarbsTest extends AppDriver {

	@Test
	public void categoriesAndFoodsAreAddedEditedAndDeleted() throws Exception {
		// The category list opens with five rows, so the category added below gets category_id 6
		// and list position 5.
		FoodCategoryList categories = start(FoodCategoryList.class);
		ListView categoryList = (ListView) categories.findViewById(R.id.lvFoodCategoryList);
		assertEquals(5, categoryList.getAdapter().getCount());

		click(categories, R.id.llFoodCategoryListAdd);
		AddCategory category = next(categories);
		// Saving with an empty name must raise the alert and leave the screen open, which is why
		// the same AddCategory is used again below.
		click(category, R.id.btnAddCategorySave);
		assertEquals("Category name is required!", alert());
		type(category, R.id.etAddCategoryName, "Breads");
		File picture = pickPicture(category, R.id.ivAddCategoryFoodImage);
		// The picked file's path is kept as the image view's tag, and the same path must reach
		// category_img_path in the database.
		assertEquals(picture.getPath(), category.findViewById(R.id.ivAddCategoryFoodImage).getTag());
		click(category, R.id.btnAddCategorySave);
		handBack(categories, category);
		assertEquals(6, categoryList.getAdapter().getCount());
		assertEquals(picture.getPath(), rows("select * from custom_food_category where category_id = 6").get(0)
				.get("category_img_path"));

		// In edit mode a tap on a row opens EditCategory; after btnFoodCategoryEditDone the same
		// tap opens that category's food list instead.
		click(categories, R.id.btnFoodCategoryListEdit);
		clickItem(categories, R.id.lvFoodCategoryList, 5);
		EditCategory editCategory = next(categories);
		assertEquals("Breads", text(editCategory, R.id.etAddCategoryName));
		type(editCategory, R.id.etAddCategoryName, "Bread");
		click(editCategory, R.id.btnAddCategorySave);
		handBack(categories, editCategory);
		assertEquals("Bread", rows("select * from custom_food_category where category_id = 6").get(0).get("category_nm"));

		click(categories, R.id.btnFoodCategoryEditDone);
		clickItem(categories, R.id.lvFoodCategoryList, 5);
		SubFoodCategories foods = next(categories);
		assertEquals("Bread", text(foods, R.id.tvFoodCategoryHeader));
		click(foods, R.id.llFoodCategoryListAdd);
		AddSubFoodCategory food = next(foods);
		click(food, R.id.btnAddCustomFoodSave);
		assertEquals("Food name is required!", alert());
		type(food, R.id.etAddCustomFoodName, "Toast");
		type(food, R.id.etAddCustomFoodCarbs, "15");
		// A lone "." for fiber and an untouched sodium field must both be stored as "0" rather
		// than rejected.
		type(food, R.id.etAddCustomFoodFiber, ".");
		click(food, R.id.btnAddCustomFoodSave);
		handBack(foods, food);
		assertEquals("0", rows("select sodium from custom_food").get(0).get("sodium"));
		assertEquals("0", rows("select fiber from custom_food").get(0).get("fiber"));

		click(foods, R.id.btnFoodCategoryListEdit);
		clickItem(foods, R.id.lvFoodCategoryList, 0);
		EditSubFoodCategories editFood = next(foods);
		// Carbs typed as "15" come back as "15.0", so the edit screen shows the stored number, not
		// the typed text.
		assertEquals("15.0", text(editFood, R.id.etAddCustomFoodCarbs));
		type(editFood, R.id.etAddCustomFoodCalories, "80");
		click(editFood, R.id.btnAddCustomFoodSave);
		handBack(foods, editFood);
		assertEquals("80", rows("select calories from custom_food").get(0).get("calories"));

		// Bagel becomes custom_food_id 2 in category 6, and each of the two foods gets one Carbs
		// entry, so the cascades below can be counted.
		rows("insert into custom_food (custom_food_name, category_id) values ('Bagel', 6)");
		rows("insert into Carbs (custom_food_id, quantity) values (1, 1)");
		rows("insert into Carbs (custom_food_id, quantity) values (2, 1)");
		// Removing Toast, food 1, must delete only its own Carbs row and leave Bagel's.
		removeRow((ListView) foods.findViewById(R.id.lvFoodCategoryList), 0);
		assertEquals(1, rows("select * from Carbs").size());
		click(categories, R.id.btnFoodCategoryListEdit);
		// Removing Bread, category 6, must take Bagel and Bagel's Carbs row with it and bring the
		// list back to its five starting rows.
		removeRow(categoryList, 5);
		assertEquals(0, rows("select * from custom_food").size());
		assertEquals(0, rows("select * from Carbs").size());
		assertEquals(5, categoryList.getAdapter().getCount());
	}

	/**
	 * Answers the ACTION_PICK intent that a tap on the image starts, by feeding back a file URI as
	 * if a gallery had returned it.
	 */
	private static File pickPicture(Activity screen, int imageId) throws Exception {
		click(screen, imageId);
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(screen.getFilesDir(), "bread.png");
		// Creates an empty bread.png in the app's files folder so the returned URI points at a
		// file that exists.
		new FileOutputStream(picture).close();
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		return picture;
	}

	/** Taps the remove mark of a row in edit mode and confirms. */
	private static void removeRow(ListView list, int position) {
		// The row is built from the adapter instead of taken from the ListView's children, so it
		// works whether or not the list has been laid out.
		View row = list.getAdapter().getView(position, null, list);
		click(row.findViewById(R.id.ivfoodcategoryinflaterremovecate));
		ok();
	}

	@Test
	public void loggedFoodShowsOnTheDayWithItsTotals() {
		// Apple in category 1 per unit: 52 calories, 14 carbs, 0.5 protein, 0.25 fat, 10 sugar,
		// 2.5 fiber, 1 sodium; every total below is these times the quantity.
		rows("insert into custom_food (custom_food_name, custom_food_img_path, carbs, calories, protiens, fat,"
				+ " saturatedFat, sugar, fiber, CHOLESTEROL, sodium, category_id)"
				+ " values ('Apple', '', 14, 52, 0.5, 0.25, 0, 10, 2.5, 0, 1, 1)");
		Carbs day = start(Carbs.class);
		// The day screen opens on today's date in yyyy-MM-dd form.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(day, R.id.tvCarbsDate));
		click(day, R.id.llCarbsAdd);
		FoodCategoryList categories = next(day);
		clickItem(categories, R.id.lvFoodCategoryList, 0);
		SubFoodCategories foods = next(categories);
		clickItem(foods, R.id.lvFoodCategoryList, 0);
		AddToLog log = next(foods);
		assertEquals("52.0", text(log, R.id.tvAddToLogCalories));
		click(log, R.id.llAddToLogQuantity);
		// Quantity 2 doubles the unit values: 52 × 2 = 104.0 calories and 14 × 2 = 28.0 carbs.
		pick(2, 0);
		assertEquals("104.0", text(log, R.id.tvAddToLogCalories));
		assertEquals("28.0", text(log, R.id.tvAddToLogCarbs));
		click(log, R.id.llAddToLogFoodTime);
		StringPicker time = next(log);
		// The second time option, index 1, is shown below as "Lunch".
		click(((LinearLayout) time.findViewById(R.id.llPickStringInflater)).getChildAt(1));
		click(time, R.id.btnPickStringDone);
		handBack(log, time);
		click(log, R.id.llAddToLogNote);
		AddNote note = next(log);
		type(note, R.id.etAddNoteNote, "after a walk");
		click(note, R.id.btnAddNoteDone);
		handBack(log, note);
		click(log, R.id.btnAddToLogSave);
		// Each screen is handed back to its parent in reverse order of opening, so the day screen
		// only refreshes once the last one returns.
		handBack(foods, log);
		handBack(categories, foods);
		handBack(day, categories);

		assertEquals("Lunch", text(day, R.id.tvMonthInflaterMonth));
		assertEquals("after a walk", text(day, R.id.tvActivityInflaterNote));
		assertEquals("104.0", text(day, R.id.tvCarbsCalories));
		// Day totals for quantity 2: sugar 10 × 2 = 20.0, protein 0.5 × 2 = 1.0, fiber 2.5 × 2 =
		// 5.0; fat 0.5 and sodium 2.0 are checked on the full value screen.
		assertEquals("20.0", text(day, R.id.tvCarbsSuger));
		assertEquals("1.0", text(day, R.id.tvCarbsProtein));
		assertEquals("5.0", text(day, R.id.tvCarbsFiber));
		click(day, R.id.llCarbsAllValues);
		DisplayCarbsValues all = next(day);
		assertEquals("28.0", text(all, R.id.tvDisplayCarbsCarbs));
		assertEquals("0.5", text(all, R.id.tvDisplayCarbsFat));
		assertEquals("2.0", text(all, R.id.tvDisplayCarbsSodium));

		click(day, R.id.llActivityInflaterMain);
		EditAddToLog edit = next(day);
		assertEquals("2", text(edit, R.id.tvAddToLogQuantity));
		click(edit, R.id.llAddToLogQuantity);
		// Editing the quantity to 3 gives 52 × 3 = 156.0 calories on the day screen.
		pick(3, 0);
		click(edit, R.id.btnAddToLogSave);
		handBack(day, edit);
		assertEquals("156.0", text(day, R.id.tvCarbsCalories));

		// The next day has no entries, so its calories read 0.0, and stepping back shows the 156.0
		// again.
		click(day, R.id.ivCarbsNextDate);
		assertEquals("0.0", text(day, R.id.tvCarbsCalories));
		click(day, R.id.ivCarbsPrevDate);
		assertEquals("156.0", text(day, R.id.tvCarbsCalories));

		click(day, R.id.llActivityInflaterMain);
		edit = next(day);
		// The remove button is visible when an existing entry is edited, and after confirming it
		// the Carbs table is empty.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.btnAddCarbRemove).getVisibility());
		click(edit, R.id.btnAddCarbRemove);
		ok();
		handBack(day, edit);
		assertEquals("0.0", text(day, R.id.tvCarbsCalories));
		assertTrue(rows("select * from Carbs").isEmpty());
	}
}
