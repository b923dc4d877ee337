/*
 * Binds a list of custom-food records, each a map of strings, to rows that show a name and an
 * image, plus a remove icon in edit mode. getView reuses rows through a Holder stored in the view
 * tag. It takes the image from the record's stored path, or from its category id when the path is
 * empty. The remove icon opens a confirm dialog. A confirmed delete removes the database row,
 * drops the record from the list the adapter was built with, and sends that list to the handler so
 * the owner can rebuild the view.
 */
package com.dralaria.diabetesapp.carbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.database.DatabaseHandler;
import com.dralaria.diabetesapp.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomFoodListAdapter extends BaseAdapter {

	/**
	 * Held by reference as passed in, so a delete here also shortens the caller's list, and
	 * getCount reads the current size.
	 */
	private ArrayList<HashMap<String, String>> allCustomFood;
	private Activity activity;
	private LayoutInflater lInflater;
	/**
	 * Holds the row most recently returned by getView; each call overwrites it.
	 */
	private View view;
	private Handler mHandler;
	/**
	 * When true, each row shows the remove icon wired to the delete dialog.
	 */
	private Boolean isToEdit;

	public CustomFoodListAdapter(Activity activity,
			ArrayList<HashMap<String, String>> allCustomFoodRecords,
			Boolean isToEdit, Handler mHandler) {

		this.activity = activity;
		this.allCustomFood = allCustomFoodRecords;
		this.lInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isToEdit = isToEdit;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {

		return allCustomFood.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Caches the three child views of an inflated row so that recycled rows skip the findViewById
	 * lookups.
	 */
	private class Holder {
		TextView tvFoodCategoryName;
		ImageView ivRemove;
		ImageView ivCateImage;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder;
		this.view = convertView;
		// A null convertView means there is no row to reuse, so a new one is inflated and its
		// Holder is attached as the tag; otherwise the Holder comes back from the tag.
		if (view == null) {
			holder = new Holder();
			view = lInflater.inflate(R.layout.foodcategoryinflater, null);
			holder.tvFoodCategoryName = (TextView) view
					.findViewById(R.id.tvfoodcategoryinflatercatename);
			holder.ivRemove = (ImageView) view
					.findViewById(R.id.ivfoodcategoryinflaterremovecate);
			holder.ivCateImage = (ImageView) view
					.findViewById(R.id.ivfoodCategoryImage);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		final HashMap<String, String> customFoodRecord = allCustomFood
				.get(position);
		String cateImgPath = customFoodRecord.get("custom_food_img_path");
		// An empty path falls back to a built-in image chosen by category id. For example, "3"
		// parses to 3 and shows the sports image, while "8" is above 5 and shows the default food
		// image.
		if (!cateImgPath.equals("")) {
			holder.ivCateImage.setTag(cateImgPath);
			ImageLoader imageLoader = new ImageLoader(activity);
			imageLoader.displayImage(cateImgPath, holder.ivCateImage);
		} else {
			int cate_id = Integer.parseInt(customFoodRecord.get("category_id"));
			if (cate_id > 5) {
				holder.ivCateImage.setImageResource(R.drawable.defaultfoodimag);
			} else if (cate_id == 1) {
				holder.ivCateImage.setImageResource(R.drawable.fruite);
			} else if (cate_id == 2) {
				holder.ivCateImage.setImageResource(R.drawable.snacks);
			} else if (cate_id == 3) {
				holder.ivCateImage.setImageResource(R.drawable.sports);
			} else if (cate_id == 4) {
				holder.ivCateImage.setImageResource(R.drawable.drink);
			} else if (cate_id == 5) {
				holder.ivCateImage.setImageResource(R.drawable.seeds);
			}
		}
		holder.tvFoodCategoryName.setText(customFoodRecord
				.get("custom_food_name"));
		if (isToEdit) {
			holder.ivRemove.setVisibility(View.VISIBLE);
			holder.ivRemove.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					// Not cancelable, so the dialog closes only through Ok or Cancel, and Cancel
					// does nothing else.
					builder.setCancelable(false);
					builder.setMessage("Are you sure you want to delete?");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									DatabaseHandler db = new DatabaseHandler(
											activity);
									db.deleteRecord(
											"custom_food",
											"custom_food_id ="
													+ customFoodRecord
															.get("custom_food_id"));
									// position is the index captured when this row was bound. The
									// handler receives message 1 with the shortened list as obj,
									// and this adapter does not refresh itself.
									allCustomFood.remove(position);
									Message msg = new Message();
									msg.obj = allCustomFood;
									msg.what = 1;
									mHandler.sendMessage(msg);

								}
							});
					builder.setNegativeButton("Cancel", null);
					builder.create().show();
				}
			});
		}
		return view;
	}
}
