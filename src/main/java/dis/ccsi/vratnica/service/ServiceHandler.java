/*
 * Sends the app's requests to AppConstants.SERVER_URL by HTTP POST and returns the server's
 * response body as a string. call turns an ApiRequest into JSON with Jackson and passes it to
 * makeServiceCall. makeServiceCall posts it through Apache HttpClient as a URL-encoded form with a
 * module field and a json field. upload posts a Photo through OkHttp as a multipart form with the
 * same module field, the Photo as json, and the image file. Each request makes a new HTTP client
 * and blocks the calling thread until the whole body is read.
 */
package dis.ccsi.vratnica.service;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import dis.ccsi.vratnica.api.ApiRequest;
import dis.ccsi.vratnica.config.AppConstants;
import dis.ccsi.vratnica.manager.RequestManager;
import dis.ccsi.vratnica.sqlite.dto.Photo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceHandler {

    private String CLASS_TAG = getClass().getSimpleName();

    /**
     * Method codes for makeServiceCall. Any other value matches neither branch, so the current
     * response field is returned untouched.
     */
    public final static int GET = 1;
    public final static int POST = 2;
    public final static boolean ENCRYPT = false;
    /**
     * Set by the POST branch of makeServiceCall and returned from it. As an instance field, it
     * keeps the last body this handler read.
     */
    private String response = null;
    /**
     * One Jackson mapper per handler, used by call for ApiRequest and by upload for Photo.
     */
    private ObjectMapper mapper = new ObjectMapper();
    private Context context;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public ServiceHandler(Context context) {
        this.context = context;
    }

    /**
     * Returns null if Jackson can't serialize the request, because that exception is caught here.
     * Network failures from makeServiceCall still reach the caller as IOException.
     */
    public String call(RequestManager rqMgr, ApiRequest request) throws IOException {
        rqMgr.getAppManager();
        String resultStr = null;

        try {
            String jsonParamStr = mapper.writeValueAsString(request);
            resultStr = makeServiceCall(AppConstants.SERVER_URL, ServiceHandler.POST, jsonParamStr);

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    /**
     * Posts one photo as multipart: the module, the photo's row as json, and the JPEG file.
     */
    public String upload(Photo photo) throws IOException {
        File file = new File(photo.getPath());
        // The json part is serialized here. A Jackson failure leaves upload as an IOException,
        // unlike in call, where it is caught.
        RequestBody body = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("module", AppConstants.MODULE)
                .addFormDataPart("json", mapper.writeValueAsString(photo))
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Request request = new Request.Builder().url(AppConstants.SERVER_URL).post(body).build();
        Log.i(CLASS_TAG, "upload: " + photo.getPath());
        // Returns the whole body whatever the HTTP status, so callers see error bodies the same
        // way as success bodies.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    private String makeServiceCall(String url, int method, String paramObject) throws IOException {

        Log.i(CLASS_TAG, url);
        DefaultHttpClient httpClient = new DefaultHttpClient();

        try {

            if (method == POST) {
                HttpPost httpPost = new HttpPost(url);

                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("module", AppConstants.MODULE));
                nameValuePairs.add(new BasicNameValuePair("json", paramObject));
                // Sends module=...&json=... as application/x-www-form-urlencoded in UTF-8, so the
                // JSON is percent-encoded; for example {"a":1} travels as %7B%22a%22%3A1%7D.
                UrlEncodedFormEntity ent = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
                httpPost.setEntity(ent);

                JSONObject json = new JSONObject();
                json.put("json", paramObject);
                StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
                se.setContentType("application/json");
                Log.i(CLASS_TAG, paramObject);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                System.out.println(httpResponse.getStatusLine());
                HttpEntity httpEntity = httpResponse.getEntity();
                // Reads the whole entity as text, in the charset the response declares, or
                // ISO-8859-1 if it declares none.
                response = EntityUtils.toString(httpEntity);
                Log.d(CLASS_TAG, "reponse: " + response);
            } else if (method == GET) {

                HttpGet httpGet = new HttpGet("http://httpbin.org/get");
                HttpResponse httpResponse = httpClient.execute(httpGet);
                System.out.println(httpResponse.getStatusLine());
                HttpEntity httpEntity = httpResponse.getEntity();
            }
        } catch (UnsupportedEncodingException e) {
            // Must be caught before IOException because it is a subclass of it; it is logged under
            // its own tag and rethrown unchanged.
            Log.e("UnsupportedEncodingException", String.valueOf(e.getMessage()));
            e.printStackTrace();
            throw e;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            Log.e("ClientProtocolException", String.valueOf(e.getMessage()));
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            // Logged and rethrown, so network and I/O failures reach whoever called call.
            Log.e(CLASS_TAG, "IOException" + e.getMessage());
            e.printStackTrace();
            throw e;
        }

        return response;
    }
}
