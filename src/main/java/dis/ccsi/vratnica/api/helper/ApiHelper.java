package dis.ccsi.vratnica.api.helper;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import dis.ccsi.vratnica.api.ApiResponse;
import dis.ccsi.vratnica.api.response.ApiStatus;
import dis.ccsi.vratnica.api.response.enums.ApiResponseStatus;

import java.io.IOException;

public class ApiHelper {

    private static ObjectMapper mapper = new ObjectMapper();

    /**
     * Returns true when the parsed status equals the text of ApiResponseStatus.Error, or when the
     * body is not a status at all.
     */
    public static boolean hasError(final String responseJson) {

        ApiResponse apiResponse     = null;

        try {

            // Parse failures are only printed, leaving apiResponse null.
            apiResponse = mapper.readValue(responseJson, ApiStatus.class);

            Log.i("Resonse status: ", apiResponse.getStatus());
            if (apiResponse.getErrorMsg() != null) {
                Log.i("Resonse msg: ", apiResponse.getErrorMsg());
            }

        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A body that does not parse as a status is an error too; a null status still throws.
        return apiResponse == null || (apiResponse.getStatus().equals(ApiResponseStatus.Error.toString()));
    }

    /**
     * Always returns false, whatever the input.
     */
    @Deprecated
    public static boolean hasResponse(final String responseJson) {
        return false;
    }
}
