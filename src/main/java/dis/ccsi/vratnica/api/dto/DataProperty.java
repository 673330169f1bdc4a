package dis.ccsi.vratnica.api.dto;

import lombok.Data;

@Data
public class DataProperty {

  private String name;

  /**
   * Holds the value with the unit appended, if a unit is given.
   */
  private String value;
  private String unit;

  public DataProperty(String name, String unit, String value) {
    this.name = name;
    this.unit = unit;
    // Example: value "25" with unit "C" is stored as "25C"; a null value with a non-null unit
    // throws NullPointerException.
    this.value = (unit != null) ? value.concat(unit) : value;
  }

  public DataProperty(String name, String unit, int value) {
    this.name = name;
    this.unit = unit;
    // Example: 5 with unit "%" becomes "5%"; with a null unit it becomes "5".
    this.value = (unit != null) ? String.valueOf(value).concat(unit) : String.valueOf(value);
  }
}
