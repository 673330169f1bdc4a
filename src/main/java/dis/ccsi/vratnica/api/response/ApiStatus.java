/*
 * Base API response with no extra payload; unknown JSON fields such as "response" are skipped
 * instead of failing parsing.
 */
package dis.ccsi.vratnica.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import dis.ccsi.vratnica.api.ApiResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiStatus extends ApiResponse {

	public ApiStatus(){
		super();
	}
	
}
