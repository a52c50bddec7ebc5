/*
 * Collects UI and formatting helpers: one-button dialogs, the choice of action for calling a
 * number, number and Thai date formatting, and storage of the token and profile through SPUtils.
 * Dates use Thai month names and a Buddhist-era year, which is the Gregorian year plus 543.
 */
package obvovia.com.bkkmap.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UtilApps {

    /**
     * The button's empty listener does nothing, so tapping it just closes the dialog. An Activity
     * context is needed, because an AlertDialog cannot be shown from the application context.
     */
    public static void alertDialog(Context context, String text) {
        new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();

    }
    /**
     * Shows the same one-button dialog as alertDialog, with a different button label.
     */
    public static void alertDialogOpenClose(Context context, String text) {
        new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton("เรียบร้อย",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * The action of an intent that calls a tel: number: ACTION_CALL dials straight away and needs
     * the CALL_PHONE permission. Without it, ACTION_DIAL opens the dialer with the number.
     */
    public static String callAction(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
    }

    /**
     * Groups digits with US separators, so 1234567 becomes "1,234,567".
     */
    public static String formattedString(Long number) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        df.applyPattern("#,###,###,###");
        return df.format(number);
    }

    /**
     * Expects text in the form year-month-dayTHH:mm:ss.SS, optionally followed by "+" and an
     * offset, which is cut off before parsing.
     */
    public static String getDateBuddha(String strDate) {
        try {

            // The "+" is escaped because a bare + is a regex quantifier. A null strDate throws
            // here and falls back to the current time.
            String[] parts= strDate.split("\\+");
            strDate=parts[0];
        } catch (Exception f) {

            return getDateBuddha();
        }
        Date date1 = null;

        Calendar calendar = Calendar.getInstance();

        Format formatter = new SimpleDateFormat("d MMMM พ.ศ. ", new Locale("th", "TH"));
        Format formatter2 = new SimpleDateFormat(" ,HH:mm น.", new Locale("th", "TH"));

        // No locale or time zone is given, so device defaults apply. Because the offset was
        // removed, the time is read as local time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS");
        try {
            date1 = dateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // When the text does not match the pattern, the input is returned with its offset
            // removed but not formatted.
            return strDate;
        }

        String s2 = formatter.format(date1);
        // Buddhist era year of the parsed date
        calendar.setTime(date1);
        int buddhistYear = calendar.get(Calendar.YEAR) + 543;
        String s3 = formatter2.format(date1);


        // Joins the day-and-month part, the Buddhist year and the time part in that order. The
        // formatter patterns supply the spaces and comma between them.
        return s2 + buddhistYear + s3;
    }

    /**
     * Formats the current moment in the same way, and also serves as the fallback when the input
     * to getDateBuddha(String) is null.
     */
    public static String getDateBuddha() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        Format formatter = new SimpleDateFormat("d MMMM พ.ศ. ", new Locale("th", "TH"));
        Format formatter2 = new SimpleDateFormat(" ,HH:mm น.", new Locale("th", "TH"));

        String s2 = formatter.format(new Date());
        int buddhistYear = year + 543;
        String s3 = formatter2.format(new Date());

        return s2 + buddhistYear + s3;
    }

    public static void setToken(Context context,String token){
        // Stored under the key "Token". getToken returns "" until this is called, and again after
        // SPUtils.clear.
        SPUtils.set(context,"Token",token);
    }
    public static String getToken(Context context){
        return SPUtils.getString(context,"Token");
    }

    public static void setProfile(Context context,String profileString){
        // Stored under "TokenModel", a key separate from the token.
        SPUtils.set(context,"TokenModel",profileString);
    }

    /**
     * Only a 10-character input is split 3-3-4, so "0123456789" becomes "012-345-6789". Other
     * lengths, including numbers that already have dashes, are returned unchanged, and null
     * throws.
     */
    public static String setPhone(String phone){
            if(phone.length()!=10){return  phone;}
            return phone.substring(0,3)+"-"+phone.substring(3,6)+"-"+phone.substring(6,10);

    }

}
