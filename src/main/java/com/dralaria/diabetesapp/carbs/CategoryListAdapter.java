/*
 * Adapter that binds food category records to list rows, each with a name and an image. The image
 * comes from the stored path through ImageLoader, or from a built-in drawable picked by
 * category_id when the path is empty. In edit mode each row's remove icon asks for confirmation,
 * deletes the category from custom_food_category, drops it from the backing list and sends message
 * 1 carrying that list to the host's handler. Rows are recycled, and their child views are cached
 * in a Holder kept in the view's tag.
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

public class CategoryListAdapter extends BaseAdapter{

	private Activity activity;
	private LayoutInflater lInflater;
	/**
	 * Boxed Boolean, unboxed in getView, so it must not be null.
	 */
	private Boolean isToEdit;
	private ArrayList<HashMap<String, String>> allFoodCategory;
	private Handler mHandler;
	private View view;
	
	public CategoryListAdapter(Activity activity,ArrayList<HashMap<String, String>> allCategoryRecords,
			Boolean isToEdit,Handler mHandler) {
		this.activity = activity;
		allFoodCategory = allCategoryRecords;
		lInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		this.isToEdit = isToEdit;
		this.mHandler = mHandler;
	}
	
	@Override
	public int getCount() {
		return allFoodCategory.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the record; callers must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder;
		// A recycled view brings its Holder in its tag; only a new view inflates the layout and
		// looks up its children.
		this.view = view;
		if (this.view == null) {
			holder = new Holder();
			this.view = lInflater.inflate(R.layout.foodcategoryinflater, null);
			holder.tvFoodCategoryName = (TextView) this.view.findViewById(R.id.tvfoodcategoryinflatercatename);
			holder.ivRemove = (ImageView) this.view.findViewById(R.id.ivfoodcategoryinflaterremovecate);
			holder.ivCateImage = (ImageView) this.view.findViewById(R.id.ivfoodCategoryImage);
			this.view.setTag(holder);
		} else{
			holder = (Holder) this.view.getTag();
		}
		final HashMap<String, String> foodCategoryRecord = allFoodCategory.get(position);
		String cateImgPath = foodCategoryRecord.get("category_img_path");
		// The path must not be null, since equals is called on it; an empty path selects a
		// built-in image.
		if (!cateImgPath.equals("")) {
			holder.ivCateImage.setTag(cateImgPath);
			ImageLoader imageLoader = new ImageLoader(activity); 
			imageLoader.displayImage(cateImgPath, holder.ivCateImage);
		}else{
			// built-in categories 1-5 have their own images
			int cate_id = Integer.parseInt(foodCategoryRecord.get("category_id"));
			if (cate_id > 5) {
				holder.ivCateImage.setImageResource(R.drawable.defaultfoodimag);
			}else if (cate_id == 1) {
				holder.ivCateImage.setImageResource(R.drawable.fruite);
			}else if (cate_id == 2) {
				holder.ivCateImage.setImageResource(R.drawable.snacks);
			}else if (cate_id == 3) {
				holder.ivCateImage.setImageResource(R.drawable.sports);
			}else if (cate_id == 4) {
				holder.ivCateImage.setImageResource(R.drawable.drink);
			}else if (cate_id == 5) {
				holder.ivCateImage.setImageResource(R.drawable.seeds);
			}
		}
		holder.tvFoodCategoryName.setText(foodCategoryRecord.get("category_nm"));
		if (isToEdit) {
			holder.ivRemove.setVisibility(View.VISIBLE);
			holder.ivRemove.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setCancelable(false);
					builder.setMessage("This will also delete all the custom foods of this category,are you sure you want to delete ?");
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DatabaseHandler db = new DatabaseHandler(activity);
							db.deleteRecord("custom_food_category","category_id ="+foodCategoryRecord.get("category_id"));
							// position was captured when the row was bound; removing it shifts
							// every later record down by one.
							allFoodCategory.remove(position);
							Message msg = new Message();
							msg.obj = allFoodCategory;
							msg.what = 1;
							// The updated list travels in obj with what set to 1, so the host
							// handler can rebind it.
							mHandler.sendMessage(msg);
						}
					});
					builder.setNegativeButton("Cancel", null);
					builder.create().show();
				}
			});
		}
		return this.view;
	}

	private class Holder{
		TextView tvFoodCategoryName;
		ImageView ivRemove,ivCateImage;
	}
}
