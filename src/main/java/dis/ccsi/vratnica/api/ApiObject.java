/*
 * Holds three JSON-mapped fields, "function", "device" and "param", as private fields without
 * accessors; Jackson reaches them through their @JsonProperty annotations.
 */
package dis.ccsi.vratnica.api;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.vratnica.api.json.JsonRequest;
import dis.ccsi.vratnica.api.json.JsonResponse;

public class ApiObject implements JsonRequest {
    @JsonProperty("function")
    private JsonRequest function;

    @JsonProperty("device")
    private JsonResponse device;

    @JsonProperty("param")
    private JsonResponse param;
}
