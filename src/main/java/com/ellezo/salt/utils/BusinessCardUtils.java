/*
 * Turns a photo of a business card into a Lead: the image file is decoded, posted as a multipart
 * JPEG upload to a scan service whose address is a string resource, and the JSON reply is mapped
 * onto a new Lead. parseBusinessCardImage drives the chain; scanBusinessCard performs the HTTP
 * exchange and parseCovveJson builds the Lead. Each add and set helper replaces one collection, or
 * the org, on the lead from one array in the reply. Failures on the way, such as no image, network
 * errors or malformed JSON, end in null and are logged through Timber.
 */
package com.ellezo.salt.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.R;
import com.ellezo.salt.data.leads.Lead;
import com.ellezo.salt.data.leads.LeadAddress;
import com.ellezo.salt.data.leads.LeadEmail;
import com.ellezo.salt.data.leads.LeadOrg;
import com.ellezo.salt.data.leads.LeadPhone;
import com.ellezo.salt.data.leads.LeadUrl;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public abstract class BusinessCardUtils {

    /**
     * Builds the whole multipart body in memory before connecting, sends it in one write and
     * returns the reply parsed as a JSON object, or null on any failure.
     */
    public static JSONObject scanBusinessCard(Bitmap imageData) {
        // Nothing to upload when the image could not be decoded
        if (imageData == null)
            return null;

        String twoHyphens = "--";
        // The boundary changes with the clock on each call; every delimiter line in the body is
        // this value prefixed by two hyphens.
        String boundary = "----" + System.currentTimeMillis();
        String contentType = "multipart/form-data; boundary=" + boundary;

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // One part: opening delimiter, disposition naming the field filefield, content type, a
            // blank line, the JPEG bytes, a CRLF, then the closing delimiter with two trailing
            // hyphens.
            byteArrayOutputStream.write((twoHyphens + boundary + "\r\n").getBytes());
            byteArrayOutputStream.write("Content-Disposition: form-data; name=\"filefield\"; filename=\"image\"\r\n".getBytes());
            byteArrayOutputStream.write("Content-Type: image/jpeg\r\n".getBytes());
            byteArrayOutputStream.write("\r\n".getBytes());
            // Quality 100 JPEG, matching the image/jpeg type declared in the part headers.
            imageData.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byteArrayOutputStream.write("\r\n".getBytes());
            byteArrayOutputStream.write((twoHyphens + boundary + twoHyphens + "\r\n").getBytes());
        } catch (IOException e) {
            Timber.e(e, "Failed to write stream");
            return null;
        }

        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {
            Timber.e(e, "Failed to close stream");
            return null;
        }

        HttpURLConnection connection = null;
        try {
            // The scan service's address is a setting; it may be http or https.
            URL url = new URL(AppLoader.appContext.getString(R.string.business_card_scan_url));
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("POST");
            // The Authorization header carries the value from Syek.getClientId().
            connection.setRequestProperty("Authorization", Syek.getClientId());
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty("Accept", "/");
            // Needed before getOutputStream so the connection accepts a request body.
            connection.setDoOutput(true);

            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(imageBytes);
            outputStream.close();

            // HttpURLConnection throws an IOException here for error status codes, which the catch
            // below turns into null.
            InputStream responseStream = connection.getInputStream();

            // The reply is decoded as UTF-8 whatever charset the server states, then read one
            // character at a time.
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, Charsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            int ch;
            while ((ch = reader.read()) != -1) {
                sb.append((char) ch);
            }

            responseStream.close();
            reader.close();

            // The reply must be a JSON object; an array or plain text throws JSONException and
            // yields null.
            return new JSONObject(sb.toString());
        } catch (IOException | JSONException e) {
            Timber.e(e, "Failed to make business card image processing request");
            return null;
        } finally {
            // Runs on success and failure alike, releasing the connection.
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Reads each element's fullAddress from the addresses array and skips empty ones; when the
     * array is absent the lead still gets an empty list, replacing any addresses it had. A
     * non-object element throws JSONException to the caller.
     */
    public static void addAddresses(JSONObject contact, Lead destination) throws JSONException {
        ArrayList<LeadAddress> addresses = new ArrayList<>();
        JSONArray jsonAddresses = contact.optJSONArray("addresses");
        if (jsonAddresses != null) {
            for (int i = 0; i < jsonAddresses.length(); i++) {
                String address = jsonAddresses.getJSONObject(i).optString("fullAddress");
                if (!TextUtils.isEmpty(address))
                    addresses.add(new LeadAddress(address, null));
            }
        }
        destination.setAddresses(addresses);
    }

    /**
     * Every email from the emails array is stored with type work, whatever the reply says about
     * it.
     */
    public static void addEmails(JSONObject contact, Lead destination) throws JSONException {
        ArrayList<LeadEmail> emails = new ArrayList<>();
        JSONArray jsonEmails = contact.optJSONArray("emails");
        if (jsonEmails != null)
            for (int i = 0; i < jsonEmails.length(); i++) {
                String email = jsonEmails.getJSONObject(i).optString("address");
                if (!TextUtils.isEmpty(email))
                    emails.add(new LeadEmail("work", email));
            }
        destination.setEmails(emails);
    }

    /**
     * Only the first job is used. With no jobs an empty LeadOrg is still set; a missing company or
     * title becomes an empty string through optString.
     */
    public static void setOrgFromJobs(JSONObject contact, Lead destination) throws JSONException {
        LeadOrg org = new LeadOrg();
        JSONArray jobs = contact.optJSONArray("jobs");
        if (jobs != null && jobs.length() > 0) {
            JSONObject job = jobs.getJSONObject(0);
            String company = job.optString("company");
            String title = job.optString("title");
            org.setName(company);
            org.setTitle(title);
        }
        destination.setOrg(org);
    }

    /**
     * Maps the reply's phone type onto the lead's type names: Work to work, Mobile to mobile,
     * FaxWork to work_fax, Home to home. Matching is case-sensitive, and any other or missing type
     * falls back to work, so Other or mobile in lower case both become work. Numbers that are
     * empty are skipped.
     */
    public static void addPhones(JSONObject contact, Lead destination) throws JSONException {
        ArrayList<LeadPhone> phones = new ArrayList<>();
        JSONArray jsonPhones = contact.optJSONArray("phones");
        if (jsonPhones != null)
            for (int i = 0; i < jsonPhones.length(); i++) {
                JSONObject phoneObject = jsonPhones.getJSONObject(i);
                String number = phoneObject.optString("number");
                if (!TextUtils.isEmpty(number)) {
                    String rawType = phoneObject.optString("type");
                    String type = "work";
                    if (!TextUtils.isEmpty(rawType)) {
                        switch (rawType) {
                            case "Work":
                                type = "work";
                                break;
                            case "Mobile":
                                type = "mobile";
                                break;
                            case "FaxWork":
                                type = "work_fax";
                                break;
                            case "Home":
                                type = "home";
                                break;
                        }
                    }
                    phones.add(new LeadPhone(type, number));
                }
            }
        destination.setPhones(phones);
    }

    /**
     * Takes the url field of each websites element, dropping empty ones, and types each as work.
     */
    public static void addUrls(JSONObject contact, Lead destination) throws JSONException {
        ArrayList<LeadUrl> urls = new ArrayList<>();
        JSONArray jsonWebsites = contact.optJSONArray("websites");
        if (jsonWebsites != null)
            for (int i = 0; i < jsonWebsites.length(); i++) {
                String url = jsonWebsites.getJSONObject(i).optString("url");
                if (!TextUtils.isEmpty(url)) {
                    urls.add(new LeadUrl("work", url));
                }
            }
        destination.setUrls(urls);
    }

    /**
     * Returns null for a null reply; otherwise a lead marked Reviewed, with missing name fields
     * stored as empty strings.
     */
    public static Lead parseCovveJson(JSONObject contact) {
        if (contact == null)
            return null;

        Lead lead = new Lead();
        lead.setStatus(Lead.LeadProcessingStatus.Reviewed.getValue());

        lead.setFirstName(contact.optString("firstName"));

        String lastName = contact.optString("lastName");
        String middleName = contact.optString("middleName");
        // A middle name is folded into the last name: middle Marie and last Lee give Marie Lee.
        lead.setLastName(!TextUtils.isEmpty(middleName) ? middleName + " " + lastName : lastName);

        // Any exception from a helper discards the whole lead, so callers get null rather than a
        // partly filled one.
        try {
            setOrgFromJobs(contact, lead);
            addPhones(contact, lead);
            addEmails(contact, lead);
            addUrls(contact, lead);
            addAddresses(contact, lead);
        } catch (Exception e) {
            Timber.e(e, "Failed to parse JSON Object");
            return null;
        }

        return lead;
    }

    /**
     * Returns the lead parsed from the scan, or null when the image cannot be decoded, the request
     * fails or the reply cannot be mapped.
     */
    public static Lead parseBusinessCardImage(File imageFile) {
        FileInputStream fis = null;
        try {
            // A failed open is only logged; the null stream carries on into the decode below.
            fis = new FileInputStream(imageFile);
        } catch (FileNotFoundException e) {
            Timber.e(e, "Failed to open file");
        }

        Timber.d("parseBusinessCardImage File size %d", imageFile.length());

        // Full-resolution decode with no sampling or EXIF rotation, so the upload is the image as
        // stored.
        Bitmap bitmap = BitmapFactory.decodeStream(fis);
        // Closed before the network call so the file is not held open during the upload.
        BitmapUtils.closeQuietly(fis);
        JSONObject covveJson = scanBusinessCard(bitmap);

        if (covveJson != null) {
            Timber.d("parseBusinessCardImage Covve json: %s", covveJson.toString());
        }

        return parseCovveJson(covveJson);
    }
}
