/*
 * Collects the recipient, Cc, Bcc and subject for exporting logged data as CSV attachments, then
 * hands the message to a mail app through a chooser. onCreate reads the date range and an optional
 * table name from the launching intent, then prefills the header and subject. onClick validates
 * the addresses and asks CsvFileCreator for the files. One table goes out as a single attachment
 * through sendMail. With no table name, seven files go out together through sendMultiPalFiles.
 * Both senders read the address and subject fields that onClick stores just before calling them.
 */
package com.dralaria.diabetesapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.utils.CsvFileCreator;
import com.dralaria.diabetesapp.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class SendMail extends MainActivity implements View.OnClickListener {

    private EditText etSendEmailTo, etSendEmailCc, etSendEmailBcc,
            etSendEmailSubject;
    private Button btnSendEmailSend;
    /**
     * trowSendEmailCcBcc is a tappable row; once tapped, it hides itself and reveals
     * trowSendEmailCcBCcLayout2, which holds the Cc and Bcc inputs.
     */
    private LinearLayout trowSendEmailCcBcc, trowSendEmailCcBCcLayout2;
    private TextView tvSendMailHeader;

    /**
     * Filled from the inputs on each Send tap; the send methods read them from here rather than
     * from the views.
     */
    private String mail_TO, subject, bccEmailAdd, ccEmailAdd, tableName;
    private long endDate, startDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendmail);

        trowSendEmailCcBcc = (LinearLayout) findViewById(R.id.trowSendEmailCcBcc);
        trowSendEmailCcBCcLayout2 = (LinearLayout) findViewById(R.id.trowSendEmailCcBCcLayout2);

        etSendEmailSubject = (EditText) findViewById(R.id.etSendEmailSubject);
        etSendEmailBcc = (EditText) findViewById(R.id.etSendEmailBcc);
        etSendEmailCc = (EditText) findViewById(R.id.etSendEmailCc);
        etSendEmailCc = (EditText) findViewById(R.id.etSendEmailCc);
        etSendEmailTo = (EditText) findViewById(R.id.etSendEmailTo);
        etSendEmailBcc = (EditText) findViewById(R.id.etSendEmailBcc);
        tvSendMailHeader = (TextView) findViewById(R.id.tvSendMailHeader);

        btnSendEmailSend = (Button) findViewById(R.id.btnSendEmailSend);

        // Both dates default to -1 when the intent lacks them, and they are passed unchanged to
        // CsvFileCreator.
        endDate = getIntent().getLongExtra("endDate", -1);
        startDate = getIntent().getLongExtra("startDate", -1);
        tableName = getIntent().getStringExtra("tableName");

        // With no table name every table is exported.
        tvSendMailHeader.setText((tableName != null ? tableName : "All") + " Data");
        // The subject starts as the header text, such as "Glucose Data" or "All Data", and can be
        // edited before sending.
        etSendEmailSubject.setText(tvSendMailHeader.getText());

        btnSendEmailSend.setOnClickListener(this);
        trowSendEmailCcBcc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Nothing here shows the Cc/Bcc row again once it is hidden.
        if (v == trowSendEmailCcBcc) {
            trowSendEmailCcBcc.setVisibility(View.GONE);
            trowSendEmailCcBCcLayout2.setVisibility(View.VISIBLE);
        } else if (v == btnSendEmailSend) {
            mail_TO = etSendEmailTo.getText().toString();
            subject = etSendEmailSubject.getText().toString();
            bccEmailAdd = etSendEmailBcc.getText().toString();
            ccEmailAdd = etSendEmailCc.getText().toString();
            // Checks run in order and stop at the first failure: blank To, then malformed To, then
            // any non-blank Cc or Bcc that fails checkEmail; blank Cc and Bcc pass.
            if (mail_TO.equals("")) {
                Utils.showAlertMessage(this,
                        "Email Address is blank not allowed");
            } else if (!checkEmail(mail_TO)) {
                Utils.showAlertMessage(this, "Invalid Email address.");
            } else if ((!ccEmailAdd.equals("") && (!checkEmail(ccEmailAdd)))
                    || ((!bccEmailAdd.equals("")) && !checkEmail(bccEmailAdd))) {
                Utils.showAlertMessage(this,
                        "Invalid Cc and/or bcc Email address.");
            } else {
                try {
                    if (tableName != null) {
                        File myFile = CsvFileCreator.getFileToSend(this, tableName,
                                startDate, endDate);
                        sendMail(myFile);
                    } else {
                        // Seven tables are exported, each to its own file, and the URIs keep the
                        // order of the calls below. If any file throws IOException, the catch
                        // shows an alert and nothing is sent, even for files already made.
                        ArrayList<Uri> fileUriList = new ArrayList<Uri>();
                        File myFileList = CsvFileCreator.getFileToSend(this,
                                "Activities", startDate, endDate);
                        File myFileList1 = CsvFileCreator.getFileToSend(this,
                                "Bp", startDate, endDate);
                        File myFileList2 = CsvFileCreator.getFileToSend(this,
                                "Glucose", startDate, endDate);
                        File myFileList3 = CsvFileCreator.getFileToSend(this,
                                "Medication", startDate, endDate);
                        File myFileList4 = CsvFileCreator.getFileToSend(this,
                                "Water", startDate, endDate);
                        File myFileList5 = CsvFileCreator.getFileToSend(this,
                                "Weight", startDate, endDate);
                        File myFileList6 = CsvFileCreator.getFileToSend(this,
                                "Carbs", startDate, endDate);

                        fileUriList.add(Uri.fromFile(myFileList));
                        fileUriList.add(Uri.fromFile(myFileList1));
                        fileUriList.add(Uri.fromFile(myFileList2));
                        fileUriList.add(Uri.fromFile(myFileList3));
                        fileUriList.add(Uri.fromFile(myFileList4));
                        fileUriList.add(Uri.fromFile(myFileList5));
                        fileUriList.add(Uri.fromFile(myFileList6));

                        sendMultiPalFiles(fileUriList);
                    }
                } catch (IOException e) {
                    // No file could be created for the export, so there is nothing to attach.
                    Utils.showAlertMessage(this, "Could not create the CSV file.");
                }
            }
        }
    }

    private void sendMultiPalFiles(ArrayList<Uri> fileUriList) {
        // ACTION_SEND_MULTIPLE takes its attachments as an ArrayList of URIs under EXTRA_STREAM
        // rather than a single URI.
        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setType("text/plain");
        sendIntent
                .putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{
                        mail_TO});
        // Cc and Bcc extras are added only when typed, so an empty field adds no blank recipient.
        if (!ccEmailAdd.equals("")) {
            sendIntent.putExtra(Intent.EXTRA_CC, new String[]{ccEmailAdd});
        }
        if (!bccEmailAdd.equals("")) {
            sendIntent.putExtra(Intent.EXTRA_BCC, new String[]{bccEmailAdd});
        }
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        // This second setType replaces the first, so the intent carries message/rfc822, the MIME
        // type that mail apps register for.
        sendIntent.setType("message/rfc822");
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUriList);
        startActivity(Intent.createChooser(sendIntent,
                "Choose an Email client :"));

    }

    /* Send mail method */
    void sendMail(File myFile) {
        // Builds the same message as sendMultiPalFiles, but with ACTION_SEND and a single file URI
        // as the stream extra.
        Uri u1 = Uri.fromFile(myFile);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{
                mail_TO});
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, u1);
        if (!ccEmailAdd.equals("")) {
            sendIntent.putExtra(Intent.EXTRA_CC, new String[]{ccEmailAdd});
        }
        if (!bccEmailAdd.equals("")) {
            sendIntent.putExtra(Intent.EXTRA_BCC, new String[]{bccEmailAdd});
        }
        sendIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(sendIntent,
                "Choose an Email client :"));
    }

    public static boolean checkEmail(String email) {
        Pattern EMAIL_ADDRESS_PATTERN = Pattern
                .compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@"
                        + "[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }
}
