/*
 * Holds one dimension's values in a fixed array of MAX_SIZE slots, with a BitSet marking each slot
 * that a setValue call has written. CAM reads that bit set to build its creative sets. The same
 * values are also offered as a CAMValue list, which is either supplied through a setter or built
 * lazily from the array by getCamValues. Bits are only ever set here, never cleared.
 */
package com.telrinia.cma.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

public class CAMDimension {
	//Temporary memory is now limited by MAX_SIZE values per dimension
	public static int MAX_SIZE = 64;
	private int id;
	private CAMDimensionType type;
	private int templateAttributeMetaDataId;
	private String name;
	private String [] values;
	private List<CAMValue> camValues;
	//transient
	private transient BitSet bitSet = new BitSet(MAX_SIZE);
	//from TAM
	private String dataType; //Long, Float
	//marked status of TAM will be added to dims
	private boolean deleteMarkedTAM;

	public CAMDimension(){
		// Every constructor allocates all MAX_SIZE slots up front, so with 64 slots the indexes 0
		// to 63 are valid.
		values = new String[MAX_SIZE];
	}

	public CAMDimension(CAMDimensionType type, String name) {
		this.type = type;
		this.name = name;
		values = new String[MAX_SIZE];
	}

	/**
	 * Each CAMValue goes to its own index. A null list leaves the dimension empty, and the list
	 * itself is not kept.
	 */
	public CAMDimension(CAMDimensionType type, String name, List<CAMValue> cValues) {
    this.type = type;
    this.name = name;
    values = new String[MAX_SIZE];
    if (cValues != null)
      for (CAMValue cv : cValues) {
        setValue(cv);
      }
  }

	public CAMDimension(CAMDimensionType camDimensionType,int templateAttributeMetaDataId) {
		this.type = camDimensionType;
		this.templateAttributeMetaDataId=templateAttributeMetaDataId;
		values = new String[MAX_SIZE];
	}

	public CAMDimensionType getType() {
		return type;
	}

	public String getValue(int index) {
		return values[index];
	}

  /**
   * Returns the first slot equal to value, or -1. Empty slots never match, and value must not be
   * null.
   */
  public int getIndex( String value) {
    int index = 0;
    for (String s:values) {
      if (value.equals(s)) return index;
      index++;
    }
    return -1;
  }


  public void setValue(int index, String aValue) {
	  // The array write comes first, so an index outside the array throws before any bit is set.
	  values[index] = aValue;
	  bitSet.set(index);
	}

	/**
	 * Returns the live bit set, which CAM hands straight to a CreativeSet.
	 */
	BitSet getBitSet() {
		return bitSet;
	}

	public boolean isDeleteMarkedTAM() {
        return deleteMarkedTAM;
	}

	public void setDeleteMarkedTAM(boolean deleteMarkedTAM) {
        this.deleteMarkedTAM = deleteMarkedTAM;
	}

  public void setValue(CAMValue cValue) {
	  int index= cValue.getIndex();
    values[index] = cValue.getValue();
    bitSet.set(index);
  }

	public String getName() {
		return name;
	}

	public void setName(String name) {

		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String[] getValues() {
		return values;
	}

	public void setValues(String[] vals) {
		// Copies each non-null entry to the same index. Nulls are skipped and nothing is cleared,
		// so {"a", null, "c"} fills slots 0 and 2 and leaves slot 1 unchanged.
		if (vals != null) {
			if (values == null)
				values = new String[MAX_SIZE];
			for (int i=0;i<vals.length;i++) {
				if (vals[i] != null)
					setValue(i, vals[i]);
			}
		}
	}

	public int getTemplateAttributeMetaDataId() {
		return templateAttributeMetaDataId;
	}

	public void setTemplateAttributeMetaDataId(int templateAttributeMetaDataId) {
		this.templateAttributeMetaDataId = templateAttributeMetaDataId;
	}

	public void setType(String type)
	{
		// The string must exactly match an enum name such as D1 or FIXED, otherwise valueOf throws
		// IllegalArgumentException.
		this.type = CAMDimensionType.valueOf(type);
	}

	public String getCamDimensionType() {
		return this.type.name();
	}

	// Fills the values from the given CAMValue objects and keeps the list
	public void setCamValues(List<CAMValue> cValues) {
		if (cValues != null) {
			if (values == null)
				values = new String[MAX_SIZE];
			for (CAMValue cv : cValues) {
				setValue(cv);
			}
			camValues = cValues;
		}
	}

	public void setOnlyCamValues(List<CAMValue> cValues) {
		if (cValues != null) {
			// Unlike setCamValues, this leaves the array and the bit set untouched, so the list
			// and the array can disagree.
			camValues = cValues;
		}
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

  public List<CAMValue> getCamValues() {
    // The list is built once, from non-null slots only, and then cached, so values set afterwards
    // are missing from it. For example, red in slot 0 and blue in slot 3 give two CAMValues, with
    // indexes 0 and 3.
    if (values != null && camValues == null) {
      camValues = new ArrayList<CAMValue>();
      for (int index = 0; index < values.length; index++) {
        CAMValue camValue = new CAMValue();
        if (values[index] != null) {
          camValue.setValue(values[index]);
          camValue.setCamDimensionId(id);
          camValue.setIndex(index);
          camValues.add(camValue);
        }
      }
    }
    return camValues;
  }

  @Override
  public String toString() {
	  return "CAMDimension{" +
			  "id=" + id +
			  ", type=" + type +
			  ", templateAttributeMetaDataId=" + templateAttributeMetaDataId +
			  ", name='" + name + '\'' +
			  ", values=" + (values == null ? null : Arrays.asList(values)) +
			  ", camValues=" + camValues +
			  ", bitSet=" + bitSet +
			  ", dataType='" + dataType + '\'' +
			  ", deleteMarkedTAM=" + deleteMarkedTAM +
			  '}';
  }
}
