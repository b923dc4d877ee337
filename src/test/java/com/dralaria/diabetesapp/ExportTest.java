/*
 * Covers the mail export: picking a date range, checking addresses, writing each table's CSV and
 * handing it to the mail chooser. SetDateRange passes its range to SendMail, and SendMail writes
 * files under Constants.DIRECTORY_PATH, whose parent folder the @Before step creates for each
 * test. The helpers at the end read the chosen email intent back out of the chooser and read the
 * attached CSV lines from the file its URI points to. The weight and overview tests check that BMI
 * and decimals in the CSV follow the saved height and keep a dot even under a German locale.
 */
package com.dralaria.diabetesapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dralaria.diabetesapp.activity.SendMail;
import com.dralaria.diabetesapp.activity.SetDateRange;
import com.dralaria.diabetesapp.overview.OverView;
import com.dralaria.diabetesapp.utils.Constants;
import com.dralaria.diabetesapp.weight.Weight;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Job 18: a date range and the CSV export by mail. */
public class ExportTest extends AppDriver {

	/**
	 * Runs before every test, because the CSV files can only be written once the parent of
	 * DIRECTORY_PATH exists.
	 */
	@Before
	public void deviceHasItsDataFolder() {
		// Every device has Android/data on its external storage; Robolectric's has not.
		new File(Constants.DIRECTORY_PATH).getParentFile().mkdirs();
	}

	@Test
	public void aStartAfterTheEndOrAnEndBeforeTheStartIsRefused() throws Exception {
		// The only reading sits at 23:50 yesterday, so it is exported only if the chosen end date
		// covers that whole day.
		Calendar endDay = Calendar.getInstance();
		endDay.add(Calendar.DAY_OF_YEAR, -1);
		endDay.set(Calendar.HOUR_OF_DAY, 23);
		endDay.set(Calendar.MINUTE, 50);
		rows("insert into Bp (date, Val1, Val2, heart_rate) values (?, 120, 80, 72)",
				String.valueOf(endDay.getTimeInMillis()));
		SetDateRange range = start(SetDateRange.class,
				new Intent(RuntimeEnvironment.getApplication(), SetDateRange.class).putExtra("tableName", "Bp"));
		click(range, R.id.llSetDateSetStartDate);
		// A start two days ahead is later than the end date, so it is refused, and the date picker
		// stays open for another try.
		setDate(2);
		assertEquals("Start date must be less than End Date", alert());
		ok();
		assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		// Three days ago is accepted and shown in DATE_DASH_FORMAT.
		setDate(-3);
		Calendar threeDaysAgo = Calendar.getInstance();
		threeDaysAgo.add(Calendar.DAY_OF_YEAR, -3);
		assertEquals(Constants.DATE_DASH_FORMAT.format(threeDaysAgo.getTime()), text(range, R.id.tvSetRangeStartDate));

		click(range, R.id.llSetDateSetEndDate);
		// An end four days ago falls before the three-days-ago start and is refused; yesterday is
		// then accepted.
		setDate(-4);
		assertEquals("End date must be greater than Start date", alert());
		ok();
		setDate(-1);

		click(range, R.id.btnSetDateNext);
		SendMail mail = next(range);
		assertEquals("Bp Data", text(mail, R.id.etSendEmailSubject));
		// the 23:50 reading on the picked end day is in
		assertTrue(send(mail).get(1).startsWith("1,120/80,72,"));
	}

	/** Sets the date picker in front to today plus days and presses its set button. */
	private static void setDate(int days) {
		// DatePickerDialog months are zero-based like Calendar.MONTH, so the fields can be copied
		// across directly.
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_YEAR, days);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void addressesAreCheckedAndTheTablesCsvIsAttached() throws Exception {
		// The range is one second either side of the record's time, so only this row is exported,
		// and it is row 1.
		long now = System.currentTimeMillis();
		rows("insert into Bp (date, Val1, Val2, heart_rate, note) values (?, 120, 80, 72, 'rest')", String.valueOf(now));
		SendMail mail = start(SendMail.class, new Intent(RuntimeEnvironment.getApplication(), SendMail.class)
				.putExtra("tableName", "Bp").putExtra("startDate", now - 1000).putExtra("endDate", now + 1000));
		click(mail, R.id.btnSendEmailSend);
		assertEquals("Email Address is blank not allowed", alert());
		type(mail, R.id.etSendEmailTo, "doctor@clinic");
		click(mail, R.id.btnSendEmailSend);
		assertEquals("Invalid Email address.", alert());
		type(mail, R.id.etSendEmailTo, "doctor@clinic.org");
		click(mail, R.id.trowSendEmailCcBcc);
		type(mail, R.id.etSendEmailBcc, "me");
		click(mail, R.id.btnSendEmailSend);
		assertEquals("Invalid Cc and/or bcc Email address.", alert());
		type(mail, R.id.etSendEmailBcc, "me@home.net");

		// storage where the file can't be made: no Android/data folder
		File folder = new File(Constants.DIRECTORY_PATH);
		// Deletes the export folder and then its parent, so the next send cannot make the CSV;
		// listFiles is guarded because the folder may not exist yet.
		for (File file : folder.exists() ? folder.listFiles() : new File[0]) {
			file.delete();
		}
		folder.delete();
		folder.getParentFile().delete();
		click(mail, R.id.btnSendEmailSend);
		assertEquals("Could not create the CSV file.", alert());
		// On failure only the alert appears and no mail intent is started; recreating the parent
		// folder then lets the same send go through.
		assertNull(shadowOf(mail).getNextStartedActivity());
		deviceHasItsDataFolder();
		click(mail, R.id.btnSendEmailSend);

		Intent email = chosenEmail(mail);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "doctor@clinic.org" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertArrayEquals(new String[] { "me@home.net" }, email.getStringArrayExtra(Intent.EXTRA_BCC));
		assertEquals("Bp Data", email.getStringExtra(Intent.EXTRA_SUBJECT));
		List<String> csv = lines((Uri) email.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Bp ID,Systolic/Diastolic(mmHg),Heart Rate(bpm),Date time,Note", csv.get(0));
		// The data row is id, systolic/diastolic, heart rate, the DATE_FORMAT2 time in quotes, and
		// the note.
		assertEquals("1,120/80,72,\"" + Constants.DATE_FORMAT2.format(new Date(now)) + "\",rest", csv.get(1));
	}

	@Test
	public void weightCsvTakesTheHeightPickedOnTheWeightScreen() throws Exception {
		rows("insert into Weight (date, weight, weight_measure) values (?, 185, 1)",
				String.valueOf(System.currentTimeMillis() - 1000));
		Weight weight = start(Weight.class);
		click(weight, R.id.llActivityAdd);
		// Picks 5 ft 10 in as the height on the first add tap; 185 lbs is 83.91 kg and 1.778 m
		// squared is about 3.161, giving BMI 26.5.
		pick(5, 10);
		click(weight, R.id.btnActivitySendMail);
		SetDateRange range = next(weight);
		click(range, R.id.btnSetDateNext);
		// 83.91 kg over 1.778 m squared
		assertTrue(send(next(range)).get(1).startsWith("1,185.0lbs,26.5,"));
	}

	@Test
	public void overviewMailsAllSevenTables() throws Exception {
		// Stores a height of 170 with heightMeasure 2 directly in settings, so the overview export
		// uses it without asking.
		settings().edit().putBoolean("isHeightSet", true).putFloat("height", 170f).putInt("heightMeasure", 2).commit();
		String date = String.valueOf(System.currentTimeMillis() - 1000);
		rows("insert into Weight (date, weight, weight_measure) values (?, 185, 1)", date);
		rows("insert into Glucose (date, glucose, glucose_measure) values (?, 99, 1)", date);
		rows("insert into Activities (date, level_id, hrs, mins, weight) values (?, 1, 0, 30, 70)", date);
		// a device whose locale writes decimals with a comma
		Locale.setDefault(Locale.GERMANY);
		OverView overview = start(OverView.class);
		click(overview, R.id.btnOverviewMail);
		SetDateRange range = next(overview);
		click(range, R.id.btnSetDateNext);
		SendMail mail = next(range);
		assertEquals("All Data", text(mail, R.id.etSendEmailSubject));
		type(mail, R.id.etSendEmailTo, "doctor@clinic.org");
		click(mail, R.id.btnSendEmailSend);

		Intent email = chosenEmail(mail);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
		ArrayList<Uri> files = email.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// The attachments come in this fixed table order, so index 5 is Weight, 2 is Glucose and 0
		// is Activities.
		String[] tables = { "Activities", "Bp", "Glucose", "Medication", "Water", "Weight", "Carbs" };
		assertEquals(tables.length, files.size());
		for (int i = 0; i < tables.length; i++) {
			File file = new File(files.get(i).getPath());
			assertTrue(file.getName().startsWith(tables[i] + "_data_") && file.exists());
		}
		// 83.91 kg over 1.70 m squared, the saved height
		assertTrue(lines(files.get(5)).get(1).startsWith("1,185.0lbs,29.0,"));
		assertTrue(lines(files.get(2)).get(1).startsWith("1,99.0,"));
		// Even under the German locale, numbers in the CSV use a dot, as in "185.0lbs", "99.0" and
		// the calories figure.
		assertTrue(lines(files.get(0)).get(1).matches("1,0 hrs 30 mins,.*,\\d+\\.\\dcalories,70.0,.*"));
	}

	/** Sends mail to a valid address and returns the lines of the one CSV attached. */
	private static List<String> send(Activity mail) throws Exception {
		// Fills in only the To address, which is enough for a send to pass the checks.
		type(mail, R.id.etSendEmailTo, "doctor@clinic.org");
		click(mail, R.id.btnSendEmailSend);
		return lines((Uri) chosenEmail(mail).getParcelableExtra(Intent.EXTRA_STREAM));
	}

	private static List<String> lines(Uri file) throws Exception {
		return Files.readAllLines(new File(file.getPath()).toPath());
	}

	private static Intent chosenEmail(Activity mail) {
		// The started activity is a chooser, and the real ACTION_SEND intent rides inside it as
		// EXTRA_INTENT.
		Intent chooser = shadowOf(mail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
