/*
 * Groups an action, mobile settings, message, cause, stack lines and the Throwable; the generated
 * constructor takes them in declaration order.
 */
package dis.ccsi.vratnica.api.dto;

import dis.ccsi.vratnica.api.response.dto.MobileSettings;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DataException {
    
    private String action;
    
    private MobileSettings mobileSettings;
    
    private String msg;
    
    private String cause;
    
    private String[] stack;
    
    private Throwable exception;
}
