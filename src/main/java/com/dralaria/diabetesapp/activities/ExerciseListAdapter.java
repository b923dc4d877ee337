/*
 * Binds exercise-level rows, maps keyed by level_id and level_nm, to a list view. getView
 * highlights the row whose level_id equals selectedExerciseId and, in edit mode, shows arrow and
 * remove icons. Confirming a removal deletes the row from the excercise table and from the list
 * passed in, then sends a what=1 message to the owner's handler. AllExercise's handler reads the
 * list and id from it and rebuilds the adapter.
 */
package com.dralaria.diabetesapp.activities;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class ExerciseListAdapter extends BaseAdapter{

	private ArrayList<HashMap<String,String>> allExerciseRecords;
	private LayoutInflater lInflater;
	private boolean isToEdit;
	private Handler handler;
	private int selectedExerciseId;
	private Context context;
	private View view;
	private int editExerciseId = -1;
	
	public ExerciseListAdapter(Context context,ArrayList<HashMap<String,String>> allExerciseRecords,boolean isToEdit,Handler handler,int selectedExerciseId,int editExerciseId) {
		
		this.allExerciseRecords = allExerciseRecords;
		this.selectedExerciseId = selectedExerciseId;
		this.editExerciseId = editExerciseId;
		this.isToEdit = isToEdit;
    	this.handler = handler;
    	this.context = context;
		lInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	
	@Override
	public int getCount() {
		
		return allExerciseRecords.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position itself, not the record map; AllExercise looks up the record by
		// position in its own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		view = convertView;
		final Holder holder;
		
		 // Recycled rows reuse the Holder stored in their tag, so findViewById runs only when a
		 // row is first inflated.
		 if(view == null)
        {	 
			 holder = new Holder();
        	view = lInflater.inflate(R.layout.exerciseinflater, null);
        	
        	holder.ivExerciseInflaterArrow = (ImageView) view.findViewById(R.id.ivExerciseInflaterArrow);
        	holder.ivRemove = (ImageView) view.findViewById(R.id.ivExerciseInflaterRemove);
        	holder.tvExerciseName = (TextView) view.findViewById(R.id.tvExerciseInflaterName);
        	holder.llExerciseInflaterMain = (LinearLayout) view.findViewById(R.id.llExerciseInflaterMain);
        	
        	view.setTag(holder);
        }
		else
		{
			holder = (Holder) view.getTag();
		}
		 
		 final HashMap<String, String> exerciseRecord = allExerciseRecords.get(position);
			
		 // Both branches set colours because a recycled row may still carry the highlight. For
		 // example, with selectedExerciseId 3, the row whose level_id is "3" gets gray with white
		 // text and the others white with black. A non-numeric level_id throws
		 // NumberFormatException.
		 if (selectedExerciseId == Integer.parseInt(exerciseRecord.get("level_id"))) {
			holder.llExerciseInflaterMain.setBackgroundColor(context.getResources().getColor(R.color.gray));
			holder.tvExerciseName.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			holder.llExerciseInflaterMain.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.tvExerciseName.setTextColor(context.getResources().getColor(R.color.black));
		}
		
		holder.tvExerciseName.setText(exerciseRecord.get("level_nm"));
		
		if (isToEdit) {
			holder.ivExerciseInflaterArrow.setVisibility(View.VISIBLE);
			holder.ivRemove.setVisibility(View.VISIBLE);

			holder.ivRemove.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setCancelable(false);
					builder.setMessage("This will also delete activity that are from the exercise,Are you sure you want to delete?");
					builder.setPositiveButton("Ok", new	DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {

							// Deleting the highlighted level clears the selection to -1.
							if (selectedExerciseId == Integer.parseInt(exerciseRecord.get("level_id"))) {

								selectedExerciseId = -1;
							}
							
							// This check runs after the one above, so when the deleted level is
							// also the one being edited, -2 wins. AllExercise's handler reacts to
							// -2 by finishing with an empty level_nm result.
							if (editExerciseId == Integer.parseInt(exerciseRecord.get("level_id"))) {

								selectedExerciseId = -2;
							}

							DatabaseHandler db = new DatabaseHandler(context);
							db.deleteRecord("excercise", "level_id =" + exerciseRecord.get("level_id"));
							// position is the final value captured when this row was bound.
							allExerciseRecords.remove(position);
							Message msg = new Message();
							msg.obj = allExerciseRecords;
							// arg1 carries the possibly updated selection id back to the activity.
							msg.arg1 = selectedExerciseId;
							msg.what = 1;
							handler.sendMessage(msg);

						}
					});
					builder.setNegativeButton("Cancel", null);
					builder.create().show();

				}
			});
		}
		 
		return view;
	}

	private class Holder
    {
    	ImageView ivExerciseInflaterArrow,ivRemove;
    	TextView tvExerciseName;
    	LinearLayout llExerciseInflaterMain;
    }

}
