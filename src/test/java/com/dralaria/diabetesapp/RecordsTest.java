/*
 * Runs add, list, edit and delete for blood pressure, glucose, medication and weight records, plus
 * the note round trip. Each flow opens the add screen from the list, checks validation alerts,
 * saves, and reads the list row, then reopens the row with openRow and finally removes it with
 * deleteRow. Unit settings in preferences are changed between steps to check that stored values
 * are shown converted, and some checks read the database directly through rows.
 */
package com.dralaria.diabetesapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dralaria.diabetesapp.bp.AddBp;
import com.dralaria.diabetesapp.bp.Bp;
import com.dralaria.diabetesapp.bp.EditBp;
import com.dralaria.diabetesapp.glucose.AddGlucose;
import com.dralaria.diabetesapp.glucose.EditGlucose;
import com.dralaria.diabetesapp.glucose.Glucose;
import com.dralaria.diabetesapp.glucose.SetGlucose;
import com.dralaria.diabetesapp.medication.AddMedication;
import com.dralaria.diabetesapp.medication.AddNewMedicine;
import com.dralaria.diabetesapp.medication.EditMedication;
import com.dralaria.diabetesapp.medication.Medication;
import com.dralaria.diabetesapp.medication.MedicationList;
import com.dralaria.diabetesapp.activity.AddNote;
import com.dralaria.diabetesapp.activity.StringPicker;
import com.dralaria.diabetesapp.utils.Constants;
import com.dralaria.diabetesapp.weight.AddWeight;
import com.dralaria.diabetesapp.weight.EditWeight;
import com.dralaria.diabetesapp.weight.Weight;

import org.junit.Test;

import java.util.Date;
import java.util.Locale;

/** Jobs 10 to 13 and 19: blood pressure, glucose, medication and weight records, and notes. */
public class RecordsTest extends AppDriver {

	@Test
	public void bloodPressureIsAddedListedEditedAndDeleted() {
		Bp list = start(Bp.class);
		click(list, R.id.llActivityAdd);
		AddBp add = next(list);
		type(add, R.id.etAddBpHighBp, "120");
		type(add, R.id.etAddBpLowBp, "80");
		type(add, R.id.etAddBpHeartRate, "72");
		click(add, R.id.btnAddActivitySave);
		handBack(list, add);
		// A BP row shows "systolic/diastolic mmHg" in the duration field and the heart rate in the
		// level field.
		assertEquals("120/80 mmHg", text(list, R.id.tvActivityInflaterDuration));
		assertEquals("72 bpm", text(list, R.id.tvActivityInflaterLevel));
		long date = Long.parseLong(rows("select date from Bp").get(0).get("date"));
		assertEquals(Constants.DATE_FORMAT2.format(new Date(date)), text(list, R.id.tvActivityInflaterDateTime));

		EditBp edit = openRow(list);
		assertEquals("120", text(edit, R.id.etAddBpHighBp));
		type(edit, R.id.etAddBpHighBp, "130");
		click(edit, R.id.btnAddActivitySave);
		handBack(list, edit);
		assertEquals("130/80 mmHg", text(list, R.id.tvActivityInflaterDuration));

		deleteRow(list);
	}

	@Test
	public void glucoseIsAddedInTheCurrentUnitListedEditedAndDeleted() {
		Glucose list = start(Glucose.class);
		click(list, R.id.llActivityAdd);
		AddGlucose add = next(list);
		// A new glucose entry starts at 72.0 mg/dL.
		assertEquals("72.0 mg/dL", text(add, R.id.tvAddGlucose));
		click(add, R.id.trAddGlucose);
		SetGlucose value = next(add);
		type(value, R.id.etAddGlucose, "");
		click(value, R.id.btnAddActivitySave);
		assertEquals("Glucose blank is not allowed.", alert());
		type(value, R.id.etAddGlucose, "0");
		click(value, R.id.btnAddActivitySave);
		assertEquals("Glucose must be greater than zero.", alert());
		// A blank value gets its own alert, while "0" and a lone "." both count as not greater
		// than zero.
		type(value, R.id.etAddGlucose, ".");
		click(value, R.id.btnAddActivitySave);
		assertEquals("Glucose must be greater than zero.", alert());
		type(value, R.id.etAddGlucose, "110.5");
		// Appending a second decimal digit is refused, so the text stays at one decimal place.
		value.<android.widget.EditText>findViewById(R.id.etAddGlucose).getText().append("5");
		assertEquals("110.5", text(value, R.id.etAddGlucose));
		click(value, R.id.btnAddActivitySave);
		handBack(add, value);
		assertEquals("110.5 mg/dL", text(add, R.id.tvAddGlucose));
		pickString(add, R.id.trAddGlucosePeriod, 3);
		assertEquals("Before Lunch", text(add, R.id.tvAddGlucosePeriod));
		click(add, R.id.btnAddActivitySave);
		handBack(list, add);
		assertEquals("110.5 mg/dL", text(list, R.id.tvActivityInflaterDuration));
		assertEquals("Before Lunch", text(list, R.id.tvActivityInflaterLevel));

		// GlucoseMeasureType 2 switches to mmol/L: 110.5 / 18 ≈ 6.138889, rounded to 6.1 in the
		// list but shown in full on the edit screen.
		settings().edit().putInt("GlucoseMeasureType", 2).commit();
		list = start(Glucose.class);
		assertEquals("6.1 mmol/L", text(list, R.id.tvActivityInflaterDuration));
		EditGlucose edit = openRow(list);
		assertEquals("6.138889 mmol/L", text(edit, R.id.tvAddGlucose));
		// Period index 0 is "Out Of Bed"; index 3, picked earlier, is "Before Lunch".
		pickString(edit, R.id.trAddGlucosePeriod, 0);
		click(edit, R.id.btnAddActivitySave);
		handBack(list, edit);
		assertEquals("Out Of Bed", text(list, R.id.tvActivityInflaterLevel));
		assertEquals("6.1 mmol/L", text(list, R.id.tvActivityInflaterDuration));

		deleteRow(list);
	}

	@Test
	public void doseIsLoggedListedEditedAndDeleted() {
		Medication list = start(Medication.class);
		click(list, R.id.llActivityAdd);
		AddMedication add = next(list);
		// The name check runs before the dosage check, so an empty form reports the missing name
		// first.
		click(add, R.id.btnAddActivitySave);
		assertEquals("Medication name is blank!", alert());

		click(add, R.id.trAddMedicationName);
		MedicationList medicines = next(add);
		click(medicines, R.id.llMedicationListAdd);
		AddNewMedicine medicine = next(medicines);
		click(medicine, R.id.btnAddMedicationSave);
		assertEquals("Medication name is required!", alert());
		type(medicine, R.id.etAddMedicationName, "Metformin");
		// Choosing the oral type shows the arrow for the unit picker; unit index 1 is "mg".
		click(medicine, R.id.btnAddNewMedicationTypeOral);
		assertEquals(View.VISIBLE, medicine.findViewById(R.id.ivArrow).getVisibility());
		pickString(medicine, R.id.llAddMedicineSetUnit, 1);
		assertEquals("mg", text(medicine, R.id.tvAddMedicationUnit));
		click(medicine, R.id.btnAddMedicationSave);
		handBack(medicines, medicine);
		// Tapping the new medicine hands it back to the add screen as the chosen name.
		clickItem(medicines, R.id.lvMedicationListList, 0);
		handBack(add, medicines);
		assertEquals("Metformin", text(add, R.id.tvAddMedicationName));

		click(add, R.id.btnAddActivitySave);
		assertEquals("Dosage must be more than 0.0!", alert());
		type(add, R.id.etAddMedicationDosage, "500");
		click(add, R.id.btnAddActivitySave);
		handBack(list, add);
		// The list row reads name, dosage and unit, e.g. "Metformin 500 mg".
		assertEquals("Metformin 500 mg", text(list, R.id.tvActivityInflaterDuration));

		EditMedication edit = openRow(list);
		type(edit, R.id.etAddMedicationDosage, "850");
		click(edit, R.id.btnAddActivitySave);
		handBack(list, edit);
		assertEquals("Metformin 850 mg", text(list, R.id.tvActivityInflaterDuration));

		deleteRow(list);
	}

	@Test
	public void longPressDeletesAMedicineWithItsDoses() {
		MedicationList medicines = start(MedicationList.class);
		click(medicines, R.id.llMedicationListAdd);
		AddNewMedicine insulin = next(medicines);
		type(insulin, R.id.etAddMedicationName, "Lantus");
		click(insulin, R.id.btnAddNewMedicationTypeOther);
		// Switching to Insulin after Other sets the unit to "Unit" with no pick, and that is what
		// gets saved.
		click(insulin, R.id.btnAddNewMedicationTypeInsulin);
		assertEquals("Unit", text(insulin, R.id.tvAddMedicationUnit));
		click(insulin, R.id.btnAddMedicationSave);
		handBack(medicines, insulin);
		assertEquals("Unit", rows("select unit from medication_list").get(0).get("unit"));
		rows("insert into Medication (medicationName_id, dosage) values (1, 10)");

		ListView list = (ListView) medicines.findViewById(R.id.lvMedicationListList);
		AdapterView.OnItemLongClickListener longClick = list.getOnItemLongClickListener();
		// The long-press handler must return true, showing it took the event; settle lets the
		// confirm dialog appear.
		assertTrue(longClick.onItemLongClick(list, list.getChildAt(0), 0, 0));
		settle();
		assertFalse(medicines.isFinishing());
		ok();
		assertEquals(0, rows("select * from medication_list").size());
		// Confirming deletes the medicine and every dose logged against it, and clears the list.
		assertEquals(0, rows("select * from Medication").size());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void weightAsksForHeightFirstThenIsAddedListedEditedAndDeleted() {
		Weight list = start(Weight.class);
		click(list, R.id.llActivityAdd);
		// With no height stored, the first add tap asks for one (5 ft 10 in) instead of opening
		// AddWeight.
		pick(5, 10);
		assertTrue(settings().getBoolean("isHeightSet", false));
		click(list, R.id.llActivityAdd);
		AddWeight add = next(list);
		// The form opens prefilled with 149.0, and 0 is refused.
		assertEquals("149.0", text(add, R.id.etWeight));
		type(add, R.id.etWeight, "0");
		click(add, R.id.btnAddActivitySave);
		assertEquals("Weight must be greater than 0", alert());
		type(add, R.id.etWeight, "185");
		click(add, R.id.btnAddActivitySave);
		handBack(list, add);
		assertEquals("185.0 lbs", text(list, R.id.tvActivityInflaterDuration));
		// 83.91 kg over 1.778 m squared
		assertEquals("26.5kg/m2", text(list, R.id.tvActivityInflaterLevel));

		// measureType 2 shows the same record in kilograms: 185 lbs is 83.9 kgs.
		settings().edit().putInt("measureType", 2).commit();
		list = start(Weight.class);
		assertEquals("83.9 kgs", text(list, R.id.tvActivityInflaterDuration));
		EditWeight edit = openRow(list);
		assertEquals("83.9", text(edit, R.id.etWeight));
		type(edit, R.id.etWeight, "70");
		click(edit, R.id.btnAddActivitySave);
		handBack(list, edit);
		assertEquals("70.0 kgs", text(list, R.id.tvActivityInflaterDuration));

		deleteRow(list);
		// a device whose locale writes decimals with a comma saves the prefilled weight
		Locale.setDefault(Locale.GERMANY);
		click(list, R.id.llActivityAdd);
		add = next(list);
		click(add, R.id.btnAddActivitySave);
		// Saved as "67.6" with a dot, so the comma the locale writes into the form is not stored.
		assertEquals("67.6", rows("select weight from Weight").get(0).get("weight"));
	}

	@Test
	public void noteRowBringsTheNoteBack() {
		AddBp add = start(AddBp.class);
		click(add, R.id.trAddActivitySetNote);
		AddNote note = next(add);
		type(note, R.id.etAddNoteNote, "after a walk");
		click(note, R.id.btnAddNoteDone);
		handBack(add, note);
		// The note typed on AddNote comes back into the add form and is saved to the new Bp row.
		assertEquals("after a walk", text(add, R.id.tvAddActivityNote));
		click(add, R.id.btnAddActivitySave);
		assertEquals("after a walk", rows("select note from Bp").get(0).get("note"));
	}

	private static void pickString(Activity from, int row, int position) {
		click(from, row);
		StringPicker picker = next(from);
		// Taps the option at the given position inside the picker's list layout, then Done, and
		// returns to the calling screen.
		click(((LinearLayout) picker.findViewById(R.id.llPickStringInflater)).getChildAt(position));
		click(picker, R.id.btnPickStringDone);
		handBack(from, picker);
	}

	private static <T extends Activity> T openRow(Activity list) {
		// Opens the first row in the list, since findViewById returns the first view that matches.
		click(list, R.id.llActivityInflaterMain);
		return next(list);
	}

	private static void deleteRow(Activity list) {
		Activity edit = openRow(list);
		click(edit, R.id.btnDeleteActivity);
		ok();
		handBack(list, edit);
		// With its only record gone, the list has no row view left.
		assertNull(list.findViewById(R.id.llActivityInflaterMain));
	}
}
