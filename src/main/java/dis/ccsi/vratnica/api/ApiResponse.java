package dis.ccsi.vratnica.api;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Common part of every server reply: "status" is OK or Error, and "errorMsg" says why on Error.
 */
@Data
public class ApiResponse {

  @JsonProperty("status")
  private String status;

  @JsonProperty("errorMsg")
  private String errorMsg;
}
